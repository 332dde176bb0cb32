/*
 * Lets the user choose whom to ask. "All" closes the screen without a result, while "mine" shows a
 * list of the user's planners and returns the tapped one. An optional "INDEX" extra holds a
 * planner id; when it is present, the "mine" option starts selected and that planner's row is
 * checked. The planner list loads once, after a token refresh, and fills plannerList, which the
 * adapter displays.
 */
package com.zallero.eva.ui.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.ListPlannerBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * describe: 选择专家
 */

public class QASelectMasterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView askAllImg,askMineImg ;
    private LinearLayout selectAllLl,selectMineLl;
    private RecyclerView myMasterList;
    private ListPlannerAdapter recycleViewAdapter;
    /**
     * Filled by the list reply and read by position in the item click, so those positions match
     * the adapter rows.
     */
    private ArrayList<ListPlannerBean.ListBean> plannerList;
    /**
     * pageNum stays 1 in this class, so a single page of at most 10 planners is requested.
     */
    private int pageNum=1;
    private int pageSize=10;
    /**
     * Preselected planner id taken from the "INDEX" extra and compared with each row's userid to
     * choose the check icon. It can be null when the extra is absent.
     */
    private String financialPlannerId="";
    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_qaselect_master,true,"向谁提问");

    }

    @Override
    public void initView() {
        askAllImg =   findViewById(R.id.ask_all_img);
        askMineImg =   findViewById(R.id.ask_mine_img);
        selectAllLl=findViewById(R.id.select_all_ll);
        selectMineLl=findViewById(R.id.select_mine_ll);
        myMasterList=findViewById(R.id.my_master_list);
        myMasterList.setLayoutManager(new LinearLayoutManager(QASelectMasterActivity.this));
        myMasterList.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        selectAllLl.setOnClickListener(this);
        selectMineLl.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        financialPlannerId=getIntent().getStringExtra("INDEX");
        // TextUtils.isEmpty covers both a null and an empty extra. Either case leaves the "all"
        // option shown and the list hidden.
        if(!TextUtils.isEmpty(financialPlannerId)){
            askAllImg.setImageResource(R.mipmap.push_small);
            askMineImg.setImageResource(R.mipmap.ic_plannerclass_check);
            myMasterList.setVisibility(View.VISIBLE);
        }
        plannerList=new ArrayList<>();
        recycleViewAdapter=new ListPlannerAdapter(plannerList);
        myMasterList.setAdapter(recycleViewAdapter);
        recycleViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Returns result code 88 with the planner's name and userid. The row position is
                // returned under "INDEX" as an int, unlike the incoming "INDEX", which is a
                // planner id string.
                Intent intent=new Intent();
                intent.putExtra("NAME",plannerList.get(position).getAnchorName());
                intent.putExtra("ID",plannerList.get(position).getUserid());
                intent.putExtra("INDEX",position);
               setResult(88,intent);
               finish();
            }
        });
        // The list request uses the refreshed user's id and token. If the refresh fails, the list
        // stays empty and no message is shown.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                plannerList(user);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void plannerList(User user) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", user.getId());
        // The paging values travel as strings in the form parameters.
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        // Each request carries the current time in milliseconds as X-ReqTs and a new random UUID
        // as X-ReqId.
        PostRequest request = OkHttpUtils.post("https://api.qa-app.example/anchorList/mPlanner")
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                .headers("X-ReqId", UUID.randomUUID().toString())
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params(map);
        request.execute(new DialogCallback<BaseBean<ListPlannerBean>>(QASelectMasterActivity.this) {
            @Override
            public void onSuccess(BaseBean<ListPlannerBean> baseBean, Call call, Response response) {
               ListPlannerBean lpb=baseBean.getData();
               // Rows are appended, not replaced. This runs once per screen, since the request is
               // sent only from initData.
               plannerList.addAll(lpb.getList());
               recycleViewAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // If a response is present, "4002" clears the stored user without leaving the
                // screen, and any other message is toasted. If there is no response, the
                // network-error toast is shown.
                if (response != null) {
                    String message = e.getMessage();
                    if ("4002".equals(message)) {
                        User.clearUser(context);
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
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void onClick(View v) {
      switch (v.getId()){
          case R.id.select_all_ll:
              // Finishing without setResult gives the caller RESULT_CANCELED and no planner.
              finish();
              break;
          case R.id.select_mine_ll:
              // This only switches the icons and reveals the list; the list itself was already
              // requested in initData.
              askAllImg.setImageResource(R.mipmap.push_small);
              askMineImg.setImageResource(R.mipmap.ic_plannerclass_check);
              myMasterList.setVisibility(View.VISIBLE);
              //向“我”的规划师提问
              break;
      }
    }
    class ListPlannerAdapter extends BaseQuickAdapter<ListPlannerBean.ListBean,BaseViewHolder> {

        public ListPlannerAdapter(@Nullable List<ListPlannerBean.ListBean> data) {
            super(R.layout.item_askplanner_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ListPlannerBean.ListBean item) {
            helper.setText(R.id.planner_name_tv,item.getAnchorName())
                    .setText(R.id.planner_company_tv,item.getPosition());
            ImageLoader.loadWithCircle(context,item.getHeadUrl(),(ImageView)helper.getView(R.id.planner_head_img));

            // The isEmpty guard keeps a null preselected id from being compared. Every row whose
            // userid differs gets the unchecked icon.
            if(!TextUtils.isEmpty(financialPlannerId)&&financialPlannerId.equals(item.getUserid())){
                helper.setImageResource(R.id.plannerCheckImg,R.drawable.ic_planner_checked);
            }else{
                helper.setImageResource(R.id.plannerCheckImg,R.drawable.ic_planner_unchecked);
            }
        }
    }
}
