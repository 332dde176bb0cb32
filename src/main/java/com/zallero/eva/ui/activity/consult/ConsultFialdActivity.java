/*
 * Full-screen page shown when a consultation call could not go ahead. The intent's "reason" extra
 * picks which button row and message appear. The serialized "bean" extra is kept so that the
 * call-again button can pass it back to ConsultHelper.startConsult. Either show-others button
 * simply closes the page.
 */
package com.zallero.eva.ui.activity.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallero.eva.R;
import com.zallero.eva.bean.ConsultBean;

public class ConsultFialdActivity extends Activity{
    private LinearLayout llOne,llTwo;
    private TextView tvGoldPrice,tvUsDall,tvShowExplain,tvShowOthers,tvShowOthersTwo;
    private TextView tvCallAgain;
    /**
     * Replaced in initData by the intent's serializable extra, which is null when that extra is
     * missing; startConsult then returns without placing a call.
     */
    private ConsultBean bean = new ConsultBean();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_consult_fiald);
        // initView has to run before initData and before the listeners below, because both use the
        // view fields it assigns.
        initView();
        initData();
        tvShowOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallOthers();
            }
        });
        tvShowOthersTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallOthers();
            }
        });
        tvCallAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallAgain();
            }
        });
    }

    private void initData(){
        Intent intent = getIntent();
        String reason = intent.getStringExtra("reason");
        bean = (ConsultBean) intent.getSerializableExtra("bean");
        // "0" shows the first button row and "1" the second; any other reason leaves both rows and
        // the message as the layout defines them.
        if("0".equals(reason)){
            llOne.setVisibility(View.VISIBLE);
            llTwo.setVisibility(View.GONE);
            tvShowExplain.setText("您的保险顾问正在处理国家大事，请稍等...");
        }else if("1".equals(reason)){
            llOne.setVisibility(View.GONE);
            llTwo.setVisibility(View.VISIBLE);
            tvShowExplain.setText("您的保险顾问未能及时赶到！");
        }
    }

    private void initView(){
        llOne = (LinearLayout) findViewById(R.id.ll_buttom_one);
        llTwo = (LinearLayout) findViewById(R.id.ll_buttom_two);
        tvGoldPrice = (TextView) findViewById(R.id.tv_gold_price);
        tvUsDall = (TextView) findViewById(R.id.tv_us_dall);
        tvShowExplain = (TextView) findViewById(R.id.tv_show_explain);
        tvShowOthers = (TextView) findViewById(R.id.tv_show_others);
        tvShowOthersTwo = (TextView) findViewById(R.id.tv_show_others_two);
        tvCallAgain = (TextView) findViewById(R.id.tv_call_again);
    }

    public void onCallOthers() {
        finish();
    }
    public void  onCallAgain(){
        // Retries the same consultation with the bean from the intent; this page closes whether or
        // not startConsult got as far as launching the call.
        ConsultHelper.startConsult(ConsultFialdActivity.this,bean);
        finish();
    }
}
