/*
 * Shows the posts of one planner as a paged list that supports pull-to-refresh and load-more. Each
 * fetch first refreshes the user's token and then requests the page numbered by pageNum. The
 * result is merged into mDatas, and the adapter is redrawn from that list. Like, share, comment
 * and image taps act on the row at the tapped position. Events posted from the detail screen copy
 * like, follow and count values back onto the matching row.
 */
package com.zallero.eva.ui.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.transGlide.glideLoader.GlideImageLoader;
import com.ab.base.transGlide.transfee.style.index.NumberIndexIndicator;
import com.ab.base.transGlide.transfee.style.progress.ProgressPieIndicator;
import com.ab.base.transGlide.transfee.transfer.TransferConfig;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.zallero.eva.R;
import com.zallero.eva.bean.MyDynamicBean;
import com.zallero.eva.bean.MyDynamicInterBean;
import com.zallero.eva.common.manager.ShareToEvaManager;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.EmptyViewUtils;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.dynamic.adapter.MyDynamicAdapter;
import com.zallero.eva.ui.activity.dynamic.util.AttendUtil;
import com.zallero.eva.ui.activity.dynamic.util.UmShareUtil;
import com.zallero.eva.ui.activity.planner.IMChatListActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Both listener interfaces lead to getHttpDatas. They differ only in whether pageNum is reset
 * first and in which gesture is locked while the request runs.
 */
public class PlannerDynamicListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout swipRefresh;
    private RecyclerView recyclerView;
    private List<MyDynamicBean> mDatas;
    private MyDynamicAdapter mAdapter;

    /**
     * Both fields start empty and are overwritten from the launch extras. plannerId is sent as
     * lcsuserid on every list request, so it selects whose posts are shown.
     */
    String tittle="";
    String plannerId="";
    /**
     * pageNum is the next page to ask for. Refresh resets it to 1, and every response with
     * non-null data adds one. For example, after page 1 arrives it becomes 2, so the next
     * load-more asks for page 2. pageSize stays at 10.
     */
    private int pageNum = 1;
    private int pageSize=10;

    @Override
    public void bindLayout()
    {
        setContentViewWithToolBar(R.layout.activity_planner_dynamic_list, true, tittle);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();

    }

    @Override
    public void initView()
    {
        swipRefresh = findViewById(R.id.swipRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // mDatas is the single list behind the adapter. Later changes are made to this list and
        // then pushed with setNewData(mDatas).
        mDatas = new ArrayList<>();
        mAdapter = new MyDynamicAdapter(mDatas);
        mAdapter.bindToRecyclerView(recyclerView);

    }

    @Override
    public void setListener() {
        swipRefresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen takes the post id as a string, so the id is joined to an empty
                // string.
                DynamicNewActivity.startActivity(PlannerDynamicListActivity.this, "" + mDatas.get(position).getId());

            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                // Child taps are routed by view id. Only comment checks for a logged-in user here;
                // like and share pass straight to their helpers.
                switch (v.getId()) {
                    case R.id.like:
                        clickLike(position);
                        break;
                    case R.id.transmit:
                        getDynamicShare(mDatas.get(position));
                        break;
                    case R.id.comment:
                        if (User.getCurrentUser(PlannerDynamicListActivity.this)==null){
                            gotoActivity(LoginActivity.class);
                        }else {
                            DynamicNewActivity.startActivity(PlannerDynamicListActivity.this, "" + mDatas.get(position).getId());
                        }
                        break;
                    // The container and all nine thumbnail slots open the same viewer. The picture
                    // to start from is read from the tapped view's tag, not from its id.
                    case R.id.ll_iv:
                    case R.id.img_01:
                    case R.id.img_02:
                    case R.id.img_03:
                    case R.id.img_04:
                    case R.id.img_05:
                    case R.id.img_06:
                    case R.id.img_07:
                    case R.id.img_08:
                    case R.id.img_09:
                        showImage(v, position);
                        break;
                }
            }
        });
    }

    private void getDynamicShare(MyDynamicBean dynamicbean) {
        // Sharing has two steps: UmShareUtil returns a UMShareBean, and only then is the chat list
        // opened to send the post to a planner.
        UmShareUtil.shareDynamic(PlannerDynamicListActivity.this, "" + dynamicbean.getId(), new UmShareUtil.ShareEVACallBack() {
            @Override
            public void callBack(UMShareBean bean) {
                sharedynamicToPlanner("" + dynamicbean.getId(), bean);

            }
        });
    }

    private void sharedynamicToPlanner(String dynamicId, UMShareBean bean) {
        IMChatListActivity.startActivity(PlannerDynamicListActivity.this, ShareToEvaManager.TYPE_DYNAMIC, bean, dynamicId);

    }

    private void showImage(View clickedView, int position) {
        // The tag stored under R.string.ivTag holds the tapped thumbnail's index and is parsed as
        // an int. It becomes the first picture shown.
        int nowIndex = StringUtils.getIntFromString(String.valueOf(clickedView.getTag(R.string.ivTag)));
        List<String> sourceImageList = new ArrayList<>();
        if (!TextUtils.isEmpty(mDatas.get(position).getPicture())){

            // The picture field holds image addresses separated by semicolons, so "a.jpg;b.jpg"
            // gives two entries. An empty or null field leaves the list empty.
            String[] split = mDatas.get(position).getPicture().split(";");
            for (int i = 0; i < split.length; i++) {
                sourceImageList.add(split[i]);
            }
        }
        TransferConfig config = TransferConfig.build()
                .setNowThumbnailIndex(nowIndex) // 缩略图开始加载index
                .setSourceImageList(sourceImageList) // 设置高清图片路径集合
                .setMissPlaceHolder(R.mipmap.ic_launcher)
                .setErrorPlaceHolder(R.mipmap.ic_launcher)
                .setOriginImageList(mAdapter.getItemImageViews(position)) // 设置缩略图控件（ImageView），和高清图集合对应位置一致
                .setProgressIndicator(new ProgressPieIndicator()) // 设置ProgressPieIndicator回型进度条
                .setIndexIndicator(new NumberIndexIndicator()) // 设置NumberIndexIndicator样式指示器
                .setJustLoadHitImage(true) // 仅加载当前显示高清图
                .setImageLoader(GlideImageLoader.with(context)) // 设置图片加载器
                .create();
        getMTransferee().apply(config).show();

    }
    /**
     * praiseStatus "1" means liked, so a tap on a liked post cancels the like. Any other value
     * sends a new like. After a cancel, the status is set to "2".
     */
    private void clickLike(int position) {
        MyDynamicBean myDynamicBean = mDatas.get(position);
        if ("1".equals(myDynamicBean.getPraiseStatus())) {
            AttendUtil.cancelLike(this, myDynamicBean.getId() + "", new AttendUtil.AttendCallBack() {
                @Override
                public void success() {
                    mDatas.get(position).setPraiseStatus("2");
                    // The count is parsed, lowered by one and stored as a string again, so "5"
                    // becomes "4".
                    mDatas.get(position).setPraiseAmount(StringUtils.getIntFromString(myDynamicBean.getPraiseAmount()) - 1 + "");
                    mAdapter.setNewData(mDatas);
                }

                @Override
                public void error(String msg) {
                    // When the request fails, the status is put back to liked and the count is
                    // left unchanged.
                    mDatas.get(position).setPraiseStatus("1");
                    mAdapter.setNewData(mDatas);
                }

                @Override
                public void cannotConnect() {

                }
            });
        } else {
            AttendUtil.setLike(PlannerDynamicListActivity.this, myDynamicBean.getId() + "", new AttendUtil.AttendCallBack() {
                @Override
                public void success() {
                    mDatas.get(position).setPraiseStatus("1");
                    // A successful like raises the count by one, so "5" becomes "6".
                    mDatas.get(position).setPraiseAmount(StringUtils.getIntFromString(myDynamicBean.getPraiseAmount()) + 1 + "");
                    mAdapter.setNewData(mDatas);
                }

                @Override
                public void error(String msg) {
                    // When the request fails, the status is put back to not liked and the count is
                    // left unchanged.
                    mDatas.get(position).setPraiseStatus("2");
                    mAdapter.setNewData(mDatas);
                }

                @Override
                public void cannotConnect() {

                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getHttpDatas();
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        // These keys match the ones written by startActivity(Context, String, String).
        tittle = extras.getString("tittle");
        plannerId = extras.getString("plannerId");
    }

    @Override
    public boolean useEventBus() {
        // Returning true lets this screen receive onEventComing calls.
        return true;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        // An EVA_DYNAMIC_SIGN event carries a map with like, attend, dynamicId and praiseAmount.
        // The values are copied onto the first row whose id equals dynamicId. A null map or an
        // empty id is ignored.
        if (eventCenter.getEventCode() == EventConstants.EVA_DYNAMIC_SIGN) {
            Map<String, String> data = (Map<String, String>) eventCenter.getData();
            if (data != null) {
                String like = data.get("like");
                String attend = data.get("attend");
                String dynamicId = data.get("dynamicId");
                String praiseAmount = data.get("praiseAmount");
                if (!TextUtils.isEmpty(dynamicId)) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (dynamicId.equals(mDatas.get(i).getId())) {
                            mDatas.get(i).setPraiseStatus(like);
                            mDatas.get(i).setPraiseAmount(praiseAmount);
                            mDatas.get(i).setConcernStatus(attend);
                            mAdapter.setNewData(mDatas);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh starts again at page 1. Load-more is switched off so that scrolling to the
        // bottom can't start a second fetch while the refresh runs.
        pageNum = 1;
        mAdapter.setEnableLoadMore(false);
        getHttpDatas();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is locked during load-more. It is unlocked again by setLoadMoreEnd or
        // setLoadMoreComplete.
        swipRefresh.setEnabled(false);
        getHttpDatas();
    }

    /**
     * Used when no further page exists. It stops the refresh spinner, unlocks pull-to-refresh and
     * puts the adapter's footer into its end state.
     */
    private void setLoadMoreEnd() {
        swipRefresh.setRefreshing(false);
        swipRefresh.setEnabled(true);
        mAdapter.loadMoreComplete();
        mAdapter.loadMoreEnd();
    }

    /**
     * Used when more pages remain. The footer returns to idle so the next scroll can request
     * pageNum.
     */
    private void setLoadMoreComplete() {
        swipRefresh.setRefreshing(false);
        swipRefresh.setEnabled(true);
        mAdapter.loadMoreComplete();
    }

    private void getHttpDatas() {
        //请求刷新token
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                OkHttpUtils.get("https://api.example/dynamic/dynamicList")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("ckuserid", user.getId())
                        .params("lcsuserid", plannerId)
                        .params("pageNum", pageNum + "")
                        .params("pageSize", pageSize + "")
                        .execute(new DialogCallback<BaseBean<MyDynamicInterBean>>(PlannerDynamicListActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<MyDynamicInterBean> bean, Call call, Response response) {
                                MyDynamicInterBean data = bean.getData();
                                if(data != null) {
                                    List<MyDynamicBean> datas = data.getList();
                                    if (datas != null && !datas.isEmpty()) {
                                        // Page 1 clears the list, so a refresh replaces the rows
                                        // instead of adding to them.
                                        if (pageNum == 1) {
                                            mDatas.clear();
                                        }
                                        mDatas.addAll(datas);
                                        mAdapter.setNewData(mDatas);
                                        // The server's hasNextPage flag decides between the end
                                        // and complete states.
                                        if (data.isHasNextPage()) {
                                            setLoadMoreComplete();
                                        } else {
                                            setLoadMoreEnd();
                                        }
                                    } else {
                                        setLoadMoreEnd();
                                    }
                                    // pageNum also advances after an empty page, as long as data
                                    // was not null.
                                    pageNum += 1;
                                }else {
                                    setLoadMoreEnd();
                                }
                                // The empty view is set only when nothing at all has been loaded.
                                if (mDatas.isEmpty()) {
                                    mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context));
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // An error ends paging as if the last page had arrived, and the
                                // error is then passed to Utils.errorCallBack.
                                setLoadMoreEnd();
                                if (mDatas.isEmpty()) {
                                    mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context));
                                }
                                Utils.errorCallBack(context, response, e);
                            }
                        });

            }

            @Override
            public void onFailed() {
                // When the token refresh fails, no request is made. The spinner stops and
                // load-more is left ready to try again.
                setLoadMoreComplete();
            }
        });

    }

    public static void startActivity(Context context){
        context.startActivity(new Intent(context, MyDynamicListActivity.class));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Writes the title and planner id under the keys that getBundleExtras reads.
     */
    public static void startActivity(Context context, String tittle, String plannerId) {
        Intent intent = new Intent(context, PlannerDynamicListActivity.class);
        intent.putExtra("tittle", tittle);
        intent.putExtra("plannerId", plannerId);
        context.startActivity(intent);
    }
}
