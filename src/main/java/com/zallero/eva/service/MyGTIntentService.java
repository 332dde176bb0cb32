/*
 * Receives Getui push callbacks and turns transmitted messages into notifications. The client id
 * is kept in evaAppUtils.clientid. Each message first posts RC_MESSAGE_RECEIVED on EventBus, then
 * its payload is parsed as JSON into a GTBean whose title and text fill a notification.
 * getDefalutIntent picks the tap target from contentstate and transcontent. The pid, online-state
 * and command callbacks are left empty.
 */
package com.zallero.eva.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ab.base.bean.EventCenter;
import com.ab.base.common.constant.EventConstants;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zallero.eva.R;
import com.zallero.eva.bean.GTBean;
import com.zallero.eva.common.util.evaAppUtils;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.company.CompanyInfoActivity;
import com.zallero.eva.ui.activity.company.CompanyListActivity;
import com.zallero.eva.ui.activity.discount.DisCountListActivity;
import com.zallero.eva.ui.activity.eva.ReservationConsultationPlannerlActivity;
import com.zallero.eva.ui.activity.mine.AnsweredActivity;
import com.zallero.eva.ui.activity.mine.MyAnswerActivity;
import com.zallero.eva.ui.activity.mine.MyQuestionActivity;
import com.zallero.eva.ui.activity.mine.ReceiveDetailActivity;
import com.zallero.eva.ui.activity.mine.ReservationDetailsActivity;

import org.greenrobot.eventbus.EventBus;

public class MyGTIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        // Stored in a static field so other code can read the id after this callback.
        evaAppUtils.clientid = clientid;
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Posted before the payload check, so subscribers hear of every message, even one with no
        // payload.
        EventBus.getDefault().post(new EventCenter<>(EventConstants.RC_MESSAGE_RECEIVED));
        byte[] payload = msg.getPayload();
        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // Decoded with the platform default charset, which is UTF-8 on Android. The
            // notification below always uses id 0, so each new message replaces the one still
            // shown.
            String data = new String(payload);
            Log.i("GTIntentService", "receiver payload = " + data);
            GTBean gtBean = JSONObject.parseObject(data, GTBean.class);
            //得到 NotificationManager 对象

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            //创建 NotificationCompat.Builder 对象
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            //利用 PendingIntent 来包装我们的 intent 对象,使其延迟跳转
            builder.setContentTitle(gtBean.getTitle())
                    .setContentText(gtBean.getText())
                    .setContentIntent(getDefalutIntent(gtBean))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher);
            //发出状态通知
            notificationManager.notify(0, builder.build());
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /**
     * Maps contentstate to a PendingIntent by exact string match; an unmatched code returns null
     * and the notification gets no tap target. Requests that share a request code and an intent
     * differing only in extras resolve to one PendingIntent. FLAG_UPDATE_CURRENT then overwrites
     * its extras with the newest ones.
     */
    private PendingIntent getDefalutIntent(GTBean gtBean) {
        // "0" treats transcontent as a URI and opens it with ACTION_VIEW, so an http link goes to
        // whatever app handles it.
        if (gtBean.getContentstate().equals("0")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(gtBean.getTranscontent());
            intent.setData(uri);
            return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("1")) { //跳转方案
            // "1" and "2" pass transcontent as RESERVEID text with TYPE NOTIFICATION, each under
            // its own request code.
            Intent intent = new Intent(this, ReservationConsultationPlannerlActivity.class);
            intent.putExtra("RESERVEID", gtBean.getTranscontent());
            intent.putExtra("TYPE", "NOTIFICATION");
            return PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("2")) {//跳转咨询详情
            Intent intent = new Intent(this, ReservationDetailsActivity.class);
            intent.putExtra("RESERVEID", gtBean.getTranscontent());
            intent.putExtra("TYPE", "NOTIFICATION");
            return PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("3")) {
            Intent intent = new Intent(this, ReceiveDetailActivity.class);
            // transcontent must be a decimal number here; otherwise parseLong throws and no
            // notification is shown. Because the request code is 0, a later "3" push rewrites this
            // one's ID.
            intent.putExtra("ID", Long.parseLong(gtBean.getTranscontent()));
            return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("4")) {
            Intent intent = new Intent(this, AnsweredActivity.class);
            intent.putExtra("questionId", Long.parseLong(gtBean.getTranscontent()));
            intent.putExtra("questionStatus", "2");
            // The id doubles as request code so each question keeps its own extras. Ids beyond
            // the int range are narrowed to their low 32 bits.
            return PendingIntent.getActivity(this, (int) Long.parseLong(gtBean.getTranscontent()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("5")) {
            Intent intent = new Intent(this, ReceiveDetailActivity.class);
            intent.putExtra("ID", Long.parseLong(gtBean.getTranscontent()));
            // "5" opens the same screen as "3" but keys the request code on the id: transcontent
            // "42" gives request code 42 and extra ID 42L, so different ids keep separate intents.
            return PendingIntent.getActivity(this, (int) Long.parseLong(gtBean.getTranscontent()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("6")) {
            // "6" and "7" open their screens without extras.
            Intent intent = new Intent(this, MyAnswerActivity.class);

            return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("7")) {  //我的提问
            Intent intent = new Intent(this, MyQuestionActivity.class);

            return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("100")) {
            // "100", "102" and "104" open HomeActivity with homestate 0, 1 and 2, each under a
            // request code equal to its own code, so their extras never overwrite each other.
            // "101" opens HomeActivity with no extra.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("homestate", 0);
            return PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("101")) {
            Intent intent = new Intent(this, HomeActivity.class);
            return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("102")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("homestate", 1);
            return PendingIntent.getActivity(this, 102, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("103")) {   //公司列表
            Intent intent = new Intent(this, CompanyListActivity.class);
            return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("104")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("homestate", 2);
            return PendingIntent.getActivity(this, 104, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("105")) {   //公司详情
            Intent intent = new Intent(this, CompanyInfoActivity.class);
            // "105" passes transcontent as the companyName text rather than as a number.
            intent.putExtra("companyName", gtBean.getTranscontent());
            return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (gtBean.getContentstate().equals("106")) {   //优惠活动列表
            Intent intent = new Intent(this, DisCountListActivity.class);
            return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return null;
    }
}
