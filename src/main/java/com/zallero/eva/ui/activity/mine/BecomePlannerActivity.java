/*
 * Opens a screen that shows the become-planner layout under a toolbar with the become-planner
 * title; it takes no data, starts no requests and has no listeners.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;

/**
 * 成为规划师
 *
 */

public class BecomePlannerActivity extends BaseActivity {
    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_become_planner);
        setContentViewWithToolBar(R.layout.activity_become_planner, true, (String) getResources().getText(R.string.become_planner));
    }

    @Override
    public void getBundleExtras(Bundle extras) {
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    /**
     * Starts the screen with no extras, which fits the empty initData and getBundleExtras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BecomePlannerActivity.class));
    }
}
