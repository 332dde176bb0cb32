package com.zallero.eva.ui.widget.sliderecycleview;

import android.view.View;

/**
 * 侧滑列表的点击回调，position 为数据位置（不含头部）
 */
public interface OnItemClickListener {

    /**
     * A tap on the row outside its slide button and outside any view that handles its own clicks.
     */
    void onItemClick(View view, int position);

    /**
     * A tap on the row's slide button (the one revealed by swiping the row to the left).
     */
    void addSpecialClick(int position);
}
