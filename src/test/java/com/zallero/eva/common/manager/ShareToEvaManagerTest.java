/*
 * Saves one chat for a logged-in user whose IM client is logged out, then opens the chat picker
 * with a dynamic share. It taps the only row and checks three things: a failure toast shows, the
 * picker finishes, and the server keeps no message for that chat.
 */
package com.zallero.eva.common.manager;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ab.base.bean.User;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.planner.IMChatListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import standin.server.Consults;
import standin.server.StandinServer;

/** A share into an EVA chat that IM cannot send is reported, and the picker closes. */
@RunWith(RobolectricTestRunner.class)
public class ShareToEvaManagerTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    @Test
    public void aFailedSendIsReportedAndNotKept() {
        User user = EvaTests.logIn(server, "13900003002", "abc12345");
        user.setHeadurl("https://api.service.example/img/head-user.jpg");
        User.saveUser(RuntimeEnvironment.getApplication(), user);
        // With IM logged out, the send from the picker cannot go through, which is the case under
        // test.
        RongIMClient.getInstance().logout();
        // Stores one chat between the user and 30005 on the server, so the list below has exactly
        // one row to wait for.
        Consults.keepChat(user.getId(), "30005", null);
        UMShareBean bean = new UMShareBean();
        bean.setTittle("EVA动态");
        // type selects the dynamic-share path, and shareBean and dynamicId travel with it to the
        // picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatListActivity.class)
                .putExtra("type", ShareToEvaManager.TYPE_DYNAMIC).putExtra("shareBean", bean)
                .putExtra("dynamicId", "7");

        IMChatListActivity list = Robolectric.buildActivity(IMChatListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_planner_list);
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        EvaTests.awaitToast("发送失败，请重试");
        await(list::isFinishing);
        // No stored last message for that chat shows that the failed send was not kept.
        assertNull(Consults.lastMessage(user.getId(), "30005"));
    }
}
