// Stand-in for XPopup 1.x (com.lxj:xpopup, not served pre-AndroidX): a popup whose content sits in
// a white box in the middle of the window. Subclasses give the content's layout in
// getImplLayoutId() (or build it in createImplView()) and find their views in onCreate().
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
    }

    /** Layout of the content; 0 when the content is built in code (createImplView). */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Content built in code, used when getImplLayoutId() is 0. */
    protected View createImplView() {
        return null;
    }

    @Override
    protected void initPopupContent() {
        final int maxWidth = popupInfo.maxWidth > 0 ? popupInfo.maxWidth
                : (int) (getResources().getDisplayMetrics().widthPixels * 0.86f);
        centerPopupContainer = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidth);
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
            }
        };
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(dp(10));
        centerPopupContainer.setBackground(background);
        // Touches on the content must not count as touches outside.
        centerPopupContainer.setClickable(true);
        View implView = getImplLayoutId() != 0
                ? LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false)
                : createImplView();
        if (implView != null) {
            ViewGroup.LayoutParams lp = implView.getLayoutParams();
            centerPopupContainer.addView(implView, lp != null ? lp : new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(centerPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
