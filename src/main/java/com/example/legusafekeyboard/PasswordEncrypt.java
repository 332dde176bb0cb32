package com.example.legusafekeyboard;

import android.util.SparseArray;

/**
 * Keeps the real characters typed on the password keyboard, one buffer per edit text id, while
 * the edit text shows only asterisks. Positions are those of the mask, which has one '*' per
 * character, so both stay aligned. The key (1 to 8 characters) is the one the password is
 * encrypted with.
 */
public class PasswordEncrypt {

    private final SparseArray<StringBuilder> mPasswords = new SparseArray<>();
    private String mKey;

    public void SetKey(String key) {
        mKey = key;
    }

    private StringBuilder buffer(int editTextId) {
        StringBuilder sb = mPasswords.get(editTextId);
        if (sb == null) {
            sb = new StringBuilder();
            mPasswords.put(editTextId, sb);
        }
        return sb;
    }

    /**
     * Inserts the character code at index.
     */
    public void AppendPass(int code, int index, int editTextId) {
        StringBuilder sb = buffer(editTextId);
        sb.insert(Math.min(index, sb.length()), (char) code);
    }

    /**
     * Replaces the characters from start to end with the character code.
     */
    public void AppendPassString(int code, int start, int end, int editTextId) {
        DeletePassString(start, end, editTextId);
        AppendPass(code, start, editTextId);
    }

    /**
     * Deletes the character just before pos.
     */
    public void DeletePass(int pos, int editTextId) {
        StringBuilder sb = buffer(editTextId);
        if (pos > 0 && pos <= sb.length()) {
            sb.deleteCharAt(pos - 1);
        }
    }

    /**
     * Deletes the characters from start to end.
     */
    public void DeletePassString(int start, int end, int editTextId) {
        StringBuilder sb = buffer(editTextId);
        sb.delete(start, Math.min(end, sb.length()));
    }

    /**
     * Deletes every character before pos and keeps the rest.
     */
    public void DeleteAll(int pos, int editTextId) {
        StringBuilder sb = buffer(editTextId);
        sb.delete(0, Math.min(pos, sb.length()));
    }
}
