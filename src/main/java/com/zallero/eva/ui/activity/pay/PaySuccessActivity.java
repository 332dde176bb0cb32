/*
 * Shows a fixed payment-confirmation screen: it sets a toolbar layout with a set title, loads no
 * data, leaves the event bus off, and its only action, doClick, closes the screen.
 */
package com.zallero.eva.ui.activity.pay;

import android.os.Bundle;
import android.view.View;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;

public class PaySuccessActivity extends BaseActivity {




    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_pay_success,false,"支付成功");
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
    public void onEventComing(EventCenter dataWrap) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    /**
     * Any view wired to this handler closes the screen; no result or data is handed back to the
     * caller.
     */
    public void doClick(View view) {
        finish();
    }
}
