/*
 * Confirmation screen reached after an evaluation has been submitted. It only inflates its toolbar
 * layout, uses no event bus or extras, and closes itself when doClick runs.
 */
package com.zallero.eva.ui.activity.consult;

import android.os.Bundle;
import android.view.View;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;

public class AppraiseSuccessActivity extends BaseActivity {

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_appraise_success,false,"评价咨询");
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

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    /**
     * Public with a single View argument, the form that Android's XML onClick attribute calls; all
     * it does is finish the screen.
     */
    public void doClick(View view){
        finish();
    }
}
