/*
 * Turns every incoming RongIM message into an RC_MESSAGE_RECEIVED event on the default EventBus;
 * subscribers receive only the event code, not the message or the left count.
 */
package com.zallero.eva.receiver;

import com.ab.base.bean.EventCenter;
import com.ab.base.common.constant.EventConstants;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int left) {
        EventBus.getDefault().post(new EventCenter<>(EventConstants.RC_MESSAGE_RECEIVED));
        return false;
    }
}
