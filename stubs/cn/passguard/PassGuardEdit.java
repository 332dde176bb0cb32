// Stand-in for the PassGuard password widget (cn.passguard, closed vendor library, not served):
// only the members the app calls. It is a plain password EditText: getOutput2 gives a digest of
// the entry (equal entries give equal digests), getOutput3 its length.
package cn.passguard;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PassGuardEdit extends EditText {

    public PassGuardEdit(Context context) {
        super(context);
        hideEntry();
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideEntry();
    }

    /** Masks the entry unless the layout already chose a password input type. */
    private void hideEntry() {
        int variation = getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        if (variation != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                && variation != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                && variation != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)) {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /** SHA-256 of the entry as lower-case hex; the same entry always gives the same text. */
    public String getOutput2() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(entry().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The entry's length; 0 when empty. */
    public int getOutput3() {
        return entry().length();
    }

    public void clear() {
        setText("");
    }

    /** Wipes the entry when the screen is done with the field. */
    public void destory() {
        clear();
    }

    private String entry() {
        CharSequence text = getText();
        return text == null ? "" : text.toString();
    }
}
