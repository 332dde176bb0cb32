/*
 * Shows the invite-friends page: a static startActivity launches it with no extras, and bindLayout
 * sets the layout under a toolbar titled from a string resource. No views, data or listeners are
 * set up.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;

public class InvFriendsActivity extends BaseActivity {
    @Override
    public void getBundleExtras(Bundle bundle) {

    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_inv_friends, true, (String) getResources().getText(R.string.inviting_friends));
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
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }


    /**
     * Callers use this helper instead of building the Intent themselves; getBundleExtras reads
     * nothing, so no extras are added.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, InvFriendsActivity.class));
    }
}
