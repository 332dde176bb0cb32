/*
 * Checks that the app's request encryption can be opened by standard JCE code on the server side.
 * One test wraps a fresh AES key with RSAUtils and unwraps it with the PKCS#8 private key read
 * from the server stub folder. The other encrypts a field with AesNetUtil and decrypts it by hand
 * from its Base64 IV-plus-ciphertext layout, then round-trips a Chinese string through AesNetUtil
 * alone.
 */
package com.ab.base.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.ab.base.common.util.aes.AesNetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts with the app's RSAUtils/AesNetUtil and decrypts as the stand-in server does, with the
 * private key in stubs/standin/server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoTest {

    @Test
    public void aesKeyWrappedWithRsaOpensWithTheServersPrivateKey() throws Exception {
        String aesKey = AesNetUtil.generateKey();
        // The wrapped key comes back as Base64 text, so it is decoded before the RSA cipher reads
        // it.
        String header = RSAUtils.encryptByPublicKey(aesKey);

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, serverPrivateKey());
        String unwrapped = new String(rsa.doFinal(Base64.getDecoder().decode(header)), StandardCharsets.UTF_8);
        assertEquals(aesKey, unwrapped);
    }

    @Test
    public void aesFieldsRoundTripBetweenAppAndServer() throws Exception {
        String key = AesNetUtil.generateKey();
        String cipherText = AesNetUtil.encryptData(key, "13800138000");
        assertNotEquals("13800138000", cipherText);

        // Server side: Base64(IV(16) + AES/CBC/PKCS5Padding)
        byte[] in = Base64.getDecoder().decode(cipherText);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec spec = new SecretKeySpec(Base64.getDecoder().decode(key), "AES");
        // The first 16 decoded bytes are the IV and the rest, from offset 16, is the ciphertext;
        // any change to that layout in AesNetUtil breaks this decryption.
        aes.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(in, 0, 16));
        assertEquals("13800138000", new String(aes.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8));

        // A non-ASCII value checks that multi-byte characters survive the app's own encrypt and
        // decrypt.
        assertEquals("张三", AesNetUtil.decryptData(key, AesNetUtil.encryptData(key, "张三")));
    }

    private static PrivateKey serverPrivateKey() throws Exception {
        // The path is relative, so the test has to run with the module directory as its working
        // directory.
        String pem = new String(Files.readAllBytes(new File("stubs/standin/server/rsa_private_key.pem").toPath()),
                StandardCharsets.US_ASCII);
        // Strips the PEM header and footer lines and all whitespace, leaving the Base64 body. The
        // file must hold PKCS#8 data, since a PKCS#1 body would not parse with
        // PKCS8EncodedKeySpec.
        String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
    }
}
