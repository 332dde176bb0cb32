/*
 * Moves itself with scrollTo instead of moving its children: a negative scrollY reveals the
 * header, a positive one reveals the footer, and 0 shows only the refreshable view.
 * onInterceptTouchEvent decides when to take a drag away from the child, then onTouchEvent scrolls
 * and updates the pull states. On release, the gesture either starts a refresh or load or animates
 * back. mPullDownState and mPullUpState mirror the header and footer states and gate the
 * callbacks, so each must change together with its layout.
 */
package com.brarivio.pay.sdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器：头部、可刷新的视图、尾部竖直排列，头部和尾部平时在可见区域之外。
 * 可刷新的视图在顶部时向下拉露出头部，拉过头部高度后松开开始刷新（onPullDownToRefresh）；
 * 在底部时向上拉露出尾部，松开开始加载（onPullUpToRefresh）。数据回来后调用
 * onPullDownRefreshComplete / onPullUpRefreshComplete 收起。
 *
 * @param <T> 可刷新的视图类型
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新和加载的回调
     */
    public interface OnRefreshListener<V extends View> {
        /** 下拉松开后开始刷新 */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /** 上拉松开后开始加载更多 */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /** 手指移动距离与布局移动距离之比 */
    private static final float OFFSET_RADIO = 2.5f;
    /** 收起、展开的动画时长（毫秒） */
    private static final int SCROLL_DURATION = 150;

    private OnRefreshListener<T> mRefreshListener;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private FrameLayout mRefreshableViewWrapper;
    /**
     * Package-private, so subclasses in this package reach the child directly.
     */
    T mRefreshableView;

    /**
     * Taken from the measured layouts in onSizeChanged, and 0 until then.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mPullRefreshEnabled = true;
    /**
     * Pull-up loading stays off until setPullLoadEnabled(true) is called.
     */
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mHasMoreData = true;

    /**
     * The minimum movement in pixels before a drag counts, from ViewConfiguration.
     */
    private final int mTouchSlop;
    /**
     * Y of the previous event. Each delta is measured from it, and it moves along with the drag.
     */
    private float mLastMotionY = -1;
    /**
     * Set once a drag is taken over, and it stays true for the rest of that gesture.
     */
    private boolean mIsHandledTouchEvent = false;
    /**
     * This view's own copy of the header state, used to gate startRefreshing and the completion
     * calls.
     */
    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;
    /**
     * At most one scroll animation runs, because smoothScrollTo cancels the previous one.
     */
    private ValueAnimator mScroller;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The factory methods run from this constructor, before subclass fields are initialized.
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);

        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Height 10 is a placeholder that onSizeChanged replaces with the full height of this
        // layout.
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 10));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 创建可刷新的视图
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的视图是否已滚到顶部，可以下拉
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 可刷新的视图是否已滚到底部，可以上拉
     */
    protected abstract boolean isReadyForPullUp();

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new DefaultLoadingLayout(context, true);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new DefaultLoadingLayout(context, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 头部、尾部用负的内边距藏到可见区域之外，可刷新的视图占满整个高度
        mHeaderHeight = mHeaderLayout.getMeasuredHeight();
        mFooterHeight = mFooterLayout.getMeasuredHeight();
        setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
        ViewGroup.LayoutParams lp = mRefreshableViewWrapper.getLayoutParams();
        // The new height is applied by a posted requestLayout, which runs after the current layout
        // pass ends.
        if (lp.height != h) {
            lp.height = h;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    /**
     * 是否允许上拉加载更多
     */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /**
     * 是否在滚动到底部时自动加载更多
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /**
     * 是否还有更多数据。没有时尾部显示"没有更多数据了"，不再上拉加载；下一次下拉刷新时恢复。
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        // While a load runs, the footer keeps its loading state, and onPullUpRefreshComplete
        // applies mHasMoreData when the load ends.
        if (!isPullLoading()) {
            mFooterLayout.setState(hasMoreData ? ILoadingLayout.State.RESET
                    : ILoadingLayout.State.NO_MORE_DATA);
        }
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    /**
     * 设置最后更新时间的文字
     */
    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
        // The default footer ignores the label.
        mFooterLayout.setLastUpdatedLabel(label);
    }

    /**
     * 延迟 delayMillis 毫秒后开始下拉刷新，并把头部完整显示出来
     *
     * @param smoothScroll 是否以动画显示头部
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        doPullRefreshing(smoothScroll, delayMillis, -1);
    }

    /**
     * 延迟 delayMillis 毫秒后开始下拉刷新
     *
     * @param headerOffset 头部露出的高度（像素），0 表示不显示头部（例如页面自己显示了加载框），
     *                     负数表示完整显示头部
     */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis, final int headerOffset) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A negative offset means the full header height, read when the runnable runs.
                // Example: headerOffset -1 with a 60 px header scrolls to -60, and headerOffset 0
                // refreshes with the header kept hidden.
                int offset = headerOffset < 0 ? mHeaderHeight : headerOffset;
                startRefreshing();
                // A duration of 0 jumps to the position without animation.
                smoothScrollTo(-offset, smoothScroll ? SCROLL_DURATION : 0);
            }
        }, delayMillis);
    }

    /**
     * 下拉刷新结束，收起头部
     */
    public void onPullDownRefreshComplete() {
        // Does nothing unless a refresh is running, so extra calls change nothing.
        if (isPullRefreshing()) {
            mPullDownState = ILoadingLayout.State.RESET;
            mHeaderLayout.setState(ILoadingLayout.State.RESET);
            // Scrolls back only while on the header side, so a footer shown by a running load
            // stays put.
            if (getScrollY() <= 0) {
                smoothScrollTo(0, SCROLL_DURATION);
            }
        }
    }

    /**
     * 上拉加载结束，收起尾部
     */
    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mPullUpState = ILoadingLayout.State.RESET;
            mFooterLayout.setState(mHasMoreData ? ILoadingLayout.State.RESET
                    : ILoadingLayout.State.NO_MORE_DATA);
            // Mirror of the header case: scrolls back only while on the footer side, so a header
            // shown by a running refresh stays put.
            if (getScrollY() >= 0) {
                smoothScrollTo(0, SCROLL_DURATION);
            }
        }
    }

    protected boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    protected boolean isPullLoading() {
        return mPullUpState == ILoadingLayout.State.REFRESHING;
    }

    /**
     * 开始刷新：头部进入刷新状态，回调 onPullDownToRefresh。重新从第一页开始，先认为还有更多数据。
     */
    protected void startRefreshing() {
        // Keeps onPullDownToRefresh from firing twice during one refresh.
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = ILoadingLayout.State.REFRESHING;
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        // A refresh restarts paging, so more data is assumed until told otherwise. A running load
        // keeps its footer state.
        mHasMoreData = true;
        if (!isPullLoading()) {
            mFooterLayout.setState(ILoadingLayout.State.RESET);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * 开始加载更多：尾部进入加载状态并显示出来，回调 onPullUpToRefresh
     */
    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mPullUpState = ILoadingLayout.State.REFRESHING;
        mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        // Shows the whole footer while loading.
        smoothScrollTo(mFooterHeight, SCROLL_DURATION);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private boolean canPullUp() {
        return mPullLoadEnabled && mHasMoreData;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both directions off, every event goes straight to the child.
        if (!mPullRefreshEnabled && !canPullUp()) {
            return false;
        }
        int action = event.getAction();
        // At the end of the gesture the flag is cleared and the release is left to the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        // Once a drag is owned, each further event of the gesture is intercepted without testing
        // again.
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                // Tests again only after the slop is crossed, or at once while a refresh or load
                // runs, so a shown header or footer can be dragged straight away.
                if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                    mLastMotionY = event.getY();
                    // Pull-down is tested first. At the top, a downward move of more than 0.5 px
                    // or a header already showing takes the gesture.
                    if (mPullRefreshEnabled && isReadyForPullDown()) {
                        // 已经拉出头部，或者正在向下拉
                        mIsHandledTouchEvent = getScrollY() < 0 || deltaY > 0.5f;
                    } else if (canPullUp() && isReadyForPullUp()) {
                        // Mirror for pull-up: an upward move of more than 0.5 px or a footer
                        // already showing takes the gesture.
                        mIsHandledTouchEvent = getScrollY() > 0 || deltaY < -0.5f;
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                // The header branch applies only while scrollY is 0 or below, that is, while no
                // footer is showing.
                if (mPullRefreshEnabled && isReadyForPullDown() && getScrollY() <= 0) {
                    // Finger movement is divided by OFFSET_RADIO, so a 100 px drag moves the
                    // layout 40 px.
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (canPullUp() && isReadyForPullUp() && getScrollY() >= 0) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    // When neither edge applies, the gesture is given up and later moves go back
                    // to the child.
                    mIsHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release only acts on a drag this view took over.
                if (mIsHandledTouchEvent) {
                    mIsHandledTouchEvent = false;
                    if (getScrollY() < 0) {
                        // Releasing past the header height starts the refresh. A shorter pull
                        // resets the header unless a refresh is already running.
                        if (mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                        } else if (!isPullRefreshing()) {
                            mPullDownState = ILoadingLayout.State.RESET;
                            mHeaderLayout.setState(ILoadingLayout.State.RESET);
                        }
                        // 刷新中停在头部完整显示的位置，否则收起
                        smoothScrollTo(isPullRefreshing() ? -mHeaderHeight : 0, SCROLL_DURATION);
                        handled = true;
                    } else if (getScrollY() > 0) {
                        if (mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startLoading();
                        } else if (!isPullLoading()) {
                            mPullUpState = ILoadingLayout.State.RESET;
                            mFooterLayout.setState(ILoadingLayout.State.RESET);
                        }
                        // Stays on the full footer while loading, and otherwise slides back to 0.
                        smoothScrollTo(isPullLoading() ? mFooterHeight : 0, SCROLL_DURATION);
                        handled = true;
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void pullHeaderLayout(float delta) {
        // A downward finger move gives a positive delta and a more negative scrollY, clamped at 0
        // so this method never shows the footer. Example: scrollY -50 and delta 20 give -70, and
        // with a 60 px header this is past the threshold, so the state becomes RELEASE_TO_REFRESH
        // and onPull receives 1.17. The int cast drops moves below 1 px.
        int newY = Math.min(0, getScrollY() - (int) delta);
        scrollTo(0, newY);
        // Skipped while the header height is still 0, which avoids dividing by zero.
        if (mHeaderHeight > 0) {
            mHeaderLayout.onPull(Math.abs(newY) / (float) mHeaderHeight);
        }
        // During a refresh the state stays REFRESHING however far the header is dragged.
        if (!isPullRefreshing()) {
            mPullDownState = Math.abs(newY) > mHeaderHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
        }
    }

    private void pullFooterLayout(float delta) {
        // Mirror of pullHeaderLayout: an upward move (a negative delta) raises scrollY, clamped at
        // 0 so the header never shows here.
        int newY = Math.max(0, getScrollY() - (int) delta);
        scrollTo(0, newY);
        if (mFooterHeight > 0) {
            mFooterLayout.onPull(newY / (float) mFooterHeight);
        }
        if (!isPullLoading()) {
            // Only a pull beyond the footer height arms loading. Exactly the footer height stays
            // PULL_TO_REFRESH.
            mPullUpState = newY > mFooterHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
        }
    }

    private void smoothScrollTo(int newScrollY, int duration) {
        // Cancels any running animation so that two never compete for scrollY.
        if (mScroller != null) {
            mScroller.cancel();
            mScroller = null;
        }
        // Skips the animation for a zero duration or when the view is already in place.
        if (duration <= 0 || getScrollY() == newScrollY) {
            scrollTo(0, newScrollY);
            return;
        }
        mScroller = ValueAnimator.ofInt(getScrollY(), newScrollY);
        mScroller.setDuration(duration);
        mScroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScroller.start();
    }

    /**
     * 默认的头部、尾部：一个转圈的进度条和提示文字，头部另有最后更新时间。
     */
    static class DefaultLoadingLayout extends LoadingLayout {
        /**
         * Set after super() returns, so it is still false while createLoadingView runs.
         */
        private final boolean mIsHeader;
        private ProgressBar mProgress;
        private TextView mHint;
        private TextView mTime;

        DefaultLoadingLayout(Context context, boolean isHeader) {
            super(context);
            mIsHeader = isHeader;
            // Runs after mIsHeader is set, so the hint text is right. The change from NONE to
            // RESET fires onReset.
            setState(State.RESET);
        }

        @Override
        protected View createLoadingView(Context context, AttributeSet attrs) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER);
            // At least 60 dp scaled by density, so the header and footer have a height to hide and
            // pull against.
            container.setMinimumHeight((int) (60 * density));

            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            // INVISIBLE keeps the bar's space, so the hint does not shift when the bar appears.
            mProgress.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            plp.rightMargin = (int) (10 * density);
            container.addView(mProgress, plp);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            mHint = new TextView(context);
            mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mHint.setTextColor(Color.parseColor("#999999"));
            texts.addView(mHint);
            mTime = new TextView(context);
            mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTime.setTextColor(Color.parseColor("#999999"));
            // Hidden until setLastUpdatedLabel gives a non-empty label.
            mTime.setVisibility(View.GONE);
            texts.addView(mTime);
            container.addView(texts);
            return container;
        }

        @Override
        public int getContentSize() {
            // Falls back to the measured height before the first layout.
            return getHeight() > 0 ? getHeight() : getMeasuredHeight();
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            // Footers show no update time.
            if (!mIsHeader) {
                return;
            }
            mTime.setText("最后更新：" + label);
            // A null or empty label hides the line, even though the text was set with the prefix.
            mTime.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        protected void onReset(float scaleOfLayout) {
            mProgress.setVisibility(View.INVISIBLE);
            mHint.setText(mIsHeader ? "下拉可以刷新" : "上拉加载更多");
        }

        @Override
        protected void onPullToRefresh() {
            // Pulling short of the threshold looks the same as the reset state.
            onReset(0f);
        }

        @Override
        protected void onReleaseToRefresh() {
            mHint.setText(mIsHeader ? "松开后刷新" : "松开后加载");
        }

        @Override
        protected void onRefreshing() {
            mProgress.setVisibility(View.VISIBLE);
            mHint.setText(mIsHeader ? "正在刷新..." : "正在加载...");
        }

        @Override
        protected void onNoMoreData() {
            // Hides the progress bar and shows a no-more-data hint, the same for header and
            // footer.
            mProgress.setVisibility(View.INVISIBLE);
            mHint.setText("没有更多数据了");
        }
    }
}
