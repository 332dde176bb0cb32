package com.brarivio.pay.sdk.encrypt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brarivio.pay.sdk.mca.RSPCODE;
import com.brarivio.pay.sdk.utils.SharePreStore;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.passguard.PassGuardEdit;

/**
 * Turns what was typed in a PassGuard field into the password text sent to the server, and hands
 * it to encryption_Result on the main thread after the current event, so a caller may show its
 * progress dialog first.
 *
 * The text is the field's own digest of the entry (getOutput2), so equal passwords give equal
 * texts and the plain password never leaves the field. A login password (startEncrypt with the
 * login name) is bound to its user: the text is then the SHA-256 of the login name followed by
 * that digest.
 */
public abstract class EncryptPwd {

    /** 未输入密码 */
    public static final String RESULT_EMPTY = "PWD00001";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public EncryptPwd(Context context) {
        mContext = context;
    }

    public void startEncrypt(PassGuardEdit edit) {
        startEncrypt(edit, null);
    }

    public void startEncrypt(PassGuardEdit edit, String loginName) {
        final boolean success;
        final String resultCode;
        final String cipherText;
        if (edit == null || edit.getOutput3() == 0) {
            success = false;
            resultCode = RESULT_EMPTY;
            cipherText = "";
        } else {
            success = true;
            resultCode = RSPCODE.RSP_SUCCEED;
            String digest = edit.getOutput2();
            cipherText = loginName == null || loginName.length() == 0 ? digest : sha256Hex(loginName + digest);
        }
        final String randomKey = SharePreStore.get(mContext, SharePreStore.RANDOM_KEY);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                encryption_Result(success, resultCode, cipherText, randomKey == null ? "" : randomKey, "");
            }
        });
    }

    /**
     * @param success    whether a password text was made
     * @param resultCode "000000" on success, RESULT_EMPTY when nothing was typed
     * @param cipherText the password text to send ("" on failure)
     * @param randomKey  the session random key stored under SharePreStore.RANDOM_KEY, or ""
     * @param extra      unused, ""
     */
    public abstract void encryption_Result(Boolean success, String resultCode, String cipherText,
                                           String randomKey, String extra);

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
