/*
 * Builds a planner's notices from two dynamics, one with a picture and one without, with comments
 * and a like from a second user. The stored user is swapped with User.saveUser so each screen acts
 * as the right person. The comment screen is paused and resumed so that its first row is rebound
 * from the pictured comment to the newer plain one, and the picture block must then be hidden. The
 * test then replies to that comment from the reply screen and checks that the like list shows the
 * reader's nickname. The tall h1000dp screen gives the lists room to lay out rows.
 */
package com.zallero.eva.ui.activity.dynamic;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.server.Dynamics;
import standin.server.StandinServer;

/** Comment and like notices on my dynamic, and replying to a comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CommentActivityTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    @Test
    public void showsCommentsAndLikesOfMyDynamicAndReplies() {
        User planner = EvaTests.logIn(server, "13900001501", "abc12345");
        // One dynamic has a picture URL and one has none; the picture decides whether a comment
        // row shows its image block ll_iv.
        String pictured = Dynamics.addDynamic(planner.getId(), planner.getNickname(), "重疾险怎么选", "https://api.service.example/img/dynamic-1.jpg");
        String id = Dynamics.addDynamic(planner.getId(), planner.getNickname(), "医疗险怎么选");
        // Logging in as the reader makes the following comment come from the reader's session.
        User reader = EvaTests.logIn(server, "13900001502", "abc12345");
        comment(pictured, "等待期多久");

        // Switches the stored user back to the planner, so the notice list is loaded for the
        // author of both dynamics.
        User.saveUser(RuntimeEnvironment.getApplication(), planner);
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class).setup();
        CommentActivity comments = controller.get();
        RecyclerView list = comments.findViewById(R.id.rv_act);
        await(() -> list.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_iv).getVisibility());
        // Pausing keeps the activity and its row views, so after resume the same first row is
        // rebound to new data, which the ll_iv check then tests.
        controller.pause();

        // a newer comment on the post without pictures takes the recycled first row
        User.saveUser(RuntimeEnvironment.getApplication(), reader);
        DynamicNewActivity detail = comment(id, "请问保费多少");
        // The like is sent as the reader from the same detail screen; it later appears in the
        // planner's like list.
        detail.findViewById(R.id.ll_praiseadc).performClick();
        // The dynamic was created in this test, so a single like makes the server count exactly 1.
        await(() -> ((int) DynamicNewActivityTest.kept(id).get("praises")) == 1);
        User.saveUser(RuntimeEnvironment.getApplication(), planner);
        controller.resume();
        // Polls until the first row shows the newer comment, which puts it above the earlier one
        // on the pictured post.
        await(() -> "请问保费多少".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_contentict)).getText().toString()));
        // The rebound row must hide the picture block because this comment belongs to the dynamic
        // without pictures.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_iv).getVisibility());
        assertEquals(reader.getNickname(), ((TextView) list.getChildAt(0).findViewById(R.id.tv_nameict)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_answerdict).performClick();
        Intent answer = shadowOf(comments).getNextStartedActivity();
        CommentAnsweredActivity reply = Robolectric.buildActivity(CommentAnsweredActivity.class, answer).setup().get();
        ((EditText) reply.findViewById(R.id.editacs)).setText("年缴三千左右");
        reply.findViewById(R.id.tv_rtextbase).performClick();
        await(reply::isFinishing);
        // Index 1 because the reader's comment on this dynamic is index 0 and the reply is stored
        // after it.
        assertEquals("年缴三千左右", ((List<?>) DynamicNewActivityTest.kept(id).get("comments")).get(1));

        MyDynamicLikeListActivity likes = Robolectric.buildActivity(MyDynamicLikeListActivity.class).setup().get();
        RecyclerView likeList = likes.findViewById(R.id.recyclerView);
        await(() -> likeList.getChildCount() > 0);
        assertEquals(reader.getNickname(), ((TextView) likeList.getChildAt(0).findViewById(R.id.zan_name)).getText().toString());
    }

    /**
     * Opens a dynamic's detail as whichever user is currently stored, sends the text, and polls
     * until the server's kept comments include it. It returns the still-open activity so the
     * caller can also like from it.
     */
    private static DynamicNewActivity comment(String dynamicId, String text) {
        DynamicNewActivity detail = Robolectric.buildActivity(DynamicNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicNewActivity.class).putExtra("ACTIONID", dynamicId)).setup().get();
        ((EditText) detail.findViewById(R.id.et_sayadc)).setText(text);
        detail.findViewById(R.id.tv_sendadc).performClick();
        await(() -> ((List<?>) DynamicNewActivityTest.kept(dynamicId).get("comments")).contains(text));
        return detail;
    }
}
