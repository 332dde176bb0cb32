/*
 * Displays the real name and ID card number from an identity check, first from the chinaName and
 * cardId extras and then from the server's stored record when a user is signed in. initData fills
 * both fields from the extras and calls getUserAuthInfo. That method posts the user id with the
 * access token as the Authorization header. A dialog callback delivers the response, and onSuccess
 * overwrites both fields with the returned card number and name.
 */
package com.zallero.eva.ui.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;
import com.zallero.eva.bean.UserAuthInfoBean;

import okhttp3.Call;
import okhttp3.Response;

public class OcrResultActivity extends BaseActivity {

    private TextView tvRealName;
    private TextView tvCardId;
    private String chinaName;
    private String cardId;


    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        // getString returns null for a missing key, and the view then shows no text.
        chinaName = extras.getString("chinaName");
        cardId = extras.getString("cardId");
    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_ocr_result, true, "实名认证");
    }

    @Override
    public void initView() {
        tvRealName = findViewById(R.id.tv_real_name);
        tvCardId = findViewById(R.id.tv_card_id);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvCardId.setText(cardId);
        tvRealName.setText(chinaName);
        // Without a current user no request is sent, and only the values from the extras stay on
        // screen.
        User user = User.getCurrentUser(this);
        if (user != null) {
            getUserAuthInfo(user);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    private void getUserAuthInfo(User user) {
        PostRequest postRequest = OkHttpUtils.post("https://api.example/user/getUserAuthInfo")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId());
        postRequest.execute(new DialogCallback<BaseBean<UserAuthInfoBean>>(this) {
            @Override
            public void onSuccess(BaseBean<UserAuthInfoBean> resultBean, Call call, Response response) {
                UserAuthInfoBean authInfoBean = resultBean.getData();
                String bank = authInfoBean.getChannel();
                String bankNum = authInfoBean.getChannelcode();

                // The server's values replace those taken from the extras.
                tvCardId.setText(authInfoBean.getCardno());
                tvRealName.setText(authInfoBean.getChinaname());
                if (bank == null || bankNum == null) {
                    return;
                }
                String bankText = bank + " - " + bankNum;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }

        });

    }
}
