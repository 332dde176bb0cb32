/*
 * Allows rows to be dragged in all four directions, but onMove returns false for every move, so
 * rows never change place; the second makeMovementFlags argument supplies the swipe flags.
 */
package com.zallero.eva.ui.fragment.mine;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class MineCallBack extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //上下左右滑动方向
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 15);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder Holder, RecyclerView.ViewHolder Target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
