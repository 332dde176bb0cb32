/*
 * Drives a logged-in user's share of a planner's home page from start to end. The activity is
 * built with an anchor id, and the test waits for the planner's name to load. It then opens the
 * share dialog, picks its first item and reads the text inside the custom toast view.
 */
package com.example.lib_umeng_social_v6_4_2_5.util;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinServer;

/** Sharing a planner to WeChat through the share board; the result shows as a centred toast. */
@RunWith(RobolectricTestRunner.class)
public class UMShareControlTest {

    @Test
    public void sharesAPlannerToWeChat() {
        StandinServer server = EvaTests.start();
        EvaTests.logIn(server, "13900003101", "abc12345");
        // anchorid picks which planner the activity loads, and the name awaited below must be the
        // one the server holds for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerHomeActivity.class).putExtra("anchorid", "30001");
        PlannerHomeActivity home = Robolectric.buildActivity(PlannerHomeActivity.class, intent).setup().get();
        // The name is only bound after the HTTP answer reaches the main looper, so sharing waits
        // until it shows.
        await(() -> "林嘉怡".equals(((TextView) home.findViewById(R.id.tv_phname)).getText().toString()));
        home.findViewById(R.id.tv_sharebase).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "分享到".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Item 0 is the first share target in the dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        // The toast carries its own view, and the casts below require that view to be a ViewGroup
        // whose first child is the TextView with the result.
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("分享成功", ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString());
    }
}
