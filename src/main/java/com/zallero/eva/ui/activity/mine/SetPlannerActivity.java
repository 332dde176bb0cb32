/*
 * Shows and manages the signed-in planner's own profile page. On each resume or pull-to-refresh, a
 * token refresh leads to a profile request, and setNewMain spreads the returned PlannerManagerBean
 * across the header, tags, info rows, honor and certificate chips and the online switch. The
 * online switch round-trips through OnOffHttp: basechecked holds the shown state, and the switch
 * stays unclickable until the request answers. A price dialog built once in initView checks the
 * input before httpSetPlannerPrice posts it, and it opens only while canSetPrice allows.
 * Navigation rows, sharing and editing share one click listener wired in setListener, which uses
 * the views initView looks up and so must run after it.
 */
package com.zallero.eva.ui.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.CustomDialogUtil;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.ab.base.view.WarpLinearLayout;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.jaeger.library.StatusBarUtil;
import com.umeng.socialize.UMShareAPI;
import com.zallero.eva.R;
import com.zallero.eva.bean.EditPlannerPriceBean;
import com.zallero.eva.bean.PlannerHomeInfoBean;
import com.zallero.eva.bean.PlannerManagerBean;
import com.zallero.eva.bean.PlannerOnOfflineBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.dynamic.MyDynamicListActivity;
import com.zallero.eva.ui.activity.dynamic.util.UmShareUtil;
import com.zallero.eva.ui.activity.planner.IMChatListActivity;
import com.zallero.eva.ui.activity.planner.PlannerEditActivity;
import com.zallero.eva.ui.activity.policy.MySingleActivity;
import com.zallero.eva.ui.activity.qa.MyQuesAskActivity;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.PlannerHomeInfomationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class SetPlannerActivity extends BaseActivity {

    private View ll_booking_managerment;
    private View ll_pmyanswer;
    private View ll_mylistenerasp;
    private View ll_myassessmentasp;
    private View ll_my_single;
    private View ll_my_dynamic;
    /**
     * Plain View used as the online switch. Its look comes only from the icon background set in
     * SetCheck, and its clickable flag is also the lock that blocks new taps while a toggle
     * request is in flight.
     */
    private View sc_onoffline;
    private TextView phcompanyasp;
    private TextView tv_phnameasp;
    private TextView tv_phpriceasp;
    private TextView tv_sharebase;
    private TextView tv_editbase;
    private LinearLayout ll_baceback;
    /**
     * Row that opens the price dialog when tapped; the price itself is displayed in
     * et_planner_price.
     */
    private View et_price_view;
    /**
     * Built once in initSetPriceView and reused for every opening; show and dismiss both check
     * isShowing first, so repeated taps neither stack nor fail.
     */
    private Dialog setPriceDialog;
    /**
     * Input inside the price dialog; its watcher trims the text to at most one digit after the
     * decimal point.
     */
    private EditText et_price_edit;
    private CollapsingToolbarLayout ctl_aspr;
    private FrameLayout fl_aspr;
    private WarpLinearLayout fluid_layoutaspr;
    private WarpLinearLayout wll_certificateaspr;

    //================================ 判断是否在线使用 ====================================================
    private Boolean basechecked = false;
    //======================================================================================================

    //===================================== 自己信息 =======================================================

    private TextView tv_advisorytimeasp;
    private TextView tv_eva_advisoryminasp;
    private TextView tv_attention_numasp;
    private TextView et_planner_price;
    private RecyclerView rv_pinfoasp;
    /**
     * Backing list for the info RecyclerView. The adapter is constructed on this list, and
     * makeInfo clears and refills this same instance before handing it back through setNewData.
     */
    private List<PlannerHomeInfoBean> infolist = new ArrayList<PlannerHomeInfoBean>();
    private PlannerHomeInfomationAdapter phiadapter;
    private TextView overlaycard_adapter_labeloneasp;
    private TextView overlaycard_adapter_labeltwoasp;
    private TextView overlaycard_adapter_labelthreeasp;
    private LinearLayout ll_certificateasp;
    private LinearLayout ll_honoraryasp;
    private SwipeRefreshLayout srl_aspr;
    /**
     * Last profile returned by the server, handed to the edit screen. Every successful response
     * overwrites it, including one whose data is null, and it is null until the first load
     * answers.
     */
    private PlannerManagerBean mPlannerBean;
    /**
     * This single-image view and the banner below share the header slot; initBanner makes exactly
     * one of them visible whenever it gets at least one image.
     */
    private ImageView iv_bigpphotoup;
    private BGABanner iv_bigpphoto;
    //======================================================================================================
    private static final String Offline = "0";
    private static final String Online = "1";
    private static final String Busy = "2";

    /**
     * 判断是否可以设置价格
     */
    private boolean canSetPrice = false;

    /**
     * 判断页面是否第一次进入
     */
    private boolean isFrist = true;

    @Override
    public boolean useEventBus() {
        // Opts out of the event bus by returning false; onEventComing below is left empty to
        // match.
        return false;
    }

    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_set_planner);
    }

    @Override
    public void initView() {
        // initnewbar runs first, but its offset listener only reads srl_aspr and fl_aspr when the
        // bar scrolls, by which time the rest of initView has assigned them.
        initnewbar();
        ll_booking_managerment = findViewById(R.id.ll_booking_managerment);
        ll_pmyanswer = findViewById(R.id.ll_pmyanswer);
        sc_onoffline = findViewById(R.id.sc_onoffline);
        ll_mylistenerasp = findViewById(R.id.ll_mylistenerasp);
        ll_myassessmentasp = findViewById(R.id.ll_myassessmentasp);
        ll_my_single = findViewById(R.id.ll_my_single);
        ll_my_dynamic = findViewById(R.id.ll_my_dynamic);
        phcompanyasp = (TextView) findViewById(R.id.phcompanyasp);
        tv_phnameasp = (TextView) findViewById(R.id.tv_phnameasp);
        tv_phpriceasp = (TextView) findViewById(R.id.tv_phpriceasp);
        tv_sharebase = (TextView) findViewById(R.id.tv_sharebase);
        // The header's share and edit buttons are made visible here; taps on both are routed to
        // SetPlannerClick.
        tv_sharebase.setVisibility(View.VISIBLE);
        tv_editbase = (TextView) findViewById(R.id.tv_editbase);
        tv_editbase.setVisibility(View.VISIBLE);
        ll_baceback = (LinearLayout) findViewById(R.id.ll_baceback);
        tv_advisorytimeasp = (TextView) findViewById(R.id.tv_advisorytimeasp);
        tv_eva_advisoryminasp = (TextView) findViewById(R.id.tv_eva_advisoryminasp);
        tv_attention_numasp = (TextView) findViewById(R.id.tv_attention_numasp);
        et_planner_price = (TextView) findViewById(R.id.et_planner_price);
        et_price_view = findViewById(R.id.et_price_view);
        // Building the dialog here makes et_price_edit and setPriceDialog exist before any click
        // can reach showSetPriceDialog.
        initSetPriceView();
        // The adapter must exist before the first setNewMain, because makeInfo ends with
        // phiadapter.setNewData.
        initInfoRecyclerview();
        overlaycard_adapter_labeloneasp = (TextView) findViewById(R.id.overlaycard_adapter_labeloneasp);
        overlaycard_adapter_labeltwoasp = (TextView) findViewById(R.id.overlaycard_adapter_labeltwoasp);
        overlaycard_adapter_labelthreeasp = (TextView) findViewById(R.id.overlaycard_adapter_labelthreeasp);

        srl_aspr = (SwipeRefreshLayout) findViewById(R.id.srl_aspr);
        iv_bigpphotoup = (ImageView) findViewById(R.id.iv_bigpphotoup);
        iv_bigpphoto = (BGABanner) findViewById(R.id.iv_bigpphoto);
        ll_honoraryasp = (LinearLayout) findViewById(R.id.ll_honoraryasp);
        ll_certificateasp = (LinearLayout) findViewById(R.id.ll_certificateasp);

    }

    /**
     * Rebuilds the info rows in a fixed order: school, major, work address, work years, resume. A
     * row is added only when its field is neither null nor empty, so the list can hold anywhere
     * from zero to five rows.
     */
    private void makeInfo(PlannerManagerBean bean) {
        infolist.clear();
        //毕业院校
        if (!TextUtils.isEmpty(bean.getSchool())) {
            infolist.add(new PlannerHomeInfoBean(getString(R.string.graduate_institutions), "" + bean.getSchool(), true));
        }

        //专业
        if (!TextUtils.isEmpty(bean.getMajor())) {
            infolist.add(new PlannerHomeInfoBean(getString(R.string.major), "" + bean.getMajor(), true));
        }
        //工作地址
        if (!TextUtils.isEmpty(bean.getProvince())) {
            // Only the province gates this row; the city is appended with no separator, so
            // province "A" and city "B" display as "AB".
            infolist.add(new PlannerHomeInfoBean(getString(R.string.work_add), bean.getProvince() + bean.getCity(), true));
        }
        //工作年限
        if (!TextUtils.isEmpty(bean.getWorkyear())) {
            // Work years get the localized year string appended, e.g. "5" followed by that suffix.
            infolist.add(new PlannerHomeInfoBean(getString(R.string.work_year), bean.getWorkyear() + getString(R.string.year), true));
        }
        //个人简历
        if (!TextUtils.isEmpty(bean.getDescript())) {
            infolist.add(new PlannerHomeInfoBean(getString(R.string.individual_resume), "" + bean.getDescript(), true));
        }
        //最后一项不再标记有下一项
        for (int i = 0; i < infolist.size(); i++) {
            if (i == infolist.size() - 1) {
                infolist.get(i).setHavenext(false);
            }
        }
        phiadapter.setNewData(infolist);
    }

    /**
     * Builds the adapter on infolist, binds it to the RecyclerView, and sends row taps to
     * SetPlannerItemClick.
     */
    private void initInfoRecyclerview() {
        rv_pinfoasp = (RecyclerView) findViewById(R.id.rv_pinfoasp);
        rv_pinfoasp.setLayoutManager(new LinearLayoutManager(this));
        phiadapter = new PlannerHomeInfomationAdapter(infolist);
        phiadapter.bindToRecyclerView(rv_pinfoasp);
        phiadapter.setOnItemClickListener(new SetPlannerItemClick());

    }

    /**
     * Inflates the price dialog once. Submit rejects empty input and any value over 1000, then
     * starts the price request and closes the dialog without waiting for the answer. Cancel only
     * closes the dialog.
     */
    private void initSetPriceView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_setpanner_change_price, null);
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = et_price_edit.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    ToastUtils.showShort("请输入您的咨询价格");
                    return;
                }
                /** 判断输入金额是否超过1000 */
                float money = StringUtils.getFloatFromString(price);
                if (money > 1000) {
                    ToastUtils.showShort("咨询价格不能大于1000");
                    return;
                }
                // The request runs asynchronously, so the dialog closes at once and the outcome is
                // reported later by toast.
                httpSetPlannerPrice(price);
                if (setPriceDialog != null && setPriceDialog.isShowing()) {
                    setPriceDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setPriceDialog != null && setPriceDialog.isShowing()) {
                    setPriceDialog.dismiss();
                }
            }
        });
        et_price_edit = (EditText) view.findViewById(R.id.et_price);
        et_price_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most one decimal digit. A point in the first position clears the whole
                // field. For any other text, p is the index of the first point, or -1 when there
                // is none, in which case nothing changes.
                String price = s.toString();
                if (!TextUtils.isEmpty(price)) {
                    int p = price.indexOf(".");
                    if (p == 0) {//首位为点，直接清空
                        et_price_edit.setText("");
                    }
                    // For "12.34", p is 2 and 3 < 4 holds, so the text becomes substring(0, 4),
                    // which is "12.3". For "12.3", 3 < 3 fails and the text is kept.
                    if (p > 0 && (p + 1) < (price.length() - 1)) {
                        // setText inside the watcher fires onTextChanged again with the shortened
                        // text. That text fails the check, so the re-entry stops after one pass.
                        et_price_edit.setText(price.substring(0, (1 + p + 1)));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The dialog is centered on screen and sized to wrap the inflated view.
        setPriceDialog = CustomDialogUtil.getCustomWrapDialog(this, view, CustomDialogUtil.SHOW_POSITION.CENTER);
    }

    /**
     * Opens the dialog only if it exists and is not already on screen, so a double tap shows it
     * once.
     */
    private void showSetPriceDialog() {
        if (setPriceDialog != null && !setPriceDialog.isShowing()) {
            setPriceDialog.show();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        // One listener instance serves every row and button; SetPlannerClick tells them apart by
        // view id.
        SetPlannerClick myonclict = new SetPlannerClick();
        ll_booking_managerment.setOnClickListener(myonclict);
        ll_pmyanswer.setOnClickListener(myonclict);
        ll_mylistenerasp.setOnClickListener(myonclict);
        ll_my_dynamic.setOnClickListener(myonclict);
        ll_my_single.setOnClickListener(myonclict);
        ll_myassessmentasp.setOnClickListener(myonclict);
        tv_editbase.setOnClickListener(myonclict);
        tv_sharebase.setOnClickListener(myonclict);
        ll_baceback.setOnClickListener(myonclict);
        et_price_view.setOnClickListener(myonclict);
        sc_onoffline.setOnClickListener(myonclict);
        // Pull-to-refresh runs the same loading sequence as onResume, through Refresh.
        srl_aspr.setOnRefreshListener(new Refresh());
        // ===== 上方设置监听

    }

    /**
     * Matches the tapped row by its left label against the string resources makeInfo used. Labels
     * are needed because row positions shift whenever some fields are empty.
     */
    private class SetPlannerItemClick implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (infolist.get(position).getLefttext().equals(getString(R.string.graduate_institutions))) {
            } else if (infolist.get(position).getLefttext().equals(getString(R.string.major))) {
            } else if (infolist.get(position).getLefttext().equals(getString(R.string.work_add))) {
            } else if (infolist.get(position).getLefttext().equals(getString(R.string.work_year))) {
            } else if (infolist.get(position).getLefttext().equals(getString(R.string.individual_resume))) {
            }
        }
    }


    private class SetPlannerClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches on view id; any id not listed falls to default and does nothing.
            switch (v.getId()) {
                case R.id.ll_booking_managerment:
                    // 预约管理
                    BookingManagermentActivity.startActivity(SetPlannerActivity.this);
                    break;

                case R.id.ll_pmyanswer:
                    // 我的回答
                    Intent intent = new Intent(SetPlannerActivity.this, MyQuesAskActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_mylistenerasp:
                    //我的听众
                    MyListenerActivity.startActivity(SetPlannerActivity.this);
                    break;
                case R.id.ll_my_dynamic://我的动态
                    MyDynamicListActivity.startActivity(SetPlannerActivity.this);
                    break;
                case R.id.ll_my_single://我的勾选
                    gotoActivity(MySingleActivity.class);
                    break;
                case R.id.ll_myassessmentasp:
                    //我的测评
                    MyAssessmentActivity.startActivity(SetPlannerActivity.this);
                    break;
                case R.id.sc_onoffline:
                    // 切换是否在线
                    sc_onoffline.setClickable(false);
                    // Requests the opposite of the state currently shown, as held in basechecked.
                    OnOffHttp(!basechecked);
                    break;
                case R.id.tv_editbase:
                    // 我要编辑
                    gotoEditPlanner();
                    break;
                case R.id.tv_sharebase:
                    // 分享
                    getHttpShareInfo();
                    break;
                case R.id.ll_baceback:
                    // 返回上一页
                    finish();
                    break;
                case R.id.et_price_view:
                    /** 展示设置价格对话框,判断是否有权限修改 */
                    if (canSetPrice) {
                        showSetPriceDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Entry point for other screens. It needs only a Context because no extras are passed.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SetPlannerActivity.class);
        context.startActivity(intent);
    }

    private void gotoEditPlanner() {
        // Passes the last loaded profile, which is still null if no successful load has returned
        // data.
        PlannerEditActivity.startActivity(this, mPlannerBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share API so that share flows started from this
        // screen can deliver their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without a signed-in user this opens login instead. Otherwise it builds the planner share
     * payload for the user's id. When the share utility calls back, it opens the chat list with
     * type "2", the share bean and that id.
     */
    private void getHttpShareInfo() {
        User user = User.getCurrentUser(this);
        if (user == null) {
            gotoActivity(LoginActivity.class);
            return;
        }
        final String sid = User.getCurrentUser(this).getId();
        UmShareUtil.sharePlanner(this, sid, new UmShareUtil.ShareEVACallBack() {
            @Override
            public void callBack(UMShareBean shareBean) {
                IMChatListActivity.startActivity(SetPlannerActivity.this,
                        "2", shareBean, sid);
            }
        });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status query is skipped while isFrist is true, but the profile load always runs, and
        // the profile also sets the switch from its onlineStatus.
        if (!isFrist) {
            startonlinehttp();
        }
        getHomeInfo();
        // 第一次进入不查询在线状态
    }

    private void getHomeInfo() {
        // Stops the refresh spinner on either outcome of the token refresh; only a successful
        // refresh goes on to getHttpInfos.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // The spinner stops before the profile request starts, so it does not track that
                // request; the DialogCallback there supplies its own progress UI.
                srl_aspr.setRefreshing(false);
                getHttpInfos();
            }

            @Override
            public void onFailed() {
                srl_aspr.setRefreshing(false);
            }
        });
    }

    /**
     * Mirrors onResume so that returning to the screen and pull-to-refresh load identical data.
     */
    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            if (!isFrist) {
                startonlinehttp();
            }
            getHomeInfo();
        }
    }

    /**
     * 查询在线状态
     */

    private void startonlinehttp() {
        // Queries the planner's current status, sending the user's id as both the user and the
        // anchor field. With no signed-in user it returns quietly and leaves the switch unchanged.
        User user = User.getCurrentUser(this);
        if (user == null) {
            return;
        }
        // Each request carries a fresh timestamp and a random request id in its headers, with the
        // access token as Authorization.
        PostRequest request = OkHttpUtils.post("https://api.planner-service.example/vcAnchorStatus/queryStatus")//
                .headers("X-Version", "1.0")//
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))//
                .headers("X-ReqId", UUID.randomUUID().toString())//
                .headers("Authorization", user.getAccessToken())//
                .headers("Accept", "application/json;charset=UTF-8")//
                .params("userid", user.getId())
                .params("anchorid", user.getId());
        request.execute(new DialogCallback<BaseBean<PlannerOnOfflineBean>>(this) {
            @Override
            public void onSuccess(BaseBean<PlannerOnOfflineBean> bean, Call call, okhttp3.Response response) {
                if (bean.getData() != null) {
                    // Online ("1") and Busy ("2") both show the switch as on, and Offline ("0")
                    // shows it off. A code matching none of these, or missing data, leaves the
                    // switch as it was.
                    switch (bean.getData().getStatus()) {
                        case Online:
                            SetCheck(true);
                            break;
                        case Offline:
                            SetCheck(false);
                            break;
                        case Busy:
                            SetCheck(true);
                            break;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A response whose message is "4003" clears the stored user and opens login. Any
                // other server error shows its message as a toast, and no response at all shows
                // the network error string.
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
     * This is the only writer of basechecked, so the remembered state and the icon change together
     * and the next toggle always requests the opposite of what is shown.
     */
    private void SetCheck(Boolean checked) {
        basechecked = checked;
        if (checked) {
            sc_onoffline.setBackgroundResource(R.mipmap.icon_on);
        } else {
            sc_onoffline.setBackgroundResource(R.mipmap.icon_off);
        }
    }

    /**
     * 在线切换接口
     */

    private void OnOffHttp(final boolean isChecked) {
        // Sends the requested online state. With no signed-in user it first re-enables the switch,
        // because the click handler disabled it, and then opens login.
        User user = User.getCurrentUser(this);
        if (user == null) {
            sc_onoffline.setClickable(true);
            gotoActivity(LoginActivity.class);
            return;
        }
        // Turning the switch on sends Busy ("2"); turning it off sends Online ("1").
        final String status = isChecked ? Busy : Online;

        OkHttpUtils.post("https://api.planner-service.example/vcAnchorStatus/anchorOnline")//
                .headers("X-Version", "1.0")//
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))//
                .headers("X-ReqId", UUID.randomUUID().toString())//
                .headers("Authorization", user.getAccessToken())//
                .headers("Accept", "application/json;charset=UTF-8")//
                .params("userid", user.getId())
                .params("status", status)
                .execute(new DialogCallback<BaseBean<Object>>(this) {
                    @Override
                    public void onSuccess(BaseBean bean, Call call, okhttp3.Response response) {
                        // On success the switch takes the requested state and is unlocked for the
                        // next tap.
                        SetCheck(isChecked);
                        sc_onoffline.setClickable(true);
                        // 保存在SharedPreferences
                        SharedPreferences sp = context.getSharedPreferences("eva_planner", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("planner_state", StringUtils.getIntFromString(status));
                        editor.apply();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // basechecked was not changed by the tap, so redrawing from it restores
                        // the state shown before the tap; the switch is then unlocked.
                        SetCheck(basechecked);
                        sc_onoffline.setClickable(true);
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
     * 修改价格
     *
     * @param price
     */
    private void httpSetPlannerPrice(final String price) {
        // Posts the new price after a token refresh. If the refresh fails, nothing is sent and no
        // message appears. On success, the price row is replaced by the price echoed in the
        // response.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                OkHttpUtils.post("https://api.planner-service.example/anchor/update/price")//
                        .headers("X-Version", "1.0")//
                        .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))//
                        .headers("X-ReqId", UUID.randomUUID().toString())//
                        .headers("Authorization", user.getAccessToken())//
                        .headers("Accept", "application/json;charset=UTF-8")//
                        .params("userid", user.getId())
                        .params("price", price)
                        .execute(new JsonCallback<BaseBean<EditPlannerPriceBean>>() {
                            @Override
                            public void onSuccess(BaseBean<EditPlannerPriceBean> bean, Call call, okhttp3.Response response) {
                                ToastUtils.showShort("修改成功");
                                // Displays the server's returned price rather than the typed text,
                                // so the row matches the server's response.
                                et_planner_price.setText("" + bean.getData().getPrice());
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // A failure toast with the exception message comes first. The
                                // shared handling below then follows: "4003" leads to login, other
                                // errors show their message, and a missing response shows the
                                // network error.
                                ToastUtils.showShort("修改失败" + e.getMessage());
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
            public void onFailed() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent over the header image, with alpha 20 and no view to
        // offset.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 20, null);
    }


    /**
     * Sets up the collapsing header. The toolbar becomes the action bar, and both the collapsed
     * and expanded titles are centered.
     */
    private void initnewbar() {
        AppBarLayout abl_aspr = (AppBarLayout) findViewById(R.id.abl_aspr);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_aspr);
        setSupportActionBar(toolbar);
        fl_aspr = (FrameLayout) findViewById(R.id.fl_aspr);
        ctl_aspr = (CollapsingToolbarLayout) findViewById(R.id.ctl_aspr);
        ctl_aspr.setCollapsedTitleGravity(Gravity.CENTER);
        ctl_aspr.setExpandedTitleGravity(Gravity.CENTER);
        abl_aspr.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 at full expansion and grows more negative as the bar
                // collapses. Pull-to-refresh is therefore enabled only when the header is fully
                // open, so a downward drag mid-collapse expands the bar instead of refreshing.
                if (verticalOffset >= 0) {
                    srl_aspr.setEnabled(true);
                } else {
                    srl_aspr.setEnabled(false);
                }
                // The title appears once the bar has scrolled by at least a third of fl_aspr's
                // height. With a 600 px header the threshold is -200: an offset of -200 shows the
                // title, and -199 clears it.
                if (verticalOffset <= -fl_aspr.getHeight() / 3) {
                    ctl_aspr.setTitle(getString(R.string.managermentplanner));
                    ctl_aspr.setExpandedTitleMarginTop(25);
                } else {
                    ctl_aspr.setTitle("");
                }
            }
        });
    }

    /**
     * Loads each banner page's model into its ImageView with Glide. The loading image is shown
     * while loading and also on error, and center-crop fills the page.
     */
    private class BannerAdapter implements BGABanner.Adapter {
        @Override
        public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
            Glide.with(itemView.getContext())
                    .load(model)
                    .placeholder(R.mipmap.img_loading) //加载中图片的ID
                    .error(R.mipmap.img_loading)       //加载失败图片的ID
                    .dontAnimate()                     //直接加载结果,防止图片闪动
                    .centerCrop()
                    .into((ImageView) itemView);
        }
    }

    /**
     * Receives banner taps and does nothing with them.
     */
    private class BannerDelegate implements BGABanner.Delegate {

        @Override
        public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {

        }
    }

    /**
     * Chooses the header view: more than one image uses the swiping banner, and exactly one uses
     * the plain ImageView. A null or empty list returns early and leaves whichever view was
     * showing.
     */
    private void initBanner(List<PlannerManagerBean.ImageListBean> mData) {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        try {
            List<String> mSrcList = new ArrayList<String>();
            List<String> mIdList = new ArrayList<String>();
            // URLs and ids are collected in parallel lists, so index i of each list belongs to the
            // same image when both are passed to the banner.
            for (int i = 0; i < mData.size(); i++) {
                PlannerManagerBean.ImageListBean bean = mData.get(i);
                mSrcList.add(bean.getImageUrl());
                mIdList.add(bean.getImageId());
            }
            if (mSrcList.size() > 1) {
                // The visibility checks only skip redundant calls. The end state is always banner
                // visible and single image gone.
                if (iv_bigpphotoup.getVisibility() != View.GONE) {
                    iv_bigpphotoup.setVisibility(View.GONE);
                }
                if (iv_bigpphoto.getVisibility() != View.VISIBLE) {
                    iv_bigpphoto.setVisibility(View.VISIBLE);
                }
                iv_bigpphoto.setAdapter(new BannerAdapter());
                iv_bigpphoto.setDelegate(new BannerDelegate());
                iv_bigpphoto.setData(mSrcList, mIdList);
            } else {
                // With one image the banner is hidden and the URL goes to the single ImageView
                // through ImageLoader.
                if (iv_bigpphotoup.getVisibility() != View.VISIBLE) {
                    iv_bigpphotoup.setVisibility(View.VISIBLE);
                }
                if (iv_bigpphoto.getVisibility() != View.GONE) {
                    iv_bigpphoto.setVisibility(View.GONE);
                }
                if (mSrcList.size() == 1) {
                    ImageLoader.load(this, mSrcList.get(0), iv_bigpphotoup);
                } else {
                    iv_bigpphotoup.setImageResource(R.mipmap.img_loading);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs inside getHomeInfo's successful token refresh and refreshes again before posting for
     * the profile, using the user that refresh returns. A failed refresh here ends silently.
     */
    private void getHttpInfos() {
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                /**==================获取我的信息===================*/
                OkHttpUtils.post("https://api.planner-service.example/anchor/getMyInfomation")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("userid", user.getId())
                        .execute(new DialogCallback<BaseBean<PlannerManagerBean>>(SetPlannerActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<PlannerManagerBean> bean, Call call, okhttp3.Response response) {
                                mPlannerBean = bean.getData();
                                // If data is null, the page keeps its earlier content. Errors from
                                // this request are shown as a message.
                                if (mPlannerBean != null) {
                                    setNewMain(mPlannerBean);
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Utils.errorCallBack(context, response, e);
                            }
                        });
            }

            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * Fills the page from one profile. Info rows, honors and certificates are rebuilt from
     * scratch, while the text fields, tag labels and switch are overwritten in place.
     */
    private void setNewMain(PlannerManagerBean mydata) {
        // 价格的状态：false 价格正常，true为冻结状态
        canSetPrice = !mydata.isPriceStatus();
        initBanner(mydata.getImageList());
        List<PlannerManagerBean.TabListBean> tablist = mydata.getTabList();

        phcompanyasp.setText(mydata.getPosition());
        tv_phnameasp.setText("" + mydata.getAnchorName());
        String mark = mydata.getMark();
        // A null or empty mark is shown as "--" instead of a blank.
        if (TextUtils.isEmpty(mark)) {
            mark = "--";
        }
        tv_phpriceasp.setText(mark);
        // 赋值价格
        et_planner_price.setText("" + mydata.getPrice());
        // Tags fill the three labels by index, and any tags after the third are ignored. A label
        // is made visible only when a tag exists at its index.
        if (tablist != null && tablist.size() > 0) {
            for (int i = 0; i < tablist.size(); i++) {
                switch (i) {
                    case 0:
                        overlaycard_adapter_labeloneasp.setVisibility(View.VISIBLE);
                        overlaycard_adapter_labeloneasp.setText(tablist.get(i).getTagName());
                        break;
                    case 1:
                        overlaycard_adapter_labeltwoasp.setVisibility(View.VISIBLE);
                        overlaycard_adapter_labeltwoasp.setText(tablist.get(i).getTagName());
                        break;
                    case 2:
                        overlaycard_adapter_labelthreeasp.setVisibility(View.VISIBLE);
                        overlaycard_adapter_labelthreeasp.setText(tablist.get(i).getTagName());
                        break;
                    default:
                        break;
                }
            }
        }
        // Each value is joined to an empty string, so it is set as text whatever type its getter
        // returns.
        tv_advisorytimeasp.setText("" + mydata.getNomber());
        tv_eva_advisoryminasp.setText("" + mydata.getAdvisorTime());
        tv_attention_numasp.setText("" + mydata.getFansCount());// 关注数
        makeInfo(mydata);
        initHonorary(mydata);
        initCertificate(mydata);
        // onlineStatus "1" draws the switch off; any other value, including null, draws it on. The
        // status query and this profile load both write the switch through SetCheck, so when both
        // run, the later answer wins.
        if ("1".equals(mydata.getOnlineStatus())) {
            SetCheck(false);
        } else {
            SetCheck(true);
        }
    }

    /**
     * Rebuilds the certificate chips, custom names first and then system names, each inflated from
     * the same chip layout. removeAllViews runs first so that repeated refreshes do not pile up
     * chips. The whole section hides when both lists are null or empty.
     */
    private void initCertificate(PlannerManagerBean mydata) {
        wll_certificateaspr = (WarpLinearLayout) findViewById(R.id.wll_certificateaspr);
        wll_certificateaspr.removeAllViews();
        List<String> customCertName = mydata.getCustomCertName();
        if (customCertName != null) {
            for (int i = 0; i < customCertName.size(); i++) {
                TextView textview = (TextView) LayoutInflater.from(this).inflate(
                        R.layout.plannerhomeatcivity_tabnew, null);
                textview.setText(customCertName.get(i));
                wll_certificateaspr.addView(textview);
            }
        }
        List<PlannerManagerBean.SysCertNameBean> sysCertName = mydata.getSysCertName();
        if (sysCertName != null) {
            for (int i = 0; i < sysCertName.size(); i++) {
                TextView textview = (TextView) LayoutInflater.from(this).inflate(
                        R.layout.plannerhomeatcivity_tabnew, null);
                textview.setText(sysCertName.get(i).getName());
                wll_certificateaspr.addView(textview);
            }
        }
        if ((customCertName != null && customCertName.size() > 0) || (sysCertName != null && sysCertName.size() > 0)) {
            ll_certificateasp.setVisibility(View.VISIBLE);
        } else {
            ll_certificateasp.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as initCertificate, applied to honors, with a different chip layout. The
     * section is shown only when at least one custom or system honor exists.
     */
    private void initHonorary(PlannerManagerBean mydata) {
        fluid_layoutaspr = (WarpLinearLayout) findViewById(R.id.fluid_layoutaspr);
        fluid_layoutaspr.removeAllViews();
        List<String> customHonorName = mydata.getCustomHonorName();
        if (customHonorName != null) {
            for (int i = 0; i < customHonorName.size(); i++) {
                TextView textview = (TextView) LayoutInflater.from(this).inflate(
                        R.layout.plannerhomeatcivity_tab, null);
                textview.setText(customHonorName.get(i));
                fluid_layoutaspr.addView(textview);
            }
        }
        List<PlannerManagerBean.SysHonorNameBean> sysHonorName = mydata.getSysHonorName();
        if (sysHonorName != null) {
            for (int i = 0; i < sysHonorName.size(); i++) {
                TextView textview = (TextView) LayoutInflater.from(this).inflate(
                        R.layout.plannerhomeatcivity_tab, null);
                textview.setText(sysHonorName.get(i).getName());
                fluid_layoutaspr.addView(textview);
            }
        }
        if ((customHonorName != null && customHonorName.size() > 0) || (sysHonorName != null && sysHonorName.size() > 0)) {
            ll_honoraryasp.setVisibility(View.VISIBLE);
        } else {
            ll_honoraryasp.setVisibility(View.GONE);
        }
    }

}
