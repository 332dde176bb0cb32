/*
 * Covers the Q&A tab through real activities and fragments backed by StandinServer. Each test logs
 * in a freshly numbered user, so lists that should hold one item are not shared across tests. The
 * static ask and reply helpers are also used by SquareQuestionTest. They need a logged-in user,
 * and they return only once the screen finishes. ask gets the question id by looking up its
 * content, so each call needs distinct text. qaTab and row supply a hosted QA2Fragment and a bound
 * row view.
 */
package com.zallero.eva.ui.activity.qa;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Random;

import standin.server.Questions;
import standin.server.StandinServer;

/** The Q&A tab: browsing the square, asking, reading, answering, my Q&A. */
@RunWith(RobolectricTestRunner.class)
public class QAQuestionTest {

    /**
     * Reassigned in setUp, so every test starts with a new server.
     */
    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    private User logIn() {
        // Builds an 11-digit number: nextInt gives 0..89999998, so the suffix spans
        // 10000000..99999998. For example, 5 gives "13710000005". The random number gives every
        // call its own account.
        return EvaTests.logIn(server, "137" + (10000000 + new Random().nextInt(89999999)), "abc12345");
    }

    /** Asks through QuestionActivity and gives the id the stand-in keeps the question under. */
    public static long ask(String content) {
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        activity.findViewById(R.id.tv_submit).performClick();
        // Finishing is taken as the sign that the submit round-trip completed. Only then does the
        // server lookup by content find the question.
        await(activity::isFinishing);
        return Questions.idOf(content);
    }

    /** Answers through QuesAskDetailActivity's "回答" and ReplyActivity. */
    public static void reply(long questionId, String content) {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), QuesAskDetailActivity.class)
                .putExtra("QUESTION_ID", "" + questionId);
        QuesAskDetailActivity activity = Robolectric.buildActivity(QuesAskDetailActivity.class, detail).setup().get();
        // rl_ask opens ReplyActivity, whose Intent is taken from the shadow on the next line.
        activity.findViewById(R.id.rl_ask).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.et_content)).setText(content);
        reply.findViewById(R.id.tv_submit).performClick();
        await(reply::isFinishing);
    }

    private static FragmentActivity qaTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously. The looper idle then runs work the
        // fragment posted while starting.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QA2Fragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for unbound positions. Measuring and
        // laying out a 5000-pixel-tall list binds rows before the lookup.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void askingAFreeQuestionKeepsItOnTheServer() {
        logIn();
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.et_content);
        content.setText("太短");
        // Text as short as "太短" leaves submit disabled.
        assertFalse(activity.findViewById(R.id.tv_submit).isEnabled());
        content.setText("重疾险和医疗险应该先买哪一个？");
        // The question has 15 characters including the final full-width question mark, giving the
        // counter "15/200".
        assertEquals("15/200", ((TextView) activity.findViewById(R.id.tv_length)).getText().toString());
        activity.findViewById(R.id.tv_submit).performClick();
        awaitToast("提问成功");
        assertTrue(activity.isFinishing());
        // A positive id means the server kept the question. SquareQuestionTest shows -1 for
        // content it never received.
        assertTrue(Questions.idOf("重疾险和医疗险应该先买哪一个？") > 0);
    }

    @Test
    public void theSquareListsQuestionsWithTheirFirstAnswer() {
        logIn();
        long id = ask("广场上的问题：意外险每年要买多少保额？");
        reply(id, "建议按年收入的五到十倍配置保额。");
        FragmentActivity host = qaTab();
        RecyclerView list = host.findViewById(R.id.answered_recycle);
        await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        View first = row(list, 0).itemView;
        assertEquals("广场上的问题：意外险每年要买多少保额？", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("建议按年收入的五到十倍配置保额。", ((TextView) first.findViewById(R.id.tv_ask_content)).getText().toString());
        // With exactly one answer, the row reads "查看更多1个回答".
        assertEquals("查看更多1个回答", ((TextView) first.findViewById(R.id.tv_more)).getText().toString());
        first.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(QuesAskDetailActivity.class.getName(), started(detail));
        // The square passes the id as a String under QAChildFragment.QUESTION_ID.
        assertEquals("" + id, detail.getStringExtra(QAChildFragment.QUESTION_ID));
    }

    @Test
    public void theDetailListsAnswersAndAnsweringAddsOne() {
        logIn();
        long id = ask("详情页的问题：百万医疗险能报销门诊吗？");
        reply(id, "一般只报销住院和特殊门诊。");
        // Confirms the server kept the answer before the detail screen is checked.
        assertEquals(Collections.singletonList("一般只报销住院和特殊门诊。"), Questions.kept(id).get("answers"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuesAskDetailActivity.class)
                .putExtra("QUESTION_ID", "" + id).putExtra("content", "详情页的问题：百万医疗险能报销门诊吗？");
        QuesAskDetailActivity detail = Robolectric.buildActivity(QuesAskDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // The question is the header row, the answers follow it.
        await(() -> list.getAdapter().getItemCount() >= 2);
        // Position 1 because position 0 is the question header.
        View answer = row(list, 1).itemView;
        assertEquals("一般只报销住院和特殊门诊。", ((TextView) answer.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void myQAListsTheQuestionsIAsked() {
        logIn();
        ask("我的问答：年金险适合哪些人购买？");
        MyQuesAskActivity mine = Robolectric.buildActivity(MyQuesAskActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // The user is new, so their list holds only the question asked just above.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("我的问答：年金险适合哪些人购买？", ((TextView) row(list, 0).itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void anUnknownQuestionAndAGuestAreHandled() {
        // 999999 is an id no test creates. The server's error code then appears raw in a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuesAskDetailActivity.class).putExtra("QUESTION_ID", "999999");
        Robolectric.buildActivity(QuesAskDetailActivity.class, intent).setup();
        awaitToast("5001");
        // Clearing the user makes the ask button route a guest to LoginActivity instead of the
        // question screen.
        User.clearUser(RuntimeEnvironment.getApplication());
        FragmentActivity host = qaTab();
        host.findViewById(R.id.iv_tiwen).performClick();
        assertEquals(LoginActivity.class.getName(), started(shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void myQAFooterGoesOnceAQuestionIsAsked() {
        logIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QAChildMy2Fragment mine = new QAChildMy2Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        RecyclerView list = host.findViewById(R.id.answered_recycle);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // An empty "my Q&A" list shows one footer. Waiting for it proves the first load finished
        // before a question is added.
        await(() -> adapter.getFooterLayoutCount() == 1);
        ask("我的提问：两全险到期能拿回多少？");
        // Calls onRefresh directly to reload the list after the new question exists.
        mine.onRefresh();
        await(() -> {
            // Rows bind lazily, so every poll re-measures and re-lays out before reading the last
            // child.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 5000);
            View last = list.getChildAt(list.getChildCount() - 1);
            // Success needs one data item plus the "没有更多数据了" end view as the last child. The next
            // assert checks that the footer was removed.
            return adapter.getData().size() == 1 && last instanceof TextView
                    && "没有更多数据了".equals(((TextView) last).getText().toString());
        });
        assertEquals(0, adapter.getFooterLayoutCount());
    }
}
