// Part of the pay SDK's stand-in server (see PayGateway): the server half of the SDK's crypto.
// Replies are signed with the private key in stubs/standin/server/pay_rsa_private_key.pem, whose
// public half the SDK's EncryptUtil.SERVER_PULBIC_KEY holds (SHA1withRSA, Base64, as the SDK's
// RsaSign checks). The same key signs merchant signs (hex). Card and ID numbers travel under the
// SDK's fixed AES key (FixedPasswordCipher); pay-seed.json's "cardKey" names that key. Captcha
// pictures are drawn as small PNGs.
package standin.server.pay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class PayCrypto {

    private final PrivateKey privateKey;
    private final PublicKey publicKey;
    private final SecretKeySpec cardKey;

    PayCrypto(String cardKey) throws Exception {
        try (InputStream in = PayCrypto.class.getResourceAsStream("/standin/server/pay_rsa_private_key.pem")) {
            if (in == null) {
                throw new IOException("standin/server/pay_rsa_private_key.pem is not on the class path");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            String pem = new String(bytes.toByteArray(), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            KeyFactory rsa = KeyFactory.getInstance("RSA");
            privateKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
            publicKey = rsa.generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent()));
        }
        this.cardKey = new SecretKeySpec(cardKey.getBytes(StandardCharsets.UTF_8), "AES");
    }

    /** The reply signature that HttpManager.checkRsponseSign verifies. */
    String sign(String text) {
        return Base64.getEncoder().encodeToString(signBytes(text));
    }

    /** A merchant sign: hex of the signature over the signed fields. */
    String signHex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : signBytes(text)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    boolean checkHex(String text, String hex) {
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9A-Fa-f]*")) {
            return false;
        }
        byte[] sig = new byte[hex.length() / 2];
        for (int i = 0; i < sig.length; i++) {
            sig[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initVerify(publicKey);
            s.update(text.getBytes(StandardCharsets.UTF_8));
            return s.verify(sig);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** The public key as hex, handed out as the merchant certificate. */
    String certHex() {
        StringBuilder hex = new StringBuilder();
        for (byte b : publicKey.getEncoded()) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private byte[] signBytes(String text) {
        try {
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(privateKey);
            s.update(text.getBytes(StandardCharsets.UTF_8));
            return s.sign();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A card or ID number as the SDK's FixedPasswordCipher.decryptAES128 would read it; null if it is not one. */
    String openCard(String sealed) {
        if (sealed == null || sealed.isEmpty()) {
            return null;
        }
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, cardKey);
            return new String(aes.doFinal(Base64.getDecoder().decode(sealed.trim())), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** As FixedPasswordCipher.encryptAES128, for numbers the server sends back. */
    String sealCard(String plain) {
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, cardKey);
            return Base64.getEncoder().encodeToString(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean luhn(String number) {
        if (number == null || !number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    // 3x5 digit shapes, one row of three bits per entry, top to bottom.
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** A grey-scale PNG showing the digits of code, each pixel of the font drawn as a 4x4 block. */
    static byte[] captchaPng(String code) {
        int scale = 4;
        int width = (code.length() * 4 + 1) * scale;
        int height = 7 * scale;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int cx = x / scale - 1;
                int cy = y / scale - 1;
                boolean ink = false;
                if (cx >= 0 && cy >= 0 && cy < 5 && cx % 4 < 3 && cx / 4 < code.length()) {
                    int[] shape = DIGITS[code.charAt(cx / 4) - '0'];
                    ink = (shape[cy] >> (2 - cx % 4) & 1) == 1;
                }
                raw.write(ink ? 0x20 : 0xF0);
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 0, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(packed)) {
                deflate.write(raw.toByteArray());
            }
            chunk(png, "IDAT", packed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
