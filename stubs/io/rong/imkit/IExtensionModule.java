package io.rong.imkit;

import io.rong.imlib.model.Message;

/**
 * Stand-in for an IMKit extension module. RongExtensionManager calls these as the IM session
 * goes: onInit at RongIM.init (or at registration after it), onConnect after a successful
 * connect, onReceivedMessage for each arrival, onDisconnect at RongIM.disconnect/logout.
 */
public interface IExtensionModule {
    void onInit(String appKey);

    void onConnect(String token);

    void onReceivedMessage(Message message);

    void onDisconnect();
}
