/*
 * Each test opens a dynamic by its ACTIONID extra and checks what the server keeps after each tap,
 * reading it through the helpers kept and text. The first test comments, likes and collects on a
 * seeded dynamic as a reader, and the delete block stays invisible to a reader. The second test
 * makes the user the author, deletes through the confirmation dialog, and expects the error layout
 * both on the same screen and on a fresh open. The third test shows that a spaces-only comment
 * changes nothing on the server.
 */
package com.zallero.eva.ui.activity.dynamic;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.server.Collected;
import standin.server.Dynamics;
import standin.server.StandinServer;

/** Viewing a dynamic: comment, like, collect, and deleting one's own (then it answers 6666). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DynamicNewActivityTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    /**
     * Linear search of the server's kept dynamics by id; it returns null once the dynamic is
     * removed, which is how the delete test sees it gone.
     */
    static Map<String, Object> kept(String id) {
        for (Map<String, Object> d : Dynamics.kept()) {
            if (d.get("id").equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** The text of a view of the screen (the dynamic itself is the comment list's header), "" before it is laid out. */
    static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Builds the detail screen for a dynamic id and runs it through setup, so the load request is
     * already sent when this returns.
     */
    private DynamicNewActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicNewActivity.class).putExtra("ACTIONID", id);
        return Robolectric.buildActivity(DynamicNewActivity.class, intent).setup().get();
    }

    @Test
    public void commentsLikesAndCollects() {
        User user = EvaTests.logIn(server, "13900001201", "abc12345");
        // Dynamic "1" is seeded and not by this user, so the delete area stays INVISIBLE once the
        // author name has loaded.
        DynamicNewActivity activity = open("1");
        await(() -> "林嘉怡".equals(text(activity, R.id.tv_nameidwe)));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_delidwe).getVisibility());

        ((EditText) activity.findViewById(R.id.et_sayadc)).setText("写得很清楚");
        activity.findViewById(R.id.tv_sendadc).performClick();
        await(() -> ((List<?>) kept("1").get("comments")).contains("写得很清楚"));
        // The comment is first awaited on the server and then in the screen's comment text view.
        await(() -> "写得很清楚".equals(text(activity, R.id.tv_evaluateado)));

        activity.findViewById(R.id.ll_praiseadc).performClick();
        // One tap lifts the server's praise count to 13, and the on-screen counter then begins
        // with 13.
        await(() -> ((int) kept("1").get("praises")) == 13);
        await(() -> text(activity, R.id.tv_znumidwe).startsWith("13"));

        activity.findViewById(R.id.ll_collection).performClick();
        // Polls the server's collection record for this user, dynamic "1" and type "1".
        await(() -> Collected.isCollected(user.getId(), "1", "1"));
    }

    @Test
    public void authorDeletesOwnDynamicThenItShowsAsGone() {
        User user = EvaTests.logIn(server, "13843000001", "abc12345");
        // The dynamic is created with this user as author, so the delete area turns VISIBLE.
        String id = Dynamics.addDynamic(user.getId(), user.getNickname(), "要删除的动态");
        DynamicNewActivity activity = open(id);
        // The null check is needed because the header holding ll_delidwe may not be laid out on
        // early polls.
        await(() -> activity.findViewById(R.id.ll_delidwe) != null
                && activity.findViewById(R.id.ll_delidwe).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.ll_delidwe).performClick();
        // The delete tap opens a confirmation dialog, and only its button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delddt).performClick();
        await(() -> kept(id) == null);
        // The reload after the delete gets 6666: the screen shows its empty/error layout.
        await(() -> activity.findViewById(R.id.ll_emptyerror).getVisibility() == View.VISIBLE);
        // The normal content layout is hidden while the error layout shows.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_normaladw).getVisibility());

        // A fresh open of the deleted id goes straight to the error layout.
        DynamicNewActivity again = open(id);
        await(() -> again.findViewById(R.id.ll_emptyerror).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCommentOfOnlySpacesIsNotSent() {
        EvaTests.logIn(server, "13900001201", "abc12345");
        DynamicNewActivity activity = open("1");
        await(() -> "林嘉怡".equals(text(activity, R.id.tv_nameidwe)));
        // Records the count first, so the equality afterwards proves no comment was stored.
        int before = ((List<?>) kept("1").get("comments")).size();
        ((EditText) activity.findViewById(R.id.et_sayadc)).setText("   ");
        activity.findViewById(R.id.tv_sendadc).performClick();
        // A text of only spaces is refused on the client with a toast, and no request adds a
        // comment.
        EvaTests.awaitToast("请输入评论的内容");
        assertEquals(before, ((List<?>) kept("1").get("comments")).size());
    }
}
