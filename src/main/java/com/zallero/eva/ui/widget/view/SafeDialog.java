/*
 * Builds the centered consent popup. onCreate turns the agreement and privacy names inside the
 * body text into tappable spans and wires the agree and disagree buttons. linkPage picks the type
 * extra with which each span starts PublicActivity. Agree only dismisses the popup; disagree also
 * finishes the host when the popup's context is an Activity.
 */
package com.zallero.eva.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.web.PublicActivity;

/**
 * 首次启动的用户协议和隐私政策弹窗。《用户协议》《隐私政策》打开对应网页；同意后关闭弹窗继续引导页，
 * 不同意则关闭所在页面离开应用。弹窗本身不能被点外部或返回键关闭（由调用方的 XPopup 设置保证）。
 */
public class SafeDialog extends CenterPopupView {

    public SafeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_safe;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvContent = findViewById(R.id.tv_safe_content);
        String content = getContext().getString(R.string.safe_dialog_content);
        // The spans go on a SpannableString copy while indexOf searches the plain string; both
        // hold the same characters, so the offsets match.
        SpannableString text = new SpannableString(content);
        // PublicActivity shows the agreement for type 1 and the privacy policy for type 2.
        linkPage(text, content, getContext().getString(R.string.safe_dialog_agreement), 1);
        linkPage(text, content, getContext().getString(R.string.safe_dialog_privacy), 2);
        tvContent.setText(text);
        // Without LinkMovementMethod the TextView draws the spans but ignores taps on them.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.tv_safe_agree).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_safe_disagree).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A popup created with a context that is not an Activity only dismisses, and
                // nothing else is closed.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * Makes the first occurrence of name in content open PublicActivity with the given type.
     */
    private void linkPage(SpannableString text, String content, String name, final int type) {
        int start = content.indexOf(name);
        // A name that is absent from the text stays plain text; a span with start -1 would make
        // setSpan throw.
        if (start < 0) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // type is final so the anonymous span can capture it. Each call creates its own
                // span with its own type.
                getContext().startActivity(new Intent(getContext(), PublicActivity.class).putExtra("type", type));
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
