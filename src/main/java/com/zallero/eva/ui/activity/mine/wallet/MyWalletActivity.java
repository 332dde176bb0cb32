/*
 * Shows the signed-in user's wallet balances and gates withdrawal on real-name certification. Each
 * onResume refreshes the token, then refreshCertify settles the certify field and httpWallet fills
 * the three balance texts. refreshCertify takes the code from the cached User when it is 1 or 3
 * and asks the server otherwise. The certify field is the state the rest shares: it picks the hint
 * bar's text, lets the bar open real-name entry, and decides whether the withdraw button toasts a
 * reason or opens withdrawal.
 */
package com.zallero.eva.ui.activity.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetVerifiedInfoBean;
import com.zallero.eva.bean.WalletBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.mine.TransactionRecordActivity;
import com.zallero.eva.ui.activity.mine.authentication.UserRealNameActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * description：我的钱包
 */
public class MyWalletActivity extends BaseActivity {
    /**
     * The codes are matched with equals against the certify string from the cached User or the
     * verified-info reply; 1 and 3 are both handled as certified below, and any other value, null
     * included, makes refreshCertify show the hint bar.
     */
    private static String ATTESTATION_NONE="2";      //未进行实名认证
    private static String ATTESTATION_WAITING="4";      //实名认证等待中
    private static String ATTESTATION_OK="3";      //实名认证成功
    private static String ATTESTATION_OCR="1";      //实名认证成功（下方显示OCR状态）
    private static String ATTESTATION_FAIL="5";      //实名认证失败

    public static final String MYWALLETICON="MYWALLETICON";
    public static final String MYWALLETNEME="MYWALLETNAME";
    private Button wallet_recharge;
    private Button wallet_extract;
    private TextView tv_vcbalanceamwt;
    private TextView tv_cincomeamwt;
    private TextView tv_qincomeamwt;
    /**
     * Root of the hint bar inflated from the ViewStub; null until the first showAuthentication
     * call, which is how that method knows the stub was already used.
     */
    private View wallet_authentication;
    /**
     * Last known certification code; null until refreshCertify assigns it, and the server branch
     * assigns it even when the reply holds an empty string.
     */
    private String certify;
    @Override
    public void bindLayout() {
        // The toolbar gets the wallet title and a right-side text; MyWalletToolbarClick handles
        // that right action by opening the transaction records.
        setContentViewWithToolBar(R.layout.activity_my_wallet,true,
                ((String)getResources().getText(R.string.my_wallet)),getResources().getString(R.string.wallet_record),new MyWalletToolbarClick());
    }

    @Override
    public void initView() {
        wallet_recharge= (Button) findViewById(R.id.wallet_recharge);
        wallet_extract = (Button) findViewById(R.id.wallet_extract);
        tv_vcbalanceamwt= (TextView) findViewById(R.id.tv_vcbalanceamwt);
        tv_cincomeamwt = (TextView) findViewById(R.id.tv_cincomeamwt);
        tv_qincomeamwt = (TextView) findViewById(R.id.tv_qincomeamwt);
    }

    /**
     * A ViewStub can be inflated only once, so later calls return at the guard and keep the text
     * chosen on the first call; only codes 2, 4 and 5 set a text, and any other value leaves the
     * layout's own text.
     */
    private void showAuthentication(){
        if(wallet_authentication!=null){
            return;
        }
        wallet_authentication=((ViewStub) findViewById(R.id.wallet_authentication)).inflate();
        TextView tv_hint= (TextView) wallet_authentication.findViewById(R.id.tv_hint);
        if(ATTESTATION_NONE.equals(certify)){
            tv_hint.setText(getResources().getString(R.string.my_wallet_authentication));
        }else if(ATTESTATION_WAITING.equals(certify)){
            tv_hint.setText(getResources().getString(R.string.my_wallet_authentication_wait));
        }else if(ATTESTATION_FAIL.equals(certify)){
            tv_hint.setText(getResources().getString(R.string.my_wallet_authentication_fail));
        }
        // Tapping the bar opens real-name entry only for code 2 or 5; while waiting (4) the tap
        // does nothing.
        wallet_authentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ATTESTATION_NONE.equals(certify)||ATTESTATION_FAIL.equals(certify)){
                    gotoActivity(UserRealNameActivity.class);
                }

            }
        });
    }

    /**
     * Hides rather than removes the bar; if it was never inflated there is nothing to hide.
     */
    private void closeAuthentication(){
        if(wallet_authentication!=null){
           wallet_authentication.setVisibility(View.GONE);
        }
    }

    private void goToRechargeView(){
        Intent intent=new Intent(this, RechargeActivity.class);
        startActivity(intent);
    }
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        // One listener instance serves both buttons and tells them apart by view id in its switch.
        MyWalletActivityClick myWalletActivityClick=new MyWalletActivityClick();
        wallet_recharge.setOnClickListener(myWalletActivityClick);
        wallet_extract.setOnClickListener(myWalletActivityClick);
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }


    private class MyWalletActivityClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.wallet_recharge:
                    goToRechargeView();
                    break;
                case R.id.wallet_extract:
                    // Checks run in the order 2, 5, 4 and anything else falls through to
                    // withdrawal; while certify is still null none of them matches, so the else
                    // branch is taken.
                    if(ATTESTATION_NONE.equals(certify)){
                        ToastUtils.showShort("您的账户尚未进行实名认证，请先点击上方提示条进行认证后再进行下一步操作");
                    }else if(ATTESTATION_FAIL.equals(certify)){
                        ToastUtils.showShort("您的账户实名认证失败，请点击上方提示条重新认证后再进行下一步操作");
                    }else if(ATTESTATION_WAITING.equals(certify)){
                        ToastUtils.showShort("您的账户正在实名认证中，请耐心等待，认证通过后即可提现");
                    }else{
                        gotoActivity(ExtractMoneyActivity.class);
                    }
                    break;
            }
        }
    }

    private class MyWalletToolbarClick implements OnRightClickListener {

        @Override
        public void rightClick() {
            TransactionRecordActivity.startActivity(MyWalletActivity.this);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        refreshToken();
    }

    /**
     * Posts the user id with the access token as the Authorization header; a reply without data
     * leaves the texts as they were, and any exception from setInfo is only printed.
     */
    private void httpWallet(User user){
        PostRequest request =OkHttpUtils.post("https://api.example/mine/wallet")
                .headers("Content-Type","application/json")
                .headers("Accept","application/json;charset=UTF-8")
                .headers("Authorization",user.getAccessToken())
                .params("userid",user.getId());

        request.execute(new DialogCallback<BaseBean<WalletBean>>(this) {
            @Override
            public void onSuccess(BaseBean<WalletBean> bean, Call call, Response response) {
                try {
                    if (null != bean.getData()) {
                        setInfo(bean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Utils.errorCallBack(context,response,e);
            }
        });
    }

    private void setInfo(WalletBean data){
        // String concatenation turns any value into text, so a null amount shows as the word null
        // and a number such as 12.5 shows as 12.5.
        tv_vcbalanceamwt.setText(""+data.getMoneyValue());                  //虚拟货币余额
        tv_cincomeamwt.setText(""+data.getAdvisoryFunds());           //咨询金额余额
        tv_qincomeamwt.setText(""+data.getAnswerFunds());            //回答金额余额
    }

    private void refreshToken() {
        // On success the certification request is started before the balance request; with no user
        // the login screen opens, and a failed refresh leaves the screen unchanged.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                refreshCertify(user);
                //查询用户钱包数据
                httpWallet(user);
            }

            @Override
            public void onNoUser() {
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void refreshCertify(User user) {
        // A cached code of 1 or 3 is used without a request, and the hint bar is then neither
        // inflated nor hidden.
        if(ATTESTATION_OCR.equals(user.getCertify())||ATTESTATION_OK.equals(user.getCertify())) {
            certify = user.getCertify();
        }else{
            //用户AES秘钥
            String myAesKey = AesNetUtil.generateKey();
            try {
                PostRequest request = OkHttpUtils.post("https://api.example/user/getVerifiedInfo")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("X-AESKey", RSAUtils.encryptByPublicKey(myAesKey))
                        .headers("Authorization", user.getAccessToken())

                        .params("userid", user.getId());
                request.execute(new DialogCallback<BaseBean<GetVerifiedInfoBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<GetVerifiedInfoBean> listBaseBean, Call call, Response response) {
                        GetVerifiedInfoBean getVerifiedInfoBean=listBaseBean.getData();
                        // certify takes the reply as it comes, while the cached User is updated
                        // only for a non-empty code; the User is saved in both cases.
                        certify=getVerifiedInfoBean.getCertify();
                        //刷新user
                        if (!StringUtils.isEmpty(certify)) {//certify	String	认证信息(1 OCR，2 未认证 3 认证成功 4 认证中 5 认证失败)
                            user.setCertify(certify);
                        }
                        User.saveUser(context, user);
                        // Codes 1 and 3 hide the bar; every other value, including an empty one,
                        // inflates it.
                        if(ATTESTATION_OCR.equals(certify)||ATTESTATION_OK.equals(certify)){
                            closeAuthentication();
                        }else{
                            showAuthentication();
                        }
                    }
                    // A failed lookup changes neither certify nor the bar.
                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                    }
                });
            } catch (Exception e) {
                // Errors from the RSA step or from building the request are only printed, so
                // certify keeps its earlier value.
                e.printStackTrace();
            }
        }

    }

    /**
     * Launcher for callers that only hold a Context.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

}
