package com.brarivio.pay.sdk.utils;

import com.brarivio.pay.sdk.encrypt.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Card numbers, ID numbers, phone numbers and names travel and are stored encrypted under a key
 * fixed between the SDK and its server: AES-128/ECB/PKCS5Padding over the UTF-8 text, the
 * ciphertext Base64 encoded.
 */
public class FixedPasswordCipher {

    private static final String KEY = "BfbFixedCardKey1";
    private static final String CHARSET = "UTF-8";

    /**
     * Encrypts plain text. Null or empty text gives "".
     */
    public static String encryptAES128(String plain) throws UnsupportedEncodingException {
        if (plain == null || plain.length() == 0) {
            return "";
        }
        try {
            return Base64.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(CHARSET)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts text made by encryptAES128. Null or empty text gives "". Text that is not such a
     * ciphertext throws UnsupportedEncodingException, the failure callers handle.
     */
    public static String decryptAES128(String encrypted) throws UnsupportedEncodingException {
        if (encrypted == null || encrypted.trim().length() == 0) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted.trim())), CHARSET);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new UnsupportedEncodingException("not a FixedPasswordCipher text: " + e.getMessage());
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(CHARSET), "AES"));
        return cipher;
    }
}
