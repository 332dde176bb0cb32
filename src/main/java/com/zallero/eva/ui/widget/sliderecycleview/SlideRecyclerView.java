package com.zallero.eva.ui.widget.sliderecycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;

/**
 * 侧滑列表：左滑一行露出该行的按钮（默认 id 为 addSpecialTv，子类可换），右滑或按下别的行时收起。
 * 点击行时回调 OnItemClickListener：点在按钮上走 addSpecialClick，其余走 onItemClick；
 * 行内自己处理点击的控件（如 adapter 的 addOnClickListener）仍由它们自己处理。
 */
public class SlideRecyclerView extends RecyclerView {

    private final int mTouchSlop;
    private OnItemClickListener mListener;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    /** The row under the current gesture, or null. */
    private View mTouchItem;
    /** True once the gesture became a horizontal drag of mTouchItem. */
    private boolean mSliding;
    /** True while the gesture can still end as a tap. */
    private boolean mTapCandidate;
    /** The row left open by the last drag, or null. */
    private View mOpenItem;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Id of the button that swiping a row reveals.
     */
    protected int getMenuId() {
        return R.id.addSpecialTv;
    }

    /**
     * Closes the open row, if any.
     */
    public void closeMenu() {
        if (mOpenItem != null) {
            mOpenItem.scrollTo(0, 0);
            mOpenItem = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mSliding = false;
                mTapCandidate = true;
                mTouchItem = findChildViewUnder(x, y);
                if (mOpenItem != null && mOpenItem != mTouchItem) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mDownX;
                float dy = y - mDownY;
                if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mTapCandidate = false;
                }
                if (!mSliding && mTouchItem != null && getMenuWidth(mTouchItem) > 0
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSliding = true;
                    mLastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTapCandidate && mTouchItem != null) {
                    performTap(mTouchItem, x, y);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A horizontal drag belongs to the row, not to the views inside it.
        return mSliding || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mSliding) {
            return super.onTouchEvent(e);
        }
        int menuWidth = getMenuWidth(mTouchItem);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging left opens the row, right closes it, within 0..menuWidth.
                int scroll = mTouchItem.getScrollX() + (int) (mLastX - e.getX());
                mTouchItem.scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                mLastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released past half the button it snaps open, else it snaps shut.
                if (mTouchItem.getScrollX() > menuWidth / 2) {
                    mTouchItem.scrollTo(menuWidth, 0);
                    mOpenItem = mTouchItem;
                } else {
                    mTouchItem.scrollTo(0, 0);
                    if (mOpenItem == mTouchItem) {
                        mOpenItem = null;
                    }
                }
                mSliding = false;
                break;
            default:
                break;
        }
        return true;
    }

    private int getMenuWidth(View item) {
        View menu = item.findViewById(getMenuId());
        return menu != null && menu.getVisibility() == VISIBLE ? menu.getWidth() : 0;
    }

    /**
     * Routes a tap at (x, y), in this view's coordinates, on the row item.
     */
    private void performTap(View item, float x, float y) {
        if (mListener == null) {
            return;
        }
        int position = getChildAdapterPosition(item);
        if (position == NO_POSITION) {
            return;
        }
        if (getAdapter() instanceof BaseQuickAdapter) {
            BaseQuickAdapter adapter = (BaseQuickAdapter) getAdapter();
            position -= adapter.getHeaderLayoutCount();
            // Header, footer and load-more rows are not data rows.
            if (position < 0 || position >= adapter.getData().size()) {
                return;
            }
        }
        // The point in the row's content coordinates, which move with an open row.
        int px = (int) x - item.getLeft() + item.getScrollX();
        int py = (int) y - item.getTop() + item.getScrollY();
        View menu = item.findViewById(getMenuId());
        if (menu != null && menu.getVisibility() == VISIBLE && contains(item, menu, px, py)) {
            closeMenu();
            mListener.addSpecialClick(position);
        } else if (!(item instanceof ViewGroup) || !hitsClickable((ViewGroup) item, item, px, py)) {
            mListener.onItemClick(item, position);
        }
    }

    /**
     * True when (px, py), in item's content coordinates, lies on a visible clickable view inside
     * group.
     */
    private boolean hitsClickable(ViewGroup group, View item, int px, int py) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE || !contains(item, child, px, py)) {
                continue;
            }
            if (child.isClickable()) {
                return true;
            }
            if (child instanceof ViewGroup && hitsClickable((ViewGroup) child, item, px, py)) {
                return true;
            }
        }
        return false;
    }

    private boolean contains(View item, View descendant, int px, int py) {
        Rect rect = new Rect(0, 0, descendant.getWidth(), descendant.getHeight());
        if (descendant != item) {
            ((ViewGroup) item).offsetDescendantRectToMyCoords(descendant, rect);
        }
        return rect.contains(px, py);
    }
}
