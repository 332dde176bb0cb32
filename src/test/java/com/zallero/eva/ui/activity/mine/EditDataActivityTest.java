/*
 * Checks profile editing from EditDataActivity and the real-name flow it leads to. setUp logs one
 * account in. kept reads that account's fields on the server, and user reads the user saved on the
 * device, so each change can be checked on both sides. editData clears the saved certify value
 * before opening the screen, and the tests use it so they only proceed after the screen's own
 * query has stored the server's value. Picker dialogs are confirmed by finding their button by
 * text, since the test holds no reference to the picker's views.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.mine.authentication.UserRealNameActivity;
import com.zallero.eva.ui.activity.planner.enter.PlannerResyltsQueryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import standin.server.StandinServer;

/** Edit my profile, and verify my real name, from EditDataActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditDataActivityTest {

    private static final String PHONE = "13612340051";
    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
        EvaTests.logIn(server, PHONE, "abc12345");
    }

    /**
     * Returns the server's live field map for PHONE; keys are the server's own spellings, such as
     * "brithDay".
     */
    private Map<String, String> kept() {
        return server.routes.accounts.account(PHONE);
    }

    /**
     * Reads the saved user again on every call, so it reflects updates the activities have
     * written.
     */
    private User user() {
        return User.getCurrentUser(RuntimeEnvironment.getApplication());
    }

    /** Opens EditDataActivity and waits for its real-name query (the views are enabled by certify). */
    private EditDataActivity editData() {
        User user = user();
        // Without clearing certify first, the wait below could pass on a value left by an earlier
        // save rather than on this screen's query.
        user.setCertify(null);
        User.saveUser(RuntimeEnvironment.getApplication(), user);
        EditDataActivity screen = Robolectric.buildActivity(EditDataActivity.class).setup().get();
        await(() -> user().getCertify() != null && user().getCertify().equals(kept().get("certify")));
        return screen;
    }

    /** Taps 确定 on the picker dialog now showing. */
    private static void confirmPicker() {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms without touching the wheels, so the picker's preselected value is what gets
        // submitted.
        findText(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /**
     * Depth first, the view itself before its children, returning the first TextView whose whole
     * text equals text, or null when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void editsNicknameSexBirthdayAndAvatar() throws Exception {
        EditDataActivity screen = editData();
        screen.findViewById(R.id.tv_nick_name).performClick();
        Intent toNick = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditeNickNameActivity.class.getName(), started(toNick));
        EditeNickNameActivity nick = Robolectric.buildActivity(EditeNickNameActivity.class, toNick).setup().get();
        ((EditText) nick.findViewById(R.id.edt_nick_name)).setText("小明");
        // The toolbar's right-hand text saves the nickname; the screen finishes after the server
        // accepts it.
        nick.findViewById(R.id.toolbar_right_text).performClick();
        await(nick::isFinishing);
        assertEquals("小明", kept().get("nickname"));
        assertEquals("小明", user().getNickname());

        screen.findViewById(R.id.tv_sex).performClick();
        confirmPicker();
        awaitToast("性别修改成功");
        // The preselected sex is stored as "1" on the server and saved on the device as the
        // matching label.
        assertEquals("1", kept().get("sex"));
        assertEquals("男", user().getSex());

        screen.findViewById(R.id.tv_birthday).performClick();
        confirmPicker();
        awaitToast("生日修改成功");
        // The birthday is compared as shown on screen, so the test does not depend on which date
        // the picker preselects.
        String birthday = ((TextView) screen.findViewById(R.id.tv_birthday)).getText().toString();
        assertEquals(birthday, kept().get("brithDay"));

        File picture = new File(screen.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40×40 JPEG is written so the upload has an actual file to read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String before = kept().get("headurl");
        screen.findViewById(R.id.circleImv_pic).performClick();
        Intent toPicker = shadowOf(screen).getNextStartedActivity();
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Feeds the image picker's result straight back to the activity: a one-item list under
        // EXTRA_RESULT_ITEMS with RESULT_CODE_ITEMS, pointing at the file just written.
        shadowOf(screen).receiveResult(toPicker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        awaitToast("修改成功");
        // The server's avatar URL must change, and the saved user must carry the same new URL.
        assertNotEquals(before, kept().get("headurl"));
        assertEquals(kept().get("headurl"), user().getHeadurl());
    }

    @Test
    public void verifiesRealNameThenShowsIt() {
        EditDataActivity screen = editData();
        screen.findViewById(R.id.tv_to_ocr).performClick();
        Intent toRealName = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserRealNameActivity.class.getName(), started(toRealName));

        UserRealNameActivity realName = Robolectric.buildActivity(UserRealNameActivity.class, toRealName).setup().get();
        ((EditText) realName.findViewById(R.id.edt_chiname)).setText("张三");
        ((EditText) realName.findViewById(R.id.edt_card_id)).setText("11010519491231002X");
        realName.findViewById(R.id.btn_submit).performClick();
        await(realName::isFinishing);
        assertEquals("3", kept().get("certify"));

        // Opening the screen again takes its fields from the verified ID number. Digits 7–14,
        // 19491231, give 1949-12-31, and the 17th digit, 2, being even gives the female label.
        screen = editData();
        assertEquals("女", ((TextView) screen.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("1949-12-31", ((TextView) screen.findViewById(R.id.tv_birthday)).getText().toString());
        // Once verified, the same button opens OcrResultActivity instead of the entry form.
        screen.findViewById(R.id.tv_to_ocr).performClick();
        Intent toOcr = shadowOf(screen).getNextStartedActivity();
        assertEquals(OcrResultActivity.class.getName(), started(toOcr));
        OcrResultActivity ocr = Robolectric.buildActivity(OcrResultActivity.class, toOcr).setup().get();
        TextView name = ocr.findViewById(R.id.tv_real_name);
        await(() -> "张三".equals(name.getText().toString()));
        assertEquals("11010519491231002X", ((TextView) ocr.findViewById(R.id.tv_card_id)).getText().toString());
    }

    @Test
    public void realNameChecksInputAndFailedReviewRetries() {
        UserRealNameActivity realName = Robolectric.buildActivity(UserRealNameActivity.class).setup().get();
        realName.findViewById(R.id.btn_submit).performClick();
        awaitToast("请填写真实姓名");
        ((EditText) realName.findViewById(R.id.edt_chiname)).setText("张三");
        ((EditText) realName.findViewById(R.id.edt_card_id)).setText("110105194912310021");
        realName.findViewById(R.id.btn_submit).performClick();
        awaitToast("请填写正确的身份证号码");
        assertEquals("2", kept().get("certify"));

        // The result screen is built directly from extras; the retry row is expected to lead back
        // to UserRealNameActivity.
        Intent failed = new Intent().putExtra("state", "3").putExtra("msg", "222").putExtra("tag", "EditData");
        PlannerResyltsQueryActivity result = Robolectric.buildActivity(PlannerResyltsQueryActivity.class, failed).setup().get();
        assertEquals("审核未通过", ((TextView) result.findViewById(R.id.tv_approved)).getText().toString());
        result.findViewById(R.id.ll_anew).performClick();
        assertEquals(UserRealNameActivity.class.getName(), started(shadowOf(result).getNextStartedActivity()));
    }
}
