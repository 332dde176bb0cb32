/*
 * Collects per-vendor push settings through a chained Builder whose setters write straight into
 * one PushConfig. build() returns that same instance, so later Builder calls still change it.
 */
package io.rong.push.pushconfig;

/**
 * Stand-in for RongCloud's push config: which vendor channels are on, with their keys.
 */
public class PushConfig {
    private boolean enableHWPush;
    private String miAppId;
    private String miAppKey;
    private String oppoAppKey;
    private String oppoAppSecret;
    private boolean enableVivoPush;
    private boolean enableFCM;

    public boolean isEnableHWPush() {
        return enableHWPush;
    }

    public String getMiAppId() {
        return miAppId;
    }

    public String getMiAppKey() {
        return miAppKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }

    public boolean isEnableVivoPush() {
        return enableVivoPush;
    }

    public boolean isEnableFCM() {
        return enableFCM;
    }

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableHWPush(boolean enable) {
            config.enableHWPush = enable;
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            config.miAppId = appId;
            config.miAppKey = appKey;
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            config.oppoAppKey = appKey;
            config.oppoAppSecret = appSecret;
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            config.enableVivoPush = enable;
            return this;
        }

        public Builder enableFCM(boolean enable) {
            config.enableFCM = enable;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
