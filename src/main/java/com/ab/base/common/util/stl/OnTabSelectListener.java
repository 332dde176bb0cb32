package com.ab.base.common.util.stl;

/**
 * 标签点击回调
 */
public interface OnTabSelectListener {
    /**
     * A tab other than the current one was tapped; the pager has moved to it.
     */
    void onTabSelect(int position);

    /**
     * The current tab was tapped again.
     */
    void onTabReselect(int position);
}
