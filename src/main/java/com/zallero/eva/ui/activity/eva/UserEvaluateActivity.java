/*
 * Shows a paged list of evaluations for the anchor id passed in the launching intent, and lets a
 * user who passes the login check toggle a thumbs-up on any entry. initView reads the id and finds
 * the views that setListener and initData then use, so it has to run before them. httpRemarkList
 * fetches one page, either as a refresh (Type 1) or as a load-more (Type 2). Both modes share
 * pageNum and smalluserlist, and makeUserEvaluation appends each returned item to that list as a
 * string map for the adapter. startThumbsHttp flips one entry's status and count in that same list
 * once the server accepts the change.
 */
package com.zallero.eva.ui.activity.eva;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.AppConstants;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.PlannerHomeBean;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.UserEvaluateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class UserEvaluateActivity extends BaseActivity {
    private RecyclerView rv_userevaluate;
    /**
     * Backing list for the adapter, passed to its constructor and to setNewData. Each map holds
     * the fields copied in makeUserEvaluation plus the AppConstants.THEEND flag and a thumsStatus
     * that is never missing.
     */
    private List<Map<String, String>> smalluserlist = new ArrayList<>();
    private UserEvaluateAdapter userevalyateadapter;
    private static final String ANCHORID = "ANCHORID";
    private String anchorid = "";
    private SwipeRefreshLayout srl_auet;

    /**
     * Sent as a string parameter, so it stays a String rather than an int.
     */
    private String pageSize = "10";
    /**
     * 1-based page of the latest list request: refresh and retry reset it to 1, load-more raises
     * it by one, and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    private LinearLayout noNetTip, errorTip;
    private TextView requestText;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_user_evaluate, true, (String) getText(R.string.all_evaluation));
    }

    @Override
    public void initView() {
        getId();
        rv_userevaluate = (RecyclerView) findViewById(R.id.rv_userevaluate);
        srl_auet = (SwipeRefreshLayout) findViewById(R.id.srl_auet);
        noNetTip = (LinearLayout) findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) findViewById(R.id.errorTip);
        requestText = (TextView) findViewById(R.id.requestText);
    }

    private void getId() {
        // Null if the activity was started without the extra; startActivity below sets it under
        // the same key.
        anchorid = getIntent().getStringExtra(ANCHORID);
    }

    @Override
    public void setListener() {
        UEClick uEClick = new UEClick();
        srl_auet.setOnRefreshListener(new Refresh());
        noNetTip.setOnClickListener(uEClick);
        errorTip.setOnClickListener(uEClick);
        requestText.setOnClickListener(uEClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initrecyclerview();
        httpRemarkList(1);
    }


    public static void startActivity(Context context, String anchorid) {
        Intent intent = new Intent(context, UserEvaluateActivity.class);
        intent.putExtra(ANCHORID, anchorid);
        context.startActivity(intent);
    }

    private class UEClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only requestText triggers a retry; clicks on the two tip layouts are consumed
            // without doing anything.
            switch (view.getId()) {
                case R.id.noNetTip:
                    break;
                case R.id.errorTip:
                    break;
                case R.id.requestText:
                    // Load-more is switched off while page 1 reloads, so the adapter cannot
                    // request a page based on the old pageNum. It is switched back on in
                    // makeUserEvaluation when page 1 arrives with data.
                    userevalyateadapter.setEnableLoadMore(false);
                    pageNum = 1;
                    httpRemarkList(1);
                    break;
            }
        }
    }

    private void initrecyclerview() {
        rv_userevaluate.setLayoutManager(new LinearLayoutManager(this));
        userevalyateadapter = new UserEvaluateAdapter(UserEvaluateActivity.this, smalluserlist);
        userevalyateadapter.bindToRecyclerView(rv_userevaluate);
        userevalyateadapter.disableLoadMoreIfNotFullPage();
        userevalyateadapter.setOnItemChildClickListener(new UserEvaluateApapterClick());
        userevalyateadapter.setOnLoadMoreListener(new LoadMore(), rv_userevaluate);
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

    //下拉刷新
    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            pageNum = 1;
            httpRemarkList(1);
        }
    }

    //上推加载
    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // pageNum is raised before the request so that httpRemarkList sends the next page
            // number; onError rolls it back if the request fails.
            pageNum = pageNum + 1;
            httpRemarkList(2);
        }
    }

    private class UserEvaluateApapterClick implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.ll_fabulous:
                    // The thumbs request is sent only when Utils.UserLogin returns true for this
                    // activity.
                    if (Utils.UserLogin(UserEvaluateActivity.this)) {
                        startThumbsHttp(position);
                    }
                    break;
            }
        }
    }


    // Type: 1 = refresh from first page, 2 = load next page
    private void httpRemarkList(final int Type) {
        User user = User.getCurrentUser(this);
        // Captures the page this request asks for. If a refresh or another load-more changes
        // pageNum before a load-more reply arrives, the callbacks drop that reply. For example,
        // page 3 is pending, the user pulls to refresh and pageNum becomes 1, so the reply for
        // page 3 sees 3 != 1 and returns.
        final int requestPage = pageNum;
        OkHttpUtils.post("https://service.example/anchor/remarkList")
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", "" + TimeUtils.getNowMills())
                .headers("X-ReqId", "" + UUID.randomUUID())
                .headers("Accept", "application/json;charset=UTF-8")
                .params("userid", user == null ? "" : user.getId())//用戶id
                .params("anchorid", anchorid)
                .params("pageNum", pageNum + "")//page num     String
                .params("pageSize", pageSize)//page size  String
                .execute(new DialogCallback<BaseBean<PlannerHomeBean.RemarkListBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<PlannerHomeBean.RemarkListBean> s, Call call, Response response) {
                        // Only load-more replies are filtered; a page-1 reply always goes on to
                        // replace the list.
                        if (Type == 2 && requestPage != pageNum) return;
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);
                        if (Type == 1) {
                            // The list is cleared here because makeUserEvaluation only appends, so
                            // without this a refresh would duplicate the entries.
                            smalluserlist.clear();
                            userevalyateadapter.notifyDataSetChanged();
                            srl_auet.setRefreshing(false);
                        }
                        // With null data, a refresh leaves the list cleared and no empty view is
                        // set.
                        if (s.getData() != null) {
                            makeUserEvaluation(s.getData(), Type);
                            userevalyateadapter.setEmptyView(R.layout.include_empty_layout);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (Type == 2 && requestPage != pageNum) return;
                        if (Type == 1) {
                            srl_auet.setRefreshing(false);
                        } else {
                            // Rolls back the increment made in LoadMore so the next load-more asks
                            // for the same page again. For example, a request for page 3 fails,
                            // pageNum returns to 2, and the next attempt sends 3.
                            pageNum = pageNum - 1;
                            userevalyateadapter.loadMoreFail();
                        }
                        // A null response is treated as no network and shows noNetTip; otherwise
                        // errorTip is shown and the exception message is handled.
                        if (response != null) {
                            errorTip.setVisibility(View.VISIBLE);
                            String message = e.getMessage();
                            // The message "4003" clears the stored user and opens LoginActivity;
                            // any other message is shown as a toast.
                            if ("4003".equals(message)) {
                                User.clearUser(context);
                                gotoActivity(LoginActivity.class);
                            } else {
                                ToastUtils.showShort(message);
                            }
                        } else {
                            noNetTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Converts each item of one page into a string map and appends it to smalluserlist, then hands
     * the whole list back to the adapter. Any exception is caught and printed, so the items
     * appended before the failure stay in the list.
     */
    private void makeUserEvaluation(PlannerHomeBean.RemarkListBean remarkList, int Type) {
        try {
            if (remarkList.getList() != null) {
                for (int i = 0; i < remarkList.getList().size(); i++) {
                    Map<String, String> smalluser = new HashMap<>();
                    smalluser.put("userid", remarkList.getList().get(i).getUserid());//用户id
                    smalluser.put("markId", remarkList.getList().get(i).getMarkId());//评论id
                    smalluser.put("nickName", remarkList.getList().get(i).getNickName());//名字
                    smalluser.put("headUrl", remarkList.getList().get(i).getHeadUrl());//头像
                    smalluser.put("content", remarkList.getList().get(i).getContent());//评论
                    smalluser.put("thumsNum", remarkList.getList().get(i).getThumsNum());//点赞数
                    smalluser.put("createString", remarkList.getList().get(i).getCreateString());//时间
                    // The flag is TRUE only for the last item of this page. For a page of 10
                    // items, index 9 gets TRUE and indexes 0 to 8 get FALSE, so each loaded page
                    // marks its own last entry.
                    smalluser.put(AppConstants.THEEND, i == remarkList.getList().size() - 1 ? AppConstants.TRUE : AppConstants.FALSE);
                    if (remarkList.getList().get(i).getThumsStatus() != null) {
                        smalluser.put("thumsStatus", remarkList.getList().get(i).getThumsStatus());//是否点赞
                    } else {
                        // A missing status defaults to "2", which startThumbsHttp treats as not
                        // yet thumbed, because it only checks for "1".
                        smalluser.put("thumsStatus", "2");//是否点赞
                    }
                    smalluserlist.add(smalluser);
                }
                // Both modes pass the same accumulated list to setNewData. Type 1 also stops the
                // refresh spinner and re-enables load-more, while Type 2 re-enables swipe refresh.
                // In both modes loadMoreEnd runs when the server reports no next page.
                switch (Type) {
                    case 1:
                        userevalyateadapter.setNewData(smalluserlist);
                        srl_auet.setRefreshing(false);
                        userevalyateadapter.setEnableLoadMore(true);
                        if (remarkList.isHasNextPage() == false) {
                            userevalyateadapter.loadMoreEnd();
                        }
                        break;
                    case 2:
                        userevalyateadapter.setNewData(smalluserlist);
                        srl_auet.setEnabled(true);
                        if (remarkList.isHasNextPage() == false) {
                            userevalyateadapter.loadMoreEnd();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点赞评论
    private void startThumbsHttp(final int postion) {
        User user = User.getCurrentUser(this);
        String type;
        if (smalluserlist.get(postion).get("thumsStatus").equals("1")) {
            type = "2";
        } else {
            type = "1";
        }
        String markId = smalluserlist.get(postion).get("markId");
        // The final copy is what the anonymous callback reads to decide whether to add or
        // subtract.
        final String type1 = type;
        OkHttpUtils.post("https://service.example/advisory/thumbs")
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", TimeUtils.getNowMills() + "")
                .headers("X-ReqId", UUID.randomUUID().toString())//请求uuid 唯一标识
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json;charset=UTF-8")
                .params("markId", markId)
                .params("userid", user.getId())//用户id，
                .params("thumType", type)//赞类型：1点赞，2取消点赞
                .execute(new DialogCallback<BaseBean<Object>>(this) {
                    @Override
                    public void onSuccess(BaseBean<Object> s, Call call, Response response) {
                        try {
                            // If thumsNum is not numeric, parseInt throws and the catch below
                            // leaves the entry and the row unchanged.
                            int thumsNum = Integer.parseInt(smalluserlist.get(postion).get("thumsNum"));
                            switch (type1) {//判断是点赞还是取消点赞      1== 点赞      2==取消点赞
                                case "1":
                                    smalluserlist.get(postion).put("thumsNum", (thumsNum + 1) + "");
                                    break;
                                case "2":
                                    smalluserlist.get(postion).put("thumsNum", (thumsNum - 1) + "");
                                    break;
                            }
                            smalluserlist.get(postion).put("thumsStatus", type1);
                            userevalyateadapter.notifyItemChanged(postion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the list is left as it was, and reporting is passed to
                        // Utils.errorCallBack.
                        Utils.errorCallBack(context, response, e);
                    }
                });
    }
}
