/*
 * Lets the signed-in anchor view and change which appointment time slots are bookable on each day.
 * On every resume, gettable fetches the schedule and initpanelinfo builds two shared structures
 * from it: timepslist, with one map per day for the top row, and alllist, with one list of slot
 * maps per day. The list at dataposition fills the four-column bottom grid. Tapping a day swaps
 * that day's list in through checkplannerlist. Confirming in the dialog runs makeInfo to build
 * soub from alllist, then saveOrUpdatehttp posts it and closes the screen.
 */
package com.zallero.eva.ui.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.CustomDialogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CenterToastUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.PlannerSetBean;
import com.zallero.eva.bean.SaveOrUpdateBean;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.PlannerSetAppointmentAdapter;
import com.zallero.eva.ui.adapter.PlannerSetAppointmenttimeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PlannerSetAppointmentnsActivity extends BaseActivity {
    private RecyclerView rv_psappoitment, rv_timepsapp;
    private PlannerSetAppointmentAdapter psadapter;
    private PlannerSetAppointmenttimeAdapter timeadapter;
    /**
     * Column count of the slot grid; slots wrap into rows of four.
     */
    private final int linenum = 4;
    private PlannerSetAppointmentClick plannerSetAppointmentClick;
    private TextView tv_thinkdialog, tv_ensuredialog, tv_setappointmenttime;
    /**
     * Backs psadapter only until the first load; after that, update hands the adapter lists taken
     * from alllist.
     */
    private List<Map<String, String>> pslist = new ArrayList<>();
    private List<Map<String, String>> timepslist = new ArrayList<>();
    /**
     * Indexed by day in the same order as timepslist, so index i here matches the day tile at i.
     */
    private List<List<Map<String, String>>> alllist = new ArrayList<>();
    /**
     * Index of the day whose slots are currently shown; reset to 0 on every successful full
     * reload.
     */
    private int dataposition = 0;
    private Dialog dialog;
    /**
     * Filled by makeInfo and read by saveOrUpdatehttp, so makeInfo must run first.
     */
    private SaveOrUpdateBean soub;

    @Override
    public void bindLayout() {
        // The toolbar's right-side action is wired to RightClick.
        setContentViewWithToolBar(R.layout.activity_planner_set_appointment, true,
                getString(R.string.set_special_stime), getString(R.string.change), new RightClick());
    }

    @Override
    public void initView() {
        rv_psappoitment = (RecyclerView) findViewById(R.id.rv_psappoitment);
        initrecyclerview();
        tv_setappointmenttime = (TextView) findViewById(R.id.tv_setappointmenttime);
        //隐藏保存按钮
        tv_setappointmenttime.setVisibility(View.GONE);
        // The confirmation dialog is built once here and reused; its two buttons get listeners in
        // setListener.
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.alertdialog_psappointment, null);
        dialog = CustomDialogUtil.getCustomWrapDialog(this, view,
                CustomDialogUtil.SHOW_POSITION.CENTER);
        tv_thinkdialog = (TextView) view.findViewById(R.id.tv_thinkdialog);
        tv_ensuredialog = (TextView) view.findViewById(R.id.tv_ensuredialog);
    }

    @Override
    public void setListener() {
        plannerSetAppointmentClick = new PlannerSetAppointmentClick();
        // This button is hidden in initView but still gets its listener.
        tv_setappointmenttime.setOnClickListener(plannerSetAppointmentClick);
        tv_thinkdialog.setOnClickListener(plannerSetAppointmentClick);
        tv_ensuredialog.setOnClickListener(plannerSetAppointmentClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        startallhttp();
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
    }

    @Override
    public void getBundleExtras(Bundle extras) {
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PlannerSetAppointmentnsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen shows fresh server data.
        gettable(1);
    }

    private void startallhttp() {
    }

    private void initrecyclerview() {
        rv_psappoitment.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(linenum,
                StaggeredGridLayoutManager.VERTICAL);
        rv_psappoitment.setLayoutManager(layoutManager);
        psadapter = new PlannerSetAppointmentAdapter(this, pslist);
        rv_psappoitment.setAdapter(psadapter);
        psadapter.setOnAppointmentClick(new PlannerAdapterClick());
    }

    /**
     * Runs after each load and builds a new layout manager and adapter, because the span count
     * depends on how many days arrived.
     */
    private void inittoprecyclerview() {
        rv_timepsapp = (RecyclerView) findViewById(R.id.rv_timepsapp);
        // The span count equals the number of days (at least one), so all days sit in one row. For
        // example, 7 days gives 7 columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(Math.max(1, timepslist.size()),
                StaggeredGridLayoutManager.VERTICAL);
        rv_timepsapp.setHasFixedSize(true);
        rv_timepsapp.setLayoutManager(layoutManager);
        timeadapter = new PlannerSetAppointmenttimeAdapter(this, timepslist);
        rv_timepsapp.setAdapter(timeadapter);
        timeadapter.setOnDataClickListener(new PlannerDataAdapterClick());
    }

    private void checkplannerlist(int position) {
        // Tapping the day already shown does nothing, which avoids pushing the same list to the
        // adapter again.
        if (position != dataposition) {
            //对选择走的时间进行判断
            psadapter.update(alllist.get(position));
            dataposition = position;
        }
    }

    /**
     * Only type 1 clears the existing lists; this file always calls it with 1.
     */
    private void gettable(final int type) {
        //获取主播预约设置数据
        User user = User.getCurrentUser(this);
        // With no signed-in user, no request is sent and the current lists stay as they are.
        if (user == null)
            return;
        PostRequest<BaseBean<PlannerSetBean>> request = OkHttpUtils.<BaseBean<PlannerSetBean>>post("https://api.example/vcReserveTime/getVcReserveTime")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("anchorid", user.getId());
        request.execute(new DialogCallback<BaseBean<PlannerSetBean>>(this) {
            @Override
            public void onSuccess(BaseBean<PlannerSetBean> baseBean, Call call, Response response) {
                // Clearing happens only after a successful response, so a failed reload keeps the
                // previously shown days and slots.
                if (type == 1) {
                    timepslist.clear();
                    alllist.clear();
                    dataposition = 0;
                }
                initpanelinfo(baseBean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShortSafe("加载失败，请稍后重试");
            }
        });
    }

    private void initpanelinfo(BaseBean<PlannerSetBean> baseBean) {
        // Any exception while reading the response, such as missing data, is only printed. Lists
        // stay as far as they were filled, and the day row is not rebuilt.
        try {
            for (int i = 0; i < baseBean.getData().getList().size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("WEEK", baseBean.getData().getList().get(i).getWeekNum());
                map.put("DATA", baseBean.getData().getList().get(i).getDayNum());
                map.put("NOWDATE", baseBean.getData().getList().get(i).getDate());
                map.put("MARK", "0");
                // Only the first day starts selected, which matches dataposition being 0 after the
                // reset.
                map.put("CHOICE", i == 0 ? "1" : "0");
                map.put("PLANNER", "1");
                timepslist.add(map);

                List<Map<String, String>> list = new ArrayList<>();
                for (int j = 0; j < baseBean.getData().getList().get(i).getStatus().size(); j++) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("ISCHECKED", "2");
                    map1.put("SETTIME", baseBean.getData().getList().get(i).getStatus().get(j).getShowTime());
                    map1.put("RTTIMEBLOCK", baseBean.getData().getList().get(i).getStatus().get(j).getRtTimeBlock());
                    // A slot counts as chosen when the server status is exactly "1"; any other
                    // value, or null, becomes "0".
                    map1.put("CHOICE", "1".equals(baseBean.getData().getList().get(i).getStatus().get(j).getRtStatus()) ? "1" : "0");
                    list.add(map1);
                }

                alllist.add(list);
                // After the reset dataposition is 0, so each pass shows the first day's slots
                // again; by the end the grid holds day 0.
                psadapter.update(alllist.get(dataposition));
            }
            // With no days in the response, an empty list replaces any slots still shown.
            if (alllist.isEmpty()) {
                psadapter.update(new ArrayList<Map<String, String>>());
            }
            inittoprecyclerview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveOrUpdatehttp() {
        //保存主播预约设置数据
        User user = User.getCurrentUser(this);
        if (user == null)
            return;
        // Serialises soub, including the anchor id and every slot, into the JSON body.
        String jsonrequest = JSONObject.toJSON(soub).toString();
        PostRequest<BaseBean<Object>> request = OkHttpUtils.<BaseBean<Object>>post("https://api.example/vcReserveTime/saveOrUpdate")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .upJson(jsonrequest);
        request.execute(new DialogCallback<BaseBean<Object>>(this) {
            @Override
            public void onSuccess(BaseBean<Object> baseBean, Call call, Response response) {
                // On success a centred toast layout is shown and the activity finishes at once.
                showdialog();
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShortSafe("保存失败，请稍后重试");
            }
        });
    }

    /**
     * Flattens every day's slots into one list, so the request always covers all slots, not just
     * changed ones.
     */
    private void makeInfo() {
        User user = User.getCurrentUser(this);
        if (user == null) {
            // With no user, the login screen opens and soub is not rebuilt; saveOrUpdatehttp then
            // also returns early for the same reason.
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        soub = new SaveOrUpdateBean();
        soub.setAnchorid(user.getId());
        List<SaveOrUpdateBean.VcReserveTimesBean> list = new ArrayList<>();
        for (int i = 0; i < alllist.size(); i++) {
            for (int j = 0; j < alllist.get(i).size(); j++) {
                SaveOrUpdateBean.VcReserveTimesBean vtb = new SaveOrUpdateBean.VcReserveTimesBean();
                // The day number is the 1-based position in alllist, so the third day in the
                // response is sent as "3".
                vtb.setRtWeek("" + (i + 1));
                vtb.setRtTimeBlock(alllist.get(i).get(j).get("RTTIMEBLOCK"));
                // CHOICE "1" maps to status "1" and anything else to "2". For example, an unchosen
                // slot on day 2 becomes week "2", status "2".
                vtb.setRtStatus(alllist.get(i).get(j).get("CHOICE").equals("1") ? "1" : "2");
                list.add(vtb);
            }
        }
        soub.setVcReserveTimes(list);
    }

    private void showdialog() {
        CenterToastUtils.setView(R.layout.dialog_center);
        CenterToastUtils.show();
    }

    private class PlannerSetAppointmentClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_thinkdialog://取消
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.tv_ensuredialog://保存后退出
                    // Order matters: makeInfo must fill soub before saveOrUpdatehttp serialises
                    // it.
                    makeInfo();
                    saveOrUpdatehttp();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.tv_setappointmenttime://保存按钮
                    // Reads each slot's CHOICE, but the toast below shows whatever the values are.
                    for (int i = 0; i < alllist.size(); i++) {
                        for (int j = 0; j < alllist.get(i).size(); j++) {
                            boolean isChecked = alllist.get(i).get(j).get("CHOICE").equals("1");
                        }
                    }
                    ToastUtils.showShortSafe(getString(R.string.please_choicetime));
                    break;
            }
        }
    }

    private class PlannerDataAdapterClick implements PlannerSetAppointmenttimeAdapter.OnItemClick {
        @Override
        public void onClick(int position) {
            // Marks the tapped day in the top row before its slot list is swapped into the grid.
            timeadapter.update(position);
            checkplannerlist(position);
        }
    }

    private class PlannerAdapterClick implements PlannerSetAppointmentAdapter.Onitemclick {
        @Override
        public void setitemclick(int position) {
            // The toggle is handled inside the adapter. makeInfo later reads CHOICE from the maps
            // held in alllist.
            psadapter.changechecked(position);
        }
    }

    private class RightClick implements BaseActivity.OnRightClickListener {
        @Override
        public void rightClick() {
            // Opens the companion screen, whose name lacks the "ns"; this activity stays on the
            // back stack.
            PlannerSetAppointmentActivity.startActivity(PlannerSetAppointmentnsActivity.this);
        }
    }

}
