/*
 * Turns a ListView into one whose rows slide left to reveal a button strip, moving each row with
 * View.scrollTo between 0 and mRightViewWidth pixels. onInterceptTouchEvent records the down point
 * and the row under it, and takes over the gesture once a move is clearly horizontal. onTouchEvent
 * then drags that row and, on release, snaps it fully open or fully shut. mOpenedItem holds the
 * single open row; touching another row, disabling swiping or calling deleteItem on it closes it.
 * Rows are tracked as child views, not adapter positions.
 */
package com.brarivio.pay.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可左滑的 ListView：行的内容比列表宽，右侧多出 rightViewWidth 宽的按钮区（item_right）。
 * 在一行上向左滑动把按钮区露出来，向右滑或滑动不足一半时收回；同一时间只打开一行。
 * 按钮区宽度取布局属性 right_width，默认 80dp。setDeleteAble(false) 关闭滑动。
 */
public class SwipeListView extends ListView {

    /**
     * 删除一行之后的回调
     */
    public interface OnItemDeleteListener {
        /**
         * Called by deleteItem after the row has been scrolled back and the open marker cleared.
         */
        void onItemDelete();
    }

    /**
     * Pixel width of the revealed strip, and the upper bound of every row's horizontal scroll.
     */
    private int mRightViewWidth;
    private boolean mDeleteAble = true;
    private OnItemDeleteListener mOnItemDeleteListener;

    /**
     * Minimum horizontal travel, in pixels, before a move can count as a swipe.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /** 本次手势是否是横向滑动 */
    private boolean mSwiping;
    /** 手势开始时按下的行 */
    private View mTouchedItem;
    /** 当前打开的行 */
    private View mOpenedItem;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Default width is 80dp converted to pixels. For example, it is 240 at density 3.0.
        mRightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        // right_width 是 SDK 自己声明的属性，按名字查找，找不到时用默认宽度
        int attrId = context.getResources().getIdentifier("right_width", "attr",
                context.getPackageName());
        if (attrs != null && attrId != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
            // A right_width set in the layout overrides the default. When it is absent,
            // getDimensionPixelSize returns the default passed in.
            mRightViewWidth = a.getDimensionPixelSize(0, mRightViewWidth);
            a.recycle();
        }
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    public void setDeleteAble(boolean deleteAble) {
        mDeleteAble = deleteAble;
        // Shuts any open row, so no row is left open once swiping is off.
        if (!deleteAble) {
            closeOpenedItem();
        }
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    /**
     * 收回这一行的按钮区（数据由调用者从 adapter 删除），然后通知 OnItemDeleteListener
     */
    public void deleteItem(View item) {
        if (item != null) {
            // Scrolls the row back before the caller's adapter change, so the reused row view does
            // not reappear with its strip showing.
            item.scrollTo(0, 0);
        }
        // Clears the open marker only when the deleted row was the open one.
        if (item == mOpenedItem) {
            mOpenedItem = null;
        }
        if (mOnItemDeleteListener != null) {
            mOnItemDeleteListener.onItemDelete();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDeleteAble) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mSwiping = false;
                    int position = pointToPosition((int) mDownX, (int) mDownY);
                    // Subtracting the first visible position turns the adapter position into a
                    // child index, because getChildAt counts only laid-out rows. A touch outside
                    // every row leaves mTouchedItem null, and onTouchEvent then falls back to
                    // plain list handling.
                    mTouchedItem = position == INVALID_POSITION ? null
                            : getChildAt(position - getFirstVisiblePosition());
                    // Touching a different row or empty space closes the open row. Touching the
                    // open row itself leaves it open, so it can be dragged shut.
                    if (mOpenedItem != null && mOpenedItem != mTouchedItem) {
                        closeOpenedItem();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isHorizontalMove(ev)) {
                        mSwiping = true;
                        // Returning true takes the gesture away from the row, so the row's
                        // children get a cancel and the rest of the gesture arrives in
                        // onTouchEvent.
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDeleteAble || mTouchedItem == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Checked here as well, for moves that reach onTouchEvent without having been
                // intercepted first.
                if (!mSwiping && isHorizontalMove(ev)) {
                    mSwiping = true;
                }
                if (mSwiping) {
                    int start = mTouchedItem == mOpenedItem ? mRightViewWidth : 0;
                    // The drag offset counts from where the row started, and an open row starts at
                    // mRightViewWidth. With width 240, an open row dragged 100 right gives 240 -
                    // 100 = 140. A closed row dragged 300 left gives 300, which is clamped to 240.
                    int x = start + (int) (mDownX - ev.getX());
                    mTouchedItem.scrollTo(Math.max(0, Math.min(mRightViewWidth, x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // 滑过一半按钮宽度就打开，否则收回
                    if (mTouchedItem.getScrollX() > mRightViewWidth / 2) {
                        // Integer half of the width decides the snap. With width 240, a scrollX of
                        // 121 opens the row and 120 closes it.
                        mTouchedItem.scrollTo(mRightViewWidth, 0);
                        mOpenedItem = mTouchedItem;
                    } else {
                        mTouchedItem.scrollTo(0, 0);
                        if (mOpenedItem == mTouchedItem) {
                            mOpenedItem = null;
                        }
                    }
                    // 结束本次手势，不触发行的点击
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    // MotionEvent.obtain made a copy, so the copy is recycled here while ev stays
                    // with the caller.
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalMove(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Needs a touched row, travel past the touch slop, and horizontal travel more than twice
        // the vertical. For example, dx 30 with dy 14 passes and dx 30 with dy 16 fails, given a
        // slop under 30.
        return mTouchedItem != null && dx > mTouchSlop && dx > dy * 2;
    }

    /**
     * Does nothing when no row is open. Otherwise it scrolls the row back and forgets it.
     */
    private void closeOpenedItem() {
        if (mOpenedItem != null) {
            mOpenedItem.scrollTo(0, 0);
            mOpenedItem = null;
        }
    }
}
