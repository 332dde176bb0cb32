package com.example.legusafekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Edit text of the password keyboard. It only ever holds the asterisk mask that KeyboardDialog
 * writes; the real characters are kept in PasswordEncrypt.
 */
public class SafeEditText extends EditText {

    public SafeEditText(Context context) {
        super(context);
    }

    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text shown, i.e. the mask, one '*' per character entered.
     */
    public String getString() {
        return getText().toString();
    }
}
