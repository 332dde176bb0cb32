/*
 * Builds placeholder views for three states: empty content, no network and logged out. Each
 * builder inflates a layout, fills its text views and wires its buttons to a caller-supplied
 * listener. The short overloads pass fixed Chinese text and delegate to the general builder of the
 * same kind. Views are inflated without a parent, so the caller must add the returned view to a
 * container itself. A null listener makes the buttons do nothing.
 */
package com.zallero.eva.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zallero.eva.R;

/**
 * <p>描述：缺省页工具</p>
 */
public class EmptyViewUtils {
    /**
     * 获取内容为空时缺省页
     */
    public static View getEmptyDefaultView(Context context, String title, String detail) {
        // Inflating with a null root drops the layout's own root layout params, so the container
        // the view is added to decides its size.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.include_empty_layout, null);
        ((TextView) emptyView.findViewById(R.id.tv_title)).setText(title);
        ((TextView) emptyView.findViewById(R.id.tv_detail)).setText(detail);
        return emptyView;
    }

    /**
     * 获取内容为空时缺省页，标题，详情为默认值
     */
    public static View getEmptyDefaultView(Context context) {
        return getEmptyDefaultView(context, "页面无内容", "去看看别的吧~");
    }

    //无网络时的默认缺省页
    public static View getNoHttpDefaultView(Context context, String title, String detail, ReGetHttpListener getHttpListener) {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.include_nonet_layout, null);
        ((TextView) emptyView.findViewById(R.id.tv_tittle)).setText(title);
        ((TextView) emptyView.findViewById(R.id.tv_detail)).setText(detail);
        // Tapping the retry text only calls the listener; repeating the request and removing this
        // view are left to the caller.
        emptyView.findViewById(R.id.requestText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHttpListener != null) {
                    getHttpListener.getHttp();
                }
            }
        });
        return emptyView;
    }

    /**
     * 无网络时的默认缺省页
     */
    public static View getNoHttpDefaultView(Context context, ReGetHttpListener getHttpListener) {
        return getNoHttpDefaultView(context, "网络不大给力", "请查看网络连接后点击重试", getHttpListener);
    }

    /**
     * 未登录默认显示
     */
    public static View getNologinDefaultView(Context context, String message, LoginClickListener clickListener) {
        // One layout serves every logged-out page; only the message text differs between them.
        View loginview = LayoutInflater.from(context).inflate(R.layout.empty_dynamic, null);
        TextView tv = (TextView) loginview.findViewById(R.id.tv);
        tv.setText(message);
        loginview.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.login();
                }
            }
        });
        // The register button uses the same listener object as login, routed to its other method.
        loginview.findViewById(R.id.regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.regist();
                }
            }
        });
        return loginview;
    }

    /**
     * 关注页面未登录显示
     */
    public static View getAttentLoginView(Context context, LoginClickListener clickListener) {
        // The embedded newline splits the message over two lines in the text view.
        return getNologinDefaultView(context, "登录后，您关注的保险顾问动态\n会在这里显示", clickListener);
    }

    /**
     * 消息页面未登录显示
     */
    public static View getMessageLoginView(Context context, LoginClickListener clickListener) {
        return getNologinDefaultView(context, "登录后，其他人对您的评论\n会在这里收到通知", clickListener);
    }

    /**
     * 问答页面未登录显示
     */
    public static View getQALoginView(Context context, LoginClickListener clickListener) {
        return getNologinDefaultView(context, "登录后，您的回答\n会在这里显示", clickListener);
    }

    /**
     * Callbacks for the logged-out view's login and register buttons; implementers must supply
     * both methods.
     */
    public interface LoginClickListener {
        void login();

        void regist();
    }

    /**
     * Callback for the no-network view's retry control.
     */
    public interface ReGetHttpListener {
        void getHttp();
    }
}
