/*
 * Runs a withdrawal screen that turns an entered coin amount into whole yuan and sends it, with a
 * payout account and an SMS code, to a wallet service. Each onResume refreshes the token and loads
 * the balance, rate, saved account and phone number. It also fetches the real-name status, which
 * shows or hides a verification banner. Submitting checks the input against the loaded limits and
 * requests an SMS code. When that request returns, successful or not, a bottom dialog opens;
 * success also starts a 60-second resend countdown. Confirming in the dialog posts the transfer
 * and reloads the balance, while the fields maxMoney, moneyRate, phoneNum and certify carry the
 * network results to those later steps.
 */
package com.zallero.eva.ui.activity.mine.wallet;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.CustomDialogUtil;
import com.ab.base.common.util.RSAUtils;
import com.ab.base.common.util.aes.AesNetUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.GetRequest;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.ExtractMoneyBean;
import com.zallero.eva.bean.GetVerifiedInfoBean;
import com.zallero.eva.bean.ResultBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.mine.TransactionRecordActivity;
import com.zallero.eva.ui.activity.mine.authentication.UserRealNameActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ExtractMoneyActivity extends BaseActivity {
    private EditText et_zfb;
    private View iv_delete;
    private TextView tv_all_money, tv_shownum, sms_send, extract_count,tv_all_money_info;
    private View tv_extract_all;
    private Button btn_submit, smsSubmit;
    private EditText et_extract_money, edit_sms;
    /**
     * Upper limit for the entered coin amount. It stays 10 until the balance response replaces it
     * with the server amount, and it fills the field when the withdraw-all control is tapped.
     */
    private float maxMoney = 10;
    private Dialog smsDialog;
    /**
     * Only one countdown exists at a time: getSmsCode cancels the previous one before starting
     * another, and onDestroy cancels it so that ticks stop writing to dialog views.
     */
    private TimeCount timeCount;
    /**
     * Status codes compared against the certify value returned by the server and cached on the
     * user.
     */
    private static String ATTESTATION_NONE = "2";//未认证
    private static String ATTESTATION_OCR = "1";//认证
    private static String ATTESTATION_OK = "3";//认证完成
    private static String ATTESTATION_WAITING = "4";//审核中
    private static String ATTESTATION_FAIL = "5";//认证失败
    private View wallet_authentication;
    /**
     * Real-name status from the last verification response. It is null until that response
     * arrives, and then showAuthentication picks no hint text and the banner click does nothing.
     */
    private String certify;
    /**
     * Set from the cached user when the balance request starts; getSmsCode encrypts whatever value
     * this holds at the moment it runs.
     */
    private String phoneNum = "";
    /**
     * Coins per yuan, starting at 7 and replaced by the server rate. It is also the smallest
     * amount extractsubmit accepts, because fewer coins than one rate unit convert to zero yuan.
     */
    private float moneyRate = 7;


    @Override
    public void bindLayout() {
        // The right toolbar button opens the transaction record screen.
        setContentViewWithToolBar(R.layout.activity_extract_money, true, "提现", "交易记录", new OnRightClickListener() {//jump
            @Override
            public void rightClick() {
                TransactionRecordActivity.startActivity(ExtractMoneyActivity.this);

            }
        });
    }


    @Override
    public void initView() {
        et_zfb = findViewById(R.id.et_zfb);
        extract_count=findViewById(R.id.extract_count);
        et_extract_money = findViewById(R.id.et_extract_money);
        iv_delete = findViewById(R.id.iv_delete);
        tv_all_money = findViewById(R.id.tv_all_money);
        tv_extract_all = findViewById(R.id.tv_extract_all);
        btn_submit = findViewById(R.id.btn_submit);
        tv_all_money_info=findViewById(R.id.tv_all_money_info);

    }

    @Override
    public void setListener() {
        ExtractClick extractClick = new ExtractClick();
        btn_submit.setOnClickListener(extractClick);
        tv_extract_all.setOnClickListener(extractClick);
        iv_delete.setOnClickListener(extractClick);
        et_extract_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit passes through here, including the ones setETValue makes itself.
                // Empty text greys out and disables submit; any other text enables it and is
                // reformatted.
                String text=s.toString();
                if (TextUtils.isEmpty(text)) {
                    btn_submit.setClickable(false);
                    btn_submit.setBackgroundResource(R.drawable.extract_sub_no);
                    setETValue("");
                } else {
                    btn_submit.setClickable(true);
                    btn_submit.setBackgroundResource(R.drawable.extract_sub);

                    setETValue(text);

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Updates the yuan value label and keeps at most two decimals. Example with rate 7: "12.345"
     * gives amount 12.345 and integer part "12". Its length 6 exceeds 2+3, so the field becomes
     * "12.34" because FLOOR cuts rather than rounds, and the label shows (int)(12.345/7)=1.
     */
    private void setETValue(String text) {
        float amount=StringUtils.getFloatFromString(text);
        DecimalFormat decimalFormat=new DecimalFormat("##0.00");
        //多余小数位直接舍去
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);

        // The zero guard keeps the label from showing the int cast of an infinite quotient.
        if(moneyRate!=0){
            extract_count.setText("(价值:"+getString(R.string.money_mark)+(int)(amount/moneyRate)+")");
        }
        String integerPart=""+(int)amount;
        if (text.length() >integerPart.length()+3){//超过两位小数时截断
            // setText fires onTextChanged again with the shortened text, which is now short enough
            // to end the recursion.
            et_extract_money.setText(decimalFormat.format(amount));
            // Puts the cursor after the second decimal, which is the end of the trimmed text.
            et_extract_money.setSelection(integerPart.length()+3);
        }
    }

    /**
     * Checks run in a fixed order: account present, amount present, amount not above maxMoney,
     * amount at least moneyRate. The first failing check shows its toast and stops.
     */
    private void extractsubmit() {
        if (TextUtils.isEmpty(et_zfb.getText().toString())) {
            ToastUtils.showShort("请输入支付宝账号");
            return;
        }
        if (TextUtils.isEmpty(et_extract_money.getText().toString())) {
            ToastUtils.showShort("请输入提现金额，不能为空");
            return;
        }
        if (StringUtils.getFloatFromString(et_extract_money.getText().toString()) > maxMoney) {
            ToastUtils.showShort("可提取金额最大为" + maxMoney+getResources().getString(R.string.vb));
            return;
        }
        // A smaller amount would truncate to zero yuan in the dialog's conversion; for example, 6
        // coins at rate 7 give (int)(6/7)=0.
        if (StringUtils.getFloatFromString(et_extract_money.getText().toString()) < moneyRate) {
            ToastUtils.showShort("您提现的V币为" + et_extract_money.getText().toString()+"不足1元,"+moneyRate+"V币为1元");
            return;
        }
        // Passing every check only requests the SMS code; the transfer itself is posted from the
        // dialog's confirm button.
        getSmsCode();
    }

    public class ExtractClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    extractsubmit();
                    break;
                case R.id.iv_delete:
                    et_extract_money.setText("");
                    break;
                case R.id.tv_extract_all:

                    // Writes the float's string form, so 10 becomes "10.0". The text watcher then
                    // recalculates the value label and trims any third decimal.
                    et_extract_money.setText(maxMoney+"");
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fills the value label once before any input. The empty string is not longer than the
        // integer part plus three, so the field itself stays unchanged.
        setETValue("");
    }

    @Override
    public void getBundleExtras(Bundle extras) {
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {

        /**
         * getSmsCode builds this with 60000 ms and 1000 ms ticks, so the resend label counts down
         * about sixty seconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the resend control, whose click calls getSmsCode again.
            sms_send.setText("重新发送");
            sms_send.setClickable(true);
            sms_send.setTextColor(Color.WHITE);
            sms_send.setBackgroundResource(R.mipmap.bg_redbtn);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division turns the remaining milliseconds into whole seconds; for example,
            // 45300 ms shows 45.
            sms_send.setClickable(false);
            sms_send.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            sms_send.setTextColor(getResources().getColor(R.color.color_ff4338));
            sms_send.setBackgroundResource(R.color.white);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from the real-name or record screen
        // reloads balance and status. Their banner decisions can arrive in either order, and the
        // later one sets the final state.
        getExtractHttp();
        getRealNameState();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops pending ticks from updating views of a finished
        // activity.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();
    }

    //获取用户实名制状态
    private void getRealNameState() {
        //激活刷新Token
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(final User user) {
                // A fresh AES key is made for each request and sent RSA-encrypted in the X-AESKey
                // header; the user id goes as a plain param.
                String aesKey = AesNetUtil.generateKey();
                try {
                    String key = RSAUtils.encryptByPublicKey(aesKey);
                    PostRequest request = OkHttpUtils.post("https://api.wallet-service.example/user/getVerifiedInfo").headers("Accept", "application/json;charset=UTF-8")
                            .headers("X-AESKey", key)
                            .headers("Authorization", user.getAccessToken())
                            .params("userid", user.getId());
                    request.execute(new DialogCallback<BaseBean<GetVerifiedInfoBean>>(ExtractMoneyActivity.this) {
                        @Override
                        public void onSuccess(BaseBean<GetVerifiedInfoBean> bean, Call call, Response response) {
                            GetVerifiedInfoBean getVerifiedInfoBean = bean.getData();
                            // Kept in the field so that showAuthentication and the banner click
                            // read the latest status.
                            certify = getVerifiedInfoBean.getCertify();
                            if (!StringUtils.isEmpty(certify)) {
                                // An empty status keeps the user's cached value, but the user is
                                // saved either way.
                                user.setCertify(certify);
                            }
                            User.saveUser(context, user);
                            // The OCR and OK statuses hide the banner; every other value,
                            // including null, shows it.
                            if (ATTESTATION_OCR.equals(certify) || ATTESTATION_OK.equals(certify)) {
                                closeAuthentication();
                            } else {
                                showAuthentication();
                            }

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {}
                    });
                } catch (Exception e) {
                    // A failure in key generation or encryption is only logged. No request is
                    // sent, and the banner keeps its previous state.
                    e.printStackTrace();
                }
            }

            // A failed token refresh here leaves the banner as it is.
            @Override
            public void onFailed() {

            }
        });
    }

    /*
     * 获取支付宝某些信息
     * */
    private void getExtractHttp() {
        //激活刷新Token
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(final User user) {
                // Decides from the cached user status before the network call. Only NONE shows the
                // banner here, while getRealNameState hides it only for OCR or OK.
                if (ATTESTATION_NONE.equals(user.getCertify())) {
                    showAuthentication();
                } else {
                    closeAuthentication();
                }
                // Stored for getSmsCode and for the number shown in the SMS dialog.
                phoneNum = user.getMobphone();
                GetRequest request = OkHttpUtils
                        .get("https://api.wallet-service.example/alipay/fundFirst")
                        .headers("Content-Type", "application/json")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken());
                request.execute(new DialogCallback<BaseBean<ExtractMoneyBean>>(ExtractMoneyActivity.this) {
                    @Override
                    public void onSuccess(BaseBean<ExtractMoneyBean> bean, Call call, Response response) {
                        // Without a body or data, the previous limits, rate and account stay in
                        // place.
                        if (bean==null){
                            return;
                        }
                        ExtractMoneyBean data = bean.getData();
                        if (data==null){
                            return;
                        }
                        // The rate and limit feed the checks in extractsubmit and the conversions
                        // in setETValue and the SMS dialog.
                        moneyRate=StringUtils.getFloatFromString(data.getRate());
                        maxMoney = StringUtils.getFloatFromString(data.getAmount());
                        if (!TextUtils.isEmpty(data.getAccount())) {
                            et_zfb.setText(""+data.getAccount());
                        } else {
                            et_zfb.setText("");
                        }
                        tv_all_money.setText("账户余额"+data.getAmount()+getResources().getString(R.string.vb));
                        tv_all_money_info.setText("("+moneyRate+getResources().getString(R.string.vb)+"=1元)");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.showShort(e.getMessage());
                    }
                });
            }

            @Override
            public void onFailed() {
                // A failed token refresh in the balance load shows the verification banner.
                showAuthentication();
            }
        });
    }

    /**
     * 展示实名制
     */
    private void showAuthentication() {
        // A ViewStub can be inflated only once, so later calls reuse the existing banner and show
        // it again.
        if (wallet_authentication == null) {
            wallet_authentication = ((ViewStub) findViewById(R.id.wallet_authentication)).inflate();
        } else {
            wallet_authentication.setVisibility(View.VISIBLE);
        }

        // The hint is chosen from certify on each call. For null or other codes, the text from the
        // previous call or from the layout stays.
        TextView tv_hint = wallet_authentication.findViewById(R.id.tv_hint);
        if (ATTESTATION_NONE.equals(certify)) {//认证
            tv_hint.setText(getResources().getString(R.string.my_wallet_authentication));
        } else if (ATTESTATION_WAITING.equals(certify)) {//审核中
            tv_hint.setText(getResources().getString(R.string.my_wallet_authentication_wait));
        } else if (ATTESTATION_FAIL.equals(certify)) {//认证失败
            tv_hint.setText(getResources().getString(R.string.my_wallet_authentication_fail));
        }

        // The listener is replaced on each call and reads certify at click time, not at the time
        // it was set.
        wallet_authentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未认证或认证失败时跳转实名认证
                if (ATTESTATION_NONE.equals(certify) ||
                        ATTESTATION_FAIL.equals(certify)) {
                    gotoActivity(UserRealNameActivity.class);
                }

            }
        });
    }

    /**
     * 关闭实名制
     */
    private void closeAuthentication() {
        if (wallet_authentication != null) {
            wallet_authentication.setVisibility(View.GONE);
        }
    }

    //短信
    private void initDialogBottom() {
        // Built once, the first time showSmsDialog runs. The views found here are kept in fields
        // that the countdown and the submit handlers use later.
        View item_view = getLayoutInflater().inflate(R.layout.dialog_extract_bottom, null);
        item_view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSmsDialog();
            }
        });

        tv_shownum = item_view.findViewById(R.id.tv_shownum);
        edit_sms = item_view.findViewById(R.id.edit_sms);
        smsSubmit = item_view.findViewById(R.id.submit);
        smsSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit_sms.getText().toString())) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // Converts coins to whole yuan by truncation; for example, 20 coins at rate 7 give
                // 2. With a zero rate, the coin count is sent as it is.
                float vCoins=StringUtils.getFloatFromString(et_extract_money.getText().toString());
                int yuan=0;
                if(moneyRate!=0){
                    yuan=(int) (vCoins/moneyRate);
                }else {
                    yuan=(int)vCoins;
                }
                // Sends the account text, the yuan figure as a string and the typed code.
                extractMoneySubmit(et_zfb.getText().toString(), yuan + "", edit_sms.getText().toString());
            }
        });
        edit_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the amount watcher: an empty code disables and greys the confirm button.
                if (TextUtils.isEmpty(s.toString())) {
                    smsSubmit.setClickable(false);
                    smsSubmit.setBackgroundResource(R.drawable.extract_sub_no);
                } else {
                    smsSubmit.setClickable(true);
                    smsSubmit.setBackgroundResource(R.drawable.extract_sub);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sms_send = item_view.findViewById(R.id.send);
        sms_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resending goes through the same request, which restarts the countdown on
                // success.
                getSmsCode();
            }
        });

        // Kept in a field so that showSmsDialog and closeSmsDialog reuse one dialog instead of
        // inflating it again.
        smsDialog = CustomDialogUtil.getCustomDialog(this, item_view, CustomDialogUtil.SHOW_POSITION.BOTTOM);
        smsDialog.setCanceledOnTouchOutside(false);//点击外部dialog不消失
    }

    /**
     * 作用: 显示dialog
     */
    private void showSmsDialog() {
        // Lazy creation also assigns sms_send, which the countdown started right after this call
        // writes to.
        if (smsDialog == null) {
            initDialogBottom();
        }
        // Only a hidden dialog is refreshed, so a resend while it is open keeps the typed code.
        if (smsDialog != null && !smsDialog.isShowing()) {
            //清空验证码输入框
            if (edit_sms != null) {
                edit_sms.setText("");
            }
            if (tv_shownum != null) {
                SpannableString text = new SpannableString("我们已向" + phoneNum + "发送验证码短信，请填写");
                // The text before the number is four characters long, so the span covers exactly
                // the phone number; an 11-digit number spans indexes 4 to 15.
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), 4, 4 + phoneNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_shownum.setText(text);
            }
            smsDialog.show();
        }
    }

    /**
     * 关闭 smsDialog
     */
    private void closeSmsDialog() {
        if (smsDialog != null && smsDialog.isShowing()) {
            smsDialog.dismiss();
        }
    }

    //发短信获取验证码
    private void getSmsCode() {
        try {
            // The phone number is AES-encrypted with a fresh key, which travels RSA-encrypted in
            // the X-AESKey header. The number goes in a JSON body under tel.
            String aesKey = AesNetUtil.generateKey();
            String key = RSAUtils.encryptByPublicKey(aesKey);
            String data = AesNetUtil.encryptData(aesKey, phoneNum);
            Map<String, String> map = new HashMap<>();
            map.put("tel", data);
            JSONObject jsonObject = new JSONObject(map);
            PostRequest request = OkHttpUtils.post("https://api.wallet-service.example/sms/smsCode")
                    .headers("X-AESKey", key)
                    .headers("Content-Type", "application/json")
                    .headers("Accept", "application/json;charset=UTF-8")
                    .upJson(jsonObject);
            request.execute(new DialogCallback<BaseBean<ResultBean>>(ExtractMoneyActivity.this) {

                @Override
                public void onSuccess(BaseBean<ResultBean> bean, Call call, Response response) {
                    // The dialog is shown before the timer starts, because showing it first
                    // creates sms_send, which onTick writes to.
                    showSmsDialog();
                    // Cancelling the old timer stops two countdowns from writing to the same
                    // label.
                    if (timeCount != null) {
                        timeCount.cancel();
                        timeCount = null;
                    }
                    timeCount = new TimeCount(1000 * 60, 1000);//构造CountDownTimer对象
                    timeCount.start();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    ToastUtils.showShort(e.getMessage());
                    // A failed request still opens the dialog without starting a countdown, so the
                    // resend control keeps its current state.
                    showSmsDialog();
                }
            });
        } catch (Exception e) {
            // Encryption or request setup errors are only logged; no dialog opens in that case.
            e.printStackTrace();
        }
    }

    /*
     * 提现
     * */
    private void extractMoneySubmit(final String account, final String amount, final String sms) {
        //激活刷新Token
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(final User user) {
                // amount holds the whole-yuan figure from the dialog, not the coin amount typed in
                // the field.
                Map<String, String> map = new HashMap<>();
                map.put("account", account);
                map.put("amount", amount);
                map.put("sms", sms);
                JSONObject jsonObject = new JSONObject(map);
                OkHttpUtils
                        .post("https://api.wallet-service.example/alipay/fundTrans")
                        .headers("Content-Type", "application/json")
                        .headers("Accept", "application/json")
                        .headers("Authorization", user.getAccessToken())
                        .upJson(jsonObject)
                        .execute(new DialogCallback<BaseBean<String>>(ExtractMoneyActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<String> bean, Call call, Response response) {
                                ToastUtils.showShort("提现成功");
                                // Closing the dialog and reloading the balance updates maxMoney
                                // before the next attempt.
                                closeSmsDialog();
                                //刷新账户余额
                                getExtractHttp();
                                // Clearing the field fires the watcher, which disables the submit
                                // button until a new amount is typed.
                                et_extract_money.setText("");
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // On failure the dialog stays open, so the code can be corrected
                                // or resent.
                                ToastUtils.showShort(e.getMessage());

                            }
                        });
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
