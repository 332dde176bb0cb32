/*
 * A paged list of the likes the signed-in user has received, with pull-to-refresh, an empty state,
 * and taps that open the liked post or a full-screen image viewer. A single list, mDatas, is
 * shared with MyDynamicLikeAdapter and is filled by getHttpDatas. That method refreshes the token,
 * then posts the user id, pageNum and pageSize; page 1 replaces the list, and later pages would
 * append to it. pageNum moves forward after each successful response and goes back to 1 on
 * pull-to-refresh. After a successful load, setLikeChecked asks AttendUtil to mark likes as seen,
 * and stops asking once a call has succeeded. The helpers setLoadMoreComplete and setLoadMoreEnd
 * reset the refresh spinner and the adapter's load-more footer after every outcome.
 */
package com.zallero.eva.ui.activity.dynamic;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.transGlide.glideLoader.GlideImageLoader;
import com.ab.base.transGlide.transfee.style.index.NumberIndexIndicator;
import com.ab.base.transGlide.transfee.style.progress.ProgressPieIndicator;
import com.ab.base.transGlide.transfee.transfer.TransferConfig;
import com.ab.base.transGlide.transfee.transfer.Transferee;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.MyDynamicLikeBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.SpacesItemDecoration;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.dynamic.adapter.MyDynamicLikeAdapter;
import com.zallero.eva.ui.activity.dynamic.util.AttendUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyDynamicLikeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipRefresh;
    private MyDynamicLikeAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in initView and again through setNewData
     * after every load, and click positions index into it directly.
     */
    private List<MyDynamicLikeBean.ListBean> mDatas;
    /**
     * The next page to request, counted from 1. After the first successful load it is 2, and
     * onRefresh sets it back to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private View emptyView;
    /**
     * Becomes true only when AttendUtil reports success, so a failed marking attempt is retried on
     * the next successful load.
     */
    boolean getHttp = false;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_my_dynamic_like, true, "赞");
    }

    @Override
    public void initView() {
        swipRefresh = (SwipeRefreshLayout) findViewById(R.id.swipRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mDatas = new ArrayList<>();
        mAdapter = new MyDynamicLikeAdapter(mDatas);
        // Attaches the adapter to the RecyclerView, so it can show the empty view and load-more
        // footer inside that list.
        mAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void setListener() {
        swipRefresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        // Each tap is routed by the id of the child view tapped, and the position is used directly
        // as an index into mDatas.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.content_main:
                        gotoDynamicInfo(mDatas.get(position));
                        break;
                    case R.id.zan_iv:
                        gotoInfo(mDatas.get(position));
                        break;
                    case R.id.img_01:
                    case R.id.img_02:
                    case R.id.img_03:
                    case R.id.img_04:
                    case R.id.img_05:
                    case R.id.img_06:
                    case R.id.img_07:
                    case R.id.img_08:
                    case R.id.img_09:
                    // All the image ids fall through to showImage, which reads which picture was
                    // tapped from that view's tag.
                    case R.id.iv:
                    case R.id.ll_iv:
                        showImage(view, position);
                        break;
                }
            }
        });
    }

    private void gotoDynamicInfo(MyDynamicLikeBean.ListBean listBean) {
        DynamicNewActivity.startActivity(this, listBean.getBeid());
    }

    private void showImage(View view, int position) {
        // The tapped picture's index is stored on the view under the R.string.ivTag key.
        // String.valueOf turns a missing tag into the text "null" before it is parsed.
        int thumbnailIndex = StringUtils.getIntFromString(String.valueOf(view.getTag(R.string.ivTag)));
        List<String> urls = new ArrayList<>();
        // The picture field holds several URLs joined by semicolons. For example, "a.jpg;b.jpg"
        // splits into two URLs, and an empty or null field leaves the list empty.
        if (!TextUtils.isEmpty(mDatas.get(position).getVcZanAnchorVo().getPicture())) {
            String[] array = mDatas.get(position).getVcZanAnchorVo().getPicture().split(";");
            for (int i = 0; i < array.length; i++) {
                urls.add(array[i]);
            }
        }

        // Pairs the source URLs with the row's on-screen ImageViews and the tapped index, so the
        // viewer opens at the picture the user touched.
        TransferConfig config = TransferConfig.build()
                .setNowThumbnailIndex(thumbnailIndex)
                .setSourceImageList(urls)
                .setMissPlaceHolder(R.mipmap.ic_launcher)
                .setErrorPlaceHolder(R.mipmap.ic_launcher)
                .setOriginImageList(mAdapter.getItemImageViews(position))
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(context))

                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView imageView, int pos) {
                    }
                })
                .create();

        getMTransferee().apply(config).show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first page is loaded on creation, with pageNum still at its initial value of 1.
        getHttpDatas();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        // Load-more is turned off while page 1 reloads; setLoadMoreComplete later re-enables
        // pull-to-refresh, and the adapter's loadMoreComplete or loadMoreEnd updates the footer.
        mAdapter.setEnableLoadMore(false);
        getHttpDatas();
    }

    @Override
    public void onLoadMoreRequested() {

    }

    private void getHttpDatas() {
        // Every page request goes through a token refresh first, so the Authorization header and
        // user id come from the refreshed User.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User newUser) {

                OkHttpUtils.post("https://api.service.example/vcGtMsgLogController/zanList")
                        .headers("Authorization", newUser.getAccessToken())
                        .headers("Accept", "application/json")
                        .params("userid", newUser.getId())
                        .params("pageNum", pageNum + "")
                        .params("pageSize", pageSize + "")
                        .execute(new DialogCallback<BaseBean<MyDynamicLikeBean>>(MyDynamicLikeListActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<MyDynamicLikeBean> myDynamicLikeBeanBaseBean, Call call, Response response) {
                                MyDynamicLikeBean data = myDynamicLikeBeanBaseBean.getData();
                                if (data != null) {
                                    List<MyDynamicLikeBean.ListBean> list = data.getList();
                                    // On page 1 the old items are dropped before the new ones are
                                    // added, so a refresh replaces the list instead of duplicating
                                    // it.
                                    if (pageNum == 1)
                                        mDatas.clear();
                                    // A missing list is treated as empty, so addAll does not fail
                                    // and the empty-view check below still runs.
                                    if (list == null) {
                                        list = new ArrayList<>();
                                    }
                                    mDatas.addAll(list);
                                    mAdapter.setNewData(mDatas);
                                    // When the server reports no next page, the footer switches to
                                    // its end state; otherwise it returns to idle so another page
                                    // can be requested.
                                    if (!data.isHasNextPage()) {
                                        setLoadMoreEnd();
                                    } else {
                                        setLoadMoreComplete();
                                    }
                                    // Runs after every successful load with data, but returns
                                    // immediately once a marking call has succeeded.
                                    setLikeChecked();
                                } else {
                                    setLoadMoreComplete();
                                }
                                // Advances on every successful callback, including one with no
                                // data object, so the next request asks for the following page.
                                pageNum++;
                                // The empty view is attached only when nothing at all has been
                                // loaded, so a failed later page keeps the existing rows visible.
                                if (mDatas.isEmpty()) {
                                    mAdapter.setEmptyView(getEmptyView());
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                setLoadMoreComplete();
                                if (mDatas.isEmpty()) {
                                    mAdapter.setEmptyView(getEmptyView());
                                }
                                Utils.errorCallBack(context, response, e);
                            }
                        });

            }

            @Override
            public void onFailed() {
                // A failed token refresh ends the spinner and footer the same way a request error
                // does, and shows the empty state if the list is still empty.
                setLoadMoreComplete();
                if (mDatas.isEmpty()) {
                    mAdapter.setEmptyView(getEmptyView());
                }
            }
        });
    }

    /**
     * 标记已点过赞和评论
     */
    private void setLikeChecked() {
        // Skips the call once any earlier call has succeeded.
        if (getHttp) return;
        AttendUtil.setLikeAndComment(this, "1", new AttendUtil.AttendCallBack() {
            @Override
            public void success() {
                getHttp = true;
            }

            @Override
            public void cannotConnect() {

            }

            @Override
            public void error(String message) {

            }
        });
    }

    /**
     * Ending combines the normal completion steps, which stop the spinner and re-enable refresh,
     * with the adapter's no-more-data footer.
     */
    private void setLoadMoreEnd() {
        setLoadMoreComplete();
        mAdapter.loadMoreEnd();
    }

    /**
     * Called on every outcome, success, error or token failure, so the refresh spinner never stays
     * on.
     */
    private void setLoadMoreComplete() {
        swipRefresh.setRefreshing(false);
        swipRefresh.setEnabled(true);
        mAdapter.loadMoreComplete();
    }


    /**
     * Inflated once and cached in emptyView. The hidden button and the message are set again on
     * each call, which is harmless because they are always set to the same values.
     */
    private View getEmptyView() {
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.empty_dynamic, null);
        }
        emptyView.findViewById(R.id.bt_view).setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.tv)).setText("您尚未收到点赞");
        return emptyView;
    }

    private void gotoInfo(MyDynamicLikeBean.ListBean listBean) {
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
}
