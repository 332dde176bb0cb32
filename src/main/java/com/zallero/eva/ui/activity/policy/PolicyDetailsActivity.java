/*
 * Shows the order-details screen with only its layout and a toolbar title. Every other lifecycle
 * hook is empty, so nothing is read from the launch extras and no data is loaded.
 */
package com.zallero.eva.ui.activity.policy;

import android.os.Bundle;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;

/**
 * 出单详情ac
 */

public class PolicyDetailsActivity extends BaseActivity {
    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_policy_details, true, "出单详情");
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }
}
