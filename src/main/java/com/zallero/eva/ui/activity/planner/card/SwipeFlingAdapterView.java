/*
 * Keeps a deck of card views built from an adapter and turns drags on the top card into fling
 * events. Adapter changes, whether from the observer or from setAdapter, only set mDataChanged and
 * request a layout. onLayout then rebuilds the children from the adapter's first items and centres
 * them. Each rebuild creates a new FlingCardListener for the top card, which moves the card during
 * a drag. When the card exits, the listener asks the fling listener to drop item 0; that adapter
 * change triggers the next rebuild.
 */
package com.zallero.eva.ui.activity.planner.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 卡片滑动控件：把 adapter 的前几项叠成一摞，第 0 项在最上面。拖动最上面的卡片超过宽度的四分之一后
 * 松手，卡片向左或向右飞出，然后依次回调 removeFirstObjectInAdapter 和 onLeftCardExit /
 * onRightCardExit；不够远则弹回。点按最上面的卡片回调 OnItemClickListener。
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /** Cards stacked on screen at most. */
    private static final int MAX_VISIBLE = 4;
    /** onAdapterAboutToEmpty is called once the adapter holds this many items or fewer. */
    private static final int MIN_ADAPTER_STACK = 6;
    /** Each card below the top one is this much smaller... */
    private static final float SCALE_STEP = 0.05f;
    /** ...and this many dp lower. */
    private static final float OFFSET_STEP_DP = 10;

    private Adapter mAdapter;
    /**
     * Both callbacks defer the rebuild to the next layout pass, so several changes within one
     * frame cause a single rebuild.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };
    /** Set when the children must be rebuilt from the adapter at the next layout. */
    private boolean mDataChanged = true;
    private onFlingListener mFlingListener;
    private OnItemClickListener mOnItemClickListener;
    private View mTopCard;
    private FlingCardListener mTopCardListener;
    /**
     * Distance in px a finger must travel before a touch counts as a drag rather than a tap.
     */
    private final int mTouchSlop;

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering stops the old adapter's changes from rebuilding this deck.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mTopCard;
    }

    @Override
    public void setSelection(int position) {
        // The top card is always item 0, so there is no selection to move.
        throw new UnsupportedOperationException("Not supported");
    }

    public void setFlingListener(onFlingListener flingListener) {
        mFlingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The listener driving the top card, through which a card can be flung away in code; null
     * while the deck is empty.
     */
    public FlingCardListener getTopCardListener() {
        return mTopCardListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cards are measured after the deck's own size is known, because their specs are derived
        // from it.
        for (int i = 0; i < getChildCount(); i++) {
            measureCard(getChildAt(i));
        }
    }

    private void measureCard(View child) {
        LayoutParams lp = child.getLayoutParams();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Example: in a 1080 px wide deck with 20 px padding on each side, a match_parent card
        // gets EXACTLY 1040, a wrap_content card gets AT_MOST 1040, and a fixed 300 px card gets
        // EXACTLY 300.
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(width, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With no adapter the existing children are left as they are and are not positioned.
        if (mAdapter == null) {
            return;
        }
        // Rebuilding happens only after a data change, so other layout passes keep the current
        // cards and the top card's drag state.
        if (mDataChanged) {
            mDataChanged = false;
            rebuildCards();
        }
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cards are centred horizontally inside the padding and aligned to the top; the deck
            // offset comes from translationY, not from the layout position.
            int childLeft = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - child.getMeasuredWidth()) / 2;
            child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    /**
     * Adds the first MAX_VISIBLE items as cards, the top one (item 0) last so it is drawn over the
     * others and gets the touches.
     */
    private void rebuildCards() {
        // Old cards are discarded, and each view is requested with a null convertView, so the
        // adapter builds every card again.
        removeAllViewsInLayout();
        mTopCard = null;
        mTopCardListener = null;
        int count = mAdapter.getCount();
        // Example: 2 items give 2 cards, and 10 items give 4.
        int visible = Math.min(count, MAX_VISIBLE);
        // At density 3 this is 30 px per level.
        float offsetStep = OFFSET_STEP_DP * getResources().getDisplayMetrics().density;
        for (int position = visible - 1; position >= 0; position--) {
            View card = mAdapter.getView(position, null, this);
            LayoutParams lp = card.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(card, -1, lp, true);
            measureCard(card);
            // Cards lower in the deck are a little smaller and lower.
            card.setScaleX(1 - SCALE_STEP * position);
            card.setScaleY(1 - SCALE_STEP * position);
            card.setTranslationY(offsetStep * position);
        }
        if (visible > 0) {
            // The last child added is item 0, which is the top card.
            mTopCard = getChildAt(getChildCount() - 1);
            mTopCardListener = new FlingCardListener(mTopCard, mAdapter.getItem(0));
            mTopCard.setOnTouchListener(mTopCardListener);
        }
        // This fires on every rebuild while the count is 6 or less, an empty adapter included, so
        // the listener can receive it many times.
        if (mFlingListener != null && count <= MIN_ADAPTER_STACK) {
            mFlingListener.onAdapterAboutToEmpty(count);
        }
    }

    /**
     * Drags the top card with the finger and flings it out of the deck.
     */
    public class FlingCardListener implements OnTouchListener {
        private final View mCard;
        /**
         * The adapter item this card shows, passed to the click and exit callbacks.
         */
        private final Object mDataObject;
        private float mDownX;
        private float mDownY;
        private boolean mDragging;
        /**
         * Set once the exit animation starts and never cleared; the next rebuild replaces the
         * whole listener.
         */
        private boolean mExiting;

        FlingCardListener(View card, Object dataObject) {
            mCard = card;
            mDataObject = dataObject;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches during the exit animation are consumed, so the card cannot be dragged back.
            if (mExiting) {
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the card moves under the finger,
                    // which would shift view-relative ones.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mDragging = false;
                    // Keeps a scrolling parent from taking over the gesture mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    // Example: with an 8 px slop, a move of (6, 6) is about 8.5 px and starts the
                    // drag. Once started, the drag stays on until the gesture ends.
                    if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                        mDragging = true;
                    }
                    if (mDragging) {
                        mCard.setTranslationX(dx);
                        mCard.setTranslationY(dy);
                        // Tilts with the drag, up to 15 degrees at one card width.
                        mCard.setRotation(15 * dx / getWidth());
                        if (mFlingListener != null) {
                            mFlingListener.onScroll(scrollProgress(dx));
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A touch that never passed the slop counts as a tap on item 0.
                    if (!mDragging) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClicked(0, mDataObject);
                        }
                    } else {
                        release(event.getRawX() - mDownX);
                    }
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled tap needs no reset, since the card never moved.
                    if (mDragging) {
                        resetCard();
                    }
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                default:
                    // Other actions, such as a second pointer, are not consumed.
                    return false;
            }
        }

        /**
         * -1 at a quarter width to the left, 1 at a quarter width to the right.
         */
        private float scrollProgress(float dx) {
            float limit = getWidth() / 4f;
            // Example: in a 1000 px deck the limit is 250, so dx = -125 gives -0.5 and dx = 400 is
            // capped at 1. Before layout the width is 0, and the progress is 0.
            return limit <= 0 ? 0 : Math.max(-1f, Math.min(1f, dx / limit));
        }

        private void release(float dx) {
            float limit = getWidth() / 4f;
            // A drag of exactly a quarter width springs back; the drag must go past it to exit.
            if (dx < -limit) {
                exit(true);
            } else if (dx > limit) {
                exit(false);
            } else {
                resetCard();
            }
        }

        private void resetCard() {
            // setListener(null) clears any exit listener left on the card's animator.
            mCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null).start();
            if (mFlingListener != null) {
                // Tells the listener the card is back at rest.
                mFlingListener.onScroll(0);
            }
        }

        /**
         * Flings the top card out to the left, as a left swipe does.
         */
        public void selectLeft() {
            if (!mExiting) {
                exit(true);
            }
        }

        /**
         * Flings the top card out to the right, as a right swipe does.
         */
        public void selectRight() {
            if (!mExiting) {
                exit(false);
            }
        }

        private void exit(final boolean left) {
            mExiting = true;
            // Ending at the deck width plus the card width places the card entirely outside the
            // deck on that side, wherever it sits in the layout.
            float distance = getWidth() + mCard.getWidth();
            mCard.animate()
                    .translationX(left ? -distance : distance)
                    .rotation(left ? -30 : 30)
                    .setDuration(250)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Detaching the listener keeps a later animation on this view from
                            // running the exit callbacks again.
                            mCard.animate().setListener(null);
                            // With no fling listener, the card stays off screen and the adapter is
                            // left unchanged.
                            if (mFlingListener != null) {
                                // The activity drops item 0 here; the deck is rebuilt from what
                                // is left before the exit callback reads the new top card.
                                mFlingListener.removeFirstObjectInAdapter();
                                if (left) {
                                    mFlingListener.onLeftCardExit(mDataObject);
                                } else {
                                    mFlingListener.onRightCardExit(mDataObject);
                                }
                            }
                        }
                    })
                    .start();
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    public interface onFlingListener {
        /**
         * Called first after a fling; the deck keeps its old cards until the adapter reports a
         * change.
         */
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * Receives values from -1 to 1 while the card is dragged, and 0 when it springs back.
         */
        void onScroll(float scrollProgressPercent);
    }
}
