/*
 * Checks two paths of the IM push layer. One broadcasts a notification-click Intent to the app's
 * package and reads which activity it starts. The other feeds an incoming message to the app's
 * receive listener and collects the EventBus codes through this test's onEvent subscriber.
 */
package com.zallero.eva.receiver;

import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ab.base.bean.EventCenter;
import com.ab.base.common.constant.EventConstants;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.consult.im.ConversationActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/** A tapped RongCloud notification opens the chat or home; every IM message is announced. */
@RunWith(RobolectricTestRunner.class)
public class RongCloudPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent only while this test is registered on the default EventBus, so events
     * posted outside that window are missed.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event.getEventCode());
    }

    @Test
    public void aTappedChatNotificationOpensTheConversation() {
        // A text-message object name must open ConversationActivity, with the sender id and name
        // passed as extras.
        app.sendBroadcast(clicked("RC:TxtMsg"));
        // The broadcast is delivered on the main looper, so the looper is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started(chat));
        assertEquals("30001", chat.getStringExtra("id"));
        assertEquals("林嘉怡", chat.getStringExtra("title"));

        // Any other object name, here a call invite, must fall back to HomeActivity.
        app.sendBroadcast(clicked("RC:VCInvite"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), started(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void everyIncomingMessageIsAnnounced() {
        EventBus.getDefault().register(this);
        // The listener is set before connecting and delivering, so it is in place when the message
        // arrives.
        RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener());
        RongIMClient.connect("10001@stand-in", null);
        RongIMClient.deliverIncoming(Message.obtain("30001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")));
        // The looper is idled before unregistering, so an event posted on the main looper reaches
        // onEvent while the test is still registered.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertTrue(events.contains(EventConstants.RC_MESSAGE_RECEIVED));
    }

    private static Intent clicked(String objectName) {
        // setPackage limits delivery to receivers in the app's package.
        return new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED)
                .setPackage("com.zallero.eva")
                .putExtra(PushNotificationMessage.EXTRA_OBJECT_NAME, objectName)
                .putExtra(PushNotificationMessage.EXTRA_SENDER_ID, "30001")
                .putExtra(PushNotificationMessage.EXTRA_SENDER_NAME, "林嘉怡");
    }
}
