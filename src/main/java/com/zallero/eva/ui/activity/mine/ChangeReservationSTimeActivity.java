/*
 * Lets the user pick new interview time slots for one reservation and sends them back to the
 * previous screen. initData reads the reservation id from the intent, then httpModify fetches the
 * available days and slots. makeInfo turns them into one map per day in timepslist and one list of
 * slot maps per day in alllist, and fills both grids. Tapping a day saves the slot grid's current
 * list into alllist and swaps in that day's list, with dataposition tracking the day shown. The
 * confirm button runs checktime, which joins every slot whose CHOICE is "1" and posts the string
 * over EventBus before finishing.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetVcReserveTimeForModifyBean;
import com.zallero.eva.ui.adapter.PlannerSetAppointmentAdapter;
import com.zallero.eva.ui.adapter.PlannerSetAppointmenttimeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/*修改约谈时间界面*/
public class ChangeReservationSTimeActivity extends BaseActivity {

    /**
     * Intent extra key under which startActivity stores the reservation id and getInfo reads it
     * back.
     */
    private static final String RESERVEID = "RESERVEID";
    private TextView tv_ensurecrst;
    private RecyclerView rv_changesertimedata, rv_changesertimetime;

    private PlannerSetAppointmentAdapter psadapter;
    /**
     * Column count for the slot grid.
     */
    private final int linenum = 4;
    /**
     * Initial backing list for the slot adapter; it starts empty, and psadapter.update hands the
     * adapter a day's list once data arrives.
     */
    private List<Map<String, String>> pslist = new ArrayList<>();
    private PlannerSetAppointmenttimeAdapter timeadapter;
    /**
     * One map per day from the server, with keys WEEK, DATA, MARK, NOWDATE, CHOICE and PLANNER;
     * index i here matches index i in alllist.
     */
    private List<Map<String, String>> timepslist = new ArrayList<>();
    /**
     * Slot maps per day: entry i holds the slots of day i, each with SETTIME and CHOICE and, for
     * known statuses, ISCHECKED.
     */
    private List<List<Map<String, String>>> alllist = new ArrayList<>();
    /**
     * dataposition is the index of the day whose slots the lower grid shows; choiceCount is
     * recounted from zero by checktime.
     */
    private int dataposition = 0, choiceCount = 0;
    /**
     * reserveId comes from the intent; plannerChoiceTime collects the picked slots as a
     * comma-separated string.
     */
    private String reserveId = "", plannerChoiceTime = "";

    @Override public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_changereservationstime, true, getString(R.string.change_rstime));
    }

    @Override public void initView() {
        rv_changesertimedata = findViewById(R.id.rv_changesertimedata);
        rv_changesertimetime = findViewById(R.id.rv_changesertimetime);
        tv_ensurecrst = findViewById(R.id.tv_ensurecrst);
        initrecyclerview();

    }

    @Override public void setListener() {
        ChangeReservationSTClick changeReservationSTClick = new ChangeReservationSTClick();
        tv_ensurecrst.setOnClickListener(changeReservationSTClick);
    }

    @Override public void initData(Bundle bundle) {
        getInfo();
        httpModify();
    }

    @Override public void onEventComing(EventCenter center) {
    }

    @Override public boolean useEventBus() {
        return false;
    }

    @Override public void getBundleExtras(Bundle bundle) {
    }

    public static void startActivity(Context context, String reserveId) {
        Intent intent = new Intent(context, ChangeReservationSTimeActivity.class);
        intent.putExtra(RESERVEID, reserveId);
        context.startActivity(intent);
    }

    /**
     * Sets up the slot grid with four columns. It runs from initView before any data exists, so
     * the adapter starts on the empty pslist.
     */
    private void initrecyclerview() {
        rv_changesertimetime.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(linenum, StaggeredGridLayoutManager.VERTICAL);
        rv_changesertimetime.setLayoutManager(layoutManager);
        psadapter = new PlannerSetAppointmentAdapter(this, pslist);
        rv_changesertimetime.setAdapter(psadapter);
        PlannerAdapterClick plannerAdapterClick = new PlannerAdapterClick();
        psadapter.setOnAppointmentClick(plannerAdapterClick);
    }

    /**
     * Sets up the day strip with one column per day, so all days sit in a single row. makeInfo
     * calls it only after timepslist has at least one entry, which keeps the span count at one or
     * more.
     */
    private void inittoprecyclerview() {
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(timepslist.size(), StaggeredGridLayoutManager.VERTICAL);
        rv_changesertimedata.setHasFixedSize(true);
        rv_changesertimedata.setLayoutManager(layoutManager);
        timeadapter = new PlannerSetAppointmenttimeAdapter(this, timepslist);
        rv_changesertimedata.setAdapter(timeadapter);
        PlannerDataAdapterClick plannerDataAdapterClick = new PlannerDataAdapterClick();
        timeadapter.setOnDataClickListener(plannerDataAdapterClick);
    }

    /**
     * Before switching days, writes the adapter's current slot list back into alllist at the old
     * index so picks on that day are kept, then shows the new day's list. Example: with day 0
     * shown and day 2 tapped, alllist[0] receives the adapter's list, the adapter gets alllist[2],
     * and dataposition becomes 2. Tapping the day already shown changes nothing.
     */
    private void checkplannerlist(int position) {
        if (position != dataposition) {
            alllist.set(dataposition, psadapter.getdatalist());
            psadapter.update(alllist.get(position));
            dataposition = position;
        }
    }

    /**
     * Requests the editable days and slots for reserveId as the current user; without a logged-in
     * user nothing is loaded and both grids stay empty.
     */
    private void httpModify() {
        final User user = User.getCurrentUser(this);
        if (user == null) {
            return;
        }
        PostRequest request =
                OkHttpUtils.<BaseBean<GetVcReserveTimeForModifyBean>>post("https://api.example/vcReserveTime/getVcReserveTimeForModify")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .params("anchorid", user.getId())
                        .params("reserveId", reserveId);
        request.execute(new DialogCallback<BaseBean<GetVcReserveTimeForModifyBean>>(this) {
            // Only the success path builds the lists; on error a toast is shown and the grids stay
            // empty.
            @Override public void onSuccess(BaseBean<GetVcReserveTimeForModifyBean> bean, Call call, Response response) {
                makeInfo(bean.getData());
            }

            @Override public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShortSafe("加载失败，请稍后重试");
            }
        });
    }

    /**
     * Builds timepslist and alllist in step, one day at a time, so their indices line up for
     * checkplannerlist and checktime.
     */
    private void makeInfo(GetVcReserveTimeForModifyBean data) {
        for (int num = 0; num < data.getList().size(); num++) {
            Map<String, String> map = new HashMap<>();
            map.put("WEEK", data.getList().get(num).getWeekNum());
            map.put("DATA", data.getList().get(num).getDayNum());
            map.put("MARK", "0");
            map.put("NOWDATE", data.getList().get(num).getDate());
            // The first day starts selected, matching dataposition 0.
            if (num == 0) {
                map.put("CHOICE", "1");
            } else {
                map.put("CHOICE", "0");
            }
            map.put("PLANNER", "0");
            timepslist.add(map);

            List<Map<String, String>> dataslist = new ArrayList<>();
            for (int dnum = 0; dnum < data.getList().get(num).getStatus().size(); dnum++) {
                Map<String, String> datamap = new HashMap<>();
                // Status 1 sets ISCHECKED to 1; statuses 2 and 3 set it to 0 and add a label in
                // SETINFO. Any other value leaves ISCHECKED unset.
                switch (data.getList().get(num).getStatus().get(dnum).getRtStatus()) {
                    case "1":
                        datamap.put("ISCHECKED", "1");
                        break;
                    case "2":
                        datamap.put("ISCHECKED", "0");
                        datamap.put("SETINFO", getString(R.string.no_reservation));
                        break;
                    case "3":
                        datamap.put("ISCHECKED", "0");
                        datamap.put("SETINFO", getString(R.string.reservationed));
                        break;
                }
                datamap.put("SETTIME", data.getList().get(num).getStatus().get(dnum).getShowTime());
                // Every slot starts unpicked; only a tap through the adapter can set CHOICE to 1.
                datamap.put("CHOICE", "0");
                dataslist.add(datamap);
            }
            alllist.add(dataslist);
        }
        // With no days the grids are left unbuilt.
        if (timepslist.isEmpty()) {
            return;
        }
        inittoprecyclerview();
        // Shows the slots of day 0, since dataposition is still 0 here.
        psadapter.update(alllist.get(dataposition));
    }

    private void getInfo() {
        reserveId = getIntent().getStringExtra(RESERVEID);
    }

    /**
     * Walks every day and slot in alllist and appends each picked one as its day's NOWDATE, a
     * space and SETTIME, with commas between entries. Example: a pick on day 0 at T1 and one on
     * day 1 at T2 give "D0 T1,D1 T2", where D0 and D1 are those days' NOWDATE values.
     */
    private void checktime() {
        choiceCount = 0;
        for (int day = 0; day < alllist.size(); day++) {
            for (int slot = 0; slot < alllist.get(day).size(); slot++) {
                String timeisckecked = alllist.get(day).get(slot).get("CHOICE");
                if (alllist.get(day).get(slot).get("CHOICE").equals("1")) {
                    String choicetimename = alllist.get(day).get(slot).get("SETTIME");
                    if (choiceCount == 0) {
                        plannerChoiceTime += timepslist.get(day).get("NOWDATE") +
                                " " +
                                alllist.get(day).get(slot).get("SETTIME");
                    } else {
                        plannerChoiceTime += "," +
                                timepslist.get(day).get("NOWDATE") +
                                " " +
                                alllist.get(day).get(slot).get("SETTIME");
                    }
                    choiceCount++;
                }
            }
        }
        //选中的时间通过事件传回上一个界面，然后直接返回
        if (choiceCount == 0) {
            ToastUtils.showShortSafe(getString(R.string.choice_time));
        } else if (choiceCount > 0) {
            // The event carries the joined string, which ChangeReservationTimeActivity splits on
            // commas.
            EventBus.getDefault().post(new EventCenter<>(EventConstants.PLANNER_CHANGETIME, plannerChoiceTime));
            finish();
        }
    }

    /**
     * Slot taps only change the list the adapter currently holds; they are written into alllist at
     * the latest when another day is tapped.
     */
    private class PlannerAdapterClick implements PlannerSetAppointmentAdapter.Onitemclick {
        @Override public void setitemclick(int position) {
            psadapter.changechecked(position);
        }
    }

    /**
     * Day taps first move the day strip's selection, then swap the slot grid to that day's list.
     */
    private class PlannerDataAdapterClick implements PlannerSetAppointmenttimeAdapter.OnItemClick {
        @Override public void onClick(int position) {
            timeadapter.update(position);
            checkplannerlist(position);
        }
    }

    private class ChangeReservationSTClick implements View.OnClickListener {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_ensurecrst:
                    checktime();
                    break;
            }
        }
    }
}
