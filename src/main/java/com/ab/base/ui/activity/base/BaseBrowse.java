/*
 * Concrete BaseActivity whose hooks are all empty: it reads no extras, sets no layout and skips
 * EventBus, so onCreate leaves it without a content view.
 */
package com.ab.base.ui.activity.base;

import android.content.Context;
import android.os.Bundle;

import com.ab.base.bean.EventCenter;

public class BaseBrowse extends BaseActivity{

    public static void startActivity(Context context){

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        // Returning false stops onCreate from registering with EventBus.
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
