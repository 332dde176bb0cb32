package com.ab.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ab.base.bean.EventCenter;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.NetUtil;
import com.ab.base.ui.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态变化广播（ConnectivityManager.CONNECTIVITY_ACTION）。
 * <p>
 * Each change is read with NetUtil.getNetWorkState: 1 WIFI, 0 mobile, -1 no network. The receiver
 * declared in the manifest is built without a NetEvevt, so it tells BaseActivity.evevt (the last
 * created or resumed BaseActivity, until it is destroyed), whose onNetChange keeps the state and
 * posts the matching NET_WORK event.
 * With no screen to tell, it posts the NET_WORK event on EventBus itself, so HomeActivity and
 * other listeners hear of the change either way, once.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private final NetEvevt evevt;

    public NetBroadcastReceiver() {
        this(null);
    }

    public NetBroadcastReceiver(NetEvevt evevt) {
        this.evevt = evevt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int netWorkState = NetUtil.getNetWorkState(context);
        NetEvevt target = evevt != null ? evevt : BaseActivity.evevt;
        if (target != null) {
            target.onNetChange(netWorkState);
            return;
        }
        postNetEvent(netWorkState);
    }

    /**
     * Wifi posts NET_WORK_WIFI, mobile posts NET_WORK_NG and none posts NET_WORK_ERROR. Any other
     * value posts nothing.
     */
    public static void postNetEvent(int netState) {
        if (netState == NetUtil.NETWORK_WIFI) {
            EventBus.getDefault().post(new EventCenter<String>(EventConstants.NET_WORK_WIFI));
        } else if (netState == NetUtil.NETWORK_MOBILE) {
            EventBus.getDefault().post(new EventCenter<String>(EventConstants.NET_WORK_NG));
        } else if (netState == NetUtil.NETWORK_NONE) {
            EventBus.getDefault().post(new EventCenter<String>(EventConstants.NET_WORK_ERROR));
        }
    }

    /**
     * 网络状态变化回调
     */
    public interface NetEvevt {
        /**
         * @param netState 1 WIFI, 0 移动网络, -1 无网络
         */
        void onNetChange(int netState);
    }
}
