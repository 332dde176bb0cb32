package com.zallero.eva.newbase;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalmenex.mylibrary.base.BaseActivity;
import com.zallero.eva.R;

/**
 * 分页列表界面基类：标题栏（返回、标题 tvCenter、右侧图标 ivRight 默认隐藏）、下拉刷新的列表和底部
 * rl_ask（默认隐藏）。
 * <p>
 * mPageNo starts at 1. Pull-to-refresh resets it to 1 and load-more adds 1, and both then call
 * requestData, which the subclass writes to load page mPageNo into mAdapter (replacing the data on
 * page 1, appending after that) and to stop the spinner. The subclass's adapter comes from
 * getAdapter; initOther runs once the views and the adapter exist, before the first requestData.
 */
public abstract class BaseListActivity extends BaseActivity {

    protected TextView tvCenter;
    protected ImageView ivRight;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter mAdapter;
    protected int mPageNo = 1;

    /**
     * @return 列表的 adapter
     */
    public abstract BaseQuickAdapter getAdapter();

    /**
     * 子类的其余初始化：标题、点击事件、头部等
     */
    public abstract void initOther();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tvCenter = findViewById(R.id.tv_center);
        ivRight = findViewById(R.id.iv_right);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = getAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPageNo++;
                requestData();
            }
        }, mRecyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageNo = 1;
                requestData();
            }
        });
        initOther();
    }
}
