/*
 * Opens a planner's page by anchorid and checks the loaded name, rating, first label and follower
 * count. It then follows and unfollows through the same button, checking the server after each
 * tap. From the page it opens the reviews screen and likes the first review. Two more tests check
 * that an unknown planner id produces an error toast and that the answers list shows a seeded
 * question with its free label.
 */
package com.zallero.eva.ui.activity.eva;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.adapter.UserEvaluateAdapter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Planners;
import standin.server.StandinServer;

/** A planner's page and answers, following from it and liking a review. */
@RunWith(RobolectricTestRunner.class)
public class PlannerHomeActivityTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    /**
     * Builds the page with the "anchorid" extra and runs it through setup, so the planner request
     * is already sent.
     */
    private PlannerHomeActivity open(String anchorid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerHomeActivity.class).putExtra("anchorid", anchorid);
        return Robolectric.buildActivity(PlannerHomeActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePlannerAndFollowsAndUnfollows() {
        User user = EvaTests.logIn(server, "13900000231", "abc12345");
        PlannerHomeActivity activity = open("30001");
        TextView name = activity.findViewById(R.id.tv_phname);
        await(() -> "林嘉怡".equals(name.getText().toString()));
        // These values come from the seeded planner and are read only after the name has loaded.
        assertEquals("4.9", ((TextView) activity.findViewById(R.id.tv_phprice)).getText().toString());
        assertEquals("少儿重疾", ((TextView) activity.findViewById(R.id.overlaycard_adapter_labelone)).getText().toString());
        assertEquals("156", ((TextView) activity.findViewById(R.id.tv_attention_num)).getText().toString());

        activity.findViewById(R.id.tv_attentionbase).performClick();
        await(() -> Planners.follows(user.getId(), "30001"));
        // The second tap waits until the button is clickable again, so the unfollow comes after
        // the follow has been answered.
        await(() -> activity.findViewById(R.id.tv_attentionbase).isClickable());
        activity.findViewById(R.id.tv_attentionbase).performClick();
        await(() -> !Planners.follows(user.getId(), "30001"));

        activity.findViewById(R.id.ll_uevaluationaphe).performClick();
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserEvaluateActivity.class.getName(), reviews.getComponent().getClassName());
        UserEvaluateActivity evaluate = Robolectric.buildActivity(UserEvaluateActivity.class, reviews).setup().get();
        RecyclerView list = evaluate.findViewById(R.id.rv_userevaluate);
        // Order matters: the adapter must first hold at least two reviews, then frame lets a
        // layout pass run, and only then is a child row present to tap.
        await(() -> list.getAdapter().getItemCount() >= 2 && frame() && list.getChildCount() >= 1);
        list.getChildAt(0).findViewById(R.id.ll_fabulous).performClick();
        // The like is checked in the adapter's data map, where the first review's thumsNum becomes
        // "4".
        await(() -> "4".equals(((UserEvaluateAdapter) list.getAdapter()).getData().get(0).get("thumsNum")));
    }

    @Test
    public void anUnknownPlannerIsReported() {
        // Id 39999 has no planner, and the page reports it by a toast carrying "3001".
        open("39999");
        EvaTests.awaitToast("3001");
    }

    @Test
    public void listsThePlannersAnswers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerAnswerActivity.class).putExtra("ANCHORID", "30001");
        RecyclerView list = Robolectric.buildActivity(PlannerAnswerActivity.class, intent).setup().get().findViewById(R.id.rv_answeralready);
        // Waits until the first row has its content view, after a layout pass, before reading it.
        await(() -> list.getChildCount() > 0 && frame() && list.getChildAt(0).findViewById(R.id.tv_contentaay) != null);
        assertEquals("孩子刚出生，先买重疾险还是医疗险？", ((TextView) list.getChildAt(0).findViewById(R.id.tv_contentaay)).getText().toString());
        // The seeded answer is shown as free.
        assertEquals("免费", ((TextView) list.getChildAt(0).findViewById(R.id.tv_freeorpay)).getText().toString());
    }

    /** Lets a frame pass, so the lists lay out what the answers brought. */
    static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }
}
