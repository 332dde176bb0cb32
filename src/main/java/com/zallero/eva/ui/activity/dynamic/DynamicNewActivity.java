/*
 * Shows one post, chosen by an id passed in the starting Intent, with its publisher, title,
 * pictures, praise and share counts and follow button in a header view above a paged list of
 * comments. A bottom bar lets the user comment or reply, praise, share and collect the post. Each
 * request first calls TokenManager.refreshToken for the current user and token, then sends an
 * OkHttpUtils call whose callbacks update this activity's fields and views. onResume calls
 * startHttp(1) to reload the detail and the first comment page, and pull-to-refresh and load-more
 * go through startHttp as well. Leaving by the title back button or the back key posts an EventBus
 * event with praise, follow, count, publisher and delete state, then finishes.
 */
package com.zallero.eva.ui.activity.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.transGlide.glideLoader.GlideImageLoader;
import com.ab.base.transGlide.transfee.style.index.NumberIndexIndicator;
import com.ab.base.transGlide.transfee.style.progress.ProgressPieIndicator;
import com.ab.base.transGlide.transfee.transfer.TransferConfig;
import com.ab.base.transGlide.transfee.transfer.Transferee;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.CenterToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetDynamicCommentsBean;
import com.zallero.eva.bean.GetDynamicDetailBean;
import com.zallero.eva.common.manager.ShareToEvaManager;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.dynamic.util.AttendUtil;
import com.zallero.eva.ui.activity.dynamic.util.UmShareUtil;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.planner.IMChatListActivity;
import com.zallero.eva.ui.adapter.DynamicInfoAdapter;
import com.zallero.eva.ui.adapter.GetDynamicDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 动态详情
 */
public class DynamicNewActivity extends BaseActivity {

    /**
     * Map key that marks each comment row: makeinfo sets "1" on real comments and "0" on the
     * single placeholder row it adds when there are none.
     */
    public static final String ISEMPTY = "ISEMPTY";
    // 评论列表的map键
    public static final String PHOTO = "PHOTO";
    public static final String NICKNAME = "NICKNAME";
    public static final String DATA = "DATA";
    public static final String EVALUATE = "EVALUATE";
    public static final String TYPE = "TYPE";
    /**
     * Lower-case key values. DynamicChildListener reads the reply target back from a row through
     * these two keys.
     */
    public static final String REPLYID = "replyId";
    public static final String REPLYUSERID = "replyUserid";
    public static final String REPLYUSERNAME = "REPLYUSERNAME";
    public static final String REPLY2 = "REPLY2";
    /**
     * 返回码
     */
    public static final int RESULT_CODE = 1001;
    // 传递进来的action_id
    private static final String ACTIONID = "ACTIONID";
    private LinearLayout ll_baceback;
    private TextView tv_titlebase;
    private TextView tv_sharebase;
    private ImageView iv_backbase;
    private LinearLayout ll_collection;
    private TextView tv_collection;
    private FrameLayout llall_btr;
    //发送评论
    private TextView tv_sendadc;
    private LinearLayout ll_shareadc, ll_praiseadc;
    private TextView tv_shareadc, tv_praiseadc;
    private EditText et_sayadc;
    private LinearLayout ll_nocommadc;
    private DynamicInfoAdapter dynamicinfoadapter;
    private SwipeRefreshLayout srl_adc;
    private RecyclerView rv_adn;
    /**
     * Three alternative content states. showEmptyError makes exactly one of them visible.
     */
    private LinearLayout ll_normaladw, ll_emptyerror, ll_nonetlayout;
    /**
     * Retry text on an error layout. DynamicClick reloads everything through startHttp(1) when it
     * is tapped.
     */
    private TextView requestText;
    private GetDynamicDetailAdapter dadapter;
    /**
     * Sent as dynamicId in every request here. It stays "" if the activity was started without the
     * extra.
     */
    private String dynamicId = "";// 动态ID
    /**
     * "1" posts a plain comment and "2" a reply. A reply tap sets "2", and it goes back to "1"
     * only after a comment is posted successfully.
     */
    private String httptype = "1";
    /**
     * Reply target copied from the tapped comment row. It is sent only while httptype is "2".
     */
    private String replyId = "";
    private String replyUserid = "";
    /**
     * Collection state, "1" or "2". It comes from the detail response and is flipped by
     * shatrCollection, and checkStatus turns it into the star icon.
     */
    private String status = "1";
    /**
     * Sent as class_status with each collection request. makeDynamicInfo sets it to "1".
     */
    private String class_status = "1";
    /**
     * Page of comments to request next. It is reset to 1 on refresh, incremented by LoadMore and
     * decremented again when a load-more request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Rows handed to DynamicInfoAdapter, one String map per comment, keyed by the constants above.
     */
    private List<Map<String, String>> dynamiclist = new ArrayList<>();
    /**
     * Chooses what a tap on the praise button does: true cancels the praise, false adds one. Only
     * a detail response changes it.
     */
    private Boolean praiseboolean = false;
    List<GetDynamicDetailBean> getdynamiclist = new ArrayList<>();
    /**
     * The next three values come from the latest detail response and are reported in the exit
     * event by gotoFinish.
     */
    private String praiseAmount = "";
    private String attend = "";
    private String praise = "";
    /**
     * Becomes "1" once a delete request succeeds. gotoFinish reports it so the previous screen can
     * react.
     */
    private String deldynamic = "0";
    /**
     * Header inflated by inithead. setImage looks up the picture views through it to attach click
     * handlers.
     */
    private View headview;
    //动态详情
    private ImageView iv_headurlidwe;
    private TextView tv_nameidwe;
    private TextView tv_companyidwe;
    private TextView tv_dataidwe;
    private TextView tv_cnumidwe;
    private LinearLayout ll_collectionidwe;
    private LinearLayout ll_delidwe;
    private ImageView iv_collidwe;
    private TextView tv_collidwe;
    private LinearLayout ll_contentidwe;
    private RelativeLayout rl_imgs;
    private TextView tv_contentidwe;
    //图片
    private LinearLayout ll_imgs;// 九宫格图片
    /**
     * Single-picture view, used instead of the grid when a post has exactly one picture.
     */
    private ImageView ll_iv;
    /**
     * Picture views that received a URL, in placement order. showImage passes them to the viewer
     * as the origin views.
     */
    private List<ImageView> allImages;
    //评论部分
    private TextView tv_znumidwe;
    private TextView tv_sharenumidwe;
    private ImageView iv_zanidwe;
    private LinearLayout ll_allcommentidwe;
    private LinearLayout ll_linecomment;
    private Button btn_tagatnddt, btn_delddt;
    private Dialog alertDialog;
    /**
     * Picture URLs of the current post. showImage uses them as the viewer's source list, and the
     * ivTag index on each view points into it.
     */
    private List<String> list = new ArrayList<>(); // 九宫格的那个list;

    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_dynamicnew);
    }

    /**
     * Empty because getinfo reads the extra straight from getIntent.
     */
    @Override
    public void getBundleExtras(Bundle extras) {

    }

    /**
     * getinfo runs first so dynamicId is set before any request. initTitle assigns tv_collection,
     * which showEmptyError and checkStatus use. initrecyclerview builds the list and its header.
     */
    @Override
    public void initView() {

        getinfo();
        initTitle();
        initrecyclerview();

        tv_shareadc = (TextView) findViewById(R.id.tv_shareadc);
        et_sayadc = (EditText) findViewById(R.id.et_sayadc);
        tv_praiseadc = (TextView) findViewById(R.id.tv_praiseadc);
        ll_nocommadc = (LinearLayout) findViewById(R.id.ll_nocommadc);
        tv_sendadc = (TextView) findViewById(R.id.tv_sendadc);
        srl_adc = (SwipeRefreshLayout) findViewById(R.id.srl_adc);
        ll_normaladw = (LinearLayout) findViewById(R.id.ll_normaladw);
        ll_emptyerror = (LinearLayout) findViewById(R.id.ll_emptyerror);
        ll_nonetlayout = (LinearLayout) findViewById(R.id.ll_nonetlayout);
        requestText = (TextView) findViewById(R.id.requestText);
        ll_praiseadc = (LinearLayout) findViewById(R.id.ll_praiseadc);
        ll_shareadc = (LinearLayout) findViewById(R.id.ll_shareadc);


    }

    /**
     * Nothing is loaded here. onResume starts the requests, so data is fetched again on every
     * return to this screen.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        // One handler instance serves all these views and branches on the clicked view's id. It
        // uses fields assigned in initView and initTitle, so those must have run first.
        DynamicClick dynamicClick = new DynamicClick();

        ll_baceback.setOnClickListener(dynamicClick);
        ll_collection.setOnClickListener(dynamicClick);
        et_sayadc.addTextChangedListener(new EditListener());
        tv_sendadc.setOnClickListener(dynamicClick);
        srl_adc.setOnRefreshListener(new SwrListener());
        requestText.setOnClickListener(dynamicClick);

        ll_praiseadc.setOnClickListener(dynamicClick);
        ll_shareadc.setOnClickListener(dynamicClick);
    }

    @Override
    public boolean useEventBus() {
        // No subscription is made here, which is why onEventComing is empty. gotoFinish still
        // posts through EventBus.getDefault.
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    /**
     * 跳转到动态详情
     */
    public static void startActivity(Context context, String action_id) {
        // A null action_id is stored as-is, and getinfo later turns it into "".
        Intent intent = new Intent(context, DynamicNewActivity.class);
        intent.putExtra(ACTIONID, action_id);
        context.startActivity(intent);
    }

    private void getinfo() {
        dynamicId = getIntent().getStringExtra(ACTIONID) == null ? "" : getIntent().getStringExtra(ACTIONID);
    }


    /**
     * 统一recyclerview
     */
    private void initrecyclerview() {
        // initcomment must come first: inithead adds its header to the adapter that initcomment
        // creates, so the reverse order would dereference a null adapter.
        initcomment();
        inithead();

    }

    /**
     * 设置动态详情
     */
    private void inithead() {
        // Inflated with no parent and then attached as the adapter's header, so the post scrolls
        // together with the comments.
        headview = LayoutInflater.from(DynamicNewActivity.this).inflate(R.layout.item_dynamicnew_mine, null);
        dynamicinfoadapter.addHeaderView(headview);

        iv_headurlidwe = (ImageView) headview.findViewById(R.id.iv_headurlidwe);
        tv_nameidwe = (TextView) headview.findViewById(R.id.tv_nameidwe);
        tv_companyidwe = (TextView) headview.findViewById(R.id.tv_companyidwe);
        tv_dataidwe = (TextView) headview.findViewById(R.id.tv_dataidwe);
        tv_cnumidwe = (TextView) headview.findViewById(R.id.tv_cnumidwe);
        ll_collectionidwe = (LinearLayout) headview.findViewById(R.id.ll_collectionidwe);
        ll_delidwe = (LinearLayout) headview.findViewById(R.id.ll_delidwe);
        iv_collidwe = (ImageView) headview.findViewById(R.id.iv_collidwe);
        tv_collidwe = (TextView) headview.findViewById(R.id.tv_collidwe);
        rl_imgs = (RelativeLayout) headview.findViewById(R.id.rl_imgs);
        tv_contentidwe = (TextView) headview.findViewById(R.id.tv_contentidwe);
        tv_znumidwe = (TextView) headview.findViewById(R.id.tv_znumidwe);
        tv_sharenumidwe = (TextView) headview.findViewById(R.id.tv_sharenumidwe);
        tv_contentidwe = (TextView) headview.findViewById(R.id.tv_contentidwe);
        ll_contentidwe = (LinearLayout) headview.findViewById(R.id.ll_contentidwe);
        iv_zanidwe = (ImageView) headview.findViewById(R.id.iv_zanidwe);
        ll_imgs = (LinearLayout) headview.findViewById(R.id.ll_imgs);
        ll_iv = (ImageView) headview.findViewById(R.id.ll_iv);
        ll_allcommentidwe = (LinearLayout) headview.findViewById(R.id.ll_allcommentidwe);
        ll_linecomment = (LinearLayout) headview.findViewById(R.id.ll_linecomment);
        // Handlers for the avatar, follow and delete views. Picture views get theirs later, in
        // setImage, once pictures are known.
        DynamicClick dynamicClick = new DynamicClick();

        iv_headurlidwe.setOnClickListener(dynamicClick);

        ll_collectionidwe.setOnClickListener(dynamicClick);
        ll_delidwe.setOnClickListener(dynamicClick);


    }

    /**
     * 设置评论部分
     */
    private void initcomment() {
        rv_adn = (RecyclerView) findViewById(R.id.rv_adn);
        rv_adn.setLayoutManager(new LinearLayoutManager(this));
        dynamicinfoadapter = new DynamicInfoAdapter(dynamiclist);
        dynamicinfoadapter.bindToRecyclerView(rv_adn);
        dynamicinfoadapter.setOnItemChildClickListener(new DynamicChildListener());
        // Keeps the adapter from asking for another page while the first page does not fill the
        // list.
        dynamicinfoadapter.disableLoadMoreIfNotFullPage();
        // LoadMore increments pageNum and calls startHttp(2), so each scroll to the end asks for
        // the next page.
        dynamicinfoadapter.setOnLoadMoreListener(new LoadMore(), rv_adn);
    }


    /**
     * 点击关注按钮 执行的操作
     */
    private void startAttention() {
        // Passes the current follow status and publisher id to AttendUtil. On success the detail
        // is reloaded so the follow button reflects the server. Failures are ignored and the
        // button is left unchanged.
        AttendUtil.setAttendPlanner(this, attend, plannerId, new AttendUtil.AttendCallBack() {
            @Override
            public void success() {
                srartGetdynamicdetail(1);
            }

            @Override
            public void cannotConnect() {

            }

            @Override
            public void error(String errorMsg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one and returns from the profile or chat
        // screens, so the detail and comments are always fetched again.
        startHttp(1);
    }

    /**
     * 发送请求
     */
    private void startHttp(int type) {
        // Type 1 (refresh) sets the page to 1, clears the rows, reloads the detail and re-enables
        // load-more. Type 2 (load more) keeps pageNum as LoadMore set it. Both then request
        // comments, for example page 3 after two load-mores, or page 1 after a refresh.
        switch (type) {
            case 1:
                pageNum = 1;
                dynamiclist.clear();
                srl_adc.setRefreshing(false);
                srartGetdynamicdetail(type);
                dynamicinfoadapter.setEnableLoadMore(true);
                break;
            case 2:
                srl_adc.setEnabled(true);
                break;
        }
        startGetdynamiccomments(type);
    }
    /**
     * 获取动态详情 (单个)
     * userid -- 用户ID
     * dynamicId -- 动态ID
     */
    private void srartGetdynamicdetail(final int dType) {
        // Fetches the post for dynamicId as seen by the current user, then fills the header
        // through makeDynamicInfo. Any success switches to the normal layout, even when the data
        // is null.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(final User u) {
                OkHttpUtils.get("https://api.example/dynamic/getDynamicDetail")
                        .headers("Authorization", u.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("dynamicId", dynamicId).params("userid",u.getId())
                        .execute(new DialogCallback<BaseBean<GetDynamicDetailBean>>(DynamicNewActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<GetDynamicDetailBean> bean, Call call, Response response) {
                                showEmptyError(0);
                                if (bean.getData() != null) {
                                    makeDynamicInfo(bean.getData(), dType, u.getId());
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {


                                if (response != null) {

                                    // A non-null response whose message is "6666" shows the
                                    // empty/error layout. Other server errors go to
                                    // Utils.errorCallBack.
                                    if ("6666".equals(e.getMessage())) {

                                        showEmptyError(1);
                                    } else {
                                        Utils.errorCallBack(context, response, e);
                                    }
                                } else {
                                    showEmptyError(2);
                                    //网络错误
                                }
                            }
                        });
            }

            @Override
            public void onFailed() {
                // Without a token no request is sent, and the no-network layout is shown.
                showEmptyError(2);
            }
        });

    }

    /**
     * 显示错误信息
     *
     * @param type
     */
    private void showEmptyError(int type) {

        // 0 shows the normal content, 1 the empty/error layout and 2 the no-network layout. The
        // title collection star is shown only for 0. Any other value changes nothing.
        switch (type) {
            case 0:
                ll_normaladw.setVisibility(View.VISIBLE);
                tv_collection.setVisibility(View.VISIBLE);
                ll_emptyerror.setVisibility(View.GONE);
                ll_nonetlayout.setVisibility(View.GONE);
                break;
            case 1:
                ll_normaladw.setVisibility(View.GONE);
                tv_collection.setVisibility(View.GONE);
                ll_emptyerror.setVisibility(View.VISIBLE);
                ll_nonetlayout.setVisibility(View.GONE);
                break;
            case 2:
                ll_normaladw.setVisibility(View.GONE);
                tv_collection.setVisibility(View.GONE);
                ll_emptyerror.setVisibility(View.GONE);
                ll_nonetlayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Publisher's user id from the detail response. It is used for following, opening the profile
     * and the exit event.
     */
    private String plannerId = "";


    /**
     * 获取到的动态信息 显示到控件上
     *
     * @param dBean
     */
    private void makeDynamicInfo(GetDynamicDetailBean dBean, int type, String u_ID) {
        // Sets the collection star from the server state. checkStatus leaves the icon unchanged
        // for any value other than "1" or "2".
        status = StringUtils.getText(dBean.getCollectionStatus());
        checkStatus(status);
        class_status = "1"; // 动态
        if ("1".equals(dBean.getPraiseStatus())) {
            tv_praiseadc.setBackgroundResource(R.mipmap.icon_yizanbigg);
        } else {
            tv_praiseadc.setBackgroundResource(R.mipmap.icon_zanbigg);
        }

        // Saved so that startAttention can send the current follow state and gotoFinish can report
        // both states.
        attend = dBean.getConcernStatus(); //关注状态
        praise = dBean.getPraiseStatus();// 点赞状态
        praiseboolean = dBean.getPraiseStatus().equals("1");
        // The delete button is shown only when the current user's id equals the publisher's id.
        dBean.setSelf(u_ID.equals(dBean.getUserid()));//  是否需要显示删除按钮
        praiseAmount = dBean.getPraiseAmount();//点赞数
        plannerId = dBean.getUserid();//动态发布者ID
        getdynamiclist.add(dBean);
        ImageLoader.loadWithCircle(this, dBean.getHeadurl(), iv_headurlidwe);//设置头像
        tv_nameidwe.setText(StringUtils.getText(dBean.getUserName()));//设置用户名
        tv_companyidwe.setText(StringUtils.getText(dBean.getPosition()));// 设置公司
        tv_dataidwe.setText(StringUtils.getText(dBean.getCreateTime())); //时间
        // Count followed by a string resource suffix.
        tv_znumidwe.setText(StringUtils.getText(dBean.getPraiseAmount()) + getString(R.string.zaninfo));//点赞
        tv_sharenumidwe.setText(StringUtils.getText(dBean.getTransmitAmount()) + getString(R.string.shareinfo));//转发数
        checkTiele(dBean, tv_contentidwe, ll_contentidwe);// 检查标题
        checkZan(dBean, iv_zanidwe); //检查当前情况
        checkAttention(dBean, iv_collidwe, tv_collidwe, ll_collectionidwe);
        if (dBean.getSelf()) {//检查是否需要显示删除按钮
            // INVISIBLE rather than GONE, so the delete button still takes up its space and the
            // header layout does not shift.
            if (ll_delidwe.getVisibility() != View.VISIBLE) {
                ll_delidwe.setVisibility(View.VISIBLE);
            }
        } else {
            if (ll_delidwe.getVisibility() != View.INVISIBLE) {
                ll_delidwe.setVisibility(View.INVISIBLE);
            }
        }

        //图片展示
        if (dBean.getPicture() != null) {
            String[] arr = dBean.getPicture().split(";");
            list.clear();
            for (int i = 0; i < arr.length; i++) {
                list.add(arr[i]);
            }
            if (allImages == null) {
                allImages = new ArrayList<>();
            }
            // Cleared so the viewer's origin list holds only the views filled for this response.
            allImages.clear();

            // Shows the content block again even if checkTiele just hid it for a missing title, so
            // the pictures inside stay visible.
            ll_contentidwe.setVisibility(View.VISIBLE);
            // A throwaway list is passed for lstImgView. The views that are kept go into allImages
            // inside setImage.
            setImages(list, new ArrayList<ImageView>(), rl_imgs);

        }


    }

    /**
     * Both are set by setImages from the picture count and read only by its placement loop.
     */
    private int circleCount;    // 显示的行数
    private int mImgBreak;  // 每行的图片数

    //设置图片
    private void setImages(List<String> lstImagesURL, ArrayList<ImageView> lstImgView, RelativeLayout rl_imgs) {

        // With no URLs both picture containers are hidden, so a post without pictures leaves no
        // gap.
        if (lstImagesURL == null || lstImagesURL.size() == 0) {
            rl_imgs.setVisibility(View.GONE);
            ll_imgs.setVisibility(View.GONE);
            return;
        }
        //含有图片
        rl_imgs.setVisibility(View.VISIBLE);
        //只有一张图
        if (lstImagesURL.size() == 1) {
            // Exactly one picture goes into ll_iv with index 0 and the grid is not used.
            setImage(ll_iv, lstImagesURL.get(0), 0, lstImgView);
        } else {
            ll_imgs.setVisibility(View.VISIBLE);
            // 先隐藏九宫格中所有的图片和行
            LinearLayout layoutold = null;
            RelativeLayout reold = null;
            ImageView imgold = null;

            // Hides every cell of the grid before it is refilled. This expects ll_imgs to hold 3
            // row LinearLayouts, each with 3 RelativeLayouts that wrap an ImageView at child 0,
            // and the casts rely on that shape.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    layoutold = (LinearLayout) ll_imgs.getChildAt(i);
                    reold = (RelativeLayout) layoutold.getChildAt(j);
                    imgold = (ImageView) reold.getChildAt(0);
                    if (imgold.getVisibility() != View.GONE) {
                        imgold.setVisibility(View.GONE);
                    }
                }
                if (layoutold.getVisibility() != View.GONE)
                    layoutold.setVisibility(View.GONE);
            }

            // Grid shape by picture count. With 2 or 3 pictures, one row of 3 is used. With 4, two
            // per row, so indices 0-1 go on row 0 and 2-3 on row 1. With 5 or 6, two rows of 3
            // (0-2, then 3 on). With 7 or more, three rows of 3, so at most 9 pictures are placed.
            circleCount = 3;
            mImgBreak = 3;
            if (lstImagesURL.size() < 4) {
                circleCount = 1;
            } else if (lstImagesURL.size() == 4) {
                circleCount = 2;
                mImgBreak = 2;
            } else if (lstImagesURL.size() <= 6) {
                circleCount = 2;
            }
            View relative;
            for (int i = 0; i < circleCount; i++) {
                LinearLayout layout = (LinearLayout) ll_imgs.getChildAt(i);
                layout.setVisibility(View.VISIBLE);
                for (int j = 0; j < mImgBreak; j++) {
                    // Position in the URL list. For example, with 4 pictures and 2 per row, row 1
                    // column 1 gives 1*2+1 = 3, the last picture.
                    int index = i * mImgBreak + j;
                    // Returns from the whole method, not just the inner loop. For 5 pictures, row
                    // 1 column 2 gives index 5, so that cell stays hidden and placement stops.
                    if (index >= lstImagesURL.size()) return;
                    relative = layout.getChildAt(j);
                    ImageView imageView = (ImageView) ((RelativeLayout) relative).getChildAt(0);
                    setImage(imageView, lstImagesURL.get(index), index, lstImgView);
                }
            }
        }
    }

    //设置动态中图片的预览 并赋值
    private void setImage(ImageView imageView, String url, int id, List<ImageView> lstImgView) {
        // Views that are null or get an empty URL stay hidden and are not added to either list. An
        // empty URL comes from a leading or doubled ";" in the picture string.
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.load(this, url, imageView);
        // ivTag holds the picture's position so showImage can open the viewer at the same picture.
        // urlTag keeps its URL on the view.
        imageView.setTag(R.string.ivTag, id);
        imageView.setTag(R.string.urlTag, url);
        lstImgView.add(imageView);
        // allImages must be non-null here. makeDynamicInfo creates it before calling setImages.
        allImages.add(imageView);
        // 设置监听
        ((ImageView) headview.findViewById(imageView.getId())).setOnClickListener(new DynamicClick());
    }

    /**
     * 检查关注状态
     *
     * @param dBean
     * @param iv_collidwe
     * @param tv_collidwe
     * @param ll_collectionidwe
     */
    private void checkAttention(GetDynamicDetailBean dBean, ImageView iv_collidwe, TextView tv_collidwe, LinearLayout ll_collectionidwe) {
        // "1" shows the followed style and "2" the follow call-to-action. Any other value leaves
        // the button as it was.
        switch (dBean.getConcernStatus()) {
            case "1":// 已关注
                iv_collidwe.setImageResource(R.mipmap.ic_concerned);
                tv_collidwe.setText(getString(R.string.attentioned));
                tv_collidwe.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                ll_collectionidwe.setBackgroundResource(R.drawable.dy_attend_no);
                break;
            case "2":// 未关注
                iv_collidwe.setImageResource(R.mipmap.dy_add);
                tv_collidwe.setText(getString(R.string.attention));
                tv_collidwe.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                ll_collectionidwe.setBackgroundResource(R.drawable.dy_attend);
                break;
        }
    }

    /**
     * 检查点赞状态
     *
     * @param dBean
     * @param iv_zanidwe
     */
    private void checkZan(GetDynamicDetailBean dBean, ImageView iv_zanidwe) {
        // Only "1" counts as praised. Any other value shows the unpraised icon.
        if (dBean.getPraiseStatus().equals("1")) {
            iv_zanidwe.setImageResource(R.mipmap.ic_yizan);
        } else {
            iv_zanidwe.setImageResource(R.mipmap.ic_zan);
        }
    }

    /**
     * 如果没有标题 则隐藏
     *
     * @param dBean
     * @param tv_contentidwe
     */
    private void checkTiele(GetDynamicDetailBean dBean, TextView tv_contentidwe, LinearLayout ll_contentidwe) {
        // Needs more than one character, so a one-letter title such as "A" is hidden just like an
        // empty one, while "Hi" is shown.
        if (StringUtils.getText(dBean.getTitle()).length() > 1) {
            ll_contentidwe.setVisibility(View.VISIBLE);
            tv_contentidwe.setVisibility(View.VISIBLE);
            tv_contentidwe.setText(StringUtils.getText(dBean.getTitle()));
        } else {
            ll_contentidwe.setVisibility(View.GONE);
            tv_contentidwe.setVisibility(View.GONE);
        }
    }


    /**
     * 获取动态评论
     * dynamicId -- 动态ID
     * pageNum -- int 页码
     * pageSize -- int
     */
    private void startGetdynamiccomments(final int dType) {
        // Snapshot of the page this request asks for. If a refresh resets pageNum while a
        // load-more is in flight, for example pageNum 3 becomes 1, the late page-3 reply is
        // dropped.
        final int requestPage = pageNum;
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(final User u) {
                OkHttpUtils.get("https://api.example/dynamic/getDynamicComments")
                        .headers("Authorization", u.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("dynamicId", dynamicId).params("pageNum", requestPage)
                        .params("pageSize", pageSize)
                        .execute(new DialogCallback<BaseBean<GetDynamicCommentsBean>>(DynamicNewActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<GetDynamicCommentsBean> bean, Call call, Response response) {
                                // Stale load-more replies are ignored so they cannot append rows
                                // to a list that has since been refreshed.
                                if (dType == 2 && requestPage != pageNum) return;
                                if (bean.getData() != null) {
                                    // The refresh spinner stops only when data arrived. A success
                                    // with null data leaves the list untouched.
                                    srl_adc.setRefreshing(false);
                                    if (dType == 1) {
                                        // Clears again when the reply arrives, so the first page
                                        // replaces any rows appended while the request was
                                        // running.
                                        dynamiclist.clear();
                                    }
                                    makeinfo(bean.getData());
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                if (dType == 2 && requestPage != pageNum) return;
                                srl_adc.setRefreshing(false);
                                if (dType == 2) {
                                    // Moves back one page, so the next LoadMore asks for the same
                                    // page again. For example, page 3 fails, pageNum goes to 2,
                                    // and the retry increments it back to 3.
                                    pageNum--;
                                    dynamicinfoadapter.loadMoreFail();
                                } else {
                                    // A failed refresh switches the whole screen to the no-network
                                    // layout instead of only stopping the list.
                                    showEmptyError(2);
                                }
                            }
                        });
            }

            @Override
            public void onFailed() {
                // Without a token no comments are requested, and the spinner is stopped and the
                // no-network layout shown.
                srl_adc.setRefreshing(false);
                showEmptyError(2);
            }
        });
    }

    //生成list集合
    private void makeinfo(GetDynamicCommentsBean data) {
        // Appends one map per comment, each marked ISEMPTY "1". When the list is still empty
        // afterwards, which happens only on a first page with no comments, one placeholder row
        // with ISEMPTY "0" is added and the comment heading and divider in the header are hidden.
        Map<String, String> map;
        for (int i = 0; i < data.getList().size(); i++) {

            map = new HashMap<>();
            map.put(PHOTO, data.getList().get(i).getUserHeaderUrl());//头像
            map.put(NICKNAME, data.getList().get(i).getUserName());//名字
            map.put(DATA, data.getList().get(i).getCreateTime());//时间
            map.put(EVALUATE, data.getList().get(i).getContent());// 评论内容
            map.put(TYPE, data.getList().get(i).getType());//类型

            map.put(REPLYID, data.getList().get(i).getId());// 回复ID
            map.put(REPLYUSERID, data.getList().get(i).getUserid());//用户ID
            map.put(REPLYUSERNAME, data.getList().get(i).getReplyUsername());//用户名称


            map.put(ISEMPTY, "1");
            dynamiclist.add(map);
        }
        if (dynamiclist.size() < 1) {
            map = new HashMap<>();
            map.put(ISEMPTY, "0");
            dynamiclist.add(map);
            dynamicinfoadapter.setNewData(dynamiclist);
            ll_allcommentidwe.setVisibility(View.GONE);
            ll_linecomment.setVisibility(View.GONE);
        } else {

            ll_allcommentidwe.setVisibility(View.VISIBLE);
            ll_linecomment.setVisibility(View.VISIBLE);
            // Total comment count from the server, shown as for example "(12)".
            tv_cnumidwe.setText("(" + data.getTotal() + ")");//总数

        }
        dynamicinfoadapter.setNewData(dynamiclist);
        //加载完毕
        if (data.getPageNum().equals(data.getPageCount()) || dynamiclist.get(0).get(ISEMPTY).equals("0")) {
            dynamicinfoadapter.loadMoreEnd();
        }
    }


    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // Also shows the collection star in the title bar. tv_collection is assigned here, so this
        // must run before any response reaches showEmptyError or checkStatus.
        llall_btr = (FrameLayout) findViewById(R.id.llall_btr);
        llall_btr.setBackgroundResource(R.color.white_bg);
        ll_baceback = (LinearLayout) findViewById(R.id.ll_baceback);
        tv_sharebase = (TextView) findViewById(R.id.tv_sharebase);
        tv_sharebase.setVisibility(View.GONE);
        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        ll_collection.setVisibility(View.VISIBLE);

        tv_titlebase = (TextView) findViewById(R.id.tv_titlebase);
        tv_titlebase.setText(getString(R.string.dynamic_details));
        tv_titlebase.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        tv_titlebase.setVisibility(View.VISIBLE);
        iv_backbase = (ImageView) findViewById(R.id.iv_backbase);

        iv_backbase.setImageResource(R.mipmap.ic_back_black);
    }

    /**
     * 动态收藏
     */
    private void shatrCollection() {


        // Each request first obtains a fresh user and token. On onFailed the collection state is
        // left as it is, since it was not flipped yet.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // relationid is the post id. class_status and the flipped status go in the same
                // JSON body.
                Map<String, String> collectionmap = new HashMap<>();
                collectionmap.put("relationid", dynamicId);
                collectionmap.put("class_status", class_status);
                // The collection state flips before the request is sent, between "1" and "2". The
                // icon changes only on success. An error flips it back, so status
                // matches the server again.
                status = status.equals("1") ? "2" : "1";
                collectionmap.put("status", status);

                JSONObject collection = new JSONObject(collectionmap);

                OkHttpUtils.post("https://api.example/collection/newCollection")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Content-Type", "application/json")
                        .upJson(collection)
                        .execute(new JsonCallback<BaseBean<String>>() {
                            @Override
                            public void onSuccess(BaseBean<String> bean, Call call, Response response) {
                                // Applies the state that was sent. For example, a sent "2" shows
                                // icon_coll_gray and a sent "1" shows icon_coll.
                                checkStatus(status);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                status = status.equals("1") ? "2" : "1";
                            }
                        });
            }

            @Override
            public void onFailed() {
            }
        });

    }

    /**
     * The parameter hides the field of the same name. "1" shows icon_coll, "2" the gray icon, and
     * anything else leaves the icon unchanged.
     */
    private void checkStatus(String status) {
        switch (status) {

            case "1":
                tv_collection.setBackgroundResource(R.mipmap.icon_coll);
                break;
            case "2":
                tv_collection.setBackgroundResource(R.mipmap.icon_coll_gray);
                break;
            default:
                break;
        }
    }


    /**
     * 提示删除
     */

    private void showDelete() {

        // show() runs before setContentView, so the custom layout replaces the dialog's default
        // content instead of being overwritten when the dialog builds itself.
        alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.show();
        Window window = alertDialog.getWindow();

        window.setContentView(R.layout.dialog_dynamicalert);

        // Both buttons go through DynamicClick: btn_tagatnddt only dismisses, and btn_delddt
        // starts the delete and then dismisses. alertDialog is replaced each time the dialog is
        // opened.
        btn_tagatnddt = (Button) window.findViewById(R.id.btn_tagatnddt);
        btn_delddt = (Button) window.findViewById(R.id.btn_delddt);
        DynamicClick dynamicClick = new DynamicClick();
        btn_tagatnddt.setOnClickListener(dynamicClick);
        btn_delddt.setOnClickListener(dynamicClick);
    }

    /**
     * 删除动态
     */
    private void startDeldynamic() {

        // Sends the current user id with the post id. Success shows a toast, reloads the screen
        // and sets deldynamic to "1" for the exit event. A failed request only shows a toast, and
        // a failed token refresh does nothing.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User u) {
                OkHttpUtils.get("https://api.example/dynamic/delDynamic")
                        .headers("Authorization", u.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("userid", u.getId()).params("dynamicId", dynamicId)
                        .execute(new DialogCallback<BaseBean<String>>(DynamicNewActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<String> bean, Call call, Response response) {

                                ToastUtils.showShortSafe("删除成功");
                                startHttp(1);
                                deldynamic = "1"; // 删除的标志
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                ToastUtils.showShortSafe("删除失败");
                            }
                        });
            }

            @Override
            public void onFailed() {

            }
        });
    }


    /**
     * 评论或回复动态
     * userid --用户ID
     * type -- string 1 普通评论 2 回复
     * content --string
     * dynamicId -- string 动态ID
     * replyId -- string 回复动态评论ID，回复评论必填-
     * replyUserid -- string 回复动态评论用户id--，回复评论必填
     */
    private void startCommentdynamic() {

        // The body holds the user id, type, trimmed input text and post id. The reply id and reply
        // user id are added only in reply mode. Success shows a centered toast, clears the input,
        // returns to comment mode and reloads. Error code "4002" clears the stored user through
        // User.clearUser, other codes are shown as a toast, and a missing response shows the
        // network error string.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(final User u) {
                Map<String, String> commentmap = new HashMap<>();
                commentmap.put("userid", u.getId());
                commentmap.put("type", httptype);//1 是评论 2 是回复
                commentmap.put("content", et_sayadc.getText().toString().trim());// 评论内容
                commentmap.put("dynamicId", dynamicId);
                if (httptype.equals("2")) {
                    commentmap.put("replyId", replyId);
                    commentmap.put("replyUserid", replyUserid);
                }
                JSONObject jsonObject = new JSONObject(commentmap);

                OkHttpUtils.post("https://api.example/dynamic/commentDynamic")
                        .headers("Authorization", u.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Content-Type", "application/json")
                        .upJson(jsonObject)
                        .execute(new DialogCallback<BaseBean<String>>(DynamicNewActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<String> bean, Call call, Response response) {

                                View view = LayoutInflater.from(DynamicNewActivity.this).inflate(R.layout.dialog_center, null);
                                TextView dcText = (TextView) view.findViewById(R.id.tv_dc);
                                switch (httptype) {
                                    case "1":
                                        dcText.setText("评论成功");
                                        break;
                                    case "2":
                                        dcText.setText("回复成功");
                                        break;
                                    default:
                                        break;
                                }
                                CenterToastUtils.setView(view);
                                CenterToastUtils.show();

                                // Clearing the text fires EditListener with length 0, which hides
                                // the keyboard and the send button.
                                et_sayadc.getText().clear();
                                httptype = "1";
                                startHttp(1);

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                if (response != null) {
                                    String code = e.getMessage();
                                    if ("4002".equals(code)) {
                                        User.clearUser(DynamicNewActivity.this);
                                    } else {
                                        ToastUtils.showShort(code);
                                    }
                                } else {
                                    //网络错误
                                    ToastUtils.showShort(R.string.eva_net_error);
                                }
                            }
                        });
            }

            @Override
            public void onFailed() {

            }
        });


    }

    /**
     * 取消点赞
     */
    private void cancelPriaise() {

        // The unpraised icon was already set by DynamicClick. Success reloads the detail, which
        // sets praiseboolean and the icon from the server. A failed request or token refresh
        // restores the praised icon, and praiseboolean is unchanged until a reload.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(final User u) {
                OkHttpUtils.get("https://api.example/dynamic/cancelPraise")
                        .params("dynamicId", dynamicId)
                        .params("userid", u.getId())
                        .headers("Authorization", u.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .execute(new JsonCallback<BaseBean<String>>() {
                            @Override
                            public void onSuccess(BaseBean<String> bean, Call call, Response response) {
                                srartGetdynamicdetail(1);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                tv_praiseadc.setBackgroundResource(R.mipmap.icon_yizanbigg);
                            }
                        });
            }

            @Override
            public void onFailed() {
                tv_praiseadc.setBackgroundResource(R.mipmap.icon_yizanbigg);
            }
        });


    }

    /**
     * 点赞
     */
    private void startPriaise() {

        // Mirror of cancelPriaise. The praised icon is already shown, success reloads the detail,
        // and a failed request or token refresh restores the unpraised icon.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(final User u) {
                OkHttpUtils.get("https://api.example/dynamic/praiseDynamic")
                        .params("dynamicId", dynamicId) // 动态ID
                        .params("userid", u.getId())// 用户ID
                        .headers("Authorization", u.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .execute(new JsonCallback<BaseBean<String>>() {
                            @Override
                            public void onSuccess(BaseBean<String> bean, Call call, Response response) {
                                srartGetdynamicdetail(1);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                tv_praiseadc.setBackgroundResource(R.mipmap.icon_zanbigg);
                            }
                        });
            }

            @Override
            public void onFailed() {
                tv_praiseadc.setBackgroundResource(R.mipmap.icon_zanbigg);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 切换按钮显示
     *
     * @param hasText
     */
    private void showSendButton(boolean hasText) {

        // Any text hides the placeholder bar and shows the send button. Empty text hides the
        // keyboard and reverses the two. Each view is changed only when its visibility actually
        // differs.
        if (hasText) {
            if (ll_nocommadc.getVisibility() != View.GONE) {
                ll_nocommadc.setVisibility(View.GONE);
            }

            if (tv_sendadc.getVisibility() != View.VISIBLE) {
                tv_sendadc.setVisibility(View.VISIBLE);
            }
        } else {
            KeyboardUtils.hideSoftInput(this);
            if (ll_nocommadc.getVisibility() != View.VISIBLE) {
                ll_nocommadc.setVisibility(View.VISIBLE);
            }

            if (tv_sendadc.getVisibility() != View.GONE) {
                tv_sendadc.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 查看大图
     *
     * @param view
     */
    private void showImage(View view) {

        // Reads the position setImage stored in ivTag. For example, tapping the third grid cell
        // gives 2 and opens list.get(2) in the viewer.
        int index = StringUtils.getIntFromString(String.valueOf(view.getTag(R.string.ivTag)));
        TransferConfig build = TransferConfig.build()
                .setNowThumbnailIndex(index)
                .setSourceImageList(list)
                .setMissPlaceHolder(R.mipmap.ic_launcher)
                .setErrorPlaceHolder(R.mipmap.ic_launcher)
                .setOriginImageList(allImages)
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

        Transferee transferee = getMTransferee();
        transferee.apply(build).show();
    }

    /**
     * 分享动态
     *
     * @param dynamicID 动态ID
     */
    private void getDynamicShare(final String dynamicID) {
        // When UmShareUtil returns a UMShareBean for the post, the post is forwarded to the chat
        // list as a dynamic share.
        UmShareUtil.shareDynamic(this, dynamicID, new UmShareUtil.ShareEVACallBack() {
            @Override
            public void callBack(UMShareBean umShareBean) {
                sharedynamicToPlanner(dynamicID, umShareBean);
            }
        });
    }

    /**
     * 分享动态到聊天
     *
     * @param dynamicId
     * @param umShare
     */
    private void sharedynamicToPlanner(String dynamicId, UMShareBean umShare) {
        IMChatListActivity.startActivity(this, ShareToEvaManager.TYPE_DYNAMIC, umShare, dynamicId);
    }


    /**
     * A reply tap focuses the input, shows the keyboard, copies the reply target from the row at
     * this position into replyId and replyUserid, and switches to reply mode for the next send.
     */
    private class DynamicChildListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.tv_replayado://回复
                    et_sayadc.requestFocus();
                    KeyboardUtils.showSoftInput(DynamicNewActivity.this);
                    replyId = dynamiclist.get(position).get(REPLYID);
                    replyUserid = dynamiclist.get(position).get(REPLYUSERID);
                    httptype = "2";

                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Moves to the next page before the request. startGetdynamiccomments undoes the step if that
     * page fails.
     */
    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            pageNum++;
            startHttp(2);
        }
    }

    /**
     * Only onTextChanged is used. Any non-empty text shows the send button.
     */
    private class EditListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.length() > 0) {
                showSendButton(true);
            } else {
                showSendButton(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Pull-to-refresh reloads both the detail and the first comment page through startHttp(1).
     */
    private class SwrListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            pageNum = 1;
            startHttp(1);
        }
    }

    /**
     * Single click handler for the title bar, the bottom bar, the header, the picture views and
     * the delete dialog, branching on the clicked view's id.
     */
    private class DynamicClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int key = v.getId();
            switch (key) {
                case R.id.ll_baceback:
                    gotoFinish();
                    break;
                case R.id.requestText:
                    startHttp(1);
                    break;
                case R.id.tv_sendadc:

                    // Whitespace-only input is rejected with a toast and nothing is sent.
                    if (et_sayadc.getText().toString().trim().length() > 0) {

                        startCommentdynamic();
                    } else {
                        ToastUtils.showShortSafe("请输入评论的内容");
                    }

                    break;
                case R.id.ll_collectionidwe:

                    startAttention();
                    break;
                case R.id.ll_delidwe:
                    showDelete();
                    break;
                case R.id.btn_tagatnddt:
                    alertDialog.dismiss();

                    break;
                case R.id.btn_delddt:
                    startDeldynamic();

                    alertDialog.dismiss();

                    break;

                case R.id.iv_headurlidwe:

                    // Taps on the avatar open the publisher's profile, except for the one
                    // publisher id compared here.
                    if (!plannerId.equals("baoxianxiazhuanjia001")) {
                        PlannerHomeActivity.startActivity(DynamicNewActivity.this, plannerId);
                    }

                    break;
                case R.id.ll_collection:
                    shatrCollection();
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
                    showImage(v);
                    break;
                case R.id.ll_praiseadc:// 点赞

                    // The icon changes at once, before the request. cancelPriaise and startPriaise
                    // restore it on failure, and a successful reload sets the final state.
                    if (praiseboolean) {//已点赞，取消赞
                        tv_praiseadc.setBackgroundResource(R.mipmap.icon_zanbigg);
                        cancelPriaise();
                    } else { //未点赞，点赞
                        tv_praiseadc.setBackgroundResource(R.mipmap.icon_yizanbigg);
                        startPriaise();
                    }
                    break;
                case R.id.ll_shareadc:
                    getDynamicShare(dynamicId);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 如果点赞状态和关注状态发生改变
     * 1，对应的Item做相应的改变
     * 2，如果发生删除按钮操作 则作相应的处理
     */
    private void gotoFinish() {
        // Reports the latest praise and follow states, praise count, publisher id and delete flag
        // under EVA_DYNAMIC_SIGN. Values stay "" if no detail was ever loaded. The activity
        // finishes right after posting.
        Map<String, String> map = new HashMap<>();
        map.put("like", praise);// 点赞
        map.put("attend", attend);// 关注
        map.put("dynamicId", dynamicId); //动态id
        map.put("praiseAmount", praiseAmount);//点赞数
        map.put("plannerId", plannerId);//动态发布者ID
        map.put("deldynamic", deldynamic);// 是否删除动态

        EventBus.getDefault().post(new EventCenter<>(EventConstants.EVA_DYNAMIC_SIGN, map));
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        // Back key exits through gotoFinish as well, so the event is posted on both exit paths.
        gotoFinish();
    }
}
