/*
 * Drives a whole post starting from the user's own dynamics list. The toolbar icon's intent builds
 * the add screen, and a first send without a tag must be refused with a toast. The tag chooser's
 * result is handed back by hand, and then a generated PNG is fed in as an image-picker result.
 * After the second send, the last dynamic kept by the server is checked for author, title,
 * category and one picture URL, and a fresh list screen must show the new title first. Each screen
 * is built from the intent the previous one recorded, so the steps only work in this order.
 */
package com.zallero.eva.ui.activity.dynamic;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.Dynamics;
import standin.server.StandinServer;

/** Posting a dynamic with a tag and a compressed image, then listing my dynamics. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AddDynamicActivityTest {

    /**
     * Filled in setUp from EvaTests.start; logIn needs it so the session is made against this
     * server.
     */
    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    @Test
    public void postsWithATagAndAnImageThenListsIt() throws Exception {
        // Logs in before any screen is built, so the list and the post carry this user's id, which
        // is later compared with authorId.
        User user = EvaTests.logIn(server, "13900001401", "abc12345");
        MyDynamicListActivity mine = Robolectric.buildActivity(MyDynamicListActivity.class).setup().get();
        mine.findViewById(R.id.toolbar_right_icon).performClick();
        Intent addIntent = shadowOf(mine).getNextStartedActivity();
        AddDynamicActivity add = Robolectric.buildActivity(AddDynamicActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.add_edit)).setText("今天聊聊少儿重疾");

        // This send comes before a tag is chosen; the toast shows the tag is required even when
        // text is present.
        add.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("请选择业务类型", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.set_class).performClick();
        Intent tagIntent = shadowOf(add).getNextStartedActivity();
        CheckBasinessTagActivity tags = Robolectric.buildActivity(CheckBasinessTagActivity.class, tagIntent).setup().get();
        RecyclerView list = tags.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // The chooser's setResult is not routed back by itself; receiveResult hands its code and
        // intent to the add screen against the same request intent.
        shadowOf(add).receiveResult(tagIntent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("重疾险", ((TextView) add.findViewById(R.id.set_value)).getText().toString());

        // A small real PNG is written into the app's cache dir so the add screen can read it
        // through item.path; NATIVE graphics mode makes compress write actual image bytes.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Intent picked = new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        // Starting an empty intent for result with code 100 records a request, which receiveResult
        // then answers with ImagePicker.RESULT_CODE_ITEMS and the one picked item.
        add.startActivityForResult(new Intent(), 100);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS, picked);
        // Polls until the grid's adapter holds the single picked image before sending, since the
        // image is added while the result is being handled.
        await(() -> ((com.zallero.eva.ui.activity.dynamic.adapter.AddDynamicAdapter) ((android.widget.GridView) add.findViewById(R.id.dynamic_gridView)).getAdapter()).getDatas().size() == 1);

        add.findViewById(R.id.toolbar_right_text).performClick();
        // Waiting for the screen to finish puts the server checks after the post has been handled.
        await(add::isFinishing);
        // The newest post is the last entry of Dynamics.kept.
        Map<String, Object> kept = Dynamics.kept().get(Dynamics.kept().size() - 1);
        assertEquals(user.getId(), kept.get("authorId"));
        assertEquals("今天聊聊少儿重疾", kept.get("title"));
        // The category is the value behind the first tag row, which is the one clicked above.
        assertEquals("1", kept.get("category"));
        assertEquals(1, ((List<?>) kept.get("pictures")).size());

        MyDynamicListActivity again = Robolectric.buildActivity(MyDynamicListActivity.class).setup().get();
        RecyclerView dynamics = again.findViewById(R.id.recyclerView);
        await(() -> dynamics.getChildCount() > 0);
        assertEquals("今天聊聊少儿重疾", ((TextView) dynamics.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        // The kept picture is an https URL rather than the local file path, so the image went
        // through upload before the post was stored.
        assertTrue(((String) ((List<?>) kept.get("pictures")).get(0)).startsWith("https://"));
    }
}
