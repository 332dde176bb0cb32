// Stand-in for utilcode's StringUtils (the served utilcode is AndroidX-only): only the members the app
// calls, including the app's local additions getText, getIntFromString and getFloatFromString.
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    /** Converts full-width characters (and the ideographic space) to their half-width forms. */
    public static String toDBC(String s) {
        if (isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    /** The text itself, or "" for null. */
    public static String getText(String s) {
        return s == null ? "" : s;
    }

    /** The decimal integer in the text (surrounding blanks ignored), or 0 when there is none. */
    public static int getIntFromString(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The number in the text (surrounding blanks ignored), or 0 when there is none. */
    public static float getFloatFromString(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
