/*
 * Drives a swipeable card stack on a RecyclerView through ItemTouchHelper. Swiping a card away
 * moves its data item to index 0 and refreshes the adapter, so the list never shrinks and the
 * cards cycle. While a swipe is in progress, the cards below scale up and move toward the slot
 * above them. The changes only show if the adapter reads the same list passed to the constructor.
 * Drag-to-reorder is turned off.
 */
package com.zallero.eva.common.util;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.List;

/**
 * <p>描述：Item拖拽消失滑动基础类</p>
 */
public class RenRenCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * 列表
     */
    protected RecyclerView mRv;
    /**
     * 列表的adapter
     */
    protected RecyclerView.Adapter mAdapter;
    /**
     * 列表的数据集合
     */
    protected List mDatas;

    public RenRenCallback(RecyclerView rv, RecyclerView.Adapter adapter, List datas) {
        // Drag flags of 0 disable reordering; swipes are allowed in all four directions.
        this(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN | ItemTouchHelper.UP, rv, adapter, datas);
    }

    public RenRenCallback(int dragDirs, int swipeDirs, RecyclerView rv, RecyclerView.Adapter adapter, List datas) {
        super(dragDirs, swipeDirs);
        this.mRv = rv;
        this.mAdapter = adapter;
        this.mDatas = datas;
    }

    /**
     * 拖动判断距离
     */
    public float getThreshold(RecyclerView.ViewHolder viewHolder) {
        // A swipe of half the list's width counts as full progress for the scaling in onChildDraw;
        // subclasses may override this.
        return 0.5f * mRv.getWidth();
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every drag move.
        return false;
    }

    /**
     * 滑动时处理的业务
     *
     * @param viewHolder item
     * @param i          方向
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        //当ItemView滑出屏幕时,将这个Item移至集合开头并及时刷新.
        Object remove = mDatas.remove(viewHolder.getLayoutPosition());
        // Removing the item and reinserting it at index 0 keeps the size constant, so the swiped
        // card comes back instead of the stack running out.
        mDatas.add(0, remove);
        // A full refresh is used because every position between 0 and the swiped index has
        // shifted.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 拖动时处理的业务
     * <p>
     * 这个方法会传入滑动的dX、dY，根据这个百分比去设置每个子View的缩放属性。从而达到缩放的动画效果。
     * 滑动的子View可能有多个，从列表最后一个子View开始，随着滑动的距离的变大而去更改偏移量和缩放大小
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The superclass moves the swiped card by dX and dY; the code below only adjusts the cards
        // beneath it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        //拖动距离
        double swipValue = Math.sqrt(dX * dX + dY * dY);
        //滑动比例，判断距离不大于0时按1处理
        double fraction = 1;
        float threshold = getThreshold(viewHolder);
        if (threshold > 0) {
            // Example: if the list is 1000 px wide, the threshold is 500. A swipe with dX 300 and
            // dY 400 covers 500 px, giving a fraction of 1. A swipe with dX 150 alone gives 0.3.
            fraction = swipValue / threshold;
            //大于1按1处理
            if (fraction > 1) {
                fraction = 1;
            }
        }
        //子view数量
        int childCount = recyclerView.getChildCount();
        //子view的层级
        int level = 0;

        for (int i = 0; i < childCount; i++) {
            //通过索引获取 view
            View child = recyclerView.getChildAt(i);
            //根据子view 的索引计算层级
            level = childCount - i - 1;
            if (level > 0) {
                //计算缩放等级
                child.setScaleX((float) (1 - CardConfig.SCALE_GAP * level + CardConfig.SCALE_GAP * fraction));
                // Cards at level MAX_SHOW_COUNT - 1 or deeper only change width. Their height and
                // vertical offset stay fixed.
                if (level < CardConfig.MAX_SHOW_COUNT - 1) {
                    //除了最底层 其它的都计算缩放等级和 偏移量
                    child.setScaleY((float) (1 - CardConfig.SCALE_GAP * level + CardConfig.SCALE_GAP * fraction));
                    child.setTranslationY((float) (CardConfig.TRANS_Y_GAP * level - CardConfig.TRANS_Y_GAP * fraction));
                }
            }
        }
    }

}
