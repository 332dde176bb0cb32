/*
 * Shows the help center page: bindLayout sets the layout under a toolbar titled from a string
 * resource, and every other lifecycle hook is empty.
 */
package com.zallero.eva.ui.activity.mine;

import android.os.Bundle;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;

//帮助中心页面
public class HelpActivity extends BaseActivity {
    @Override
    public void getBundleExtras(Bundle bundle) {

    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_help, true, getResources().getString(R.string.help_title));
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
    public boolean useEventBus() {
        // No event delivery is requested for this screen.
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
}
