package com.brarivio.pay.sdk.encrypt;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding) for the SDK's binary fields: card and ID
 * ciphertexts, signatures, captcha pictures and scanned ID card images.
 */
public class Base64 {

    /** One line, no line breaks. */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Line breaks and spaces in the text are skipped. A null text gives an empty array; text that
     * is not Base64 throws IllegalArgumentException.
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
