/*
 * Shows one question with its answers in a paged list. The question's author, text and date arrive
 * as intent extras and are drawn into a header view. requestData posts the question id and page
 * number to the answer-list endpoint and fills the adapter page by page. requestData and
 * onActivityResult share mPageNo, mAdapter and the refresh layout: coming back from ReplyActivity
 * under request code 0 resets to page 1 and reloads, and any other request code is handed to the
 * share SDK. QADetailAdapter binds each answer row and links the answerer's avatar to the planner
 * page.
 */
package com.zallero.eva.ui.activity.qa;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.dalmenex.mylibrary.mvp.CreatePresenter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.umeng.socialize.UMShareAPI;
import com.zallero.eva.R;
import com.zallero.eva.bean.QuestionDetailNewBean;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.newbase.BaseListActivity;
import com.zallero.eva.newbase.XPresenter;
import com.zallero.eva.ui.activity.dynamic.util.UmShareUtil;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 问答详情页
 */
@CreatePresenter(presenter = {XPresenter.class})
public class QuesAskDetailActivity extends BaseListActivity {
    // Read from the intent in initOther. It is the filter in every answer-list request and is
    // passed on to ReplyActivity and to sharing.
    String questionId;
    ImageView iv_head, iv_more;
    TextView tv_name, tv_date, tv_content;
    // Set in requestData only when a user is logged in, so it stays null if nobody was logged in;
    // ReplyActivity then receives null.
    String userid;

    @Override
    public BaseQuickAdapter getAdapter() {
        // Each answer row uses item_qa_detail. initOther calls addHeaderView on mAdapter, so it
        // relies on this adapter already being set when it runs.
        return new QADetailAdapter(R.layout.item_qa_detail);
    }

    @Override
    public void initOther() {
        tvCenter.setText("问答详情");
        ivRight.setVisibility(View.VISIBLE);
        RelativeLayout rl_ask = findViewById(R.id.rl_ask);
        rl_ask.setVisibility(View.VISIBLE);
        rl_ask.setBackground(Utils.createDrawable(getResources().getColor(R.color.white_gray), getResources().getColor(R.color.silver), 10));
        // The question id uses the MyQuesAskActivity.QUESTION_ID key, while the other extras use
        // literal keys.
        questionId = getIntent().getStringExtra(MyQuesAskActivity.QUESTION_ID);
        String name = getIntent().getStringExtra("name");
        String img = getIntent().getStringExtra("img");
        String content = getIntent().getStringExtra("content");
        String date = getIntent().getStringExtra("date");
        String id = getIntent().getStringExtra("id");
        // Arrives as a string. Only the exact value "1" makes the header avatar open the planner
        // page, and "1".equals also covers a missing extra.
        String isEvaExpert = getIntent().getStringExtra("isEvaExpert");
        View view = View.inflate(this, R.layout.head_qa_detail, null);
        iv_head = view.findViewById(R.id.iv_head);
        iv_more = view.findViewById(R.id.iv_more);
        tv_name = view.findViewById(R.id.tv_name);
        tv_date = view.findViewById(R.id.tv_date);
        tv_content = view.findViewById(R.id.tv_content);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(isEvaExpert)) {
                    // id + "" turns a missing id extra into the text "null".
                    PlannerHomeActivity.startActivity(QuesAskDetailActivity.this, id + "");
                }

            }
        });
        tv_name.setText(name);
        tv_content.setText(content);
        tv_date.setText(date);
        // With no image URL, the avatar keeps whatever the layout gives it.
        if (!StringUtils.isEmpty(img)) {
            ImageLoader.loadWithCircle(this, img, iv_head);
        }
        // The header sits outside the adapter's data list, so the question stays on top when pages
        // are replaced or appended.
        mAdapter.addHeaderView(view);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two-step popup: the more menu offers one entry, report, and picking it opens a
                // second list of report reasons.
                CenterListPopupView more = new CenterListPopupView(QuesAskDetailActivity.this)
                        .bindItemLayout(R.layout.item_morepopup_adapter)
                        .setStringData("", new String[]{"举报"}, new int[]{R.mipmap.icon_more_jb})
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                new XPopup.Builder(QuesAskDetailActivity.this)
                                        .maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))
                                        .asCenterList("", new String[]{"垃圾广告营销", "嘲讽/不友善内容", "侮辱诽谤骚扰", "淫秽色情信息", "违法有害信息", "内容涉嫌抄袭/盗用", "其他"}
                                                , new OnSelectListener() {
                                                    @Override
                                                    public void onSelect(int position, String text) {
                                                        // Picking any reason only shows a toast here; no
                                                        // request is sent.
                                                        ToastUtils.showShort("举报已提交");

                                                    }
                                                })
                                        .show();
                            }
                        });


                //利用builder快速构建
                new XPopup.Builder(QuesAskDetailActivity.this)
                        .maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))
                        .dismissOnTouchOutside(true)
                        .moveUpToKeyboard(false)
                        .asCustom(more)
                        .show();

            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHttpShareInfo();
            }
        });
        rl_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuesAskDetailActivity.this, ReplyActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("questionId", questionId);
                // Request code 0 is what onActivityResult reads as returning from a reply. The
                // result code is not checked, so backing out of ReplyActivity also reloads.
                startActivityForResult(intent, 0);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void getHttpShareInfo() {
        UmShareUtil.shareQuestion(this, questionId + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 means the reply screen closed. Any other code is passed to UMShareAPI so share
        // callbacks arrive.
        if (requestCode == 0) {
            // Go back to the first page and show the spinner before requesting, so the reply list
            // is fetched fresh.
            mPageNo = 1;
            mSwipeRefreshLayout.setRefreshing(true);
            requestData();
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void requestData() {
        // Captures the page at send time so callbacks can drop stale load-more replies. Example:
        // page 3 is in flight, a reload sets mPageNo to 1, and the page-3 reply then fails 3 != 1
        // and is ignored. Page-1 replies are never dropped.
        final int requestPage = mPageNo;
        Map<String, String> params = new HashMap<>();
        params.put("questionId", questionId);
        params.put("pageNum", mPageNo + "");
        // The size < 10 checks below assume this page size.
        params.put("pageSize", "10");
        if (User.getCurrentUser(this) != null) {
            userid = User.getCurrentUser(this).getId();
        }
        JSONObject jsonObject = new JSONObject(params);
        // The parameters go out as a JSON body rather than form fields.
        PostRequest postRequest = OkHttpUtils.post("https://qa-api.example/question/answerList");
        postRequest.headers("Content-Type", "application/json");
        postRequest.headers("Accept", "application/json;charset=UTF-8");
        postRequest.upJson(jsonObject);
        postRequest.execute(new JsonCallback<BaseBean<List<QuestionDetailNewBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<QuestionDetailNewBean>> bean, Call call, Response response) {
                if (requestPage > 1 && requestPage != mPageNo) return;
                List<QuestionDetailNewBean> mDatas = bean.getData();
                // A non-empty page either replaces the list (first page) or is appended.
                if (mDatas != null && mDatas.size() >= 1) {
                    if (mPageNo == 1) {
                        // Removes an empty-state footer that an earlier empty load may have added.
                        mAdapter.removeAllFooterView();
                        mAdapter.setNewData(mDatas);
                        // Fewer than 10 on the first page means everything fit; loadMoreEnd(true)
                        // ends paging and hides the end-of-list view.
                        if (mDatas.size() < 10) {
                            mAdapter.loadMoreEnd(true);
                        }
                    } else {
                        mAdapter.addData(mDatas);
                        // A short page ends paging, while a full page of 10 allows another load.
                        // If exactly 10 remained, the next request comes back empty and lands in
                        // the last else.
                        if (mDatas.size() < 10) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (mAdapter.getData().isEmpty()) {
                    View view = getLayoutInflater().inflate(R.layout.item_empty_qa_,
                            (ViewGroup) mRecyclerView.getParent(), false);
                    TextView tv_desc = view.findViewById(R.id.tv_desc);
                    ImageView iv_img = view.findViewById(R.id.iv_img);
                    iv_img.setImageResource(R.drawable.icon_qa_empty);
                    tv_desc.setText("还没有回答");
                    mAdapter.setFooterView(view);
                    mAdapter.loadMoreEnd();
                } else {
                    // An empty later page after data: just end paging.
                    mAdapter.loadMoreEnd();
                }
                // The spinner is turned off in every success branch.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (requestPage > 1 && requestPage != mPageNo) return;
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed load-more steps mPageNo back by one and marks the load as failed. A
                // failed first page leaves mPageNo at 1.
                if (mPageNo > 1) {
                    mPageNo--;
                    mAdapter.loadMoreFail();
                }
                // A non-null response means the server answered and the exception message holds
                // its error code. 4003 clears the stored user and opens login, other codes are
                // toasted as they are, and a null response shows the network error string.
                if (response != null) {
                    String errCode = e.getMessage();
                    if ("4003".equals(errCode)) {
                        User.clearUser(QuesAskDetailActivity.this);
                        ActivityUtils.startActivity(QuesAskDetailActivity.this, LoginActivity.class);
                    } else {
                        ToastUtils.showShort(errCode);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }


    // Binds one QuestionDetailNewBean per answer row.
    public class QADetailAdapter extends BaseQuickAdapter<QuestionDetailNewBean, BaseViewHolder> {

        public QADetailAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final QuestionDetailNewBean item) {
            // + "" shows "null" for missing name, content or date. The job field is set without
            // it.
            helper.setText(R.id.tv_name, item.getFinancialName() + "")
                    .setText(R.id.tv_job, item.getFinancialPosition())
                    .setText(R.id.tv_content, item.getAnswerContent() + "")
                    .setText(R.id.tv_date, item.getAnswerShowTime() + "");

            // Rows are recycled, so both branches set the avatar and its listener. The else clears
            // them so a reused row doesn't show or link the previous answerer.
            if (!StringUtils.isEmpty(item.getAnswerUserImgUrl())) {
                ImageLoader.loadWithCircle(mContext, item.getAnswerUserImgUrl(), (ImageView) helper.getView(R.id.iv_head));
                helper.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only answers whose isEvaExpert is 1 link to the planner page, using the
                        // answerer's user id.
                        if (item.getIsEvaExpert() == 1) {
                            PlannerHomeActivity.startActivity(mContext, item.getAnswerUserid() + "");
                        }
                    }
                });
            } else {
                ((ImageView) helper.getView(R.id.iv_head)).setImageDrawable(null);
                helper.getView(R.id.iv_head).setOnClickListener(null);
            }

        }
    }
}
