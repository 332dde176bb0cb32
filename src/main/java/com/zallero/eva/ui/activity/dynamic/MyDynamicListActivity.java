/*
 * Shows the signed-in user's own dynamic posts in a paged, pull-to-refresh list, with buttons to
 * open, share, like and view the images of each post. Every load goes through getHttpDatas:
 * initData, onRefresh and onLoadMoreRequested all call it, and it reads the shared pageNum. A
 * successful response fills mDatas and advances pageNum, and setLoadMoreComplete or setLoadMoreEnd
 * then turns the swipe gesture back on. Events posted elsewhere under EVA_DYNAMIC_SIGN change the
 * like state of a post or remove it, working on the same mDatas list that the adapter displays.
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
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ab.base.transGlide.transfee.transfer.Transferee;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.zallero.eva.R;
import com.zallero.eva.bean.MyDynamicBean;
import com.zallero.eva.bean.MyDynamicInterBean;
import com.zallero.eva.bean.SpaceItemDecoration;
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
import com.zallero.eva.ui.activity.user.register.RegisterStepOneActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的动态列表
 */
public class MyDynamicListActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener{

    private SwipeRefreshLayout swipRefresh;
    private RecyclerView recyclerView;
    private MyDynamicAdapter mAdapter;
    /**
     * The very list instance given to the adapter; each change is made here and then pushed with
     * setNewData.
     */
    private List<MyDynamicBean> mDatas;
    /**
     * Inflated once on first use and reused for both the "no posts" and the "not logged in"
     * messages.
     */
    private View emptyView;

    /**
     * Next page to request: onRefresh sets it back to 1, and it rises by one after each response
     * whose data object is non-null.
     */
    private int pageNum = 1;//页数
    private int pageSize = 10;
    @Override
    public void bindLayout() {
        // Toolbar with the title and a right-hand icon that opens the screen for adding a new
        // post.
        setContentViewWithToolBar(R.layout.activity_dynamic_list, true, getString(R.string.my_dynamic), R.drawable.add_tab_icon, new OnRightClickListener() {
            @Override
            public void rightClick() {
                gotoActivity(AddDynamicActivity.class);
            }
        });
    }


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    public void initView() {
        swipRefresh = findViewById(R.id.swipRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mDatas = new ArrayList<>();
        // Because the adapter wraps mDatas directly, items added to or removed from mDatas are
        // what it shows.
        mAdapter = new MyDynamicAdapter(mDatas);
        mAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void setListener() {
        swipRefresh.setOnRefreshListener(this);
        // Binding to recyclerView makes the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDatas, so the detail screen opens for the id of the tapped
                // post.
                DynamicNewActivity.startActivity(MyDynamicListActivity.this,mDatas.get(position).getId());
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.comment:
                        // The comment button opens the same detail screen as tapping the row.
                        DynamicNewActivity.startActivity(MyDynamicListActivity.this,mDatas.get(position).getId());
                        break;
                    case R.id.transmit:
                        getDynamicShare(mDatas.get(position));
                        break;
                    case R.id.like://点赞
                        clickLike(position);
                        break;
                    // The nine image slots and the ll_iv container all open the image viewer;
                    // showImage finds which image was tapped from the view's tag.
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
                        showImage(view,position);
                        break;

                }
            }
        });
    }



    /*分享动态*/
    private void getDynamicShare(MyDynamicBean bean) {
        // The post id goes to the share helper as a string, and its callback hands the resulting
        // share bean on to the chat-list step.
        UmShareUtil.shareDynamic(MyDynamicListActivity.this, bean.getId() + "", new UmShareUtil.ShareEVACallBack() {
            @Override
            public void callBack(UMShareBean umShareBean) {
                sharedynamicToPlanner(bean.getId()+"",umShareBean);
            }
        });
    }

    /**
     * 动态分享到-策划师
     */
    private void sharedynamicToPlanner(String id,UMShareBean aShareBean) {
        // Opens the chat list with the dynamic share type, the share bean and the post id, so the
        // post can be sent in a chat.
        IMChatListActivity.startActivity(MyDynamicListActivity.this, ShareToEvaManager.TYPE_DYNAMIC, aShareBean, id);
    }


    /*图片详情*/
    private void showImage(View view, int position) {
        // The tapped image's index is stored as a tag under the key R.string.ivTag and parsed back
        // into an int here.
        int IvPosition = StringUtils.getIntFromString(String.valueOf(view.getTag(R.string.ivTag)));
        List<String>pictureList=new ArrayList<>();
        // The picture field holds a semicolon-separated list: "a.jpg;b.jpg" yields two entries,
        // and a tag of 1 opens "b.jpg". A null or empty field leaves the list empty.
        if(!TextUtils.isEmpty(mDatas.get(position).getPicture())){
            String cid_pictures[]=mDatas.get(position).getPicture().split(";");
            for (int i=0;i<cid_pictures.length;i++){
                pictureList.add(cid_pictures[i]);
            }
        }
        // The adapter's image views for this row are passed as the origin images, and the tapped
        // index chooses the starting page.
        TransferConfig config = TransferConfig.build()
                .setNowThumbnailIndex(IvPosition)
                .setSourceImageList(pictureList)
                .setMissPlaceHolder(R.mipmap.ic_launcher)
                .setErrorPlaceHolder(R.mipmap.ic_launcher)
                .setOriginImageList(mAdapter.getItemImageViews(position))
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(context))
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    // Long-pressing an image in the viewer does nothing.
                    @Override
                    public void onLongClick(ImageView imageView, int pos) {
                    }
                })
                .create();
        getMTransferee().apply(config).show();
    }


    /*点赞*/
    private void clickLike(final int position) {
        final MyDynamicBean myDynamicBean=mDatas.get(position);
        // "1" means the user already likes the post, so the tap unlikes it; any other status likes
        // it.
        if("1".equals(myDynamicBean.getPraiseStatus())){
            AttendUtil.cancelLike(MyDynamicListActivity.this, myDynamicBean.getId() + "", new AttendUtil.AttendCallBack() {
                @Override
                public void success() {
                    // On success the status becomes "2" (not liked) and the count goes down by
                    // one, e.g. "5" becomes "4".
                    mDatas.get(position).setPraiseStatus("2");
                    mDatas.get(position).setPraiseAmount(""+(StringUtils.getIntFromString(myDynamicBean.getPraiseAmount())-1));
                    mAdapter.setNewData(mDatas);
                }

                @Override
                public void error(String msg) {
                    // On error the status is set to "1", the liked state it had before the tap.
                    mDatas.get(position).setPraiseStatus("1");
                    mAdapter.setNewData(mDatas);
                }

                @Override
                public void cannotConnect() {

                }
            });
        }else{
            AttendUtil.setLike(MyDynamicListActivity.this, myDynamicBean.getId() + "", new AttendUtil.AttendCallBack() {
                @Override
                public void success() {
                    // On success the status becomes "1" and the count goes up by one, e.g. "4"
                    // becomes "5".
                    mDatas.get(position).setPraiseStatus("1");
                    mDatas.get(position).setPraiseAmount(""+(StringUtils.getIntFromString(myDynamicBean.getPraiseAmount())+1));
                    mAdapter.setNewData(mDatas);
                }

                @Override
                public void error(String msg) {
                    // On error the status is set to "2", the unliked state it had before the tap.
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
        // First load, with pageNum still at 1.
        getHttpDatas();
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        // These events carry a string map with the post id, a like status, a like count and a
        // delete flag.
        if(eventCenter.getEventCode() == EventConstants.EVA_DYNAMIC_SIGN){
            Map<String, String> map=(Map<String, String>)eventCenter.getData();
            if(map!=null){
                String like=map.get("like");//点赞 1 点赞了 2 没有点赞
                String attend=map.get("attend");//关注 ”1“ 关注 ”2“ 取消关注
                String id=map.get("dynamicId");//动态id
                String praiseAmount =map.get("praiseAmount");//点赞数
                String deletedynamic =map.get("deldynamic");//删除动态（”1“）
                // Without an id nothing can be matched, so the event is ignored.
                if(!TextUtils.isEmpty(id)){
                    // A delete flag of "1" removes the post; any other value updates its like
                    // status and count.
                    if ("1".equals(deletedynamic)) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (id.equals(mDatas.get(i).getId())) {
                                //改变布局
                                mDatas.remove(i);
                                mAdapter.setNewData(mDatas);
                                if(mDatas.isEmpty()){
                                    // If that removal empties the list, a general default empty
                                    // view is shown, not the "no posts" view from getEmptyView.
                                    mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(this));
                                }
                                return;
                            }

                        }
                    } else {
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (id.equals(mDatas.get(i).getId())) {
                                //改变布局
                                mDatas.get(i).setPraiseStatus(like);
                                mDatas.get(i).setPraiseAmount(praiseAmount);
                                mAdapter.setNewData(mDatas);
                                return;
                            }

                        }
                    }
                }

            }
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the next successful response replace the list instead of
        // adding to it; load-more is switched off so it cannot run alongside the refresh.
        pageNum = 1;
        mAdapter.setEnableLoadMore(false);
        getHttpDatas();
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe is turned off during load-more so a refresh cannot reset pageNum in the middle of
        // the request; setLoadMoreComplete and setLoadMoreEnd turn it back on.
        swipRefresh.setEnabled(false);
        getHttpDatas();

    }


    /**
     * 空布局：flag 为 true 时表示无动态，否则表示未登录
     */
    private View getEmptyView(boolean flag){
        if(emptyView == null){
            // Inflated without a parent, because the adapter attaches it as its empty view.
            emptyView = getLayoutInflater().inflate(R.layout.empty_dynamic,null);
        }
        // true hides the login and register buttons and shows the no-posts text; false shows the
        // buttons with a prompt to log in.
        if(flag){
            emptyView.findViewById(R.id.bt_view).setVisibility(View.GONE);
            ((TextView)emptyView.findViewById(R.id.tv)).setText("您尚未发表动态");
        }else{
            emptyView.findViewById(R.id.bt_view).setVisibility(View.VISIBLE);
            ((TextView)emptyView.findViewById(R.id.tv)).setText("登录后，您发表过的动态\n会在这里显示");
        }
        // Both click listeners are set again on every call, which just replaces the earlier ones
        // on the same view.
        emptyView.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, LoginActivity.class));
            }
        });
        emptyView.findViewById(R.id.regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RegisterStepOneActivity.class));
            }
        });
        return emptyView;
    }


    /**
     * Stops the refresh spinner, turns swipe back on and marks load-more finished, so no more
     * pages are requested until the next refresh.
     */
    private void setLoadMoreEnd(){
        swipRefresh.setRefreshing(false);
        swipRefresh.setEnabled(true);
        mAdapter.loadMoreComplete();
        mAdapter.loadMoreEnd();
    }
    /**
     * Same as setLoadMoreEnd, except that load-more stays available for the next page.
     */
    private void setLoadMoreComplete(){
        swipRefresh.setRefreshing(false);
        swipRefresh.setEnabled(true);
        mAdapter.loadMoreComplete();
    }

    private void getHttpDatas(){
        // With no logged-in user no request is made; the login prompt becomes the empty view and
        // the spinners stop.
        if(User.getCurrentUser(this)==null){
            mAdapter.setEmptyView(getEmptyView(false));
            setLoadMoreComplete();
            return;
        }
        // The token is refreshed first, and the request uses the access token and id of the user
        // that comes back.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Both user-id parameters carry the current user's own id, which asks for that
                // user's own posts.
                OkHttpUtils
                        .get("https://api.example/dynamic/dynamicList")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("lcsuserid", user.getId())
                        .params("ckuserid", user.getId())
                        .params("pageNum",pageNum+"")
                        .params("pageSize",pageSize+"")
                        .execute(new DialogCallback<BaseBean<MyDynamicInterBean>>(MyDynamicListActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<MyDynamicInterBean> myDynamicDefaultBean, Call call, Response response) {
                                MyDynamicInterBean data=myDynamicDefaultBean.getData();
                                if(data!=null){
                                    List<MyDynamicBean> dynamicList=data.getList();
                                    if(dynamicList!=null&&!dynamicList.isEmpty()){
                                        // Page 1 replaces the existing items and later pages are
                                        // added to the end; an empty page leaves the list as it
                                        // was.
                                        if(pageNum==1){
                                            mDatas.clear();
                                        }
                                        mDatas.addAll(dynamicList);
                                        mAdapter.setNewData(mDatas);
                                        // The server's hasNextPage flag decides whether load-more
                                        // stays open or ends.
                                        if(data.isHasNextPage()){
                                            setLoadMoreComplete();
                                        }else{
                                            setLoadMoreEnd();
                                        }
                                    }else{
                                        setLoadMoreEnd();
                                    }
                                    // pageNum goes up even when the returned list is empty, as
                                    // long as the data object is non-null.
                                    pageNum++;
                                }else{
                                    setLoadMoreEnd();
                                }
                                // Once any response is handled, an empty list shows the "no posts"
                                // view.
                                if(mDatas.isEmpty()){
                                    mAdapter.setEmptyView(getEmptyView(true));
                                }
                            }
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // A failed request ends load-more until the next refresh, shows
                                // the "no posts" view if nothing is loaded, and passes the error
                                // on to Utils.errorCallBack.
                                setLoadMoreEnd();
                                if(mDatas.isEmpty()){
                                    mAdapter.setEmptyView(getEmptyView(true));
                                }
                                Utils.errorCallBack(context, response, e);
                            }
                        });
            }

            @Override
            public void onFailed() {
                // If the token refresh fails, only the spinners are reset; the list and pageNum
                // stay as they were.
                setLoadMoreComplete();
            }
        });

    }

    /**
     * Helper for other screens to open this list.
     */
    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, MyDynamicListActivity.class));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean useEventBus() {
        // Returning true lets onEventComing receive the like and delete events.
        return true;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }




}
