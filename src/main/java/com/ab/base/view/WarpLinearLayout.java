/*
 * Lays children out in wrapping rows. onMeasure and onLayout make the same walk: each visible
 * child goes after the previous one with a horizontal gap, and a new row starts when the child
 * would pass the available width. Measuring sums row heights plus vertical gaps and keeps the
 * widest row. Layout then places children from their measured sizes, so it relies on onMeasure
 * having run. The layout-params overrides give children MarginLayoutParams, whose margins count as
 * part of each child's size. GONE children take no space.
 */
package com.ab.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局（标签用）：子 View 从左到右排列，一行放不下时换到下一行。
 * 同一行相邻子 View 之间留 8dp，行与行之间留 8dp；子 View 自身的 margin 也计入。
 */
public class WarpLinearLayout extends ViewGroup {

    private static final float DEFAULT_SPACE_DP = 8f;

    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 8dp rounded to pixels. At density 2.75 this is (int)(22 + 0.5) = 22.
        mHorizontalSpace = (int) (DEFAULT_SPACE_DP * density + 0.5f);
        mVerticalSpace = (int) (DEFAULT_SPACE_DP * density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every child fits on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole parent spec, with padding and its own
            // margins deducted and nothing counted as used, so it can take up to a full line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child of a row needs no leading gap; later ones need one. With a 300px
            // limit, a 200px line, a 16px gap and a 90px child, needed is 306 > 300, so the child
            // wraps.
            int needed = lineEmpty ? childWidth : lineWidth + mHorizontalSpace + childWidth;
            // A child on an empty row never wraps, even when it is wider than the limit, so an
            // oversized child still takes a row of its own.
            if (!lineEmpty && needed > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // Closing a row adds its height plus one vertical gap. The last row is added after
                // the loop, without a trailing gap.
                totalHeight += lineHeight + mVerticalSpace;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            lineEmpty = false;
        }
        if (!lineEmpty) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += lineHeight;
        }

        // EXACTLY takes the given width. Otherwise the width is the widest row plus padding,
        // capped by the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY
                ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge available for children, in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int left = lineEmpty ? x : x + mHorizontalSpace;
            // Same wrap test as onMeasure. Here left already includes the left padding, and x is
            // where the previous child ended.
            if (!lineEmpty && left + childWidth > maxRight) {
                y += lineHeight + mVerticalSpace;
                left = getPaddingLeft();
                // Reset so the new row's height starts from this child alone.
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = y + lp.topMargin;
            // The child is placed inside its margins at its measured size.
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x = left + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
