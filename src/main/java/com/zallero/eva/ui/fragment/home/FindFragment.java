/*
 * Shows a paged news list with pull-to-refresh and load-more, plus a header icon that opens login
 * or messages. initView builds the RecyclerView over the shared datas list, initData shows the
 * spinner and fetches page one, and setListener wires refresh, load-more, item clicks and the
 * icon, so initView must run before setListener. Every fetch goes through getLists, which posts
 * pageNum and pageSize and, on success, adds the rows and advances pageNum. requestSeq lets only
 * the newest request's callback touch the UI, and an unread-message event swaps the icon image.
 */
package com.zallero.eva.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.FindNewsListBean;
import com.zallero.eva.ui.activity.policy.MySingleActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.activity.web.EVAWebActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FindFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener

{


    /**
     * Backs the adapter directly: the adapter is built on and reset to this same list, so item
     * positions index into it.
     */
    private List<FindNewsListBean.ListBean> datas = new ArrayList<>();
    private ImageView imvMessage;
    /**
     * 1-based page to request next; refresh resets it to 1, and each success that returns a list
     * raises it by one.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Counts fetches; a callback whose captured number no longer equals this count belongs to a
     * superseded request and is dropped.
     */
    private int requestSeq = 0;
    private RecyclerView mRecyclerView;
    private FindFragmentAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout errorTip;
    private LinearLayout noNetTip;
    private LinearLayout llCarInsuranceComparison;
    private LinearLayout llSmartInvestment;

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, null);
    }

    @Override
    public void initView(View v) {
        noNetTip = (LinearLayout) v.findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) v.findViewById(R.id.errorTip);
        imvMessage = (ImageView) v.findViewById(R.id.imv_message);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swip_fragment_find);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_fragment_find);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new FindFragmentAdapter(datas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mSwipeRefreshLayout.setRefreshing(true);
        getLists();
    }

    private void getLists() {
        LogUtil.i("getLists");
        // Example: load-more starts request 3, then a pull-to-refresh starts request 4 before 3
        // answers; when 3 arrives its seq is 3 but requestSeq is 4, so its rows are never added to
        // the refreshed list.
        final int seq = ++requestSeq;

        OkHttpUtils.post("https://api.eva.example/lczxnews/list")
                .headers("Accept", "application/json")
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<BaseBean<FindNewsListBean>>() {
                    @Override
                    public void onSuccess(BaseBean<FindNewsListBean> bean, Call call, Response response) {
                        if (seq != requestSeq) return;
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);

                        // Page one means a fresh load, so earlier rows are replaced rather than
                        // added to.
                        if (pageNum == 1) {
                            datas.clear();
                        }

                        FindNewsListBean data = bean.getData();
                        List<FindNewsListBean.ListBean> list = data.getList();
                        // An empty or missing list with no rows shown shows errorTip even though
                        // the call succeeded.
                        if ((list == null || list.size() == 0) && datas.isEmpty()) {
                            errorTip.setVisibility(View.VISIBLE);
                        }
                        if (list != null) {
                            datas.addAll(list);
                            mAdapter.setNewData(datas);
                            // When the server reports no further page, load-more is ended; the
                            // true argument hides the load-more footer.
                            if (!data.isHasNextPage()) {
                                mAdapter.loadMoreEnd(true);
                            }
                            // Advances only when a list came back: after ten rows for page 1,
                            // pageNum becomes 2 and the next load-more asks for page 2.
                            ++pageNum;
                        } else {
                            // With no list, pageNum stays put, so the next load-more asks for the
                            // same page again.
                            mAdapter.loadMoreComplete();
                        }

                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (seq != requestSeq) return;
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Clears any load-more in progress and turns load-more off, so reaching
                        // the end of the list fires no more requests after a failure.
                        mAdapter.loadMoreComplete();
                        mAdapter.setEnableLoadMore(false);
                        // A response means the server answered and the exception message carries
                        // its code or text; with no response, the network error toast and noNetTip
                        // are shown instead.
                        if (response != null) {
                            String message = e.getMessage();
                            // "4003" means the login has expired
                            if ("4003".equals(message)) {
                                User.clearUser(context);
                                context.startActivity((new Intent(context, LoginActivity.class)));
                            } else {
                                errorTip.setVisibility(View.VISIBLE);
                                ToastUtils.showShort(message);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                            noNetTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // position indexes datas directly, which holds because the adapter shows that same list;
        // the detail page gets the news id, a fixed detail URL and a fixed title.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), EVAWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("newsId", datas.get(position).getId());
            bundle.putString("url", "https://api.eva.example/lczxnews/detail_view");
            bundle.putString("title", "保险学堂");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        imvMessage.setOnClickListener(v -> {
            // The login check runs on every tap, so a login made elsewhere takes effect without
            // rewiring the listener.
            if (User.getCurrentUser(context) == null) {
                startActivity((new Intent(context, LoginActivity.class)));
            } else {
                startActivity(new Intent(getActivity(), MySingleActivity.class));
            }
        });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == EventConstants.IF_HAVE_UNREAD_MSG) {
            // The event data is unboxed as a boolean, so this code expects a Boolean: true shows
            // the has-messages icon, false the empty one.
            if ((boolean) eventCenter.getData()) {
                imvMessage.setImageResource(R.mipmap.ic_msg_exist);
            } else {
                imvMessage.setImageResource(R.mipmap.ic_msg_null);
            }
        }
    }

    @Override
    public boolean useEventBus() {
        // True here, unlike the two guide fragments and QAFragment, which return false; this is
        // the only one of them whose onEventComing has a body.
        return true;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void onRefresh() {
        // Load-more is switched off during the refresh, and pageNum goes back to 1, so the success
        // callback clears datas before adding page one.
        mAdapter.setEnableLoadMore(false);
        pageNum = 1;
        getLists();
    }

    @Override
    public void onLoadMoreRequested() {
        // Hides the pull-to-refresh spinner so the two loading indicators never show at once.
        mSwipeRefreshLayout.setRefreshing(false);
        getLists();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noNetTip:

                break;
            case R.id.errorTip:

                break;
        }
    }

    private class FindFragmentAdapter extends BaseQuickAdapter<FindNewsListBean.ListBean, BaseViewHolder> {

        public FindFragmentAdapter(@Nullable List<FindNewsListBean.ListBean> data) {
            super(R.layout.item_find_news, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FindNewsListBean.ListBean item) {
            // Each row binds title, summary and read count; the count is turned into text because
            // setText with an int would be taken as a string resource id.
            helper.setText(R.id.tv_find_news_title, item.getTitle())
                    .setText(R.id.tv_find_news_content, item.getSummary())
                    .setText(R.id.tv_views, String.valueOf(item.getReadNum()));
            ImageLoader.load(item.getPicBig(), (ImageView) helper.getView(R.id.imv_news_pic));

        }
    }
}
