/*
 * Keeps at most one spinning progress bar per page position, recorded in a SparseArray. attach
 * adds a 50dp indeterminate bar centred in the page and records it. onFinish takes it out of both
 * the map and its parent view, so onFinish can run for a page that never had a bar.
 */
package com.ab.base.transGlide.transfee.style.progress;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 大图加载进度：图片加载期间在该页中央显示一个圆形进度，加载结束（成功或失败）后移除
 */
public class ProgressPieIndicator {

    private final SparseArray<ProgressBar> progressBars = new SparseArray<>();

    /**
     * Shows the progress in the middle of the page at position.
     */
    public void attach(int position, FrameLayout parent) {
        // Any bar already recorded for this position is cleared first, so a second attach replaces
        // the old bar instead of stacking a new one on top.
        onFinish(position);
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setIndeterminate(true);
        // The size is 50dp rounded to pixels, so at density 2.0 the bar is 100×100 px.
        int size = (int) (50 * parent.getResources().getDisplayMetrics().density + 0.5f);
        parent.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        progressBars.put(position, progressBar);
    }

    /**
     * Removes the progress of the page at position, if it has one.
     */
    public void onFinish(int position) {
        ProgressBar progressBar = progressBars.get(position);
        if (progressBar == null) {
            return;
        }
        progressBars.remove(position);
        if (progressBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
    }
}
