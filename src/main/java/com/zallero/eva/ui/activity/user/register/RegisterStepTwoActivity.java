/*
 * Second step: shows the phone number passed as PHONE, takes the SMS code, and forwards the
 * number, the code and the FLAG mode to RegisterStepThreeActivity. A 60-second TimeCount starts on
 * arrival and keeps the resend label unclickable until it finishes. Tapping the label then calls
 * getSmscode, which restarts the countdown and requests a new code. A request error cancels the
 * countdown and runs onFinish at once, so resending is available again.
 */
package com.zallero.eva.ui.activity.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.RSAUtils;
import com.ab.base.common.util.aes.AesNetUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class RegisterStepTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initView so RegisterStepThreeActivity can finish this screen; moving to the next
     * step does not finish it.
     */
    public static RegisterStepTwoActivity instance;
    private TextView phoneNumber2Tv;//根据上一页传过来的手机号展示在这里
    private EditText codeEt;//验证码
    private TextView timeCountTv;//60S重新发送
    private TextView registerNext2Tv;//下一步
    private String phoneString="";
    private TimeCount timeCount;
    /**
     * Read from the "FLAG" extra, forwarded to step three and sent as regiestStatus when a code is
     * resent.
     */
    private int flag=1;//1表示注册，其他表示修改密码
    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_register_step_two, true, "", "");
    }

    @Override
    public void initView() {
        phoneNumber2Tv = findViewById(R.id.phoneNumber2Tv);
        codeEt = findViewById(R.id.codeEt);
        timeCountTv = findViewById(R.id.timeCountTv);
        registerNext2Tv = findViewById(R.id.registerNext2Tv);
        instance=this;
    }

    @Override
    public void setListener() {
        timeCountTv.setOnClickListener(this);
        registerNext2Tv.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        flag=getIntent().getIntExtra("FLAG",1);
        phoneString = getIntent().getStringExtra("PHONE");
        phoneNumber2Tv.setText(phoneString);
        //60秒倒计时，每秒刷新一次
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    /**
     * 获取短信验证码
     */
    private void getSmscode(){
        try {
            //AES密钥
            String AESKey = AesNetUtil.generateKey();
            String requestKey = RSAUtils.encryptByPublicKey(AESKey);

            // 2.对请求参数进行加密
            String encryptData = AesNetUtil.encryptData(AESKey, phoneString);

            Map<String, String> paramsMaps = new HashMap<String, String>();
            paramsMaps.put("tel", encryptData);
            paramsMaps.put("regiestStatus",flag+"");
            //参数加密后再放到map中
            JSONObject jsonObject = new JSONObject(paramsMaps);
            // The countdown restarts before the request is sent, so the label stays locked while
            // the request is in flight too.
            timeCount.start();

            PostRequest postRequest = OkHttpUtils.post("https://api.register-service.example/sms/smsCode");
            postRequest.headers("X-AESKey", requestKey);
            postRequest.headers("Content-Type", "application/json");
            postRequest.headers("Accept", "application/json;charset=UTF-8");
            postRequest.upJson(jsonObject);
            postRequest.execute(new DialogCallback<BaseBean<ResultBean>>(RegisterStepTwoActivity.this) {
                @Override
                public void onSuccess(BaseBean<ResultBean> resultBean, Call call, Response response) {
                    // Shows the message from the response's data object unchanged.
                    ToastUtils.showShort(resultBean.getData().getMsg());
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // This stops the running timer and runs the finish handler to re-enable
                    // resending.
                    timeCount.cancel();
                    timeCount.onFinish();
                    if(response!=null){
                        String code=e.getMessage();
                        if("4003".equals(code)){
                            User.clearUser(context);    //清空用户信息
                        }else {
                            ToastUtils.showShort(code);
                        }
                    }else {
                        ToastUtils.showShort(R.string.eva_net_error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure before sending unlocks the label at once through onFinish, so the user can
            // retry.
            timeCount.onFinish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.timeCountTv:
                getSmscode();
                break;
            case R.id.registerNext2Tv:
                // Only emptiness is checked here; the trimmed code is passed on as VCODE and sent
                // in step three's request.
                if(TextUtils.isEmpty(codeEt.getText().toString().trim())){
                    ToastUtils.showShortSafe("请输入验证码");
                }else {
                    Intent intent=new Intent(RegisterStepTwoActivity.this,RegisterStepThreeActivity.class);
                    intent.putExtra("PHONE",phoneString);
                    intent.putExtra("VCODE",codeEt.getText().toString().trim());
                    intent.putExtra("FLAG",flag);
                    startActivity(intent);
                }
                break;
        }
    }
    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            timeCountTv.setText("重新发送");
            // Re-enables the label that onTick disabled and switches it to the red_select colour.
            timeCountTv.setClickable(true);
            timeCountTv.setTextColor(getResources().getColor(R.color.red_select));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick keeps the label unclickable and shows the whole seconds left, using
            // integer division; for example, 42500 ms shows 重新发送42s.
            timeCountTv.setClickable(false);
            timeCountTv.setText("重新发送" + millisUntilFinished / 1000 + "s");
            timeCountTv.setTextColor(getResources().getColor(R.color.default_form_text_color));
        }
    }
    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
}
