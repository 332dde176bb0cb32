/*
 * Static helpers that send the signed-in user's requests for lczx attend, planner attend, dynamic
 * like, read marking and news like. Each helper first calls TokenManager.refreshToken. If there is
 * no user, it opens LoginActivity; if the refresh fails, it calls cannotConnect. On success it
 * builds an OkHttpUtils request carrying the user's access token, then reports through
 * AttendCallBack: success, error with a message, or cannotConnect when no HTTP response arrived.
 * The methods differ in which fields they require in the result and in how they handle error
 * responses.
 */
package com.zallero.eva.ui.activity.dynamic.util;

import android.app.Activity;
import android.content.Intent;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.GetRequest;
import com.ab.base.common.util.ok.request.PostRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AttendUtil {


    /**
     * Calls success only when the parsed data is exactly "success"; any other data, including
     * null, goes to error with the server's msg even though the request itself succeeded.
     */
    public static void setAttend(final Activity context, final String lczxId, final AttendCallBack callBack) {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onNoUser() {
                // Without a user, the helper only starts the login screen and never calls the
                // callback, so the caller gets no result.
                context.startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void onSuccess(User user) {
                // The access token is sent in Authorization unchanged, with userid and lczxId as
                // GET parameters.
                GetRequest request = OkHttpUtils.get("https://api.app.example/dynamic/concernLczx")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("userid", user.getId())
                        .params("lczxId", lczxId);
                request.execute(new DialogCallback<BaseBean<String>>(context) {
                    @Override
                    public void onSuccess(final BaseBean<String> result, Call call, okhttp3.Response response) {
                        if ("success".equals(result.getData())) {
                            callBack.success();
                        } else {
                            callBack.error(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // A null response means the request never reached the server, which is
                        // reported as cannotConnect. With a response, error gets the exception
                        // message before Utils.errorCallBack handles the response.
                        if (null == response) {
                            callBack.cannotConnect();
                        } else {
                            callBack.error(e.getMessage());
                            Utils.errorCallBack(context, response, e);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                callBack.cannotConnect();
            }
        });
    }

    /**
     * Mirrors setAttend at a different endpoint, with the same rule that the data must equal
     * "success".
     */
    public static void cancelAttend(final Activity context, final String lczxId, final AttendCallBack callBack) {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onNoUser() {
                context.startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void onSuccess(User user) {
                GetRequest request = OkHttpUtils.get("https://api.app.example/dynamic/cancelConcernLczx")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("userid", user.getId())
                        .params("lczxId", lczxId);
                request.execute(new DialogCallback<BaseBean<String>>(context) {
                    @Override
                    public void onSuccess(final BaseBean<String> result, Call call, okhttp3.Response response) {
                        if ("success".equals(result.getData())) {
                            callBack.success();
                        } else {
                            callBack.error(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        if (null == response) {
                            callBack.cannotConnect();
                        } else {
                            callBack.error(e.getMessage());
                            Utils.errorCallBack(context, response, e);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                callBack.cannotConnect();
            }
        });
    }


    /**
     * 下面是关注的接口方法
     *
     * @param status 1表示未关注
     * @param anchor 被关注的id
     */
    public static void setAttendPlanner(final Activity context, final String status, final String anchor, final AttendCallBack callBack) {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onNoUser() {
                context.startActivity(new Intent(context, LoginActivity.class));
            }

            // When the token refresh fails, cannotConnect is called.
            @Override
            public void onFailed() {
                callBack.cannotConnect();
            }

            @Override
            public void onSuccess(User user) {
                // The request status is the opposite of the one passed in: "1" sends "2", and any
                // other value sends "1". status must not be null, since equals is called on it.
                String s = "1";
                if (status.equals("1")) {
                    s = "2";
                } else {
                    s = "1";
                    // 判断已经关注了
                }
                Map<String, String> map = new HashMap<>();
                map.put("userid", user.getId());
                // String concatenation turns a null anchor into the text "null" rather than
                // failing.
                map.put("attenid", anchor + "");
                map.put("status", s);
                JSONObject jsonObject = new JSONObject(map);
                // The same map is passed to params, with the token in Authorization.
                PostRequest request = OkHttpUtils.post("https://api.app.example/attent/postAttent")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Content-Type", "application/json")
                        .headers("Authorization", user.getAccessToken())
                        .params(map);


                request.execute(new DialogCallback<BaseBean<String>>(context) {
                    @Override
                    public void onSuccess(final BaseBean<String> result, Call call, okhttp3.Response response) {
                        // Any parsed response counts as success here; the data is not checked,
                        // unlike setAttend.
                        callBack.success();
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // With no response cannotConnect is called. The error message
                        // "4003" clears the stored user and opens login; any other message is
                        // shown as a toast. error() is called in both cases.
                        if (null != response) {
                            String message = e.getMessage();
                            if ("4003".equals(message)) {
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                ToastUtils.showShort(message);
                            }
                            callBack.error(e.getMessage());
                        } else {
                            callBack.cannotConnect();
                        }
                    }
                });
            }
        });
    }

    /**
     * GET with dynamicId and userid. Any parsed response means success. On an error response,
     * error is called first; then, only when the message is "4003", the stored user is cleared and
     * login opens. There is no toast and no Utils.errorCallBack here.
     */
    public static void cancelLike(final Activity context, final String dynamicId, final AttendCallBack callBack) {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onNoUser() {
                context.startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void onSuccess(User user) {
                GetRequest request = OkHttpUtils.get("https://api.app.example/dynamic/cancelPraise")
                        .params("dynamicId", dynamicId)
                        .params("userid", user.getId())
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8");
                request.execute(new DialogCallback<BaseBean<String>>(context) {
                    @Override
                    public void onSuccess(final BaseBean<String> result, Call call, okhttp3.Response response) {
                        callBack.success();
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        if (null == response) {
                            callBack.cannotConnect();
                        } else {
                            callBack.error(e.getMessage());
                            if ("4003".equals(e.getMessage())) {
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                callBack.cannotConnect();
            }
        });
    }

    /**
     * Same flow as cancelLike at a different endpoint, including the "4003" handling after error.
     */
    public static void setLike(final Activity context, final String dynamicId, final AttendCallBack callBack) {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onNoUser() {
                context.startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void onSuccess(User user) {
                GetRequest request = OkHttpUtils.get("https://api.app.example/dynamic/praiseDynamic")
                        .params("dynamicId", dynamicId)
                        .params("userid", user.getId())
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8");
                request.execute(new DialogCallback<BaseBean<String>>(context) {
                    @Override
                    public void onSuccess(final BaseBean<String> result, Call call, okhttp3.Response response) {
                        callBack.success();
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        if (null == response) {
                            callBack.cannotConnect();
                        } else {
                            callBack.error(e.getMessage());
                            if ("4003".equals(e.getMessage())) {
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                callBack.cannotConnect();
            }
        });
    }

    /**
     * The helpers report through these three methods. With no signed-in user, none of them is
     * called.
     */
    public interface AttendCallBack {
        void success();

        void error(String msg);

        void cannotConnect();
    }

    /**
     * Sends userid and type as GET parameters. It uses JsonCallback, so the Activity goes only to
     * the token refresh and to Utils.errorCallBack. The returned data is ignored.
     */
    public static void setLikeAndComment(final Activity context, final String type,  final AttendCallBack callBack) {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onNoUser() {
                context.startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void onSuccess(User user) {
                GetRequest request = OkHttpUtils.get("https://api.app.example/vcGtMsgLogController/updateToReaded")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .params("userid", user.getId())
                        .params("type", type);
                request.execute(new JsonCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> stringBaseBean, Call call, Response response) {
                        callBack.success();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (null == response) {
                            callBack.cannotConnect();
                        } else {
                            callBack.error(e.getMessage());
                            Utils.errorCallBack(context, response, e);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                callBack.cannotConnect();
            }
        });
    }

    public static void setLCXTLike(final Activity context, final String newsId, final LCXTCallBack callBack) {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onNoUser() {
                context.startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void onSuccess(User user) {
                // Only newsId is sent as a parameter, with no userid, and the user is identified
                // by the Authorization token.
                GetRequest request = OkHttpUtils.get("https://api.app.example/lczxnewspraise/clickZan")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .params("newsId", newsId);
                request.execute(new JsonCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> stringBaseBean, Call call, Response response) {
                        // The data string goes first to the one-argument success, which only
                        // LCXTCallBack has, and then the plain success is called as well.
                        callBack.success(stringBaseBean.getData());
                        callBack.success();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (null == response) {
                            callBack.cannotConnect();
                        } else {
                            callBack.error(e.getMessage());
                            Utils.errorCallBack(context, response, e);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                callBack.cannotConnect();
            }
        });
    }

    /**
     * Subclasses still implement all three AttendCallBack methods. success(String) does nothing by
     * default, so only those that override it read the server data.
     */
    public static abstract class LCXTCallBack implements AttendCallBack {
        protected void success(String data) {
        }
    }
}
