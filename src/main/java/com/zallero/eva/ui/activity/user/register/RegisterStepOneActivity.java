/*
 * Collects a phone number as the first of three registration or password-reset screens. The mode
 * comes from the "FLAG" extra, where 1 means register and is also the default. Tapping next
 * validates the number with isMobileNO and opens a confirmation dialog. Confirming calls
 * getSmscode, which posts the AES-encrypted number to the SMS endpoint and sends the RSA-wrapped
 * AES key in a header. On success it starts RegisterStepTwoActivity with the trimmed number and
 * the flag, then finishes; the static instance field lets the final step close this screen as
 * well.
 */
package com.zallero.eva.ui.activity.user.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.zallero.eva.ui.activity.web.PublicActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class RegisterStepOneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initView and used by RegisterStepThreeActivity.gotoLoginActivity to finish this
     * screen when the flow completes.
     */
    public static RegisterStepOneActivity instance;
    private EditText inputPhoneEt;//输入手机号码
    private TextView registerNextTv;//下一步
    private TextView agreeTv;//同意协议
    private TextView policyTv;//隐私协议
    private LinearLayout registerRuleLinear;//用户注册协议和同意隐私政策父布局
    /**
     * Read from the "FLAG" extra in initData, forwarded to the next step and sent to the server as
     * regiestStatus.
     */
    private int flag=1;//1表示注册，其他表示修改密码
    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_register_step_one, true, "", "");
    }

    @Override
    public void initView() {
        inputPhoneEt = findViewById(R.id.inputPhoneEt);
        registerNextTv = findViewById(R.id.registerNextTv);
        agreeTv = findViewById(R.id.agreeTv);
        policyTv = findViewById(R.id.policyTv);
        registerRuleLinear= findViewById(R.id.registerRuleLinear);
        instance=this;
    }

    @Override
    public void setListener() {
        registerNextTv.setOnClickListener(this);
        agreeTv.setOnClickListener(this);
        policyTv.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        // A missing extra falls back to 1, so a plain launch behaves as registration; only that
        // mode shows the agreement and privacy links.
        flag=getIntent().getIntExtra("FLAG",1);
        if(flag==1){
            registerRuleLinear.setVisibility(View.VISIBLE);
        }else {
            registerRuleLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 获取短信验证码
     */
    private void getSmscode(){
        try {
            // The number is trimmed here, while onClick validated the untrimmed text; this trimmed
            // value is both encrypted and forwarded as PHONE.
            String phoneString = inputPhoneEt.getText().toString().trim();


            //AES密钥
            String AESKey = AesNetUtil.generateKey();
            // A new AES key is generated on every call and encrypts the phone number below; only
            // its RSA-encrypted form leaves the device, in the X-AESKey header.
            String requestKey = RSAUtils.encryptByPublicKey(AESKey);

            // 2.对请求参数进行加密
            String encryptData = AesNetUtil.encryptData(AESKey, phoneString);

            Map<String, String> paramsMaps = new HashMap<String, String>();
            paramsMaps.put("tel", encryptData);
            paramsMaps.put("regiestStatus",flag+"");
            //参数加密后再放到map中
            JSONObject jsonObject = new JSONObject(paramsMaps);

            PostRequest postRequest = OkHttpUtils.post("https://api.register-service.example/sms/smsCode");
            postRequest.headers("X-AESKey", requestKey);
            postRequest.headers("Content-Type", "application/json");
            postRequest.headers("Accept", "application/json;charset=UTF-8");
            // The phone number appears in the JSON body only as AES ciphertext, while
            // regiestStatus goes as plain text, for example "1".
            postRequest.upJson(jsonObject);
            postRequest.execute(new DialogCallback<BaseBean<ResultBean>>(RegisterStepOneActivity.this) {
                @Override
                public void onSuccess(BaseBean<ResultBean> resultBean, Call call, Response response) {
                    Intent intent=new Intent(RegisterStepOneActivity.this,RegisterStepTwoActivity.class);
                    intent.putExtra("PHONE",phoneString);
                    intent.putExtra("FLAG",flag);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // A non-null response means the server answered, and the exception message is
                    // then read as a result code. "4003" clears the stored user without a message,
                    // and any other code is shown as a toast; with no response, a generic network
                    // error string is shown.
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
            // Failures while building or encrypting the request are only logged, so nothing is
            // sent and the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.registerNextTv:
            {
                // Empty input and numbers rejected by isMobileNO each get their own toast; only a
                // valid number opens the dialog, and the dialog is where the SMS request is
                // actually sent.
                String input = inputPhoneEt.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.showShortSafe("请输入要注册的手机号");
                }else if(!isMobileNO(input)){
                    ToastUtils.showShortSafe("请输入正确的手机号");
                }else {
                    showDialog();
                }
            }
                break;
            case R.id.agreeTv:
                startActivity(new Intent(this, PublicActivity.class).putExtra("type",1));
                break;
            case R.id.policyTv:
                startActivity(new Intent(this, PublicActivity.class).putExtra("type",2));
                break;
        }
    }
    /**
     * 显示确认手机号的对话框
     */
    private void showDialog(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_phone, null);
        TextView phoneNumberTv =  view.findViewById(R.id.phoneNumberTv);
        TextView cancelTv =  view.findViewById(R.id.cancelTv);
        TextView confirmTv =  view.findViewById(R.id.confirmTv);
        phoneNumberTv.setText(inputPhoneEt.getText().toString());
        // The dialog is shown before its content view is set. Confirm sends the SMS request and
        // then dismisses; cancel only dismisses, leaving the number editable.
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.show();
        dialog.setContentView(view);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmscode();

                dialog.dismiss();
            }
        });
    }
    /**
     * For digit-only input, it accepts eight digits after one of these prefixes: 13, 14 or 17 with
     * any digit, 15 with any digit but 4, or 18 with 0 or 5 to 9. For example, "13812345678"
     * matches as "138" plus eight digits, while "15412345678" and the ten-digit "1381234567" fail.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(18[0,5-9])|(17[0-9]))\\d{8}$";


        Pattern pattern = Pattern.compile(telRegex);
        Matcher matcher = pattern.matcher(mobiles);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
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
