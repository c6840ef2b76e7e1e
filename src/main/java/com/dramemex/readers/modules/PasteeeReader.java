/*
 * Downloads paste.ee pastes from the raw endpoint for the URI's last path segment. When the link
 * has a fragment, that fragment is kept as a password. The downloaded body is then Base64-decoded
 * and decrypted with OpenSSL-style password-based AES before the network base class copies it line
 * by line.
 */
package com.dramemex.readers.modules;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;

import com.dramemex.io.OpenSSLPBEInputStream;

import java.io.InputStream;

public class PasteeeReader extends NetworkReader {
    private String pasteId;
    private String password;

    public PasteeeReader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);

        this.pasteId = getPasteId(uri);
        this.password = extractFragment(uri);

        setUrl(String.format("https://paste.ee/r/%s", this.pasteId));
    }

    @NonNull
    private InputStream decryptStream(@NonNull InputStream inputStream, @NonNull String password) throws Exception {
        InputStream result = new Base64InputStream(inputStream, Base64.DEFAULT);
        // Order matters here: the Base64 layer turns the downloaded text into raw ciphertext
        // bytes, which the decrypting stream then reads.
        result = new OpenSSLPBEInputStream(result, "PBEWITHMD5AND256BITAES-CBC-OPENSSL", 1, this.password);

        return result;
    }

    @Nullable
    private String extractFragment(@NonNull Uri uri) {
        // The encoded fragment is used, so percent-escapes stay as written in the link. An empty
        // or absent fragment yields null, which means no decryption.
        String fragment = uri.getEncodedFragment();
        if (TextUtils.isEmpty(fragment)) {
            return null;
        }

        return fragment;
    }

    @NonNull
    private String getPasteId(@NonNull Uri uri) {
        return uri.getLastPathSegment();
    }

    public static boolean isUriSupported(Uri uri) {
        if (!NetworkReader.isUriSupported(uri)) {
            return false;
        }

        String host = uri.getHost();
        return host != null && host.contains("paste.ee");
    }

    @Override
    @NonNull
    protected String getFilenameFromUrl() {
        return String.format("pasteee-%s", pasteId);
    }

    @NonNull
    @Override
    protected InputStream onRequestStream() throws Exception {
        InputStream inputStream = super.onRequestStream();

        // The URL fragment, when present, is the password of an encrypted paste
        if (this.password != null) {
            inputStream = decryptStream(inputStream, this.password);
        }

        return inputStream;
    }
}
