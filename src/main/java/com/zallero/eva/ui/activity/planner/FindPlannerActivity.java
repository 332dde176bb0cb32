/*
 * Shows a paged, filterable list of planners below a drop-down menu with three tabs: a business
 * list, a sort list and a radio-button filter panel. Every filter choice, confirm or
 * pull-to-refresh sets PageNum to 1 and isRefresh to true, then calls reloadPlannerList, which
 * posts the current filter fields. Reaching the end of the list instead raises PageNum and appends
 * the next page. The fields businessCode, robotCode, onStatusCode, sexCode and jobYearCode carry
 * the filter state from the listeners to the request, and requestSeq lets only the newest list
 * response change the list. initData and setListener use views that initView creates, so initView
 * has to run before them.
 */
package com.zallero.eva.ui.activity.planner;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.PlannerSelectListBean;
import com.zallero.eva.bean.VcBusinessCodeBean;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.mine.SetPlannerActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Each listener interface has one handler here: onClick for the filter panel's reset and confirm,
 * onRefresh for the swipe gesture, and onLoadMoreRequested for the adapter's end-of-list callback.
 */
public class FindPlannerActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private LinearLayout linear;
    private DropDownMenu dropDownMenu;
    private FindPlannerAdapter findPlannerAdapter;
    private RecyclerView findPlannerRv;
    private SwipeRefreshLayout findSwipeLayout;
    /**
     * The backing list that FindPlannerAdapter shows. Positions from item clicks and from follow
     * index into this list, so it must stay in the same order as the rows on screen.
     */
    private ArrayList<PlannerSelectListBean.ListBean> plannerList = new ArrayList<>();
    /**
     * Tab titles pair by position with dropDownViews: business list, sort list, filter panel.
     */
    private String[] titles = new String[]{"全部业务", "智能排序", "筛选"};
    private View view;

    private List<View> dropDownViews = new ArrayList<>();
    private ListView totalView;
    private ListView sortView;
    private TotalAdapter totalAdapter;
    private SortAdapter sortAdapter;

    private List<VcBusinessCodeBean> businessList = new ArrayList<>();
    /**
     * A row's index in this array maps to robotCode index + 1, so "满意度" at index 1 sends robotCode
     * "2".
     */
    private String[] sort = new String[]{"智能排序", "满意度", "关注人数", "咨询时长", "咨询次数"};

    /**
     * Only follow reads these fields. A status of "1" adds one fan on success, and any other value
     * removes one.
     */
    private String attenid = "", status = "";

    /**
     * One-based page number sent as pageNum. Every refresh path sets it to 1, load-more raises it
     * by one, and a failed load-more lowers it again.
     */
    private int PageNum = 1;
    private int PageSize = 10;
    /**
     * Decides how a list response is applied: true replaces plannerList, false appends to it.
     */
    private boolean isRefresh = true;
    /**
     * Counts list requests. Each request keeps its own value, and a response whose value no longer
     * equals this field is ignored.
     */
    private int requestSeq = 0;


    private LinearLayout selectLinear;
    private RadioGroup plannerStatusRg;
    private RadioButton onLineRb;
    private RadioButton offLineRb;
    private RadioButton canOrderRb;
    private RadioButton allRb;
    private RadioGroup plannerSexRg;
    private RadioButton manRb;
    private RadioButton womenRb;
    private RadioButton allSexRb;
    private RadioGroup plannerWorkExperienceRg;
    private RadioButton allExperienceRb;
    private RadioButton threeYearsRb;
    private RadioButton fiveYearsRb;
    private RadioButton tenYearsRb;
    private RadioButton overTenYearsRb;
    private TextView resetTv;
    private TextView confirmTv;

    /**
     * These defaults match the "all" choices. The empty businessCode is the id of the local "全部业务"
     * entry, "1" is the first sort entry, and "1" is what allRb, allSexRb and allExperienceRb set.
     */
    private String businessCode = "";
    private String robotCode = "1";
    private String onStatusCode = "1";
    private String sexCode = "1";
    private String jobYearCode = "1";
    /**
     * These are the positions of the checked rows, which TotalAdapter and SortAdapter highlight
     * when they draw.
     */
    private int totalIndex = 0;
    private int sortIndex = 0;


    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.dropdowm_layout, true, "找保险顾问");
    }

    @Override
    public void initView() {
        linear = (LinearLayout) findViewById(R.id.linear);
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);

        // The refresh layout and RecyclerView are built in code and passed to DropDownMenu as its
        // content view at the end of initView.
        findSwipeLayout = new SwipeRefreshLayout(this);
        findPlannerRv = new RecyclerView(this);
        findPlannerRv.setLayoutManager(new LinearLayoutManager(this));
        findSwipeLayout.addView(findPlannerRv);

        // A local entry with an empty id is put in first, so the business tab has a row before the
        // server list arrives. Choosing it sends an empty businessCode.
        VcBusinessCodeBean businessBean = new VcBusinessCodeBean();
        businessBean.setBusName("全部业务");
        businessBean.setId("");
        businessList.add(businessBean);
        totalView = new ListView(this);
        totalAdapter = new TotalAdapter(businessList);
        totalView.setDividerHeight(0);
        totalView.setAdapter(totalAdapter);

        sortView = new ListView(this);
        sortView.setDividerHeight(0);
        sortAdapter = new SortAdapter();
        sortView.setAdapter(sortAdapter);

        // The filter panel is inflated without a parent. initSelectMenu must run after this line
        // because it looks up its controls inside view.
        view = LayoutInflater.from(this).inflate(R.layout.menu_select_layout, null);
        initSelectMenu();

        dropDownViews.add(totalView);
        dropDownViews.add(sortView);
        dropDownViews.add(view);

        // setDropDownMenu pairs titles with dropDownViews by index, so both lists need the same
        // length and order.
        dropDownMenu.setDropDownMenu(Arrays.asList(titles), dropDownViews, findSwipeLayout);
    }

    /**
     * Looks up the filter panel's controls. Their listeners are attached later in setListener.
     * Clicks on selectLinear reach onClick, whose switch has no case for that id, so nothing
     * happens there.
     */
    private void initSelectMenu() {
        selectLinear = (LinearLayout) view.findViewById(R.id.selectLinear);
        selectLinear.setOnClickListener(this);
        plannerStatusRg = (RadioGroup) view.findViewById(R.id.plannerStatusRg);
        onLineRb = (RadioButton) view.findViewById(R.id.onLineRb);
        offLineRb = (RadioButton) view.findViewById(R.id.offLineRb);
        canOrderRb = (RadioButton) view.findViewById(R.id.canOrderRb);
        allRb = (RadioButton) view.findViewById(R.id.allRb);
        plannerSexRg = (RadioGroup) view.findViewById(R.id.plannerSexRg);
        manRb = (RadioButton) view.findViewById(R.id.manRb);
        womenRb = (RadioButton) view.findViewById(R.id.womenRb);
        allSexRb = (RadioButton) view.findViewById(R.id.allSexRb);
        plannerWorkExperienceRg = (RadioGroup) view.findViewById(R.id.plannerWorkExperienceRg);
        allExperienceRb = (RadioButton) view.findViewById(R.id.allExperienceRb);
        threeYearsRb = (RadioButton) view.findViewById(R.id.threeYearsRb);
        fiveYearsRb = (RadioButton) view.findViewById(R.id.fiveYearsRb);
        tenYearsRb = (RadioButton) view.findViewById(R.id.tenYearsRb);
        overTenYearsRb = (RadioButton) view.findViewById(R.id.overTenYearsRb);
        resetTv = (TextView) view.findViewById(R.id.resetTv);
        confirmTv = (TextView) view.findViewById(R.id.confirmTv);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is given plannerList itself, so later clear and addAll calls act on its
        // data.
        findPlannerAdapter = new FindPlannerAdapter(plannerList);
        // Binds the adapter to the list and sets up load-more while plannerList is still empty.
        findPlannerAdapter.bindToRecyclerView(findPlannerRv);
        findPlannerAdapter.disableLoadMoreIfNotFullPage();
        // The first list load uses the field defaults: page 1 and isRefresh true. The business
        // request is sent right after without waiting for it.
        reloadPlannerList();
        getHttpBusiness();
    }

    private void getHttpBusiness() {
        // Posts with no parameters. DialogCallback is given this activity.
        PostRequest request = OkHttpUtils.post("https://api.example/vcBusinessCode/list").headers("Accept", "application/json;charset=UTF-8");
        request.execute(new DialogCallback<BaseBean<List<VcBusinessCodeBean>>>(this) {

            @Override
            public void onSuccess(BaseBean<List<VcBusinessCodeBean>> listBaseBean, Call call, Response response) {
                if (listBaseBean != null) {
                    List<VcBusinessCodeBean> businessBean = listBaseBean.getData();
                    // Only a non-empty server list replaces businessList. The local entry with the
                    // empty id is rebuilt at index 0, so position 0 still means all businesses.
                    // businessList is the same object TotalAdapter holds, so notifyDataSetChanged
                    // redraws the tab with the new rows.
                    if (!businessBean.isEmpty()) {
                        businessList.clear();
                        VcBusinessCodeBean bean = new VcBusinessCodeBean();
                        bean.setId("");
                        bean.setBusName("全部业务");
                        businessList.add(bean);
                        businessList.addAll(businessBean);
                        totalAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }


    @Override
    public void setListener() {
        findSwipeLayout.setOnRefreshListener(this);
        findPlannerAdapter.setOnLoadMoreListener(this, findPlannerRv);
        // Routes a row tap. With no logged-in user, the tap opens PlannerHomeActivity. A logged-in
        // user tapping a row whose userid equals their own id opens SetPlannerActivity. Other rows
        // open PlannerHomeActivity. A row whose userid is "demo_advisor_01" opens nothing in any
        // branch.
        findPlannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    if (User.getCurrentUser(context) == null) {
                        if (!plannerList.get(position).getUserid().equals("demo_advisor_01")) {
                            PlannerHomeActivity.startActivity(FindPlannerActivity.this, "" + plannerList.get(position).getUserid());
                        }
                    } else {
                        if (plannerList.get(position).getUserid().equals(User.getCurrentUser(context).getId())) {
                            SetPlannerActivity.startActivity(FindPlannerActivity.this);
                        } else {
                            if (!plannerList.get(position).getUserid().equals("demo_advisor_01")) {
                                PlannerHomeActivity.startActivity(FindPlannerActivity.this, "" + plannerList.get(position).getUserid());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the checks above throw, the tap falls back to the logged-out route, with
                    // the same "demo_advisor_01" exclusion.
                    if (!plannerList.get(position).getUserid().equals("demo_advisor_01")) {
                        PlannerHomeActivity.startActivity(FindPlannerActivity.this, "" + plannerList.get(position).getUserid());
                    }
                }
            }
        });

        totalView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Load-more is disabled before the page is reset, and a response to an older
                // request is dropped, so it cannot be appended to the new first page. isRefresh
                // and PageNum 1 make the response replace the list.
                totalIndex = position;
                totalAdapter.notifyDataSetChanged();
                // The code comes from the entry's id, so position 0 sends an empty businessCode
                // and no business filter is chosen.
                businessCode = businessList.get(position).getId();
                dropDownMenu.setTabText("" + businessList.get(position).getBusName());
                findPlannerAdapter.setEnableLoadMore(false);
                isRefresh = true;
                PageNum = 1;
                reloadPlannerList();
                dropDownMenu.closeMenu();
            }
        });

        // Follows the same reset sequence as the business tab, but updates the sort fields.
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortIndex = position;
                sortAdapter.notifyDataSetChanged();
                // For example, tapping position 3 ("咨询时长") sets robotCode to "4".
                robotCode = "" + (position + 1);
                dropDownMenu.setTabText("" + sort[position]);
                findPlannerAdapter.setEnableLoadMore(false);
                isRefresh = true;
                PageNum = 1;
                reloadPlannerList();
                dropDownMenu.closeMenu();
            }
        });

        // The three radio groups only store codes, and nothing is requested until confirmTv is
        // clicked. Status buttons map online to "2", offline to "3", can order to "4" and all to
        // "1".
        plannerStatusRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.onLineRb:
                        onStatusCode = "2";
                        break;
                    case R.id.offLineRb:
                        onStatusCode = "3";
                        break;
                    case R.id.canOrderRb:
                        onStatusCode = "4";
                        break;
                    case R.id.allRb:
                        onStatusCode = "1";
                        break;
                }
            }
        });

        plannerSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Gender buttons map man to "2", women to "3" and all to "1".
                switch (checkedId) {
                    case R.id.manRb:
                        sexCode = "2";
                        break;
                    case R.id.womenRb:
                        sexCode = "3";
                        break;
                    case R.id.allSexRb:
                        sexCode = "1";
                        break;
                }
            }
        });

        plannerWorkExperienceRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Experience codes run from "1" to "5" in the order all, three, five, ten and over
                // ten years.
                switch (checkedId) {
                    case R.id.allExperienceRb:
                        jobYearCode = "1";
                        break;
                    case R.id.threeYearsRb:
                        jobYearCode = "2";
                        break;
                    case R.id.fiveYearsRb:
                        jobYearCode = "3";
                        break;
                    case R.id.tenYearsRb:
                        jobYearCode = "4";
                        break;
                    case R.id.overTenYearsRb:
                        jobYearCode = "5";
                        break;
                }
            }
        });

        resetTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    /**
     * Calls selectPlannerList and catches any exception thrown while the request is built or sent.
     * In that case PageNum and isRefresh keep whatever the caller set.
     */
    private void reloadPlannerList() {
        try {
            selectPlannerList();
        } catch (Exception e) {

        }
    }


    private void selectPlannerList() {
        Map<String, String> params = new HashMap<>();
        // userid is added only when someone is logged in. Anonymous requests omit the key.
        if (User.getCurrentUser(this) != null) {
            params.put("userid", User.getCurrentUser(this).getId());
        }
        // Page values go out as strings. For example, the second load-more page sends pageNum "2"
        // and pageSize "10".
        params.put("pageNum", "" + PageNum);
        params.put("pageSize", "" + PageSize);
        params.put("businessCode", businessCode);
        params.put("robotCode", robotCode);
        params.put("onStatusCode", onStatusCode);
        params.put("sexCode", sexCode);
        params.put("jobYearCode", jobYearCode);
        LogUtil.e("请求参数===" + new JSONObject(params).toString());
        String url = "https://api.example/anchorList/choice";
        // Every list request gets the current time in milliseconds as X-ReqTs and a fresh random
        // UUID as X-ReqId.
        String ts = String.valueOf(TimeUtils.getNowMills());
        String uudi = UUID.randomUUID().toString();
        PostRequest request = OkHttpUtils.post(url).headers("X-Version", "1.0")
                .headers("X-ReqTs", ts).headers("X-ReqId", uudi).headers("Accept", "application/json;charset=UTF-8")
                .params(params);
        // The counter is raised before the request is sent, and the callback compares against this
        // captured value. For example, a refresh takes seq 3, then a filter tap takes seq 4. When
        // response 3 arrives, requestSeq is 4, so the response returns without touching the list.
        final int seq = ++requestSeq;
        request.execute(new JsonCallback<BaseBean<PlannerSelectListBean>>() {

            @Override
            public void onSuccess(BaseBean<PlannerSelectListBean> listBaseBean, Call call, Response response) {
                if (seq != requestSeq) {
                    return;
                }
                PlannerSelectListBean bean = listBaseBean.getData();
                List<PlannerSelectListBean.ListBean> list = bean.getList();

                // Refresh branch: replaces the content, scrolls to the top when rows exist, stops
                // the spinner, and turns load-more back on after the caller switched it off.
                if (isRefresh) {
                    plannerList.clear();
                    plannerList.addAll(list);
                    // setNewData receives plannerList itself, so the adapter keeps sharing the
                    // activity's list.
                    findPlannerAdapter.setNewData(plannerList);

                    if (plannerList.size() > 0) {
                        findPlannerRv.scrollToPosition(0);
                    }
                    findSwipeLayout.setRefreshing(false);
                    findSwipeLayout.setEnabled(true);
                    findPlannerAdapter.setEnableLoadMore(true);
                } else {
                    // Append branch: the new page goes after the existing rows. loadMoreComplete
                    // ends the loading footer, and swipe refresh is turned back on after
                    // onLoadMoreRequested turned it off.
                    plannerList.addAll(list);
                    findPlannerAdapter.notifyDataSetChanged();
                    findPlannerAdapter.loadMoreComplete();
                    findSwipeLayout.setEnabled(true);
                }

                // When the server reports no further page, loadMoreEnd stops more load-more calls.
                // This runs after either branch, so a short first page also ends paging.
                if (!bean.isHasNextPage()) {
                    findPlannerAdapter.loadMoreEnd();
                }
                // Set after every current success. It is shown when plannerList holds no rows.
                findPlannerAdapter.setEmptyView(R.layout.include_empty_layout);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only the newest request rolls state back. The PageNum decrement undoes the
                // increment from onLoadMoreRequested, so a retry asks for the same page. For
                // example, a failed page 3 leaves PageNum at 2, and the next load-more asks for 3
                // again.
                if (seq == requestSeq) {
                    if (isRefresh) {
                        findSwipeLayout.setRefreshing(false);
                    } else {
                        PageNum -= 1;
                        findPlannerAdapter.loadMoreFail();
                    }
                    findSwipeLayout.setEnabled(true);
                }
                // Messages are shown for every error, stale or not. With a response present, a
                // message of "4003" clears the stored user and opens LoginActivity, and any other
                // message is toasted. With no response, the network error string is shown.
                if (response != null) {
                    String message = e.getMessage();
                    if ("4003".equals(message)) {
                        User.clearUser(context);
                        gotoActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showShort(message);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }

        });
    }


    /**
     * Sends attenid and status as they are stored in the fields. The position is used again when
     * the response arrives, so it must still point to the same planner in plannerList.
     */
    private void follow(User user, int position) {
        Map<String, String> params = new HashMap<>();
        // user must be non-null, because its id and access token are read for the body and the
        // Authorization header.
        params.put("userid", user.getId());
        params.put("attenid", "" + attenid);
        params.put("status", status);
        LogUtil.e("请求参数===" + new JSONObject(params).toString());
        String url = "https://api.example/attent/postAttent";
        PostRequest request = OkHttpUtils.post(url)
                .headers("Accept", "application/json;charset=UTF-8").headers("Content-Type", "application/json")
                .headers("Authorization", user.getAccessToken()).params(params);

        request.execute(new JsonCallback<BaseBean<String>>() {

            @Override
            public void onSuccess(BaseBean<String> listBaseBean, Call call, Response response) {
                // After a success, the local row is updated instead of reloading the list. For
                // example, a fansCount of 12 becomes 13 when status is "1", or 11 otherwise.
                // notifyItemChanged then redraws only that row.
                plannerList.get(position).setAttentStatus(status);
                if (status.equals("1")) {
                    plannerList.get(position).setFansCount(plannerList.get(position).getFansCount() + 1);
                } else {
                    plannerList.get(position).setFansCount(plannerList.get(position).getFansCount() - 1);
                }

                findPlannerAdapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Handles errors the same way as the list request: "4003" logs the user out, other
                // messages are toasted, and a missing response shows the network error.
                if (response != null) {
                    String message = e.getMessage();
                    if ("4003".equals(message)) {
                        User.clearUser(context);
                        gotoActivity(LoginActivity.class);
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset only checks the three "all" buttons. Each check fires its group listener,
            // which sets the code back to "1". The list is not reloaded until confirm.
            case R.id.resetTv:
                allRb.setChecked(true);
                allSexRb.setChecked(true);
                allExperienceRb.setChecked(true);
                break;
            case R.id.confirmTv:
                // Confirm applies the stored radio codes by reloading from page 1, using the same
                // reset sequence as the tab lists.
                findPlannerAdapter.setEnableLoadMore(false);
                isRefresh = true;
                PageNum = 1;
                reloadPlannerList();
                dropDownMenu.closeMenu();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The refresh spinner started by the gesture is stopped in the response or error callback
        // of the new request.
        findPlannerAdapter.setEnableLoadMore(false);
        isRefresh = true;
        PageNum = 1;
        reloadPlannerList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is turned off while a page is loading and turned back on when the response
        // or error arrives. PageNum goes 1 to 2 on the first call, so with pageSize 10 the
        // request asks for the second page of 10.
        findSwipeLayout.setEnabled(false);
        isRefresh = false;
        PageNum += 1;
        reloadPlannerList();
    }

    @Override
    public void onEventComing(EventCenter center) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Binds one planner row. Its data list is plannerList, passed in initData.
     */
    class FindPlannerAdapter extends BaseQuickAdapter<PlannerSelectListBean.ListBean, BaseViewHolder> {
        public FindPlannerAdapter(@Nullable List<PlannerSelectListBean.ListBean> data) {
            super(R.layout.item_find_planner_layout, data);
        }


        @Override
        protected void convert(BaseViewHolder holder, PlannerSelectListBean.ListBean bean) {
            // Each value is concatenated onto "" so the call always receives a String, whatever
            // type the getter returns. getPosition is passed as it is.
            holder.setText(R.id.plannerNameTv, "" + bean.getAnchorName())
                    .setText(R.id.plannerMsg3Tv, bean.getPosition())
                    .setText(R.id.plannerMarkTv, "" + (bean.getMark()))
                    .setText(R.id.nomberTv, "" + bean.getNomber())
                    .setText(R.id.fansCountTv, "" + bean.getFansCount())
                    .setText(R.id.advisorTimeTv, "" + bean.getAdvisorTime());

            ImageLoader.loadWithCircle(context, bean.getHeadUrl(), (ImageView) holder.getView(R.id.plannerIcon2Img));

            // Rows are reused, so every path below sets the visibility of all three tag views.
            // Otherwise a row could keep tags from an earlier planner.
            TextView tagName1Tv = (TextView) holder.getView(R.id.tagName1Tv);
            TextView tagName2Tv = (TextView) holder.getView(R.id.tagName2Tv);
            TextView tagName3Tv = (TextView) holder.getView(R.id.tagName3Tv);
            // Rows without a tag list hide all tag views and return here.
            if (bean.getTagList() == null) {
                tagName1Tv.setVisibility(View.GONE);
                tagName2Tv.setVisibility(View.GONE);
                tagName3Tv.setVisibility(View.GONE);
                return;
            }
            List<PlannerSelectListBean.ListBean.TagListBean> list = bean.getTagList();

            // At most the first three tags are shown. Each branch hides the tag views it does not
            // fill.
            if (list.size() >= 3) {
                tagName1Tv.setVisibility(View.VISIBLE);
                tagName2Tv.setVisibility(View.VISIBLE);
                tagName3Tv.setVisibility(View.VISIBLE);
                tagName1Tv.setText(list.get(0).getTagName());
                tagName2Tv.setText(list.get(1).getTagName());
                tagName3Tv.setText(list.get(2).getTagName());
            } else if (list.size() == 2) {
                tagName1Tv.setVisibility(View.VISIBLE);
                tagName2Tv.setVisibility(View.VISIBLE);
                tagName3Tv.setVisibility(View.GONE);
                tagName1Tv.setText(list.get(0).getTagName());
                tagName2Tv.setText(list.get(1).getTagName());
            } else if (list.size() == 1) {
                tagName1Tv.setVisibility(View.VISIBLE);
                tagName2Tv.setVisibility(View.GONE);
                tagName3Tv.setVisibility(View.GONE);
                tagName1Tv.setText(list.get(0).getTagName());
            } else {
                tagName1Tv.setVisibility(View.GONE);
                tagName2Tv.setVisibility(View.GONE);
                tagName3Tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Backs the business tab with the shared businessList and reads the activity's totalIndex to
     * mark the checked row.
     */
    class TotalAdapter extends BaseAdapter {

        List<VcBusinessCodeBean> data;

        TotalAdapter(List<VcBusinessCodeBean> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(FindPlannerActivity.this).inflate(R.layout.item_total_layout, null);
            TextView totalTv = (TextView) v.findViewById(R.id.totalText);
            ImageView checkImg = (ImageView) v.findViewById(R.id.checkImg);
            totalTv.setText(data.get(position).getBusName());
            // The checked row shows the check image in the red_select color. Every other row hides
            // the image and uses the default text color.
            if (totalIndex == position) {
                checkImg.setVisibility(View.VISIBLE);
                totalTv.setTextColor(getResources().getColor(R.color.red_select));
            } else {
                checkImg.setVisibility(View.GONE);
                totalTv.setTextColor(getResources().getColor(R.color.default_form_text_color));
            }
            return v;
        }
    }

    /**
     * Backs the sort tab from the sort array and reads the activity's sortIndex to mark the
     * checked row. It uses the same row layout as TotalAdapter.
     */
    class SortAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return sort.length;
        }

        @Override
        public Object getItem(int i) {
            return sort[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(FindPlannerActivity.this).inflate(R.layout.item_total_layout, null);
            TextView sortTv = (TextView) v.findViewById(R.id.totalText);
            sortTv.setText(sort[i]);
            ImageView checkImg = (ImageView) v.findViewById(R.id.checkImg);
            // The highlight follows sortIndex, which the sort list's click listener updates before
            // it calls notifyDataSetChanged.
            if (sortIndex == i) {
                checkImg.setVisibility(View.VISIBLE);
                sortTv.setTextColor(getResources().getColor(R.color.red_select));
            } else {
                checkImg.setVisibility(View.GONE);
                sortTv.setTextColor(getResources().getColor(R.color.default_form_text_color));
            }
            return v;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back first closes an open drop-down. Only when no menu is showing does it leave the
        // screen.
        if (dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu();
        } else {
            super.onBackPressedSupport();
        }
    }
}
