package com.ab.base.common.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密：用服务端公钥加密 AES 密钥，放在请求头 X-AESKey 中
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 服务端公钥（X.509 SubjectPublicKeyInfo，Base64，RSA 2048）。The first commit carries no key;
     * this is a generated pair whose private half is stubs/standin/server/rsa_private_key.pem
     * (PKCS#8), so the stand-in server can decrypt X-AESKey.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwfohvtHHY27er/dmYCyM"
            + "6QxPyP+VBWPl0ILZ2uVoSLDnAZCqYFoNyf9iq2mb18jQYITNFkEOCQyo72TL5OT0"
            + "hFFAcHQFQwwxPD+4e7TDHpfGPJHRV0fzE0TTmzOadzK6eKFpVofc2r8IeYxZ5EOW"
            + "NNar8drcUw64yYfK+03cjfhRAFVa8bXZJ1m6+aJyYs3dCQ/vZboXCsJi7q6v4mI9"
            + "r4VPC7pIAqL4wL0ow80kbAG2oX7tSPMkW2BYo1+jmbOaKzvRafTSlnJ0vwlf0f0e"
            + "M7h8lERM2eEszPVaTZNpBeIeanifYv+xD9aSWMulcl+Ce7a49+BlApGnCfrPJ3RY"
            + "3wIDAQAB";

    /**
     * 公钥加密
     *
     * @param data 明文（UTF-8）
     * @return Base64（NO_WRAP）编码的密文
     */
    public static String encryptByPublicKey(String data) {
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
