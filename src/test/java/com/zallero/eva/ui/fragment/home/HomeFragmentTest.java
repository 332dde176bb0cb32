package com.zallero.eva.ui.fragment.home;

import static com.zallero.eva.ui.activity.user.AccountTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallero.eva.R;
import com.zallero.eva.ui.activity.discount.DisCountListActivity;
import com.zallero.eva.ui.activity.user.AccountTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The home page (job 19): banners, discount planners with their countdown, companies, handpicked planners, Q&A. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        AccountTests.start();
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
        await(() -> "限时特惠".equals(title.getText().toString()) && companies.getAdapter().getItemCount() == 3
                && handpicked.getAdapter().getItemCount() == 3 && discount.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, view.findViewById(R.id.cv_configurable_time).getVisibility());
        assertEquals(3, ((java.util.List<?>) ReflectionHelpers.getField(home, "bannerLists")).size());

        // The Q&A items come with a pull to refresh.
        ((SwipeRefreshLayout.OnRefreshListener) home).onRefresh();
        await(() -> questions.getAdapter().getItemCount() == 3);

        view.findViewById(R.id.tv_configurable_more).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisCountListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("限时特惠", next.getStringExtra("tittle"));
    }
}
