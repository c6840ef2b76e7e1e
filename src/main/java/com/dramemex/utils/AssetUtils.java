/*
 * Reads assets from the app package as UTF-8 text, either plain or decrypted through an
 * OpenSSL-style password stream; both readers return null on any failure instead of throwing.
 */
package com.dramemex.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dramemex.io.OpenSSLPBEInputStream;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class AssetUtils {

    public static InputStream open(@NonNull Context context, @NonNull String path) throws IOException {
        return context.getAssets().open(path);
    }

    public static String read(@NonNull Context context, @NonNull String path) {
        try {
            InputStream inputStream = open(context, path);
            return IOUtils.toString(inputStream, "UTF-8");

        } catch (Exception e) {
            return null;

        }
    }

    public static String readEncrypted(@NonNull Context context, @NonNull String path) {
        try {
            int iterations = 100;
            // The password is the lowercase hex SHA-256 of the package name, so the asset must
            // have been encrypted with that exact string and 100 iterations, and a different
            // package name cannot decrypt it.
            String password = Crypto.sha256(context.getPackageName());
            InputStream inputStream = open(context, path);
            InputStream decryptInputStream = new OpenSSLPBEInputStream(
                    inputStream, "PBEwithMD5and256BITAES-CBC-OPENSSL", iterations, password);

            return IOUtils.toString(decryptInputStream, "UTF-8");

        } catch (Exception e) {
            return null;

        }
    }

}
