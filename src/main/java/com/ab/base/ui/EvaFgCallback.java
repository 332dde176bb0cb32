package com.ab.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.base.bean.EventCenter;

/**
 * Fragment初始化共通方法
 *
 */
public interface EvaFgCallback {
    /**
     * 界面得到数据
     *
     * @param bundle
     */
    void getBundleExtras(Bundle bundle);

    /**
     * 是否使用EventBus
     *
     * @return
     */
    boolean useEventBus();

    /**
     * 加载布局
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 初始化View
     *
     * @param rootView
     */
    void initView(View rootView);

    /**
     * 加载数据
     *
     * @param savedInstanceState
     */
    void initData(Bundle savedInstanceState);

    /**
     * 监听设置
     */
    void setListener();

    /**
     * EventBus 消息事件
     *
     * @param event
     */
    void onEventComing(EventCenter event);

}
