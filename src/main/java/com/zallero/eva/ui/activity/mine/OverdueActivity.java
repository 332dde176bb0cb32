/*
 * Shows a fixed screen under a toolbar titled 问答详情 using the activity_overdue layout. It opts out
 * of EventBus, and every other BaseActivity hook does no work.
 */
package com.zallero.eva.ui.activity.mine;

import android.os.Bundle;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;

public class OverdueActivity extends BaseActivity {



    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_overdue, true, "问答详情");

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
}
