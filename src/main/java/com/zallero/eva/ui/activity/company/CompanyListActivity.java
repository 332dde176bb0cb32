/*
 * Shows a paged, pull-to-refresh list of companies and opens CompanyInfoActivity with the tapped
 * company's name. getCompanyList is the single loader used by initData, onRefresh and
 * onLoadMoreRequested. It sends pageNum and pageSize, and its callbacks fill mCompanys, advance
 * pageNum and settle the adapter's load-more state. requestSeq numbers each request so only the
 * newest one's response is applied.
 */
package com.zallero.eva.ui.activity.company;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.CompanyItemBean;
import com.zallero.eva.bean.GetCompanyListReserBean;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.adapter.CompanyListAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CompanyListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecycleview;
    private List<CompanyItemBean> mCompanys;
    private CompanyListAdapter mCompanyListAdapter;
    private int pageNum=1;
    private final int pageSize=10;
    /**
     * Incremented by every request; a callback whose captured number differs from it belongs to a
     * superseded request.
     */
    private int requestSeq=0;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_company_list, true, getResources().getString(R.string.eva_company));
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout=findViewById(R.id.swip_layout_company_list);
        mRecycleview=findViewById(R.id.mRecycleview);
    }

    @Override
    public void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mCompanyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions past the end of mCompanys.
                if (position<mCompanys.size())
                toCompanyInfoActivity(mCompanys.get(position));
            }
        });
        mCompanyListAdapter.setOnLoadMoreListener(this);
        mRecycleview.setAdapter(mCompanyListAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCompanys=new ArrayList<>();
        mRecycleview.setLayoutManager(new LinearLayoutManager(this));
        // mCompanys is passed to the adapter as its data list.
        mCompanyListAdapter = new CompanyListAdapter(context,mCompanys);
        getCompanyList();

    }

    private void getCompanyList(){
        // A load-more might take seq 4. A refresh that starts before it returns takes seq 5, so
        // the seq-4 response (4 != 5) is ignored and cannot append old rows to the refreshed list.
        final int seq=++requestSeq;
        OkHttpUtils.post("https://api.example/vcCompany/getCompanyList")
                .headers("Content-Type","application/json")
                .params("pageNum",""+pageNum)
                .params("pageSize",""+pageSize)
                .execute(new JsonCallback<BaseBean<GetCompanyListReserBean>>() {
                    @Override
                    public void onSuccess(BaseBean<GetCompanyListReserBean> bean, Call call, Response response) {
                        if (seq!=requestSeq) return;
                        // A page-1 response replaces the current rows, and the adapter is notified
                        // at once of the removal.
                        if (pageNum==1) {
                            mCompanys.clear();
                            mCompanyListAdapter.notifyDataSetChanged();
                        }
                        List<CompanyItemBean> data = bean.getData().getList();
                        // pageNum advances only when a list arrives, so a null list leaves the
                        // next load-more asking for the same page.
                        if (data!= null){
                            mCompanys.addAll(data);
                            pageNum++;
                            mCompanyListAdapter.setNewData(mCompanys);
                            // A page shorter than the page size is the last one
                            if(data.size()<pageSize){
                                mCompanyListAdapter.loadMoreComplete();
                                mCompanyListAdapter.loadMoreEnd();
                            }else{
                                mCompanyListAdapter.loadMoreComplete();
                            }
                        }else{
                            mCompanyListAdapter.loadMoreComplete();
                        }
                        // The spinner stops for any accepted response, whether it came from a
                        // refresh or a load-more.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Stale failures are ignored too, so they cannot stop the spinner or
                        // load-more state of the newer request.
                        if (seq!=requestSeq) return;
                        mSwipeRefreshLayout.setRefreshing(false);
                        mCompanyListAdapter.loadMoreComplete();
                        Utils.errorCallBack(CompanyListActivity.this,response,e);
                    }
                });
    }

    /**
     * Passes only the company name, which the next screen uses as its title and list filter.
     */
    private void toCompanyInfoActivity(CompanyItemBean bean) {
        CompanyInfoActivity.startActivity(this,bean.getCompanyName());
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
        // Starting again from page 1 makes the next accepted response clear the list before adding
        // rows.
        pageNum=1;
        getCompanyList();
    }

    @Override
    public void onLoadMoreRequested() {
        getCompanyList();
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }
}
