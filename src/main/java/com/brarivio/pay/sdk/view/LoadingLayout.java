/*
 * Holds the state of a refresh header or footer and turns each change of state into a call to a
 * hook that subclasses override. PullToRefreshBase drives it through setState and onPull. The
 * content view is added once in the constructor. State only changes through setState, which
 * records the previous state before dispatching.
 */
package com.brarivio.pay.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新头部、上拉加载尾部的基类。子类在 createLoadingView 中给出内容视图，
 * 状态变化时 setState 调用对应的 onReset/onPullToRefresh/onReleaseToRefresh/onRefreshing/onNoMoreData。
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /** 内容视图 */
    private View mContainer;
    /**
     * Both start at NONE, which dispatches to no hook.
     */
    private State mCurState = State.NONE;
    private State mPreState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside this constructor, before any subclass constructor body or field initializer.
        // Fields a subclass assigns here must have no initializer of their own, or the initializer
        // would overwrite them. Subclass fields set after super() still hold their defaults at
        // this point.
        mContainer = createLoadingView(context, attrs);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 创建内容视图
     */
    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    /**
     * 设置最后更新时间的文字
     */
    public abstract void setLastUpdatedLabel(CharSequence label);

    @Override
    public void setState(State state) {
        // Setting the current state again is ignored, so hooks fire only on a real change.
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            onStateChanged(state, mPreState);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    /**
     * 上一个状态
     */
    public State getPreState() {
        return mPreState;
    }

    /**
     * Ignores pull progress by default. Subclasses can react to the fraction of the layout shown.
     */
    @Override
    public void onPull(float scaleOfLayout) {
    }

    /**
     * 状态改变时调用，按新状态分发
     */
    protected void onStateChanged(State curState, State oldState) {
        switch (curState) {
            case RESET:
                // 回到初始状态时没有拉动，拉动比例为 0
                onReset(0f);
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            // NONE and any other value dispatch nothing.
            default:
                break;
        }
    }

    protected void onReset(float scaleOfLayout) {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onNoMoreData() {
    }
}
