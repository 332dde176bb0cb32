// Stand-in for XPopup 1.x (com.lxj:xpopup, not served pre-AndroidX): a list of strings along the
// bottom of the window; a tap on a row calls OnSelectListener.onSelect(position, text).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BasePopupView {
    private final String title;
    private final String[] data;
    private final OnSelectListener selectListener;
    private int itemLayoutId;

    public BottomListPopupView(Context context, String title, String[] data, OnSelectListener selectListener) {
        super(context);
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
    }

    /** Row layout; its text goes to the view with id tv_text. */
    public BottomListPopupView bindItemLayout(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    @Override
    protected void initPopupContent() {
        View list = ListItems.build(getContext(), title, data, null, itemLayoutId, new ListItems.Picked() {
            @Override
            public void onPicked(int position) {
                ListItems.pick(selectListener, data, position, BottomListPopupView.this);
            }
        });
        list.setBackgroundColor(0xFFFFFFFF);
        // Touches on the list must not count as touches outside.
        list.setClickable(true);
        addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
