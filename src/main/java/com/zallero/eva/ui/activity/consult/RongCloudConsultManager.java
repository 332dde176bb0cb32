/*
 * Manages the consultation lifecycle of a one-to-one video call. startConsult asks the server
 * whether the user's balance covers the anchor's price; through dialogs, it then hands the
 * advisory id and a remaining-time figure to a caller callback. ConnectRongCloud opens the
 * outgoing call screen, informConsultState reports call status, and either endConsult overload
 * closes the consultation on the server. The state, advisory id and duration are kept in the
 * "consultinfo" preferences file, and both endConsult overloads reread and rewrite that file after
 * a successful reply. Every request is asynchronous.
 */
package com.zallero.eva.ui.activity.consult;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.ConsultBean;
import com.zallero.eva.bean.ConsultInfoSaveBean;
import com.zallero.eva.bean.ConsultStateBean;
import com.zallero.eva.bean.GoldBean;
import com.zallero.eva.bean.VCEndBean;
import com.zallero.eva.bean.VCStartBean;
import com.zallero.eva.ui.activity.mine.wallet.RechargeActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import io.rong.callkit.RongCallAction;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * All members are static and the class keeps no fields, so saved consultation info lives only in
 * shared preferences.
 */
public class RongCloudConsultManager {
    /**
     * 保存通话状态
     */
    public static void saveConsultInfo(Context context, ConsultInfoSaveBean consultInfoSaveBean){
        // getConsultInfo reads this same private file with the same three keys, so a renamed key
        // here must be renamed there too.
        SharedPreferences preferences = context.getSharedPreferences("consultinfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // getConsultInfo sees the new values. A null bean throws inside the try and is only
        // logged, and nothing is applied.
        try {
            //存入int类型数据
            editor.putInt("state", consultInfoSaveBean.getState());
            //存入字符串类型数据
            editor.putString("advisoryId", consultInfoSaveBean.getAdvisoryId());
            editor.putString("advisoryTime", consultInfoSaveBean.getAdvisoryTime());
            //提交
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: when keys are missing, state is 0 and id and time are null, so a stored
     * state of 0 looks the same as no saved consultation.
     */
    public static ConsultInfoSaveBean getConsultInfo(Context context){
        ConsultInfoSaveBean consultInfoSaveBean = new ConsultInfoSaveBean();
        SharedPreferences preferences = context.getSharedPreferences("consultinfo",Context.MODE_PRIVATE);
        try {
            int state = preferences.getInt("state", 0);
            String advisoryId = preferences.getString("advisoryId", null);
            String advisoryTime = preferences.getString("advisoryTime", null);
            consultInfoSaveBean.setState(state);
            consultInfoSaveBean.setAdvisoryId(advisoryId);
            consultInfoSaveBean.setAdvisoryTime(advisoryTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return consultInfoSaveBean;
    }

    /**
     * 连接远程服务器,发起音视频通话
     */

    public static void ConnectRongCloud(Activity context, ConsultBean consultBean) {
        // Refuses to start while a session exists whose active time is above zero; the user gets a
        // toast and no intent is sent.
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (session != null && session.getActiveTime() > 0) {
            Toast.makeText(context, context.getString(R.string.rc_voip_call_start_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing network, or one reported as not connected or not available, also stops here
        // with a toast.
        if (networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable()) {
            Toast.makeText(context, context.getString(R.string.rc_voip_call_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The action is resolved only inside this app's own package (setPackage below), so the
        // activity that handles it must be registered in this app.
        Intent intent = new Intent("io.rong.intent.action.voip.SINGLEVIDEO");

        // The call screen receives the whole ConsultBean along with the target id, the lowercase
        // private conversation type and the outgoing-call action name.
        intent.putExtra("consultBean", consultBean);
        intent.putExtra("targetId", consultBean.getTargetId());
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());

        // NEW_TASK is needed because the activity is started from the application context, not
        // from the passed activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 开始咨询
     */
    public static void startConsult(Context context, User user, String targetId, ConsultStartCallBack consultStartCallBack) {
        // Each request gets a fresh millisecond timestamp and a random UUID header, and the user's
        // access token goes in Authorization.
        OkHttpUtils.post("https://api.consult.example/advisory/vcStart")//
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills())) //时间戳
                .headers("X-ReqId", UUID.randomUUID().toString())
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())//客户ID
                .params("anchorid", targetId)//主播ID
                .execute(new JsonCallback<BaseBean<VCStartBean>>() {
                    @Override
                    public void onSuccess(BaseBean<VCStartBean> bean, Call call, Response response) {
                        // A result other than "fail" or "ok" matches no branch, so the callback is
                        // not invoked.
                        String result = bean.getData().getResult();
                        if (result.equals("fail")) {
                            String retStatus = bean.getData().getRetStatus();
                            String msg = bean.getData().getMsg();
                            // Status 505 or 504 shows the server message with a recharge button;
                            // any other failed status only toasts the message.
                            if ("505".equals(retStatus)||"504".equals(retStatus)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(msg);
                                builder
                                        .setPositiveButton("去充值", (dialog, which) -> {
                                            context.startActivity(new Intent(context, RechargeActivity.class));
                                        }).setNegativeButton("取消", (dialog, which) -> {
                                });
                                builder.setCancelable(true);
                                Dialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            } else {
                                ToastUtils.showShort(msg);
                            }
                        } else if (result.equals("ok")) {
                            String advisoryId = bean.getData().getAdvisoryId();
                            // Balance and price arrive as strings and are parsed as floats. For
                            // example, a balance of 12.5 and a price of 3 give 4.17, which is
                            // floored to 4 and lands in the confirm branch.
                            int remainTime = RongCloudConsultManager.division(Float.parseFloat(bean.getData().getUser_money()), Float.parseFloat(bean.getData().getAnchor_price()));
                            // There are three bands. A value of 1 or less, including 0 and
                            // negatives, blocks the call with a recharge prompt. A value from 2 to
                            // 5 asks for confirmation before calling back, and a value above 5
                            // calls back at once.
                            if (remainTime <= 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("您的余额不足，请充值后使用");
                                builder
                                        .setPositiveButton("去充值", (dialog, which) -> {
                                            context.startActivity(new Intent(context, RechargeActivity.class));
                                        }).setNegativeButton("取消", (dialog, which) -> {
                                });
                                builder.setCancelable(true);
                                Dialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            } else if ((1 < remainTime && remainTime <= 5)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("您的当前余额可咨询时间不足五分钟，是否继续呼叫？");
                                builder
                                        .setPositiveButton("继续", (dialog, which) -> {
                                            // The callback fires only on "继续" (continue); cancel
                                            // just closes the dialog.
                                            consultStartCallBack.onSuccess(advisoryId, remainTime);
                                        }).setNegativeButton("取消", (dialog, which) -> {
                                });
                                builder.setCancelable(true);
                                Dialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            } else if (remainTime > 5) {
                                consultStartCallBack.onSuccess(advisoryId, remainTime);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    /**
     * Floors instead of truncating, so -0.5 gives -1. With a zero price the quotient is infinite
     * and casts to Integer.MAX_VALUE (MIN_VALUE for a negative balance); 0/0 is NaN and casts to
     * 0.
     */
    public static int division(float money, float price) {
        float result = money / price;
        return (int) Math.floor(result);
    }

    /**
     * 结束咨询
     */
    public static void endConsult(Context context,User user, String advisoryId, String advisoryTime) {
        // This overload has no callback; a successful reply only changes the stored state.
        OkHttpUtils.post("https://api.consult.example/advisory/vcEnd")//
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills())) //时间戳
                .headers("X-ReqId", UUID.randomUUID().toString())
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())//客户ID

                .params("advisoryId", advisoryId)//咨询id

                .params("advisoryTime", advisoryTime)//咨询时长
                .execute(new JsonCallback<BaseBean<VCEndBean>>() {
                    @Override
                    public void onSuccess(BaseBean<VCEndBean> bean, Call call, Response response) {
                        // Rereads the stored bean so the saved id and time stay as they were and
                        // only the state becomes CONSULT_END_OK; the id and time sent in the
                        // request are not written back.
                        ConsultInfoSaveBean consultInfoSaveBean = getConsultInfo(context);
                        if (consultInfoSaveBean != null) {
                            consultInfoSaveBean.setState(ConsultInfoSaveBean.CONSULT_END_OK);
                            saveConsultInfo(context, consultInfoSaveBean);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    /**
     * 结束咨询
     */
    public static void endConsult(Context context, User user, String advisoryId, String advisoryTime, ConsultEndCallBack consultEndCallBack) {
        // Sends the same request as the overload above, but it passes the server's end data to the
        // callback and handles errors.
        OkHttpUtils.post("https://api.consult.example/advisory/vcEnd")//
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills())) //时间戳
                .headers("X-ReqId", UUID.randomUUID().toString())
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())//客户ID

                .params("advisoryId", advisoryId)//咨询id

                .params("advisoryTime", advisoryTime)//咨询时长
                .execute(new JsonCallback<BaseBean<VCEndBean>>() {
                             @Override
                             public void onSuccess(BaseBean<VCEndBean> bean, Call call, Response response) {
                                 VCEndBean data = bean.getData();
                                 // The callback runs before the stored state is changed to
                                 // CONSULT_END_OK.
                                 consultEndCallBack.onSuccess(data);
                                 ConsultInfoSaveBean consultInfoSaveBean = getConsultInfo(context);
                                 if (consultInfoSaveBean != null) {
                                     consultInfoSaveBean.setState(ConsultInfoSaveBean.CONSULT_END_OK);
                                     saveConsultInfo(context, consultInfoSaveBean);
                                 }
                             }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A non-null response means the server answered. An exception message of
                        // "4003" clears the saved user and opens login, and any other message is
                        // toasted. With no response, a dialog tells the user to check the duration
                        // and cost in their consultation list.
                        if (response != null) {
                            String message = e.getMessage();
                            if ("4003".equals(message)) {
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                ToastUtils.showShort(message);
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("由于您的网络中断，咨询时长和费用请前往我的咨询查看");
                            builder
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        dialog.dismiss();
                                    });
                            builder.setCancelable(true);
                            Dialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();

                        }
                    }
                });
    }

    /**
     * 告知语音状态
     */
    public static void informConsultState(User user, String advisoryId, String callStatus) {
        // Reports callStatus for an advisory. The times parameter is a second timestamp, taken
        // while the request is built, next to the X-ReqTs header, and the reply is ignored.
        OkHttpUtils.post("https://api.consult.example/advisory/vcLinkRo")//
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills())) //时间戳
                .headers("X-ReqId", UUID.randomUUID().toString())
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())//客户ID
                .params("advisoryId", advisoryId)//咨询id

                .params("callStatus", callStatus)//通话状态

                .params("times", TimeUtils.getNowMills() + "")//时间戳
                .execute(new JsonCallback<BaseBean<ConsultStateBean>>() {
                    @Override
                    public void onSuccess(BaseBean<ConsultStateBean> bean, Call call, Response response) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    /**
     * 查询当前金价
     */
    public static void getGoldPrice(GoldPriceCallBack goldPriceCallBack) {
        // Unlike the other requests, this one sends no token, timestamp or request id headers. The
        // gold data goes straight to the callback.
        OkHttpUtils.post("https://api.consult.example/apiUtils/gold")//
                .headers("Accept", "application/json;charset=UTF-8")
                .execute(new JsonCallback<BaseBean<GoldBean>>() {
                    @Override
                    public void onSuccess(BaseBean<GoldBean> bean, Call call, Response response) {
                        GoldBean data = bean.getData();
                        goldPriceCallBack.onSuccess(data);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }
}
