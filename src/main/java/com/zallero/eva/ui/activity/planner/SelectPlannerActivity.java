/*
 * Fetches a list of VcChoiceAnchorListBean entries in a single unpaged request once a token is
 * obtained, and hands it to a RecyclerView adapter. initView finds the views and builds the
 * adapter through initAdapter. initData then calls TokenManager.refreshToken, and on success
 * getList replaces the adapter's rows with the response. Pull-to-refresh only dismisses its
 * indicator and does not fetch again.
 */
package com.zallero.eva.ui.activity.planner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.VcChoiceAnchorListBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectPlannerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HandpickPlannerAdapter mAdapter;
    /**
     * The list handed to the adapter when it is built; getList swaps it out by calling setNewData
     * with the response list.
     */
    private List<VcChoiceAnchorListBean> datas = new ArrayList<>();

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_select_planner, true, "精选保险顾问");
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_select);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeRefreshLayout = findViewById(R.id.swip_activity_select_planner);
        // Building the adapter here means it is attached as soon as the RecyclerView is found,
        // before any data arrives.
        initAdapter();

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    private void initAdapter() {
        mAdapter = new HandpickPlannerAdapter(datas);
        mRecyclerView.setAdapter(mAdapter);
        // The refresh listener is registered together with the adapter rather than in setListener,
        // which stays empty.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The request is sent only if the token refresh succeeds; on failure the list stays empty.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                getList(user);
            }

            @Override
            public void onFailed() {

            }
        });

    }

    private void getList(User user) {
        // Only the Accept and Authorization headers are sent, with no paging or other params, so
        // the whole list arrives in one response.
        PostRequest request = OkHttpUtils.post("https://api.planner-app.example/vcChoiceAnchorController/getVcChoiceAnchorList")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken());
        request.execute(new DialogCallback<BaseBean<List<VcChoiceAnchorListBean>>>(this) {
            @Override
            public void onSuccess(BaseBean<List<VcChoiceAnchorListBean>> bean, Call call, Response response) {
                List<VcChoiceAnchorListBean> data = bean.getData();
                // The response list replaces the current rows instead of being appended to them.
                mAdapter.setNewData(data);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onRefresh() {
        // The indicator is cleared at once and nothing is fetched, so the rows loaded in initData
        // stay as they are.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private class HandpickPlannerAdapter extends BaseQuickAdapter<VcChoiceAnchorListBean, BaseViewHolder> {

        public HandpickPlannerAdapter(@Nullable List<VcChoiceAnchorListBean> data) {
            super(R.layout.item_home_choice_anthor, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, VcChoiceAnchorListBean item) {

        }
    }
}
