/*
 * Sets grid spacing offsets only and draws nothing. The column comes from position modulo span
 * count, or from the item's span index under a staggered grid. Rows after the first get
 * verticalSpace on top, and there is never a bottom offset.
 */
package com.ab.base.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格间距：同一行相邻两项之间留 horizontalSpace，相邻两行之间留 verticalSpace（均为 px），
 * 外圈不留白。各列分到的左右留白之和相同，所以每列宽度一致。
 * 非网格布局按单列处理，只留行间距。
 */
public class RecyclerDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public RecyclerDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        int column = position % spanCount;
        if (manager instanceof StaggeredGridLayoutManager) {
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // Column c gets c/n of the gap on its left and (n-1-c)/n on its right, so neighbours'
        // shares add up to one whole gap.
        outRect.left = column * horizontalSpace / spanCount;
        // Worked case with 3 columns and a 30px gap: column 0 gets 0 left and 20 right, column 1
        // gets 10 and 10, column 2 gets 20 and 0. Each adjacent pair adds up to 30, and every
        // column gives up 20px.
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // Positions below spanCount count as the first row and get no top gap. With 3 spans, that
        // is positions 0 to 2.
        outRect.top = position >= spanCount ? verticalSpace : 0;
        outRect.bottom = 0;
    }
}
