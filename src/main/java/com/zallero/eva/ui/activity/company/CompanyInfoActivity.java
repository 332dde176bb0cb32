/*
 * Shows a paged, pull-to-refresh list of the anchors for one company, whose name arrives in the
 * "companyName" extra and serves as both the toolbar title and a request filter.
 * getCompanyInfoList is the single loader called by initData, onRefresh and onLoadMoreRequested.
 * Its success callback merges each page into mCompanyInfos and advances pageNum. pageNum is the
 * shared state: onRefresh resets it to 1, so the next response replaces the list and responses for
 * later pages are dropped. Tapping a row opens either the user's own planner settings or that
 * anchor's home page.
 */
package com.zallero.eva.ui.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.CompanyInfoBean;
import com.zallero.eva.bean.GetCompanyInfoReserBean;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.mine.SetPlannerActivity;
import com.zallero.eva.ui.adapter.CompanyInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CompanyInfoActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecycleview;
    private CompanyInfoAdapter mCompanyInfoAdapter;
    /**
     * Backing list given to the adapter; it is cleared only when page 1 arrives and otherwise only
     * grows.
     */
    private List<CompanyInfoBean> mCompanyInfos=new ArrayList<>();
    /**
     * Page to request next; starts at 1 and goes up by one after each accepted response.
     */
    private int pageNum=1;
    private int pageSize=10;
    private String companyName="";
    /**
     * Empty-state view, shown when a load leaves the list with nothing in it.
     */
    private View no_company_info;

    @Override
    public void bindLayout() {
        // getString on the extras can return null, so a null or empty name becomes "" before it is
        // used as the title and later as a request parameter.
        if (TextUtils.isEmpty(companyName))companyName="";
        setContentViewWithToolBar(R.layout.activity_company_info, true, companyName);
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout=findViewById(R.id.swip_layout_company_info);
        mRecycleview=findViewById(R.id.mRecycleview);
        no_company_info=findViewById(R.id.no_company_info);
    }

    @Override
    public void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mCompanyInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                User currentUser = User.getCurrentUser(context);
                String userId="";
                // With no signed-in user, userId stays "". The anchor id is checked non-empty
                // first, so no row can then match the own-entry branch.
                if (currentUser!=null) {
                    userId = currentUser.getId();
                }
                // The current user's own entry opens the planner settings; other anchors open their home page
                if (!TextUtils.isEmpty(mCompanyInfos.get(position).getAnchorid())){
                    if (mCompanyInfos.get(position).getAnchorid().equals(userId)){
                        SetPlannerActivity.startActivity(context);
                    }else if (!mCompanyInfos.get(position).getAnchorid().equals("baoxianxiazhuanjia001")){
                        PlannerHomeActivity.startActivity(context,mCompanyInfos.get(position).getAnchorid());
                    }
                }
            }
        });
        mCompanyInfoAdapter.setOnLoadMoreListener(this);
        mRecycleview.setAdapter(mCompanyInfoAdapter);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter wraps mCompanyInfos, so changes to that list are what the adapter shows.
        mCompanyInfoAdapter =new CompanyInfoAdapter(mCompanyInfos);
        mRecycleview.setLayoutManager(new LinearLayoutManager(this));
        // The first page loads with the refresh spinner showing and load-more turned off on the
        // adapter.
        mSwipeRefreshLayout.setRefreshing(true);
        mCompanyInfoAdapter.setEnableLoadMore(false);
        getCompanyInfoList();
    }

    private void getCompanyInfoList() {
        // Captures the page this request is for. If a refresh resets pageNum to 1 while page 3 is
        // in flight, the page-3 response fails the check (3 != 1) and is dropped instead of
        // appended.
        final int requestPage=pageNum;
        OkHttpUtils.post("https://api.example/anchorList/getComList")
                .headers("Content-Type","application/json")
                .params("pageSize",""+pageSize)
                .params("pageNum",""+pageNum)
                .params("companyName",companyName)
                .execute(new JsonCallback<BaseBean<GetCompanyInfoReserBean>>() {
                    @Override
                    public void onSuccess(BaseBean<GetCompanyInfoReserBean> bean, Call call, Response response) {
                        if (requestPage!=pageNum)return;
                        List<CompanyInfoBean> beans = bean.getData().getList();
                        // A missing list is treated as an empty page, so the rest of the
                        // bookkeeping still runs.
                        if (beans==null)beans=new ArrayList<>();
                        // Page 1 replaces the previous rows (a refresh); later pages are appended.
                        if (pageNum==1){
                            mCompanyInfos.clear();
                        }
                        mCompanyInfos.addAll(beans);
                        mCompanyInfoAdapter.setNewData(mCompanyInfos);
                        // After page 1 is accepted, pageNum becomes 2, so the next load-more asks
                        // for page 2.
                        pageNum++;
                        // The server's hasNextPage flag decides whether load-more stays available
                        // or the adapter shows its end state.
                        if (bean.getData().isHasNextPage()){
                            setLoadMoreComplete();
                        }else {
                            setLoadMoreEnd();
                        }
                        if (mCompanyInfos.isEmpty())showNoThisCompany();
                        else no_company_info.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failure leaves pageNum unchanged, so the next refresh or load-more
                        // retries the same page. The empty view appears only if nothing was loaded
                        // before.
                        setLoadMoreComplete();
                        if (mCompanyInfos.isEmpty())showNoThisCompany();
                        Utils.errorCallBack(CompanyInfoActivity.this,response,e);
                    }
                });
    }

    /**
     * Stops the spinner, re-enables pull-to-refresh and marks load-more as finished with no
     * further pages.
     */
    private void setLoadMoreEnd() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        mCompanyInfoAdapter.loadMoreComplete();
        mCompanyInfoAdapter.loadMoreEnd();
    }

    /**
     * Like setLoadMoreEnd, but keeps load-more available for the next page.
     */
    private void setLoadMoreComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        mCompanyInfoAdapter.loadMoreComplete();
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        companyName=extras.getString("companyName");
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    public static void startActivity(Context context,String companyName){
        Intent intent=new Intent(context,CompanyInfoActivity.class);
        intent.putExtra("companyName",companyName);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response clear the list and discards any response still
        // pending for a later page.
        pageNum=1;
        getCompanyInfoList();
    }

    @Override
    public void onLoadMoreRequested() {
        getCompanyInfoList();
    }


    private void showNoThisCompany() {
        // Changes visibility only when the view is not already shown.
        if (no_company_info.getVisibility() != View.VISIBLE){
            no_company_info.setVisibility(View.VISIBLE);
        }
    }
}
