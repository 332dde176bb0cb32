package io.rong.callkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.zallero.eva.R;
import com.zallero.eva.bean.ConsultBean;
import com.zallero.eva.bean.ConsultInfoSaveBean;
import com.zallero.eva.ui.activity.consult.ConsultCompleteActivity;
import com.zallero.eva.ui.activity.consult.ConsultFialdActivity;
import com.zallero.eva.ui.activity.consult.RongCloudConsultManager;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

/**
 * Stand-in for RongCloud's call screen (call kit), started by the implicit action
 * io.rong.intent.action.voip.SINGLEVIDEO for an outgoing call. No video and no call service: it
 * shows the planner and rings. The called side answers by setting the active time of the session
 * (RongCallClient.getCallSession()) and refuses by ending it; unanswered, the call fails after a
 * minute. A failed call opens ConsultFialdActivity (reason "0" refused, "1" not answered). An
 * answered one shows its running time and keeps the consultation in "consultinfo" at state 500
 * with its length in seconds, as HomeActivity and the planner screens read it; hanging up opens
 * ConsultCompleteActivity, whose end request marks it 501.
 */
public class SingleCallActivity extends Activity {
    private static final long RING_TIME = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RongCallSession session = new RongCallSession();
    private ConsultBean bean;
    private TextView tvState;
    private Chronometer chTime;
    private boolean connected;

    private final Runnable noAnswer = () -> fail("1");

    /** Once a second: follows the called side, and keeps the length of the running call. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The called side ended the session: a refusal while ringing, a hang-up once answered.
            if (RongCallClient.getInstance().getCallSession() != session) {
                if (connected) {
                    hangUp();
                } else {
                    fail("0");
                }
                return;
            }
            if (!connected && session.getActiveTime() > 0) {
                connected = true;
                handler.removeCallbacks(noAnswer);
                tvState.setText("通话中");
                chTime.setBase(SystemClock.elapsedRealtime());
                chTime.setVisibility(View.VISIBLE);
                chTime.start();
            }
            if (connected) {
                keep();
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        bean = (ConsultBean) intent.getSerializableExtra("consultBean");
        // Only outgoing calls are placed here.
        if (bean == null || !RongCallAction.ACTION_OUTGOING_CALL.getName().equals(intent.getStringExtra("callAction"))) {
            finish();
            return;
        }
        setContentView(R.layout.rc_voip_activity_single_call);
        tvState = (TextView) findViewById(R.id.rc_voip_call_state);
        chTime = (Chronometer) findViewById(R.id.rc_voip_call_time);
        ((TextView) findViewById(R.id.rc_voip_user_name)).setText(bean.getAnchorName());
        ImageLoader.load(bean.getAnchorPic(), (ImageView) findViewById(R.id.rc_voip_user_portrait), R.mipmap.def_head);
        if (!TextUtils.isEmpty(bean.getGoldPrice())) {
            TextView tvPrice = (TextView) findViewById(R.id.rc_voip_call_price);
            tvPrice.setText("金价 " + bean.getGoldPrice() + "    美元 " + bean.getUsDall());
            tvPrice.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.rc_voip_call_hang_up).setOnClickListener(v -> hangUp());
        session.setCallId(bean.getAdvisoryId());
        session.setTargetId(intent.getStringExtra("targetId"));
        session.setStartTime(System.currentTimeMillis());
        RongCallClient.getInstance().setCallSession(session);
        handler.postDelayed(tick, 1000);
        handler.postDelayed(noAnswer, RING_TIME);
    }

    private long seconds() {
        return connected ? (SystemClock.elapsedRealtime() - chTime.getBase()) / 1000 : 0;
    }

    /** State 500 with the advisory id and the length so far, so that an interrupted call gets ended. */
    private void keep() {
        ConsultInfoSaveBean info = new ConsultInfoSaveBean();
        info.setState(ConsultInfoSaveBean.CONSULT_END_ERROR);
        info.setAdvisoryId(bean.getAdvisoryId());
        info.setAdvisoryTime(String.valueOf(seconds()));
        RongCloudConsultManager.saveConsultInfo(this, info);
    }

    private void hangUp() {
        if (connected) {
            keep();
        }
        end();
        Intent intent = new Intent(this, ConsultCompleteActivity.class);
        intent.putExtra("advisoryId", bean.getAdvisoryId());
        intent.putExtra("time", seconds());
        startActivity(intent);
        finish();
    }

    private void fail(String reason) {
        end();
        Intent intent = new Intent(this, ConsultFialdActivity.class);
        intent.putExtra("reason", reason);
        intent.putExtra("bean", bean);
        startActivity(intent);
        finish();
    }

    /** Stops ringing and ticking, and ends the session if it is still this call's. */
    private void end() {
        handler.removeCallbacksAndMessages(null);
        if (RongCallClient.getInstance().getCallSession() == session) {
            RongCallClient.getInstance().setCallSession(null);
        }
    }

    @Override
    protected void onDestroy() {
        end();
        super.onDestroy();
    }
}
