/*
 * Builds a home screen that combines a banner carousel, a horizontal strip of discounted anchors
 * with a countdown, a three-column grid of partner companies, a list of chosen anchors and up to
 * three answered questions under a collapsing toolbar. initView binds the views and gives each
 * RecyclerView its own adapter backed by a field list. initData and onRefresh then send five
 * independent POST requests, and each callback replaces its adapter's data. setListener reads the
 * adapters created in initAdapter, so it has to run after initView. Clicks lead to planner pages,
 * the user's own planner settings, login, web pages or other tabs of HomeActivity.
 */
package com.zallero.eva.ui.fragment.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.cache.CacheMode;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.AnswerSquareBean;
import com.zallero.eva.bean.BannerListBean;
import com.zallero.eva.bean.ChoiceAnthorBean;
import com.zallero.eva.bean.CompanyItemBean;
import com.zallero.eva.bean.GetCompanyListReserBean;
import com.zallero.eva.bean.VcDiscountAnchorBean;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.company.CompanyInfoActivity;
import com.zallero.eva.ui.activity.company.CompanyListActivity;
import com.zallero.eva.ui.activity.discount.DisCountListActivity;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.mine.SetPlannerActivity;
import com.zallero.eva.ui.activity.planner.FindPlannerActivity;
import com.zallero.eva.ui.activity.square.AskQuestionActivity;
import com.zallero.eva.ui.activity.square.QADetailActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.activity.web.EVAWebActivity;
import com.zallero.eva.ui.adapter.ChoiceAnthorAdapter;
import com.zallero.eva.ui.widget.view.timer.CountdownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The fragment is its own banner adapter and banner delegate, so the carousel's item filling and
 * click routing live in this class next to the data they index.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, BGABanner.Delegate<ImageView, String>, BGABanner.Adapter<ImageView, String>, SwipeRefreshLayout.OnRefreshListener {


    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mConfigurableRV, mCompanyListRV, mChoiceAnthorRv, homeQaSquareRv;
    private ChoiceAnthorAdapter choiceAnthorAdapter;
    private ConfigurableAdapter configurableAdapter;
    private CompanyListAdapter companyListAdapter;
    /**
     * configurableLists is only the adapter's starting list. newConfigurableLists holds the latest
     * server list, stays null until the first successful response, and is the list the item click
     * handler indexes.
     */
    private List<VcDiscountAnchorBean.VcDiscountAnchorVosBean> configurableLists = new ArrayList<>(), newConfigurableLists;
    private FrameLayout headLayout;
    private BGABanner mBanner;
    /**
     * newCompanyList is replaced on every cache hit or network response, and company clicks look
     * up the tapped item in it by position.
     */
    private List<CompanyItemBean> companyLists = new ArrayList<>(), newCompanyList;
    /**
     * newAnthorList receives the server list directly, and the chosen-anchor click handler indexes
     * it by position.
     */
    private List<ChoiceAnthorBean> choiceAnthorList = new ArrayList<>(), newAnthorList;
    /**
     * The Q&A adapter is built on this list, it is refilled in place on each response, and clicks
     * read from it, so one list serves both display and lookup.
     */
    private List<AnswerSquareBean.ListBean> qaSquareList = new ArrayList<>();
    private AnsweredAdapter qaAdapter;
    private CountdownView mCvCountdownView;
    private TextView tvToSquare, tvConfigurableMore, tvToSelectPlanner, tvToInstitutions, tvConfigurableTitle;
    private LinearLayout llJumpeva, llCanConfigable, doAskLinear, findPlannerLinear;

    /**
     * Replaced on every banner response. onBannerItemClick looks entries up by carousel position,
     * which works because the URL and caption lists are built from it in the same order.
     */
    List<BannerListBean> bannerLists = new ArrayList<>();//轮播的数据

    /**
     * Never changed in this class, so the question request always asks for the first page.
     */
    private int pageNum = 1;//列表开始的位置，为第几页
    private int pageSize = 10;//每页显示多少条
    /**
     * Rewritten on every banner click. It is false only when a banner link needs a logged-in user
     * and nobody is logged in.
     */
    private boolean isInto = true;


    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the root view comes back unattached and the container
        // decides its layout.
        return inflater.inflate(R.layout.fragment_home, null);
    }


    @Override
    public void initView(View view) {

        //沉侵式顶部
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        headLayout = view.findViewById(R.id.head_layout);
        mCollapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar_layout);
        mCollapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        mCollapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset是AppBarLayout向上滑动的偏移量，为负值；只在完全展开时允许下拉刷新
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                // The title appears once the bar has scrolled up by a third of the header's
                // height. With a 600 px header the threshold is -200, so an offset of -250 shows
                // "首页" and an offset of -150 clears the title.
                if (verticalOffset <= -headLayout.getHeight() / 3) {
                    mCollapsingToolbarLayout.setTitle("首页");
                    mCollapsingToolbarLayout.setExpandedTitleMarginTop(25);
                } else {

                    mCollapsingToolbarLayout.setTitle("");
                }
            }
        });

        // The offset listener above reads this field. The assignment comes after the listener is
        // registered, so it needs to happen before the first offset change is dispatched.
        mSwipeRefreshLayout = view.findViewById(R.id.swip_fragment_home_page);
        llCanConfigable = view.findViewById(R.id.ll_kepeizhi);
        mConfigurableRV = view.findViewById(R.id.rv_home_configurable);
        mCompanyListRV = view.findViewById(R.id.rv_company_list);
        mChoiceAnthorRv = view.findViewById(R.id.rv_home_choice_anthor);
        homeQaSquareRv = view.findViewById(R.id.homeQaSquareRv);
        mCvCountdownView = view.findViewById(R.id.cv_configurable_time);
        tvToSquare = view.findViewById(R.id.tv_to_qa_square);
        tvConfigurableMore = view.findViewById(R.id.tv_configurable_more);
        tvToSelectPlanner = view.findViewById(R.id.tv_to_select_eva);
        tvToInstitutions = view.findViewById(R.id.tv_to_institutions);
        tvConfigurableTitle = view.findViewById(R.id.tv_configurable_title);
        mBanner = view.findViewById(R.id.banner);
        llJumpeva = view.findViewById(R.id.ll_jumpeva);
        doAskLinear = view.findViewById(R.id.doAskLinear);
        findPlannerLinear = view.findViewById(R.id.findPlannerLinear);


        // Must come after the findViewById calls, because initAdapter configures the RecyclerView
        // fields set above.
        initAdapter();


    }

    /**
     * 初始化RecyclerView的adapter
     */
    private void initAdapter() {
        configurableAdapter = new ConfigurableAdapter(configurableLists);
        // Horizontal strip inside the scrolling page. Nested scrolling is off so that this list
        // does not take part in the page's vertical scroll, and the fixed-size flag stops data
        // changes from forcing its own size to be measured again.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mConfigurableRV.setLayoutManager(layoutManager);
        mConfigurableRV.setHasFixedSize(true);
        mConfigurableRV.setNestedScrollingEnabled(false);
        mConfigurableRV.setAdapter(configurableAdapter);
        companyListAdapter = new CompanyListAdapter(companyLists);
        // Three columns match the three companies requested in getCompanyList. The decoration
        // gives the outer columns wider edge margins.
        mCompanyListRV.setLayoutManager(new GridLayoutManager(context, 3));
        mCompanyListRV.addItemDecoration(new SpaceItemDecoration(6));
        mCompanyListRV.setAdapter(companyListAdapter);
        choiceAnthorAdapter = new ChoiceAnthorAdapter(choiceAnthorList);
        mChoiceAnthorRv.setLayoutManager(new LinearLayoutManager(context));
        mChoiceAnthorRv.setAdapter(choiceAnthorAdapter);
        qaAdapter = new AnsweredAdapter(qaSquareList);
        homeQaSquareRv.setLayoutManager(new LinearLayoutManager(context));
        homeQaSquareRv.setAdapter(qaAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The question list (three Q&A items) is loaded here too, and again on each onRefresh.
        getBannerList();
        getVcDiscountAnchorList();
        getCompanyList();
        getChoiceAnchorList();
        getQASquareList();
    }

    //问答广场列表，取其中三条展示
    private void getQASquareList() {
        // Every value is sent as a string: questionStatus "1", page 1 and 10 items. The map is
        // then wrapped as a JSON object and sent as the request body.
        Map<String, String> params = new HashMap<>(16);
        params.put("questionStatus", 1 + "");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        JSONObject jsonObject = new JSONObject(params);
        PostRequest<BaseBean<AnswerSquareBean>> postRequest = OkHttpUtils
                .<BaseBean<AnswerSquareBean>>post("https://api.service.example/question/answerSquare")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .upJson(jsonObject);
        postRequest.execute(new JsonCallback<BaseBean<AnswerSquareBean>>() {
            @Override
            public void onSuccess(BaseBean<AnswerSquareBean> answerSquareBeanBaseBean, Call call, Response response) {
                // Clearing first makes each refresh replace the shown questions. Without it, every
                // pull-to-refresh would append another batch.
                qaSquareList.clear();
                List<AnswerSquareBean.ListBean> answerSquareList = answerSquareBeanBaseBean.getData().getList();
                // Shows at most three questions. With four or more entries it takes the first
                // three; with fewer it shows every entry returned, including none.
                if (answerSquareList.size() >= 4) {
                    qaSquareList.add(answerSquareList.get(0));
                    qaSquareList.add(answerSquareList.get(1));
                    qaSquareList.add(answerSquareList.get(2));
                    qaAdapter.setNewData(qaSquareList);
                } else {
                    qaSquareList.addAll(answerSquareList);
                    qaAdapter.setNewData(qaSquareList);
                }
                // Only this request's callbacks stop the refresh spinner, so the spinner stays up
                // until the questions reply, whatever the other four requests do.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A non-null response means the server answered. Its code arrives as the exception
                // message: "4003" clears the stored user and opens login, and any other code is
                // shown as a toast. A null response shows the generic network error string.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response!=null){
                    String netCode = e.getMessage();
                    if ("4003".equals(netCode)){
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }else {
                        ToastUtils.showShort(netCode);
                    }
                }else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }

    /**
     * Sends no body. Errors are ignored, so a failed refresh leaves the previous anchors on
     * screen.
     */
    private void getChoiceAnchorList() {
        PostRequest<BaseBean<List<ChoiceAnthorBean>>> postRequest = OkHttpUtils
                .<BaseBean<List<ChoiceAnthorBean>>>post("https://api.service.example/vcChoiceAnchorController/getVcChoiceAnchorList")
                .headers("Content-Type", "application/json");
        postRequest.execute(new JsonCallback<BaseBean<List<ChoiceAnthorBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<ChoiceAnthorBean>> listBaseBean, Call call, Response response) {
                newAnthorList = listBaseBean.getData();
                // After this call the adapter holds the server's list object, not
                // choiceAnthorList.
                choiceAnthorAdapter.setNewData(newAnthorList);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    /**
     * 获取合作机构列表
     */
    private void getCompanyList() {
        // With FIRST_CACHE_THEN_REQUEST, a cached reply stored under the URL key is delivered
        // first through onCacheSuccess, and the network reply follows. The grid can therefore be
        // filled twice per load. Page 1 with 3 items goes as request params, not as a JSON body.
        PostRequest<BaseBean<GetCompanyListReserBean>> postRequest = OkHttpUtils.<BaseBean<GetCompanyListReserBean>>post("https://api.service.example/vcCompany/getCompanyList")
                .headers("Content-Type", "application/json")
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey("https://api.service.example/vcCompany/getCompanyList")
                .params("pageNum", 1)
                .params("pageSize", 3);

        postRequest.execute(new JsonCallback<BaseBean<GetCompanyListReserBean>>() {
            @Override
            public void onSuccess(BaseBean<GetCompanyListReserBean> getCompanyListReserBeanBaseBean, Call call, Response response) {
                newCompanyList = getCompanyListReserBeanBaseBean.getData().getList();
                companyListAdapter.setNewData(newCompanyList);
            }

            @Override
            public void onCacheSuccess(BaseBean<GetCompanyListReserBean> getCompanyListReserBeanBaseBean, Call call) {
                // Passes a null Response on to onSuccess. That works because onSuccess reads only
                // the parsed body.
                onSuccess(getCompanyListReserBeanBaseBean, call, null);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        });
    }

    /**
     * 特惠主播列表
     */
    private void getVcDiscountAnchorList() {
        PostRequest<BaseBean<VcDiscountAnchorBean>> postRequest = OkHttpUtils
                .<BaseBean<VcDiscountAnchorBean>>post("https://api.service.example/vcDiscountAnchorController/getVcDiscountAnchorList")
                .headers("Accept", "application/json");
        postRequest.execute(new JsonCallback<BaseBean<VcDiscountAnchorBean>>() {
            @Override
            public void onSuccess(BaseBean<VcDiscountAnchorBean> vcDiscountAnchorBeanBaseBean, Call call, Response response) {
                VcDiscountAnchorBean vcDiscountAnchorBean = vcDiscountAnchorBeanBaseBean.getData();
                // A null payload hides the whole discount section. Otherwise the section is shown
                // and its title, countdown and list are filled from the payload.
                if (vcDiscountAnchorBean != null) {
                    llCanConfigable.setVisibility(View.VISIBLE);
                    // An isdisplay of "1" starts the countdown and "2" hides it. Any other value
                    // leaves the countdown's visibility as it was.
                    if ("1".equals(vcDiscountAnchorBean.getIsdisplay())) {
                        mCvCountdownView.setVisibility(View.VISIBLE);
                        long servertime = vcDiscountAnchorBean.getNowTime();
                        // The remaining time is the end time minus the server's own current time,
                        // so the device clock plays no part. For example, an end of 1,000,000 and
                        // a now of 400,000 start the countdown at 600,000.
                        long time = vcDiscountAnchorBean.getDiscountEndTime() - servertime;
                        mCvCountdownView.start(time);
                    } else if ("2".equals(vcDiscountAnchorBean.getIsdisplay())) {
                        mCvCountdownView.setVisibility(View.GONE);
                    }
                    // This title is later passed to DisCountListActivity by both the "more" link
                    // and banner type "201", so it must be set before either is used.
                    tvConfigurableTitle.setText(vcDiscountAnchorBean.getDiscountTitle());
                    newConfigurableLists = vcDiscountAnchorBean.getVcDiscountAnchorVos();
                    configurableAdapter.setNewData(newConfigurableLists);

                }else {
                    llCanConfigable.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }


    /**
     * 获取BANNER图
     */
    private void getBannerList() {

        // Sends no parameters and ignores errors, so a failed request keeps the banner that was
        // already shown.
        OkHttpUtils.<BaseBean<List<BannerListBean>>>post("https://api.service.example/vcCarouselFigureController/carouselFigureList")
                .execute(new DialogCallback<BaseBean<List<BannerListBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseBean<List<BannerListBean>> listBaseBean, Call call, Response response) {
                        bannerLists = listBaseBean.getData();
                        List<String> urlList = new ArrayList<>();
                        List<String> tipsList = new ArrayList<>();
                        // Builds two lists with matching indexes, picture URL and caption, from
                        // each entry. Position i in the carousel therefore refers to bannerLists
                        // entry i when it is clicked.
                        for (int i = 0; i < bannerLists.size(); i++) {
                            urlList.add(i, bannerLists.get(i).getCfPictureUrl());
                            tipsList.add(i, bannerLists.get(i).getCfIntroduction());
                        }
                        initBanner(urlList,tipsList);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }
                });

    }

    /**
     * 轮播
     */
    private void initBanner(List<String> urlList, List<String> mTipList) {
        // Each call sets the adapter and delegate again before setData, so a refresh only swaps in
        // the new models and captions.
        mBanner.setAdapter(HomeFragment.this);
        mBanner.setDelegate(this);
        mBanner.setData(urlList,mTipList);

    }

    @Override
    public void setListener() {
        // Registers this fragment for pull-to-refresh and for every header link. onClick tells the
        // links apart by view id.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        tvToSelectPlanner.setOnClickListener(this);
        tvToSquare.setOnClickListener(this);
        tvConfigurableMore.setOnClickListener(this);
        tvToInstitutions.setOnClickListener(this);
        llJumpeva.setOnClickListener(this);
        doAskLinear.setOnClickListener(this);
        findPlannerLinear.setOnClickListener(this);
        // A logged-out user gets the tapped planner's page. A logged-in user who is that planner
        // gets SetPlannerActivity. Anyone else gets the planner page. The page is never opened for
        // the id "baoxianxiazhuanjia001". If any step throws, the handler falls back to opening
        // the planner page with the same exclusion.
        configurableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    if (User.getCurrentUser(context) == null) {
                        if (!newConfigurableLists.get(position).getUserid().equals("baoxianxiazhuanjia001")) {
                            PlannerHomeActivity.startActivity(getActivity(), newConfigurableLists.get(position).getUserid() + "");
                        }

                    } else if (newConfigurableLists.get(position).getUserid().equals(User.getCurrentUser(context).getId())) {
                        SetPlannerActivity.startActivity(getActivity());
                    } else {
                        if (!newConfigurableLists.get(position).getUserid().equals("baoxianxiazhuanjia001")) {
                            PlannerHomeActivity.startActivity(getActivity(), newConfigurableLists.get(position).getUserid() + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!newConfigurableLists.get(position).getUserid().equals("baoxianxiazhuanjia001")) {
                        PlannerHomeActivity.startActivity(getActivity(), newConfigurableLists.get(position).getUserid() + "");
                    }
                }
            }
        });
        companyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens company details by company name, taken from the latest server list rather
                // than the adapter's starting list.
                CompanyInfoActivity.startActivity(getActivity(), newCompanyList.get(position).getCompanyName());
            }
        });
        // Follows the same routing as the discount strip (planner page, own settings, or nothing
        // for the excluded id), applied to newAnthorList.
        choiceAnthorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {

                    if (User.getCurrentUser(context) == null) {
                        if (!newAnthorList.get(position).getUserid().equals("baoxianxiazhuanjia001")) {
                            PlannerHomeActivity.startActivity(getActivity(), newAnthorList.get(position).getUserid() + "");
                        }

                    } else if (newAnthorList.get(position).getUserid().equals(User.getCurrentUser(context).getId())) {
                        SetPlannerActivity.startActivity(getActivity());
                    } else {
                        if (!newAnthorList.get(position).getUserid().equals("baoxianxiazhuanjia001")) {
                            PlannerHomeActivity.startActivity(getActivity(), newAnthorList.get(position).getUserid() + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!newAnthorList.get(position).getUserid().equals(User.getCurrentUser(context).getId())) {
                        PlannerHomeActivity.startActivity(getActivity(), newAnthorList.get(position).getUserid() + "");
                    }
                }
            }
        });
        qaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the question id and its onlooker-free flag, the same flag AnsweredAdapter
                // turns into the status label.
                Intent intent = new Intent(getActivity(), QADetailActivity.class);
                intent.putExtra("QUESTION_ID", qaSquareList.get(position).getQuestionId());
                intent.putExtra("IF_FREE", qaSquareList.get(position).getIfOnlookerFree());
                startActivity(intent);
            }
        });
        // Fires only for the avatar view registered in AnsweredAdapter.convert. A logged-out user
        // gets the planner page unless the id is "baoxianxiazhuanjia001". The user's own id leads
        // to settings. Other logged-in users get the planner page without that exclusion.
        qaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.plannerIcon1:
                        try {
                            if (User.getCurrentUser(context) == null) {
                                if (!qaSquareList.get(position).getFinancialPlannerId().equals("baoxianxiazhuanjia001")) {
                                    PlannerHomeActivity.startActivity(context, qaSquareList.get(position).getFinancialPlannerId() + "");
                                }
                            } else if (qaSquareList.get(position).getFinancialPlannerId().equals(User.getCurrentUser(context).getId())) {
                                SetPlannerActivity.startActivity(getActivity());
                            } else {
                                PlannerHomeActivity.startActivity(context, qaSquareList.get(position).getFinancialPlannerId() + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // After an exception, the planner page opens only when the planner id
                            // is non-empty and is not the excluded id.
                            if (!StringUtils.isEmpty(qaSquareList.get(position).getFinancialPlannerId())) {
                                if (!qaSquareList.get(position).getFinancialPlannerId().equals("baoxianxiazhuanjia001")) {
                                    PlannerHomeActivity.startActivity(context, qaSquareList.get(position).getFinancialPlannerId() + "");
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_select_eva://选择规划师
                startActivity(new Intent(context, FindPlannerActivity.class));
                break;
            case R.id.tv_to_qa_square://去问答广场
                ((HomeActivity) getActivity()).CheckBtn("QA");
                break;
            case R.id.tv_configurable_more://更多特惠
                Intent intent = new Intent(context, DisCountListActivity.class);
                // Sends the discount section title shown on screen under the key "tittle", the
                // same key used for banner type "201".
                intent.putExtra("tittle", tvConfigurableTitle.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_to_institutions:
                startActivity(new Intent(context, CompanyListActivity.class));//合作机构
                break;
            case R.id.ll_jumpeva:
                ((HomeActivity) getActivity()).CheckBtn("BIBO");
                break;
            case R.id.doAskLinear:
                // Asking a question requires a logged-in user. Without one, the login screen opens
                // instead.
                if (User.getCurrentUser(context) == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                }else {
                    startActivity(new Intent(context, AskQuestionActivity.class));
                }
                break;
            case R.id.findPlannerLinear:
                startActivity(new Intent(context, FindPlannerActivity.class));
                break;
        }
    }


    /**
     * 监听并初始化Banner图
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // The loading image is also the error image, so a failed URL keeps the placeholder.
        // dontAnimate avoids a fade when carousel pages are rebound.
        Glide.with(itemView.getContext())
                .load(model)
                .placeholder(R.mipmap.img_loading)
                .error(R.mipmap.img_loading)
                .dontAnimate()
                .centerCrop()
                .into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        LogUtil.i(String.valueOf(position));
        // Looks the entry up by the same position the carousel reports. This relies on bannerLists
        // still matching the last setData.
        String bannerCfType = bannerLists.get(position).getCfType();

        String bannerCfContent = bannerLists.get(position).getCfContent();

        // 用userId 拼接出来链接
        String target = "#USERID#";
        String replacement;
        String titleName = "详情";
        // Content that contains "robot" needs a user id. With a user logged in, "#USERID#" is
        // replaced by the id, so "robot?uid=#USERID#" with id 42 becomes "robot?uid=42" and the
        // title changes. With no user, isInto becomes false.
        if (bannerCfContent.contains("robot")) {
            if (User.getCurrentUser(context)==null){
                isInto = false;
            }else {
                replacement = User.getCurrentUser(context).getId();
                bannerCfContent = bannerCfContent.replace(target,replacement);
                titleName = "炫酷小精灵";
                isInto = true;
            }

        }else {
            isInto = true;
        }

        // Type "100" opens the content as a web page with newsId -1, or opens login when isInto is
        // false. Type "200" opens company details named by the content. Type "201" opens the
        // discount list. Any other type does nothing.
        if ("100".equals(bannerCfType)) {
            if (isInto) {
                Intent intent = new Intent(getActivity(), EVAWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("newsId", -1);
                bundle.putString("url", bannerCfContent);
                bundle.putString("title", titleName);
                intent.putExtras(bundle);
                startActivity(intent);
            }else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }

        } else {
            if ("200".equals(bannerCfType)) {
                CompanyInfoActivity.startActivity(context, bannerCfContent);//合作机构
            } else if ("201".equals(bannerCfType)) {
                Intent intent1 = new Intent(context, DisCountListActivity.class);//更多主播
                intent1.putExtra("tittle", tvConfigurableTitle.getText().toString());
                startActivity(intent1);
            }

        }
        bannerLists.get(position);
    }

    @Override
    public void onRefresh() {
        // Repeats the same five requests as initData. The spinner set by the swipe is cleared only
        // by the question request's callbacks.
        getBannerList();
        getVcDiscountAnchorList();
        getCompanyList();
        getChoiceAnchorList();
        getQASquareList();
    }
    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        // Opts out of the event bus, so onEventComing below has nothing to handle.
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    /**
     * 特惠主播接口适配器
     */
    private class ConfigurableAdapter extends BaseQuickAdapter<VcDiscountAnchorBean.VcDiscountAnchorVosBean, BaseViewHolder> {


        ConfigurableAdapter(@Nullable List<VcDiscountAnchorBean.VcDiscountAnchorVosBean> data) {
            super(R.layout.item_home_configurable, data);
        }

        /**
         * Binds the photo, name, position and company of one discounted anchor. The photo is
         * loaded through the shared ImageLoader.
         */
        @Override
        protected void convert(BaseViewHolder helper, VcDiscountAnchorBean.VcDiscountAnchorVosBean item) {
            ImageLoader.load(context, item.getTjphoto(), (ImageView) helper.getView(R.id.imv_item_configurable));
            helper.setText(R.id.tv_configurable_name, item.getAnchorName());
            helper.setText(R.id.tv_configurable_job, item.getPosition())
                    .setText(R.id.tv_configurable_company, item.getCompany());

        }

    }

    /**
     * 合作机构接口适配器
     */

    private class CompanyListAdapter extends BaseQuickAdapter<CompanyItemBean, BaseViewHolder> {

        CompanyListAdapter(@Nullable List<CompanyItemBean> data) {
            super(R.layout.item_home_company_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CompanyItemBean item) {

            // Shows only the company's home picture. The name used on click comes from the list,
            // not from this view.
            ImageView imv = helper.getView(R.id.imv_item_home_company_list);
            Glide.with(context).load(item.getHomePictureUrl()).into(imv);

        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets come from the child's layout position. Position 0 gets 28 on the left and 7
            // on the right, position 2 gets 7 on the left and 28 on the right, and every other
            // position gets 7 on each side. With three columns this widens the outer edges of the
            // single row.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 28;
                outRect.right = 7;
            } else if (parent.getChildLayoutPosition(view) == 2) {
                outRect.right = 28;
                outRect.left = 7;
            } else {
                outRect.left = 7;
                outRect.right = 7;
            }
        }
    }

    /**
     * 已回答的问答适配器
     */
    private class AnsweredAdapter extends BaseQuickAdapter<AnswerSquareBean.ListBean, BaseViewHolder> {
        AnsweredAdapter(@Nullable List<AnswerSquareBean.ListBean> data) {
            super(R.layout.item_answered_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AnswerSquareBean.ListBean item) {
            // The + "" turns a null name or question into the text "null" instead of passing null
            // to setText.
            helper.setText(R.id.nameTv, item.getFinancialName() + "")
                    .setText(R.id.companyPositionTv, item.getFinancialPosition())
                    .setText(R.id.questionContent, item.getQuestionContent() + "")
                    .setText(R.id.valueTv, item.getOnlookerNumber() + "人已围观");

            // The flag is parsed as an integer. 0 shows a grey "已围观", 1 shows "限时免费", and 2 shows
            // "10V币围观". Any other number is shown as that number followed by "V币围观", so "5"
            // becomes "5V币围观". A non-numeric flag throws NumberFormatException out of convert.
            if (Integer.parseInt(item.getIfOnlookerFree()) == 0) {
                helper.setText(R.id.stateTv, "已围观");
                helper.setTextColor(R.id.stateTv, getResources().getColor(R.color.default_form_text_color));
                helper.setBackgroundRes(R.id.stateTv, R.drawable.bg_select_uncheck);
            } else if (Integer.parseInt(item.getIfOnlookerFree()) == 1) {
                helper.setText(R.id.stateTv, "限时免费");
                helper.setTextColor(R.id.stateTv, getResources().getColor(R.color.red_select));
                helper.setBackgroundRes(R.id.stateTv, R.drawable.bg_free_time);
            } else if (Integer.parseInt(item.getIfOnlookerFree()) == 2) {
                helper.setText(R.id.stateTv, "10V币围观");
                helper.setTextColor(R.id.stateTv, getResources().getColor(R.color.for_one));
                helper.setBackgroundRes(R.id.stateTv, R.drawable.bg_for_one);
            } else {
                helper.setText(R.id.stateTv, item.getIfOnlookerFree() + "V币围观");
                helper.setTextColor(R.id.stateTv, getResources().getColor(R.color.for_one));
                helper.setBackgroundRes(R.id.stateTv, R.drawable.bg_for_one);
            }

            //头像
            if (item.getPictureUrl() != null && !item.getPictureUrl().isEmpty()) {
                ImageLoader.loadWithCircle(context, item.getPictureUrl(), (ImageView) helper.getView(R.id.plannerIcon1));
            } else {
                helper.setImageResource(R.id.plannerIcon1, R.mipmap.mine_photo);
            }
            // Marks the avatar as a child-click target, so taps on it reach the onItemChildClick
            // handler registered in setListener.
            helper.addOnClickListener(R.id.plannerIcon1);

        }
    }
}
