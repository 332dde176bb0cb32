package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.rong.push.PushType;

/**
 * Stand-in for RongCloud's push receiver. A broadcast with one of the ACTION_ constants (the
 * app's manifest lists them) and the PushNotificationMessage extras, plus "pushType" (a
 * PushType name; RONG when missing), is dispatched:
 * <ul>
 * <li>MESSAGE_ARRIVED / MI_MESSAGE_ARRIVED: onNotificationMessageArrived; when that returns
 * false, a notification is posted whose tap sends MESSAGE_CLICKED with the same extras to this
 * receiver.</li>
 * <li>MESSAGE_CLICKED / MI_MESSAGE_CLICKED: onNotificationMessageClicked; when that returns
 * false, the app's launcher activity is started.</li>
 * <li>THIRD_PARTY_PUSH_STATE: onThirdPartyPushState with the extras "action" and "resultCode".</li>
 * </ul>
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MI_MESSAGE_ARRIVED = "io.rong.push.intent.MI_MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String ACTION_MI_MESSAGE_CLICKED = "io.rong.push.intent.MI_MESSAGE_CLICKED";
    public static final String ACTION_THIRD_PARTY_PUSH_STATE = "io.rong.push.intent.THIRD_PARTY_PUSH_STATE";
    public static final String EXTRA_PUSH_TYPE = "pushType";
    private static final String CHANNEL_ID = "rc_notification_id";
    private static int sNotificationId = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PushType pushType = PushType.getType(intent.getStringExtra(EXTRA_PUSH_TYPE));
        if (ACTION_MESSAGE_ARRIVED.equals(action) || ACTION_MI_MESSAGE_ARRIVED.equals(action)) {
            if (!onNotificationMessageArrived(context, pushType, PushNotificationMessage.fromIntent(intent))) {
                showNotification(context, intent);
            }
        } else if (ACTION_MESSAGE_CLICKED.equals(action) || ACTION_MI_MESSAGE_CLICKED.equals(action)) {
            if (!onNotificationMessageClicked(context, pushType, PushNotificationMessage.fromIntent(intent))) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                }
            }
        } else if (ACTION_THIRD_PARTY_PUSH_STATE.equals(action)) {
            onThirdPartyPushState(pushType, intent.getStringExtra("action"), intent.getLongExtra("resultCode", 0));
        }
    }

    /** @return true when the app shows the notification itself */
    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    /** @return true when the app handles the tap itself */
    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }

    private void showNotification(Context context, Intent arrived) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        PushNotificationMessage message = PushNotificationMessage.fromIntent(arrived);
        Intent click = new Intent(ACTION_MESSAGE_CLICKED).setClass(context, getClass());
        if (arrived.getExtras() != null) {
            click.putExtras(arrived.getExtras());
        }
        int id = sNotificationId++;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        String title = message.getPushTitle() != null ? message.getPushTitle() : message.getSenderName();
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message.getPushContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, click, flags));
        manager.notify(id, builder.build());
    }
}
