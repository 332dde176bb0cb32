/*
 * Draws grid dividers for a RecyclerView with one Drawable. getItemOffsets reserves room on each
 * item's right and bottom, and onDraw paints the drawable into that room. Both use the same
 * last-column and last-row tests, based on adapter position and the GridLayoutManager span count
 * (1 for any other manager), so the reserved space and the painted lines match. The divider
 * thickness is the drawable's intrinsic size, at least 1px.
 */
package com.ab.base.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 照片网格分割线：每一项的右边和下边画一条 divider（宽、高取 drawable 的固有尺寸，
 * 没有固有尺寸时为 1px），最后一列不画右边线，最后一行不画下边线。
 */
public class MyPhotDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public MyPhotDecoration(Drawable divider) {
        mDivider = divider;
    }

    private int dividerWidth() {
        // Drawables without a size, such as a ColorDrawable, report -1; the max turns that into
        // 1px.
        return Math.max(1, mDivider.getIntrinsicWidth());
    }

    private int dividerHeight() {
        return Math.max(1, mDivider.getIntrinsicHeight());
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // This test counts every item as one span. With 3 spans, positions 2, 5 and 8 are in the
        // last column.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // Ceiling division. 7 items in 3 spans give (7+2)/3 = 3 rows, so only position 6 (6/3 = 2)
        // is in the last row.
        int rows = (itemCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        outRect.set(0, 0,
                isLastColumn(position, spanCount) ? 0 : dividerWidth(),
                isLastRow(position, spanCount, itemCount) ? 0 : dividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // These bounds include the child's margins, so lines are drawn outside them.
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            if (!isLastRow(position, spanCount, itemCount)) {
                // Bottom line, reaching under the right-hand line so the two meet at the corner.
                int lineRight = isLastColumn(position, spanCount) ? right : right + dividerWidth();
                mDivider.setBounds(left, bottom, lineRight, bottom + dividerHeight());
                mDivider.draw(c);
            }
            if (!isLastColumn(position, spanCount)) {
                // The right-hand line spans the item's full height, margins included.
                mDivider.setBounds(right, top, right + dividerWidth(), bottom);
                mDivider.draw(c);
            }
        }
    }
}
