/*
 * Shows a paged list of hot dynamics fetched over HTTP, with pull-to-refresh and load-more, and
 * routes taps on items to detail, login, share, like, follow and image-viewer actions. Refresh,
 * load-more, first load and resume all go through getHttpDatas, which builds the request from the
 * shared pageNum and pageSize and the current user. The response callback either replaces or
 * appends to mDatas and moves pageNum forward. Like and follow actions call AttendUtil and, in
 * their success callbacks, change the cached beans in mDatas and rebind the adapter; they do not
 * reload from the server. The host activity must be a HomeActivity, which supplies the floating
 * button and the image viewer.
 */
package com.zallero.eva.ui.fragment.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.zallero.eva.bean.Dynamicbean;
import com.zallero.eva.bean.SpaceItemDecoration;
import com.zallero.eva.common.manager.ShareToEvaManager;
import com.zallero.eva.common.util.EmptyViewUtils;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.dynamic.DynamicNewActivity;
import com.zallero.eva.ui.activity.dynamic.adapter.DynamicAdapter;
import com.zallero.eva.ui.activity.dynamic.util.AttendUtil;
import com.zallero.eva.ui.activity.dynamic.util.UmShareUtil;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.mine.DiscoverActivity;
import com.zallero.eva.ui.activity.planner.IMChatListActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.activity.web.EVAWebActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements both the adapter's load-more listener and the swipe refresh listener, so both
 * gestures end up in the same request path and share the pageNum counter.
 */
public class HotFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter and changed in place, so every
     * setNewData(mDatas) call rebinds this one list rather than a copy built here.
     */
    List<Dynamicbean> mDatas;
    private DynamicAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The 1-based page to request next. It goes up by one after each successful response and is
     * set back to 1 by onRefresh and by onResume when the login state has changed.
     */
    private int pageNum = 1;
    /**
     * Used both as the request parameter and as the end-of-data test: a response with fewer than
     * 10 items switches load-more to its end state.
     */
    private int pageSize = 10;
    private ImageView mImage;
    private Dialog myDailog;
    /**
     * Set by casting the host activity. It supplies the floating button toggle and the shared
     * image viewer that showImage uses.
     */
    private HomeActivity home;
    /**
     * Records whether the last request was sent with a logged-in user. onResume compares it with
     * the current user to decide whether to reload.
     */
    private boolean isLogin;

    @Override
    public void getBundleExtras(Bundle extras) {

    }


    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_hot, container, false);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.hot_recycler);
        mDatas = new ArrayList<>();
        // The adapter keeps a reference to mDatas, so beans changed later in callbacks show up on
        // the next rebind.
        mAdapter = new DynamicAdapter(mDatas);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //列表间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));

        // The same listener is registered again in setListener, and setting it twice keeps one
        // listener, this fragment.
        mAdapter.setOnLoadMoreListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转详情
                if ("1".equals(mDatas.get(position).getType())) {
                    if (User.getCurrentUser(getActivity()) == null) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // The int id is turned into a String by concatenating it with an empty
                        // string, because the detail screen takes its id as text.
                        DynamicNewActivity.startActivity(getActivity(), mDatas.get(position).getDynamicId() + "");
                    }
                } else {
                    startActivity(new Intent(getActivity(), DiscoverActivity.class));
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The nine thumbnail ids and the single-image container all go to showImage, which
                // works out which picture was tapped from the view's tag.
                switch (view.getId()) {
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
                        showImage(view, position);
                        break;
                    //转发
                    case R.id.transmit:
                        // Sharing is only available for type "1". Other types show a toast that
                        // includes the item's financial name.
                        if ("1".equals(mDatas.get(position).getType())) {
                            getDynamicShare(mDatas.get(position));
                        } else {
                            ToastUtils.showShort("暂未开放" + mDatas.get(position).getFinancialName() + "该功能！");
                        }
                        break;
                    case R.id.comment:
                        // Commenting first checks login, then opens the same detail screen as a
                        // row tap, but only for type "1".
                        if (User.getCurrentUser(getActivity()) == null) {
                            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            if ("1".equals(mDatas.get(position).getType())) {
                                DynamicNewActivity.startActivity(getActivity(), mDatas.get(position).getDynamicId() + "");
                            } else {
                                ToastUtils.showShort("暂未开放" + mDatas.get(position).getFinancialName() + "该功能！");
                            }
                        }
                        break;
                    case R.id.like:
                        clickLike(position);
                        break;
                    case R.id.attend:
                        setAttendStatus(position);
                        break;
                    case R.id.ll_more:
                        // Opens a bottom list with two text entries. Choosing the first entry only
                        // shows a toast; no request is sent.
                        new XPopup.Builder(getContext())
                                .isCenterHorizontal(true) //可附着在某个View的下面，是否与该View x轴对齐
                                .asBottomList(null, new String[]{"举报", "取消"},
                                        new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                if (text.equals("举报")) {
                                                    ToastUtils.showLong("举报成功");
                                                }
                                            }
                                        })
                                .bindItemLayout(R.layout._xpopup_adapter_text_more)
                                .show();

                        break;
                    // The avatar and the bottom area go to different screens: the planner or
                    // discover page, or the web article page.
                    case R.id.iv:
                        gotoInfo(mDatas.get(position));
                        break;
                    case R.id.bot:
                        gotoDynamicInfo(mDatas.get(position));
                        break;
                }
            }
        });
        // Binding after all listeners are set lets the adapter attach its load-more footer and
        // empty view to this RecyclerView.
        mAdapter.bindToRecyclerView(recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swip_fragment);
        home = (HomeActivity) getActivity();
    }

    /**
     * Opens the web activity with the dynamic id sent as "newsId", a fixed detail URL and a fixed
     * title, all packed in one Bundle.
     */
    private void gotoDynamicInfo(Dynamicbean dynamicbean) {
        Intent intent = new Intent(getActivity(), EVAWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("newsId", dynamicbean.getDynamicId());
        bundle.putString("url", "https://api.appservice.example/lczxnews/detail_view");
        bundle.putString("title", "保险学堂");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sharing runs in two steps. UmShareUtil builds a UMShareBean for the dynamic id and hands it
     * to the callback, which then opens the chat list to forward it as a TYPE_DYNAMIC share.
     */
    private void getDynamicShare(Dynamicbean dynamicbean) {

        UmShareUtil.shareDynamic(getActivity(), dynamicbean.getDynamicId() + "", new UmShareUtil.ShareEVACallBack() {
            @Override
            public void callBack(UMShareBean umShareBean) {

                sharedynamicToPlanner(dynamicbean.getDynamicId() + "",umShareBean);
            }
        });

    }

    private void sharedynamicToPlanner(String dynamicId,UMShareBean bean) {
        IMChatListActivity.startActivity(getActivity(), ShareToEvaManager.TYPE_DYNAMIC, bean, dynamicId);
    }

    private void gotoInfo(Dynamicbean dynamicbean) {

        // For type "1", getFinancialId must not be null, because equals is called on it. One fixed
        // financial id opens nothing; every other id opens that planner's home page.
        if ("1".equals(dynamicbean.getType())) {
            if (!dynamicbean.getFinancialId().equals("baoxianxiazhuanjia001")) {
                PlannerHomeActivity.startActivity(getActivity(), dynamicbean.getFinancialId());
            }
        } else {
            startActivity(new Intent(getActivity(), DiscoverActivity.class));
        }
    }

    /**
     * 点赞或取消点赞
     */
    private void clickLike(int position) {
        // The bean is read before the request, and the callbacks add to or subtract from its
        // praiseAmount as it stood at tap time. For example, 5 likes become 6 after a successful
        // like.
        Dynamicbean dynamicbean = mDatas.get(position);
        // Type "2" items use a toggle endpoint whose returned data says the new state: "1" means
        // liked, and anything else is treated as unliked.
        if ("2".equals(dynamicbean.getType())) {

            AttendUtil.setLCXTLike(getActivity(), dynamicbean.getDynamicId() + "", new AttendUtil.LCXTCallBack() {
                @Override
                protected void success(String data) {
                    super.success(data);
                    if ("1".equals(data)) {
                        mDatas.get(position).setPraiseStatus("1");
                        mDatas.get(position).setPraiseAmount(dynamicbean.getPraiseAmount() + 1);
                    } else {
                        mDatas.get(position).setPraiseStatus("2");
                        mDatas.get(position).setPraiseAmount(dynamicbean.getPraiseAmount() - 1);
                    }
                    mAdapter.setNewData(mDatas);
                }

                @Override
                public void cannotConnect() {
                }

                @Override
                public void success() {
                }

                @Override
                public void error(String data) {
                }
            });
        } else {
            // For other types the current praiseStatus chooses the call: "1" (liked) sends
            // cancelLike, and any other value sends setLike.
            if ("1".equals(dynamicbean.getPraiseStatus())) {
                AttendUtil.cancelLike(getActivity(), dynamicbean.getDynamicId() + "", new AttendUtil.AttendCallBack() {
                    @Override
                    public void success() {
                        mDatas.get(position).setPraiseStatus("2");
                        mDatas.get(position).setPraiseAmount(dynamicbean.getPraiseAmount() - 1);
                        mAdapter.setNewData(mDatas);
                    }

                    @Override
                    public void error(String data) {
                        // When the cancel request fails, the status is still set to unliked but
                        // the count is left as it was.
                        mDatas.get(position).setPraiseStatus("2");
                        mAdapter.setNewData(mDatas);
                    }

                    @Override
                    public void cannotConnect() {
                    }
                });
            } else {
                AttendUtil.setLike(getActivity(), dynamicbean.getDynamicId() + "", new AttendUtil.AttendCallBack() {
                    @Override
                    public void success() {
                        mDatas.get(position).setPraiseStatus("1");
                        mDatas.get(position).setPraiseAmount(dynamicbean.getPraiseAmount() + 1);
                        mAdapter.setNewData(mDatas);
                    }

                    @Override
                    public void error(String data) {
                        // When the like request fails, the status is still set to liked but the
                        // count is left as it was.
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

    private void showImage(View v, int position) {

        // Each thumbnail carries its index as a tag under the ivTag key. The tag is turned into a
        // String and parsed to an int so the viewer opens at the tapped picture.
        int ivTag = StringUtils.getIntFromString(String.valueOf(v.getTag(R.string.ivTag)));
        // The picture URLs come from the bean, and the on-screen ImageViews come from the adapter
        // for this row, so the viewer can open with a transition from the thumbnails.
        TransferConfig config = TransferConfig.build()
                .setNowThumbnailIndex(ivTag)
                .setSourceImageList(mDatas.get(position).getPictures())
                .setMissPlaceHolder(R.mipmap.ic_launcher)
                .setErrorPlaceHolder(R.mipmap.ic_launcher)
                .setOriginImageList(mAdapter.getItemImageViews(position))
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(context))
                .create();
        // Uses the image viewer instance that the host activity owns, applying this config to it
        // each time.
        home.getMTransferee().apply(config).show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load uses pageNum's starting value of 1.
        getHttpDatas();
    }

    @Override
    public void setListener() {
        mAdapter.setOnLoadMoreListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Hides the host's floating button while the list is being dragged or is settling, and
        // shows it again once scrolling is idle.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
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
                }
            }
        });
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

        switch (eventCenter.getEventCode()) {
            case EventConstants.EVA_DYNAMIC_SIGN:
                break;
        }
    }

    private void getHttpDatas() {
        // The current user is read again on every request, so a login or logout since the last
        // call changes the userid that is sent.
        User user = User.getCurrentUser(getActivity());
        getHttp(user);
    }

    private void getHttp(User user) {
        // When no one is logged in, an empty userid is sent and isLogin is recorded as false.
        String userId = "";
        if (user != null) {
            userId = user.getId();
            isLogin = true;
        } else {
            isLogin = false;
        }
        GetRequest request = OkHttpUtils.get("https://api.appservice.example/dynamic/getHotDynamicList")
                .headers("Accept", "application/json;charset=UTF-8")
                .params("userid", userId)
                .params("pageNum", pageNum + "")
                .params("pageSize", pageSize + "");

        request.execute(new JsonCallback<BaseBean<List<Dynamicbean>>>() {
                            @Override
                            public void onSuccess(BaseBean<List<Dynamicbean>> listBaseBean, Call call, Response response) {

                                List<Dynamicbean> data = listBaseBean.getData();
                                // Page 1 clears the list before appending, so a refresh replaces
                                // the old rows instead of adding a copy of them.
                                if (pageNum == 1) {
                                    mDatas.clear();
                                }
                                // A null payload is treated as an empty page. Since 0 is less than
                                // pageSize, it also ends load-more.
                                if (data == null) {
                                    data = new ArrayList<>();
                                }
                                mDatas.addAll(data);
                                mAdapter.setNewData(mDatas);

                                setLoadMoreComplete();

                                // For example, pageNum 3 returning 7 items makes 7 < 10, so the
                                // footer shows its end state, but pageNum still goes up to 4.
                                if (data.size() < pageSize) {
                                    setLoadMoreEnd();
                                }
                                pageNum++;

                                // The empty view is set only when the whole list is empty, not
                                // when just one page comes back short.
                                if (mDatas.isEmpty()) {
                                    mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context));
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // On failure pageNum stays the same. The refresh spinner stops and
                                // load-more is put into its end state.
                                if (mDatas.isEmpty()) {
                                    mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context));
                                }
                                setLoadMoreEnd();
                            }
                        }
        );
    }


    /**
     * Creates the dialog on first use and does nothing if it is already on screen.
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

    @Override
    public void onResume() {
        super.onResume();
        User user = User.getCurrentUser(getActivity());
        // reload when the login state changed since the last request
        if (user == null && isLogin || user != null && !isLogin) {
            // For example, a fetch made while logged out leaves isLogin false. After logging in
            // and coming back, the user is non-null, so the list reloads from page 1 with the new
            // userid.
            pageNum = 1;
            getHttpDatas();
        }
    }

    /**
     * 初始化dialog
     */
    private void initMyDialog() {
        // Inflated with a null root because the view becomes the content of a dialog, not a child
        // of this fragment's layout. Each of the three buttons shows a toast and then closes the
        // dialog.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_save_img, null);
        dialogView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("保存");
                saveImage();
                closeMyDialog();
            }
        });
        dialogView.findViewById(R.id.other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("其他");
                closeMyDialog();
            }
        });
        dialogView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("分享");
                closeMyDialog();
            }
        });
        // CustomDialogUtil builds the dialog so that it is shown at the bottom of the screen.
        myDailog = CustomDialogUtil.getCustomDialog(context, dialogView, CustomDialogUtil.SHOW_POSITION.BOTTOM);
    }

    /**
     * 关闭dialog
     */
    private void closeMyDialog() {
        if (myDailog != null && myDailog.isShowing()) {
            myDailog.dismiss();
        }
        // The selected image is cleared every time the dialog closes, even when the dialog was not
        // showing.
        mImage = null;
    }

    private void saveImage() {
        if (mImage == null) {
            return;
        }
    }

    /**
     * Stops the refresh spinner, turns swiping back on, then marks loading complete and put into
     * its end state, so the footer shows that there is no more data.
     */
    private void setLoadMoreEnd() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(true);
        mAdapter.loadMoreComplete();
        mAdapter.loadMoreEnd();
    }

    /**
     * Same as setLoadMoreEnd, except load-more stays available so that scrolling down can ask for
     * pageNum again.
     */
    private void setLoadMoreComplete() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(true);
        mAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreRequested() {
        // Swiping is turned off while a further page loads, so a refresh cannot set pageNum back
        // to 1 in the middle of the request. Both response paths turn it back on.
        swipeRefreshLayout.setEnabled(false);
        getHttpDatas();
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off and pageNum is set to 1 before fetching, so the reply clears the
        // list and puts the first page in its place.
        mAdapter.setEnableLoadMore(false);
        pageNum = 1;
        getHttpDatas();
    }

    /**
     * 关注与取消关注
     */
    private void setAttendStatus(int position) {
        // uid is saved before the request so that the success callback can match every row from
        // the same planner.
        Dynamicbean dynamicbean = mDatas.get(position);
        String uid = dynamicbean.getFinancialId();
        // Type "2" items follow or unfollow by dynamic id, and only the tapped row changes. "1"
        // means followed, and any other value sends setAttend.
        if ("2".equals(dynamicbean.getType())) {
            if ("1".equals(dynamicbean.getConcernStatus())) {
                AttendUtil.cancelAttend(getActivity(), dynamicbean.getDynamicId() + "", new AttendUtil.AttendCallBack() {
                    @Override
                    public void success() {
                        mDatas.get(position).setConcernStatus("2");
                        mAdapter.setNewData(mDatas);
                    }

                    @Override
                    public void error(String data) {

                    }

                    @Override
                    public void cannotConnect() {
                    }
                });
            } else {
                AttendUtil.setAttend(getActivity(), dynamicbean.getDynamicId() + "", new AttendUtil.AttendCallBack() {
                    @Override
                    public void success() {
                        mDatas.get(position).setConcernStatus("1");
                        mAdapter.setNewData(mDatas);
                    }

                    @Override
                    public void error(String data) {

                    }

                    @Override
                    public void cannotConnect() {
                    }
                });
            }
        } else {
            // For other types the current concernStatus is sent with the planner's financial id,
            // and the server call follows or unfollows based on it.
            AttendUtil.setAttendPlanner(getActivity(), dynamicbean.getConcernStatus(),
                    dynamicbean.getFinancialId(), new AttendUtil.AttendCallBack() {
                        @Override
                        public void success() {

                            // The status is read again from the tapped row when the callback runs
                            // and then flipped on every row with the same financial id. For
                            // example, two posts by one planner both change from "1" to "2", so
                            // their follow buttons stay in step.
                            if("1".equals(mDatas.get(position).getConcernStatus())){
                                for (int i = 0; i < mDatas.size(); i++) {
                                    if (uid != null && uid.equals(mDatas.get(i).getFinancialId())) {
                                        mDatas.get(i).setConcernStatus("2");
                                    }
                                }
                            }else {
                                for (int i = 0; i < mDatas.size(); i++) {
                                    if (uid != null && uid.equals(mDatas.get(i).getFinancialId())) {
                                        mDatas.get(i).setConcernStatus("1");
                                    }

                                }
                            }

                            mAdapter.setNewData(mDatas);
                        }

                        @Override
                        public void error(String data) {

                        }

                        @Override
                        public void cannotConnect() {

                        }
                    });
        }
    }
}
