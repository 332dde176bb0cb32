/*
 * Gives callers a user whose access token counts as valid. refreshToken returns the stored user at
 * once if less than TOKEN_EXPIRATION_TIME has passed since its saved timestamp. Otherwise it posts
 * the refresh token as JSON, stores the new token pair with the current time, and then calls
 * onSuccess. Failures call onFailed, first clearing the user or opening the login screen for
 * certain error messages.
 */
package com.zallero.eva.common.manager;

import android.content.Context;
import android.content.Intent;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.TokenBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class TokenManager {
    /**
     * accessToken 有效时间,毫秒
     */
    public static final long TOKEN_EXPIRATION_TIME = 100*60 * 1000;

    /**
     * 校验accessToken是否过期
     * @return 有效返回true，否则false。
     */
    public static boolean ifAccessTokenOk(Context context) {
       long watershed = User.getCurrentUser(context).getTimestamp();
        // Expiry is checked only locally. 100*60*1000 = 6,000,000 ms, which is 100 minutes, so a
        // token saved at time T is reused until T + 6,000,000 ms. This throws when there is no
        // current user, so check for one first, as refreshToken does.
        return TimeUtils.getNowMills() - watershed < TOKEN_EXPIRATION_TIME;
    }

    /**
     * refresh_token是否有效，始终返回false
     */
    public static boolean ifRefreshRokenOk(Context context){

        return false;
    }

    /**
     * 刷新token
     */
    public static void refreshToken(final Context context , final TokenCallback callback){
        final User user = User.getCurrentUser(context);
        // With no stored user, only onNoUser runs; neither onSuccess nor onFailed is called.
        if (user==null){
            callback.onNoUser();
            return;
        }

        // A still-valid token calls onSuccess synchronously, before refreshToken returns.
        // Otherwise the callback arrives later.
        if(ifAccessTokenOk(context)){
            callback.onSuccess(user);
            return;
        }
        String refreshToken = user.getRefreshToken();
        Map<String,String> map = new HashMap<>();
        map.put("refreshToken",refreshToken);
        final JSONObject jsonObject = new JSONObject(map);
        PostRequest request = OkHttpUtils
                .post("https://api.example/api/token/refresh")
                .upJson(jsonObject);
        request.execute(new JsonCallback<BaseBean<TokenBean>>() {
            @Override
            public void onSuccess(BaseBean<TokenBean> tokenBeanBaseBean, Call call, Response response) {
                // 更新token信息，并保存
                user.setRefreshToken(tokenBeanBaseBean.getData().getRefreshToken());
                user.setAccessToken(tokenBeanBaseBean.getData().getAccessToken());
                // Restarts the 100-minute expiry window from now.
                user.setTimestamp(TimeUtils.getNowMills());
                User.saveUser(context,user);

                callback.onSuccess(user);
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                // If there is a response, message "4003" clears the stored user, "4002" opens
                // LoginActivity with a re-login toast, and other messages fall through. With no
                // response, a network-error toast is shown. onFailed is called in every case.
                if (response != null) {
                    String errorMsg = e.getMessage();
                    if ("4003".equals(errorMsg)) {
                        User.clearUser(context);
                    }else if ("4002".equals(errorMsg)){
                        context.startActivity(new Intent(context,LoginActivity.class));
                        ToastUtils.showShort("请重新登录");
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
                callback.onFailed();
            }
        });
    }

}
