package com.brarivio.pay.sdk.encrypt;

/**
 * Keys of the request and reply signatures (see RsaSign).
 *
 * The SDK signs every request body with LOCAL_PRIVATE_KEY (the server verifies with its public
 * half) and checks every reply body against SERVER_PULBIC_KEY (the server signs with its private
 * half). Both are RSA 1024: the private key as PKCS#8, the public key as X.509
 * SubjectPublicKeyInfo, each Base64 encoded.
 */
public class EncryptUtil {

    /** SDK 私钥，请求报文签名 */
    public static final String LOCAL_PRIVATE_KEY =
            "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAM1mP+61a0ewalAP"
            + "6yLnAZ+02Kx1rJVTIbB39ee1zKfYgddHUMvMkZnK6EcPkjTDM5IgDI7c+3v1gHV/"
            + "/iNpVFyNvcgXkUJGuTgWcmmCm5vcyieqhfOx/Rvjb1N9qzjMuQyB4MzvFoM/9FNr"
            + "57LP+oUoVoGT6GI+ChCaDUaG0aFBAgMBAAECgYA+SX2lw/pOeR8kPE+P/AGwDsWO"
            + "NvkpJ1aWDyrRI352f9+QCx5jTxvwSWn68qvhuDhRXcqxIC5bPu2/tBq7XluoUheb"
            + "s12S0go9kGJOA/q29ylk433MAdDd981syYNGydgFgsbkebt0RZ/26oM4GCX7GRSF"
            + "CrJLzTZIlc6/MoNzgQJBAPbLAsnr+etOSzB+nkoI74MR1ig/V15RGXZV+UBvE39Y"
            + "xGJIECTsa4o8GHiMEYgXp75bDAExK62ljF4qCpAJwdkCQQDVD+kZsUJ8/4BuUFpG"
            + "gD2z9fDwvFnQRd1fEP93bmDZqstscLz83ZQaI1fMWiDCxXrVcRaflGBHj7+QN1xo"
            + "g1GpAkEAh6rEJrJlWdhZdxgz9ekBmaDlhIyFf+C/SZEriyNEqZ3nn0uULGgXGg+9"
            + "OA9v18uBOCCe8czRAQ1fo6gi1Fm4yQJAEp2HQkVoh79TG1BN8ub1fSm52W67ciUI"
            + "iGvVxjuQnrP7fggDmxxI+leoLiSZxCq45rkwvtSZ7Oa0WAdePYtrsQJAa8H0usa+"
            + "8iIa2Hht8tAOZ84hwe5lWjDz2xPjTYzV8w2mn3ExOuSzNlbcDDMFooH6dyJIw2+k"
            + "FVil/Ry+jaRHmQ==";

    /** 服务端公钥，响应报文验签 */
    public static final String SERVER_PULBIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2SF1UlOmtyBESc4HwMonOLQsA"
            + "iiBHzz1WjFB6+VE3u3zltb4ki8LzAZdeD8y5h0rH+VIQz8B5XfTo6OBAh0vTAe/x"
            + "K40UW3zCDr3kLfj0idbhDE2MT6j8q5RGY0QAnS48Zoljmg9pRQgG0jOEw3/mZR3r"
            + "HCEcIbnxf5xoAa3VTwIDAQAB";
}
