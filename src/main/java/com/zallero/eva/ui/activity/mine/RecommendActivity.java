/*
 * Shows a static recommendation page, set up entirely in bindLayout, whose toolbar share icon
 * starts a share through the app's share helper. The other lifecycle hooks do nothing. Activity
 * results are forwarded to the share SDK so that the share flow gets its result.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.dynamic.util.UmShareUtil;

public class RecommendActivity extends BaseActivity {

    @Override
    public void bindLayout() {
        // The toolbar shows a back control, the page title and a share icon; tapping that icon
        // calls getHttpShareInfo.
        setContentViewWithToolBar(R.layout.activity_recommend, true, "推荐有礼", R.mipmap.icon_share_black,
                new OnRightClickListener() {
                    @Override
                    public void rightClick() {
                        getHttpShareInfo();
                    }
                });
    }

    @Override
    public void initView() {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding activity results is required for the share started by getHttpShareInfo to
        // report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void getHttpShareInfo() {
        UmShareUtil.shareCommend(this);
    }
}
