package com.zallero.eva.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ab.base.common.constant.AppConstants;
import com.ab.base.common.manager.PlannerIfonLineManager;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zallero.eva.R;
import com.zallero.eva.common.util.evaAppUtils;

/**
 * Asks for permissions one after another, then opens GuideActivity on first run or HomeActivity
 * otherwise.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    protected Context mContext;
    /**
     * Message 1 is the only signal that leaves the splash, and only the first one does: once the
     * splash is finishing, later message 1s are ignored. Other what values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && !isFinishing()) {
                goNextActivity(isFirst);
            }
        }
    };
    private boolean isFirst;
    private TextView textView;
    private TimeCount timeCount;

    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A relaunch into a task that already exists arrives with FLAG_ACTIVITY_BROUGHT_TO_FRONT.
        // Finishing here drops the extra splash and shows the existing task instead.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        mContext = this;
        // "is_first" defaults to true, so a fresh install goes to the guide. goNextActivity stores
        // false only on that path.
        isFirst = SPUtils.getInstance().getBoolean("is_first", true);
        // 4000 ms in total with a tick every 1000 ms.
        timeCount = new TimeCount(4 * 1000, 1 * 1000);
        rxPermissions = new RxPermissions(this);
        // Each step starts the next request from inside its own callback, so requests never
        // overlap. Audio leads to camera, and camera ends the chain.
        initAudioPermissions();

    }


    @Override
    protected void onResume() {
        super.onResume();


        SharedPreferences sp = getSharedPreferences("eva_planner", Context.MODE_PRIVATE);
        // State 1 sets the planner offline and state 2 sets it online. 0, the default, and any
        // other value do nothing.
        int state = sp.getInt("planner_state", 0);
        if (state == 1) {
            PlannerIfonLineManager.setPlannerOffLine(this, 0, null);
        } else if (state == 2) {
            PlannerIfonLineManager.setPlannerOnLine(this, 0, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initLocationPermissions() {
        // requestEach emits once per permission in the array. For a group of several permissions,
        // the next request starts once for each of them.
        rxPermissions.requestEach(AppConstants.LOCATIONPermission)
                .subscribe(permission -> { // emits one Permission per requested permission
                    if (permission.granted) {
                        // Permission granted

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again

                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        handler.sendEmptyMessage(1);

                    }
                    initStoragePermissions();
                });
    }

    private void initStoragePermissions() {
        rxPermissions.requestEach(AppConstants.STORAGEPermission)
                .subscribe(permission -> { // emits one Permission per requested permission
                    if (permission.granted) {
                        // Permission granted

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again

                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        handler.sendEmptyMessage(1);

                    }
                    initPhonePermissions();
                });
    }

    private void initPhonePermissions() {
        rxPermissions.requestEach(AppConstants.PHONEPermission)
                .subscribe(permission -> { // emits one Permission per requested permission
                    // The IMEI and MAC are read only when phone permission is granted. Otherwise
                    // the evaAppUtils fields keep whatever they held.
                    if (permission.granted) {
                        // Permission granted
                        evaAppUtils.imei = DeviceUtils.getImei();
                        evaAppUtils.mac = DeviceUtils.getMacAddress();

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again

                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        handler.sendEmptyMessage(1);

                    }
                    initAudioPermissions();
                });
    }

    private void initAudioPermissions() {
        rxPermissions.requestEach(AppConstants.MICROPHONEPermission)
                .subscribe(permission -> { // emits one Permission per requested permission
                    // A denial with "never ask again" sends message 1 at once, which leaves the
                    // splash while the camera request is still pending; the camera step's own
                    // message 1 then finds the splash finishing and is ignored.
                    if (permission.granted) {
                        // Permission granted

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again

                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        handler.sendEmptyMessage(1);
                    }
                    initVideoPermissions();
                });
    }

    private void initVideoPermissions() {
        rxPermissions.requestEach(AppConstants.CAMERAPermission)
                .subscribe(permission -> { // emits one Permission per requested permission
                    if (permission.granted) {
                        // Permission granted
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                    } else {
                        // Denied permission with ask never again
                    }
                    // Message 1 is sent whatever the camera result, which makes this the end of
                    // the chain.
                    handler.sendEmptyMessage(1);
                });
    }

    /**
     * overridePendingTransition is called right after finish so that anim_no replaces the default
     * transition.
     */
    private void goNextActivity(Boolean isFirstTime) {
        if (isFirstTime) {
            startActivity(new Intent(mContext, GuideActivity.class));
            SPUtils.getInstance().put("is_first", false);
            finish();
            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        } else {
            startActivity(new Intent(mContext, HomeActivity.class));
            finish();
            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    private void go() {
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Routes the same way as message 1.
            goNextActivity(isFirst);
        }

        @Override
        public void onTick(long l) {
            if (l < 1) {
                textView.setText("点击跳过" + " " + "0" + " s");
            }
            // l / 1000 truncates, so 2999 ms shows as 2 s.
            textView.setText("点击跳过" + " " + (l / 1000) + " s");
        }
    }
}
