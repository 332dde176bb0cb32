/*
 * Walks the planner profile editor row by row and checks what PlannerWork's records hold
 * afterwards. Each row opens a child screen, a dialog or the image picker. A child screen is built
 * from the intent the editor started (open), worked, and its finish result is delivered back
 * (handBack), so the editor receives the result as it would on a device. Other tests drive the
 * older PlannerEditInfoActivity form through to review, the address screen and an empty price.
 * Each test logs in its own phone number and calls PlannerWork.enter first, so an application
 * exists for the screens to load.
 */
package com.zallero.eva.ui.activity.planner;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitStarted;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static com.zallero.eva.ui.activity.planner.enter.PlannerEnterTest.findText;
import static com.zallero.eva.ui.activity.planner.enter.PlannerEnterTest.pickImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.planner.edit.SetPhotosActivity;
import com.zallero.eva.ui.activity.planner.edit.SetPlannerAddressActivity;
import com.zallero.eva.ui.activity.planner.enter.LabelActivity;
import com.zallero.eva.ui.activity.planner.enter.PlannerEditInfoActivity;
import com.zallero.eva.ui.activity.planner.enter.PlannerEnterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import standin.server.PlannerWork;
import standin.server.StandinServer;

/**
 * Building my planner profile after the form, then sending it to review (also through the older
 * form).
 */
@RunWith(RobolectricTestRunner.class)
public class PlannerEditTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    /**
     * Scrolls first, because a row off screen has no view holder; waits for the holder at that
     * position to be bound, then clicks it.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the started screen, lets the test work it, and hands its result back. */
    private static <T extends Activity> T open(Activity from, Class<T> type, Intent intent) {
        // Fails at once if the parent started a different screen than the one the test is about to
        // build.
        assertEquals(type.getName(), started(intent));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the child has called finish, then delivers its result code and data to from as
     * the answer to request, the intent the parent started.
     */
    private static void handBack(Activity from, Intent request, Activity done) {
        await(done::isFinishing);
        shadowOf(from).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void fillsTheProfileAndSubmitsIt() throws Exception {
        User user = EvaTests.logIn(server, "13814000003", "abc12345");
        // Creates the planner application this editor loads when opened with
        // PlannerEnterActivity.FLAG.
        PlannerWork.enter(user.getId(), "赵规划", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerEditActivity.class)
                .putExtra("flag", PlannerEnterActivity.FLAG);
        PlannerEditActivity edit = Robolectric.buildActivity(PlannerEditActivity.class, intent).setup().get();
        RecyclerView rows = edit.findViewById(R.id.recycler);
        // Waits for eleven rows and for mPlanner, read by reflection, to be set, so the later taps
        // act on loaded data.
        await(() -> rows.getAdapter().getItemCount() == 11
                && ReflectionHelpers.getField(edit, "mPlanner") != null);
        // Saving before a promotion image is set is refused with "请设置个人推广图".
        edit.findViewById(R.id.toolbar_right_text).performClick();
        awaitToast("请设置个人推广图");

        // Row 0 opens SetPhotosActivity: the first slot is deleted and a new image picked, and
        // saving waits until the adapter's url list is non-empty.
        tapRow(rows, 0);
        Intent toPhotos = shadowOf(edit).getNextStartedActivity();
        SetPhotosActivity photos = open(edit, SetPhotosActivity.class, toPhotos);
        RecyclerView slots = photos.findViewById(R.id.recycler);
        await(() -> slots.getChildCount() > 0);
        slots.getChildAt(0).findViewById(R.id.delete).performClick();
        pickImage(photos, "photo.jpg");
        await(() -> !photosUrls(photos).isEmpty());
        photos.findViewById(R.id.toolbar_right_text).performClick();
        handBack(edit, toPhotos, photos);

        // Row 1 shows a dialog whose check_photo button starts the picker; the picked head image
        // is saved straight away with the "修改成功" toast.
        tapRow(rows, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.check_photo).performClick();
        pickImage(edit, "head.jpg");
        awaitToast("修改成功");

        // Row 4 opens the city dialog; confirming it unchanged stores 北京市 as the city.
        tapRow(rows, 4);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        await(() -> "北京市".equals(PlannerWork.application(user.getId()).get("city")));

        // Row 5 edits work years in EditTextActivity, and 6 comes back through the activity
        // result.
        tapRow(rows, 5);
        Intent toYears = shadowOf(edit).getNextStartedActivity();
        EditTextActivity years = open(edit, EditTextActivity.class, toYears);
        ((EditText) years.findViewById(R.id.edit)).setText("6");
        years.findViewById(R.id.toolbar_right_text).performClick();
        handBack(edit, toYears, years);

        // Row 8 opens LabelActivity; the two tapped labels are later expected as ["101","102"] in
        // business.
        tapRow(rows, 8);
        Intent toLabels = shadowOf(edit).getNextStartedActivity();
        LabelActivity labels = open(edit, LabelActivity.class, toLabels);
        RecyclerView codes = labels.findViewById(R.id.rv_label);
        await(() -> findText(codes, "少儿重疾") != null);
        findText(codes, "少儿重疾").performClick();
        findText(codes, "成人重疾").performClick();
        labels.findViewById(R.id.toolbar_right_text).performClick();
        handBack(edit, toLabels, labels);

        // With these rows set, saving starts HomeActivity and leaves status "2" and workYear "6"
        // in the application. The current user's head url must also match the one the server holds
        // for this phone.
        edit.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals(HomeActivity.class.getName(), started(awaitStarted(edit)));
        Map<String, String> kept = PlannerWork.application(user.getId());
        assertEquals("2", kept.get("status"));
        assertEquals("6", kept.get("workYear"));
        assertEquals("[\"101\",\"102\"]", kept.get("business"));
        assertTrue(kept.get("images").contains("https://"));
        assertEquals(server.routes.accounts.account("13814000003").get("headurl"), User.getCurrentUser(edit).getHeadurl());
    }

    @Test
    public void theAddressScreenKeepsTheAddress() throws Exception {
        User user = EvaTests.logIn(server, "13814000007", "abc12345");
        PlannerWork.enter(user.getId(), "吴规划", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPlannerAddressActivity.class).putExtra("code", 2);
        SetPlannerAddressActivity screen = Robolectric.buildActivity(SetPlannerAddressActivity.class, intent).setup().get();
        screen.findViewById(R.id.address).performClick();
        // Confirms the region dialog unchanged; the saved address must be the region text shown
        // followed by the detail line.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) screen.findViewById(R.id.address_info)).setText("建国路88号");
        screen.findViewById(R.id.toolbar_right_text).performClick();
        await(screen::isFinishing);
        assertEquals(((TextView) screen.findViewById(R.id.address)).getText() + "建国路88号", PlannerWork.application(user.getId()).get("address"));
    }

    @Test
    public void theOlderFormLoadsTheProfileAndSendsItToReview() throws Exception {
        User user = EvaTests.logIn(server, "13814000005", "abc12345");
        PlannerWork.enter(user.getId(), "钱规划", 1);
        // The older form loads the name entered above and shows 保险顾问 in its company field.
        PlannerEditInfoActivity form = Robolectric.buildActivity(PlannerEditInfoActivity.class).setup().get();
        await(() -> "钱规划".equals(((TextView) form.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("保险顾问", ((TextView) form.findViewById(R.id.tv_company)).getText().toString());
        // Each of these clicks starts the image picker, which pickImage then answers; the picker
        // must be the last screen started each time.
        form.findViewById(R.id.tv_click_up).performClick();
        pickImage(form, "pop.jpg");
        form.findViewById(R.id.circleImv_pic).performClick();
        pickImage(form, "head.jpg");
        form.findViewById(R.id.tv_label_choice).performClick();
        Intent toLabels = shadowOf(form).getNextStartedActivity();
        LabelActivity labels = open(form, LabelActivity.class, toLabels);
        await(() -> findText(labels.findViewById(R.id.rv_label), "年金险") != null);
        findText(labels.findViewById(R.id.rv_label), "年金险").performClick();
        labels.findViewById(R.id.toolbar_right_text).performClick();
        handBack(form, toLabels, labels);
        ((EditText) form.findViewById(R.id.edt_price)).setText("20");
        ((EditText) form.findViewById(R.id.edt_owen_descript)).setText("从业六年，专注家庭年金与教育金规划。");
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        // Submits only once both image views have drawables from the picked files.
        await(() -> ((ImageView) form.findViewById(R.id.imv_popularize)).getDrawable() != null
                && ((ImageView) form.findViewById(R.id.circleImv_pic)).getDrawable() != null);
        // A successful submission leaves status "2", the 年金险 label kept as ["401"] and price "20".
        form.findViewById(R.id.btn_submit).performClick();
        awaitToast("提交成功，请等待审核");
        Map<String, String> kept = PlannerWork.application(user.getId());
        assertEquals("2", kept.get("status"));
        assertEquals("[\"401\"]", kept.get("business"));
        assertEquals("20", kept.get("price"));
    }

    /**
     * Reads the image urls the SetPhotoAdapter currently holds.
     */
    private static java.util.List<String> photosUrls(SetPhotosActivity photos) {
        RecyclerView slots = photos.findViewById(R.id.recycler);
        return ((com.zallero.eva.ui.activity.planner.adapter.SetPhotoAdapter) slots.getAdapter()).getImgUrls();
    }

    @Test
    public void anEmptyPriceIsSentAndRefusedWithoutClosingTheScreen() throws Exception {
        User user = EvaTests.logIn(server, "13814000009", "abc12345");
        PlannerWork.enter(user.getId(), "钱规划", 1);
        // Opens the price editor with an empty starting value; saving it unchanged gets the
        // server's "6005" toast, and the screen must stay open.
        Intent intent = EditTextActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "", "修改价格", EditTextActivity.EDIT_PRICE);
        EditTextActivity price = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        price.findViewById(R.id.toolbar_right_text).performClick();
        awaitToast("6005");
        assertTrue(!price.isFinishing());
    }
}
