package com.brarivio.pay.sdk.view;

/**
 * Defines the interface for a Loading Layout. A Loading Layout is the layout
 * which is displayed when Pull-to-Refresh has been enabled and the user has
 * initiated a gesture which would cause a refresh, ie. pulling down on the top
 * of the content, or pushing up at the bottom.
 * 
 * <pre>
 * 
 *  定义了一个Loading-Layout类的接口,刷新控件会被展示在一个Pull-to-refresh已经允许的用户使用刷新手势。例如，放下的时候对表单的内容进行刷新，或将它推至底部。
 * 
 * </pre>
 */
public interface ILoadingLayout {

    /**
     * States a loading layout moves through during a pull. setState receives one of these and
     * getState returns it.
     */
    public enum State {
        /**
         * Initial state
         */
        NONE,

        /**
         * 初始化状态
         */
        RESET,

        /**
         * 下拉刷新
         */
        PULL_TO_REFRESH,

        /**
         * 释放刷新
         */
        RELEASE_TO_REFRESH,

        /**
         * 刷新中
         */
        REFRESHING,

        /**
         * Kept only for existing callers. New code should not move into this state.
         */
        @Deprecated
        LOADING,

        /**
         * The footer layout accepts this state but draws nothing special for it.
         */
        NO_MORE_DATA;

    }

    /**
     * 返回刷新内容区域的尺寸
     * 
     * @return 内容尺寸
     */
    public int getContentSize();

    /**
     * 设置刷新的状态
     * @param state
     */
	public void setState(State state);

    /**
     * Returns the state of this layout. 返回当前的布局的状态
     * @return
     */
    public State getState();

    /**
     * 拉动时调用。
     * 
     * @param scaleOfLayout
     *            - 布局的拉动比例
     */
    public void onPull(float scaleOfLayout);
}
