/*
 * Shows a paged list of one user's questions, each row with the asker and the first answer, and
 * lets the viewer open a question, open an expert's planner page or file a report. The user id
 * comes from the launching intent, and the access token comes from an asynchronous refresh started
 * in initOther. requestData posts the page number, page size, user id and type as JSON with that
 * token as the Authorization header. Its callbacks either show an empty view, replace the first
 * page or append later pages. Both callbacks share mPageNo with the list base and drop responses
 * that belong to a page the list has moved past.
 */
package com.zallero.eva.ui.activity.qa;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.dalmenex.mylibrary.mvp.CreatePresenter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zallero.eva.R;
import com.zallero.eva.bean.AnswerSquareNewBean;
import com.zallero.eva.bean.QAHeadTypeEntity;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.newbase.BaseListActivity;
import com.zallero.eva.newbase.XPresenter;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

@CreatePresenter(presenter = {XPresenter.class})
public class MyAskActivity extends BaseListActivity {
    View head;
    ImageView iv_head, iv_more;
    TextView tv_name, tv_date, tv_content;
    // Intent extra key under which the question id is handed to QuesAskDetailActivity; it is
    // public so the receiving screen can read the same key.
    public static final String QUESTION_ID = "QUESTION_ID";
    // Assigned only in the refreshToken success callback and sent as the Authorization header, so
    // it holds null until that callback has run.
    String token;
    // Read from the "userid" extra; requestData appends "" to it, so an absent extra is sent as
    // the text "null".
    String userid;
    String userType;
    // Set by a HeadTypeAdapter tab click: "2" when the tapped tab's name equals the first entry of
    // type, otherwise "1".
    String QuesType;
    String questionId;
    private String type[] = {"向我提的问题", "我的提问"};
    // Tab entities whose checked flags HeadTypeAdapter clears on every tap, so that only the
    // tapped entry stays checked.
    private List<QAHeadTypeEntity> list = new ArrayList<>();

    @Override
    public BaseQuickAdapter getAdapter() {
        return new MyQuesAskAdapter(R.layout.item_qa_child_fragment);
    }

    @Override
    public void initOther() {
        tvCenter.setText("我的回答");
        userid = getIntent().getStringExtra("userid");

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is read back as ListBean rows, and position indexes into the
                // list as currently shown.
                List<AnswerSquareNewBean.ListBean> data = adapter.getData();
                Intent intent = new Intent(MyAskActivity.this, QuesAskDetailActivity.class);
                // Each value has "" appended, so numeric ids and nulls reach the detail screen as
                // strings, for example an id of 42 becomes "42" and a missing name becomes "null".
                intent.putExtra(QUESTION_ID, data.get(position).getQuestionId() + "");
                intent.putExtra("name", data.get(position).getUserName() + "");
                intent.putExtra("img", data.get(position).getUserHeadUrl() + "");
                intent.putExtra("id", data.get(position).getUserid() + "");
                intent.putExtra("isEvaExpert", data.get(position).getIsEvaExpert() + "");
                intent.putExtra("content", data.get(position).getQuestionContent() + "");
                intent.putExtra("date", data.get(position).getCreateShowTime() + "");
                startActivity(intent);
            }
        });


        // The refresh is asynchronous, and the token it returns is kept in the field for later
        // requests.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User userInfo) {
                token = userInfo.getAccessToken();
            }

            @Override
            public void onFailed() {
                // On failure only a log line is written, and token keeps whatever value it had.
                LogUtils.a("xxx");
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<AnswerSquareNewBean.ListBean> data = adapter.getData();
                // Row child taps need a signed-in user; without one the login screen opens and
                // none of the cases below run.
                if (User.getCurrentUser(MyAskActivity.this) == null) {
                    startActivity(new Intent(MyAskActivity.this, LoginActivity.class));
                } else
                    switch (view.getId()) {
                        case R.id.iv_head:
                            try {
                                // Only an asker with isEvaExpert equal to 1 opens the planner home
                                // page, and taps on other askers do nothing. Any exception, such
                                // as a null field, is caught and its message is shown as a short
                                // toast.
                                if (data.get(position).getIsEvaExpert() == 1) {
                                    PlannerHomeActivity.startActivity(MyAskActivity.this, data.get(position).getUserid() + "");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort(e.getMessage());
                            }
                            break;
                        case R.id.iv_head_ask:
                            try {
                                // Uses the first answer only; with an empty answers list, get(0)
                                // throws and the catch below shows the message.
                                if (data.get(position).getAnswers().get(0).getIsEvaExpert() == 1) {
                                    PlannerHomeActivity.startActivity(MyAskActivity.this, data.get(position).getAnswers().get(0).getAnswerUserid() + "");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort(e.getMessage());
                            }
                            break;
                        case R.id.iv_more:
                            // Builds a one-item menu with a custom row layout. Selecting the item
                            // opens a second centered list of report reasons, and choosing any
                            // reason shows a confirmation toast.
                            CenterListPopupView centerListPopupView = new CenterListPopupView(MyAskActivity.this)
                                    .bindItemLayout(R.layout.item_morepopup_adapter)//设置自定义的布局
                                    .setStringData("", new String[]{"举报"}, new int[]{R.mipmap.icon_more_jb})
                                    .setOnSelectListener(new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            new XPopup.Builder(MyAskActivity.this)
                                                    .maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))
                                                    .asCenterList("", new String[]{"垃圾广告营销", "嘲讽/不友善内容", "侮辱诽谤骚扰", "淫秽色情信息", "违法有害信息", "内容涉嫌抄袭/盗用", "其他"},
                                                            new OnSelectListener() {
                                                                @Override
                                                                public void onSelect(int position, String text) {
                                                                    ToastUtils.showShort("举报已提交");
                                                                }
                                                            })
                                                    .show();
                                        }
                                    });
                            // Shows the menu built above; it closes on an outside touch and does
                            // not move up for the keyboard.
                            new XPopup.Builder(MyAskActivity.this)
                                    .maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))
                                    .dismissOnTouchOutside(true)
                                    .moveUpToKeyboard(false)
                                    .asCustom(centerListPopupView)
                                    .show();
                            break;

                    }
            }


        });

    }


    @Override
    protected void requestData() {
        // Records the page this request is for, so the callbacks can compare it with mPageNo when
        // the response arrives.
        final int requestPage = mPageNo;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", mPageNo + "");
        // The page size is fixed at 10, and onSuccess uses the same 10 to decide whether more
        // pages remain.
        map.put("pageSize", "10");
        map.put("userid", userid + "");
        map.put("type", "2");

        // The map's values are all strings, so the body looks like
        // {"pageNum":"1","pageSize":"10","userid":"…","type":"2"}.
        JSONObject jsonObject = new JSONObject(map);
        LogUtil.e("请求参数===" + jsonObject.toString());
        PostRequest<BaseBean<AnswerSquareNewBean>> request = OkHttpUtils.post("https://api.qa-service.example/question/mylist").headers("Content-Type", "application/json").headers("Accept", "application/json;charset=UTF-8").headers("Authorization", token).upJson(jsonObject);
        request.execute(new JsonCallback<BaseBean<AnswerSquareNewBean>>() {

            @Override
            public void onSuccess(BaseBean<AnswerSquareNewBean> bean, Call call, Response response) {
                // Drops a response for a later page once mPageNo has changed. For example, if a
                // pull-to-refresh resets mPageNo to 1 while page 3 is loading, the page-3 result
                // is discarded. A page-1 response is never dropped.
                if (requestPage > 1 && requestPage != mPageNo) return;
                List<AnswerSquareNewBean.ListBean> list = bean.getData().getList();
                // A null or empty list, on any page, installs the empty view in the RecyclerView's
                // parent and ends load-more.
                if (list == null || list.size() < 1) {
                    View view = getLayoutInflater().inflate(R.layout.item_empty_qa_, (ViewGroup) mRecyclerView.getParent(), false);
                    TextView tv_desc = view.findViewById(R.id.tv_desc);
                    ImageView iv_img = view.findViewById(R.id.iv_img);
                    iv_img.setImageResource(R.drawable.icon_qa_empty);
                    tv_desc.setText("还没有回答");
                    mAdapter.setEmptyView(view);
                    mAdapter.loadMoreEnd();
                } else {
                    // The first page replaces all rows. If it has fewer than 10 rows,
                    // loadMoreEnd(true) ends paging and hides the load-more footer.
                    if (mPageNo == 1) {
                        mAdapter.setNewData(list);
                        if (list.size() < 10) {
                            mAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // Later pages are appended. A full page of 10 re-enables load-more, while
                        // a short page, such as 7 rows, ends it.
                        mAdapter.addData(list);
                        if (list.size() < 10) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // The refresh spinner is stopped on every success path, including the empty case.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (requestPage > 1 && requestPage != mPageNo) return;
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed later page rolls mPageNo back by one and marks the load-more footer as
                // failed; a failed first page leaves mPageNo at 1.
                if (mPageNo > 1) {
                    mPageNo--;
                    mAdapter.loadMoreFail();
                }
                // A non-null response means the server replied, and the exception message is
                // treated as its error code. Code "4003" clears the stored user and opens login,
                // and any other code is shown as a toast. A null response shows the network error
                // string instead.
                if (response != null) {
                    String errorCode = e.getMessage();
                    if ("4003".equals(errorCode)) {
                        //登录失效，清除用户并跳登录页
                        User.clearUser(MyAskActivity.this);
                        startActivity(new Intent(MyAskActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(errorCode);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });


    }

    // Draws the tab entities. Tapping a tab leaves it as the only checked entry in list, resets
    // paging, sets QuesType from the tab name and reloads the data.
    public class HeadTypeAdapter extends BaseQuickAdapter<QAHeadTypeEntity, BaseViewHolder> {

        public HeadTypeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, QAHeadTypeEntity item) {
            helper.setText(R.id.tv, item.getName());
            // The checked tab uses the brarivio_FE4742 colour and the others use hui66.
            if (item.isCheck()) {
                helper.setTextColor(R.id.tv, getResources().getColor(R.color.brarivio_FE4742));
            } else {
                helper.setTextColor(R.id.tv, getResources().getColor(R.color.hui66));
            }
            helper.getView(R.id.tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    item.setCheck(true);
                    notifyDataSetChanged();
                    // The page is reset before the reload so the response takes the first-page
                    // path and replaces rows instead of appending.
                    mPageNo = 1;
                    if ("向我提的问题".equals(item.getName())) {
                        QuesType = "2";
                    } else QuesType = "1";
                    requestData();
                }
            });
        }
    }

    // Binds one question row: asker text and avatar, an optional first-answer block, and the three
    // tappable child views.
    public class MyQuesAskAdapter extends BaseQuickAdapter<AnswerSquareNewBean.ListBean, BaseViewHolder> {

        public MyQuesAskAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, AnswerSquareNewBean.ListBean item) {
            // Appending "" turns a null content or name into the text "null" instead of passing
            // null to setText.
            helper.setText(R.id.tv_content, item.getQuestionContent() + "")
                    .setText(R.id.tv_date, item.getCreateShowTime())
                    .setText(R.id.tv_name, item.getUserName() + "");
            // With no avatar URL the drawable is cleared, so a recycled row does not keep the
            // previous row's picture.
            if (!StringUtils.isEmpty(item.getUserHeadUrl())) {
                ImageLoader.loadWithCircle(MyAskActivity.this, item.getUserHeadUrl(), (ImageView) helper.getView(R.id.iv_head));
            } else {
                ((ImageView) helper.getView(R.id.iv_head)).setImageDrawable(null);
            }

            // The answer block appears only when answers is non-empty. It shows the first answer
            // and the total count, for example three answers give "查看更多3个回答".
            if (item.getAnswers() != null && item.getAnswers().size() > 0) {
                helper.getView(R.id.iv_head_ask).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_ask_content).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_name_ask).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_name_job).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_more).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_name_ask, item.getAnswers().get(0).getFinancialName())
                        .setText(R.id.tv_name_job, item.getAnswers().get(0).getFinancialPosition())
                        .setText(R.id.tv_more, "查看更多" + item.getAnswers().size() + "个回答")
                        .setText(R.id.tv_ask_content, item.getAnswers().get(0).getAnswerContent());


                if (!StringUtils.isEmpty(item.getAnswers().get(0).getAnswerUserImgUrl())) {
                    ImageLoader.loadWithCircle(MyAskActivity.this, item.getAnswers().get(0).getAnswerUserImgUrl(), (ImageView) helper.getView(R.id.iv_head_ask));
                } else {
                    ((ImageView) helper.getView(R.id.iv_head_ask)).setImageDrawable(null);
                }

            } else {
                // The views are hidden explicitly because a recycled row may still show the block
                // from an earlier item.
                helper.getView(R.id.iv_head_ask).setVisibility(View.GONE);
                helper.getView(R.id.tv_ask_content).setVisibility(View.GONE);
                helper.getView(R.id.tv_name_ask).setVisibility(View.GONE);
                helper.getView(R.id.tv_name_job).setVisibility(View.GONE);
                helper.getView(R.id.tv_more).setVisibility(View.GONE);
            }
            // Registers the avatars and the more button so that taps reach the
            // OnItemChildClickListener set in initOther.
            helper.addOnClickListener(R.id.iv_head);
            helper.addOnClickListener(R.id.iv_head_ask);
            helper.addOnClickListener(R.id.iv_more);
        }
    }


}
