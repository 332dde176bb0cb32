/*
 * Opens CompanyListActivity, taps the second company, then opens CompanyInfoActivity with the
 * intent that tap started and taps its second planner. The lists fill from server answers that
 * come in asynchronously, so each await combines frame(), which advances the main looper, with a
 * check on the child count. A company name that the server does not know shows the empty tip
 * instead of a list.
 */
package com.zallero.eva.ui.activity.company;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Partner companies and their planners. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityTest {

    @Before
    public void setUp() {
        // Starts the server for the test; the return value is not needed here.
        EvaTests.start();
    }

    @Test
    public void opensACompanyAndOneOfItsPlanners() {
        CompanyListActivity companies = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        RecyclerView list = companies.findViewById(R.id.mRecycleview);
        // Waits until at least two rows are laid out, because the tap goes to the child at index
        // 1.
        await(() -> frame() && list.getChildCount() >= 2);
        list.getChildAt(1).performClick();
        Intent info = shadowOf(companies).getNextStartedActivity();
        // The second company row passes this name on as the "companyName" extra.
        assertEquals("安和保险", info.getStringExtra("companyName"));

        CompanyInfoActivity activity = Robolectric.buildActivity(CompanyInfoActivity.class, info).setup().get();
        RecyclerView planners = activity.findViewById(R.id.mRecycleview);
        await(() -> frame() && planners.getChildCount() >= 2);
        planners.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlannerHomeActivity.class.getName(), next.getComponent().getClassName());
        // The planner at index 1 opens PlannerHomeActivity with its id in "anchorid".
        assertEquals("30004", next.getStringExtra("anchorid"));
    }

    @Test
    public void aCompanyWithoutPlannersShowsTheEmptyTip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyInfoActivity.class).putExtra("companyName", "无此公司");
        CompanyInfoActivity activity = Robolectric.buildActivity(CompanyInfoActivity.class, intent).setup().get();
        // The server has no planners for this name, so the empty view becomes visible.
        await(() -> activity.findViewById(R.id.no_company_info).getVisibility() == View.VISIBLE);
    }

    /** Lets a frame pass, so the lists lay out what the answers brought. */
    static boolean frame() {
        // Advances the main looper clock by 20 ms and always returns true, so it can run first
        // inside an await condition joined with &&.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }
}
