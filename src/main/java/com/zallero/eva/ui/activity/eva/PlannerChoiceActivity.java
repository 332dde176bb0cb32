/*
 * Shows a swipeable deck of matched planner cards and lets the user skip, follow or call the
 * planner on top. getHttpPlanners refreshes the token, posts the match query for the current page
 * and hands the list to setMainView, which fills the CardAdapter and picks one of three panels
 * through showPlannerView. Swipes and the delete button shrink the deck, and changeCardCallBack
 * then shows the "over" or "no planner" panel once it is empty. localPlanners keeps the last
 * fetched page for the "see again" button. callPlanner copies the top card into fields that
 * startConnection later reads to open a consult.
 */
package com.zallero.eva.ui.activity.eva;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zallero.eva.R;
import com.zallero.eva.bean.ChoicePlannerActivityBean;
import com.zallero.eva.bean.ConsultBean;
import com.zallero.eva.bean.ConsultInfoSaveBean;
import com.zallero.eva.bean.GoldBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.consult.ConsultStartCallBack;
import com.zallero.eva.ui.activity.consult.GoldPriceCallBack;
import com.zallero.eva.ui.activity.consult.RongCloudConsultManager;
import com.zallero.eva.ui.activity.planner.card.CardAdapter;
import com.zallero.eva.ui.activity.planner.card.SwipeFlingAdapterView;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PlannerChoiceActivity extends BaseActivity {

    /**
     * The three panels: deck, "over" and "no planner". showPlannerView makes exactly one of them
     * visible.
     */
    private View planner_choice_main;
    private View planner_choice_over;
    private View planner_choice_noplanner;

    private View planner_delete;
    private View planner_call;
    private ImageView planner_attention;
    private SwipeFlingAdapterView planner_view;
    private View planner_get_again;
    private TextView planner_change;
    private View planner_seeagain;

    /**
     * Starting data of the CardAdapter. Later code reads and changes the deck only through
     * mAdapter.getData().
     */
    private List<ChoicePlannerActivityBean.MatchListBean.ListBean> planners;
    private CardAdapter mAdapter;
    /**
     * Page number sent with each match request. Only the change button moves it, by +1 before a
     * refetch. It is never reset or lowered.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String profession, checkinfo;
    private static final String LEVETAB = "LEVETAB";
    /**
     * Last fetched page, replaced on each successful fetch. The delete button removes the top
     * card's planner from it, but a swipe does not, so "see again" can bring swiped cards back.
     */
    private List<ChoicePlannerActivityBean.MatchListBean.ListBean> localPlanners = new ArrayList<>();
    private String leveTab, attentAnchorid, companyname, topicshow;
    private String checkinfolist;
    /**
     * Set by an item click and by callPlanner. startConnection reads it later inside async
     * callbacks, so it must hold the called planner's id by then.
     */
    private String anchorid = "";
    private String anchorPic, anchorName;
    /**
     * Follow status and fan count of the called planner, parsed from the card's strings when the
     * call button is tapped.
     */
    private int ifAttention;
    private int attentionCount;

    /**
     * Empty until getGoldPrice succeeds. A call started before then passes empty prices into the
     * ConsultBean.
     */
    private String goldPrice = "";
    private String usDall = "";
    /**
     * Starts true and becomes false once a response reports nextPage "0". Nothing sets it back to
     * true. When the deck empties it picks the OVER panel (true) or the NONE panel (false).
     */
    private boolean hasNext = true;
    /**
     * Written from each response and cleared by an empty list, but only read for logging.
     */
    private boolean hasNextPage = false;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_choice_planner, true, (String) getResources().getText(R.string.eva_planner));
    }

    @Override
    public void initView() {
        // setListener and initData use these view fields, so this lookup has to run before either
        // of them.
        planner_choice_main = findViewById(R.id.planner_choice_main);
        planner_choice_over = findViewById(R.id.planner_choice_over);
        planner_choice_noplanner = findViewById(R.id.planner_choice_noplanner);
        planner_delete = findViewById(R.id.planner_delete);
        planner_call = findViewById(R.id.planner_call);
        planner_attention = (ImageView) findViewById(R.id.planner_attention);
        planner_view = (SwipeFlingAdapterView) findViewById(R.id.planner_view);
        planner_get_again = findViewById(R.id.planner_get_again);
        planner_change = (TextView) findViewById(R.id.planner_change);
        planner_seeagain = findViewById(R.id.planner_seeagain);
    }

    @Override
    public void setListener() {
        PlannerOnClickListener mlistener = new PlannerOnClickListener();
        planner_delete.setOnClickListener(mlistener);
        planner_call.setOnClickListener(mlistener);
        planner_attention.setOnClickListener(mlistener);
        planner_get_again.setOnClickListener(mlistener);
        planner_change.setOnClickListener(mlistener);
        planner_seeagain.setOnClickListener(mlistener);
        // The clicked position and data are ignored. The id comes from the adapter's current card,
        // and the card whose id equals the fixed string opens no home page.
        planner_view.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                anchorid = mAdapter.getCurrentAnchorid();
                if (!anchorid.equals("baoxianxiazhuanjia001")) {
                    PlannerHomeActivity.startActivity(context, anchorid);
                }
            }
        });
        planner_view.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                LogUtil.i("planner removeFrist");
                // Drops the swiped card from index 0 of the deck. The size check keeps an empty
                // deck from throwing.
                if (mAdapter.getData().size() > 0) {
                    mAdapter.getData().remove(0);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                LogUtil.i("planner leftexit");
                changeCardCallBack();
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                LogUtil.i("planner rightexit");
                changeCardCallBack();
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                LogUtil.i("planner Empty" + itemsInAdapter + hasNextPage);
            }

            @Override
            public void onScroll(float scrollProgressPercent) {

            }
        });
    }

    /**
     * Runs after every card exit. An empty deck switches the panel: OVER if more pages remain,
     * NONE otherwise. In every case the heart icon is redrawn for whichever card is now on top.
     */
    private void changeCardCallBack() {
        if (mAdapter.getData().size() <= 0) {
            LogUtil.i("planner size==0");
            if (hasNext) {
                showPlannerView(SHOW_MODE.OVER);
            } else {
                showPlannerView(SHOW_MODE.NONE);
            }
        }
        setAttentStatusBackground();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        planners = new ArrayList<>();
        // The card height fills the screen below the status bar and action bar. For example, 1920
        // minus 168 minus 72 gives a 1680 px card.
        mAdapter = new CardAdapter(this, planners);
        mAdapter.setScreenWidth(ScreenUtils.getScreenWidth());
        mAdapter.setCardHeight(ScreenUtils.getScreenHeight() - BarUtils.getAttrActionBarHeight(this) - BarUtils.getStatusBarHeight(this));
        LogUtil.i("planner_ SH:" + ScreenUtils.getScreenHeight() + "AttrAB:" + BarUtils.getAttrActionBarHeight(this) + "statusB:" + BarUtils.getStatusBarHeight(this));
        planner_view.setAdapter(mAdapter);
        // The guide may open on top of this screen on first run. The price and planner requests
        // run side by side and do not depend on each other.
        showlcscaedguide();
        getGoldPrice();
        getHttpPlanners();
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        // Only profession and checkinfolist default to "". The other extras stay null when
        // missing, and null values are later sent as request params as they are.
        profession = extras.getString("profession", "");
        checkinfo = extras.getString("checkinfo");
        companyname = extras.getString("companyname");
        topicshow = extras.getString("topicshow");
        leveTab = extras.getString(LEVETAB);
        checkinfolist = extras.getString("checkinfolist", "");
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        // Only the two network-change events are handled; every other event is ignored.
        if (eventCenter.getEventCode() == EventConstants.NET_WORK_NG
                || eventCenter.getEventCode() == EventConstants.NET_WORK_WIFI) {
            ConsultInfoSaveBean consultInfo = RongCloudConsultManager.getConsultInfo(context);
            if (consultInfo == null) {
            } else {
                int state = consultInfo.getState();
                // On a network change, a stored consult in state CONSULT_END_OK is left alone and
                // one in state CONSULT_END_ERROR is ended with its saved id and time. With nothing
                // stored, nothing happens.
                if (state == ConsultInfoSaveBean.CONSULT_END_OK) return;
                if (state == ConsultInfoSaveBean.CONSULT_END_ERROR) {
                    RongCloudConsultManager.endConsult(this, User.getCurrentUser(context),
                            consultInfo.getAdvisoryId(), consultInfo.getAdvisoryTime());
                }
            }
        }
    }


    /**
     * 获取匹配的规划师列表
     */
    private void getHttpPlanners() {

        // Each fetch gets a fresh token first. With no stored user, the login screen opens; if the
        // token refresh fails, nothing is shown.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(final User user) {
                // Every request stamps the current time and a new random id in its headers, so no
                // two requests share a request id.
                OkHttpUtils
                        .post("https://api.planner.example/anchorList/match")
                        .headers("X-Version", "1.0")
                        .headers("X-ReqTs", "" + TimeUtils.getNowMills())
                        .headers("X-ReqId", "" + UUID.randomUUID().toString())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("userid", user.getId())
                        .params("company", companyname)
                        .params("tagList", checkinfo)
                        .params("pageNum", "" + pageNum)
                        .params("pageSize", "" + pageSize)
                        .params("leveTab", leveTab)
                        .execute(new DialogCallback<BaseBean<ChoicePlannerActivityBean>>(PlannerChoiceActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<ChoicePlannerActivityBean> choicePlannerActivityBeanBaseBean, Call call, Response response) {
                                // hasNext only ever moves from true to false, so one response with
                                // nextPage "0" marks all later empty decks as NONE.
                                if ("0".equals(choicePlannerActivityBeanBaseBean.getData().getMatchList().getNextPage())) {
                                    hasNext = false;
                                }
                                String matchPrice = choicePlannerActivityBeanBaseBean.getData().getMatchPrice();
                                if (!TextUtils.isEmpty(matchPrice)) {
                                }
                                if ("0".equals(matchPrice)) {
                                }
                                // The change button, enabled again below, lets the user step to
                                // the next page.
                                planner_change.setText("换一批");
                                hasNextPage = choicePlannerActivityBeanBaseBean.getData().getMatchList().isHasNextPage();
                                List<ChoicePlannerActivityBean.MatchListBean.ListBean> list = choicePlannerActivityBeanBaseBean.getData().getMatchList().getList();
                                planner_get_again.setClickable(true);
                                // localPlanners is replaced, not appended to, so "see again"
                                // always replays the most recent page. A null list leaves it
                                // empty.
                                localPlanners.clear();
                                if (list != null) {
                                    localPlanners.addAll(list);
                                }
                                setMainView(list);

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Shows the exception message, then passes the response and
                                // exception to the shared error handler.
                                ToastUtils.showShortSafe(e.getMessage());
                                Utils.errorCallBack(context, response, e);
                            }
                        });
            }

            @Override
            public void onNoUser() {
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Clears the deck first, so the new list replaces the old cards instead of adding to them. A
     * null or empty list also sets hasNextPage to false and shows NONE. Otherwise the heart takes
     * the first card's status before the cards are added and the deck panel is shown.
     */
    private void setMainView(List<ChoicePlannerActivityBean.MatchListBean.ListBean> list) {
        mAdapter.getData().clear();
        if (list == null || list.size() <= 0) {
            hasNextPage = false;
            showPlannerView(SHOW_MODE.NONE);
        } else {
            changeAttentState(list.get(0).getAttentStatus());
            mAdapter.getData().addAll(list);
            mAdapter.notifyDataSetChanged();
            showPlannerView(SHOW_MODE.NORMAL);
        }
    }

    /**
     * Refreshes the token before the follow request. With no stored user, the login screen opens
     * instead.
     */
    private void setAttent(final String attenid, final String attentStatus) {
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                setChangeAttent(user, attenid, attentStatus);
            }

            @Override
            public void onNoUser() {
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * Sends the new follow status for one planner. An empty id returns at once and sends nothing.
     * The access token goes in the Authorization header, and the adapter and icon change only
     * after the server accepts the request.
     */
    private void setChangeAttent(User user, final String attenid, final String attentStatus) {
        if (TextUtils.isEmpty(attenid)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("userid", user.getId());
        param.put("attenid", attenid + "");
        param.put("status", attentStatus);
        // Logs the params as JSON before sending.
        LogUtil.e("请求参数===" + new JSONObject(param).toString());
        OkHttpUtils
                .post("https://api.planner.example/attent/postAttent")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Content-Type", "application/json")
                .headers("Authorization", user.getAccessToken())
                .params(param)
                .execute(new JsonCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> stringBaseBean, Call call, Response response) {
                        // attenid is captured when the heart is tapped. If the deck has
                        // moved on before the reply arrives, neither the adapter nor the icon is
                        // touched, so the new top card keeps its own status.
                        if (attenid.equals(mAdapter.getCurrentAnchorid())) {
                            mAdapter.setAttentStatus(attentStatus);
                            changeAttentState(attentStatus);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // With a response, an error message of "4002" clears the stored user and
                        // any other message is shown as a toast. With no response, the network
                        // error string is shown.
                        Utils.errorCallBack(context, response, e);
                        if (response != null) {
                            String message = e.getMessage();

                            if ("4002".equals(message)) {
                                User.clearUser(context);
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
     * Turns the adapter's boolean into the same "1"/"2" codes that the server request uses.
     */
    private void setAttentStatusBackground() {
        if (mAdapter.isCurrentPlannerAttened()) {
            changeAttentState("1");
        } else {
            changeAttentState("2");
        }
    }


    /**
     * Stores both prices for later consults. No failure is handled here, so both fields keep "" if
     * the call fails.
     */
    private void getGoldPrice() {
        RongCloudConsultManager.getGoldPrice(new GoldPriceCallBack() {
            @Override
            public void onSuccess(GoldBean goldPrice) {
                PlannerChoiceActivity.this.goldPrice = goldPrice.getGoldPrice();
                usDall = goldPrice.getDallPrice();
            }
        });
    }

    /**
     * Only "1" draws the filled heart. "2", null or any other value draws the empty one.
     */
    private void changeAttentState(String attentStatus) {
        LogUtil.i("planner changeAttentState" + attentStatus);
        if ("1".equals(attentStatus)) {
            planner_attention.setBackgroundResource(R.mipmap.eva_love_yes);
        } else {
            planner_attention.setBackgroundResource(R.mipmap.eva_love_no);
        }
    }

    /**
     * One listener serves all six buttons and switches on the view id.
     */
    public class PlannerOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.planner_get_again:
                    // Closing this screen is the only action for the get-again button; it starts
                    // no new fetch.
                    finish();
                    break;
                case R.id.planner_attention:
                    setHttpPlannerAttention();
                    break;
                case R.id.planner_seeagain:
                    // An empty saved page shows a toast and leaves the panels as they are.
                    if (localPlanners.size() == 0) {
                        ToastUtils.showShort("当前无可浏览保险顾问");
                        return;
                    }
                    setMainView(localPlanners);
                    break;
                case R.id.planner_call:
                    callPlanner();
                    break;
                case R.id.planner_change:
                    // The page number is raised before the fetch, so from page 1 the request asks
                    // for page 2.
                    pageNum = pageNum + 1;
                    getHttpPlanners();
                    break;
                case R.id.planner_delete:
                    // Removes the top card's planner from localPlanners, then plays the left
                    // swipe. The swipe's exit callbacks remove the card from the deck and update
                    // the panel. Only the first match is removed and the loop stops there. For
                    // example, [A, B, C] with B on top becomes [A, C], and "see again" later shows
                    // A and C. An empty id matches nothing.
                    if (planner_view == null) {
                        return;
                    }
                    if (mAdapter.getData().size() > 0) {
                        String currentAnchorid = mAdapter.getCurrentAnchorid();
                        for (int i = 0; i < localPlanners.size(); i++) {
                            if (TextUtils.isEmpty(currentAnchorid)) {
                                continue;
                            }
                            if (currentAnchorid.equals(localPlanners.get(i).getAnchorid())) {
                                localPlanners.remove(i);
                                break;
                            }
                        }

                        planner_view.getTopCardListener().selectLeft();
                    }
                    break;
            }
        }
    }

    /**
     * Toggles follow status. A followed planner gets "2" and any other gets "1". The id is read
     * now, before the async request starts.
     */
    private void setHttpPlannerAttention() {
        attentAnchorid = mAdapter.getCurrentAnchorid();
        if (mAdapter.isCurrentPlannerAttened()) {
            setAttent(attentAnchorid, "2");
        } else {
            setAttent(attentAnchorid, "1");
        }
    }

    private enum SHOW_MODE {
        NORMAL, OVER, NONE
    }

    /**
     * Each mode hides the other two panels, so exactly one panel stays visible.
     */
    private void showPlannerView(SHOW_MODE mode) {
        switch (mode) {
            case NONE:
                planner_choice_over.setVisibility(View.GONE);
                planner_choice_main.setVisibility(View.GONE);
                planner_choice_noplanner.setVisibility(View.VISIBLE);

                break;
            case NORMAL:
                planner_choice_main.setVisibility(View.VISIBLE);
                planner_choice_over.setVisibility(View.GONE);
                planner_choice_noplanner.setVisibility(View.GONE);
                break;
            case OVER:
                planner_choice_noplanner.setVisibility(View.GONE);
                planner_choice_main.setVisibility(View.GONE);
                planner_choice_over.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Copies the top card into fields before asking for permissions, because the grant and the
     * token refresh finish later and the deck may have moved on by then. If there is no current
     * card, nothing happens. A consult starts only when both camera and microphone are granted.
     */
    private void callPlanner() {
        ChoicePlannerActivityBean.MatchListBean.ListBean currentPlanner = mAdapter.getCurrentPlanner();
        if (currentPlanner == null) {
            return;
        }
        anchorName = currentPlanner.getAnchorName();
        anchorid = currentPlanner.getAnchorid();
        anchorPic = currentPlanner.getHeadUrl();
        // Status and fan count are stored as ints here and turned back into strings for the
        // ConsultBean.
        ifAttention = StringUtils.getIntFromString(currentPlanner.getAttentStatus());
        attentionCount = StringUtils.getIntFromString(currentPlanner.getFansCount());

        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        startConnection();
                    }
                });
    }

    /**
     * Refreshes the token, starts a consult for anchorid, and on success builds the ConsultBean
     * and connects to the consult session.
     */
    private void startConnection() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                RongCloudConsultManager.startConsult(context, user, anchorid, new ConsultStartCallBack() {
                    @Override
                    public void onSuccess(String advisoryId, float remainTime) {
                        String chiname = user.getChiname();
                        String nickname = user.getNickname();
                        String mobphone = user.getMobphone();
                        // The display name falls back from the Chinese name to the nickname to the
                        // mobile number. For example, chiname "" and nickname "Tom" give "Tom"; if
                        // both are empty, the phone number is used.
                        if (chiname == null || chiname.equals("")) {
                            if (nickname == null || nickname.equals("")){
                                chiname = mobphone;
                            }else {
                                chiname = nickname;
                            }
                        }
                        ConsultBean consultBean = new ConsultBean();
                        consultBean.setUsDall(usDall);
                        consultBean.setGoldPrice(goldPrice);
                        consultBean.setTargetId(anchorid);
                        consultBean.setAnchorName(anchorName);
                        consultBean.setAnchorPic(anchorPic);
                        consultBean.setUserName(chiname);
                        consultBean.setTopic(checkinfolist);
                        consultBean.setProfession(profession);
                        consultBean.setIfAttention(ifAttention + "");
                        consultBean.setAttentionCount(attentionCount + "");
                        consultBean.setRemainTime(remainTime);
                        consultBean.setAdvisoryId(advisoryId);
                        RongCloudConsultManager.ConnectRongCloud(PlannerChoiceActivity.this, consultBean);
                    }
                });
            }

            @Override
            public void onNoUser() {
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * The extra keys here must match the ones getBundleExtras reads. leveTab is stored under the
     * LEVETAB key.
     */
    public static void startActivity(Context context, String profession, String checkinfo, String companyname, String topicshow, String leveTab, String checkinfolist) {
        Intent intent = new Intent(context, PlannerChoiceActivity.class);
        intent.putExtra("profession", profession)
                .putExtra("checkinfo", checkinfo)
                .putExtra("companyname", companyname)
                .putExtra("topicshow", topicshow)
                .putExtra("checkinfolist", checkinfolist)
                .putExtra(LEVETAB, leveTab);
        context.startActivity(intent);
    }

    /**
     * Shows the card guide only on the first visit. Any non-empty stored value skips it. commit
     * writes the flag synchronously before the guide starts, so the guide does not open twice.
     */
    private void showlcscaedguide() {
        SharedPreferences lcs = getSharedPreferences("LCSGUIDE", Context.MODE_PRIVATE);
        String cardGuideShown = lcs.getString("LCSCARD", "");
        if (TextUtils.isEmpty(cardGuideShown)) {
            lcs.edit().putString("LCSCARD", "1").commit();
            startActivity(new Intent(this, LCSFragmentGuideActivity.class));
        }

    }


}
