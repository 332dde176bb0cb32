/*
 * Builds the settings screen: it shows the app version and the current cache size, and turns taps
 * on its rows into actions through one click handler. Most rows open another screen, and two open
 * the same web screen with a different "type" extra. Clearing the cache runs at once, then a
 * progress dialog stays up for one second before the size text is re-read. Logging out first asks
 * for confirmation; then, for one user type, a status request and a planner call are made before
 * the stored user is cleared, an unread-message event is posted with false, and the chat client
 * disconnects and logs out.
 */
package com.zallero.eva.ui.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.manager.PlannerIfonLineManager;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SystemCacheManager;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.mine.setting.AboutEvaActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.activity.web.PublicActivity;

import io.rong.imlib.RongIMClient;

import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout clearCacheLinear, pwdManagerLinear;
    private TextView tvHelp, cacheSizeTv, tvAboutEva, tvExitAccount, pwdStatusTv, tv_yinsi, tv_xieyi, tv_version;
    /**
     * Shown whenever reading the cache size throws, since setCacheText then keeps this field's
     * last value; it is "0k" until the first successful read.
     */
    private String cacheSize = "0k";

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_settings, true, (String) getResources().getText(R.string.settings));
    }

    @Override
    public void initView() {
        clearCacheLinear = findViewById(R.id.clearCacheLinear);
        pwdManagerLinear = findViewById(R.id.pwdManagerLinear);
        tvHelp = findViewById(R.id.tv_help);
        cacheSizeTv = findViewById(R.id.cacheSizeTv);
        tvAboutEva = findViewById(R.id.tv_about_eva);
        tvExitAccount = findViewById(R.id.tv_exit_account);
        pwdStatusTv = findViewById(R.id.pwdStatusTv);
        tv_yinsi = findViewById(R.id.tv_yinsi);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        tv_version = findViewById(R.id.tv_version);
        // The version name is set once here, when the views are bound, and is not refreshed later.
        tv_version.setText(AppUtils.getAppVersionName());
    }

    @Override
    public void setListener() {
        pwdManagerLinear.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        clearCacheLinear.setOnClickListener(this);
        tvAboutEva.setOnClickListener(this);
        tvExitAccount.setOnClickListener(this);
        tv_yinsi.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        setCacheText();
    }

    /**
     * Reads the total cache size into the field and displays it; on an exception the stack trace
     * is printed and the previous value (initially "0k") is displayed instead.
     */
    private void setCacheText() {
        try {
            cacheSize = SystemCacheManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cacheSizeTv.setText(cacheSize);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearCacheLinear:
                // The cache is cleared before the dialog appears; the fixed 1000 ms delay only
                // decides when the new size is read and the dialog closed, it does not wait on the
                // clearing itself.
                SystemCacheManager.clearAllCache(this);
                final ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage("清理缓存中...");
                dialog.show();
                // A Handler built with no looper binds to the calling thread's looper, here the
                // main thread that delivers clicks, so the Runnable may update views.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setCacheText();
                        dialog.cancel();
                    }
                }, 1000);
                break;
            case R.id.pwdManagerLinear:
                gotoActivity(ChangePwdActivity.class);
                break;
            case R.id.tv_about_eva:
                gotoActivity(AboutEvaActivity.class);
                break;
            case R.id.tv_exit_account:
                User currentUser = User.getCurrentUser(this);
                // With no stored user the tap does nothing: no confirmation dialog is shown.
                if (currentUser == null) {
                    return;
                }
                // Read before the dialog is built so the confirm listener can use it; it must stay
                // effectively final for the anonymous class to capture it.
                String userType = currentUser.getUsertype();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确认退出？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only for user type "2" is the status request sent and the planner
                        // manager called with 3; the cleanup below runs for every user.
                        if (userType.equals("2")) {
                            OnOffHttp();
                            PlannerIfonLineManager.setPlannerOffLine(context, 3, null);
                        }
                        // The user is cleared only after OnOffHttp has already read it to build
                        // its request, so that request still carries the token and id.
                        User.clearUser(SettingsActivity.this);
                        EventBus.getDefault().post(new EventCenter<>(EventConstants.IF_HAVE_UNREAD_MSG, false));
                        // Disconnect comes before logout; finish then closes settings without
                        // opening another screen.
                        RongIMClient.getInstance().disconnect();
                        RongIMClient.getInstance().logout();
                        finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                // Back and a touch outside both dismiss the dialog, which, like the cancel button,
                // leaves the user logged in.
                builder.setCancelable(true);
                Dialog dialog1 = builder.create();
                dialog1.setCanceledOnTouchOutside(true);
                dialog1.show();
                break;
            case R.id.tv_help:
                gotoActivity(HelpActivity.class);
                break;
            case R.id.tv_xieyi:
                // PublicActivity tells the two rows apart only by the "type" extra: 1 for this
                // row, 2 for tv_yinsi.
                startActivity(new Intent(this, PublicActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_yinsi:
                startActivity(new Intent(this, PublicActivity.class).putExtra("type", 2));
                break;
        }
    }

    /**
     * Posts userid and status "1" with a fresh X-ReqTs in milliseconds and a random X-ReqId on
     * each call, authorised by the current user's access token; with no current user nothing is
     * sent.
     */
    private void OnOffHttp() {
        User currentUser = User.getCurrentUser(this);
        if (currentUser == null) {
            return;
        }
        OkHttpUtils.post("https://api.service.example/vcAnchorStatus/anchorOnline")
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                .headers("X-ReqId", UUID.randomUUID().toString())
                .headers("Authorization", currentUser.getAccessToken())
                .headers("Accept", "application/json;charset=UTF-8")
                .params("userid", currentUser.getId())
                .params("status", "1")
                .execute(new JsonCallback<BaseBean<Object>>() {
                    // A successful reply is ignored; the logout flow does not wait for it.
                    @Override
                    public void onSuccess(BaseBean<Object> base, Call call, Response response) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A non-null response means the server answered: an exception message of
                        // "4003" clears the stored user and opens login, and any other message is
                        // shown as a toast; with no response at all a network error string is
                        // shown.
                        if (response != null) {
                            String message = e.getMessage();
                            if ("4003".equals(message)) {
                                User.clearUser(context);
                                gotoActivity(LoginActivity.class);
                            } else {
                                ToastUtils.showShort(message);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                        }
                    }
                });
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
    }
}
