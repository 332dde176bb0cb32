/*
 * Opens DiscoverActivity against the news the server seeds. It checks the first row's title and
 * view count, and that tapping the row starts EVAWebActivity with the news id and detail URL as
 * extras.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.web.EVAWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The industry news list and opening an item. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverActivityTest {

    @Before
    public void setUp() {
        // No login and no server reference are needed; the news list is read without a user.
        EvaTests.start();
    }

    @Test
    public void listsNewsNewestFirstAndOpensTheDetailPage() {
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_fragment_find);
        // Row 0 is expected to be the newest item, which carries the seeded title and the count
        // "431".
        await(() -> list.getChildCount() > 0);
        assertEquals("医疗险续保条款的三个关键词", ((TextView) list.getChildAt(0).findViewById(R.id.tv_find_news_title)).getText().toString());
        assertEquals("431", ((TextView) list.getChildAt(0).findViewById(R.id.tv_views)).getText().toString());

        list.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(EVAWebActivity.class.getName(), EvaTests.started(web));
        // -1 as the default makes a missing newsId extra fail instead of passing by chance.
        assertEquals(3, web.getIntExtra("newsId", -1));
        assertEquals("https://api.example/lczxnews/detail_view", web.getStringExtra("url"));
    }
}
