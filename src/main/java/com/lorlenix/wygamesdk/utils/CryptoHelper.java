/*
 * Each call derives the key anew from AppConfig.gameSecret, so a changed secret applies at once;
 * getInstance returns a fresh object with no state.
 */
package com.lorlenix.wygamesdk.utils;

import com.lorlenix.wygamesdk.config.AppConfig;

import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES (key: SHA-256 of the game secret), Base64: how codes go to the server. */
public class CryptoHelper {
    public static CryptoHelper getInstance() {
        return new CryptoHelper();
    }

    public String encrypt(String text) {
        try {
            // SHA-256 yields 32 bytes, so the cipher runs as AES-256; a null gameSecret throws
            // NullPointerException here.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(AppConfig.gameSecret.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // PKCS5 padding rounds up to 16-byte blocks: a 6-byte code becomes 16 bytes, then 24
            // Base64 characters; the same text always gives the same output.
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
