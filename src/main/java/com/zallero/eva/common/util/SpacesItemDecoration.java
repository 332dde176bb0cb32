/*
 * Pads every RecyclerView item through its decoration offsets. The span count comes from a grid or
 * staggered grid layout manager, and any other manager counts as one span, so every item in the
 * first row gets the top gap.
 */
package com.zallero.eva.common.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 列表、网格项间距：每一项左、右、下各留 space（px），第一行的项上方也留 space。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Example: with 3 spans, positions 0 to 2 get top = space and position 3 gets 0. A view
        // that reports NO_POSITION, such as one being removed, gets no top gap.
        outRect.top = position != RecyclerView.NO_POSITION && position < spanCount ? space : 0;
    }
}
