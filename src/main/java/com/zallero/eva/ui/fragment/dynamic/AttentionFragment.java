/*
 * Shows a paged list of posts from accounts the signed-in user follows, in a pull-to-refresh
 * RecyclerView. The list is driven by DynamicAdapter over the shared mDatas list. getHttpData does
 * the loading: it refreshes the token, requests page pageNum of pageSize items, merges the rows
 * into mDatas and posts a code to MyHandler, which settles the refresh spinner and the adapter's
 * load-more footer. Pull-to-refresh and login events reset pageNum to 1 before loading, while
 * load-more reuses the current pageNum, which advances after each non-empty page. With no
 * signed-in user the list is cleared and a login/register empty view replaces it. Taps on items
 * and their child views branch on the item's type string to open detail, share, like, image
 * preview or profile screens.
 */
package com.zallero.eva.ui.fragment.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.CustomDialogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.GetRequest;
import com.ab.base.transGlide.glideLoader.GlideImageLoader;
import com.ab.base.transGlide.transfee.style.index.NumberIndexIndicator;
import com.ab.base.transGlide.transfee.style.progress.ProgressPieIndicator;
import com.ab.base.transGlide.transfee.transfer.TransferConfig;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zallero.eva.R;
import com.zallero.eva.bean.AttendDynamicInterBean;
import com.zallero.eva.bean.Dynamicbean;
import com.zallero.eva.bean.SpaceItemDecoration;
import com.zallero.eva.common.manager.ShareToEvaManager;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.EmptyViewUtils;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.dynamic.DynamicNewActivity;
import com.zallero.eva.ui.activity.dynamic.adapter.DynamicAdapter;
import com.zallero.eva.ui.activity.dynamic.util.AttendUtil;
import com.zallero.eva.ui.activity.dynamic.util.UmShareUtil;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.mine.DiscoverActivity;
import com.zallero.eva.ui.activity.planner.IMChatListActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.activity.user.register.RegisterStepOneActivity;
import com.zallero.eva.ui.activity.web.EVAWebActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 关注
 */
public class AttentionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclery;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list shared by reference with mAdapter; every callback changes it in place and then
     * passes the same list back through setNewData.
     */
    private List<Dynamicbean> mDatas = new ArrayList<>();
    private DynamicAdapter mAdapter;
    /**
     * Applies the UI end state of a load; the message codes 0, 1 and 2 are interpreted in
     * handleMessage.
     */
    private MyHandler mHandler = new MyHandler(getActivity());
    /**
     * Next page to request. It starts at 1 and is incremented only after a non-empty page arrives,
     * so a failed or empty request asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Rows per page sent to the server; a page shorter than this is treated as the last one.
     */
    private int pageSize = 10;
    /**
     * Hosting activity, set in initView; used for the floating button and the shared image viewer.
     */
    private HomeActivity home;


    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attention, container, false);
    }


    @Override
    public void initView(View view) {
        // The cast requires the fragment to be hosted by HomeActivity; any other host throws
        // ClassCastException here.
        home = (HomeActivity) getActivity();
        recyclery = view.findViewById(R.id.circle_recyclery);

        mSwipeRefreshLayout = view.findViewById(R.id.main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclery.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the mDatas instance itself, so later setNewData(mDatas) calls keep
        // both pointing at one list.
        mAdapter = new DynamicAdapter(mDatas);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setShowAttend(false);
        //条目点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int i) {
                // Type "1" items open the native post detail with the numeric id passed as a
                // string; any other type opens DiscoverActivity instead.
                if ("1".equals(mDatas.get(i).getType())) {
                    DynamicNewActivity.startActivity(getActivity(), mDatas.get(i).getDynamicId() + "");
                } else {
                    startActivity(new Intent(getActivity(), DiscoverActivity.class));
                }
            }
        });
        //条目内子view的点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.like:
                        // Like handling depends on type and current state; see clickLike.
                        clickLike(i);
                        break;
                    case R.id.transmit:
                        //分享通道
                        if ("1".equals(mDatas.get(i).getType())) {
                            // Only type "1" posts can be shared; other types show a
                            // not-yet-available toast that includes the item's financial name.
                            getDynamicShare(mDatas.get(i));
                        } else {
                            ToastUtils.showShort("暂未开放" + mDatas.get(i).getFinancialName() + "该功能！");
                        }
                        break;
                    case R.id.comment:
                        //跳转到评论页
                        if (User.getCurrentUser(getActivity()) == null) {
                            // Commenting requires a signed-in user; otherwise the login screen
                            // opens and the item is left untouched.
                            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            if ("1".equals(mDatas.get(i).getType())) {
                                DynamicNewActivity.startActivity(getActivity(), mDatas.get(i).getDynamicId() + "");
                            } else {
                                ToastUtils.showShort("暂未开放" + mDatas.get(i).getFinancialName() + "该功能！");
                            }
                        }
                        break;
                    case R.id.bot:
                        // The bottom area opens a web detail page keyed by the post id rather than
                        // the native detail screen.
                        gotoDynamicInfo(mDatas.get(i));
                        break;
                    case R.id.iv:
                        //点击头像进入详情
                        gotoInfo(mDatas.get(i));
                        break;
                    // All nine thumbnail ids and the single-image container share one handler;
                    // showImage reads which picture was tapped from the view's tag.
                    case R.id.img_01:
                    case R.id.img_02:
                    case R.id.img_03:
                    case R.id.img_04:
                    case R.id.img_05:
                    case R.id.img_06:
                    case R.id.img_07:
                    case R.id.img_08:
                    case R.id.img_09:
                    case R.id.ll_iv:
                        //图片点击预览
                        showImage(view, i);
                        break;
                    case R.id.ll_more:
                        // The more menu has two entries; picking the first only shows a toast and
                        // sends no request, and the second just closes the list.
                        new XPopup.Builder(getContext())
                                .isCenterHorizontal(true)
                                .asBottomList(null, new String[]{"举报", "取消"},
                                        new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                if (text.equals("举报")) {
                                                    ToastUtils.showLong("举报成功");
                                                }
                                            }
                                        }).bindItemLayout(R.layout._xpopup_adapter_text_more).show();
                        break;
                    // Taps on the attend child are ignored in this list.
                    case R.id.attend:
                        break;
                    default:
                        break;
                }
            }
        });
        // Attaches the adapter to recyclery, then adds SpaceItemDecoration with the value 10.
        mAdapter.bindToRecyclerView(recyclery);
        recyclery.addItemDecoration(new SpaceItemDecoration(10));
    }

    /**
     * 前往网页版详情
     */
    private void gotoDynamicInfo(Dynamicbean dynamicbean) {
        Intent intent;
        // Packs the post id as an int under newsId, together with a fixed detail url and page
        // title, into one Bundle for EVAWebActivity.
        intent = new Intent(getActivity(), EVAWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("newsId", dynamicbean.getDynamicId());
        bundle.putString("url", "https://api.example/lczxnews/detail_view");
        bundle.putString("title", "保险学堂");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getDynamicShare(Dynamicbean dynamicbean) {
        // When UmShareUtil invokes the callback with a UMShareBean, the same post id and that bean
        // are handed to sharedynamicToPlanner.
        UmShareUtil.shareDynamic(getActivity(), dynamicbean.getDynamicId() + "", new UmShareUtil.ShareEVACallBack() {
            @Override
            public void callBack(UMShareBean umShareBean) {
                sharedynamicToPlanner(dynamicbean.getDynamicId() + "", umShareBean);
            }
        });
    }

    private void sharedynamicToPlanner(String dynamicId, UMShareBean umShareBean) {
        // Opens IMChatListActivity with the dynamic share type, the share payload and the post id.
        IMChatListActivity.startActivity(getActivity(), ShareToEvaManager.TYPE_DYNAMIC, umShareBean, dynamicId);
    }

    /**
     * 点赞接口
     */
    private void clickLike(final int position) {
        // The item is captured once, but the callbacks index mDatas by position, so they expect
        // the list not to be reordered or reloaded while the request is in flight.
        final Dynamicbean dynamicbean = mDatas.get(position);
        // Type "2" items use a separate call whose callback reports the resulting state, so a
        // single call toggles the like in either direction.
        if ("2".equals(dynamicbean.getType())) {
            AttendUtil.setLCXTLike(getActivity(), dynamicbean.getDynamicId() + "", new AttendUtil.LCXTCallBack() {
                @Override
                protected void success(String status) {
                    super.success(status);
                    //根据返回的点赞状态刷新页面
                    if ("1".equals(status)) {
                        mDatas.get(position).setPraiseStatus("1");
                        // For example, with praiseAmount 5, a returned status of "1" stores 6 and
                        // any other status stores 4, both computed from the captured item.
                        mDatas.get(position).setPraiseAmount(dynamicbean.getPraiseAmount() + 1);
                    } else {
                        mDatas.get(position).setPraiseStatus("2");
                        mDatas.get(position).setPraiseAmount(dynamicbean.getPraiseAmount() - 1);
                    }
                    mAdapter.setNewData(mDatas);
                }

                // Connection failures and errors leave the item unchanged.
                @Override
                public void cannotConnect() {

                }

                @Override
                public void error(String msg) {

                }

                @Override
                public void success() {

                }
            });

        } else {
            // Other types choose the call from the local praiseStatus: "1" means currently liked,
            // so the like is cancelled; any other value sends a new like.
            if ("1".equals(dynamicbean.getPraiseStatus())) {
                AttendUtil.cancelLike(getActivity(), dynamicbean.getDynamicId() + "", new AttendUtil.AttendCallBack() {
                    @Override
                    public void success() {
                        //取消点赞成功,刷新页面
                        mDatas.get(position).setPraiseStatus("2");
                        mDatas.get(position).setPraiseAmount(dynamicbean.getPraiseAmount() - 1);
                        // Passing the same list to setNewData makes the adapter redraw the changed
                        // count and state.
                        mAdapter.setNewData(mDatas);
                    }

                    @Override
                    public void error(String msg) {
                        //取消点赞失败,仍标记为未点赞并刷新页面
                        mDatas.get(position).setPraiseStatus("2");
                        mAdapter.setNewData(mDatas);
                    }

                    // No change is made when the server cannot be reached.
                    @Override
                    public void cannotConnect() {

                    }
                });
            } else {
                AttendUtil.setLike(getActivity(), dynamicbean.getDynamicId() + "", new AttendUtil.AttendCallBack() {
                    @Override
                    public void success() {
                        //点赞成功,刷新页面
                        mDatas.get(position).setPraiseStatus("1");
                        // For example, with praiseAmount 3, a successful like stores 4 and sets
                        // status "1".
                        mDatas.get(position).setPraiseAmount(dynamicbean.getPraiseAmount() + 1);
                        mAdapter.setNewData(mDatas);
                    }

                    @Override
                    public void error(String msg) {
                        //点赞失败,仍标记为已点赞并刷新页面
                        mDatas.get(position).setPraiseStatus("1");
                        mAdapter.setNewData(mDatas);

                    }

                    @Override
                    public void cannotConnect() {

                    }
                });
            }
        }
    }

    private void gotoInfo(Dynamicbean dynamicbean) {
        if ("1".equals(dynamicbean.getType())) {
            // Type "1" avatars open the planner home for the author's financial id, except for one
            // fixed id, where the tap does nothing. Type "1" items therefore need a non-null
            // getFinancialId, since equals is called on it.
            if (!dynamicbean.getFinancialId().equals("baoxianxiazhuanjia001")) {
                PlannerHomeActivity.startActivity(getActivity(), dynamicbean.getFinancialId());
            }
        } else {
            startActivity(new Intent(getActivity(), DiscoverActivity.class));
        }
    }


    private void showImage(View view, int i) {
        //图片浏览
        int pos = StringUtils.getIntFromString(String.valueOf(view.getTag(R.string.ivTag)));
        // The viewer gets the item's picture list as sources and the row's image views as origins,
        // so the two lists are expected to match index by index, starting at the tapped position.
        TransferConfig config = TransferConfig.build()
                .setNowThumbnailIndex(pos)
                .setSourceImageList(mDatas.get(i).getPictures())
                .setMissPlaceHolder(R.mipmap.ic_launcher)
                .setErrorPlaceHolder(R.mipmap.ic_launcher)
                .setOriginImageList(mAdapter.getItemImageViews(i))
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(context))
                .create();
        // The viewer instance belongs to HomeActivity and is reused across taps; each call applies
        // a fresh config before showing it.
        home.getMTransferee().apply(config).show();

    }

    /**
     * Bottom dialog with save, other and share actions, built lazily by initMyDialog on the first
     * showMyDialog call.
     */
    private Dialog myDailog;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load runs with pageNum still at 1.
        getHttpData();

    }


    @Override
    public void setListener() {
        // Hides the host's floating button while the list is dragged or settling and shows it
        // again once scrolling stops; each branch checks home for null first.
        recyclery.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (home != null) {
                            home.showFabButton(true);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (home != null) {
                            home.showFabButton(false);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (home != null) {
                            home.showFabButton(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        // A login reloads from page 1; a logout clears the list and swaps in the login empty view
        // without any request.
        if (eventCenter.getEventCode() == EventConstants.LOGIN_EVENT) {
            pageNum = 1;
            getHttpData();
        } else if (eventCenter.getEventCode() == EventConstants.UN_LOGIN_EVENT) {
            pageNum = 1;
            mDatas.clear();
            mAdapter.setNewData(mDatas);
            mAdapter.setEmptyView(getAttentLoginView());
        }
    }

    @Override
    public boolean useEventBus() {
        // Registers for EventCenter delivery so onEventComing receives login and logout events.
        return true;
    }

    /**
     * Image targeted by the save action; saveImage returns early while it is null, and
     * closeMyDialog resets it.
     */
    private ImageView mImage;

    /**
     * Reuses one dialog; a call while it is already visible does nothing.
     */
    private void showMyDialog() {
        if (myDailog == null) {
            initMyDialog();
        }
        if (myDailog.isShowing()) {
            return;
        }
        myDailog.show();
    }

    private void initMyDialog() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_save_img, null);

        inflate.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("保存");
                saveImage();
                closeMyDialog();
            }
        });
        inflate.findViewById(R.id.other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("其他");
                closeMyDialog();
            }
        });
        inflate.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("分享");
                closeMyDialog();
            }
        });
        // The dialog is created only after all three buttons have listeners, and it is positioned
        // at the bottom.
        myDailog = CustomDialogUtil.getCustomDialog(context, inflate, CustomDialogUtil.SHOW_POSITION.BOTTOM);
    }

    private void closeMyDialog() {
        // Tolerates a dialog that was never built or is already hidden; mImage is cleared in
        // either case.
        if (myDailog != null && myDailog.isShowing()) {
            myDailog.dismiss();
        }
        mImage = null;
    }


    @Override
    public void onRefresh() {
        // Load-more is switched off during a refresh so the footer cannot request a page while
        // pageNum is reset; message 0 turns it back on after a non-empty first page.
        mAdapter.setEnableLoadMore(false);
        pageNum = 1;
        getHttpData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume without a signed-in user empties the list and shows the login view, so rows
        // from an earlier session are not left visible.
        if (User.getCurrentUser(getActivity()) == null) {
            pageNum = 1;
            mDatas.clear();
            mAdapter.setNewData(mDatas);
            mAdapter.setEmptyView(getAttentLoginView());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The refresh gesture is disabled while a further page loads so the two loads cannot
        // overlap; messages 1 and 2 enable it again.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
        getHttpData();
    }


    private void saveImage() {
        // Returns at once when no image has been chosen.
        if (mImage == null) {
            return;
        }
        ((Activity) context).runOnUiThread(() -> {
        });
    }

    /**
     * 获取关注的动态列表
     */
    private void getHttpData() {
        // Without a user no request is made; message 1 only stops the spinner and completes the
        // load-more footer.
        if (User.getCurrentUser(getActivity()) == null) {
            mAdapter.setEmptyView(getAttentLoginView());
            mHandler.sendEmptyMessage(1);
        } else {
            // Every load first refreshes the token, and the access token of the returned User goes
            // into the Authorization header.
            TokenManager.refreshToken(getActivity(), new TokenCallback() {
                @Override
                public void onSuccess(final User user) {
                    GetRequest request = OkHttpUtils.get("https://api.example/dynamic/selConcernDynamicList")
                            .headers("Authorization", user.getAccessToken())
                            .headers("Accept", "application/json;charset=UTF-8")
                            .params("userid", user.getId())
                            .params("pageNum", pageNum + "")
                            .params("pageSize", pageSize + "");

                    request.execute(new JsonCallback<BaseBean<AttendDynamicInterBean>>() {

                        @Override
                        public void onSuccess(BaseBean<AttendDynamicInterBean> bean, Call call, Response response) {
                            // Reads data and its list directly, so a successful response is
                            // expected to carry both.
                            List<Dynamicbean> dat = bean.getData().getList();
                            // On page 1 the list is cleared before the emptiness check, so an
                            // empty first page leaves no rows from the previous load.
                            if (pageNum == 1) {
                                mDatas.clear();
                                mAdapter.setNewData(mDatas);
                            }
                            if (!dat.isEmpty()) {
                                //如果是第一页，直接设置数据，否则添加数据
                                if (pageNum == 1) {
                                    mDatas.clear();
                                    mDatas.addAll(dat);
                                    mAdapter.setNewData(mDatas);
                                    mHandler.sendEmptyMessage(0);
                                } else {
                                    mDatas.addAll(dat);
                                    mAdapter.setNewData(mDatas);
                                }
                                //如果返回条数小于页面显示条数，则加载完成，停掉加载动画
                                if (dat.size() < pageSize) {
                                    // With pageSize 10, a page of 7 rows sends message 2 and ends
                                    // paging, while a full page of 10 sends message 1 and keeps
                                    // load-more active.
                                    mHandler.sendEmptyMessage(2);
                                } else {
                                    mHandler.sendEmptyMessage(1);
                                }
                                // pageNum advances only here, after rows were added; for example,
                                // after a full first page it becomes 2 for the next load-more.
                                pageNum += 1;
                            } else {
                                // An empty page ends paging without changing pageNum.
                                mHandler.sendEmptyMessage(2);
                            }
                            // Checked after merging, so the default empty view appears only when
                            // the whole list is empty, not just the latest page.
                            if (mDatas.isEmpty()) {
                                mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            Utils.errorCallBack(getActivity(), response, e);
                            // On a request error the page number is kept, so the next refresh or
                            // load-more asks for the same page.
                            mHandler.sendEmptyMessage(1);
                        }
                    });
                }

                @Override
                public void onFailed() {
                    // A failed token refresh likewise only resets the spinner and the footer.
                    mHandler.sendEmptyMessage(1);
                }
            });
        }

    }

    /**
     * Maps three codes to UI end states: 0 after a non-empty first page, 1 when more pages may
     * follow or a load failed, and 2 when no pages remain.
     */
    class MyHandler extends Handler {
        //弱引用
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Re-enables the load-more that onRefresh switched off.
                    mAdapter.setEnableLoadMore(true);
                    mAdapter.loadMoreComplete();
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case 1:
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                    mAdapter.loadMoreComplete();
                    break;
                case 2:
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                    mAdapter.loadMoreComplete();
                    // loadMoreEnd puts the footer into its finished state after completing the
                    // current load.
                    mAdapter.loadMoreEnd();
                    break;
                default:
                    break;
            }

        }
    }


    @Override
    public void getBundleExtras(Bundle extras) {
    }

    private View emptyView;

    private View getAttentLoginView() {
        // Built once and cached, so every logged-out state reuses the same login/register view.
        if (emptyView == null) {
            emptyView = EmptyViewUtils.getAttentLoginView(context, new EmptyViewUtils.LoginClickListener() {
                @Override
                public void login() {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

                @Override
                public void regist() {
                    context.startActivity(new Intent(context, RegisterStepOneActivity.class));
                }
            });
        }
        return emptyView;
    }

}
