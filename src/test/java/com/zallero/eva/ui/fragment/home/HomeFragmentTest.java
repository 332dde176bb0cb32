/*
 * Hosts HomeFragment and waits for every section to fill from the server. Two users then ask and
 * answer two questions through QAQuestionTest, and the fragment's refresh is called directly. The
 * Q&A list must then show them newest first, and its second item must open QADetailActivity with
 * the matching answer. Finally the discount section's more link must open DisCountListActivity
 * with the section's title.
 */
package com.zallero.eva.ui.fragment.home;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.discount.DisCountListActivity;
import com.zallero.eva.ui.activity.qa.QAQuestionTest;
import com.zallero.eva.ui.activity.square.QADetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandinServer;

/**
 * The home page: banners, discount planners with their countdown, companies (pictures), handpicked
 * planners, Q&A and a Q&A item's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private StandinServer server;

    @Before
    public void setUp() {
        // Reassigned before each test; the logins below use it.
        server = EvaTests.start();
    }

    @Test
    public void showsEverySectionAndOpensTheDiscountList() {
        // Hosted as HomeActivity's tab 0 does, in a plain AppCompatActivity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View view = home.getView();
        TextView title = view.findViewById(R.id.tv_configurable_title);
        RecyclerView discount = view.findViewById(R.id.rv_home_configurable);
        RecyclerView companies = view.findViewById(R.id.rv_company_list);
        RecyclerView handpicked = view.findViewById(R.id.rv_home_choice_anthor);
        RecyclerView questions = view.findViewById(R.id.homeQaSquareRv);
        // A single await covers the section title and a count of three in each of the three lists.
        await(() -> "限时特惠".equals(title.getText().toString()) && companies.getAdapter().getItemCount() == 3
                && handpicked.getAdapter().getItemCount() == 3 && discount.getAdapter().getItemCount() == 3);
        // The countdown card of the discount section is shown.
        assertEquals(View.VISIBLE, view.findViewById(R.id.cv_configurable_time).getVisibility());
        // The company rows are pictures only; the seeded pictures answer.
        await(() -> companies.getChildCount() > 0
                && ((ImageView) companies.getChildAt(0).findViewById(R.id.imv_item_home_company_list)).getDrawable() != null);
        // The banner count is read from the field by reflection.
        assertEquals(3, ((java.util.List<?>) ReflectionHelpers.getField(home, "bannerLists")).size());
        // The three Q&A items are shown on first open, without a pull to refresh.
        await(() -> questions.getAdapter().getItemCount() == 3 && questions.getChildCount() > 0);

        // A pull to refresh brings the newest: the first three answered, newest first; the
        // second is the older of two questions asked and answered in the app.
        EvaTests.logIn(server, "13600001901", "abc12345");
        // ask returns the question's id. The second ask makes the newer question.
        long id = QAQuestionTest.ask("首页的问题：意外险和医疗险能一起买吗？");
        long newer = QAQuestionTest.ask("首页的问题：重疾险要买多少保额？");
        // A second user answers both, the newer question first.
        EvaTests.logIn(server, "13600001902", "abc12345");
        QAQuestionTest.reply(newer, "保额一般为年收入的三到五倍。");
        QAQuestionTest.reply(id, "可以一起买，两者保障不同，互为补充。");
        ((SwipeRefreshLayout.OnRefreshListener) home).onRefresh();
        await(() -> {
            // The list is measured and laid out by hand on each poll so rows for the refreshed
            // items exist. measure(0, 0) passes UNSPECIFIED specs of size 0.
            questions.measure(0, 0);
            questions.layout(0, 0, 1080, 5000);
            return questions.getAdapter().getItemCount() == 3 && "首页的问题：重疾险要买多少保额？".equals(
                    ((TextView) questions.getChildAt(0).findViewById(R.id.questionContent)).getText().toString());
        });
        // Position 1 holds the older question, id, since position 0 must be newer.
        questions.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent toDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(QADetailActivity.class.getName(), toDetail.getComponent().getClassName());
        QADetailActivity detail = Robolectric.buildActivity(QADetailActivity.class, toDetail).setup().get();
        RecyclerView answers = detail.findViewById(R.id.qadetailAnswerRecycle);
        // Exactly one answer, laid out as one row.
        await(() -> answers.getAdapter().getItemCount() == 1 && answers.getChildCount() == 1);
        assertEquals("可以一起买，两者保障不同，互为补充。", ((TextView) answers.getChildAt(0).findViewById(R.id.answerContentTv)).getText().toString());
        assertEquals(View.VISIBLE, answers.getChildAt(0).findViewById(R.id.answerContentTv).getVisibility());

        view.findViewById(R.id.tv_configurable_more).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisCountListActivity.class.getName(), next.getComponent().getClassName());
        // The extra key is spelled "tittle", as the activity reads it.
        assertEquals("限时特惠", next.getStringExtra("tittle"));
    }
}
