package com.dalmenex.mylibrary.mvp;

import java.lang.ref.WeakReference;

/**
 * Presenter基类：持有 View 的弱引用，View 销毁时解绑
 *
 * @param <V> 该 Presenter 回调的 View 接口
 */
public class BasePresenter<V extends BaseView> {

    private WeakReference<V> mViewRef;

    /**
     * 绑定 View
     */
    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    /**
     * 解绑 View
     */
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * @return 已绑定且尚未被回收的 View，否则 null
     */
    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    /**
     * View 是否仍然绑定
     */
    public boolean isViewAttached() {
        return getView() != null;
    }
}
