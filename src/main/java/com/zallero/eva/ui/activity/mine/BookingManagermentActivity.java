/*
 * Shows the reservation-management screen: three tiles in a three-column grid for reservations in
 * progress, confirmed and cancelled, plus an on/off switch for exclusive booking time. On setup
 * the tile list is built, the grid is bound to it, and a token refresh starts two requests. One
 * reads the switch and set-up state, and the other fills the counts of the first two tiles.
 * onResume repeats the token refresh, so both are read again whenever the screen returns. Tapping
 * the switch refreshes the token and posts the state held in startscclick; hasSetted decides which
 * set-up screen the time row opens.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetStatisticBean;
import com.zallero.eva.bean.GetStatusBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.adapter.BookingManagermentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class BookingManagermentActivity extends BaseActivity {

    private RecyclerView rv_bookingmanager;
    /**
     * Tile data in a fixed order: index 0 is in progress, 1 is confirmed and 2 is cancelled, as
     * initinfo builds them. The count reply and setinfo write by these indexes, so adding or
     * reordering tiles must keep them in line. Each map holds BACKGROUNDIMAGE, TITLE and NUM, all
     * as strings.
     */
    private List<Map<String, String>> bookinglist = new ArrayList<>();
    private BookingManagermentAdapter bookingManagermentAdapter;
    private LinearLayout ll_setspecialtime;
    private TextView tv_issetbmt;
    /**
     * Switch state as last drawn, set from the status reply and by SetCheck. checkToken posts this
     * value, so it must match what the user currently sees.
     */
    private Boolean startscclick = false;
    private TextView tv_settimeabmt;
    private LinearLayout ll_ordersape;
    /**
     * Set-up flag from the last status reply; it stays false until that reply arrives and picks
     * which screen the set-time row opens.
     */
    private Boolean hasSetted = false;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_bookingmanagerment, true, getString(R.string.booking_managerment));
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initView() {
        rv_bookingmanager = findViewById(R.id.rv_bookingmanager);
        ll_setspecialtime = findViewById(R.id.ll_setspecialtime);
        tv_issetbmt = findViewById(R.id.tv_issetbmt);
        tv_settimeabmt = findViewById(R.id.tv_settimeabmt);
        ll_ordersape = findViewById(R.id.ll_ordersape);


    }

    @Override
    public void setListener() {

        BookingManangementClick bookingManangementClick = new BookingManangementClick();
        ll_setspecialtime.setOnClickListener(bookingManangementClick);
        tv_settimeabmt.setOnClickListener(bookingManangementClick);
        ll_ordersape.setOnClickListener(bookingManangementClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initinfo must run before initrecyclerview because the adapter is created with
        // bookinglist and would otherwise start with no tiles. The counts stay at 0 until the
        // statistics reply arrives.
        initinfo();
        initrecyclerview();
        refreshToken();

    }

    private void refreshToken() {
        // Gets a fresh user and then starts both requests. When the refresh fails nothing is
        // requested and the screen keeps its current values.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                starthttp(user);

            }

            @Override
            public void onFailed() {

            }
        });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BookingManagermentActivity.class);
        context.startActivity(intent);
    }


    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    /**
     * 初始化列表
     */
    private void initrecyclerview() {
        rv_bookingmanager.setHasFixedSize(true);
        // Three spans place the three tiles side by side in one row.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        rv_bookingmanager.setLayoutManager(manager);
        // The adapter is given bookinglist, and every later change to the maps is pushed to it
        // through update.
        bookingManagermentAdapter = new BookingManagermentAdapter(this, bookinglist);
        rv_bookingmanager.setAdapter(bookingManagermentAdapter);
        bookingManagermentAdapter.setBookingOnClick(new BookingAdapterClick());
    }

    /**
     * 初始化信息
     */
    private void initinfo() {
        Map<String, String> map = new HashMap<>();
        // The drawable id is stored as its decimal string because the map holds only strings.
        map.put("BACKGROUNDIMAGE", String.valueOf(R.mipmap.booking_bg_doing));
        map.put("TITLE", getString(R.string.reservation_ing));
        // Every count starts at "0". The statistics reply later replaces the first two, and the
        // cancelled tile never gets a server count here.
        map.put("NUM", "0");
        bookinglist.add(map);
        map = new HashMap<>();
        map.put("BACKGROUNDIMAGE", String.valueOf(R.mipmap.booking_bg_ensure));
        map.put("TITLE", getString(R.string.reservation_nsure));
        map.put("NUM", "0");
        bookinglist.add(map);
        map = new HashMap<>();
        map.put("BACKGROUNDIMAGE", String.valueOf(R.mipmap.booking_bg_cancel));
        map.put("TITLE", getString(R.string.reservation_cancel));
        map.put("NUM", "0");
        bookinglist.add(map);
    }

    /*
        修改信息
     */
    private void setinfo(int position) {
        // Sets the tapped tile's count to "0" and redraws it just before its list opens. The next
        // onResume fetches the real counts again.
        bookinglist.get(position).put("NUM", "0");
        bookingManagermentAdapter.update(bookinglist);
    }

    /**
     * 更新Token
     */
    private void checkToken() {
        // Posts the value that startscclick holds when the token arrives, not the value it held at
        // the moment of the tap.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                changesstatehttp(startscclick, user);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 开始网络请求
     */
    private void starthttp(User user) {
        // The two requests use the same user and run independently. They update different views,
        // so their replies may arrive in either order.
        getspecialtime(user);
        getdoingensurehttp(user);


    }

    /**
     * 获取是否开启并且是否设置专属时间
     */
    private void getspecialtime(User user) {

        PostRequest<BaseBean<GetStatusBean>> request = OkHttpUtils.post("https://api.host.example/vcReserveTime/getStatus")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId());
        request.execute(new DialogCallback<BaseBean<GetStatusBean>>(this) {
            @Override
            public void onSuccess(BaseBean<GetStatusBean> GetStatusBeanBaseBean, Call call, Response response) {
                try {
                    // An exception anywhere in this block, such as one from missing data, is
                    // printed and leaves the switch and the label as they were.
                    startscclick = GetStatusBeanBaseBean.getData().isIsOpen();
                    // SetCheck stores the value back into startscclick and also shows or hides the
                    // set-time row.
                    SetCheck(startscclick);
                    if (GetStatusBeanBaseBean.getData().isIsSetted()) {
                        tv_issetbmt.setText(getString(R.string.setted));
                        hasSetted = true;
                    } else {
                        tv_issetbmt.setText(getString(R.string.noset));
                        hasSetted = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });


    }

    /**
     * 改变开关状态
     */
    private void changesstatehttp(boolean isChecked, User user) {
        // The current state is what gets sent: on becomes "2" and off becomes "1".
        String checkedString = isChecked ? "2" : "1";

        PostRequest<BaseBean<Object>> request = OkHttpUtils.post("https://api.host.example/vcReserveTime/saveOrUpdateStatus")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("rsStatus", checkedString);
        final boolean finalIsChecked = isChecked;
        request.execute(new DialogCallback<BaseBean<Object>>(this) {

            @Override
            public void onSuccess(BaseBean<Object> objectBaseBean, Call call, Response response) {
                // After a successful save the switch flips. For example, sending on ("2") redraws
                // it as off, and because SetCheck updates startscclick the next tap sends "1".
                SetCheck(!finalIsChecked);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the switch is redrawn in the state it had before the tap.
                SetCheck(finalIsChecked);
            }
        });
    }

    /**
     * 修改控件状态
     */
    private void SetCheck(Boolean startscclick) {
        // The set-time row is visible only while the switch is on.
        if (startscclick) {
            tv_settimeabmt.setBackgroundResource(R.mipmap.icon_on);
            ll_setspecialtime.setVisibility(View.VISIBLE);
        } else {
            tv_settimeabmt.setBackgroundResource(R.mipmap.icon_off);
            ll_setspecialtime.setVisibility(View.GONE);
        }
        // The parameter shadows the field, so this. is needed to store the new state.
        this.startscclick = startscclick;
    }

    /**
     * 获取进行中 以及 确定中
     */
    private void getdoingensurehttp(User user) {

        PostRequest<BaseBean<GetStatisticBean>> request = OkHttpUtils.post("https://api.host.example/vcReserveController/getStatistic")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("anchorid", user.getId());
        request.execute(new DialogCallback<BaseBean<GetStatisticBean>>(this) {

            @Override
            public void onSuccess(BaseBean<GetStatisticBean> objectBaseBean, Call call, Response response) {
                // A reply without data leaves the previous counts in place.
                if (objectBaseBean.getData() == null) {
                    return;
                }
                int reservingCount = objectBaseBean.getData().getReservingCount();
                int successCount = objectBaseBean.getData().getSuccessCount();
                // Counts are written as strings, so 5 becomes "5". Indexes 0 and 1 match the
                // in-progress and confirmed tiles built by initinfo.
                bookinglist.get(0).put("NUM", "" + reservingCount);
                bookinglist.get(1).put("NUM", "" + successCount);
                bookingManagermentAdapter.update(bookinglist);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the switch state and the counts again each time the screen returns, which also
        // restores any count that setinfo set to zero.
        refreshToken();
    }

    /**
     * Finds the tapped tile by comparing its title with the three resource strings rather than by
     * its position. A match zeroes that tile's count through its fixed index and opens the list in
     * the matching mode.
     */
    private class BookingAdapterClick implements BookingManagermentAdapter.OnItemClick {

        @Override
        public void setOnItemClick(int position) {
            String s = bookinglist.get(position).get("TITLE");
            if (s.equals(getString(R.string.reservation_ing))) {
                setinfo(0);
                AppointmentProcessActivity.startActivity(BookingManagermentActivity.this, AppointmentProcessActivity.PLDOING);
            }
            if (s.equals(getString(R.string.reservation_nsure))) {
                setinfo(1);
                AppointmentProcessActivity.startActivity(BookingManagermentActivity.this, AppointmentProcessActivity.PLENSURE);
            }
            if (s.equals(getString(R.string.reservation_cancel))) {
                setinfo(2);
                AppointmentProcessActivity.startActivity(BookingManagermentActivity.this, AppointmentProcessActivity.PLCANCEL);
            }
        }
    }

    private class BookingManangementClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The orders row opens the in-progress list, the same one as the first tile.
                case R.id.ll_ordersape:
                    AppointmentProcessActivity.startActivity(BookingManagermentActivity.this, AppointmentProcessActivity.PLDOING);
                    break;
                case R.id.tv_settimeabmt:
                    // The switch does not change on the tap itself; it is redrawn only when the
                    // save request answers.
                    checkToken();
                    break;
                case R.id.ll_setspecialtime:

                    // hasSetted comes from the last status reply, so before that reply arrives
                    // this row opens PlannerSetAppointmentActivity.
                    if (hasSetted) {
                        PlannerSetAppointmentnsActivity.startActivity(BookingManagermentActivity.this);
                    } else {
                        PlannerSetAppointmentActivity.startActivity(BookingManagermentActivity.this);

                    }
                    break;


            }
        }
    }
}
