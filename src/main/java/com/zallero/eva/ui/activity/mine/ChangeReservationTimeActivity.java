/*
 * Lets the user propose a new interview time for a reservation, with a written reason. The intent
 * supplies the original time as epoch milliseconds, shown formatted until replaced, and the
 * reservation id. Tapping the time row opens ChangeReservationSTimeActivity; its
 * PLANNER_CHANGETIME event, received because useEventBus returns true, fills beanlist and sets
 * getTime. The confirm button checks that a time was picked and that the trimmed reason has at
 * least ten characters. makeBean then builds an OfferReserveTimeBean and startofferReserveTime
 * posts it as JSON.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.OfferReserveTimeBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*修改约谈时间的界面*/
public class ChangeReservationTimeActivity extends BaseActivity {

    private static final String ORIGINALTIME = "ORIGINALTIME";
    private static final String RESERVEID = "RESERVEID";
    private LinearLayout ll_changetimerda;
    private EditText et_ctimereasonrda;
    private TextView tv_changereasonnum, tv_stimeacst, tv_ensurechangebtn;
    private ChangeRTClick changeRTClick;
    private int position = 0;
    private OfferReserveTimeBean ORTBean;
    private String OriginalTime = "";
    private String reserveId = "";
    /**
     * Raw comma-separated string from the last PLANNER_CHANGETIME event.
     */
    private String getplannerchangetime = "";
    /**
     * Set only when a new time arrives by event; the confirm button refuses to submit until then.
     */
    private Boolean getTime = false;
    /**
     * Picked slots, one string each, sent as the modify dates.
     */
    private List<String> beanlist = new ArrayList<>();

    @Override public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_changereservationtime, true,
                getString(R.string.change_reservationtime));
    }

    @Override public void initView() {
        ll_changetimerda = findViewById(R.id.ll_changetimerda);
        et_ctimereasonrda = findViewById(R.id.et_ctimereasonrda);
        tv_changereasonnum = findViewById(R.id.tv_changereasonnum);
        tv_stimeacst = findViewById(R.id.tv_stimeacst);
        tv_ensurechangebtn = findViewById(R.id.tv_ensurechangebtn);
    }

    @Override public void setListener() {
        changeRTClick = new ChangeRTClick();
        EdittextChangeListener edittextChangeListener = new EdittextChangeListener();
        ll_changetimerda.setOnClickListener(changeRTClick);
        et_ctimereasonrda.addTextChangedListener(edittextChangeListener);
        tv_ensurechangebtn.setOnClickListener(changeRTClick);
    }

    @Override public void initData(Bundle bundle) {
        getInfo();
    }

    /**
     * Splits the received string on commas. The label shows the first entry, followed by
     * R.string.more when there are several. Example: "A,B" shows A plus that text and beanlist
     * becomes [A, B]. beanlist is cleared first, so a second pick replaces the first.
     */
    @Override public void onEventComing(EventCenter center) {
        if (center.getEventCode() == EventConstants.PLANNER_CHANGETIME) {
            try {
                getTime = true;
                getplannerchangetime = center.getData().toString();
                String[] days = getplannerchangetime.split(",");
                if (days.length == 1) {
                    tv_stimeacst.setText(days[0]);
                } else {
                    tv_stimeacst.setText(days[0] + getString(R.string.more));
                }
                beanlist.clear();
                for (String day : days) {
                    beanlist.add(day);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public boolean useEventBus() {
        return true;
    }

    @Override public void getBundleExtras(Bundle bundle) {
    }

    public static void startActivity(Context context, String OriginalTime, String reserveId) {
        Intent intent = new Intent(context, ChangeReservationTimeActivity.class);
        intent.putExtra(ORIGINALTIME, OriginalTime);
        intent.putExtra(RESERVEID, reserveId);
        context.startActivity(intent);
    }

    /**
     * The ORIGINALTIME extra must be a decimal string of milliseconds, since Long.parseLong throws
     * otherwise; TimeUtils formats it with its default pattern.
     */
    private void getInfo() {
        String originalTime = TimeUtils.millis2String(Long.parseLong(getIntent().getStringExtra(ORIGINALTIME)));
        reserveId = getIntent().getStringExtra(RESERVEID);
        tv_stimeacst.setText(originalTime);
    }

    /**
     * Fills the request bean from the current user, the reservation id, the trimmed reason and
     * beanlist. It must run before startofferReserveTime, which serialises ORTBean.
     */
    private void makeBean(User user) {
        ORTBean = new OfferReserveTimeBean();
        ORTBean.setUserid(user.getId());
        ORTBean.setReserveId(reserveId);
        ORTBean.setLeavingMessage(et_ctimereasonrda.getText().toString().trim());
        ORTBean.setModifyDate(beanlist);
    }

    /**
     * Posts the bean as a JSON body with the user's token. Success shows a toast and closes the
     * screen; an error shows the exception message and makes the button clickable again.
     */
    private void startofferReserveTime(User user) {
        String putbody = JSONObject.toJSON(ORTBean).toString();
        PostRequest requestPost =
                OkHttpUtils.<BaseBean<Object>>post("https://api.example/vcReserveController/offerReserveTime")
                        .headers("Content-Type", "application/json")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .upJson(putbody);
        requestPost.execute(new DialogCallback<BaseBean<Object>>(this) {
            @Override public void onSuccess(BaseBean<Object> result, Call call, Response response) {
                ToastUtils.showShortSafe(getString(R.string.change_rstimereasonsuccess));
                tv_ensurechangebtn.setClickable(true);
                finish();
            }

            @Override public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShortSafe(e.getMessage());
                tv_ensurechangebtn.setClickable(true);
            }
        });
    }

    private class ChangeRTClick implements View.OnClickListener {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_changetimerda://选择约谈时间
                    ChangeReservationSTimeActivity.startActivity(ChangeReservationTimeActivity.this, reserveId);
                    break;
                case R.id.tv_ensurechangebtn://确认修改
                    if (!getTime) {
                        ToastUtils.showShortSafe(getString(R.string.please_changetime));
                        break;
                    }
                    // The limit counts the trimmed text, while the counter below the field shows
                    // the untrimmed length.
                    if (et_ctimereasonrda.getText().toString().trim().length() < 10) {
                        ToastUtils.showShortSafe(getString(R.string.change_rstimereasonsize));
                        break;
                    }

                    final User user = User.getCurrentUser(ChangeReservationTimeActivity.this);
                    if (user == null) {
                        break;
                    }
                    // The button stays unclickable while the request runs, which blocks repeat
                    // submits; both callbacks turn it back on.
                    tv_ensurechangebtn.setClickable(false);
                    makeBean(user);
                    startofferReserveTime(user);
                    break;
            }
        }
    }

    private class EdittextChangeListener implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * After each edit, shows the current character count followed by R.string.edittext_point.
         */
        @Override public void afterTextChanged(Editable s) {
            tv_changereasonnum.setText(s.length() + getString(R.string.edittext_point));
        }
    }
}
