/*
 * Sets each RecyclerView item's spacing by filling in the offsets rectangle the list requests,
 * using one space value fixed when the object is built.
 */
package com.zallero.eva.bean;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每项左、右、下留出间距，第一项再加上顶部间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call clears the rectangle to zero, so top stays 0 for every item except the
        // first.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;

        // Only adapter position 0 matches. A view with no adapter position gets NO_POSITION (-1)
        // and so gets no top spacing.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }
}
