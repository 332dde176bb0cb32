/*
 * Shows a paged news list with pull-to-refresh and load-more, and opens an article in
 * EVAWebActivity when an item is tapped. getLists posts pageNum and pageSize and appends the
 * returned page to datas, the list the adapter was built on; page 1 replaces the list instead.
 * onRefresh resets pageNum to 1, onLoadMoreRequested asks for the next page, and requestSeq lets
 * only the newest request's callback take effect. The callbacks show the empty and no-network
 * tips.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.FindNewsListBean;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.web.EVAWebActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DiscoverActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<FindNewsListBean.ListBean> datas = new ArrayList<>();
    private FindFragmentAdapter mAdapter;
    /**
     * Next page to fetch, counting from 1; raised only after a page with a non-null list arrives.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Counter bumped by each getLists call; a callback whose captured number no longer matches is
     * ignored.
     */
    private int requestSeq = 0;

    @Override public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_discover, true, "发现");
    }

    @Override public void initView() {
        noNetTip = findViewById(R.id.noNetTip);
        errorTip = findViewById(R.id.errorTip);
        mSwipeRefreshLayout = findViewById(R.id.swip_fragment_find);
        mRecyclerView = findViewById(R.id.rv_fragment_find);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new FindFragmentAdapter(datas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Opens the tapped item's article by its id in the web screen, with a fixed detail URL and
        // title.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(DiscoverActivity.this, EVAWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("newsId", datas.get(i).getId());
            bundle.putString("url", "https://api.example/lczxnews/detail_view");
            bundle.putString("title", "保险学堂");
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    @Override public void onEventComing(EventCenter center) {
    }

    @Override public boolean useEventBus() {
        return false;
    }

    @Override public void getBundleExtras(Bundle bundle) {
    }

    @Override public void initData(Bundle bundle) {
        mSwipeRefreshLayout.setRefreshing(true);
        getLists();
    }

    /**
     * Starts one page request. Example: a refresh sent while a load-more is pending gets seq 2;
     * the load-more callback still holding 1 returns early, so its page is not appended to the
     * refreshed list.
     */
    private void getLists() {
        LogUtil.i("getLists");
        final int seq = ++requestSeq;
        PostRequest request = OkHttpUtils.<BaseBean<FindNewsListBean>>post("https://api.example/lczxnews/list")
                .headers("Accept", "application/json")
                .params("pageNum", pageNum)
                .params("pageSize", pageSize);
        request.execute(new JsonCallback<BaseBean<FindNewsListBean>>() {
            @Override public void onSuccess(BaseBean<FindNewsListBean> bean, Call call, Response response) {
                if (seq != requestSeq) return;
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                // A first-page response replaces the old items instead of appending to them.
                if (pageNum == 1) datas.clear();
                FindNewsListBean findNewsListBean = bean.getData();
                List<FindNewsListBean.ListBean> lists = findNewsListBean.getList();
                // The empty tip shows only when a page comes back empty and nothing is listed yet.
                if (lists != null && lists.size() == 0 && datas.isEmpty()) errorTip.setVisibility(View.VISIBLE);
                if (lists != null) {
                    datas.addAll(lists);
                    mAdapter.setNewData(datas);
                    // When the server reports no further page, load-more is ended.
                    if (!findNewsListBean.isHasNextPage()) {
                        mAdapter.loadMoreEnd(true);
                    }
                    pageNum++;
                } else {
                    // A null list ends this load-more round without advancing pageNum, so the next
                    // request asks for the same page again.
                    mAdapter.loadMoreComplete();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // Errors stop the spinner and turn load-more off. When a response exists,
            // Utils.errorCallBack handles it; a null response is treated as no network and shows
            // noNetTip.
            @Override public void onError(Call call, Response response, Exception e) {
                if (seq != requestSeq) return;
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                mAdapter.setEnableLoadMore(false);
                if (response != null) {
                    Utils.errorCallBack(context, response, e);
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                    noNetTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Turns load-more off and restarts at page 1; the new requestSeq makes any pending load-more
     * result be dropped.
     */
    @Override
    public void onRefresh() {
        mAdapter.setEnableLoadMore(false);
        pageNum = 1;
        getLists();
    }

    @Override
    public void onLoadMoreRequested() {
        // Stops any refresh spinner and fetches pageNum, the page after the last one loaded.
        mSwipeRefreshLayout.setRefreshing(false);
        getLists();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorTip:
                break;
        }
    }

    private class FindFragmentAdapter extends BaseQuickAdapter<FindNewsListBean.ListBean, BaseViewHolder> {

        public FindFragmentAdapter(@Nullable List<FindNewsListBean.ListBean> data) {
            super(R.layout.item_find_news, data);
        }

        /**
         * Binds the title, summary, read count and large picture of one news item.
         */
        @Override protected void convert(BaseViewHolder helper, FindNewsListBean.ListBean item) {
            helper.setText(R.id.tv_find_news_title, item.getTitle())
                    .setText(R.id.tv_find_news_content, item.getSummary())
                    .setText(R.id.tv_views, String.valueOf(item.getReadNum()));
            ImageLoader.load(item.getPicBig(), (ImageView) helper.getView(R.id.imv_news_pic));
        }
    }
}
