package com.zallero.eva.ui.activity.message;

import static com.zallero.eva.ui.activity.user.AccountTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.SplashActivity;
import com.zallero.eva.ui.activity.user.AccountTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Messages;
import standin.server.StandinServer;

/** The message center: latest message per type, the list of a type, routing a tap (job 48). */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = AccountTests.start();
    }

    @Test
    public void showsTheLatestMessagesAndOpensAListThatRoutesByState() {
        User user = AccountTests.logIn(server, "13900001601", "abc12345");
        Messages.send(user.getId(), "1", "版本更新", "新版本已上线", "101", "");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView rows = center.findViewById(R.id.rv_message_center);
        await(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 1);
        assertEquals("新版本已上线", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_message_content)).getText().toString());
        assertEquals("暂无预约回复", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_message_content)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent listIntent = shadowOf(center).getNextStartedActivity();
        assertEquals(1, listIntent.getIntExtra("MessageType", 0));
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, listIntent).setup().get();
        RecyclerView messages = list.findViewById(R.id.rv_ansy_msg_list);
        await(() -> messages.getChildCount() > 0 && messages.getChildAt(0).findViewById(R.id.tv_sys_msg_item_title) != null);
        assertEquals("版本更新", ((TextView) messages.getChildAt(0).findViewById(R.id.tv_sys_msg_item_title)).getText().toString());
        messages.getChildAt(0).performClick();
        assertEquals(SplashActivity.class.getName(), AccountTests.started(shadowOf(list).getNextStartedActivity()));
    }
}
