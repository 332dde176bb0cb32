/*
 * Wraps a ListView that it creates itself as the refreshable view of PullToRefreshBase, and
 * answers the base's two edge checks from the list's current layout. The pull-down check passes
 * when the first row sits fully below the top padding, and the pull-up check passes when the last
 * row's bottom is inside the bottom padding. The view also registers itself as the list's scroll
 * listener, so when scrolling comes to rest at the bottom it calls startLoading. That happens only
 * when scroll loading is enabled, more data is available and no refresh or load is running. Pull
 * loading is switched off in the constructor, so loading more relies on this scroll path unless a
 * caller turns pull loading back on.
 */
package com.brarivio.pay.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 支持下拉刷新、上拉加载更多的 ListView。setScrollLoadEnabled(true) 时滚动到底部自动加载更多。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Assigned only in createRefreshableView. The edge checks and the scroll callback dereference
     * it without a null check.
     */
    private ListView mListView;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullLoadEnabled(false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new ListView(context);
        mListView.setOnScrollListener(this);
        return mListView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = mListView.getAdapter();
        // An empty list, or one with no laid-out children, counts as being at the top, so a pull
        // down is allowed even with nothing to show.
        if (adapter == null || adapter.isEmpty() || mListView.getChildCount() == 0) {
            return true;
        }
        if (mListView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = mListView.getChildAt(0);
        // At position 0 the first row must not be scrolled under the top padding. For example,
        // with padding 10 a first row whose top is 4 is partly hidden, so the list is not ready.
        return first.getTop() >= mListView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mListView.getChildCount() == 0) {
            return true;
        }
        int lastItemPosition = adapter.getCount() - 1;
        // The check fails until the adapter's last position is on screen. With 20 rows,
        // getLastVisiblePosition must reach 19.
        if (mListView.getLastVisiblePosition() < lastItemPosition) {
            return false;
        }
        View last = mListView.getChildAt(mListView.getChildCount() - 1);
        // The last row must end inside the visible area above the bottom padding, so a row that is
        // only partly shown does not count.
        return last.getBottom() <= mListView.getHeight() - mListView.getPaddingBottom();
    }

    /**
     * Only the change to the idle state can trigger a load, so a fling that ends at the bottom
     * loads once rather than on every scroll frame. The non-empty adapter check stops the
     * empty-list true from isReadyForPullUp from starting a load when nothing is shown.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动且已到底部时自动加载
        if (isScrollLoadEnabled() && hasMoreData() && !isPullLoading() && !isPullRefreshing()
                && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()
                && mListView.getAdapter() != null && !mListView.getAdapter().isEmpty()) {
            startLoading();
        }
    }

    /**
     * Left empty, because loading is decided only on scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
