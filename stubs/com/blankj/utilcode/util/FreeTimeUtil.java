// Stand-in for the app's locally added utilcode FreeTimeUtil (not in any served utilcode).
package com.blankj.utilcode.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Sets styled text on a TextView: consecutive parts in their own colours, or a text whose tail is
 * drawn smaller.
 */
public final class FreeTimeUtil {

    private FreeTimeUtil() {
    }

    public static void setMultiColorText(TextView tv, String text1, int color1, String text2, int color2) {
        setColored(tv, new String[]{text1, text2}, new int[]{color1, color2});
    }

    public static void setMultiColorText(TextView tv, String text1, int color1, String text2, int color2,
                                         String text3, int color3) {
        setColored(tv, new String[]{text1, text2, text3}, new int[]{color1, color2, color3});
    }

    /**
     * Shows text with all but its last smallCount characters at bigSize and those last characters
     * at smallSize; both sizes in pixels.
     */
    public static void setBigSmallText(TextView tv, String text, int bigSize, int smallSize, int smallCount) {
        String s = text == null ? "" : text;
        int split = Math.max(0, s.length() - Math.max(0, smallCount));
        SpannableStringBuilder sb = new SpannableStringBuilder(s);
        sb.setSpan(new AbsoluteSizeSpan(bigSize), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(smallSize), split, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sb);
    }

    /** Appends each part in its colour; a null part adds nothing. */
    private static void setColored(TextView tv, String[] texts, int[] colors) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] == null) {
                continue;
            }
            int start = sb.length();
            sb.append(texts[i]);
            sb.setSpan(new ForegroundColorSpan(colors[i]), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(sb);
    }
}
