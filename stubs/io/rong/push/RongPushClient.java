package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

/**
 * Stand-in for RongCloud's push client. There are no vendor push services here: the config is
 * only kept. Push notifications reach the app's PushMessageReceiver as broadcasts (see there).
 */
public class RongPushClient {
    private static PushConfig sPushConfig;

    public static void setPushConfig(PushConfig config) {
        sPushConfig = config;
    }

    public static PushConfig getPushConfig() {
        return sPushConfig;
    }
}
