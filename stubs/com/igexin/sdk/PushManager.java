// Stand-in for the Getui push SDK (com.igexin.sdk, vendor repo, not served): only the members the
// app calls, plus deliverPayload, the way a payload reaches the app without Getui's servers.
// initialize starts the app's push service and issues this install's client id (a UUID kept in
// SharedPreferences); the registered GTIntentService gets the id once both calls have been made.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "igexin_standin";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<? extends Service> pushService) {
        Context app = appContext(context);
        if (pushService != null) {
            app.startService(new Intent(app, pushService));
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        sendClientId(app);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        sendClientId(appContext(context));
    }

    /**
     * Hands a pushed payload to the registered GTIntentService's onReceiveMessageData. Returns
     * false when no service is registered yet.
     */
    public synchronized boolean deliverPayload(Context context, byte[] payload) {
        if (intentService == null) {
            return false;
        }
        Context app = appContext(context);
        app.startService(new Intent(app, intentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        return true;
    }

    private void sendClientId(Context app) {
        if (clientId != null && intentService != null) {
            app.startService(new Intent(app, intentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
