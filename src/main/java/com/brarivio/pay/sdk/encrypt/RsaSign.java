package com.brarivio.pay.sdk.encrypt;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA signatures of the request and reply bodies: SHA1withRSA over the UTF-8 bytes of the text,
 * the signature Base64 encoded. Keys are given as Base64 text (see EncryptUtil).
 */
public class RsaSign {

    private static final String ALGORITHM = "SHA1withRSA";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Signs content with the PKCS#8 private key. Returns null when the key cannot be read.
     */
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(key);
            signature.update(content.getBytes(UTF_8));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only when sign is a valid signature of content under the X.509 public key. A missing
     * or malformed sign gives false.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        if (content == null || sign == null || sign.length() == 0) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(key);
            signature.update(content.getBytes(UTF_8));
            return signature.verify(Base64.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
