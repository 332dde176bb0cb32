package com.ab.base.ui;

import android.os.Bundle;

import com.ab.base.bean.EventCenter;

/**
 * 界面初始化共通方法
 *
 */
public interface EvaAcCallback {

    /**
     * 获取传递数据
     * @param bundle
     */
    void getBundleExtras(Bundle bundle);

    /**
     * 是否使用EventBus
     * @return
     */
    boolean useEventBus();

    /**
     * 绑定布局
     */
    void bindLayout();

    /**
     * 初始化View
     */
    void initView();

    /**
     * 初始化数据
     * @param savedInstanceState
     */
    void initData(Bundle savedInstanceState);

    /**
     * 设置监听
     */
    void setListener();

    /**
     * 消息事件总线时使用
     * @param event
     */
    void onEventComing(EventCenter event);
}
