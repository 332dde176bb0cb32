/*
 * Shows business categories fetched from the server in a pull-to-refresh list and returns the
 * tapped one to the caller. initData builds the list and adapter and makes the first request, and
 * onRefresh repeats it. The first non-empty load turns pull-to-refresh off, while a failed load
 * turns it back on for a retry.
 */
package com.zallero.eva.ui.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.VcBusinessCodeBean;
import com.zallero.eva.common.util.SpacesItemDecoration;
import com.zallero.eva.ui.activity.dynamic.adapter.CheckBussinessAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 业务类型
 */
public class CheckBasinessTagActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private CheckBussinessAdapter mAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipRefresh;
    /**
     * Backing list handed to the adapter; positions from item clicks index into it.
     */
    private List<VcBusinessCodeBean> mDatas;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_check_bussiness, true, "业务类型");
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        swipRefresh = findViewById(R.id.swipRefresh);
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps directly into mDatas because the adapter was given mDatas
                // through setNewData.
                gotoFinish(mDatas.get(position));
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        swipRefresh.setOnRefreshListener(this);
        mDatas = new ArrayList<>();
        mAdapter = new CheckBussinessAdapter(mDatas);
        mAdapter.bindToRecyclerView(recyclerView);
        // The first load starts as soon as the list is set up.
        getHttpBusiness();
    }

    @Override
    public void getBundleExtras(Bundle extras) {
    }


    private void getHttpBusiness() {
        OkHttpUtils.post("https://api.example/vcBusinessCode/list")
                .headers("Accept", "application/json;charset=UTF-8")
                .execute(new DialogCallback<BaseBean<List<VcBusinessCodeBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<VcBusinessCodeBean>> listBaseBean, Call call, Response response) {
                        if (listBaseBean != null) {
                            List<VcBusinessCodeBean> data = listBaseBean.getData();
                            // An empty list returns before the spinner is stopped and leaves the
                            // earlier items in place.
                            if (data.isEmpty()) return;
                            mDatas.clear();
                            mDatas.addAll(data);
                            mAdapter.setNewData(mDatas);
                            swipRefresh.setRefreshing(false);
                            // Once items are shown, pull-to-refresh is turned off, so after a
                            // success the list is not fetched again on this visit.
                            if (mDatas.size() != 0) {
                                swipRefresh.setEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the spinner stops and pull-to-refresh is re-enabled so the
                        // user can retry.
                        swipRefresh.setRefreshing(false);
                        swipRefresh.setEnabled(true);
                    }

                });
    }

    private void gotoFinish(VcBusinessCodeBean tag) {
        Intent intent = new Intent();
        intent.putExtra("tag", tag);
        // Result code 1010, with the category under the extra key tag; the caller reads that key
        // when its own request code 1010 comes back.
        setResult(1010, intent);
        finish();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
    }

    @Override
    public void onRefresh() {
        getHttpBusiness();
    }
}
