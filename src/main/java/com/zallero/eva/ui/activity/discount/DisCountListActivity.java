/*
 * Shows a paged list of advisors fetched from the server. Swipe-to-refresh restarts at page 1 and
 * the adapter's load-more fetches the next page. getVcDiscountAnchorList sends pageNum and
 * pageSize, and its callback appends results to mCompanys. The same list backs
 * ConfigurableAdapter, which draws each row with up to three tags. The callback also advances
 * pageNum and tells the adapter whether more pages remain. Tapping a row leads to
 * toCompanyInfoActivity, which picks a destination from the advisor id and the logged-in user.
 * initView must run before initData, and initData before setListener, because each step uses views
 * or the adapter that the step before created.
 */
package com.zallero.eva.ui.activity.discount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.VcDiscontInfoRequestBean;
import com.zallero.eva.common.util.EmptyViewUtils;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.mine.SetPlannerActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DisCountListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private String tittleName = "";

    /**
     * The next page to request. It starts at 1, goes up by one after each successful page with a
     * non-null list, and goes back to 1 on refresh.
     */
    private int pageNum = 1;
    /**
     * A page shorter than this is taken as the last one.
     */
    private final int pageSize = 10;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecycleview;

    /**
     * The same instance is handed to the adapter, and click positions index into it directly.
     */
    private List<VcDiscontInfoRequestBean.ListBean> mCompanys;

    private ConfigurableAdapter configurableAdapter;

    @Override
    public void bindLayout() {
        // tittleName is only filled by getBundleExtras, so that must run before this line or the
        // toolbar keeps the empty default.
        setContentViewWithToolBar(R.layout.activity_company_list, true, tittleName);
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_layout_company_list);
        mRecycleview = (RecyclerView) findViewById(R.id.mRecycleview);
    }

    @Override
    public void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        configurableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks at positions past the data, such as on footer or empty views, are
                // ignored.
                if (position < mCompanys.size()) {
                    toCompanyInfoActivity(mCompanys.get(position));
                }
            }
        });
        configurableAdapter.setOnLoadMoreListener(this);
        // configurableAdapter is created in initData, so that must have run before this line.
        mRecycleview.setAdapter(configurableAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCompanys = new ArrayList<>();
        mRecycleview.setLayoutManager(new LinearLayoutManager(this));
        configurableAdapter = new ConfigurableAdapter(mCompanys);
        getVcDiscountAnchorList();
    }

    private void getVcDiscountAnchorList() {
        // Records which page this request is for, so the callback can spot a response that arrives
        // after a refresh has reset pageNum.
        final int requestPage = pageNum;
        OkHttpUtils.post("https://api.example/vcDiscountAnchorController/getVcDiscountAnchorMore")
                .headers("Accept", "application/json")
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<BaseBean<VcDiscontInfoRequestBean>>() {
                    @Override
                    public void onSuccess(BaseBean<VcDiscontInfoRequestBean> body, Call call, Response response) {
                        // A response for a page other than the one now expected is outdated.
                        if (requestPage != pageNum) {
                            return;
                        }
                        // On page 1 the list is replaced rather than appended to, so a refresh
                        // does not duplicate rows.
                        if (pageNum == 1) {
                            mCompanys.clear();
                        }
                        List<VcDiscontInfoRequestBean.ListBean> data = body.getData().getList();
                        if (data != null) {
                            mCompanys.addAll(data);
                            // For example, 10 rows on page 1 move pageNum to 2 and load-more stays
                            // active. 4 rows on page 3 move it to 4, and loadMoreEnd stops further
                            // requests.
                            pageNum++;
                            configurableAdapter.setNewData(mCompanys);

                            if (data.size() < pageSize) {
                                configurableAdapter.loadMoreComplete();
                                configurableAdapter.loadMoreEnd();
                            } else {
                                configurableAdapter.loadMoreComplete();
                            }
                        } else {
                            // With a null list pageNum stays the same, so the next load-more asks
                            // for the same page again.
                            configurableAdapter.loadMoreComplete();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);

                        // The empty-state view is set only when the list is still empty after this
                        // page is handled.
                        if (mCompanys.size() == 0) {
                            configurableAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context, "", "暂无保险顾问"));
                        }
                    }

                    @Override
                    public void onError(Call call, final Response response, Exception e) {
                        // pageNum is left as it is, so a retry requests the page that failed.
                        mSwipeRefreshLayout.setRefreshing(false);
                        configurableAdapter.loadMoreComplete();
                        Utils.errorCallBack(context, response, e);
                    }
                });

    }




    /**
     * Binds each advisor row, with its avatar, text fields and up to three tag labels.
     */
    private class ConfigurableAdapter extends BaseQuickAdapter<VcDiscontInfoRequestBean.ListBean, BaseViewHolder> {


        public ConfigurableAdapter(@Nullable List<VcDiscontInfoRequestBean.ListBean> data) {
            super(R.layout.item_find_planner_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VcDiscontInfoRequestBean.ListBean item) {

            ImageLoader.loadWithCircle(context, item.getHeadUrl(), (ImageView) helper.getView(R.id.plannerIcon2Img));

            // Concatenating with an empty string turns each count into text before it is set.
            // Company and position are joined by "  |  ".
            helper.setText(R.id.plannerNameTv, item.getAnchorName())
                    .setText(R.id.plannerMsg3Tv, item.getCompany() + "  |  " + item.getPosition())
                    .setText(R.id.nomberTv, "" + item.getNomber())
                    .setText(R.id.fansCountTv, "" + item.getFansCount())
                    .setText(R.id.advisorTimeTv, "" + item.getAdvisorTime())
                    .setText(R.id.plannerMarkTv, item.getMark());

            TextView tagName1Tv = (TextView) helper.getView(R.id.tagName1Tv);
            TextView tagName2Tv = (TextView) helper.getView(R.id.tagName2Tv);
            TextView tagName3Tv = (TextView) helper.getView(R.id.tagName3Tv);

            // With a null or empty tag list the three tag views are hidden. Otherwise up to the
            // first three tags are shown.
            if (item.getTabList() == null || item.getTabList().isEmpty()) {
                tagName1Tv.setVisibility(View.GONE);
                tagName2Tv.setVisibility(View.GONE);
                tagName3Tv.setVisibility(View.GONE);
                return;
            } else {
                List<VcDiscontInfoRequestBean.ListBean.TabListBean> itemList = item.getTabList();

                // Tags after the third are not shown.
                if (itemList.size() >= 3){
                    tagName1Tv.setVisibility(View.VISIBLE);
                    tagName2Tv.setVisibility(View.VISIBLE);
                    tagName3Tv.setVisibility(View.VISIBLE);
                    tagName1Tv.setText(itemList.get(0).getTagName());
                    tagName2Tv.setText(itemList.get(1).getTagName());
                    tagName3Tv.setText(itemList.get(2).getTagName());
                }else if (itemList.size() == 2){
                    tagName1Tv.setVisibility(View.VISIBLE);
                    tagName2Tv.setVisibility(View.VISIBLE);
                    tagName3Tv.setVisibility(View.GONE);
                    tagName1Tv.setText(itemList.get(0).getTagName());
                    tagName2Tv.setText(itemList.get(1).getTagName());
                }if (itemList.size() == 1){
                    tagName1Tv.setVisibility(View.VISIBLE);
                    tagName2Tv.setVisibility(View.GONE);
                    tagName3Tv.setVisibility(View.GONE);
                    tagName1Tv.setText(itemList.get(0).getTagName());
                }
            }
        }
    }

    /**
     * A logged-out user opens the advisor's home page unless the id is empty or
     * "sampleadvisor001". If the id is the user's own, SetPlannerActivity opens instead. Any
     * exception falls back to the home page, again skipping empty ids and "sampleadvisor001".
     */
    private void toCompanyInfoActivity(VcDiscontInfoRequestBean.ListBean bean) {
        try {
            // A null current user means nobody is logged in.
            if (User.getCurrentUser(context) == null) {
                if (!TextUtils.isEmpty(bean.getAnchorid()) && !bean.getAnchorid().equals("sampleadvisor001")) {
                    PlannerHomeActivity.startActivity(context, bean.getAnchorid());
                }
            } else if (bean.getAnchorid().equals(User.getCurrentUser(context).getId())) {
                SetPlannerActivity.startActivity(context);
            } else if (!bean.getAnchorid().equals("sampleadvisor001")) {
                PlannerHomeActivity.startActivity(context, bean.getAnchorid());
            }
        }catch (Exception e){
            e.printStackTrace();
            if (!TextUtils.isEmpty(bean.getAnchorid()) && !bean.getAnchorid().equals("sampleadvisor001")) {
                PlannerHomeActivity.startActivity(context, bean.getAnchorid());
            }
        }
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        // The title is read from the key "tittle".
        tittleName = extras.getString("tittle");
    }

    @Override
    public void onRefresh() {
        // If a load-more response for an older page arrives after this reset, it is dropped
        // because its recorded page no longer matches. For example, a request for page 3 is
        // discarded once pageNum is 1.
        pageNum = 1;
        getVcDiscountAnchorList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page in pageNum, which the last successful response has already advanced.
        getVcDiscountAnchorList();

    }
}
