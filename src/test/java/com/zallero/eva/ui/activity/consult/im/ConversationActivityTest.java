/*
 * Opens a private chat with planner 30001 from PlannerHomeActivity and sends two messages through
 * the view with id conversation. find walks the view tree depth-first, so send types into the
 * first EditText under that view and clicks the first Button. The test waits for the app's send
 * callback to set its isHaveSend field before sending again; the server's last message for the
 * chat stays the first text even after the second message is stored locally.
 */
package com.zallero.eva.ui.activity.consult.im;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import standin.server.Consults;
import standin.server.StandinServer;

/**
 * A private chat with a planner from the planner's page; the first message sent is kept as the
 * chat's last message.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    /**
     * Returns the view itself if it has the type, otherwise the first match among its children in
     * child order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Relies on the first EditText and the first Button under the conversation view being the
     * input field and the send button.
     */
    private static void send(ConversationActivity chat, String text) {
        View root = chat.findViewById(R.id.conversation);
        find(root, EditText.class).setText(text);
        find(root, Button.class).performClick();
    }

    @Test
    public void sendsAMessageAndKeepsTheFirstOneAsTheLastMessage() {
        User user = EvaTests.logIn(server, "13900002901", "abc12345");
        // The user connects to messaging before the chat opens.
        RongIM.connect(user.getId(), null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerHomeActivity.class).putExtra("anchorid", "30001");
        PlannerHomeActivity home = Robolectric.buildActivity(PlannerHomeActivity.class, intent).setup().get();
        await(() -> "林嘉怡".equals(((TextView) home.findViewById(R.id.tv_phname)).getText().toString()));
        home.findViewById(R.id.ll_imbtn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The chat screen receives the planner's id in the "id" extra.
        assertEquals("30001", next.getStringExtra("id"));

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
        assertEquals("林嘉怡", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        send(chat, "您好，想咨询重疾险");
        await(() -> "您好，想咨询重疾险".equals(Consults.lastMessage(user.getId(), "30001")));
        // the app posts again until its own success callback has run
        await(() -> ReflectionHelpers.<Boolean>getField(chat, "isHaveSend"));
        send(chat, "第二条");
        // Both messages are stored locally for the private conversation with 30001, while the
        // server still holds the first one as the last message.
        await(() -> RongIMClient.getInstance().getStoredMessages(Conversation.ConversationType.PRIVATE, "30001").size() == 2);
        assertEquals("您好，想咨询重疾险", Consults.lastMessage(user.getId(), "30001"));
    }
}
