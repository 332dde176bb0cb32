/*
 * Concrete BaseActivity with every hook left empty, so onCreate runs its setup order but sets no
 * content view, reads no extras and does not register with EventBus.
 */
package com.ab.base.ui.activity.base;

import android.os.Bundle;

import com.ab.base.bean.EventCenter;

public class BaseHeadActivity extends BaseActivity{

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void bindLayout() {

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
    public void onEventComing(EventCenter event) {

    }
}
