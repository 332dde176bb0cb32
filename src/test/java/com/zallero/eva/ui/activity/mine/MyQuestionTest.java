/*
 * Robolectric checks of MyQuestionActivity for questions a user asked, onlooked or followed, using
 * several accounts on one server. In the first test the asker adopts a planner's answer through
 * AnsweredActivity; the adoption fails without coins and succeeds once 10 coins are added, and the
 * answer is then rated. In the second a third user onlooks and follows a question over HTTP, sees
 * it on the onlooked and followed tabs, and cancels the follow with a touch. The row helper
 * measures and lays out a list before it reads a holder, and results are checked in Coins and in
 * Questions.kept.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.qa.QAQuestionTest;
import com.zallero.eva.ui.activity.square.QADetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import standin.server.Coins;
import standin.server.Questions;
import standin.server.StandinServer;

/**
 * Managing the questions I asked: adopting an answer and rating it; the onlooked and followed tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionTest {

    /**
     * A new server is started before each test by setUp.
     */
    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    private User logIn() {
        // The eight-digit random suffix makes each call almost surely a new account; the last one
        // logged in is the current user.
        return EvaTests.logIn(server, "133" + (10000000 + new Random().nextInt(89999999)), "abc12345");
    }

    /**
     * findViewHolderForAdapterPosition gives null for an unbound position, so pending main-looper
     * work is run and the list is laid out on a 1080 by 5000 area before the holder is read.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void adoptingAnAnswerPaysTheRewardAndItCanBeRated() {
        User asker = logIn();
        long id = QAQuestionTest.ask("采纳的问题：社保和商业保险怎么搭配？");
        // The planner logs in after the question is asked, so the reply comes from a different
        // account.
        User planner = logIn();
        QAQuestionTest.reply(id, "社保打底，商业保险补充大病和意外。");
        // Restores the asker as current user, so MyQuestionActivity lists the asker's questions.
        User.saveUser(RuntimeEnvironment.getApplication(), asker);

        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView asked = mine.findViewById(R.id.askedRecycleView);
        await(() -> asked.getAdapter().getItemCount() >= 1 && asked.getChildCount() >= 1);
        View question = row(asked, 0);
        // A question with an answer not yet adopted shows "待采纳".
        assertEquals("待采纳", ((TextView) question.findViewById(R.id.questionStatus3Tv)).getText().toString());
        question.performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        // The answered screen is opened through the "questionId" extra.
        assertEquals(id, intent.getLongExtra("questionId", -1));

        AnsweredActivity detail = Robolectric.buildActivity(AnsweredActivity.class, intent).setup().get();
        RecyclerView answers = detail.findViewById(R.id.waitAdoptRv);
        await(() -> ((BaseQuickAdapter) answers.getAdapter()).getData().size() == 1);
        // The first adoption is confirmed in the dialog while the asker has no coins.
        row(answers, 0).findViewById(R.id.adoptTv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reward is 10 coins and the asker has none yet.
        awaitToast("2001");
        // With 10 coins added, the same adoption is tried again and can pay the reward.
        Coins.add(asker.getId(), 10);
        row(answers, 0).findViewById(R.id.adoptTv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The 10 coins move from the asker to the planner: the planner ends with 10 and the asker
        // with 0.
        await(() -> Coins.balance(planner.getId()) == 10);
        assertEquals(0, Coins.balance(asker.getId()));

        ViewGroup stars = detail.findViewById(R.id.detailRatingBar);
        // The fourth star is clicked; the kept answer below ends with score 8.0.
        stars.getChildAt(3).performClick();
        detail.findViewById(R.id.commitEvaluateTv).performClick();
        awaitToast("评价成功");
        // One answer is kept, marked "(adopted)" with the score 8.0 after its text.
        assertEquals(Collections.singletonList("社保打底，商业保险补充大病和意外。 (adopted) 8.0"), Questions.kept(id).get("answers"));
    }

    @Test
    public void onlookedAndFollowedQuestionsShowAndAFollowIsCancelled() throws Exception {
        // The asker, the planner and the onlooking user are three separate logins; only the last
        // stays current.
        logIn();
        String content = "关注的问题：意外险和医疗险重复吗？";
        long id = QAQuestionTest.ask(content);
        User planner = logIn();
        QAQuestionTest.reply(id, "不重复，意外险还保身故伤残。");
        // As the user would have done on the question's pages: onlook it, then follow it.
        User user = logIn();
        // The 10 coins pay the onlooker price given in the next call.
        Coins.add(user.getId(), 10);
        call("/question/onlookerpay?onlookerPrice=10&questionId=" + id, user);
        call("/question/concernQuestion?questionId=" + id, user);

        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        // The first tab's list holds the questions the user onlooked.
        RecyclerView watched = mine.findViewById(R.id.watchedRecycleView);
        await(() -> ((BaseQuickAdapter) watched.getAdapter()).getData().size() == 1);
        View onlooked = row(watched, 0);
        assertEquals(content, ((TextView) onlooked.findViewById(R.id.questionContent1Tv)).getText().toString());
        // The row shows the nickname of the planner who replied.
        assertEquals(planner.getNickname(), ((TextView) onlooked.findViewById(R.id.plannerName1Tv)).getText().toString());
        onlooked.performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(QADetailActivity.class.getName(), detail.getComponent().getClassName());
        // The onlooked row opens QADetailActivity with the id in "QUESTION_ID".
        assertEquals(id, detail.getLongExtra("QUESTION_ID", -1));

        ((ViewPager) mine.findViewById(R.id.myQaViewpager)).setCurrentItem(2);
        // Reached after the pager moves to its third page, index 2.
        RecyclerView followed = mine.findViewById(R.id.concernRecycleView);
        await(() -> ((BaseQuickAdapter) followed.getAdapter()).getData().size() == 1);
        View row = row(followed, 0);
        assertEquals(content, ((TextView) row.findViewById(R.id.questionContent2Tv)).getText().toString());
        // The followed row shows the question's status, still "待采纳" since no answer was adopted.
        assertEquals("待采纳", ((TextView) row.findViewById(R.id.onLookTv)).getText().toString());
        View cancel = row.findViewById(R.id.cancelConcernTv);
        // The touch point is 2 pixels inside the cancel button's top-left corner. x uses only the
        // button's left edge, which takes the row to start at the list's left, and y adds the
        // row's top so it is in list coordinates.
        float x = cancel.getLeft() + 2;
        float y = row.getTop() + cancel.getTop() + 2;
        // A DOWN and an UP at the same point, 10 ms apart, make a tap that goes through the list's
        // touch handling.
        followed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        followed.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Cancelling the follow must empty the question's followers on the server and then the
        // followed tab.
        await(() -> ((List<?>) Questions.kept(id).get("followers")).isEmpty());
        await(() -> ((BaseQuickAdapter) followed.getAdapter()).getData().isEmpty());
        // Only the follow is undone; the user stays the question's single onlooker.
        assertEquals(Collections.singletonList(user.getId()), Questions.kept(id).get("onlookers"));
    }

    /** Calls a question path of the stand-in as the user, as the question's own pages would. */
    private static void call(String pathAndQuery, User user) throws Exception {
        // The request carries the user's access token in Authorization, and the body must contain
        // the quoted "0000", or the assertion fails.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.qa-app.example" + pathAndQuery).openConnection();
        c.setRequestProperty("Authorization", user.getAccessToken());
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"0000\""));
        }
    }
}
