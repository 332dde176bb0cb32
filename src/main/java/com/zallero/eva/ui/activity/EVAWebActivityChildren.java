/*
 * Web screen variant that takes its toolbar caption from the launching intent and adds a
 * right-hand button labelled with the VIP-detail string, which only shows a toast when tapped.
 */
package com.zallero.eva.ui.activity;

import android.os.Bundle;

import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.web.EVAWebActivity;

public class EVAWebActivityChildren extends EVAWebActivity {

    private String title;

    @Override
    public void bindLayout() {
        //标题自己根据情况来定
        setContentViewWithToolBar(R.layout.activity_evaweb, true, title, getString(R.string.my_vipdetail), new BaseActivity.OnRightClickListener() {
            @Override
            public void rightClick() {
                ToastUtils.showShort("点击了明细的按钮");
            }
        });
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        //获取上个页面传来的数据，标题和url（h5页面），需要传入
        title = extras.getString("title");
        super.getBundleExtras(extras);// 必须调用
    }
}
