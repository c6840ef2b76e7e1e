/*
 * Decrypts a stream in OpenSSL's salted password-based format. The constructor first reads the
 * header and salt off the raw stream. It then builds a decrypting Cipher from the password, that
 * salt and the iteration count, and passes both to CipherInputStream, so later reads return
 * plaintext. The salt has to be read before the superclass is built, because the cipher needs it
 * at that moment. Every byte after the salt is treated as ciphertext.
 */
package com.dramemex.io;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class OpenSSLPBEInputStream extends CipherInputStream {
    public OpenSSLPBEInputStream(@NonNull InputStream in, @NonNull String cipherName, int iterationCount, @NonNull String password)
            throws Exception {
        // The String form only converts the password to a char array and defers to the char[]
        // constructor.
        this(in, cipherName, iterationCount, password.toCharArray());
    }

    public OpenSSLPBEInputStream(@NonNull InputStream in, @NonNull String cipherName, int iterationCount, @NonNull char[] password)
            throws Exception {
        // readSalt runs while the superclass arguments are evaluated, so the header and salt bytes
        // are already gone from in when CipherInputStream wraps it.
        super(in, createCipher(password, readSalt(in), Cipher.DECRYPT_MODE, cipherName, iterationCount));
    }

    @NonNull
    private static Cipher createCipher(@NonNull char[] password, @NonNull byte[] salt, int mode, @NonNull String cipherName, int iterationCount)
            throws Exception {
        // One algorithm name picks both the key factory and the cipher, so it has to name a PBE
        // algorithm that both accept.
        SecretKeyFactory factory = SecretKeyFactory.getInstance(cipherName);

        PBEKeySpec spec = new PBEKeySpec(password);
        SecretKey key = factory.generateSecret(spec);

        Cipher cipher = Cipher.getInstance(cipherName);
        PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);
        cipher.init(mode, key, paramSpec);

        return cipher;
    }

    @NonNull
    private static byte[] readSalt(@NonNull InputStream in) throws IOException {
        // The expected header is the eight ASCII bytes "Salted__", followed directly by an
        // eight-byte salt.
        int headerLength = "Salted__".length();
        byte[] openSSLHeader = new byte[headerLength];
        byte[] salt = new byte[8];

        in.read(openSSLHeader);
        String headerString = new String(openSSLHeader, "ASCII");
        // Any other leading bytes stop construction with an IOException that includes the text
        // that was read.
        if (!headerString.equals("Salted__")) {
            throw new IOException("unexpected file header " + headerString);
        }
        in.read(salt);

        return salt;
    }
}
