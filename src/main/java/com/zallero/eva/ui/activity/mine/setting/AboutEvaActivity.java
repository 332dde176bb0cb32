/*
 * Shows a static about page whose toolbar share icon shares the app's details through UmShareUtil.
 * Activity results are forwarded to the Umeng share SDK so it can handle what a sharing app
 * returns.
 */
package com.zallero.eva.ui.activity.mine.setting;

import android.content.Intent;
import android.os.Bundle;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.dynamic.util.UmShareUtil;

/**
 * description:关于App
 */
public class AboutEvaActivity extends BaseActivity {

    @Override
    public void bindLayout() {
        // The right-hand toolbar icon is the black share icon, and a tap on it runs
        // getHttpShareInfo.
        setContentViewWithToolBar(R.layout.activity_about_eva, true, getString(R.string.about_bibo), R.mipmap.icon_share_black, new OnRightClickListener() {
            @Override
            public void rightClick() {
                getHttpShareInfo();
            }
        });
    }

    @Override
    public void getBundleExtras(Bundle extras) {
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, results that a share target app sends back to this activity
        // would never reach the Umeng SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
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
     * No HTTP request happens here. It passes this activity straight to UmShareUtil.shareAboutApp.
     */
    private void getHttpShareInfo(){
        UmShareUtil.shareAboutApp(this);
    }
}
