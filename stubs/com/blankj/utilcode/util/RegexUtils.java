// Stand-in for utilcode's RegexUtils (the served utilcode is AndroidX-only): only the members the app
// calls, including the app's local isNB.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    /** Mainland China mobile number: 11 digits starting 13x-19x. */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");
    /** Only Chinese (CJK unified) characters. */
    private static final Pattern ZH = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    /** A positive whole number without sign or leading zeros ("工作年限请填写正整数"). */
    private static final Pattern NB = Pattern.compile("^[1-9]\\d*$");

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        return matches(MOBILE_EXACT, input);
    }

    public static boolean isZh(CharSequence input) {
        return matches(ZH, input);
    }

    public static boolean isEmail(CharSequence input) {
        return matches(EMAIL, input);
    }

    public static boolean isNB(CharSequence input) {
        return matches(NB, input);
    }

    private static boolean matches(Pattern pattern, CharSequence input) {
        return input != null && pattern.matcher(input).matches();
    }
}
