/*
 * Covers ConsultCompleteActivity, which bills a finished consultation, lets the user follow the
 * planner and takes a three-part rating with text, and SuggestionActivity, which sends a
 * suggestion. The finish helper adds coins, opens a consultation on the server with planner 30006
 * and launches the screen with a 150-second time. Each test then checks what the server recorded
 * through Consults, Coins and Planners. Incomplete ratings and suggestions that are too short are
 * refused with a toast, and nothing is saved.
 */
package com.zallero.eva.ui.activity.consult;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import standin.server.Coins;
import standin.server.Consults;
import standin.server.Planners;
import standin.server.StandinServer;

/** Finishing a consultation: the bill, the rating and a suggestion. */
@RunWith(RobolectricTestRunner.class)
public class ConsultCompleteActivityTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    /**
     * Gives the user 100 coins, then launches with "time" 150 and waits until the planner's name
     * has loaded, which shows the bill has come back from the server.
     */
    private ConsultCompleteActivity finish(User user) {
        Coins.add(user.getId(), 100);
        String advisoryId = Consults.open(user.getId(), "30006");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultCompleteActivity.class)
                .putExtra("advisoryId", advisoryId).putExtra("time", 150L);
        ConsultCompleteActivity activity = Robolectric.buildActivity(ConsultCompleteActivity.class, intent).setup().get();
        await(() -> "周晨".equals(((TextView) activity.findViewById(R.id.tv_name)).getText().toString()));
        return activity;
    }

    /**
     * Clicks the star at index stars - 1 of the rating group, so stars runs from 1 to the number
     * of stars; 0 or a value above that gives a null child.
     */
    private static void rate(ConsultCompleteActivity activity, int id, int stars) {
        ((ViewGroup) activity.findViewById(id)).getChildAt(stars - 1).performClick();
    }

    @Test
    public void billsTheMinutesThenTakesARatingAndASuggestion() {
        User user = EvaTests.logIn(server, "13900002801", "abc12345");
        ConsultCompleteActivity activity = finish(user);
        // 150 seconds round up to 3 minutes, billed at 75 in total (25 a minute), so the balance
        // goes from 100 to 25.
        assertEquals("75", ((TextView) activity.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_length_time)).getText().toString());
        assertEquals(25, Coins.balance(user.getId()));
        // Following is sent to the server, confirmed by a toast, and relabels the button.
        activity.findViewById(R.id.cbx_attention).performClick();
        EvaTests.awaitToast("关注成功");
        assertTrue(Planners.follows(user.getId(), "30006"));
        assertEquals("已关注", ((TextView) activity.findViewById(R.id.cbx_attention)).getText().toString());

        activity.findViewById(R.id.imv_suggest).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class, next).setup().get();
        ((EditText) suggestion.findViewById(R.id.edt_evaluation_content)).setText("希望视频咨询可以预约固定的时间段");
        suggestion.findViewById(R.id.toolbar_right_text).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "感谢您对BIBO的支持".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The text of the suggestion is stored on the server exactly as typed.
        assertEquals("[希望视频咨询可以预约固定的时间段]", Consults.suggestions(user.getId()).toString());

        rate(activity, R.id.ratingbar_see, 5);
        rate(activity, R.id.ratingbar_service, 4);
        rate(activity, R.id.ratingbar_answer, 4);
        ((EditText) activity.findViewById(R.id.edt_evaluation_content)).setText("讲解很清楚");
        activity.findViewById(R.id.toolbar_right_text).performClick();
        // Submitting a full rating starts AppraiseSuccessActivity, and the server keeps the three
        // marks and the text joined here in order.
        assertEquals(AppraiseSuccessActivity.class.getName(), EvaTests.started(EvaTests.awaitStarted(activity)));
        Map<String, String> kept = Consults.advisory(activity.getIntent().getStringExtra("advisoryId"));
        assertEquals("5|4|4|讲解很清楚", kept.get("seeMark") + "|" + kept.get("serviceMark") + "|" + kept.get("answerMark") + "|" + kept.get("markContent"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesAnUnfinishedRatingAndAShortSuggestion() {
        User user = EvaTests.logIn(server, "13900002802", "abc12345");
        ConsultCompleteActivity activity = finish(user);
        // Only one of the three ratings is set, so submitting is refused and no seeMark is stored.
        rate(activity, R.id.ratingbar_see, 3);
        activity.findViewById(R.id.toolbar_right_text).performClick();
        EvaTests.awaitToast("未完成评价,请评价");
        assertEquals(null, Consults.advisory(activity.getIntent().getStringExtra("advisoryId")).get("seeMark"));

        // Opened without an intent, since a suggestion needs no consultation.
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        ((EditText) suggestion.findViewById(R.id.edt_evaluation_content)).setText("太贵了");
        suggestion.findViewById(R.id.toolbar_right_text).performClick();
        // Three characters are below the 10-character minimum, so nothing is sent.
        EvaTests.awaitToast("意见内容不少于10个字");
        assertTrue(Consults.suggestions(user.getId()).isEmpty());
    }
}
