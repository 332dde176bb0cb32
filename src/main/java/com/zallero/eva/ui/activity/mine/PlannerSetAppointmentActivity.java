/*
 * Lets a signed-in user mark the weekly time blocks in which they accept reservations, then saves
 * that choice to the server. initData calls gettable, and initpanelinfo turns its response into
 * two parallel lists: timepslist holds one header map per day, and alllist holds that day's list
 * of slot maps at the same index. Only one day's slots are shown at a time; dataposition records
 * which day, and checkplannerlist writes the shown list back into alllist before it swaps in
 * another day. The set button opens a confirm dialog if any slot is chosen, and confirming runs
 * makeInfo and then saveOrUpdatehttp, which posts every slot of every day as JSON.
 */
package com.zallero.eva.ui.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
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

public class PlannerSetAppointmentActivity extends BaseActivity {
    private TextView tv_setappointmenttime;//设置时间
    /**
     * Column count of the slot grid, so slots wrap four to a row.
     */
    private final int linenum = 4;//limit列数
    private PlannerSetAppointmentClick plannerSetAppointmentClick;
    private RecyclerView rv_timepsapp;
    private PlannerSetAppointmentAdapter psadapter;//情况列表
    private RecyclerView rv_psappoitment;
    private List<Map<String, String>> pslist = new ArrayList<>();//情况列表原始数据
    private List<Map<String, String>> timepslist = new ArrayList<>();//头部时间
    /**
     * Index i matches timepslist index i, because initpanelinfo appends to both lists in the same
     * loop pass.
     */
    private List<List<Map<String, String>>> alllist = new ArrayList<>();//timepslist篮子的初始化
    private PlannerSetAppointmenttimeAdapter timeadapter;
    /**
     * Starts at 0, so the first day received is the one shown first.
     */
    private int dataposition = 0;//记录原始列表所在日期
    private Dialog dialog;
    private TextView tv_thinkdialog, tv_ensuredialog;
    /**
     * Filled by makeInfo and serialized by saveOrUpdatehttp; the two must run in that order.
     */
    private List<SaveOrUpdateBean> upDateList = new ArrayList<>();//条数
    private SaveOrUpdateBean soub;

    /**
     * 绑定布局
     */
    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_planner_set_appointment, true, getString(R.string.set_special_stime));
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        rv_psappoitment = findViewById(R.id.rv_psappoitment);
        initrecyclerview();
        tv_setappointmenttime = findViewById(R.id.tv_setappointmenttime);
        initDialog();
    }

    /**
     * dialog并且初始化
     */
    private void initDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alertdialog_psappointment, null);
        dialog = CustomDialogUtil.getCustomWrapDialog(this, dialogView, CustomDialogUtil.SHOW_POSITION.CENTER);
        tv_thinkdialog = dialogView.findViewById(R.id.tv_thinkdialog);
        tv_ensuredialog = dialogView.findViewById(R.id.tv_ensuredialog);
    }

    /**
     * 设置监听
     */
    @Override
    public void setListener() {
        plannerSetAppointmentClick = new PlannerSetAppointmentClick();
        tv_setappointmenttime.setOnClickListener(plannerSetAppointmentClick);
        tv_thinkdialog.setOnClickListener(plannerSetAppointmentClick);
        tv_ensuredialog.setOnClickListener(plannerSetAppointmentClick);
    }

    /**
     * 初始化数据
     *
     * @param saveInstanceState
     */
    @Override
    public void initData(Bundle saveInstanceState) {
        startallhttp();
    }

    /**
     * 启动Activtiy
     *
     * @param context 上下文
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PlannerSetAppointmentActivity.class);
        context.startActivity(intent);
    }

    /**
     * 初始化recycleview
     */
    private void initrecyclerview() {
        // Calls initrecyclerview before the data arrives, so psadapter exists when initpanelinfo
        // later calls update on it.
        rv_psappoitment.setHasFixedSize(true);
        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(linenum, StaggeredGridLayoutManager.VERTICAL);
        rv_psappoitment.setLayoutManager(sgm);
        psadapter = new PlannerSetAppointmentAdapter(this, pslist);
        rv_psappoitment.setAdapter(psadapter);
        psadapter.setOnAppointmentClick(new PlannerAdapterClick());
    }

    /**
     * 初始化头部日期时间
     */
    private void inittoprecyclerview() {
        rv_timepsapp = findViewById(R.id.rv_timepsapp);
        // The span count equals the number of days, so all day headers sit side by side in one
        // row. For example, seven days give seven columns.
        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(timepslist.size(), StaggeredGridLayoutManager.VERTICAL);
        rv_timepsapp.setHasFixedSize(true);
        rv_timepsapp.setLayoutManager(sgm);
        timeadapter = new PlannerSetAppointmenttimeAdapter(this, timepslist);
        rv_timepsapp.setAdapter(timeadapter);
        // A tap on a header first updates the header adapter at that position and then switches
        // the slot grid through checkplannerlist.
        timeadapter.setOnDataClickListener(new PlannerDataAdapterClick());
    }

    /**
     * 检索符合当前数据的情况
     *
     * @param position
     */
    private void checkplannerlist(int position) {
        // Tapping the day already shown does nothing, so the list is not written back onto itself.
        if (position != dataposition) {
            // The adapter's current list is stored back into the slot of the day being left. This
            // keeps the taps made on that day in alllist, which makeInfo and the set button read
            // later.
            alllist.set(dataposition, psadapter.getdatalist());
            psadapter.update(alllist.get(position));
            dataposition = position;
        }
    }

    private class PlannerSetAppointmentClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_setappointmenttime:
                    String getchoice = "";
                    // Scans every day, not only the one shown, so a choice on any day is enough to
                    // open the dialog. Only the length of getchoice is used; the text itself is
                    // only built up.
                    for (int i = 0; i < alllist.size(); i++) {
                        for (int j = 0; j < alllist.get(i).size(); j++) {
                            if (alllist.get(i).get(j).get("CHOICE").equals("1")) {
                                Log.d(TAG, "onClick: 看看找到了多少项");
                                getchoice += "选中的时间是" + alllist.get(i).get(j).get("SETTIME") + "星期是" + timepslist.get(i).get("DATA");
                            }
                        }
                    }
                    if (getchoice.length() > 0) {
                        dialog.show();
                    } else {
                        ToastUtils.showShortSafe(getString(R.string.please_choicetime));
                    }
                    break;
                case R.id.tv_thinkdialog:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.tv_ensuredialog:
                    //点击确定提交数据
                    makeInfo();
                    saveOrUpdatehttp();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * 请求数据
     */
    private void startallhttp() {
        gettable();
    }

    /**
     * http请求获取日期
     */
    private void gettable() {
        User user = User.getCurrentUser(this);
        // Without a signed-in user no request is sent, and both lists stay empty.
        if (user == null) {
            return;
        }

        // Sends the user id as anchorid and the access token as Authorization, and gets back the
        // weekly schedule for that user.
        OkHttpUtils.post("https://api.eva.example/vcReserveTime/getVcReserveTime").headers("Accept", "application/json;charset=UTF-8").
                headers("Authorization", user.getAccessToken()).params("anchorid", user.getId()).
                execute(new DialogCallback<BaseBean<PlannerSetBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<PlannerSetBean> plannerSetBeanBaseBean, Call call, Response response) {
                        initpanelinfo(plannerSetBeanBaseBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.showShortSafe("加载失败，请稍后重试");
                    }
                });
    }

    /**
     * 初始化请求网络的情况
     *
     * @param bean
     */
    private void initpanelinfo(BaseBean<PlannerSetBean> bean) {
        // Any exception thrown while reading the response, such as a null data or list, is caught
        // and printed. The lists then keep whatever days were added before it.
        try {
            for (int i = 0; i < bean.getData().getList().size(); i++) {
                Map<String, String> timemap = new HashMap<>();
                timemap.put("WEEK", bean.getData().getList().get(i).getWeekNum());
                timemap.put("DATA", bean.getData().getList().get(i).getDayNum());
                timemap.put("NOWDATE", bean.getData().getList().get(i).getDate());
                timemap.put("MARK", "0");
                // Only the first day is marked as chosen in the header, which matches dataposition
                // starting at 0.
                timemap.put("CHOICE", i == 0 ? "1" : "0");
                timemap.put("PLANNER", "1");
                timepslist.add(timemap);

                List<Map<String, String>> planlist = new ArrayList<>();
                for (int j = 0; j < bean.getData().getList().get(i).getStatus().size(); j++) {
                    Map<String, String> datamap = new HashMap<>();
                    datamap.put("ISCHECKED", "1");
                    datamap.put("SETTIME", bean.getData().getList().get(i).getStatus().get(j).getShowTime());
                    datamap.put("RTTIMEBLOCK", bean.getData().getList().get(i).getStatus().get(j).getRtTimeBlock());
                    // A slot starts as chosen only when the server's rtStatus is exactly "1". Any
                    // other value, including null, gives "0".
                    datamap.put("CHOICE", "1".equals(bean.getData().getList().get(i).getStatus().get(j).getRtStatus()) ? "1" : "0");
                    planlist.add(datamap);
                }
                alllist.add(planlist);
                // Runs on every pass, but dataposition is still 0 during loading, so the grid
                // always shows the first day's slots.
                psadapter.update(alllist.get(dataposition));

            }

            // The header list is built only after the loop, because its span count depends on how
            // many days were added.
            inittoprecyclerview();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private class PlannerAdapterClick implements PlannerSetAppointmentAdapter.Onitemclick {

        @Override
        public void setitemclick(int position) {
            // The slot adapter toggles its own entry. The change reaches alllist only through
            // checkplannerlist, depending on how the adapter holds that list.
            psadapter.changechecked(position);
        }
    }

    private class PlannerDataAdapterClick implements PlannerSetAppointmenttimeAdapter.OnItemClick {
        @Override
        public void onClick(int position) {
            // The header adapter marks the tapped day before the slot list is switched.
            timeadapter.update(position);
            checkplannerlist(position);
        }
    }

    /**
     * 提交数据
     */
    private void saveOrUpdatehttp() {
        User user = User.getCurrentUser(this);
        if (user == null) {
            return;
        }
        // fastjson turns soub into the JSON request body, which is sent with upJson and a JSON
        // content type.
        String json = JSONObject.toJSON(soub).toString();
        OkHttpUtils.post("https://api.eva.example/vcReserveTime/saveOrUpdate").headers("Content-Type", "application/json").
                headers("Accept", "application/json;charset=UTF-8").headers("Authorization", user.getAccessToken()).upJson(json)
                .execute(new DialogCallback<BaseBean<Object>>(this) {
                    @Override
                    public void onSuccess(BaseBean<Object> objectBaseBean, Call call, Response response) {
                        showdialog();
                        // The screen closes only after a successful save. On error the toast is
                        // shown and the screen stays open, so the user can confirm again.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.showShortSafe("保存失败，请稍后重试");
                    }
                });
    }

    /**
     * 组装提交数据
     */
    private void makeInfo() {
        User user = User.getCurrentUser(this);
        if (user == null) {
            // With no user, the login screen opens and soub keeps its previous value.
            // saveOrUpdatehttp, called next, then also returns early for the same reason.
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        soub = new SaveOrUpdateBean();
        soub.setAnchorid(user.getId());
        List<SaveOrUpdateBean.VcReserveTimesBean> timesList = new ArrayList<>();
        // Every slot is sent, not only the chosen ones. Each slot becomes one entry whose rtWeek
        // is its day index plus one, as a string. For example, the third slot of the second day
        // gives rtWeek "2" and that slot's RTTIMEBLOCK.
        for (int i = 0; i < alllist.size(); i++) {
            for (int j = 0; j < alllist.get(i).size(); j++) {
                SaveOrUpdateBean.VcReserveTimesBean vcReserveTimesBean = new SaveOrUpdateBean.VcReserveTimesBean();
                vcReserveTimesBean.setRtWeek(i + 1 + "");
                vcReserveTimesBean.setRtTimeBlock(alllist.get(i).get(j).get("RTTIMEBLOCK"));
                // Chosen slots are sent with status "1" and all others with "2". This differs from
                // the "0" used locally for slots that are not chosen.
                vcReserveTimesBean.setRtStatus(alllist.get(i).get(j).get("CHOICE").equals("1") ? "1" : "2");
                timesList.add(vcReserveTimesBean);
            }
        }
        soub.setVcReserveTimes(timesList);
    }

    private void showdialog() {
        // Shows a centered toast with the dialog_center layout as confirmation. It is called just
        // before finish, so it appears as the screen closes.
        CenterToastUtils.setView(R.layout.dialog_center);
        CenterToastUtils.show();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
}
