/*
 * Fetches the list of cancellation reasons for a given type and hands it to a callback supplied by
 * the caller. The access token is first checked or refreshed through TokenManager, then the type
 * is posted to the server.
 */
package com.zallero.eva.common.manager;

import android.content.Context;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.zallero.eva.bean.ReservationReasonBean;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReasonManager {

    /**
     * Asynchronous. callBack runs only when both the token step and the request succeed, so
     * callers should not wait on it for failures.
     */
    public static void getRefrusedReason(final Context context, final String type, final ReasonCallBack callBack) {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(final User user) {
                PostRequest request = OkHttpUtils
                        .post("https://api.example/vcAppointCancelConfController/getCancelReasonList")
                        .headers("Accept", "application/json")
                        .headers("Authorization", user.getAccessToken())
                        .params("type", type);

                request.execute(new JsonCallback<BaseBean<List<ReservationReasonBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<ReservationReasonBean>> data, Call call, Response response) {
                        // Passes the server's list through unchanged.
                        callBack.callBack(data.getData());
                    }

                    // Errors are dropped without notifying callBack.
                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Receives the reason list, and only on success.
     */
    public interface ReasonCallBack {
        void callBack(List<ReservationReasonBean> cancelReaseonBeans);
    }
}
