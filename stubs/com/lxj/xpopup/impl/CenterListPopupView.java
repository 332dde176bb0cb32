// Stand-in for XPopup 1.x (com.lxj:xpopup, not served pre-AndroidX): a centre popup listing strings
// (optionally with icons); a tap on a row calls OnSelectListener.onSelect(position, text).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {
    private String title;
    private String[] data;
    private int[] iconIds;
    private int itemLayoutId;
    private OnSelectListener selectListener;

    public CenterListPopupView(Context context) {
        super(context);
    }

    /** Row layout; its text goes to the view with id tv_text, its icon to iv_image. */
    public CenterListPopupView bindItemLayout(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    public CenterListPopupView setStringData(String title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public CenterListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected View createImplView() {
        return ListItems.build(getContext(), title, data, iconIds, itemLayoutId, new ListItems.Picked() {
            @Override
            public void onPicked(int position) {
                ListItems.pick(selectListener, data, position, CenterListPopupView.this);
            }
        });
    }
}
