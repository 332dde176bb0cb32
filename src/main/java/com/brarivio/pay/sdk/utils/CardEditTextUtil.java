/*
 * Attaches TextWatchers that regroup digits with spaces and limit amount input. attach keeps one
 * SpaceWatcher per EditText in a weak map, replacing any earlier one, and formats existing text at
 * once. On each edit a SpaceWatcher strips all spaces, rebuilds the groups, restores the cursor by
 * counting non-space characters, and then notifies its hook. Its formatting flag makes the nested
 * callbacks caused by its own replace return early. Amount fields get a plain watcher that calls
 * checkAmtS after every change.
 */
package com.brarivio.pay.sdk.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brarivio.pay.sdk.interfaces.IHandleTextChanged;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 输入框格式化工具：银行卡号每 4 位一个空格（6222 0212 3456 7890），手机号按 3-4-4 分组
 * （138 0013 8000），金额最多两位小数。取值时用 getStrByCardEdt 去掉空格。
 */
public class CardEditTextUtil {

    /**
     * 手机号输入变化（格式化之后）的回调
     */
    public interface TextChangedInterface {
        void textChanged();
    }

    /** 每个输入框只保留一个格式化监听，重复设置时替换旧的 */
    private static final Map<EditText, TextWatcher> WATCHERS = new WeakHashMap<EditText, TextWatcher>();

    private static final int[] CARD_GROUPS = {4};
    private static final int[] MOB_GROUPS = {3, 4};

    public static void bankCardNumAddSpace(EditText edt) {
        bankCardNumAddSpace(edt, null);
    }

    /**
     * 银行卡号每 4 位加一个空格，格式化后的变化再转给 listener
     */
    public static void bankCardNumAddSpace(EditText edt, final IHandleTextChanged listener) {
        attach(edt, new SpaceWatcher(CARD_GROUPS) {
            @Override
            void onBefore(CharSequence s, int start, int count, int after) {
                // This is forwarded only for user edits, because the watcher's own reformatting
                // returns before reaching here.
                if (listener != null) listener.beforeTextChanged(s, start, count, after);
            }

            @Override
            void onChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onTextChanged(s, start, before, count);
            }

            @Override
            void onFormatted(Editable s) {
                // This receives the text after formatting, once the formatting flag has been
                // cleared.
                if (listener != null) listener.afterTextChanged(s);
            }
        });
    }

    /**
     * 手机号按 3-4-4 加空格，每次格式化后调用 listener.textChanged()
     */
    public static void mobNumAddSpace(EditText edt, final TextChangedInterface listener) {
        attach(edt, new SpaceWatcher(MOB_GROUPS) {
            @Override
            void onFormatted(Editable s) {
                if (listener != null) listener.textChanged();
            }
        });
    }

    /**
     * 输入框内容去掉所有空格
     */
    public static String getStrByCardEdt(EditText edt) {
        // Works on whatever is in the box, so it also removes the grouping from mobile fields.
        return edt.getText().toString().replace(" ", "");
    }

    /**
     * 金额输入限制：以 "." 开头时补 "0"，去掉多余的前导 0（"05" 变 "5"），小数最多两位
     * （"1.234" 变 "1.23"）。直接修改 s。
     */
    public static void checkAmtS(Editable s, String str) {
        if (str == null || str.length() == 0) {
            return;
        }
        // Each branch returns after one change; the edit fires the amount watcher again, which
        // then checks the new text.
        if (str.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        // "005" takes two passes to become "5", while "0.5" and a lone "0" are left alone.
        if (str.length() > 1 && str.startsWith("0") && str.charAt(1) != '.') {
            s.delete(0, 1);
            return;
        }
        int point = str.indexOf('.');
        // For "12.3456", point is 2 and 7 - 2 - 1 = 4 > 2, so index 5 onward is deleted, giving
        // "12.34".
        if (point >= 0 && str.length() - point - 1 > 2) {
            s.delete(point + 3, s.length());
        }
    }

    /**
     * 给金额输入框加上 checkAmtS 的限制
     */
    public static void listenEdtAmt(EditText edt) {
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkAmtS(s, s.toString());
            }
        });
    }

    private static void attach(EditText edt, SpaceWatcher watcher) {
        TextWatcher old = WATCHERS.get(edt);
        if (old != null) {
            edt.removeTextChangedListener(old);
        }
        // Weak keys let a discarded EditText be garbage-collected without being unregistered here.
        WATCHERS.put(edt, watcher);
        edt.addTextChangedListener(watcher);
        // 已有的内容（例如从通讯录带回的号码）立即按新格式排好
        if (edt.length() > 0) {
            // This is called directly because adding a watcher does not fire for text already
            // present.
            watcher.afterTextChanged(edt.getText());
        }
    }

    /**
     * 按分组长度插入空格的监听。groups 的最后一项重复使用，例如 {3, 4} 表示 3-4-4-4...
     */
    private static abstract class SpaceWatcher implements TextWatcher {
        private final int[] groups;
        private boolean formatting;
        /** 本次是否只删除了一个空格：是则连同它前面的字符一起删 */
        private int deletedSpaceAt = -1;

        SpaceWatcher(int[] groups) {
            this.groups = groups;
        }

        void onBefore(CharSequence s, int start, int count, int after) {
        }

        void onChanged(CharSequence s, int start, int before, int count) {
        }

        abstract void onFormatted(Editable s);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (formatting) return;
            // Records where a lone backspaced space was, so afterTextChanged can also remove the
            // character before it; otherwise the reformat would simply put the space back.
            deletedSpaceAt = (count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
            onBefore(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (formatting) return;
            onChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting) return;
            // The flag is set before s is edited, because the delete and replace below fire these
            // callbacks again on this same watcher.
            formatting = true;
            // In "6222 0", backspacing the space leaves "62220", and deleting index 3 then gives
            // "6220". Position 0 is skipped because no character comes before it.
            if (deletedSpaceAt > 0 && deletedSpaceAt <= s.length()) {
                s.delete(deletedSpaceAt - 1, deletedSpaceAt);
            }
            deletedSpaceAt = -1;
            String text = s.toString();
            int cursor = android.text.Selection.getSelectionEnd(s);
            if (cursor < 0) cursor = text.length();
            // 光标前的非空格字符数，格式化后光标放回到同样多的字符之后
            int charsBeforeCursor = 0;
            for (int i = 0; i < cursor && i < text.length(); i++) {
                if (text.charAt(i) != ' ') charsBeforeCursor++;
            }
            // Spaces are removed before regrouping, so pasted or partly spaced text is normalised
            // the same way.
            String formatted = format(text.replace(" ", ""));
            if (!formatted.equals(text)) {
                s.replace(0, s.length(), formatted);
                int pos = 0;
                int seen = 0;
                // With "62220" and the cursor at 5, five characters are counted; the walk over
                // "6222 0" passes five non-spaces and stops at position 6.
                while (pos < formatted.length() && seen < charsBeforeCursor) {
                    if (formatted.charAt(pos) != ' ') seen++;
                    pos++;
                }
                android.text.Selection.setSelection(s, pos);
            }
            formatting = false;
            onFormatted(s);
        }

        private String format(String raw) {
            StringBuilder sb = new StringBuilder(raw.length() + raw.length() / 3);
            int group = 0;
            int inGroup = 0;
            for (int i = 0; i < raw.length(); i++) {
                // Indexes past the end of the array reuse its last size, so with {3, 4} the text
                // "123456789" becomes "123 4567 89".
                int size = groups[Math.min(group, groups.length - 1)];
                // A space is written only before the next character, so a full last group gets no
                // trailing space.
                if (inGroup == size) {
                    sb.append(' ');
                    group++;
                    inGroup = 0;
                }
                sb.append(raw.charAt(i));
                inGroup++;
            }
            return sb.toString();
        }
    }
}
