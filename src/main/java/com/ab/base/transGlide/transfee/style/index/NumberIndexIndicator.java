/*
 * Shows a one-based "current/total" label centred at the top of a FrameLayout. attach must run
 * before update, because until then the label view is null and update does nothing.
 */
package com.ab.base.transGlide.transfee.style.index;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 数字页码指示器：在大图浏览顶部居中显示 "当前页/总页数"（从 1 开始）
 */
public class NumberIndexIndicator {

    private TextView indexView;

    /**
     * Adds the index text to the top of parent.
     */
    public void attach(FrameLayout parent) {
        indexView = new TextView(parent.getContext());
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The margin is 24dp converted to pixels and rounded to the nearest pixel. At density 3.0
        // this is (int)(72 + 0.5) = 72px.
        lp.topMargin = (int) (24 * parent.getResources().getDisplayMetrics().density + 0.5f);
        parent.addView(indexView, lp);
    }

    /**
     * @param position 当前页（从 0 开始）
     * @param count    总页数
     */
    public void update(int position, int count) {
        if (indexView != null) {
            // Position is zero-based, so position 0 of 5 reads "1/5".
            indexView.setText((position + 1) + "/" + count);
        }
    }
}
