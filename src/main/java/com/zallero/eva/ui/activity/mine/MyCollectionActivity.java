/*
 * Shows the user's collected items as a paged list with pull-to-refresh, load-more, an image
 * viewer and a button to collect or uncollect each item. onResume, refresh and retry load page 1
 * with type 1, and load-more raises pageNum and loads with type 2. startHttp refreshes the token,
 * posts the page, and passes the reply to makeInfo, which merges it into clist, the list the
 * adapter was built with. showView picks between the list, the no-network layout and the empty
 * layout. Child taps open a planner's home screen, toggle collection through shatrCollection
 * (guarded by canCollection), or open image previews, and a row tap opens the item's detail
 * screen.
 */
package com.zallero.eva.ui.activity.mine;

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
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.transGlide.glideLoader.GlideImageLoader;
import com.ab.base.transGlide.transfee.style.index.NumberIndexIndicator;
import com.ab.base.transGlide.transfee.style.progress.ProgressPieIndicator;
import com.ab.base.transGlide.transfee.transfer.TransferConfig;
import com.ab.base.transGlide.transfee.transfer.Transferee;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.CollectListBean;
import com.zallero.eva.bean.SpaceItemDecoration;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.dynamic.DynamicNewActivity;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.CollectListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity {

    private RecyclerView rv_amn;
    private SwipeRefreshLayout srl_amn;
    /**
     * pageNum is the page the next request asks for and pageSize stays fixed at 10. load-more
     * raises pageNum before requesting, and onError lowers it again.
     */
    private int pageNum = 1, pageSize = 10;
    private CollectListAdapter cadapter;
    private ImageView iv_backbase;
    private LinearLayout ll_baceback;
    private TextView tv_sharebase;
    private TextView tv_titlebase;
    private LinearLayout ll_emptylayout,ll_nonetlayout;
    private FrameLayout llall_btr;
    private TextView requestText;

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void bindLayout() {
        // A plain layout without the base toolbar; initToolbar fills in the title bar views from
        // this layout instead.
        setContentView(R.layout.activity_mycollection);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initView() {
        // setListener later uses cadapter, srl_amn and requestText, so all of them must be
        // assigned here first.
        initToolbar();
        initRecyclerview();
        srl_amn = (SwipeRefreshLayout) findViewById(R.id.srl_amn);
        ll_nonetlayout = (LinearLayout) findViewById(R.id.ll_nonetlayout);
        requestText = (TextView) findViewById(R.id.requestText);
        ll_emptylayout = (LinearLayout) findViewById(R.id.ll_emptylayout);
    }

    private void initRecyclerview() {
        rv_amn = (RecyclerView) findViewById(R.id.rv_amn);
        rv_amn.setLayoutManager(new LinearLayoutManager(this));
        rv_amn.addItemDecoration(new SpaceItemDecoration(20));
        // clist is declared at the bottom of the class, but field initializers run when the
        // activity is constructed, so it already exists here.
        cadapter = new CollectListAdapter(clist);

        cadapter.bindToRecyclerView(rv_amn);
        cadapter.disableLoadMoreIfNotFullPage();
        cadapter.setOnLoadMoreListener(new LoadMore(),rv_amn);
    }

    private void initToolbar() {
        llall_btr = (FrameLayout) findViewById(R.id.llall_btr);
        // The title bar is restyled for a white background: the share button is hidden, and the
        // title and back icon are shown in dark colours.
        llall_btr.setBackgroundResource(R.color.white_bg);
        ll_baceback = (LinearLayout) findViewById(R.id.ll_baceback);
        tv_sharebase = (TextView) findViewById(R.id.tv_sharebase);
        tv_sharebase.setVisibility(View.GONE);
        tv_titlebase = (TextView) findViewById(R.id.tv_titlebase);
        tv_titlebase.setText(getString(R.string.my_collection));
        tv_titlebase.setTextColor(ContextCompat.getColor(this,R.color.color_333333));
        tv_titlebase.setVisibility(View.VISIBLE);
        iv_backbase = (ImageView) findViewById(R.id.iv_backbase);
        iv_backbase.setImageResource(R.mipmap.ic_back_black);
    }

    @Override
    public void setListener() {
        MyCollClick myCollClick = new MyCollClick();
        ll_baceback.setOnClickListener(myCollClick);
        cadapter.setOnItemChildClickListener(new BQClick());
        cadapter.setOnItemClickListener(new BaseQClick());
        srl_amn.setOnRefreshListener(new SRLlistener());
        requestText.setOnClickListener(myCollClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
               // Incremented before the request and set back if it fails. pageNum stays where it is
               // until a reload sets it back to 1.
               pageNum = pageNum + 1;
               startHttp(2);
        }
    }

    public static void startActivity(Context context){
        Intent intent = new Intent(context,MyCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with type 1 every time the screen comes back to the foreground, including the
        // first start, starting again from the first page.
        pageNum = 1;
        startHttp(1);
    }

    /**
     * type 1 replaces clist and type 2 appends the next page. pageNum is read when this is called,
     * before the token callback.
     */
    private void startHttp(int type) {
          // The page is captured before the asynchronous token refresh so that both callbacks can
          // detect that a newer trigger has changed pageNum.
          final int requestPage = pageNum;
          TokenManager.refreshToken(this, new TokenCallback() {
              @Override
              public void onSuccess(User user) {
                  PostRequest postRequest = OkHttpUtils.post("https://backend.example/collection/collectList")
                          .headers("Authorization",user.getAccessToken())
                          .headers("Accept", "application/json;charset=UTF-8")
                          ;
                  postRequest.params("pageNum",requestPage)
                          .params("pageSize",pageSize)
                          .execute(new DialogCallback<BaseBean<CollectListBean>>(MyCollectionActivity.this) {
                              @Override
                              public void onSuccess(BaseBean<CollectListBean> bean, Call call, Response response) {
                                  // A stale load-more reply is discarded. Type 1 replies always
                                  // apply.
                                  if (type == 2 && requestPage != pageNum) return;
                                  // The list is made visible before makeInfo runs, so makeInfo can
                                  // still switch to the empty layout when no rows remain.
                                  srl_amn.setRefreshing(false);
                                  showView(0);
                                  // With null data the current rows and layout stay as they are.
                                  if (bean.getData() != null){
                                      makeInfo(type,bean.getData());
                                  }
                              }

                              @Override
                              public void onError(Call call, Response response, Exception e) {
                                  // A stale error is skipped so that it cannot lower a pageNum
                                  // that was already reset. For example, a load-more for page 3
                                  // fails after a refresh has set pageNum to 1; without this check
                                  // pageNum would become 0.
                                  if (type == 2 && requestPage != pageNum) return;
                                  srl_amn.setRefreshing(false);
                                  if (type == 2) {
                                      pageNum = pageNum - 1;
                                      // The adapter's load-more footer is put into its failed
                                      // state.
                                      cadapter.loadMoreFail();
                                  }
                                  // With a response, the message holds the server code. "4003"
                                  // clears the user and opens login; anything else shows the empty
                                  // layout (the list, for a load-more) and a toast. Without a
                                  // response, the network failed and the no-network layout (the
                                  // list, for a load-more) is shown.
                                  if (response != null) {
                                      String msg = e.getMessage();
                                      if ("4003".equals(msg)) {
                                          User.clearUser(MyCollectionActivity.this.context);
                                          MyCollectionActivity.this.context.startActivity(new Intent(MyCollectionActivity.this.context, LoginActivity.class));
                                      } else {
                                          showView(type == 2 ? 0 : 2);
                                          ToastUtils.showShort(msg);
                                      }
                                  }else {
                                      ToastUtils.showShort(R.string.eva_net_error);
                                      showView(type == 2 ? 0 : 1);
                                  }
                              }
                          });
              }

              @Override
              public void onFailed() {
                  // A token refresh failure shows the no-network layout. Unlike onError, it leaves
                  // a load-more's raised pageNum as it is.
                  srl_amn.setRefreshing(false);
                  showView(1);
              }
          });
    }

    /**
     * 0 shows the list, 1 the no-network layout and 2 the empty layout. Other values change
     * nothing.
     */
    private void showView(int status){
        switch (status){
            case 0:
                srl_amn.setVisibility(View.VISIBLE);
                ll_nonetlayout.setVisibility(View.GONE);
                ll_emptylayout.setVisibility(View.GONE);
                break;
            case 1:
                srl_amn.setVisibility(View.GONE);
                ll_nonetlayout.setVisibility(View.VISIBLE);
                ll_emptylayout.setVisibility(View.GONE);
                break;
            case 2:
                srl_amn.setVisibility(View.GONE);
                ll_nonetlayout.setVisibility(View.GONE);
                ll_emptylayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void makeInfo(int type,CollectListBean data) {
        switch (type){
            case 1:
                // Rows are cleared only once a reply has arrived, so a failed reload keeps the old
                // rows on screen.
                clist.clear();
                srl_amn.setRefreshing(false);
                cadapter.setEnableLoadMore(true);
                break;
            case 2:
                srl_amn.setEnabled(true);
                break;
        }
        // The page is appended after the optional clear, so type 1 leaves exactly this page and
        // type 2 adds it to the end.
        clist.addAll(data.getList());
        if (clist.size() > 0){
            // With no rows, setNewData is skipped and the empty layout is shown instead.
            cadapter.setNewData(clist);
        }else {
            showView(2);
        }
        // This marks the end of the list when the server says there is no next page, so load-more
        // stops asking.
        if (!data.isHasNextPage()){
            cadapter.loadMoreEnd();
        }
    }

    private class BQClick implements BaseQuickAdapter.OnItemChildClickListener{

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The view ids come in groups: head images, collection buttons, and image views that
            // open the viewer.
            switch (view.getId()){
                case R.id.iv_headurliclk:
                case R.id.iv_headurlicme:
                    // Rows whose anchor id is "demo_expert_001" do not open a planner home screen.
                    if (!clist.get(position).getAnchorid().equals("demo_expert_001")) {
                        PlannerHomeActivity.startActivity(MyCollectionActivity.this, clist.get(position).getAnchorid() + "");
                    }
                    break;
                case R.id.ll_collectioniclk:
                case R.id.ll_collectionicme:
                    // canCollection lets only one collection request run at a time. Every callback
                    // of shatrCollection sets it back to true.
                    if (canCollection){
                        canCollection = false;
                        shatrCollection(position);
                    }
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
                case R.id.ll_iv:
                    showImage(view, position);
                    break;

            }
        }
    }

    private void showImage(View view, int position) {
        // The tapped image's tag holds its index as text. It is converted to an int and used as
        // the starting image in the viewer.
        final int ivTag = StringUtils.getIntFromString(String.valueOf(view.getTag(R.string.ivTag)));
        // The viewer gets the item's image URLs as its sources and the row's image views from the
        // adapter as the views it opens from.
        TransferConfig config = TransferConfig.build()
                .setNowThumbnailIndex(ivTag)
                .setSourceImageList(getImagesByPosition(position))
                .setMissPlaceHolder(R.mipmap.ic_launcher)   //图片加载出来前的占位图
                .setErrorPlaceHolder(R.mipmap.ic_launcher)  //图片加载失败后的占位图
                .setOriginImageList(cadapter.getImageList(position))   //设置原始的控件列表
                .setProgressIndicator(new ProgressPieIndicator())  //设置进度条
                .setIndexIndicator(new NumberIndexIndicator())     //设置数字指示器
                .setJustLoadHitImage(true)                         //设置仅仅加载原始缩略图
                .setImageLoader(GlideImageLoader.with(this.context))                    //设置图片加载器，图片加载器为Glide
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView imageView, int pos) {
                        //长按事件监听
                    }
                }).create();

        getMTransferee().apply(config).show();
    }

    /**
     * Splits the item's picture field on ";" into URLs. For example "a.jpg;b.jpg" gives two
     * entries, and a null field gives an empty list.
     */
    private List<String> getImagesByPosition(int position) {
        List<String> dataList = new ArrayList<>();
        if (clist.get(position).getPicture()!=null) {
            String pictureString = clist.get(position).getPicture();
            String[] picturePart = pictureString.split(";");
            for (int j = 0; j < picturePart.length; j++) {
                dataList.add(picturePart[j]);
            }
        }
        return dataList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The status sent by the latest toggle request. Callbacks recompute it from the item's current
     * flag.
     */
    private String status = "1";//1代表去收藏,2取消收藏
    //是否获取了返回状态
    private Boolean canCollection = true;

    private void shatrCollection(final int position) {
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                Map<String,Object> map = new HashMap<>();
                // The item object is kept so the reply updates that exact object even if the list
                // has been reloaded in the meantime.
                final CollectListBean.ListBean item = cadapter.getData().get(position);
                map.put("relationid",cadapter.getData().get(position).getRelationid());
                map.put("class_status",cadapter.getData().get(position).getClass_status());
                // An item that is already collected sends "2" and one that is not sends "1".
                status = cadapter.getData().get(position).getIscollection() ? "2" : "1";
                map.put("status",status);
                // The body is a JSON object with relationid, class_status and status, sent with a
                // JSON content type.
                JSONObject jsonObject = new JSONObject(map);
                PostRequest postRequest = OkHttpUtils.post("https://backend.example/collection/newCollection")
                        .headers("Authorization",user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Content-Type", "application/json")
                        .upJson(jsonObject);
                postRequest.execute(new DialogCallback<BaseBean<String>>(MyCollectionActivity.this) {
                    @Override
                    public void onSuccess(BaseBean<String> bean, Call call, Response response) {
                        canCollection = true;
                        // The local flag is set from what was sent: "1" makes the item collected
                        // and "2" makes it uncollected.
                        item.setIscollection(status.equals("1"));
                        // The item's position is looked up again; a reload that replaced the rows
                        // gives -1, and then no row is redrawn.
                        int index = cadapter.getData().indexOf(item);
                        if (index >= 0) {
                            cadapter.notifyItemChanged(index);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the item's flag is unchanged, so status is recomputed from it
                        // and the button is released for another try.
                        status = item.getIscollection() ? "2" : "1";
                        canCollection = true;
                    }
                });
            }

            @Override
            public void onFailed() {
                // If the token refresh fails, no request is sent. The status is recomputed from
                // the row at this position and the guard is released.
                status = cadapter.getData().get(position).getIscollection() ? "2" : "1";
                canCollection = true;
            }
        });
    }

    private class SRLlistener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A pull-to-refresh starts again from the first page and replaces the rows.
            pageNum = 1;
            startHttp(1);
        }
    }

    private class BaseQClick implements BaseQuickAdapter.OnItemClickListener{

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // A row tap opens the detail screen for the item's relation id.
            DynamicNewActivity.startActivity(MyCollectionActivity.this,clist.get(position).getRelationid());
        }
    }

    private class MyCollClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_baceback:
                    finish();
                    break;
                case R.id.requestText:
                    // The retry button on the no-network and empty layouts reloads from page 1.
                    pageNum = 1;
                    startHttp(1);
                    break;
            }
        }
    }

    /**
     * The shared backing list for cadapter. Every type 1 reply clears it and every reply appends
     * to it.
     */
    private List<CollectListBean.ListBean> clist = new ArrayList<>();
    private CollectListBean.ListBean listbean = new CollectListBean.ListBean();
}
