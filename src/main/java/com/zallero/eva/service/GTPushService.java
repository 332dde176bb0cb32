package com.zallero.eva.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务：由 PushManager.initialize 启动，推送 SDK 在其中运行。
 * 收到的消息和 clientid 交给 MyGTIntentService 处理，这里不做别的事。
 */
public class GTPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Restarted by the system after being killed, so pushes keep arriving.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
