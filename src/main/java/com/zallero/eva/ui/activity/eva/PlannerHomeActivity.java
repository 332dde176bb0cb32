/*
 * Shows one planner's public profile for the planner id passed in the launching intent. A POST
 * request returns a PlannerShowBean, and setPlannerInfo spreads it over the header, tag labels,
 * detail list, image banner, call button, follow icon and the certificate and honor rows. onResume
 * and pull-to-refresh both reload the profile and fetch the gold price; the price values and
 * profile fields are cached in fields and later copied into a ConsultBean when a call starts. The
 * follow flag in status is shared by the follow toggle, checkStatus and that consult bean. The
 * share, follow, call, ask, booking, message and dynamics buttons first require a logged-in user.
 */
package com.zallero.eva.ui.activity.eva;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ab.base.bean.BaseBean;
import com.ab.base.common.util.NetUtil;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.ab.base.view.WarpLinearLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.zallero.eva.R;
import com.zallero.eva.bean.ConsultBean;
import com.zallero.eva.bean.ConsultInfoSaveBean;
import com.zallero.eva.bean.GoldBean;
import com.zallero.eva.bean.PlannerHomeInfoBean;
import com.zallero.eva.bean.PlannerShowBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.consult.ConsultStartCallBack;
import com.zallero.eva.ui.activity.consult.GoldPriceCallBack;
import com.zallero.eva.ui.activity.consult.IMConsultManager;
import com.zallero.eva.ui.activity.consult.RongCloudConsultManager;
import com.zallero.eva.ui.activity.dynamic.PlannerDynamicListActivity;
import com.zallero.eva.ui.activity.dynamic.util.UmShareUtil;
import com.zallero.eva.ui.activity.planner.IMChatListActivity;
import com.zallero.eva.ui.activity.qa.MyAskActivity;
import com.zallero.eva.ui.activity.square.AskQuestionActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.PlannerHomeInfomationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PlannerHomeActivity extends BaseActivity {
    private SwipeRefreshLayout srl_aphe;
    private LinearLayout noNetTip, errorTip, noTip;
    private TextView requestText;
    private LinearLayout ll_baceback;
    private TextView tv_tomoreanswer, tv_tomoreevaluate;
    private TextView tv_attentionbase;
    private TextView tv_sharebase;
    private LinearLayout ll_callhim;
    private LinearLayout ll_askhim;
    private LinearLayout ll_appointment, ll_callaph, ll_imbtn, ll_certificate, ll_honorary;
    private TextView tv_callbtn;
    private BGABanner iv_bigpphoto;
    private ImageView iv_bigpphotoup;
    private TextView tv_phname, phcompany;
    private TextView tv_phprice, overlaycard_adapter_labelone, overlaycard_adapter_labeltwo, overlaycard_adapter_labelthree, tv_advisorytime
            , tv_eva_advisorymin, tv_attention_num;
    private TextView tv_panswer, tv_dynamicaphe, tv_answernum, tv_dynamicnumaphe, tv_pcallprice;
    private TextView tv_uevaluationaphe, tv_uevaluationnumaphe;
    private LinearLayout ll_answeraph, ll_dynamicmoreaph, ll_uevaluationaphe;
    /**
     * 滑动来的变更标题
     */
    private FrameLayout fl_aph;
    private CollapsingToolbarLayout ctl_aph;
    private RecyclerView rv_pinfoaph;
    private PlannerHomeInfomationAdapter phiadapter;
    private WarpLinearLayout fluid_layout, wll_certificateaph;
    String token;
    /**
     * Used both as the intent extra key that carries the planner id and as the request parameter
     * name for that id in getPlannerFromHttp.
     */
    private static final String ANCHORID = "anchorid";
    /**
     * Replaced in getInfo by the intent extra, which is null when the launcher did not supply one;
     * every request and every screen opened from here takes its planner id from this field.
     */
    private String anchorid = "";
    public static final String NICKNAME = "nickName";
    public static final String HEADURL = "headUrl";
    /**
     * USERID is the only key of this group read in this class: it names the viewer's id in the
     * profile request and the extra handed to MyAskActivity.
     */
    public static final String USERID = "userid";
    public static final String LOOKERCOUNT = "lookerCount";
    public static final String THUMSNUM = "thumsNum";
    public static final String CREATESTRING = "createString";
    public static final String QUESTIONCONTENT = "questionContent";
    public static final String THUMSSTATUS = "thumsStatus";
    public static final String QUESTIONPRICE = "questionPrice";
    public static final String LOOKPRICE = "lookPrice";
    public static final String QUESTIONID = "questionId";
    public static final String MARKID = "markId";
    public static final String PRICE = "PRICE";
    public static final String CONTENT = "content";
    /**
     * Overwritten from the server on each profile load and flipped by follow; checkStatus only
     * reacts to "1" and "2", so any other value leaves the icon as it was.
     */
    private String status = "2";  // 1:关注状态 2.未关注状态
    /**
     * Profile values cached from the last successful load; they stay empty until the first
     * response and are copied into the ConsultBean built in startConnection.
     */
    private String anchorname = "";
    private String anchorprice = "";
    /**
     * Filled by getGoldPrice; a call started before that answer arrives carries empty strings
     * here.
     */
    private String goldPrice = "";
    private String usDall = "";
    private String attentionCount = "";
    private String anchorPic = "";
    private List<Map<String, String>> smallanswerlist = new ArrayList<>();
    private List<Map<String, String>> smalluserlist = new ArrayList<>();
    /**
     * The adapter is built around this same list object, so makeInfo refills it in place rather
     * than replacing it.
     */
    private List<PlannerHomeInfoBean> infolist = new ArrayList<>();
    /**
     * Comma-joined head url, name, company and position, e.g. "h.jpg,Name,Company,Title", handed
     * to the booking screen.
     */
    private String plannerInfo = "";


    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_planner_home);
    }

    @Override
    public void initView() {
        initnewbar();
        ll_baceback = (LinearLayout) findViewById(R.id.ll_baceback);
        tv_attentionbase = (TextView) findViewById(R.id.tv_attentionbase);
        tv_attentionbase.setVisibility(View.VISIBLE);
        tv_sharebase = (TextView) findViewById(R.id.tv_sharebase);
        tv_sharebase.setVisibility(View.VISIBLE);
        tv_tomoreanswer = (TextView) findViewById(R.id.tv_tomoreanswer);
        tv_tomoreevaluate = (TextView) findViewById(R.id.tv_tomoreevaluate);
        ll_callhim = (LinearLayout) findViewById(R.id.ll_callhim);
        ll_askhim = (LinearLayout) findViewById(R.id.ll_askhim);
        ll_appointment = (LinearLayout) findViewById(R.id.ll_appointment);
        iv_bigpphoto = (BGABanner) findViewById(R.id.iv_bigpphoto);
        iv_bigpphotoup = (ImageView) findViewById(R.id.iv_bigpphotoup);
        tv_phname = (TextView) findViewById(R.id.tv_phname);
        phcompany = (TextView) findViewById(R.id.phcompany);
        tv_phprice = (TextView) findViewById(R.id.tv_phprice);
        overlaycard_adapter_labelone = (TextView) findViewById(R.id.overlaycard_adapter_labelone);
        overlaycard_adapter_labeltwo = (TextView) findViewById(R.id.overlaycard_adapter_labeltwo);
        overlaycard_adapter_labelthree = (TextView) findViewById(R.id.overlaycard_adapter_labelthree);
        tv_advisorytime = (TextView) findViewById(R.id.tv_advisorytime);
        tv_eva_advisorymin = (TextView) findViewById(R.id.tv_eva_advisorymin);
        tv_attention_num = (TextView) findViewById(R.id.tv_attention_num);
        tv_panswer = (TextView) findViewById(R.id.tv_panswer);
        tv_dynamicaphe = (TextView) findViewById(R.id.tv_dynamicaphe);
        tv_answernum = (TextView) findViewById(R.id.tv_answernum);
        tv_dynamicnumaphe = (TextView) findViewById(R.id.tv_dynamicnumaphe);
        tv_pcallprice = (TextView) findViewById(R.id.tv_pcallprice);
        tv_uevaluationnumaphe = (TextView) findViewById(R.id.tv_uevaluationnumaphe);
        srl_aphe = (SwipeRefreshLayout) findViewById(R.id.srl_aphe);
        noNetTip = (LinearLayout) findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) findViewById(R.id.errorTip);
        noTip = (LinearLayout) findViewById(R.id.noTip);
        requestText = (TextView) findViewById(R.id.requestText);
        tv_callbtn = (TextView) findViewById(R.id.tv_callbtn);
        ll_imbtn = (LinearLayout) findViewById(R.id.ll_imbtn);
        tv_uevaluationaphe = (TextView) findViewById(R.id.tv_uevaluationaphe);
        ll_answeraph = (LinearLayout) findViewById(R.id.ll_answeraph);
        ll_dynamicmoreaph = (LinearLayout) findViewById(R.id.ll_dynamicmoreaph);
        ll_uevaluationaphe = (LinearLayout) findViewById(R.id.ll_uevaluationaphe);
        //初始化数据
        getInfo();
        initInfoRecyclerview();
        initHonorary();
        initCertificate();
        // These two containers are only touched in setCertAndHonorary, which runs after a profile
        // response, so binding them after the helpers above is enough.
        ll_honorary = (LinearLayout) findViewById(R.id.ll_honorary);
        ll_certificate = (LinearLayout) findViewById(R.id.ll_certificate);
    }

    private void initCertificate() {
        wll_certificateaph = findViewById(R.id.wll_certificateaph);
    }

    private void initHonorary() {
        fluid_layout = findViewById(R.id.fluid_layout);
    }

    /**
     * Rebuilds both tag areas from one profile. Custom names are added before system names,
     * certificates use the plannerhomeatcivity_tabnew layout and honors the
     * plannerhomeatcivity_tab layout, and each section is shown only when at least one of its two
     * lists has entries. A null profile returns early and leaves the previous tags in place.
     */
    private void setCertAndHonorary(PlannerShowBean data) {
        if (data == null) {
            return;
        }
        // Cleared first because this runs on every reload; without it each refresh would append a
        // second copy of every tag.
        fluid_layout.removeAllViews();
        wll_certificateaph.removeAllViews();
        List<String> customCertName = data.getCustomCertName();
        if (customCertName != null) {
            for (int i = 0; i < customCertName.size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(PlannerHomeActivity.this).inflate(R.layout.plannerhomeatcivity_tabnew, null);
                textView.setText(customCertName.get(i));
                wll_certificateaph.addView(textView);
            }
        }

        // System entries are objects, so their display text comes from getName, unlike the plain
        // strings of the custom list.
        List<PlannerShowBean.SysCertNameBean> sysCertName = data.getSysCertName();
        if (sysCertName != null)
            for (int i = 0; i < sysCertName.size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(PlannerHomeActivity.this).inflate(R.layout.plannerhomeatcivity_tabnew, null);
                textView.setText(sysCertName.get(i).getName());
                wll_certificateaph.addView(textView);
            }
        // Example: custom list null and system list with two entries gives two chips and a visible
        // certificate section; both lists null or empty hides it.
        if ((customCertName != null && customCertName.size() > 0) || (sysCertName != null && sysCertName.size() > 0)) {
            ll_certificate.setVisibility(View.VISIBLE);
        } else {
            ll_certificate.setVisibility(View.GONE);
        }

        List<String> customHonorName = data.getCustomHonorName();
        if (customHonorName != null) {
            for (int i = 0; i < customHonorName.size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(PlannerHomeActivity.this).inflate(R.layout.plannerhomeatcivity_tab, null);
                textView.setText(customHonorName.get(i));
                fluid_layout.addView(textView);
            }
        }

        List<PlannerShowBean.SysHonorNameBean> sysHonorName = data.getSysHonorName();
        if (sysHonorName != null)
            for (int i = 0; i < sysHonorName.size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(PlannerHomeActivity.this).inflate(R.layout.plannerhomeatcivity_tab, null);
                textView.setText(sysHonorName.get(i).getName());
                fluid_layout.addView(textView);
            }
        // Same rule as the certificate section: visible when either honor list is non-empty,
        // hidden otherwise.
        if ((customHonorName != null && customHonorName.size() > 0) || (sysHonorName != null && sysHonorName.size() > 0)) {
            ll_honorary.setVisibility(View.VISIBLE);
        } else {
            ll_honorary.setVisibility(View.GONE);
        }
    }

    /**
     * 适配详细信息
     */
    private void makeInfo(PlannerShowBean datasBean) {
        // Builds one row per non-empty field in the fixed order school, major, address, work year,
        // description; an empty or null field adds no row. Work year gets the year unit appended.
        infolist.clear();
        if (!TextUtils.isEmpty(datasBean.getSchool()))
            infolist.add(new PlannerHomeInfoBean(getString(R.string.graduate_institutions), datasBean.getSchool() + "", true));
        if (!TextUtils.isEmpty(datasBean.getMajor()))
            infolist.add(new PlannerHomeInfoBean(getString(R.string.major), datasBean.getMajor() + "", true));
        if (!TextUtils.isEmpty(datasBean.getAddress()))
            infolist.add(new PlannerHomeInfoBean(getString(R.string.work_add), datasBean.getAddress() + "", true));
        if (!TextUtils.isEmpty(datasBean.getWorkYear()))
            infolist.add(new PlannerHomeInfoBean(getString(R.string.work_year), datasBean.getWorkYear() + getString(R.string.year), true));
        if (!TextUtils.isEmpty(datasBean.getDescript()))
            infolist.add(new PlannerHomeInfoBean(getString(R.string.individual_resume), datasBean.getDescript() + "", true));
        // Rows are created with havenext true, and only the last one is switched off. Example:
        // school and address present give two rows, and only the address row has havenext false;
        // an empty list skips the loop.
        for (int i = 0; i < infolist.size(); i++) {
            if (i == infolist.size() - 1) {
                infolist.get(i).setHavenext(false);
            }
        }
        // Hands the same refilled list to the adapter so it redraws with the new rows.
        phiadapter.setNewData(infolist);
    }

    /**
     * 配置详细信息的适配器
     */
    private void initInfoRecyclerview() {
        // The adapter starts on the still-empty infolist and is filled later by makeInfo.
        rv_pinfoaph = (RecyclerView) findViewById(R.id.rv_pinfoaph);
        rv_pinfoaph.setLayoutManager(new LinearLayoutManager(this));
        phiadapter = new PlannerHomeInfomationAdapter(infolist);
        phiadapter.bindToRecyclerView(rv_pinfoaph);
        phiadapter.setOnItemClickListener(new PlannerHomeItemClick());
    }

    /**
     * Sets the toolbar as the action bar and ties two behaviours to the app bar offset:
     * pull-to-refresh and the collapsed title.
     */
    private void initnewbar() {
        AppBarLayout abl_aph = (AppBarLayout) findViewById(R.id.abl_aph);
        Toolbar tb_aph = (Toolbar) findViewById(R.id.tb_aph);
        setSupportActionBar(tb_aph);
        fl_aph = (FrameLayout) findViewById(R.id.fl_aph);
        ctl_aph = (CollapsingToolbarLayout) findViewById(R.id.ctl_aph);
        ctl_aph.setCollapsedTitleGravity(Gravity.CENTER);
        ctl_aph.setExpandedTitleGravity(Gravity.CENTER);
        abl_aph.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 only when the app bar is fully expanded, so refresh is allowed
                // only there; while collapsed, a downward drag moves the bar back out instead of
                // starting a reload.
                if (verticalOffset >= 0) {
                    srl_aphe.setEnabled(true);
                } else {
                    srl_aphe.setEnabled(false);
                }
                // The title appears once the bar has scrolled past a third of fl_aph's height,
                // using integer division. Example: height 600 gives a threshold of -200, so offset
                // -250 shows the title and -150 clears it.
                if (verticalOffset <= -(fl_aph.getHeight() / 3)) {
                    ctl_aph.setTitle(getString(R.string.planner_info));
                    ctl_aph.setExpandedTitleMarginTop(25);
                } else {
                    ctl_aph.setTitle("");
                }
            }
        });
    }

    @Override
    public void setListener() {
        // One listener instance serves every button and dispatches on the view id in
        // PlannerHomeClick.
        PlannerHomeClick plannerHomeClick = new PlannerHomeClick();
        ll_baceback.setOnClickListener(plannerHomeClick);
        tv_attentionbase.setOnClickListener(plannerHomeClick);
        tv_sharebase.setOnClickListener(plannerHomeClick);
        ll_answeraph.setOnClickListener(plannerHomeClick);
        ll_dynamicmoreaph.setOnClickListener(plannerHomeClick);
        ll_uevaluationaphe.setOnClickListener(plannerHomeClick);
        ll_callhim.setOnClickListener(plannerHomeClick);
        ll_askhim.setOnClickListener(plannerHomeClick);
        ll_appointment.setOnClickListener(plannerHomeClick);
        srl_aphe.setOnRefreshListener(new Refresh());
        noNetTip.setOnClickListener(plannerHomeClick);
        errorTip.setOnClickListener(plannerHomeClick);
        requestText.setOnClickListener(plannerHomeClick);
        ll_imbtn.setOnClickListener(plannerHomeClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }


    @Override
    public void onEventComing(EventCenter eventCenter) {

    }


    /**
     * Runs the same two loads as onResume: the profile, with spinner handling, and the gold price.
     */
    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            refreshPlannerInfo();
            getGoldPrice();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share library so a share flow started from getHttpShareInfo can
        // finish its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void getHttpShareInfo() {
        // The share callback opens the chat list with mode "2", the built share bean and the
        // planner id.
        UmShareUtil.sharePlanner(this, anchorid, new UmShareUtil.ShareEVACallBack() {
            @Override
            public void callBack(UMShareBean bean) {
                IMChatListActivity.startActivity(PlannerHomeActivity.this, "2", bean, anchorid);
            }
        });
    }

    /**
     * 刷新规划师信息
     */
    private void refreshPlannerInfo() {
        // Mode 1 makes the success path clear the small lists and stop the refresh spinner.
        getPlannerFromHttp(1);
    }

    /**
     * Planner主页面的的点击事件
     */
    private class PlannerHomeClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_baceback:
                    finish();
                    break;
                case R.id.tv_sharebase:
                    // Utils.UserLogin returning false ends the click here, so nothing below runs
                    // for a logged-out user.
                    if (!Utils.UserLogin(PlannerHomeActivity.this))
                        return;
                    getHttpShareInfo();
                    break;
                case R.id.tv_attentionbase:
                    if (!Utils.UserLogin(PlannerHomeActivity.this))
                        return;
                    // Disabled to block repeat taps while the token refresh and follow request
                    // run; every exit path (token failure, follow success, follow error) turns it
                    // back on.
                    tv_attentionbase.setClickable(false);
                    TokenManager.refreshToken(context, new TokenCallback() {
                        @Override
                        public void onSuccess(User user) {
                            follow(user);
                        }

                        @Override
                        public void onFailed() {
                            tv_attentionbase.setClickable(true);
                        }
                    });
                    break;
                case R.id.ll_callhim:
                    if (!Utils.UserLogin(PlannerHomeActivity.this))
                        return;
                    // RxPermissions emits a single combined result, so the call starts only when
                    // both camera and microphone are granted; a denial does nothing.
                    new RxPermissions(PlannerHomeActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                        if (granted) {
                            startConnection();
                        }
                    });
                    break;
                case R.id.ll_askhim:
                    if (!Utils.UserLogin(PlannerHomeActivity.this))
                        return;
                    startActivity(new Intent(PlannerHomeActivity.this.context, AskQuestionActivity.class)
                            .putExtra("PLANNERID", anchorid)
                            .putExtra("PLANNERNAME", anchorname));
                    break;
                case R.id.ll_appointment:
                    if (!Utils.UserLogin(PlannerHomeActivity.this))
                        return;
                    // The booking screen receives a "PLANNERHOME" marker, the planner id, an empty
                    // string and the comma-joined plannerInfo.
                    ReservationConsultationPlannerlActivity.startActivity(PlannerHomeActivity.this, "PLANNERHOME", anchorid, "", plannerInfo);
                    break;
                case R.id.ll_imbtn:
                    if (!Utils.UserLogin(PlannerHomeActivity.this))
                        return;
                    IMConsultManager.startPrivateMessage(context, anchorid, anchorname);
                    break;
                case R.id.ll_dynamicmoreaph:
                    if (!Utils.UserLogin(PlannerHomeActivity.this))
                        return;
                    // The dynamics list title is the planner's name followed by the dynamics
                    // label.
                    PlannerDynamicListActivity.startActivity(PlannerHomeActivity.this, anchorname + getString(R.string.planner_dynamic), anchorid);
                    break;
                // This case and the evaluation case open without the login check used by the other
                // buttons.
                case R.id.ll_answeraph:
                    startActivity(new Intent(PlannerHomeActivity.this, MyAskActivity.class).putExtra(USERID, anchorid));
                    break;
                case R.id.ll_uevaluationaphe:
                    UserEvaluateActivity.startActivity(PlannerHomeActivity.this, anchorid);
                    break;
                // Retry text reloads only the profile, not the gold price.
                case R.id.requestText:
                    refreshPlannerInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static launcher; the id is stored under ANCHORID, where getInfo reads it back.
     */
    public static void startActivity(Context context, String anchorid) {
        context.startActivity(new Intent(context, PlannerHomeActivity.class).putExtra(ANCHORID, anchorid));
    }


    /**
     * 详细信息的点击时间监听
     */
    private class PlannerHomeItemClick implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        }
    }

    /**
     * 获取网络信息
     */
    private void getPlannerFromHttp(int reloadCache) {
        // Sends the viewer's id, or an empty string when nobody is logged in, together with the
        // planner id.
        User user = User.getCurrentUser(this);
        PostRequest request = OkHttpUtils.post("https://api.planner.example/anchor/anchorInfo")
                .headers("Accept", "application/json;charset=UTF-8")
                .params(USERID, null == user ? "" : user.getId())
                .params(ANCHORID, anchorid);
        request.execute(new DialogCallback<BaseBean<PlannerShowBean>>(this) {
            @Override
            public void onSuccess(BaseBean<PlannerShowBean> plannerShowBeanBaseBean, Call call, Response response) {
                // Only mode 1 (refresh) clears the answer and user lists and stops the spinner;
                // any other mode goes straight to filling the views.
                switch (reloadCache) {
                    case 1:
                        smallanswerlist.clear();
                        smalluserlist.clear();
                        srl_aphe.setRefreshing(false);
                        break;
                    default:
                        break;
                }

                // getData may be null; setPlannerInfo then changes nothing.
                setPlannerInfo(plannerShowBeanBaseBean.getData());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The spinner is stopped in every case. When there is a response, the exception
                // message holds the server code: "4003" clears the stored user and opens login,
                // and any other message is shown as a toast.
                srl_aphe.setRefreshing(false);
                if (response != null) {
                    String message = e.getMessage();
                    if ("4003".equals(message)) {
                        User.clearUser(context);
                        gotoActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showShort(message);
                    }
                }
            }
        });
    }

    /**
     * 设置响应的信息到对应的控件
     *
     * @param datasBean
     */
    private void setPlannerInfo(PlannerShowBean datasBean) {
        // A null profile leaves every view and cached field as it was.
        if (datasBean != null) {
            anchorname = datasBean.getAnchorName();
            anchorprice = datasBean.getPrice();
            attentionCount = datasBean.getFansCount();
            String price;
            // Concatenation turns a null part into the text "null" inside plannerInfo.
            plannerInfo = datasBean.getHeadurl() + "," + datasBean.getAnchorName() + "," + datasBean.getCompany() + "," + datasBean.getPosition();
            tv_phname.setText(datasBean.getAnchorName());
            phcompany.setText(datasBean.getPosition());
            // The mark field fills the price text view, shown as "--" when it is empty or null.
            if (TextUtils.isEmpty(datasBean.getMark()))
                price = "--";
            else
                price = datasBean.getMark();
            tv_phprice.setText(price);
            makemark(datasBean);
            tv_advisorytime.setText(datasBean.getNomber());
            tv_eva_advisorymin.setText(datasBean.getAdvisorTime());
            tv_attention_num.setText(datasBean.getFansCount());
            //填充详细信息
            makeInfo(datasBean);
            // Sex "2" selects the female pronoun and any other value the male one; the pronoun
            // prefixes the answers, dynamics and evaluations section titles.
            String pronoun = "他";
            if (("2").equals(datasBean.getSex()))
                pronoun = "她";
            tv_panswer.setText(pronoun + getString(R.string.planner_answertitle));
            // Count lines are plain concatenations: total label, number, unit, then the item word.
            tv_answernum.setText(getString(R.string.planner_all) + datasBean.getAnswerCount() + getString(R.string.planner_allunit) + getString(R.string.answer));
            tv_dynamicaphe.setText(pronoun + getString(R.string.planner_dynamic));
            tv_dynamicnumaphe.setText(getString(R.string.planner_all) + datasBean.getDynamicCount() + getString(R.string.planner_allunit) + getString(R.string.dynamic));
            tv_uevaluationaphe.setText(pronoun + getString(R.string.planner_uservalue));
            tv_uevaluationnumaphe.setText(getString(R.string.planner_all) + datasBean.getRemarkCount() + getString(R.string.planner_allunit) + getString(R.string.planner_evaluate));
            tv_pcallprice.setText(getString(R.string.planner_pricebegin) + anchorprice + getString(R.string.planner_priceend));
            // Appending "" turns a null status into "null", which checkStatus ignores, so the icon
            // keeps its previous state.
            status = datasBean.getAttentStatus() + "";
            anchorPic = datasBean.getHeadurl();
            //填充banner数据
            initBanner(datasBean);
            //检查在线状态
            checkOnline(datasBean);
            // Runs after status is set above so the follow icon matches the fresh server value.
            checkStatus();
            //填充证书和荣誉
            setCertAndHonorary(datasBean);
        }
    }

    private void initBanner(PlannerShowBean datasBean) {
        // Any failure while filling the banner is caught and printed, so a malformed image list
        // cannot break the rest of setPlannerInfo.
        try {
            List<String> list = new ArrayList<String>();
            List<String> id_list = new ArrayList<String>();
            List<PlannerShowBean.ImageListBean> imageList = new ArrayList<PlannerShowBean.ImageListBean>();
            // A null image list is treated as empty.
            if (datasBean.getImageList() != null)
                imageList = datasBean.getImageList();
            for (int i = 0; i < imageList.size(); i++) {
                list.add(imageList.get(i).getImageUrl());
                id_list.add(imageList.get(i).getImageId());
            }
            // Two or more images use the sliding banner; exactly one is shown in the static image
            // view; none shows the loading placeholder there.
            if (list.size() > 1) {
                // Visibility is only changed when it differs, so repeated refreshes do not trigger
                // needless view updates.
                if (iv_bigpphotoup.getVisibility() != View.GONE)
                    iv_bigpphotoup.setVisibility(View.GONE);
                if (iv_bigpphoto.getVisibility() != View.VISIBLE)
                    iv_bigpphoto.setVisibility(View.VISIBLE);
                iv_bigpphoto.setAdapter(new BannerAdapter());
                iv_bigpphoto.setDelegate(new BannerDelegate());
                // Image urls are the banner models, and the matching ids are passed as the second
                // list in the same order.
                iv_bigpphoto.setData(list, id_list);
            } else {
                if (iv_bigpphotoup.getVisibility() != View.VISIBLE) {
                    iv_bigpphotoup.setVisibility(View.VISIBLE);
                }
                if (iv_bigpphoto.getVisibility() != View.GONE)
                    iv_bigpphoto.setVisibility(View.GONE);
                if (list.size() == 1) {
                    ImageLoader.load(this, list.get(0), iv_bigpphotoup);
                } else {
                    iv_bigpphotoup.setImageResource(R.mipmap.img_loading);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查在线状态
     *
     * @param datasBean
     */
    private void checkOnline(PlannerShowBean datasBean) {
        try {
            // "1" shows the offline text and disables the call button; "2" and "3" both show the
            // call text and enable it; other values leave the button untouched. A null status
            // throws in the string switch and is caught below.
            switch (datasBean.getOnlineStatus()) {
                case "1":
                    tv_callbtn.setText(getString(R.string.offline));
                    ll_callhim.setClickable(false);
                    break;
                case "2":
                    tv_callbtn.setText(getString(R.string.call));
                    ll_callhim.setClickable(true);
                    break;
                case "3":
                    tv_callbtn.setText(getString(R.string.call));
                    ll_callhim.setClickable(true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标签
     *
     * @param datasBean
     */
    private void makemark(PlannerShowBean datasBean) {
        // Fills at most the three label views, in list order; tags beyond the third are ignored. A
        // null entry ends the method, so labels after it are left as they were.
        if (datasBean.getTabList() != null)
            for (int i = 0; i < datasBean.getTabList().size(); i++) {
                if (datasBean.getTabList().get(i) == null) {
                    return;
                }
                switch (i) {
                    case 0:
                        overlaycard_adapter_labelone.setVisibility(View.VISIBLE);
                        overlaycard_adapter_labelone.setText(datasBean.getTabList().get(i).getTagName());
                        break;
                    case 1:
                        overlaycard_adapter_labeltwo.setVisibility(View.VISIBLE);
                        overlaycard_adapter_labeltwo.setText(datasBean.getTabList().get(i).getTagName());
                        break;
                    case 2:
                        overlaycard_adapter_labelthree.setVisibility(View.VISIBLE);
                        overlaycard_adapter_labelthree.setText(datasBean.getTabList().get(i).getTagName());
                        break;
                }
            }
    }


    /***
     * 获取传递过来的数据
     */
    private void getInfo() {
        // getStringExtra returns null when the extra is missing.
        anchorid = getIntent().getStringExtra(ANCHORID);
    }


    private void follow(User user) {
        // Flipped before the request so the server receives the target state. Example: "1"
        // (following) sends "2"; any other value sends "1".
        status = status.equals("1") ? "2" : "1";
        Map<String, String> map = new HashMap<>();
        map.put("userid", user.getId());
        map.put("attenid", anchorid + "");
        map.put("status", status);
        JSONObject jsonObject = new JSONObject(map);
        // The access token comes from the user returned by the token refresh that preceded this
        // call.
        PostRequest request = OkHttpUtils.post("https://api.planner.example/attent/postAttent")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Content-Type", "application/json")
                .headers("Authorization", user.getAccessToken())
                .params(map);
        request.execute(new JsonCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean, Call call, Response response) {
                tv_attentionbase.setClickable(true);
                // Redraws the icon from the already-flipped status; the status is not re-read from
                // the response.
                checkStatus();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The status toggled before the request is toggled back. Error handling matches
                // getPlannerFromHttp: "4003" sends the user to login, other messages are shown as
                // toasts, and with no response only the spinner is stopped.
                tv_attentionbase.setClickable(true);
                status = status.equals("1") ? "2" : "1";
                if (response != null) {
                    String message = e.getMessage();
                    if ("4003".equals(message)) {
                        User.clearUser(context);
                        gotoActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showShort(message);
                    }
                } else {
                    srl_aphe.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Maps the follow flag to its icon: "1" followed, "2" not followed.
     */
    private void checkStatus() {
        switch (status) {
            case "1":
                tv_attentionbase.setBackgroundResource(R.mipmap.ic_followed);
                break;
            case "2":
                tv_attentionbase.setBackgroundResource(R.mipmap.basetoolbar_attention);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so follow state and counts reflect changes made
        // in screens opened from here.
        refreshPlannerInfo();
        getGoldPrice();
    }

    /**
     * @description: 建立连接
     */
    private void startConnection() {
        // A fresh token is required first; the consult then starts for this planner and, once it
        // returns an advisory id and remaining time, a ConsultBean is built and the connection
        // opened. A failed token refresh is only logged.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                RongCloudConsultManager.startConsult(context, user, anchorid, new ConsultStartCallBack() {
                    @Override
                    public void onSuccess(String advisoryId, float remainTime) {
                        String nameString = user.getChiname();
                        String nicknameString = user.getNickname();
                        String mobphoneString = user.getMobphone();
                        // Display name falls back from Chinese name to nickname to mobile number.
                        // Example: name empty and nickname "Sky" gives "Sky"; both empty gives the
                        // phone number.
                        if (nameString == null || nameString.equals("")) {
                            if (nicknameString == null || nicknameString.equals("")) {
                                nameString = mobphoneString;
                            } else {
                                nameString = nicknameString;
                            }
                        }
                        //初始化咨询bean
                        ConsultBean consultBean = new ConsultBean();
                        // Copies the cached gold price and profile fields as they stand now, so
                        // values not yet loaded go in as empty strings.
                        consultBean.setUsDall(usDall);
                        consultBean.setGoldPrice(goldPrice);
                        consultBean.setTargetId(anchorid);
                        consultBean.setAnchorName(anchorname);
                        consultBean.setAnchorPic(anchorprice);
                        consultBean.setUserName(nameString);
                        consultBean.setTopic("");
                        consultBean.setProfession("");
                        consultBean.setAnchorPic(anchorPic);
                        consultBean.setIfAttention("" + status);
                        consultBean.setAttentionCount("" + attentionCount);
                        // remainTime and advisoryId come from the consult start response, not from
                        // this screen.
                        consultBean.setRemainTime(remainTime);
                        consultBean.setAdvisoryId(advisoryId);
                        RongCloudConsultManager.ConnectRongCloud(PlannerHomeActivity.this, consultBean);
                    }
                });
            }

            @Override
            public void onFailed() {
                LogUtil.d("失败");
            }
        });

    }

    /**
     * @description: 获取金价
     */
    private void getGoldPrice() {
        // Only the success callback is handled here, so on failure the cached prices stay as they
        // were.
        RongCloudConsultManager.getGoldPrice(new GoldPriceCallBack() {
            @Override
            public void onSuccess(GoldBean data) {
                goldPrice = data.getGoldPrice();
                usDall = data.getDallPrice();
            }
        });
    }

    @Override
    public void onNetChange(int netState) {
        super.onNetChange(netState);
        // Only acts when the network is back and a saved consult exists. CONSULT_END_OK returns
        // without action, and CONSULT_END_ERROR ends the saved consult using its stored id and time.
        if (netState != NetUtil.NETWORK_NONE) {
            ConsultInfoSaveBean consultInfoSaveBean = RongCloudConsultManager.getConsultInfo(context);
            if (consultInfoSaveBean != null) {
                int state = consultInfoSaveBean.getState();
                if (state == ConsultInfoSaveBean.CONSULT_END_OK) {
                    return;
                }
                if (state == ConsultInfoSaveBean.CONSULT_END_ERROR) {
                    RongCloudConsultManager.endConsult(this, User.getCurrentUser(context),
                            consultInfoSaveBean.getAdvisoryId(), consultInfoSaveBean.getAdvisoryTime());
                }
            }
        }
    }

    /**
     * Each banner model is one image url from initBanner; Glide center-crops it and shows the
     * loading image both while waiting and on failure.
     */
    private class BannerAdapter implements BGABanner.Adapter {

        @Override
        public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
            Glide.with(itemView.getContext()).load(model).placeholder(R.mipmap.img_loading).error(R.mipmap.img_loading).dontAnimate().centerCrop().into((ImageView) itemView);
        }
    }

    /**
     * Banner taps are received here and do nothing.
     */
    private class BannerDelegate implements BGABanner.Delegate {
        @Override
        public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
        }
    }
}
