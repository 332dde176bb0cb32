/*
 * Shows a horizontal category pager above a four-column grid of topics, both filled from one
 * topic-list request, and opens planner choice with the checked topics. starthttp stores the
 * response, rebuilds topiclist through maketopiclist, then adds or replaces the child
 * HorizontalPagerFragment with the same data. When a page is selected, the pager posts a
 * TOPIC_LIST event with a category index, and onEventComing switches the grid to that category and
 * records categoryId. The company choice arrives by CHOICE_COMPANY events and is cleared by
 * EVA_DYNAMIC_SIGN. The button reads the pager's current category and the adapter's check flags to
 * build the values passed on.
 */
package com.zallero.eva.ui.fragment.eva;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.blankj.utilcode.util.TimeUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.TimesBean;
import com.zallero.eva.bean.VcBusinessCodeBean;
import com.zallero.eva.common.util.SpacesItemDecoration;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.eva.PlannerChoiceActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.EvaTopicAdapter;
import com.zallero.eva.ui.fragment.base.BaseToolbarFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hosts the topic grid and the horizontal category pager. topiclist holds one inner list per
 * category, in the same order as businessCodes' data, so a pager index is also a topiclist index.
 */
public class EvaFragment extends BaseToolbarFragment {

    // 话题是否为空的标记 key
    public static final String EMPTY = "EMPTY";
    // 话题为空 / 非空的标记值
    public static final String ISEMPTY = "1";
    public static final String NOEMPTY = "0";
    /**
     * Keys of each topic map built in maketopiclist: BUSNAME holds the topic's display name and ID
     * its id; checktopicid joins these into checkinfolist and checkinfo.
     */
    public static final String BUSNAME = "BUSNAME";
    public static final String ID = "ID";

    private Button bt_matplanner;
    // 內嵌fragment
    private HorizontalPagerFragment pagerfragment;
    /**
     * Last response whose data was not null; it stays null until then, which the button click
     * checks before reading it.
     */
    private BaseBean<List<VcBusinessCodeBean>> businessCodes;
    private RecyclerView rv_topic;
    private TextView tv_companyname;
    private LinearLayout activity_lcs_company;
    private TextView activity_lcs_totaltimes;

    @Override
    protected int setContentView() {
        return R.layout.fragment_eva;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * checkinfo and checkinfolist are rebuilt by checktopicid on each button tap, companyname is
     * empty unless a specific company was chosen, and categoryId follows the selected category.
     */
    private String checkinfolist = "", checkinfo = "", onlineSt = "", companyname = "", profession = "", topicshow = "", categoryId = "";
    private EvaFragmentClick evaFragmentClick;
    private List<List<Map<String, String>>> topiclist = new ArrayList<>();
    /**
     * The adapter is created on this first, empty list; maketopiclist later reassigns the field
     * once per category, so after a load it refers to the last category's inner list.
     */
    private List<Map<String, String>> singlelist = new ArrayList<>();
    private EvaTopicAdapter evaadapter;
    /**
     * Index of the selected category in topiclist and businessCodes data. It starts at 0 and is set
     * from TOPIC_LIST events.
     */
    private int categoryIndex = 0;

    @Override
    public void initView(View view) {
        setTitle((String) getResources().getText(R.string.eva_title));
        setLeftText("", "FILTER");
        bt_matplanner = (Button) view.findViewById(R.id.bt_matplanner);
        rv_topic = (RecyclerView) view.findViewById(R.id.rv_topic);
        tv_companyname = (TextView) view.findViewById(R.id.tv_companyname);
        activity_lcs_totaltimes = (TextView) view.findViewById(R.id.activity_lcs_totaltimes);
        activity_lcs_company = (LinearLayout) view.findViewById(R.id.activity_lcs_company);
        // 初始化topic表
        inittopiclist();
        // 开启请求
        starthttp(0);
        // Independent of starthttp; its response only fills the total-times text.
        httpTimes();
        initcompanyname();
    }

    /**
     * Writes an empty COMPANYNAME into the LCSGUIDE preferences with mode 0 (private); commit
     * writes synchronously before returning.
     */
    private void initcompanyname() {
        context.getSharedPreferences("LCSGUIDE", 0).edit()
                .putString("COMPANYNAME", "").commit();
    }


    @Override
    public void setListener() {
        evaFragmentClick = new EvaFragmentClick();
        bt_matplanner.setOnClickListener(evaFragmentClick);
    }

    @Override
    public void getBundleExtras(Bundle bundle) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        // Shows the chosen company text and stores it as companyname, except that the localized
        // "all" label is stored as an empty string.
        if (eventCenter.getEventCode() == EventConstants.CHOICE_COMPANY) {
            tv_companyname.setText(eventCenter.getData().toString());
            companyname = eventCenter.getData().toString();
            if (companyname.equals(getString(R.string.all))) {
                companyname = "";
            }
            activity_lcs_company.setVisibility(View.VISIBLE);
        }
        if (eventCenter.getEventCode() == EventConstants.TOPIC_LIST) {
            // TOPIC_LIST carries the category index posted by the pager. The grid switches to that
            // category's topics, and categoryId becomes that category's id.
            int categoryIndex = (int) eventCenter.getData();
            // The index must be below topiclist's size; the pager computes it modulo the size of
            // the same response, so after one load both lists line up.
            evaadapter.update(topiclist.get(categoryIndex));
            this.categoryIndex = categoryIndex;
            categoryId = businessCodes.getData().get(this.categoryIndex).getId();
        }
        // Clears the stored company name in preferences and hides the company row.
        if(eventCenter.getEventCode() == EventConstants.EVA_DYNAMIC_SIGN){
            initcompanyname();
            activity_lcs_company.setVisibility(View.GONE);
        }
    }

    /**
     * type 0 adds the first pager during initView's load; type 1 replaces it on later reloads so
     * the container holds a single pager. Any other type commits an empty transaction. The
     * response reaches the child as a Serializable argument that getInfo reads back.
     */
    private void initfragemnt(BaseBean<List<VcBusinessCodeBean>> response, int type) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        pagerfragment = new HorizontalPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIEWPAGERINFO", response);
        pagerfragment.setArguments(bundle);
        switch (type) {
            case 0:
                ft.add(R.id.linearlayout_viewpageractivity, pagerfragment);
                break;
            case 1:
                ft.replace(R.id.linearlayout_viewpageractivity, pagerfragment);
                break;
        }
        ft.commit();
    }


    /**
     * 检验每一个topic是否有选择
     */
    private void checktopicid() {
        // Both outputs are reset so each call reflects only the current checks. Example: checks at
        // positions 0 and 2 with names A, C and ids a, c give checkinfo "a|c" and checkinfolist
        // "1.A 2.C".
        checkinfo = "";
        checkinfolist = "";
        List<Boolean> topiclistcheck = evaadapter.getTopiclistcheck();
        if (topiclistcheck != null) {
            try {
                if (topiclistcheck.size() > 0) {
                    int count = 1;
                    for (int i = 0; i < topiclistcheck.size(); i++) {
                        if (topiclistcheck.get(i)) {
                            if (checkinfo.length() > 0) {
                                // Check positions index into the current category's list, so the
                                // adapter's checks must belong to topiclist.get(categoryIndex).
                                checkinfo += ("|" + topiclist.get(categoryIndex).get(i).get(ID));
                                checkinfolist += (" " + count + "." + topiclist.get(categoryIndex).get(i).get(BUSNAME));
                                count++;
                            } else {
                                checkinfo += topiclist.get(categoryIndex).get(i).get(ID);
                                checkinfolist += (count + "." + topiclist.get(categoryIndex).get(i).get(BUSNAME));
                                count++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An index past the end of the current category's list throws here, and the
                // strings keep whatever was built before the throw.
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化话题grid
     */
    private void inittopiclist() {
        rv_topic.setHasFixedSize(true);
        // Four columns stacked vertically; SpacesItemDecoration(10) adds the spacing between
        // cells.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(10);
        rv_topic.setLayoutManager(gridLayoutManager);
        rv_topic.addItemDecoration(spacesItemDecoration);
        // The grid stays empty until maketopiclist calls update with the first category.
        evaadapter = new EvaTopicAdapter(getActivity(), singlelist);
        rv_topic.setAdapter(evaadapter);
        evaadapter.setOnItemClickListener(new EvaFragmentTopicClick());
    }

    /**
     * topic点击监听
     */
    private class EvaFragmentTopicClick implements EvaTopicAdapter.OnItemClickListener {
        @Override
        public void OnItemclick(int postion) {
            // Check state lives in the adapter; checktopicid and setUserVisibleHint read it back
            // through getTopiclistcheck.
            evaadapter.setchecked(postion);
        }
    }

    /**
     * 按钮点击
     */
    private class EvaFragmentClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A signed-out user is sent to login whatever view was tapped.
            if (User.getCurrentUser(getActivity()) == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                switch (v.getId()) {
                    case R.id.bt_matplanner:
                        // The subject is the name of the category under the pager's current page.
                        // Until the topic list has arrived there is none, and the tap does nothing.
                        if (businessCodes == null || pagerfragment == null) {
                            break;
                        }
                        String subject = businessCodes.getData().get(pagerfragment.getCurrent()).getBusName();
                        // subject is taken from the pager's current page, while checktopicid reads
                        // the topics of categoryIndex from the last TOPIC_LIST event.
                        checktopicid();
                        PlannerChoiceActivity.startActivity(getActivity(), subject, checkinfo, companyname, "", categoryId, checkinfolist);
                        break;
                }
            }
        }
    }

    /**
     * 请求话题列表
     */
    private void starthttp(int type) {
        // type is passed through to initfragemnt: 0 adds the pager, 1 replaces it. Errors go to
        // Utils.errorCallBack, and a null data field leaves every field unchanged.
        OkHttpUtils
                .post("https://api.sample-insure.example/vcBusinessCode/list")
                .headers("Accept", "application/json;charset=UTF-8")
                .execute(new DialogCallback<BaseBean<List<VcBusinessCodeBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseBean<List<VcBusinessCodeBean>> bean, Call call, Response response) {
                        try {
                            if (bean.getData() != null) {
                                businessCodes = bean;
                                // Resets the selection to the first category, matching the pager,
                                // which flags index 0 in makebooleanlist.
                                categoryIndex = 0;
                                // The grid is rebuilt before the pager is created, so a TOPIC_LIST
                                // event from the new pager finds topiclist already filled.
                                maketopiclist(bean);
                                initfragemnt(bean, type);
                                // Defaults to the first category's id. With an empty data list
                                // this throws, the exception is caught, and categoryId keeps its
                                // old value.
                                categoryId = businessCodes.getData().get(0).getId();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Utils.errorCallBack(context, response, e);
                    }
                });
    }

    /**
     * 制作话题表
     */
    private void maketopiclist(BaseBean<List<VcBusinessCodeBean>> bean) {
        // 做topic表
        topiclist.clear();
        // Each category yields one inner list. A category with null sub-codes gets a single map
        // holding only EMPTY=ISEMPTY, so its grid still has one cell. Example: categories with 3
        // sub-codes and with null give inner lists of sizes 3 and 1.
        for (int i = 0; i < bean.getData().size(); i++) {
            singlelist = new ArrayList<>();
            if (bean.getData().get(i).getCBusinessCodeVos() != null) {
                for (int j = 0; j < bean.getData().get(i).getCBusinessCodeVos().size(); j++) {
                    Map<String, String> map = new HashMap<>();
                    map.put(ID, bean.getData().get(i).getCBusinessCodeVos().get(j).getId());
                    map.put(BUSNAME, bean.getData().get(i).getCBusinessCodeVos().get(j).getBusName());
                    map.put(EMPTY, NOEMPTY);
                    singlelist.add(map);
                }
            } else {
                Map<String, String> map = new HashMap<>();
                map.put(EMPTY, ISEMPTY);
                singlelist.add(map);
            }
            topiclist.add(singlelist);
        }
        try {
            // Shows the first category; with no categories get(0) throws and the catch leaves the
            // grid unchanged.
            evaadapter.update(topiclist.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否需要刷新数据
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls made before initView built the adapter are ignored. A reload happens only when the
        // adapter reports no check flags, so the user's checks survive a return to the page; the
        // reload replaces the pager with type 1.
        if (isVisibleToUser) {
            if (evaadapter != null) {
                List<Boolean> topiclistcheck = evaadapter.getTopiclistcheck();
                if (topiclistcheck == null || topiclistcheck.size() == 0) {
                    starthttp(1);
                    httpTimes();
                }
            }
        }
    }

    private void httpTimes() {
        // Each call sends the current time in milliseconds and a fresh random UUID as headers.
        // Errors are ignored, so the times text keeps its previous value.
        OkHttpUtils.post("https://api.sample-insure.example/advisory/times")
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                .headers("X-ReqId", String.valueOf(UUID.randomUUID()))
                .headers("Accept", "application/json;charset=UTF-8")
                .execute(new DialogCallback<BaseBean<TimesBean>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseBean<TimesBean> beanBaseBean, Call call, Response response) {
                        if (beanBaseBean.getData() != null) {
                            try {
                                activity_lcs_totaltimes.setText(beanBaseBean.getData().getAdvisoryTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    /**
     * A pull-to-refresh reloads both requests and replaces the existing pager with type 1.
     */
    private class EvaRefresh implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            starthttp(1);
            httpTimes();
        }

    }
}
