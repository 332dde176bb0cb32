/*
 * Handles RongCloud push notifications: an arriving one is only logged with its sender name, and a
 * tap is routed by the message's object name.
 */
package com.zallero.eva.receiver;

import android.content.Context;
import android.content.Intent;

import com.ab.base.common.util.LogUtil;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.consult.IMConsultManager;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongCloudPushReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        LogUtil.e(pushNotificationMessage.getSenderName());
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType,
                                                PushNotificationMessage pushNotificationMessage) {
        String name = pushNotificationMessage.getObjectName();
        // The two RC:VC names open HomeActivity; FLAG_ACTIVITY_NEW_TASK is required because a
        // receiver's context is not an Activity.
        if (name.equals("RC:VCInvite") || name.equals("RC:VCModifyMem")) {
            context.startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Checked separately from the test above; a name such as RC:TxtMsg opens a private chat
        // with the sender. Every tap returns true, even when neither branch matched.
        if (name.contains("Msg")) {
            IMConsultManager. startPrivateMessage(context, pushNotificationMessage.getSenderId(), pushNotificationMessage.getSenderName());
        }
        return true;
    }

}
