/*
 * Builds a message from a broadcast Intent's string extras, one per EXTRA_ key, and exposes each
 * through a getter. Absent extras stay null, except the object name, which becomes an empty
 * string.
 */
package io.rong.push.notification;

import android.content.Intent;

/**
 * Stand-in for RongCloud's push notification message. A PushMessageReceiver reads it from the
 * broadcast's string extras named by the EXTRA_ constants.
 */
public class PushNotificationMessage {
    public static final String EXTRA_PUSH_ID = "pushId";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_SENDER_ID = "senderId";
    public static final String EXTRA_SENDER_NAME = "senderName";
    public static final String EXTRA_OBJECT_NAME = "objectName";
    public static final String EXTRA_PUSH_TITLE = "pushTitle";
    public static final String EXTRA_PUSH_CONTENT = "pushContent";
    public static final String EXTRA_PUSH_DATA = "pushData";

    private String pushId;
    private String targetId;
    private String senderId;
    private String senderName;
    private String objectName;
    private String pushTitle;
    private String pushContent;
    private String pushData;

    /** A missing object name reads as "". */
    public static PushNotificationMessage fromIntent(Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage();
        message.pushId = intent.getStringExtra(EXTRA_PUSH_ID);
        message.targetId = intent.getStringExtra(EXTRA_TARGET_ID);
        message.senderId = intent.getStringExtra(EXTRA_SENDER_ID);
        message.senderName = intent.getStringExtra(EXTRA_SENDER_NAME);
        String objectName = intent.getStringExtra(EXTRA_OBJECT_NAME);
        message.objectName = objectName != null ? objectName : "";
        message.pushTitle = intent.getStringExtra(EXTRA_PUSH_TITLE);
        message.pushContent = intent.getStringExtra(EXTRA_PUSH_CONTENT);
        message.pushData = intent.getStringExtra(EXTRA_PUSH_DATA);
        return message;
    }

    public String getPushId() {
        return pushId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }
}
