package com.brarivio.pay.sdk.encrypt;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the encrypted replies of the order list web service (HttpUtils): AES-128/CBC/PKCS5Padding
 * with the fixed key and IV agreed with that service, the ciphertext Base64 encoded, the plain
 * text UTF-8.
 */
public class AESOperator {

    private static final String KEY = "BfbSoapReplyKey1";
    private static final String IV = "BfbSoapReplyIv01";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static AESOperator instance;

    private AESOperator() {
    }

    public static synchronized AESOperator getInstance() {
        if (instance == null) {
            instance = new AESOperator();
        }
        return instance;
    }

    /**
     * Decrypts Base64 ciphertext. Throws when the text is not Base64 or not made with this key.
     */
    public String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(UTF_8)));
        return new String(cipher.doFinal(Base64.decode(encrypted)), UTF_8);
    }
}
