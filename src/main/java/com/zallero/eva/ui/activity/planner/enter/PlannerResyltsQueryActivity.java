/*
 * Shows the review outcome of a submitted application according to the state extra: "2" shows the
 * in-review layout with llOk, and "3" shows the rejected layout with llError. getBundleExtras
 * reads the extras and also picks the toolbar title that bindLayout uses, so it has to run before
 * bindLayout. From the rejected layout, llAnew reopens a form chosen by the tag extra.
 */
package com.zallero.eva.ui.activity.planner.enter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.mine.authentication.UserRealNameActivity;

public class PlannerResyltsQueryActivity extends BaseActivity {
    private ImageView ivApproved;
    private TextView tvApproved,tvExplain;
    private LinearLayout llOk,llError,llAnew,llGoBack;
    /**
     * These are read from the launching intent. Any state other than "2" or "3" leaves title null
     * and keeps the views as laid out.
     */
    private String state,title,msg,tag;
    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_planner_resylts_query, true,title);
    }

    @Override
    public void initView() {
        ivApproved = (ImageView) findViewById(R.id.iv_approved);
        tvApproved = (TextView) findViewById(R.id.tv_approved);
        tvExplain = (TextView) findViewById(R.id.tv_explain);
        llOk = (LinearLayout) findViewById(R.id.ll_ok);
        llError = (LinearLayout) findViewById(R.id.ll_error);
        llAnew = (LinearLayout) findViewById(R.id.ll_anew);
        llGoBack = (LinearLayout) findViewById(R.id.ll_goback);
    }

    @Override
    public void setListener() {
        llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llAnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "EditData" leads to UserRealNameActivity, and any other or missing tag leads
                // to PlannerEnterActivity; this screen finishes either way.
                if ("EditData".equals(tag)){

                    gotoActivity(UserRealNameActivity.class);
                }else {

                    gotoActivity(PlannerEnterActivity.class);
                }
                finish();
            }
        });
        llGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        //2：审核中 3:审核未通过
        if ("2".equals(state)){
            llOk.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);
            ivApproved.setBackgroundResource(R.mipmap.img_shenhez);
            tvApproved.setText("审核中");
            tvExplain.setText("您提交的资料正在审核中，请耐心等待...");
        }else if ("3".equals(state)){
            llOk.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
            ivApproved.setBackgroundResource(R.mipmap.img_wtg);
            tvApproved.setText("审核未通过");
            // msg only gates the explanation text, which is a fixed support message; without msg
            // the layout's default text stays.
            if (msg != null) {
                tvExplain.setText("如有疑问请拨打 400-0000-000 与客服联系");
            }
        }
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        state = extras.getString("state");
        msg = extras.getString("msg");
        tag = extras.getString("tag");
        if ("2".equals(state)){
            title = "审核中";
        }else if ("3".equals(state)){
            title = "审核未通过";
        }

    }

    @Override
    public boolean useEventBus() {
        // No events are handled, so onEventComing stays empty.
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
}
