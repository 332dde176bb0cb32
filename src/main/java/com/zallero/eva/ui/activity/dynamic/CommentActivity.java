/*
 * Shows the signed-in user's comment messages as a paged list with pull-to-refresh, load-more, and
 * separate empty and no-network panels. Every fetch first refreshes the token, then posts the user
 * id, pageNum and pageSize; code 1 means reload from page 1 and code 2 means append the next page.
 * pageNum is the state shared by the refresh, retry and load-more listeners and the response
 * handlers, and onResume reloads page 1 each time the screen comes to the front. Taps on items and
 * on parts of items open the related post, profile or reply screens.
 */
package com.zallero.eva.ui.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.ComListBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.dynamic.util.AttendUtil;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.mine.SetPlannerActivity;
import com.zallero.eva.ui.adapter.ComListAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommentActivity extends BaseActivity {
    private FrameLayout llall_btr;
    private LinearLayout ll_baceback;
    private TextView tv_sharebase, tv_titlebase;
    private ImageView iv_backbase;
    private RecyclerView rv_act;
    private SwipeRefreshLayout srl_act;
    /**
     * The same list instance the adapter was created with; makeInfo clears and appends it, and the
     * click handlers index into it by position.
     */
    private List<ComListBean.ListBean> listbean = new ArrayList<>();
    /**
     * Page currently requested; it is reset to 1 for reloads, advanced before a load-more and
     * stepped back if that load fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private LinearLayout ll_nonetlayoutact, ll_emptylayoutact;
    private TextView requestText;
    /**
     * Becomes true after setLikeAndComment succeeds once, so later responses skip that call.
     */
    boolean getHttp = false;
    private ComListAdapter cladapter;
    /**
     * Id of the user from the latest token refresh; item authors are compared with it to choose
     * between the user's own settings and another user's home page.
     */
    private String userid = "";

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initView() {
        initToolbar();
        initRecyclerview();
        srl_act = (SwipeRefreshLayout) findViewById(R.id.srl_act);
        ll_nonetlayoutact = (LinearLayout) findViewById(R.id.ll_nonetlayoutact);
        ll_emptylayoutact = (LinearLayout) findViewById(R.id.ll_emptylayoutact);
        requestText = (TextView) findViewById(R.id.requestText);
    }

    private void initRecyclerview() {
        rv_act = (RecyclerView) findViewById(R.id.rv_act);
        rv_act.setLayoutManager(new LinearLayoutManager(this));
        cladapter = new ComListAdapter(listbean);
        cladapter.bindToRecyclerView(rv_act);
        // Keeps load-more from firing when the first page does not fill the screen.
        cladapter.disableLoadMoreIfNotFullPage();
        cladapter.setOnItemChildClickListener(new BQClick());
        cladapter.setOnLoadMoreListener(new LoadMore(), rv_act);
        cladapter.setOnItemClickListener(new AllBQClick());
    }

    /**
     * The layout carries its own toolbar views, so the title, back icon and hidden share button
     * are set up by hand.
     */
    private void initToolbar() {
        llall_btr = findViewById(R.id.llall_btr);
        llall_btr.setBackgroundResource(R.color.white_bg);
        tv_titlebase = (TextView) findViewById(R.id.tv_titlebase);
        tv_titlebase.setText(R.string.comment);
        tv_titlebase.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        tv_titlebase.setVisibility(View.VISIBLE);
        ll_baceback = (LinearLayout) findViewById(R.id.ll_baceback);
        iv_backbase = (ImageView) findViewById(R.id.iv_backbase);
        iv_backbase.setImageResource(R.mipmap.ic_back_black);
        tv_sharebase = (TextView) findViewById(R.id.tv_sharebase);
        tv_sharebase.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        CommentClick cc = new CommentClick();
        ll_baceback.setOnClickListener(cc);
        srl_act.setOnRefreshListener(new Onrefresh());
        requestText.setOnClickListener(cc);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CommentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first, discards appended pages and reloads from page 1.
        pageNum = 1;
        startHttp(1);
    }

    private void startHttp(final int code) {
        // The page number is captured before the token refresh, so late responses can be matched
        // with the page they asked for.
        final int requestPage = pageNum;
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                userid = user.getId();
                srl_act.setRefreshing(false);
                OkHttpUtils.post("https://api.example/vcGtMsgLogController/comList")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .params("userid", user.getId())
                        .params("pageNum", requestPage)
                        .params("pageSize", pageSize)
                        .execute(new DialogCallback<BaseBean<ComListBean>>(CommentActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<ComListBean> comListBean, Call call, Response response) {
                                // A load-more response is dropped when pageNum has moved on: if
                                // page 3 was requested and a pull-to-refresh reset pageNum to 1
                                // before the reply came, 3 != 1 and the reply is ignored. Reload
                                // responses are not checked this way.
                                if (code == 2 && requestPage != pageNum) return;
                                // setLikeChecked runs on each successful response until it has
                                // succeeded once.
                                setLikeChecked();
                                if (comListBean.getData() != null) {
                                    makeInfo(comListBean, code);
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                if (code == 2 && requestPage != pageNum) return;
                                if (code == 2) {
                                    // Stepping back lets the next load-more ask for the same page
                                    // again: a failed page 3 leaves pageNum at 2, and the next
                                    // request raises it to 3.
                                    pageNum -= 1;
                                    cladapter.loadMoreFail();
                                } else {
                                    // A failed reload replaces the list with the no-network panel.
                                    showView(2);
                                }
                            }
                        });
            }

            @Override
            public void onFailed() {
                // A failed token refresh stops the spinner and shows the no-network panel,
                // whatever the code.
                srl_act.setRefreshing(false);
                showView(2);
            }
        });
    }

    /**
     * 0 shows the list, 1 the empty panel and 2 the no-network panel; other values change nothing.
     */
    private void showView(int code) {
        switch (code) {
            case 0:
                srl_act.setVisibility(View.VISIBLE);
                ll_emptylayoutact.setVisibility(View.GONE);
                ll_nonetlayoutact.setVisibility(View.GONE);
                break;
            case 1:
                srl_act.setVisibility(View.GONE);
                ll_emptylayoutact.setVisibility(View.VISIBLE);
                ll_nonetlayoutact.setVisibility(View.GONE);
                break;
            case 2:
                srl_act.setVisibility(View.GONE);
                ll_emptylayoutact.setVisibility(View.GONE);
                ll_nonetlayoutact.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    //更新数据 code 1代表刷新  2加载更多
    private void makeInfo(BaseBean<ComListBean> comListBean, int code) {
        switch (code) {
            case 1:
                // A reload starts from an empty list and turns load-more back on, which
                // loadMoreEnd may have switched off on an earlier last page.
                listbean.clear();
                srl_act.setRefreshing(false);
                cladapter.setEnableLoadMore(true);
                break;
            case 2:
                // After a page is appended, pull-to-refresh is enabled.
                srl_act.setEnabled(true);
                break;
            default:
                break;
        }
        List<ComListBean.ListBean> list = comListBean.getData().getList();
        listbean.addAll(list);
        cladapter.setNewData(listbean);
        // When the server reports no next page, the adapter shows its end state and stops asking
        // for more.
        if (!comListBean.getData().isHasNextPage()) {
            cladapter.loadMoreEnd();
        }
        // The panel is chosen from the size of the whole list gathered so far.
        if (listbean.size() > 0) {
            showView(0);
        } else {
            showView(1);
        }
    }

    /**
     * Calls AttendUtil.setLikeAndComment with the argument 2 until one call succeeds; connection
     * failures and errors leave getHttp false, so the next successful page load tries again.
     */
    private void setLikeChecked() {
        if (getHttp) {
            return;
        }
        AttendUtil.setLikeAndComment(CommentActivity.this, "2", new AttendUtil.AttendCallBack() {
            @Override
            public void success() {
                getHttp = true;
            }

            @Override
            public void cannotConnect() {
            }

            @Override
            public void error(String msg) {
            }
        });
    }

    private class CommentClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_baceback:
                    finish();
                    break;
                // Tapping requestText reloads from page 1, like a pull-to-refresh.
                case R.id.requestText:
                    pageNum = 1;
                    startHttp(1);
                    break;
                default:
                    break;
            }
        }
    }

    private class Onrefresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            pageNum = 1;
            startHttp(1);
        }
    }

    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // The page is advanced before the request, and onError steps it back if the request
            // fails.
            pageNum += 1;
            startHttp(2);
        }
    }

    private class AllBQClick implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only items whose ztype is 1 open the post screen, which is passed the item's beid;
            // other types ignore the tap.
            if (listbean.get(position).getZtype().equals("1")) {
                DynamicNewActivity.startActivity(CommentActivity.this, listbean.get(position).getBeid());
            }
        }
    }

    private class BQClick implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                // The author's avatar opens the user's own settings screen when the author is the
                // current user. Otherwise it opens the author's home page, except for one fixed
                // author id, which opens nothing.
                case R.id.iv_headurlict:
                    if (!userid.equals(listbean.get(position).getUserid1())) {
                        if (!listbean.get(position).getUserid1().equals("baoxianxiazhuanjia001")) {
                            PlannerHomeActivity.startActivity(CommentActivity.this, listbean.get(position).getUserid1());
                        }
                    } else {
                        SetPlannerActivity.startActivity(CommentActivity.this);
                    }
                    break;
                // The same author checks as above decide what happens, but the home page opened is
                // for the user in the item's getVcZanAnchorVo().
                case R.id.iv_inheadurlict:
                    if (!userid.equals(listbean.get(position).getUserid1())) {
                        if (!listbean.get(position).getUserid1().equals("baoxianxiazhuanjia001")) {
                            PlannerHomeActivity.startActivity(CommentActivity.this, listbean.get(position).getVcZanAnchorVo().getUserid());
                        }
                    } else {
                        SetPlannerActivity.startActivity(CommentActivity.this);
                    }
                    break;
                case R.id.tv_answerdict:
                    // Opens the reply screen with the item's beid, note1 and author id.
                    CommentAnsweredActivity.startActivity(CommentActivity.this, listbean.get(position).getBeid(),
                            listbean.get(position).getNote1(), listbean.get(position).getUserid1());
                    break;
                default:
                    break;
            }
        }
    }
}
