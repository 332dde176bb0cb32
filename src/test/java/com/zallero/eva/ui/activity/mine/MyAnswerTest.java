/*
 * Robolectric check that a question one user asks can be answered by another user from the
 * received list of MyAnswerActivity. QAQuestionTest.ask posts the question as the first account,
 * and a second logIn makes a different account current. The row click's Intent is passed unchanged
 * into ReceiveDetailActivity, so the list and the detail are linked only by the "ID" extra. The
 * test first sends a short answer that must be refused, then a longer one through a confirm
 * dialog, and ends by reading the answers kept by StandinServer through Questions.kept.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.qa.QAQuestionTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Random;

import standin.server.Questions;
import standin.server.StandinServer;

/** Answering the questions put to me, as a planner. */
@RunWith(RobolectricTestRunner.class)
public class MyAnswerTest {

    /**
     * A new server is started before each test by setUp, so no question or account carries over
     * between tests.
     */
    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    private void logIn() {
        // The suffix is 10000000 plus a number from 0 to 89999998, so it always has eight digits,
        // for example 10000000 + 5 gives "13110000005"; two calls almost surely give different
        // phones and so different users.
        EvaTests.logIn(server, "131" + (10000000 + new Random().nextInt(89999999)), "abc12345");
    }

    @Test
    public void aReceivedQuestionIsAnsweredFromItsDetail() {
        logIn();
        String content = "收到的问题：少儿重疾险保到多少岁好？";
        long id = QAQuestionTest.ask(content);
        // The second logIn replaces the asker as current user, so the activity below loads the
        // received questions of someone other than the asker.
        logIn();

        MyAnswerActivity mine = Robolectric.buildActivity(MyAnswerActivity.class).setup().get();
        // Runs the main-looper work that setup posted, before waiting on the list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView received = mine.findViewById(R.id.receiveRecycler);
        await(() -> received.getAdapter().getItemCount() >= 1 && received.getChildCount() >= 1);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder,
        // so the list is measured and laid out on a 1080 by 5000 area first.
        received.measure(0, 0);
        received.layout(0, 0, 1080, 5000);
        View question = received.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(content, ((TextView) question.findViewById(R.id.questionContent3Tv)).getText().toString());
        assertEquals("抢答题", ((TextView) question.findViewById(R.id.questionStatusTv)).getText().toString());
        question.performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        // The detail screen is opened only through this extra, so it must equal the id returned by
        // ask.
        assertEquals(id, intent.getLongExtra("ID", -1));

        ReceiveDetailActivity detail = Robolectric.buildActivity(ReceiveDetailActivity.class, intent).setup().get();
        TextView shown = detail.findViewById(R.id.detailQuestionContentTv);
        await(() -> content.equals(shown.getText().toString()));
        EditText answer = detail.findViewById(R.id.answerContentEt);
        answer.setText("保到七十岁");
        detail.findViewById(R.id.commitTv).performClick();
        // The first answer has 5 characters, which is fewer than the 10 the screen requires, so it
        // is refused with this toast and nothing is sent.
        awaitToast("答案不能少于10个字");
        answer.setText("建议保到七十岁，兼顾保费和保障期。");
        // This text passes the length check, so the click opens a confirm AlertDialog whose
        // positive button sends the answer.
        detail.findViewById(R.id.commitTv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("提交成功");
        // Exactly one answer must be kept, with the text as typed, so the refused short answer
        // left no record.
        assertEquals(Collections.singletonList("建议保到七十岁，兼顾保费和保障期。"), Questions.kept(id).get("answers"));
    }
}
