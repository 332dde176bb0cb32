/*
 * Covers applying to become a planner, always starting from the Mine tab's button, and provides
 * pickImage and findText, which PlannerEditTest also uses. becomePlanner hosts NewMineFragment in
 * a bare AppCompatActivity and returns whatever screen the button starts. This lets the routing
 * test move the application through PlannerWork's states and check each destination. pickImage
 * answers the screen's most recently started intent, so the order is always: click what opens the
 * picker, then call pickImage.
 */
package com.zallero.eva.ui.activity.planner.enter;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitStarted;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.mine.SetPlannerActivity;
import com.zallero.eva.ui.activity.planner.PlannerEditActivity;
import com.zallero.eva.ui.fragment.mine.NewMineFragment;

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

import standin.server.PlannerWork;
import standin.server.StandinServer;

/** Applying to become a planner, from the Mine tab's "成为规划师". */
@RunWith(RobolectricTestRunner.class)
public class PlannerEnterTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    /** Taps "成为规划师" on the Mine tab and gives the screen it opens. */
    private static Intent becomePlanner() {
        // A bare AppCompatActivity hosts the fragment; commitNow adds it at once, so its button
        // can be clicked on the next line.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewMineFragment()).commitNow();
        host.findViewById(R.id.ll_becomeplanner).performClick();
        return awaitStarted(host);
    }

    /** Answers the image picker that the activity started with one JPEG. */
    public static void pickImage(android.app.Activity activity, String name) throws Exception {
        // Writes a 40×40 ARGB bitmap as a JPEG at quality 90 into the cache directory, so the
        // screen has a real file to read.
        File picture = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Takes the next started intent as the picker request, so the picker must be the screen
        // most recently started and not already popped.
        Intent toPicker = shadowOf(activity).getNextStartedActivity();
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        item.name = name;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers RESULT_CODE_ITEMS with the one-item list under EXTRA_RESULT_ITEMS, as the
        // answer to that request.
        shadowOf(activity).receiveResult(toPicker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /**
     * Depth-first search for the first TextView (buttons included, as they extend it) whose text
     * equals text exactly; returns null if the tree has none.
     */
    public static View findText(View view, String text) {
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
    public void fillsTheFormWithPhotosAndContinuesToTheProfile() throws Exception {
        User user = EvaTests.logIn(server, "13814000001", "abc12345");
        Intent toForm = becomePlanner();
        assertEquals(PlannerEnterActivity.class.getName(), started(toForm));
        PlannerEnterActivity form = Robolectric.buildActivity(PlannerEnterActivity.class, toForm).setup().get();
        ((EditText) form.findViewById(R.id.edt_chiname)).setText("王小明");
        ((EditText) form.findViewById(R.id.edt_card_id)).setText("11010519491231002X");
        ((EditText) form.findViewById(R.id.edt_company)).setText("恒远人寿");
        ((EditText) form.findViewById(R.id.edt_job)).setText("保险顾问");
        ((EditText) form.findViewById(R.id.edt_job_year)).setText("5");
        ((EditText) form.findViewById(R.id.edt_email)).setText("wxm@example.com");
        // With the text fields filled but no city and no photos, next step is refused with
        // "请填写完整信息".
        form.findViewById(R.id.btn_next_step).performClick();
        awaitToast("请填写完整信息");

        form.findViewById(R.id.tv_city).performClick();
        // Confirming the city dialog unchanged fills the field with 北京市 for both province and
        // city.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("北京市北京市", ((TextView) form.findViewById(R.id.tv_city)).getText().toString());
        form.findViewById(R.id.imv_hand_card_pic).performClick();
        pickImage(form, "card.jpg");
        // Waits for the card picture to show before opening the certificate picker, so the two
        // picker answers don't mix.
        await(() -> ((ImageView) form.findViewById(R.id.imv_hand_card_pic)).getDrawable() != null);
        form.findViewById(R.id.tv_to_cert).performClick();
        pickImage(form, "cert.jpg");
        form.findViewById(R.id.btn_next_step).performClick();

        // The second next step starts PlannerEditActivity with FLAG and leaves status "1". The
        // application then holds the card number, the province, an https cerPhoto url and one
        // entry in certPhotos.
        Intent toProfile = awaitStarted(form);
        assertEquals(PlannerEditActivity.class.getName(), started(toProfile));
        assertEquals(PlannerEnterActivity.FLAG, toProfile.getStringExtra("flag"));
        Map<String, String> kept = PlannerWork.application(user.getId());
        assertEquals("1", kept.get("status"));
        assertEquals("11010519491231002X", kept.get("cardno"));
        assertEquals("北京市", kept.get("province"));
        assertTrue(kept.get("cerPhoto").startsWith("https://"));
        assertEquals(1, kept.get("certPhotos").split(";").length);
    }

    @Test
    public void routesByTheReviewState() throws Exception {
        User user = EvaTests.logIn(server, "13814000002", "abc12345");
        // Each state change is followed by a fresh becomePlanner, so every route is read anew;
        // status 1 opens the editor.
        PlannerWork.enter(user.getId(), "李规划", 1);
        assertEquals(PlannerEditActivity.class.getName(), started(becomePlanner()));

        // Status 2 routes to the result screen with state "2"; after a rejected review the state
        // is "3", and the screen shows 审核未通过.
        PlannerWork.enter(user.getId(), "李规划", 2);
        Intent pending = becomePlanner();
        assertEquals(PlannerResyltsQueryActivity.class.getName(), started(pending));
        assertEquals("2", pending.getStringExtra("state"));

        PlannerWork.review(user.getId(), false, "证书照片不清晰");
        Intent rejected = becomePlanner();
        assertEquals("3", rejected.getStringExtra("state"));
        PlannerResyltsQueryActivity result = Robolectric.buildActivity(PlannerResyltsQueryActivity.class, rejected).setup().get();
        assertEquals("审核未通过", ((TextView) result.findViewById(R.id.tv_approved)).getText().toString());

        // Re-entering and an approved review route to SetPlannerActivity and change the stored
        // user's usertype to "2".
        PlannerWork.enter(user.getId(), "李规划", 2);
        PlannerWork.review(user.getId(), true, null);
        assertEquals(SetPlannerActivity.class.getName(), started(becomePlanner()));
        assertEquals("2", User.getCurrentUser(RuntimeEnvironment.getApplication()).getUsertype());
    }
}
