/*
 * Exercises paid questions under Robolectric against StandinServer. It covers asking a chosen
 * planner with price limits, paying coins to reveal an answer, following an unanswered question,
 * and rejecting a non-integer price. Questions are created with QAQuestionTest.ask and answered
 * with QAQuestionTest.reply. Successive logIn calls switch to new random users, so one question
 * can be asked, answered and paid for by different accounts. The Questions and Coins helpers read
 * or set server state directly to check the results.
 */
package com.zallero.eva.ui.activity.square;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.qa.QAQuestionTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;
import java.util.Random;

import standin.server.Coins;
import standin.server.Planners;
import standin.server.Questions;
import standin.server.StandinServer;

/**
 * Asking a paid question, of everyone or of a chosen planner; paying to read its answers; following
 * a waiting one.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareQuestionTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    private User logIn() {
        // Same numbering as QAQuestionTest with a "135" prefix, giving an 11-digit, per-call
        // random account.
        return EvaTests.logIn(server, "135" + (10000000 + new Random().nextInt(89999999)), "abc12345");
    }

    private static View row(RecyclerView list, int position) {
        // Idles the main looper first so adapter updates posted after a load are applied before
        // the layout pass binds rows.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void askingAChosenPlannerChecksThePriceAndKeepsTheQuestion() {
        User user = logIn();
        // Following 30002 is what puts exactly one planner in the "mine" list awaited below.
        Planners.setFollow(user.getId(), "30002", true);
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
        ask.findViewById(R.id.ask_master_select_text).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivity();
        QASelectMasterActivity select = Robolectric.buildActivity(QASelectMasterActivity.class, pick).setup().get();
        select.findViewById(R.id.select_mine_ll).performClick();
        RecyclerView planners = select.findViewById(R.id.my_master_list);
        await(() -> planners.getAdapter().getItemCount() == 1);
        row(planners, 0).performClick();
        // Picking a row finishes the selector. Its result is then fed back to ask by hand.
        assertTrue(select.isFinishing());
        shadowOf(ask).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("王志远", ((TextView) ask.findViewById(R.id.ask_master_select_text)).getText().toString());

        String content = "我四十岁了，还能买定期寿险吗？";
        ((EditText) ask.findViewById(R.id.ask_content_et)).setText(content);
        EditText price = ask.findViewById(R.id.ask_price_et);
        // Walks the price limits: 5 is below 10 and refused, 1001 is above 1000 and refused, 50 is
        // accepted. The bounds 10 and 1000 themselves are not tried.
        price.setText("5");
        ask.findViewById(R.id.toolbar_right_text).performClick();
        awaitToast("提问价格不能少于10V币");
        price.setText("1001");
        ask.findViewById(R.id.toolbar_right_text).performClick();
        awaitToast("提问价格不能大于1000V币");
        price.setText("50");
        ask.findViewById(R.id.toolbar_right_text).performClick();
        awaitToast("提问成功");
        Map<String, Object> kept = Questions.kept(Questions.idOf(content));
        // A question to a chosen planner is kept with questionType "2" and that planner's id.
        assertEquals("2", kept.get("questionType"));
        assertEquals("30002", kept.get("financialPlannerId"));
        // assertEquals boxes 50 as Integer, so the kept value must be an Integer, not a Long.
        assertEquals(50, kept.get("rewardPrice"));
    }

    @Test
    public void payingTenCoinsRevealsTheAnswerAndATooSmallBalanceIsRefused() {
        logIn();
        // One user asks and a second answers, so the payers below are neither asker nor answerer.
        long id = QAQuestionTest.ask("围观的问题：保单可以贷款吗？利息多少？");
        logIn();
        QAQuestionTest.reply(id, "大多数寿险保单可以申请保单贷款。");

        User poor = logIn();
        // Five coins is below the ten the answer costs. The refusal shows the server code as a
        // toast and leaves the balance at 5.
        Coins.add(poor.getId(), 5);
        QADetailActivity detail = open(id);
        payFor(detail);
        awaitToast("2001");
        assertEquals(5, Coins.balance(poor.getId()));

        User onlooker = logIn();
        Coins.add(onlooker.getId(), 15);
        detail = open(id);
        payFor(detail);
        // 15 - 10 = 5, which confirms exactly ten coins were taken.
        await(() -> Coins.balance(onlooker.getId()) == 5);
        RecyclerView answers = detail.findViewById(R.id.qadetailAnswerRecycle);
        await(() -> row(answers, 0).findViewById(R.id.answerContentTv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(answers, 0).findViewById(R.id.watchTv).getVisibility());
        assertEquals("大多数寿险保单可以申请保单贷款。", ((TextView) row(answers, 0).findViewById(R.id.answerContentTv)).getText().toString());
        // Only the paying user is listed. The refused user was never added.
        assertEquals(Collections.singletonList(onlooker.getId()), Questions.kept(id).get("onlookers"));
    }

    @Test
    public void aQuestionAskedInTheAppWaitsInTheSquareAndIsFollowed() {
        User user = logIn();
        long id = QAQuestionTest.ask("待回答的问题：灵活就业人员怎么买保险？");
        QASquareActivity square = Robolectric.buildActivity(QASquareActivity.class).setup().get();
        RecyclerView waiting = square.findViewById(R.id.unAnsweredRecycle);
        await(() -> waiting.getAdapter().getItemCount() > 0);
        assertEquals("待回答的问题：灵活就业人员怎么买保险？", ((TextView) row(waiting, 0).findViewById(R.id.questionContentTv)).getText().toString());
        row(waiting, 0).findViewById(R.id.followTv).performClick();
        await(() -> "已关注".equals(((TextView) row(waiting, 0).findViewById(R.id.followTv)).getText().toString()));
        assertEquals(Collections.singletonList(user.getId()), Questions.kept(id).get("followers"));
    }

    private static QADetailActivity open(long id) {
        // Here QUESTION_ID is passed as a long extra, unlike the String used for
        // QuesAskDetailActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QADetailActivity.class).putExtra("QUESTION_ID", id);
        QADetailActivity detail = Robolectric.buildActivity(QADetailActivity.class, intent).setup().get();
        TextView question = detail.findViewById(R.id.questionDetailTv);
        // Waits for the question text so the answer rows come from a finished load.
        await(() -> question.getText().length() > 0);
        return detail;
    }

    /** Taps the answer's "需要支付才能看" and confirms the payment dialog. */
    private static void payFor(QADetailActivity detail) {
        RecyclerView answers = detail.findViewById(R.id.qadetailAnswerRecycle);
        View answer = row(answers, 0);
        // The answer must still be hidden before paying. Otherwise the reveal check proves
        // nothing.
        assertEquals(View.GONE, answer.findViewById(R.id.answerContentTv).getVisibility());
        answer.findViewById(R.id.watchTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
    }

    @Test
    public void aDecimalPriceIsRefusedInsteadOfCrashing() {
        logIn();
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
        ((EditText) ask.findViewById(R.id.ask_content_et)).setText("小数价格的问题：意外险能保猝死吗？");
        ((EditText) ask.findViewById(R.id.ask_price_et)).setText("10.5");
        ask.findViewById(R.id.toolbar_right_text).performClick();
        awaitToast("提问价格必须为整数");
        // -1 shows nothing reached the server for a decimal price.
        assertEquals(-1, Questions.idOf("小数价格的问题：意外险能保猝死吗？"));
    }
}
