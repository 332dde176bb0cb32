/*
 * Reuses the slide, snap and tap handling of SlideRecyclerView and changes only which view a swipe
 * reveals: rows of this list open onto cancelConcernTv, and a tap on it reaches addSpecialClick.
 */
package com.zallero.eva.ui.widget.sliderecycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.zallero.eva.R;

/**
 * 关注列表：左滑一行露出“取消”关注按钮（cancelConcernTv）
 */
public class ConcernRecyclerView extends SlideRecyclerView {

    public ConcernRecyclerView(Context context) {
        super(context);
    }

    public ConcernRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConcernRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getMenuId() {
        return R.id.cancelConcernTv;
    }
}
