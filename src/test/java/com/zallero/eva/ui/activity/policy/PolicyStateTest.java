/*
 * Drives the record-a-policy flow end to end under Robolectric. It logs in against StandinServer,
 * then hops from PolicyStateActivity to PolicyAddActivity, PolicyPlannerListActivity and the image
 * picker. Activities are never really launched: each hop pops the Intent the shadow recorded,
 * builds the next activity from it, and hands results back with receiveResult. After submitting,
 * openFirstRecord reads the record back twice, once while pending and once after Policies.review
 * rejects it, because each call builds fresh screens.
 */
package com.zallero.eva.ui.activity.policy;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static com.zallero.eva.ui.activity.planner.enter.PlannerEnterTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.fragment.policy.UserAllPolicyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.Planners;
import standin.server.Policies;
import standin.server.StandinServer;

/**
 * The user records a purchased policy with photos, sees it in review, and resubmits a rejected one.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyStateTest {

    @Test
    public void recordsAPolicyWithTwoPhotosAndShowsItsReview() throws Exception {
        StandinServer server = EvaTests.start();
        User user = EvaTests.logIn(server, "13865000001", "abc12345");
        // Sets up the followed planner for the planner-list step below, which waits for exactly
        // one row and then expects that row's name on tv_planner.
        Planners.setFollow(user.getId(), "30001", true);

        PolicyStateActivity state = Robolectric.buildActivity(PolicyStateActivity.class).setup().get();
        state.findViewById(R.id.toolbar_right_icon).performClick();
        // The click only records an Intent. getNextStartedActivity pops it, so the test builds
        // PolicyAddActivity from it itself.
        Intent toAdd = shadowOf(state).getNextStartedActivity();
        PolicyAddActivity add = Robolectric.buildActivity(PolicyAddActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.edt_applicant_name)).setText("李小华");
        ((EditText) add.findViewById(R.id.edt_products_name)).setText("安心少儿重疾");
        ((EditText) add.findViewById(R.id.edt_products_cost)).setText("3200");

        add.findViewById(R.id.tv_planner).performClick();
        Intent toPlanners = shadowOf(add).getNextStartedActivity();
        PolicyPlannerListActivity planners = Robolectric.buildActivity(PolicyPlannerListActivity.class, toPlanners).setup().get();
        RecyclerView plannerList = planners.findViewById(R.id.rv_planner_list);
        // Planner rows arrive asynchronously from the server, so the click has to wait until
        // exactly one child is laid out.
        await(() -> plannerList.getChildCount() == 1);
        plannerList.getChildAt(0).performClick();
        // Robolectric does not pass results between separately built activities. This feeds the
        // list's result code and Intent into add as if the list had returned.
        shadowOf(add).receiveResult(toPlanners, shadowOf(planners).getResultCode(), shadowOf(planners).getResultIntent());
        assertEquals("林嘉怡", ((TextView) add.findViewById(R.id.tv_planner)).getText().toString());

        // The type dialog's options come from the private typeList field, read here by reflection.
        // Until the server has filled it, tapping would open an empty picker.
        await(() -> ((List<?>) org.robolectric.util.ReflectionHelpers.getField(add, "typeList")).size() > 0);
        add.findViewById(R.id.tv_products_type).performClick();
        // Confirming straight away accepts whatever the dialog shows first. The asserts pin that
        // to 重疾险 for the type and, for the time, to today formatted as yyyy年MM月dd日.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("重疾险", ((TextView) add.findViewById(R.id.tv_products_type)).getText().toString());
        add.findViewById(R.id.tv_policy_time).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date()), ((TextView) add.findViewById(R.id.tv_policy_time)).getText().toString());

        GridView grid = add.findViewById(R.id.policy_gridView);
        // A GridView has no child views until it is measured and laid out. The 1080x1000 bounds
        // make getChildAt(0) exist for the click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        // Clicking the first cell starts the image picker, and its Intent is captured on the next
        // line.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent toPicker = shadowOf(add).getNextStartedActivity();
        ArrayList<ImageItem> items = new ArrayList<>();
        // Writes two real 40x40 JPEGs into the cache dir, so each ImageItem.path names a file that
        // exists on disk.
        for (String name : new String[]{"proof1.jpg", "proof2.jpg"}) {
            File picture = new File(add.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ImageItem item = new ImageItem();
            item.path = picture.getPath();
            items.add(item);
        }
        // Mimics the picker returning: the RESULT_CODE_ITEMS code, with the ArrayList of items
        // under EXTRA_RESULT_ITEMS.
        shadowOf(add).receiveResult(toPicker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));

        add.findViewById(R.id.toolbar_right_text).performClick();
        awaitToast("提交成功");
        // Checks the server side too: exactly one order is kept for this user after a single
        // submit.
        assertEquals(1, Policies.ordersOf(user.getId()).size());

        PurchaseDetailsActivity details = openFirstRecord();
        assertEquals("待审核", ((TextView) details.findViewById(R.id.tv_purchase_state)).getText().toString());
        assertEquals("安心少儿重疾", ((TextView) details.findViewById(R.id.tv_production)).getText().toString());
        assertEquals("林嘉怡", ((TextView) details.findViewById(R.id.tv_planner_name)).getText().toString());
        // A pending record shows a commission of "0 V币".
        assertEquals("0 V币", ((TextView) details.findViewById(R.id.tv_commission)).getText().toString());
        // Both attached photos appear as rows, so the count must be 2, not 1.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv_purchase_details)).getAdapter().getItemCount());
        // The confirm button stays hidden while the record is pending. It is asserted clickable
        // only after the rejection below.
        assertEquals(View.GONE, details.findViewById(R.id.btn_confirm).getVisibility());

        // Rejects the only order with the reason text. That reason must reappear verbatim in
        // tv_purchase_state_text.
        Policies.review(Policies.ordersOf(user.getId()).get(0), false, 0, 0, "凭证照片不清晰");
        // The earlier details screen still holds the pending state, so a fresh one is opened to
        // see the review result.
        details = openFirstRecord();
        assertEquals("审核失败", ((TextView) details.findViewById(R.id.tv_purchase_state)).getText().toString());
        assertEquals("凭证照片不清晰", ((TextView) details.findViewById(R.id.tv_purchase_state_text)).getText().toString());
        details.findViewById(R.id.btn_confirm).performClick();
        // On a rejected record, confirm leads back to PolicyAddActivity so the policy can be
        // resubmitted.
        assertEquals(PolicyAddActivity.class.getName(), started(shadowOf(details).getNextStartedActivity()));
    }

    /** Opens the purchase records and their first row's details (type "2"). */
    private static PurchaseDetailsActivity openFirstRecord() {
        // A new PolicyStateActivity is built on each call, so the list reflects the server's
        // current state.
        PolicyStateActivity state = Robolectric.buildActivity(PolicyStateActivity.class).setup().get();
        UserAllPolicyFragment all = null;
        // The fragment is found by type because no tag is used. If several match, the last one
        // wins. If none matches, all stays null and getView() throws.
        for (android.support.v4.app.Fragment f : state.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserAllPolicyFragment) {
                all = (UserAllPolicyFragment) f;
            }
        }
        RecyclerView list = all.getView().findViewById(R.id.rv_policy_list);
        // Besides waiting for a laid-out row, the adapter data must hold exactly one record. A
        // duplicate submission therefore never satisfies the wait.
        await(() -> list.getChildCount() > 0 && list.getAdapter().getItemCount() >= 1
                && ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        list.getChildAt(0).performClick();
        Intent toDetails = shadowOf(state).getNextStartedActivity();
        // Purchase records open the details screen with type "2". A different value here means the
        // wrong row kind was clicked.
        assertEquals("2", toDetails.getStringExtra("type"));
        return Robolectric.buildActivity(PurchaseDetailsActivity.class, toDetails).setup().get();
    }
}
