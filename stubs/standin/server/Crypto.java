// Part of the stand-in backend (see StandinServer): the server half of the app's request
// encryption. The X-AESKey header is the AES key RSA-encrypted with the public key that the app's
// RSAUtils carries; rsa_private_key.pem beside this class is its private half. AES fields are
// Base64 of a 16-byte IV followed by AES/CBC/PKCS5Padding output.
package standin.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

    private final PrivateKey privateKey;

    Crypto() throws Exception {
        try (InputStream in = Crypto.class.getResourceAsStream("rsa_private_key.pem")) {
            String pem = new String(StandinServer.readAll(in), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        }
    }

    /** The AES key that the request's X-AESKey header carries. */
    String aesKey(StandinServer.Request request) throws Routes.Fail {
        String header = request.header("X-AESKey");
        if (header == null) {
            throw new Routes.Fail("4001", "缺少X-AESKey");
        }
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(rsa.doFinal(Base64.getDecoder().decode(header)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Routes.Fail("4001", "X-AESKey无法解密");
        }
    }

    static String decrypt(String key, String data) throws Routes.Fail {
        try {
            byte[] in = Base64.getDecoder().decode(data);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"),
                    new IvParameterSpec(in, 0, 16));
            return new String(aes.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new Routes.Fail("4001", "参数无法解密");
        }
    }

    static String encrypt(String key, String data) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"), new IvParameterSpec(iv));
            byte[] out = aes.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] all = Arrays.copyOf(iv, 16 + out.length);
            System.arraycopy(out, 0, all, 16, out.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
