/*
 * Follows one share from a planner's home page, through the share board's "EVA" item, into the
 * chat-list screen, and checks that the card lands in the chosen conversation. Setup saves the
 * user with a head url, connects RongIM and opens a chat with 30003 through Consults.keepChat, so
 * the chat list has one partner to show. The intent started by the share board is passed straight
 * to IMChatListActivity. The sent card is then read back both from Consults and from
 * RongIMClient's stored messages.
 */
package com.zallero.eva.ui.activity.planner;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.common.manager.ShareToEvaManager;
import com.zallero.eva.message.RCImageTextMessage;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import standin.server.Consults;
import standin.server.StandinServer;

/** Sharing a planner's card into an EVA chat from the share board. */
@RunWith(RobolectricTestRunner.class)
public class IMChatListTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    @Test
    public void sharesThePlannerCardToAChatPartner() {
        User user = EvaTests.logIn(server, "13900003001", "abc12345");
        // The head url is set and saved with User.saveUser before the share, so the stored current
        // user carries it.
        user.setHeadurl("https://api.service.example/img/head-user.jpg");
        User.saveUser(RuntimeEnvironment.getApplication(), user);
        RongIM.connect(user.getId(), null);
        // Seeds a conversation with 30003, the one row the chat list is expected to show.
        Consults.keepChat(user.getId(), "30003", "您好");

        // anchorid 30001 opens the home page whose name label the next await waits to read as 林嘉怡.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerHomeActivity.class).putExtra("anchorid", "30001");
        PlannerHomeActivity home = Robolectric.buildActivity(PlannerHomeActivity.class, intent).setup().get();
        await(() -> "林嘉怡".equals(((TextView) home.findViewById(R.id.tv_phname)).getText().toString()));
        home.findViewById(R.id.tv_sharebase).performClick();
        // The share board is an AlertDialog titled "分享到"; item 2 must read "EVA" before it is
        // clicked.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "分享到".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("EVA", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[2].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ShareToEvaManager.TYPE_PLANNER_HOME, next.getStringExtra("type"));

        // The captured intent, carrying TYPE_PLANNER_HOME, is used as is to build the chat list.
        IMChatListActivity list = Robolectric.buildActivity(IMChatListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_planner_list);
        await(() -> rows.getChildCount() == 1);
        assertEquals("陈晓雯", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_planner_name)).getText().toString());
        rows.getChildAt(0).performClick();
        // Tapping the row sends the card: the server's last message for 30003 becomes "[分享]". The
        // last stored RongIM message must be an RCImageTextMessage whose title starts with the
        // planner's name.
        await(() -> "[分享]".equals(Consults.lastMessage(user.getId(), "30003")));
        EvaTests.awaitToast("发送成功");
        List<Message> sent = RongIMClient.getInstance().getStoredMessages(Conversation.ConversationType.PRIVATE, "30003");
        RCImageTextMessage card = (RCImageTextMessage) sent.get(sent.size() - 1).getContent();
        assertTrue(card.getTitle().startsWith("林嘉怡"));
        // The chat list is expected to finish itself after a successful send.
        await(list::isFinishing);
    }
}
