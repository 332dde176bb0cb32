/*
 * Runs the app's main screen: a five-tab bottom bar drawn by a RecyclerView whose items are string
 * maps, paired with a non-swiping pager that holds five fragments at the same indices, so
 * selecting index i through updateInfo marks map i checked and shows page i. Creation builds the
 * pages, fetches the latest version record (which may raise a blocking update dialog), connects
 * the RongIM client, registers the push services and settles any saved consultation. Intent extras
 * from either static startActivity pick a tab directly, or, after a one-second delay and a token
 * refresh, open a detail screen. A floating button, offered on the dynamic tab to users of type
 * "2", can be dragged partly off the right edge and animated back, with the anminling flag
 * blocking input while it moves.
 */
package com.zallero.eva.ui.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.AppConstants;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.ApkGetter;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.GetRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.ab.base.view.NoScrollViewPager;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.igexin.sdk.PushManager;
import com.jaeger.library.StatusBarUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.zallero.eva.R;
import com.zallero.eva.bean.AppUpdateBean;
import com.zallero.eva.bean.ConsultInfoSaveBean;
import com.zallero.eva.common.manager.ImConnManager;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.evaAppUtils;
import com.zallero.eva.service.GTPushService;
import com.zallero.eva.service.MyGTIntentService;
import com.zallero.eva.ui.activity.consult.RongCloudConsultManager;
import com.zallero.eva.ui.activity.dynamic.AddDynamicActivity;
import com.zallero.eva.ui.activity.dynamic.DynamicNewActivity;
import com.zallero.eva.ui.activity.eva.LCSCardGuideActivity;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.qa.QA2Fragment;
import com.zallero.eva.ui.activity.square.QADetailActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.HomeAdapter;
import com.zallero.eva.ui.adapter.MyFragmentPagerAdapter;
import com.zallero.eva.ui.fragment.dynamic.DynamicFragment;
import com.zallero.eva.ui.fragment.eva.EvaFragment;
import com.zallero.eva.ui.fragment.home.HomeFragment;
import com.zallero.eva.ui.fragment.mine.NewMineFragment;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.InternalModuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseActivity {
    /**
     * Extra key for the tab index; getHomeExtras applies only values 0 to 4 and treats a missing
     * key (read as -1) or any other value as no change.
     */
    public static final String HOME_STATE = "homestate";

    public static final String ICONOFF = "ICONOFF";//未点击的ICON
    public static final String ICONON = "ICONON";//点击的ICON
    public static final String INFO = "INFO";//文本信息
    public static final String INFOON = "INFOON";//点击的文本信息
    public static final String ISBIG = "ISBIG";//是否为中间那个大图标的状态
    /**
     * Badge text key; initButton starts every tab at "0", and onEventComing rewrites only the
     * entry at index 3.
     */
    public static final String NUM = "NUM";
    /**
     * QA and BIBO are the only ids CheckBtn acts on, selecting tabs 1 and 2.
     */
    public static final String QA = "QA";
    public static final String BIBO = "BIBO";

    private HomeAdapter hadapter;//上下导航的数据管理与显示

    /**
     * Order is fixed by initButton: 0 home, 1 QA, 2 EVA, 3 dynamic, 4 mine. It has to match the
     * fragment order in initfrgment, because one index drives both the checked flag and the pager
     * page. The adapter is given this same list, so a put() on an entry followed by a notify call
     * is enough to redraw the bar.
     */
    private List<Map<String, String>> homelist = new ArrayList<>();//上下导航的界面显示数据集
    private Map<String, String> homemap;//上下导航的首页显示

    private Map<String, String> answermap;//上下导航的问答界面显示
    private Map<String, String> evamap;//上下导航的EVA老师界面显示
    private Map<String, String> findmap;//上下导航的动态界面显示
    private Map<String, String> minemap;//上下导航的我的界面显示

    private NoScrollViewPager mNoScrollViewPager;
    private MyFragmentPagerAdapter mAdapter;
    private RecyclerView rv_ahome;//上下导航
    private View fab;
    private int screenWidth;//屏幕的宽度
    /**
     * Raw screen X of the last applied drag step. It moves forward only when a move is accepted,
     * so rejected moves add up into the next delta instead of being lost.
     */
    private int lastX;

    private TextView tvUptTitle;
    private TextView tvUptMessage;
    private Button btnUptNoUpdate;
    private Button btnUptUpdate;

    /**
     * Keeps its old value (0 at first) when the server's version string fails to parse, so a
     * failed parse compares the installed code against 0 on a first check.
     */
    private int serverVersion;//服务器上的版本号，与用户手机上的数据比较用

    private BaseBean<AppUpdateBean> updatabean;//更新检查网络请求返回的体
    private Dialog alertDialog;
    /**
     * Set in checkupdate when the level resolves to "1"; it hides the later button and picks the
     * low-version default message.
     */
    private boolean mustUpdate = false;//是否强制更新。
    private Dialog exitDialog;
    /**
     * Set in onDestroy so that a version response arriving after the screen is gone does not open
     * the update dialog.
     */
    private boolean isclose = false;
    private int mNewRongCount = 0;
    private int mNewPushCount = 0;
    private int closeNum = 0;
    /**
     * Selected tab index, starting at 0 to match homemap's initial ISCHECKED. updateInfo ignores a
     * request for this same index, and refreshShowFab offers the button only while it is 3.
     */
    private int homeNum = 0;
    /**
     * Last answer stored by getMessageCount, also posted on the event bus.
     */
    private boolean ifHaveUnreadMsg;
    /**
     * Cleared only by the animation update listeners, when the animated left edge reaches its
     * exact target.
     */
    private boolean anminling=false;//动画进行时禁止用户操作浮层

    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initView() {
        // A limit of 4 with five pages keeps every fragment alive alongside the visible one, so
        // switching tabs does not recreate them.
        mNoScrollViewPager = (NoScrollViewPager) findViewById(R.id.noscrollview_activity_main);
        mNoScrollViewPager.setOffscreenPageLimit(4);
        // Runs before screenWidth is read; that value is used only in touch and click callbacks,
        // which fire after initView returns.
        initFloatbutton();
        screenWidth = ScreenUtils.getScreenWidth();

        rv_ahome = (RecyclerView) findViewById(R.id.rv_ahome);
        rv_ahome.setHasFixedSize(true);
        // Five spans in a vertical staggered grid put the five tab maps on a single row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        rv_ahome.setLayoutManager(layoutManager);
        // The adapter has to exist before initButton, which calls setNewData on it.
        hadapter = new HomeAdapter(homelist);
        hadapter.bindToRecyclerView(rv_ahome);
        hadapter.setOnItemClickListener(new HomeActivityClick());
        initButton();
        // Handles push-style extras on first launch; onNewIntent calls it again for later intents.
        getInfo();
    }

    /**
     * Each map stores drawable ids as decimal strings, label text, and "true"/"false" flags from
     * AppConstants; only the EVA entry is flagged big and carries a separate checked label under
     * INFOON. Home starts checked, matching homeNum's initial 0. The literal keys equal the public
     * constants, apart from ISCHECKED, which has none.
     */
    private void initButton() {
        homemap = new HashMap<>();
        homemap.put("ICONON", String.valueOf(R.mipmap.tab_home_on));
        homemap.put("ICONOFF", String.valueOf(R.mipmap.tab_home_off));
        homemap.put("INFO", getString(R.string.home));
        homemap.put("ISCHECKED", AppConstants.TRUE);
        homemap.put("ISBIG", AppConstants.FALSE);
        homemap.put("NUM", "0");

        answermap = new HashMap<>();
        answermap.put("ICONON", String.valueOf(R.mipmap.tab_qa_on));
        answermap.put("ICONOFF", String.valueOf(R.mipmap.tab_qa_off));
        answermap.put("INFO", getString(R.string.que_anw));
        answermap.put("ISCHECKED", AppConstants.FALSE);
        answermap.put("ISBIG", AppConstants.FALSE);
        answermap.put("NUM", "0");

        evamap = new HashMap<>();
        evamap.put("ICONON", String.valueOf(R.mipmap.tab_eva_on));
        evamap.put("ICONOFF", String.valueOf(R.mipmap.tab_eva_off));
        evamap.put("INFO", getString(R.string.BIBO));
        evamap.put("ISCHECKED", AppConstants.FALSE);
        evamap.put("ISBIG", AppConstants.TRUE);
        evamap.put("INFOON", getString(R.string.BIBOcheck));
        evamap.put("NUM", "0");

        findmap = new HashMap<>();
        findmap.put("ICONON", String.valueOf(R.mipmap.tab_dynamic_on));
        findmap.put("ICONOFF", String.valueOf(R.mipmap.tab_dynamic_off));
        findmap.put("INFO", getString(R.string.dynamic));
        findmap.put("ISCHECKED", AppConstants.FALSE);
        findmap.put("ISBIG", AppConstants.FALSE);
        findmap.put("NUM", "0");

        minemap = new HashMap<>();
        minemap.put("ICONON", String.valueOf(R.mipmap.tab_mine_on));
        minemap.put("ICONOFF", String.valueOf(R.mipmap.tab_mine_off));
        minemap.put("INFO", getString(R.string.mine));
        minemap.put("ISCHECKED", AppConstants.FALSE);
        minemap.put("ISBIG", AppConstants.FALSE);
        minemap.put("NUM", "0");

        homelist.add(homemap);
        homelist.add(answermap);
        homelist.add(evamap);
        homelist.add(findmap);
        homelist.add(minemap);

        hadapter.setNewData(homelist);
    }

    /**
     * Dragging is installed only for a signed-in user of type "2"; other signed-in users get the
     * button hidden, and with nobody signed in its visibility stays as the layout sets it. The
     * click listener is attached in every case.
     */
    private void initFloatbutton() {
        fab = findViewById(R.id.fab);
        if (User.getCurrentUser(this)!=null){
            if (User.getCurrentUser(this).getUsertype().equals("2")){
                initFabButton();
            }else{
                fab.setVisibility(View.GONE);
            }
        }
        HomeClick hc = new HomeClick();
        fab.setOnClickListener(hc);
    }

    private void initFabButton(){
        // Every branch returns false, so the event still reaches the view's own handling and a tap
        // still fires HomeClick's fab case after the touch is processed here.
        fab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                LogUtil.i("Touch:"+ea);
                switch (ea) {
                    case MotionEvent.ACTION_DOWN://从点下去到移动
                        lastX = (int) event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE://移动的过程中
                        // No drag is applied while the button is selected.
                        if (fab.isSelected()) {
                            return false;
                        }
                        // Example with screenWidth 1080 and width 150: the new left edge l must
                        // lie between 930 (fully visible at the right edge) and 1030 (two thirds
                        // off screen). Moves outside that band are dropped and leave lastX
                        // unchanged.
                        int dx = (int) event.getRawX() - lastX;
                        int l = v.getLeft() + dx;
                        LogUtil.i("fragTag 当前位置："+l+","+anminling);
                        if (anminling){
                            return false;
                        }
                        if (l >= screenWidth - v.getWidth() && l<= screenWidth - v.getWidth()/3) {
                        lastX = (int) event.getRawX();
                        // Moves the view by laying it out in place at the new left edge, without
                        // changing its layout params.
                        v.layout(l,v.getTop(),l + v.getWidth(),v.getBottom());
                        v.postInvalidate();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.i("fragTag Up 当前位置："+v.getLeft()+","+anminling);
                        if (anminling){
                            break;
                        }
                        // With the same numbers, a release with left from 980 to 1029 snaps to
                        // hidden at 1030, and a release from 931 to 979 snaps back to 930. A
                        // release at exactly 930 or 1030 needs no animation.
                        if (v.getLeft()< screenWidth - v.getWidth()/3 && v.getLeft()>=screenWidth - v.getWidth()*2/3){
                            LogUtil.i("up====fragTag hide Start"+v.getLeft());

                            hideAnimal(v.getLeft());
                        }
                        else if (v.getLeft()> screenWidth - v.getWidth() && v.getLeft()< screenWidth - v.getWidth()*2/3) {
                            LogUtil.i("up====fragTag show Start"+v.getLeft());
                            showAnimal(v.getLeft());
                        }

                        break;

                }
                return false;
            }
        });
    }

    /**
     * Slides the left edge from l to screenWidth - width/3, leaving one third of the button
     * showing. The duration scales with distance so that the full two-thirds travel takes 500 ms.
     * Example: from 960 with width 150 and screen 1080, |1030 - 960| * 500 / 100 = 350 ms. All
     * arithmetic is integer.
     */
    private void hideAnimal(int l) {
        if (anminling){
            return;
        }
        anminling=true;
        LogUtil.i("fragTag clickfab l:"+l+"width:"+(screenWidth-fab.getWidth()/3));
        ValueAnimator vl = ValueAnimator.ofInt(l,screenWidth-fab.getWidth()/3);
        vl.setDuration(Math.abs((screenWidth-fab.getWidth()/3)-l)*500/(fab.getWidth()*2/3));
        vl.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int left = (int) animation.getAnimatedValue();

                fab.layout(left,fab.getTop(),left + fab.getWidth(),fab.getBottom());

                fab.invalidate();
                LogUtil.i("fragTag Hide animing"+left);

                // ValueAnimator.ofInt delivers its end value on the final frame, so a run that
                // completes releases the flag here.
                if (left == screenWidth-fab.getWidth()/3){
                    anminling=false;
                    LogUtil.i("fragTag Hide end=================================");
                }
            }

        });
        vl.start();
    }

    /**
     * Mirror of hideAnimal with the target screenWidth - width, so the button sits fully visible
     * against the right edge. Starting from 1030 with the numbers above, it runs 100 * 500 / 100 =
     * 500 ms.
     */
    private void showAnimal(int l) {
        if (anminling){
            return;
        }
        anminling=true;
        LogUtil.i("fragTag clickfab l:"+l+"width:"+(screenWidth-fab.getWidth()));
        ValueAnimator vl = ValueAnimator.ofInt(l,screenWidth-fab.getWidth());
        vl.setDuration(Math.abs((screenWidth-fab.getWidth())-l)*500/(fab.getWidth()*2/3));
        vl.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int left = (int) animation.getAnimatedValue();

                fab.layout(left,fab.getTop(),left + fab.getWidth(),fab.getBottom());
                LogUtil.i("fragTag Show animing"+left);
                fab.postInvalidate();
                if (left == screenWidth-fab.getWidth()){
                    anminling=false;
                    LogUtil.i("fragTag Show end=================================");
                }
            }

        });
        vl.start();
    }

    @Override
    protected void setStatusBar() {
        // Translucent status bar at alpha 40 over the fragment content; null means no view is
        // offset below it.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 40, null);
    }


    @Override
    public void setListener() {
        getHomeExtras(getIntent().getExtras());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because getInfo's delayed runnable reads getIntent(); without it, the new num and
        // anchorid extras would be missed and the old intent's extras read instead.
        setIntent(intent);
        Bundle extras = getIntent().getExtras();
        getHomeExtras(extras);
        getInfo();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs on creation. The version request's callback may open the update dialog later,
        // independently of the IM, push and consultation steps that follow it.
        initfrgment();
        starthttp();
        initRongCloud();
        initGT();
        judgeConsult();
    }

    /**
     * 判断在线咨询的状态
     */
    private void judgeConsult() {
        // CONSULT_END_OK means the consultation has ended and CONSULT_END_ERROR means it still has
        // to be ended. Any other state, or no saved info, is left alone.
        ConsultInfoSaveBean consultInfo = RongCloudConsultManager.getConsultInfo(context);
        if (null == consultInfo)
            return;
        if (ConsultInfoSaveBean.CONSULT_END_OK == consultInfo.getState()) {
            //咨询已结束，不做处理
            return;
        } else if (ConsultInfoSaveBean.CONSULT_END_ERROR == consultInfo.getState()) {
            //咨询进行中，结束本次咨询
            User user = User.getCurrentUser(context);
            if (null != user) {
                RongCloudConsultManager.endConsult(this, user, consultInfo.getAdvisoryId(), consultInfo.getAdvisoryTime());
            }
        }

    }

    /**
     * Runs at creation and again on LOGIN_EVENT, so the IM connection follows the user who has
     * just signed in. The unread listener only logs the count.
     */
    private void initRongCloud() {
        ImConnManager.getInstance(this).connect();
        InternalModuleManager.getInstance().onLoaded();
        ImConnManager.getInstance(this).setOnReceiveUnreadCountChangedListener(new RongIM.OnReceiveUnreadCountChangedListener() {
            @Override
            public void onMessageIncreased(int i) {
                LogUtil.i("RongYun -> OnReceiveUnreadCountChanged:" + i);
            }
        });
    }

    private void initGT() {
        //初始化个推SDK并注册接收消息的服务
        PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), MyGTIntentService.class);
    }

    private void checkUpdateAfterLoad() {
        checkupdate(true);
    }

    /**
     * Does nothing until starthttp has stored a response. The dialog appears only when the
     * installed version code is below the server's and the level is "0", "1" or "2"; "1",
     * including one forced by getuadatalevel, also sets mustUpdate. An up-to-date install resets
     * the postponement count through checkClickNum(true), and an unknown level shows nothing. b is
     * passed through unchanged.
     */
    private void checkupdate(Boolean b) {
        if (updatabean != null) {
            boolean flag=false;
            int i = AppUtils.getAppVersionCode();
            try {
                serverVersion = Integer.parseInt(updatabean.getData().getVerSeq());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (i<serverVersion){
                String uadatalevel = getuadatalevel();
                if (uadatalevel.equals("0")) {
                } else if (uadatalevel.equals("1")) {
                    mustUpdate=true;
                } else if (uadatalevel.equals("2")) {
                }else{
                    flag=true;
                }
            }else{
                flag=true;
                checkClickNum(true);
            }
            if (flag){
                return;
            }

            showupdatadialog(b);

        }
    }

    /**
     * 获得版本更新的标识，多次选择以后再说后改为强制更新
     *
     * @return
     */
    private String getuadatalevel() {
        // The postponement count is a string stored under key "0" in the LCSGUIDE preferences, the
        // same file showGuide uses. After more than two recorded postponements, the server level
        // is replaced by "1", which turns an optional update into a forced one.
        SharedPreferences lcsguidedata = getSharedPreferences("LCSGUIDE", 0);
        String numstring = lcsguidedata.getString("0", "");
        int numb = StringUtils.getIntFromString(numstring);
        if (numb > 2) {
            return "1";
        } else {
            return  updatabean.getData().getUpgradeLevel();
        }


    }

    private void showupdatadialog(Boolean b) {
        try {
            // isclose stops a dialog from being built for a destroyed screen when the version
            // response arrives late.
            if (isclose) {
                return;
            }
            requestPermissions(b);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getHomeExtras(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int homeState = bundle.getInt(HOME_STATE, -1);
        if (homeState >= 0 && homeState < 5) {
            updateInfo(homeState);
        }

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == EventConstants.LOGIN_EVENT) {
            initRongCloud();
            refreshShowFab();
        } else if (eventCenter.getEventCode() == EventConstants.RC_MESSAGE_RECEIVED_FRAGMENT) {
            // Unread count for index 3, the dynamic tab. Above 99 it shows "..." and leaves the
            // saved msgNum alone; otherwise the exact number, 0 included, is shown and saved under
            // msgNum. Example: 120 shows "...", while 7 shows and saves "7".
            int num = (int) eventCenter.getData();
            if (num == 0) {
                homelist.get(3).put("NUM", "0");
                hadapter.notifyItemChanged(3);
            }
            if (99 < num) {
                //未读消息数量超过99时显示...
                homelist.get(3).put("NUM", "...");
                hadapter.notifyItemChanged(3);
            } else {
                homelist.get(3).put("NUM", "" + num);
                SPUtils.getInstance().put("msgNum", "" + num);
                hadapter.notifyItemChanged(3);
            }
        } else if (eventCenter.getEventCode() == EventConstants.NET_WORK_NG
                || eventCenter.getEventCode() == EventConstants.NET_WORK_WIFI) {
            // Any network change re-runs the consultation check, so an unfinished consultation can
            // be ended once a connection is back.
            judgeConsult();
        } else if (EventConstants.EVA_DYNAMIC_SIGN == eventCenter.getEventCode()) {
            // Clears the dynamic tab's badge and redraws the whole bar.
            homelist.get(3).put("NUM", "0");
            hadapter.notifyDataSetChanged();
        }
    }

    /**
     * Page order must match homelist, since the same index selects both the tab and the page.
     */
    private void initfrgment() {
        List<Fragment> framents = new ArrayList<>();
        Fragment homeFragment = new HomeFragment();
        Fragment qaFragment = new QA2Fragment();
        Fragment evaFragment = new EvaFragment();
        Fragment dynamicFragment = new DynamicFragment();
        Fragment mineFragment = new NewMineFragment();

        framents.add(homeFragment);
        framents.add(qaFragment);
        framents.add(evaFragment);
        framents.add(dynamicFragment);
        framents.add(mineFragment);

        FragmentManager fm = getSupportFragmentManager();
        mAdapter = new MyFragmentPagerAdapter(fm, framents);
        mNoScrollViewPager.setAdapter(mAdapter);
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the button on every return to the screen, so its visibility follows the
        // current tab and user.
        refreshShowFab();
    }

    /**
     * Asks the server whether the user has unread messages and rebroadcasts the boolean as
     * IF_HAVE_UNREAD_MSG. Errors are dropped with no event posted. Expects a non-null user.
     */
    private void getMessageCount(User user) {
        OkHttpUtils.post("https://api.service.example/vcGtMsgLogController/isHaveUnreadMsg")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .execute(new JsonCallback<BaseBean<Boolean>>() {

                    @Override
                    public void onSuccess(BaseBean<Boolean> booleanBaseBean, Call call, Response
                            response) {
                        ifHaveUnreadMsg = booleanBaseBean.getData();
                        EventBus.getDefault().post(new EventCenter(
                                EventConstants.IF_HAVE_UNREAD_MSG, ifHaveUnreadMsg));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    private void showGuide() {
        // Opens the guide only the first time the EVA tab is selected: the LCSENTER marker is
        // written with a synchronous commit before the launch, so later selections skip it.
        SharedPreferences spf = getSharedPreferences("LCSGUIDE", 0);
        String firstLCS = spf.getString("LCSENTER", "");
        if (TextUtils.isEmpty(firstLCS)) {
            spf.edit().putString("LCSENTER", "1").commit();
            startActivity(new Intent(this, LCSCardGuideActivity.class));
        }

    }


    private void requestPermissions(final Boolean b) {
        // For each permission result RxPermissions emits, a fresh update dialog is built, and
        // storage access decides whether the update button is offered. A denial that can still be
        // asked again also shows a toast.
        new RxPermissions(this)
                .requestEach(AppConstants.STORAGEPermission)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            showupdatedialog(b, true);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            ToastUtils.showShortSafe(R.string.updateerror);
                            showupdatedialog(b, false);

                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            showupdatedialog(b, false);
                        }
                    }
                });
    }

    private void showupdatedialog(Boolean b1, Boolean storageGranted) {
        // Built non-cancelable and shown before its window content is replaced with dialog_alert,
        // so the views looked up below come from that custom layout.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_alert);
        tvUptTitle = window.findViewById(R.id.tvUptTitle);
        tvUptMessage = window.findViewById(R.id.tvUptMessage);
        btnUptNoUpdate = window.findViewById(R.id.btnUptNoUpdate);
        btnUptUpdate = window.findViewById(R.id.btnUptUpdate);

        HomeClick hac = new HomeClick();
        btnUptNoUpdate.setOnClickListener(hac);
        btnUptUpdate.setOnClickListener(hac);
        tvUptTitle.setText("发现新版本");
        String appPresent = updatabean.getData().getAppPresent();
        if (TextUtils.isEmpty(appPresent)) {
            if (mustUpdate) {
                appPresent = "您的客户端版本过低，请升级至最新版本继续使用。";
            } else {
                appPresent = "发现最新版本，请更新";
            }
        }
        tvUptMessage.setText(appPresent);
        btnUptNoUpdate.setText("以后再说");
        btnUptUpdate.setText("立即更新");
        // Without storage access the download button is hidden, and when mustUpdate is set the
        // later button is hidden.
        if (!storageGranted) {
            btnUptUpdate.setVisibility(View.GONE);
        }
        if (mustUpdate) {
            btnUptNoUpdate.setVisibility(View.GONE);
        }

        // Consumes the back key so the dialog can be left only through its buttons.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UMShareAPI receives every result first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // For request code 256 on API 23 and above, the update check runs again, passing whether
        // overlay drawing is allowed as its flag; below API 23, nothing more happens.
        if (requestCode == 256) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    checkupdate(false);
                } else {
                    checkupdate(true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isclose = true;
    }

    /**
     * Posts an online status with tracing headers (current time and a random request id). Error
     * "4003" clears the stored user and opens login, any other error message is toasted, and a
     * null response shows the network error text. Returns at once when nobody is signed in.
     */
    private void OnOffHttp(String status) {
        User user = User.getCurrentUser(this);
        if (user == null) {
            return;
        }
        OkHttpUtils.post("https://api.service.example/vcAnchorStatus/anchorOnline")
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                .headers("X-ReqId", UUID.randomUUID().toString())
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json;charset=UTF-8")
                .params("userid", user.getId())
                .params("status", "1")
                .execute(new JsonCallback<BaseBean<Object>>() {

                    @Override
                    public void onSuccess(BaseBean o, Call call, Response response) {
                        LogUtil.e("2");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (response != null) {
                            String message = e.getMessage();
                            switch (message) {
                                case "4003":
                                    User.clearUser(context);
                                    gotoActivity(LoginActivity.class);
                                    break;
                                default:
                                    ToastUtils.showShort(message);
                                    break;
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                        }
                    }
                });


    }


    /**
     * Requests the latest Android version record. On success it stores the record in updatabean
     * before checkUpdateAfterLoad reads it; failures are only logged, so no update dialog appears.
     */
    private void starthttp() {
        evaAppUtils.getApplicationMetaValue(this, "EVA_CHANNEL");
        GetRequest request = OkHttpUtils.get("https://api.service.example/vcAppVersionController/getLatestVersion")
                .params("osType", "ANDROID")
                .params("appStoreName", "com.zallero.eva");
        request.execute(new DialogCallback<BaseBean<AppUpdateBean>>(this) {

            @Override
            public void onSuccess(BaseBean<AppUpdateBean> appUpdateBeanBaseBean, Call call, Response response) {
                updatabean = appUpdateBeanBaseBean;
                checkUpdateAfterLoad();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                LogUtil.e(e.getMessage());
            }
        });
    }

    /**
     * Lets other screens switch tabs by id; any id other than QA or BIBO is ignored.
     */
    public void CheckBtn(String btn_ID) {
        switch (btn_ID) {
            case QA:
                updateInfo(1);
                break;
            case BIBO:
                updateInfo(2);
        }
    }

    /**
     * 打开首页并切换到指定的导航页
     *
     * @param num 导航页的位置
     */
    public static void startActivity(Context mContext, int num) {
        mContext.startActivity(new Intent(mContext, HomeActivity.class).putExtra(HOME_STATE, num));
    }

    /**
     * Armed by the first back press and cleared 2000 ms later.
     */
    private boolean exitFlag = false;

    @Override
    public void onBackPressedSupport() {
        // A second press within 2000 ms of the first runs the default back handling and then moves
        // the task to the background. The first press only arms the flag.
        if (exitFlag) {
            super.onBackPressedSupport();
            moveTaskToBack(true);
        } else {
            exitFlag = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitFlag = false;
                }
            }, 2000);
        }
    }

    private class HomeClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Counts a postponement only when the server's own level is "0", so forced prompts
                // and level "2" prompts never add to the count.
                case R.id.btnUptNoUpdate:
                    alertDialog.dismiss();
                    AppUpdateBean data = updatabean.getData();
                    if (data.getUpgradeLevel().equals("0")) {
                        checkClickNum(false);
                    }
                    break;
                case R.id.btnUptUpdate:
                    alertDialog.dismiss();
                    try {
                        // A non-numeric app size throws before ApkGetter is created, so nothing
                        // downloads and the exception is only printed.
                        String appDownloadUrl = updatabean.getData().getAppDownloadUrl();
                        int appSize = Integer.parseInt(updatabean.getData().getAppSize());
                        new ApkGetter(HomeActivity.this, appDownloadUrl, appSize).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.fab:
                if (anminling) {
                    return;
                }
                // A button pushed partly off the right edge slides back on tap instead of acting.
                // A fully visible one opens the post screen, or login when nobody is signed in.
                if (fab.getLeft() > screenWidth - fab.getWidth()) {
                    showAnimal(fab.getLeft());
                } else {
                    User user = User.getCurrentUser(context);
                    if (user==null){
                        gotoActivity(LoginActivity.class);
                        return;
                    }
                    gotoActivity(AddDynamicActivity.class);
                }
                break;
            }
        }
    }

    /**
     * true resets the count to "0". false starts an empty count at "0" and otherwise adds one.
     * Traced from empty, four postponements store "0", "1", "2", "3"; once "3" is stored,
     * getuadatalevel forces the next prompt.
     */
    private void checkClickNum(boolean b) {
        SharedPreferences lcsguidedata = getSharedPreferences("LCSGUIDE", 0);
        String numstring = lcsguidedata.getString("0", "");
        int numb = 0;
        if (b) {
            lcsguidedata.edit().putString("0", "0").commit();
        } else {
            if (TextUtils.isEmpty(numstring)) {
                lcsguidedata.edit().putString("0", "0").commit();
            } else {
                numb = StringUtils.getIntFromString(numstring);
                numb++;
                lcsguidedata.edit().putString("0", "" + numb).commit();
            }
        }
    }

    /**
     * Marks only index num checked, switches the pager to it, and opens the guide on first entry
     * to index 2. An empty list, or a request for the tab already selected, is a no-op, so the
     * guide and the button refresh are not repeated.
     */
    private void updateInfo(int num) {
        if (homelist.size() > 0 && homeNum != num) {
            for (int i = 0; i < homelist.size(); i++) {
                if (num == i) {
                    homelist.get(i).put("ISCHECKED", AppConstants.TRUE);
                    //跳转到指定的fragment
                    mNoScrollViewPager.setCurrentItem(i);
                    if (i == 2) {
                        showGuide();
                    }
                } else {
                    homelist.get(i).put("ISCHECKED", AppConstants.FALSE);
                }
            }
            hadapter.notifyDataSetChanged();
            homeNum = num;
            refreshShowFab();
        }
    }

    /**
     * Outside tab 3 the button is hidden. On tab 3, the token is refreshed first and the refreshed
     * user's type decides; a failed refresh leaves visibility as it was.
     */
    private void refreshShowFab(){
        if (homeNum!=3){
            showFabButton(false);
        }else {
            TokenManager.refreshToken(this, new TokenCallback() {
                @Override
                public void onSuccess(User user) {
                    if ("2".equals(user.getUsertype())) {
                        showFabButton(true);
                    } else {
                        showFabButton(false);
                    }
                }

                @Override
                public void onNoUser() {
                    showFabButton(false);
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * Acts only on a signed-in user of type "2", so other users' button state is never changed
     * here.
     */
    public void showFabButton(boolean b) {
        User user = User.getCurrentUser(this);
        if (user==null){
            return;
        }
        if (fab != null && "2".equals(user.getUsertype())) {
            if (b){
                fab.setVisibility(View.VISIBLE);
            }else {
                fab.setVisibility(View.GONE);
            }
        }
    }

    private class HomeActivityClick implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Bar positions map one-to-one onto tab indices.
            updateInfo(position);
        }
    }

    /**
     * 打开首页并跳转到推送指定的界面
     *
     * @param context
     * @param num 要打开的界面类型
     * @param anchorid 界面对应的id
     */
    public static void startActivity(Context context, String num, String anchorid) {
        // These extras are read by getInfo, on first launch or through onNewIntent.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("anchorid", anchorid);
        context.startActivity(intent);
    }

    private void getInfo() {
        // The one-second delay runs after initView or onNewIntent, and the detail screen is opened
        // only after a token refresh confirms a user.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both num and anchorid must be present; otherwise no detail screen opens.
                if (getIntent() == null || getIntent().getStringExtra("num") == null || getIntent().getStringExtra("anchorid") == null) {
                    return;
                }
                String num = getIntent().getStringExtra("num");
                String anchorid = getIntent().getStringExtra("anchorid");
                TokenManager.refreshToken(HomeActivity.this, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        switch (num) {
                            case "homeView":
                                // Opens the planner page for any anchor id except one fixed id,
                                // for which nothing opens.
                                if (!anchorid.equals("baoxianxiazhuanjia001")){
                                    PlannerHomeActivity.startActivity(HomeActivity.this, anchorid);
                                }
                                break;
                            case "aqDetailView":
                                try {
                                    // An id that is not a number throws before the tab switch, so
                                    // neither the QA tab nor the detail screen opens.
                                    Long questionId = Long.parseLong(anchorid);
                                    updateInfo(1);
                                    startActivity(new Intent(HomeActivity.this, QADetailActivity.class).putExtra("QUESTION_ID", questionId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "dynamicDetail":
                                // Switches to the dynamic tab first, then opens the detail screen
                                // for the given id.
                                updateInfo(3);
                                DynamicNewActivity.startActivity(HomeActivity.this,anchorid);
                                break;
                        }
                    }

                    @Override
                    public void onNoUser() {
                        // With no signed-in user, the detail screen is replaced by the login
                        // screen.
                        gotoActivity(LoginActivity.class);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }, 1000);
    }
}
