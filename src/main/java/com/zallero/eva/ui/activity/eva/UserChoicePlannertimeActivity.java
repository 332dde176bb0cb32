/*
 * Lets a user pick a reservation time slot: a row of days on top and a grid of that day's time
 * slots below, both loaded from the server. initData reads the jump type, anchor id and
 * reservation id from the intent and calls one of two endpoints. Either response becomes
 * timepslist (one map per day) and alllist (one slot list per day, same index). Tapping a day
 * swaps the grid to that day's slots, first saving the list being shown. Tapping a slot joins the
 * shown day's date with the slot's time, posts it on EventBus under a constant chosen by jump
 * type, and finishes.
 */
package com.zallero.eva.ui.activity.eva;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetVcReserveTimeAfetrModifyBean;
import com.zallero.eva.bean.UserFirstChoicePlannerTimeBean;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.PlannerSetAppointmentAdapter;
import com.zallero.eva.ui.adapter.PlannerSetAppointmenttimeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UserChoicePlannertimeActivity extends BaseActivity {


    //跳转类型
    private String jumpType = "";
    /**
     * Extra keys shared by startActivity, which writes them, and getInfo, which reads them;
     * changing one side alone loses the value.
     */
    private static final String JUMPTYPE = "JUMPTYPE";
    private static final String ANCHORID = "ANCHORID";
    private static final String ID = "ID";
    private String anchorid = "";
    /**
     * Reservation id, sent only by the CHANGES request as reserveId.
     */
    private String id = "";


    private RecyclerView rv_userchecktime;
    private RecyclerView rv_userdtime;
    private PlannerSetAppointmentAdapter psadapter;
    private PlannerSetAppointmenttimeAdapter timeadapter;
    /**
     * Column count of the slot grid.
     */
    private final int linenum = 4;
    /**
     * Empty starting list for psadapter; the real slots arrive later through psadapter.update.
     */
    private List<Map<String,String>> pslist = new ArrayList<>();
    /**
     * One map per day with keys WEEK, DATA, NOWDATE, MARK, CHOICE and PLANNER. Its size also sets
     * the column count of the day strip, so all days sit in a single row.
     */
    private List<Map<String,String>> timepslist = new ArrayList<>();
    /**
     * Runs parallel to timepslist: entry i holds the slot maps of day i, with keys ISCHECKED,
     * SETINFO, RTTIMEBLOCK, SETTIME and CHOICE.
     */
    private List<List<Map<String,String>>> alllist = new ArrayList<>();
    /**
     * Index of the day whose slots psadapter currently shows. It starts at the first day, matching
     * the CHOICE "1" given to day 0.
     */
    private int dataposition = 0;





    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initView() {
        rv_userchecktime = (RecyclerView) findViewById(R.id.rv_userchecktime);
        rv_userdtime = (RecyclerView) findViewById(R.id.rv_userdtime);
        // Only the slot grid is set up here; the day strip needs the number of days, so
        // initdataandweek runs once data arrives.
        initrecyclerview();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_userchoiceplannertime, true, getString(R.string.reservation_stime));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getInfo has to run before the switch because jumpType comes from the intent; a jump type
        // matching neither case loads nothing.
        getInfo();
        switch (jumpType){
            case "PLANNERHOME":
                startFirstHttp();
                break;
            case "CHANGES":
                httpGetVcReserveTimeAfetrModify();
                break;
        }
    }


    /**
     * jumpTroe picks both the request and the event: "PLANNERHOME" or "CHANGES". id is used only
     * by the CHANGES request.
     */
    public static void startActivity(Context context,String jumpTroe,String anchorid,String id){
        Intent intent = new Intent(context,UserChoicePlannertimeActivity.class);
        intent.putExtra(JUMPTYPE,jumpTroe);
        intent.putExtra(ANCHORID,anchorid);
        intent.putExtra(ID,id);
        context.startActivity(intent);
    }





    private void initrecyclerview(){
        initchoicetime();
    }



    private void initchoicetime(){
        rv_userchecktime.setHasFixedSize(true);
        // Four columns laid out vertically; for example, 10 slots fill rows of 4, 4 and 2.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager =new StaggeredGridLayoutManager(linenum, StaggeredGridLayoutManager.VERTICAL);
        rv_userchecktime.setLayoutManager(mStaggeredGridLayoutManager);
        psadapter = new PlannerSetAppointmentAdapter(this,pslist);
        rv_userchecktime.setAdapter(psadapter);
        psadapter.setOnAppointmentClick(new PlannerAdapterClick());
    }

    private class PlannerAdapterClick implements PlannerSetAppointmentAdapter.Onitemclick {
        @Override
        public void setitemclick(int position) {
            // Updates the tapped slot in the adapter. The activity then reports that slot and
            // finishes.
            psadapter.changechecked(position);
            getchoicetimeinfo(position);
        }
    }

    private void initdataandweek(){
        // Column count equals the number of days, so 7 days give 7 columns in one row. Each call
        // builds a new adapter over the same timepslist.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager =new StaggeredGridLayoutManager(timepslist.size(), StaggeredGridLayoutManager.VERTICAL);
        rv_userdtime.setHasFixedSize(true);
        rv_userdtime.setLayoutManager(mStaggeredGridLayoutManager);
        timeadapter = new PlannerSetAppointmenttimeAdapter(this,timepslist);
        rv_userdtime.setAdapter(timeadapter);
        timeadapter.setOnDataClickListener(new PlannerDataAdapterClick());
    }

    private class PlannerDataAdapterClick implements PlannerSetAppointmenttimeAdapter.OnItemClick {
        @Override
        public void onClick(int position) {
            // Lets the day adapter update its selection before checkplannerlist switches the slot
            // grid.
            timeadapter.update(position);
            checkplannerlist(position);
        }
    }

    private void getchoicetimeinfo(int position){
        // Uses dataposition, the day currently shown, not a stored tap. If that day's NOWDATE is
        // "D" and the slot's SETTIME is "T", the result is "D T".
        String alldate = timepslist.get(dataposition).get("NOWDATE") + " " + alllist.get(dataposition).get(position).get("SETTIME");
        switch (jumpType){
            case "PLANNERHOME":
                // Each jump type posts under its own event constant, so the receiver can tell a
                // first choice from a change. Any other jump type posts nothing and the screen
                // stays open.
                EventBus.getDefault().post(new EventCenter<String>(EventConstants.USER_CHOICETIME,alldate));
                finish();
                break;
            case "CHANGES":
                EventBus.getDefault().post(new EventCenter<String>(EventConstants.USERCHANGE_PCHANGETIME,alldate));
                finish();
                break;
        }
    }

    private void checkplannerlist(int position){
        // Tapping the day already shown does nothing. Otherwise the grid's current list, with any
        // changed state, is written back to its day before the new day loads. For example, while
        // showing day 0 a tap on day 2 stores the adapter data into alllist[0], shows alllist[2]
        // and sets dataposition to 2.
        if(position != dataposition){
            alllist.set(dataposition,psadapter.getdatalist());
            psadapter.update(alllist.get(position));
            dataposition = position;
        }
    }

    private void getInfo() {
        jumpType = getIntent().getStringExtra(JUMPTYPE);
        anchorid = getIntent().getStringExtra(ANCHORID);
        id = getIntent().getStringExtra(ID);
    }

    private void startFirstHttp(){
        User currentUser = User.getCurrentUser(this);
        // With no logged-in user, the login screen opens and nothing is requested, leaving this
        // screen with empty lists.
        if(currentUser == null){
            startActivity(new Intent(this,LoginActivity.class));
            return;
        }
        OkHttpUtils.get("https://api.example/vcReserveTime/getReserveStatus")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", currentUser.getAccessToken())
                .params("anchorid",anchorid)
                .execute(new DialogCallback<BaseBean<UserFirstChoicePlannerTimeBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<UserFirstChoicePlannerTimeBean> objectBaseBean, Call call, Response response) {
                        // The response data goes straight to makeUserFirstChoice; a null data
                        // object or list throws inside its try block and is only printed.
                        makeUserFirstChoice(objectBaseBean.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.showShortSafe("加载失败，请稍后重试");
                    }
                });
    }

    private void makeUserFirstChoice(UserFirstChoicePlannerTimeBean apb) {
        try {
            // Builds one day map and one slot list per server entry in the same order, so index i
            // in timepslist and alllist always refers to the same day.
            for (int i = 0; i < apb.getList().size(); i++) {
                Map<String, String> timemap = new HashMap<>();
                timemap.put("WEEK", apb.getList().get(i).getWeekNum());
                timemap.put("DATA", apb.getList().get(i).getDayNum());
                timemap.put("NOWDATE", apb.getList().get(i).getDate());
                timemap.put("MARK", "0");
                // Only the first day starts selected, matching dataposition 0.
                if (i == 0) {
                    timemap.put("CHOICE", "1");
                } else {
                    timemap.put("CHOICE", "0");
                }
                timemap.put("PLANNER", "0");
                timepslist.add(timemap);
                // Runs on every pass of the loop; the layout built after the last day is the one
                // that remains, with one column per day.
                initdataandweek();
                List<Map<String, String>> listsss = new ArrayList<>();
                for (int j = 0; j < apb.getList().get(i).getStatus().size(); j++) {
                    Map<String, String> maps = new HashMap<>();
                    // rtStatus "1" sets ISCHECKED to "1" with no label. "2" and "3" set it to "0"
                    // and put the no_reservation or reservationed text in SETINFO. Any other value
                    // leaves ISCHECKED and SETINFO unset.
                    switch (apb.getList().get(i).getStatus().get(j).getRtStatus()) {
                        case "1":
                            maps.put("ISCHECKED", "1");
                            break;
                        case "2":
                            maps.put("ISCHECKED", "0");
                            maps.put("SETINFO", getString(R.string.no_reservation));
                            break;
                        case "3":
                            maps.put("ISCHECKED", "0");
                            maps.put("SETINFO", getString(R.string.reservationed));
                            break;
                    }
                    maps.put("RTTIMEBLOCK", apb.getList().get(i).getStatus().get(j).getRtTimeBlock());
                    maps.put("SETTIME", apb.getList().get(i).getStatus().get(j).getShowTime());
                    // Every slot starts with CHOICE "0"; the adapter's changechecked is what
                    // alters the state later.
                    maps.put("CHOICE", "0");
                    listsss.add(maps);
                }
                alllist.add(listsss);
            }
            // Shows the first day's slots. If the server returned no days, get(0) throws and is
            // caught below, leaving the grid empty.
            psadapter.update(alllist.get(dataposition));
        }catch (Exception e){
            // A failure is only printed; the lists keep whatever was added before it.
            e.printStackTrace();
        }

    }


    private void httpGetVcReserveTimeAfetrModify(){
        User currentUser = User.getCurrentUser(this);
        if(currentUser == null){
            startActivity(new Intent(this,LoginActivity.class));
            return;
        }
        // Same headers as the first-choice request, plus reserveId, so this request returns the
        // days for an existing reservation.
        OkHttpUtils.post("https://api.example/vcReserveTime/getVcReserveTimeAfetrModify")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization",  currentUser.getAccessToken())
                .params("anchorid",anchorid)
                .params("reserveId",id)
                .execute(new DialogCallback<BaseBean<GetVcReserveTimeAfetrModifyBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<GetVcReserveTimeAfetrModifyBean> objectBaseBean, Call call, Response response) {
                        setChoiceTimeInfo(objectBaseBean.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.showShortSafe("加载失败，请稍后重试");
                    }
                });
    }


    /**
     * Same mapping as makeUserFirstChoice, except that a day holding a status "1" slot gets MARK
     * "1" through makeMark.
     */
    private void setChoiceTimeInfo(GetVcReserveTimeAfetrModifyBean gvtaptd){
        try {
            for (int i = 0; i < gvtaptd.getList().size(); i++) {
                Map<String, String> timemap = new HashMap<>();
                timemap.put("WEEK",gvtaptd.getList().get(i).getWeekNum());
                timemap.put("DATA",gvtaptd.getList().get(i).getDayNum());
                timemap.put("NOWDATE",gvtaptd.getList().get(i).getDate());
                timemap.put("MARK","0");
                if(i == 0){
                    timemap.put("CHOICE","1");
                }else{
                    timemap.put("CHOICE","0");
                }
                timemap.put("PLANNER","0");
                timepslist.add(timemap);
                initdataandweek();
                List<Map<String, String>> listsss = new ArrayList<>();
                for (int j = 0; j < gvtaptd.getList().get(i).getStatus().size(); j++) {
                    Map<String, String> maps = new HashMap<>();
                    switch (gvtaptd.getList().get(i).getStatus().get(j).getRtStatus()) {
                        case "1":
                            maps.put("ISCHECKED", "1");
                            // The day map at index i was already added above, so makeMark can
                            // update it while that day's slot list is still being built.
                            makeMark(i);
                            break;
                        case "2":
                            maps.put("ISCHECKED", "0");
                            maps.put("SETINFO", getString(R.string.no_reservation));
                            break;
                        case "3":
                            maps.put("ISCHECKED", "0");
                            maps.put("SETINFO", getString(R.string.reservationed));
                            break;
                    }
                    maps.put("RTTIMEBLOCK",gvtaptd.getList().get(i).getStatus().get(j).getRtTimeBlock());
                    maps.put("SETTIME", gvtaptd.getList().get(i).getStatus().get(j).getShowTime());
                    maps.put("CHOICE", "0");
                    listsss.add(maps);
                }
                alllist.add(listsss);
            }
            psadapter.update(alllist.get(dataposition));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sets MARK to "1" for day i; further calls for the same day change nothing. timepslist must
     * already hold index i.
     */
    private void makeMark(int i){
        if(timepslist.get(i).get("MARK").equals("0")){
            timepslist.get(i).put("MARK","1");
        }
    }

}
