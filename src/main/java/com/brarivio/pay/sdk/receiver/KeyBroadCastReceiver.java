package com.brarivio.pay.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notes that the app went to the background: the Home or recent-apps key (the system closing its
 * dialogs for that reason) or the screen turning off. Every SDK screen registers this one
 * instance; BaseActivity.onResume reads the flag to measure the time spent away, and clears it.
 */
public class KeyBroadCastReceiver extends BroadcastReceiver {

    private static final String EXTRA_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    private static KeyBroadCastReceiver instance;

    /** 是否进入过后台 */
    private boolean wentToBackground;

    public static synchronized KeyBroadCastReceiver getInstance() {
        if (instance == null) {
            instance = new KeyBroadCastReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            wentToBackground = true;
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(EXTRA_REASON);
            if (REASON_HOME_KEY.equals(reason) || REASON_RECENT_APPS.equals(reason)) {
                wentToBackground = true;
            }
        }
    }

    public boolean hasGoneToBackground() {
        return wentToBackground;
    }

    public void setWentToBackground(boolean wentToBackground) {
        this.wentToBackground = wentToBackground;
    }
}
