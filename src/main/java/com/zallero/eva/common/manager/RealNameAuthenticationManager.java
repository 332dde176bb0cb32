/*
 * Looks up the user's real-name verification state and opens the screen that matches it.
 * doAuthentication first gets a current access token through TokenManager, then posts the user id
 * with a fresh AES key, RSA-encrypted, in the X-AESKey header. Name and card number in the reply
 * are decrypted with that same key. The returned certify value is saved into the stored user and
 * selects the next activity, which gets either the decrypted details or fixed state and msg
 * extras.
 */
package com.zallero.eva.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.RSAUtils;
import com.ab.base.common.util.aes.AesNetUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.blankj.utilcode.util.StringUtils;
import com.zallero.eva.bean.GetVerifiedInfoBean;
import com.zallero.eva.ui.activity.mine.OcrResultActivity;
import com.zallero.eva.ui.activity.mine.authentication.UserRealNameActivity;
import com.zallero.eva.ui.activity.planner.enter.PlannerResyltsQueryActivity;

import okhttp3.Call;
import okhttp3.Response;

public class RealNameAuthenticationManager {
    /**
     * Serves both as the owner of the DialogCallback and as the launcher for activities, so it
     * must be an Activity.
     */
    private Activity context;

    public RealNameAuthenticationManager(Activity context) {
        this.context = context;
    }

    public void doAuthentication() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(final User user) {
                // A new key is made per request and stays captured for the callback, because the
                // reply's name and card number are decrypted with it.
                final String key = AesNetUtil.generateKey();

                // The try also covers RSA encryption of the key. Any exception is only printed,
                // and the user sees nothing.
                try {
                    PostRequest request = OkHttpUtils.
                            post("https://api.example/user/getVerifiedInfo")
                            .headers("Accept", "application/json;charset=UTF-8")
                            .headers("X-AESKey", RSAUtils.encryptByPublicKey(key))
                            .headers("Authorization", user.getAccessToken())
                            .params("userid", user.getId());
                    request.execute(new DialogCallback<BaseBean<GetVerifiedInfoBean>>(context) {

                        @Override
                        public void onSuccess(BaseBean<GetVerifiedInfoBean> data, Call call, Response response) {
                            GetVerifiedInfoBean bean = data.getData();
                            final String certify = bean.getCertify();
                            // An empty certify keeps the user's earlier value. In that case no
                            // branch below matches and no screen opens, but the user is still
                            // saved.
                            if (!StringUtils.isEmpty(certify)) {
                                user.setCertify(certify);
                            }
                            User.saveUser(context, user);
                            // Codes "1" and "3" both open OcrResultActivity with the decrypted
                            // name and card number. "2" opens UserRealNameActivity. "4" and "5"
                            // open PlannerResyltsQueryActivity with state "2"/msg "11" and state
                            // "3"/msg "222". Any other value does nothing.
                            if ("1".equals(certify)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("chinaName", AesNetUtil.decryptData(key, bean.getChinaname()));
                                bundle.putString("cardId", AesNetUtil.decryptData(key, bean.getCardno()));
                                Intent intent = new Intent(context, OcrResultActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                return;
                            } else if ("2".equals(certify)) {
                                context.startActivity(new Intent(context, UserRealNameActivity.class));
                                return;
                            } else if ("3".equals(certify)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("chinaName", AesNetUtil.decryptData(key, bean.getChinaname()));
                                bundle.putString("cardId", AesNetUtil.decryptData(key, bean.getCardno()));
                                Intent intent = new Intent(context, OcrResultActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else if ("4".equals(certify)) {
                                // 跳转至认证结果页面
                                Intent intent = new Intent(context, PlannerResyltsQueryActivity.class);
                                intent.putExtra("state", "2");
                                intent.putExtra("msg", "11");
                                context.startActivity(intent);
                            } else if ("5".equals(certify)) {
                                // 跳转至认证结果页面
                                Intent intent = new Intent(context, PlannerResyltsQueryActivity.class);
                                intent.putExtra("state", "3");
                                intent.putExtra("msg", "222");
                                context.startActivity(intent);
                            }

                        }

                        // Request errors are ignored, so the user stays on the current screen.
                        @Override
                        public void onError(Call call, Response response, Exception e) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed token refresh is ignored too, apart from whatever TokenManager itself
            // shows. With no current user, the default onNoUser also does nothing.
            @Override
            public void onFailed() {

            }
        });
    }
}
