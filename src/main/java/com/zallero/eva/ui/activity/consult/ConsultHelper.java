/*
 * Starts an outgoing one-to-one video call through an implicit intent that only this app handles.
 * Both startConsult overloads refuse with a toast when a call session is already active or no
 * network is connected. They then put the target id, the lowercase private conversation type and
 * the outgoing-call action into the intent. One overload passes a whole ConsultBean, and the other
 * passes the price and anchor details as separate strings.
 */
package com.zallero.eva.ui.activity.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zallero.eva.R;
import com.zallero.eva.bean.ConsultBean;

import io.rong.callkit.RongCallAction;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

public class ConsultHelper {
    public static void startConsult(Activity activity, ConsultBean consultBean) {
        // A null bean ends the attempt silently, without a toast.
        if (consultBean==null) {
            return;
        }
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        // An active time above zero means a call is already running, so a second call is not
        // started.
        if (session != null && session.getActiveTime() > 0) {
            Toast.makeText(activity, activity.getString(R.string.rc_voip_call_start_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the NetworkInfo is null; otherwise the network must also be both
        // connected and available.
        if (info == null || !info.isConnected() || !info.isAvailable()) {
            Toast.makeText(activity, activity.getString(R.string.rc_voip_call_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent("io.rong.intent.action.voip.SINGLEVIDEO");

        intent.putExtra("consultBean", consultBean);
        intent.putExtra("targetId", consultBean.getTargetId());
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        // Starting an activity from the application context, which is not an Activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Setting the package limits the implicit action to components of this app.
        intent.setPackage(activity.getPackageName());
        activity.getApplicationContext().startActivity(intent);
    }
    /**
     * Same call and network checks as above but with no null check; the caller supplies the target
     * id, the prices and the anchor's name and picture as separate extras.
     */
    public static void startConsult(Activity activity,String tagId,String gold,String usDll,String anchorName,String anchorPic){
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (session != null && session.getActiveTime() > 0) {
            Toast.makeText(activity, activity.getString(R.string.rc_voip_call_start_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || !info.isAvailable()) {
            Toast.makeText(activity, activity.getString(R.string.rc_voip_call_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent("io.rong.intent.action.voip.SINGLEVIDEO");
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
        intent.putExtra("targetId", tagId);
        intent.putExtra("goldPrice", gold);
        intent.putExtra("usDall", usDll);
        intent.putExtra("anchorName", anchorName);
        intent.putExtra("anchorPic", anchorPic);
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(activity.getPackageName());
        activity.getApplicationContext().startActivity(intent);
    }
}
