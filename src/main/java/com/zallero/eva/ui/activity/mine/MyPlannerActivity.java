/*
 * Shows a paged list of planners fetched from a POST endpoint, with pull-to-refresh, load-more, a
 * follow toggle and an "exclusive" toggle on each row. Every request first refreshes the token
 * through TokenManager and then sends the access token in its Authorization header. isRefresh and
 * pageNum decide whether a page replaces or extends myPlannerList, and restoreLoadState undoes
 * them on failure. Follow and exclusive requests read their target and new status from the
 * attenid, attentStatus and exclu fields, then update only the touched row. prePosition tracks the
 * row currently marked exclusive, so setting a new one clears the old one on screen.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.widget.sliderecycleview.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The activity itself acts as the refresh, load-more and click listener for its views.
 */
public class MyPlannerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private SwipeRefreshLayout myPlannerSwipe;
    private SlideRecyclerView slideRecyclerView;
    private MyPlannerAdapter myPlannerAdapter;
    private ArrayList<PlannerSelectListBean.ListBean> myPlannerList = new ArrayList<>();
    /**
     * noNetTip is shown when a list request gets no response. errorTip is shown on a server error
     * or a token failure. A successful page hides both.
     */
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;
    /**
     * True when the pending page request should replace the list, false when it should append. It
     * is set by onRefresh, onLoadMoreRequested and the retry text before refreshToken, and read in
     * the response callbacks and restoreLoadState.
     */
    private boolean isRefresh = true;
    private int pageNum = 1;
    /**
     * Index of the row currently shown as exclusive, or -1. The adapter's convert sets it when it
     * binds a row with excluStatus "1". A refresh success resets it, and a setSpecial success
     * updates it.
     */
    private int prePosition = -1;
    /**
     * attenid, attentStatus and exclu hold the target and new status for the pending follow or
     * exclusive request. exclu is written on tap, while a follow writes attenid and attentStatus
     * once that tap's token refresh succeeds. All are read when the request is built.
     */
    private String attenid = "";
    private String attentStatus = "";
    private String exclu = "1";

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_my_planner, true, (String) getResources().getText(R.string.my_planner));
    }

    @Override
    public void initView() {
        myPlannerSwipe = (SwipeRefreshLayout) findViewById(R.id.myPlannerSwipe);
        slideRecyclerView = (SlideRecyclerView) findViewById(R.id.slideRecyclerView);
        slideRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        noNetTip = (LinearLayout) findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) findViewById(R.id.errorTip);
        requestText = (TextView) findViewById(R.id.requestText);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is created here, and setListener uses it, so setListener relies on initData
        // having run first.
        myPlannerAdapter = new MyPlannerAdapter(myPlannerList);
        myPlannerAdapter.bindToRecyclerView(slideRecyclerView);
        myPlannerAdapter.disableLoadMoreIfNotFullPage();
        // Uses the initial values isRefresh true and pageNum 1, so the first page replaces the
        // empty list.
        refreshToken();
    }

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        myPlannerSwipe.setOnRefreshListener(this);
        myPlannerAdapter.setOnLoadMoreListener(this, slideRecyclerView);
        //点击事件
        slideRecyclerView.setOnItemClickListener(new com.zallero.eva.ui.widget.sliderecycleview.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Tapping your own entry opens SetPlannerActivity, and tapping anyone else's
                    // opens that planner's home page. If the comparison throws, the catch falls
                    // back to the home page.
                    if (myPlannerList.get(position).getUserid().equals(User.getCurrentUser(context).getId())) {
                        SetPlannerActivity.startActivity(MyPlannerActivity.this);
                    } else {
                        PlannerHomeActivity.startActivity(MyPlannerActivity.this,myPlannerList.get(position).getUserid());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PlannerHomeActivity.startActivity(MyPlannerActivity.this,myPlannerList.get(position).getUserid());
                }
            }

            @Override
            public void addSpecialClick(final int position) {
                // Unlike the follow path, the target is stored right at tap time.
                attenid = myPlannerList.get(position).getUserid();
                // An excluStatus of "1" requests "2". Any other value requests "1".
                if ("1".equals(myPlannerList.get(position).getExcluStatus())) {
                    exclu = "2";
                } else {
                    exclu = "1";
                }
                // A failed token refresh here gives no feedback and sends no request.
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        setSpecial(user, position);
                    }

                    @Override
                    public void onFailed() {

                    }
                });

            }
        });
        //关注事件
        myPlannerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.concernedTv:
                        // Kept in finals so the callback uses this tap's row. The shared fields
                        // are written only once the token refresh succeeds.
                        final String followId = myPlannerList.get(position).getUserid();
                        final String followStatus;
                        // An attentStatus of "1" requests "2". Any other value requests "1".
                        if ("1".equals(myPlannerList.get(position).getAttentStatus())) {
                            followStatus = "2";
                        } else {
                            followStatus = "1";
                        }
                        TokenManager.refreshToken(context, new TokenCallback() {
                            @Override
                            public void onSuccess(User user) {
                                attenid = followId;
                                attentStatus = followStatus;
                                toggleFollow(user, position);
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                        break;
                }
            }
        });

    }

    private void refreshToken() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                plannerList(user);
            }

            @Override
            public void onFailed() {
                // Rolls back the page state for either mode before showing the error tip.
                restoreLoadState();
                errorTip.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A refresh only stops the spinner. A load-more lowers pageNum, marks load-more failed and
     * re-enables swiping, which onLoadMoreRequested had disabled. Example: a failure loading page
     * 3 leaves pageNum at 2.
     */
    private void restoreLoadState() {
        if (isRefresh) {
            myPlannerSwipe.setRefreshing(false);
        } else {
            pageNum--;
            myPlannerAdapter.loadMoreFail();
            myPlannerSwipe.setEnabled(true);
        }
    }

    private void plannerList(final User user) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", user.getId());
        params.put("pageNum", pageNum + "");
        // Page size is fixed at 10 and sent as a string, like pageNum.
        params.put("pageSize", "10");
        PostRequest postRequest = OkHttpUtils.post("https://api.service.example/anchorList/mPlanner").headers("X-Version", "1.0").headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills())).headers("X-ReqId", UUID.randomUUID().toString()).headers("Accept", "application/json;charset=UTF-8").headers("Authorization", user.getAccessToken()).params(params);
        postRequest.execute(new DialogCallback<BaseBean<PlannerSelectListBean>>(this) {
            @Override
            public void onSuccess(BaseBean<PlannerSelectListBean> bean, Call call, Response response) {
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                // The success path reads getData() without a null check.
                List<PlannerSelectListBean.ListBean> list = bean.getData().getList();
                if (isRefresh) {
                    myPlannerList.clear();
                    // Row indices change on a refresh, so prePosition is reset; convert sets it
                    // again when the exclusive row is bound.
                    prePosition = -1;
                    myPlannerList.addAll(list);
                    myPlannerAdapter.setNewData(myPlannerList);
                    myPlannerSwipe.setRefreshing(false);
                    myPlannerAdapter.setEnableLoadMore(true);
                } else {
                    myPlannerList.addAll(list);
                    // The append path notifies the whole adapter and completes the load-more
                    // before re-enabling swiping.
                    myPlannerAdapter.notifyDataSetChanged();
                    myPlannerAdapter.loadMoreComplete();
                    myPlannerSwipe.setEnabled(true);
                }
                // Applies in both modes: when there is no next page, the load-more footer switches
                // to its end state.
                if (!bean.getData().isHasNextPage()) {
                    myPlannerAdapter.loadMoreEnd();
                }
                myPlannerAdapter.setEmptyView(R.layout.include_empty_layout);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                restoreLoadState();
                if (response != null) {
                    String errorMessage = e.getMessage();
                    // An exception message of exactly "4003" clears the stored user and opens
                    // login. Any other message is toasted and the error tip is shown.
                    if ("4003".equals(errorMessage)) {
                        User.clearUser(context);
                        gotoActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showShort(errorMessage);
                        errorTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                    // A null response means no server reply, so the no-network tip is shown.
                    noNetTip.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * 关注|取消关注
     */
    private void toggleFollow(final User user, final int position) {
        final Map<String, String> map = new HashMap<>();
        map.put("userid", user.getId());
        map.put("attenid", attenid + "");
        map.put("status", attentStatus);
        // Logs the request parameters as a JSON string before sending.
        LogUtil.e("请求参数===" + new JSONObject(map).toString());
        PostRequest postRequest = OkHttpUtils.post("https://api.service.example/attent/postAttent").headers("Accept", "application/json;charset=UTF-8").headers("Content-Type", "application/json").headers("Authorization", user.getAccessToken()).params(map);
        postRequest.execute(new JsonCallback<BaseBean<String>>() {

            @Override
            public void onSuccess(BaseBean<String> stringBaseBean, Call call, Response response) {
                // Uses the status value that was actually sent, taken from map rather than the
                // shared field. The follow text and icon are redrawn through notifyDataSetChanged.
                myPlannerList.get(position).setAttentStatus(map.get("status"));
                myPlannerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    String errorMessage = e.getMessage();
                    if ("4003".equals(errorMessage)) {
                        User.clearUser(context);
                        gotoActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showShort(errorMessage);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });


    }

    /**
     * 设置专属
     */
    private void setSpecial(final User user, final int position) {
        final Map<String, String> map = new HashMap<>();
        map.put("userid", user.getId());
        map.put("attenid", attenid + "");
        map.put("exclu", exclu);
        LogUtil.e("请求参数===" + new JSONObject(map).toString());
        PostRequest postRequest = OkHttpUtils.post("https://api.service.example/attent/postExclu").headers("Accept", "application/json;charset=UTF-8").headers("Content-Type", "application/json").headers("Authorization", user.getAccessToken()).params(map);
        postRequest.execute(new JsonCallback<BaseBean<String>>() {

            @Override
            public void onSuccess(BaseBean<String> stringBaseBean, Call call, Response response) {
                // Clears the previously exclusive row so at most one row shows as exclusive.
                // Example: row 2 is exclusive and row 5 is set; row 2 becomes "2", row 5 becomes
                // "1", and prePosition becomes 5. Cancelling row 5 then sets it to "2" twice and
                // leaves prePosition at 5.
                if (prePosition != -1) {
                    myPlannerList.get(prePosition).setExcluStatus("2");
                    myPlannerAdapter.notifyItemChanged(prePosition);
                }
                // Writes the current value of the exclu field.
                myPlannerList.get(position).setExcluStatus(exclu);
                myPlannerAdapter.notifyItemChanged(position);
                prePosition = position;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    String errorMessage = e.getMessage();
                    if ("4003".equals(errorMessage)) {
                        User.clearUser(context);
                        gotoActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showShort(errorMessage);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });

    }


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyPlannerActivity.class));
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off during a refresh. The refresh success path turns it back on.
        myPlannerAdapter.setEnableLoadMore(false);
        isRefresh = true;
        pageNum = 1;
        refreshToken();
    }

    @Override
    public void onLoadMoreRequested() {
        // Swiping is turned off during a load-more. It is turned back on after that load's
        // success, or by restoreLoadState.
        myPlannerSwipe.setEnabled(false);
        isRefresh = false;
        pageNum++;
        refreshToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the two tips are received but do nothing. Only requestText triggers a
            // reload.
            case R.id.errorTip:
                break;
            case R.id.noNetTip:
                break;
            case R.id.requestText:
                // Same reset as onRefresh: the list is reloaded from page 1 and replaced.
                myPlannerAdapter.setEnableLoadMore(false);
                isRefresh = true;
                pageNum = 1;
                refreshToken();
                break;
            default:
        }
    }

    /**
     * An inner, non-static class, so convert can set the activity's prePosition and use its
     * context.
     */
    class MyPlannerAdapter extends BaseQuickAdapter<PlannerSelectListBean.ListBean, BaseViewHolder> {

        public MyPlannerAdapter(@Nullable List<PlannerSelectListBean.ListBean> data) {
            super(R.layout.item_myplanner_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PlannerSelectListBean.ListBean item) {
            helper.setText(R.id.plannerName2Tv, item.getAnchorName() + " ")
                    .setText(R.id.plannerMsg4Tv, item.getPosition());
            TextView concernedTv = ((TextView) helper.getView(R.id.concernedTv));
            ImageView concernImg = ((ImageView) helper.getView(R.id.concernImg));
            // An attentStatus of "1" shows the followed state. Any other value shows the follow
            // option.
            if ("1".equals(item.getAttentStatus())) {
                concernImg.setImageResource(R.mipmap.ic_concerned);
                concernedTv.setText("已关注");
            } else {
                concernImg.setImageResource(R.mipmap.ic_add);
                concernedTv.setText("关注");
            }
            ImageView specialImg = (ImageView) helper.getView(R.id.specialImg);
            TextView addSpecialTv = (TextView) helper.getView(R.id.addSpecialTv);
            if ("1".equals(item.getExcluStatus())) {
                specialImg.setVisibility(View.VISIBLE);
                addSpecialTv.setText("取消专属");
                // Each bind of an exclusive row writes its layout position, so prePosition follows
                // whichever exclusive row was bound most recently.
                prePosition = helper.getLayoutPosition();
            } else {
                addSpecialTv.setText("设为专属");
                specialImg.setVisibility(View.GONE);
            }
            ImageLoader.loadWithCircle(MyPlannerActivity.this.context, item.getHeadUrl(), (ImageView) helper.getView(R.id.plannerHeadImg));
            //设置点击
            helper.addOnClickListener(R.id.concernedTv);
            helper.addOnClickListener(R.id.plannerHeadImg);
        }
    }
}
