/*
 * Calls the push SDK's initialize and register methods and runs each service Intent they start
 * through MyGTIntentService. It then delivers JSON payloads whose contentstate decides where the
 * resulting notification leads. runStarted() must follow each SDK call, because started services
 * do not run by themselves under Robolectric.
 */
package com.zallero.eva.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ab.base.bean.EventCenter;
import com.ab.base.common.constant.EventConstants;
import com.igexin.sdk.PushManager;
import com.zallero.eva.common.util.evaAppUtils;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.mine.AnsweredActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Getui's client id, and a pushed message's notification opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MyGTIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event.getEventCode());
    }

    @Test
    public void aPushOpensTheScreenOfItsContentstate() {
        PushManager.getInstance().initialize(app, GTPushService.class);
        PushManager.getInstance().registerPushIntentService(app, MyGTIntentService.class);
        // getNextStartedService removes this Intent from the queue, so runStarted below runs only
        // the Intents started after it.
        assertEquals(GTPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        runStarted();
        // Running those Intents stores the client id, and the test requires it to be 32 characters
        // long.
        assertEquals(32, evaAppUtils.clientid.length());

        EventBus.getDefault().register(this);
        // contentstate 4 with transcontent 42 must open AnsweredActivity with questionId 42.
        Notification notice = push("{\"title\":\"您的提问有了新回答\",\"text\":\"去看看\",\"contentstate\":\"4\",\"transcontent\":\"42\"}");
        EventBus.getDefault().unregister(this);
        assertTrue(events.contains(EventConstants.RC_MESSAGE_RECEIVED));
        assertEquals("您的提问有了新回答", shadowOf(notice).getContentTitle().toString());
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(AnsweredActivity.class.getName(), opens.getComponent().getClassName());
        // The value is read as a long: getLongExtra gives the default 0 if the extra had been
        // stored as another type.
        assertEquals(42L, opens.getLongExtra("questionId", 0));

        // contentstate 104 must lead to HomeActivity with homestate 2.
        opens = shadowOf(push("{\"title\":\"t\",\"text\":\"x\",\"contentstate\":\"104\"}").contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(2, opens.getIntExtra("homestate", -1));
        // contentstate 0 treats transcontent as a web address and opens it with ACTION_VIEW.
        opens = shadowOf(push("{\"title\":\"t\",\"text\":\"x\",\"contentstate\":\"0\",\"transcontent\":\"https://api.service.example/h5/robot.html\"}").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://api.service.example/h5/robot.html", opens.getDataString());
        // An unknown contentstate, 999, still yields a notification, but one with no
        // contentIntent.
        assertNull(push("{\"title\":\"t\",\"text\":\"x\",\"contentstate\":\"999\"}").contentIntent);
    }

    private Notification push(String json) {
        PushManager.getInstance().deliverPayload(app, json.getBytes(StandardCharsets.UTF_8));
        runStarted();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 0, and the test relies on each payload's
        // notification using that id.
        return shadowOf(manager).getNotification(0);
    }

    /** Runs the push service intents the stand-in SDK started, as the system would. */
    private void runStarted() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Each Intent gets create followed by startCommand with flags 0 and start id 1, as the
            // system would do for one start.
            Robolectric.buildService(MyGTIntentService.class, intent).create().startCommand(0, 1);
        }
    }

    @Test
    public void aPushForAQuestionIdBeyondIntOpensItsAnswers() {
        PushManager.getInstance().initialize(app, GTPushService.class);
        PushManager.getInstance().registerPushIntentService(app, MyGTIntentService.class);
        runStarted();
        // 3000000000 is larger than Integer.MAX_VALUE (2147483647), so it has to reach the extra
        // as a long without overflowing.
        Intent opens = shadowOf(push("{\"title\":\"t\",\"text\":\"x\",\"contentstate\":\"4\",\"transcontent\":\"3000000000\"}").contentIntent).getSavedIntent();
        assertEquals(AnsweredActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(3000000000L, opens.getLongExtra("questionId", 0));
    }
}
