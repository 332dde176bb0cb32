package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.ui.activity.user.AccountTests.await;
import static com.zallero.eva.ui.activity.user.AccountTests.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ab.base.bean.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.dynamic.DynamicNewActivity;
import com.zallero.eva.ui.activity.user.AccountTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Collected;

/** Job 51: my collection lists what I collected, opens it, and un-collects it. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

    @Test
    public void listsOpensAndUncollects() {
        User user = AccountTests.logIn(AccountTests.start(), "13600005101", "abc12345");
        Collected.setCollected(user.getId(), "1", "7001", true);

        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_amn);
        await(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_emptylayout).getVisibility());

        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DynamicNewActivity.class.getName(), started(opened));

        rows.getChildAt(0).findViewById(R.id.ll_collectionicme).performClick();
        await(() -> !Collected.isCollected(user.getId(), "1", "7001"));
    }
}
