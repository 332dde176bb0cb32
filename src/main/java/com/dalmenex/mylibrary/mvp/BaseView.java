/*
 * Four callbacks that views implement to show each loading state.
 */
package com.dalmenex.mylibrary.mvp;

/**
 * View层接口抽象，所有的View层接口都继承该接口，该接口只定义界面之间的共同方法
 */
public interface BaseView {
    public void onLoadSuccess();

    public void onLoading();

    public void onLoadEmpty();

    public void onLoadFailed();

}
