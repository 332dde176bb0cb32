package io.rong.imkit;

import io.rong.imlib.model.Message;

/**
 * Stand-in for IMKit's default extension module, which RongIM.init registers. It does nothing
 * of its own; an app's module may extend it.
 */
public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public void onDisconnect() {
    }
}
