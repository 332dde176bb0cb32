/*
 * Shows the signed-in user's questions and their answers as a paged list, loaded ten at a time
 * from a JSON POST endpoint. initOther wires the item and child-click handlers and reads the
 * user's id, token and type through TokenManager. For user type "2" it also adds a header with two
 * tabs, whose HeadTypeAdapter switches QuesType and reloads page one. requestData builds the
 * request from mPageNo, userid and QuesType, then fills, appends to or ends the list, and steps
 * the page number back when a later page fails. MyQuesAskAdapter binds each question and its first
 * answer into a row.
 */
package com.zallero.eva.ui.activity.qa;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
public class MyQuesAskActivity extends BaseListActivity {
    // Intent extra key for the question id passed to QuesAskDetailActivity; the other extras use
    // literal keys.
    public static final String QUESTION_ID = "QUESTION_ID";
    View head;
    String token;
    String userType;
    String userid;
    // Value sent as the "type" request field: "2" for the first tab label and "1" otherwise; set
    // in initOther and changed by HeadTypeAdapter clicks.
    String QuesType;
    // Tab labels in header order; HeadTypeAdapter compares the clicked name with the first one to
    // choose QuesType, so renaming it here changes that mapping.
    private String[] type = {"向我提的问题", "我的提问"};
    ImageView iv_head;
    ImageView iv_more;
    TextView tv_name;
    TextView tv_date;
    TextView tv_content;
    String questionId;
    // Tab entities for the header; a click leaves exactly one of them checked, and index 0 is
    // checked at the start.
    private List<QAHeadTypeEntity> list = new ArrayList<>();


    @Override
    public BaseQuickAdapter getAdapter() {
        return new MyQuesAskAdapter(R.layout.item_qa_child_fragment);
    }


    @Override
    public void initOther() {
        tvCenter.setText("我的问答");
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Each extra is prefixed with an empty string, so a null field arrives as the text
                // "null" rather than as a missing extra.
                List<AnswerSquareNewBean.ListBean> questions = baseQuickAdapter.getData();
                Intent intent = new Intent(MyQuesAskActivity.this, QuesAskDetailActivity.class);
                intent.putExtra(QUESTION_ID, "" + questions.get(i).getQuestionId());
                intent.putExtra("name", "" + questions.get(i).getUserName());
                intent.putExtra("img", "" + questions.get(i).getUserHeadUrl());
                intent.putExtra("content", "" + questions.get(i).getQuestionContent());
                intent.putExtra("date", "" + questions.get(i).getCreateShowTime());
                startActivity(intent);
            }
        });

        // Fills userid, token and userType on success; token later goes into the Authorization
        // header. On failure the fields keep their previous values.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                userid = user.getId();
                token = user.getAccessToken();
                userType = user.getUsertype();
            }

            @Override
            public void onFailed() {
                LogUtils.a("xxx");
            }
        });
        // userType holds whatever onSuccess has stored by the time this line runs; any value other
        // than "2" leaves the list without a header and on type "1".
        if ("2".equals(userType)) {
            QuesType = "2";
            //添加选项卡
            head = getLayoutInflater().inflate(R.layout.head_que_tag, null);
            RecyclerView mRecyclerView = head.findViewById(R.id.recycler);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);
            list.clear();
            // Builds one unchecked entity per label, then checks the first, so the header starts
            // on the tab that matches QuesType "2".
            for (int i = 0; i < type.length; i++) {
                QAHeadTypeEntity q = new QAHeadTypeEntity();
                q.setName(type[i]);
                list.add(q);
                list.get(i).setCheck(false);
            }
            list.get(0).setCheck(true);
            HeadTypeAdapter typeAdapter = new HeadTypeAdapter(R.layout.tv3);
            typeAdapter.setNewData(list);
            mRecyclerView.setAdapter(typeAdapter);
            mAdapter.addHeaderView(head);
        } else {
            QuesType = "1";
        }

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                List<AnswerSquareNewBean.ListBean> questions = baseQuickAdapter.getData();

                // Every child click needs a signed-in user; otherwise the login screen opens and
                // the click is dropped.
                if (User.getCurrentUser(MyQuesAskActivity.this) == null) {
                    startActivity(new Intent(MyQuesAskActivity.this, LoginActivity.class));
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_more:
                        CenterListPopupView popupView = new CenterListPopupView(MyQuesAskActivity.this)
                                .bindItemLayout(R.layout.item_morepopup_adapter)
                                .setStringData("", new String[]{"举报"}, new int[]{R.mipmap.icon_more_jb})
                                .setOnSelectListener(new OnSelectListener() {
                                    @Override
                                    public void onSelect(int i, String s) {
                                        // Choosing the report entry opens a second list of
                                        // reasons; picking any reason only shows a toast.
                                        new XPopup.Builder(MyQuesAskActivity.this)
                                                .maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))
                                                .asCenterList("", new String[]{"垃圾广告营销", "嘲讽/不友善内容", "侮辱诽谤骚扰", "淫秽色情信息", "违法有害信息", "内容涉嫌抄袭/盗用", "其他",}, new OnSelectListener() {
                                                    @Override
                                                    public void onSelect(int position, String text) {
                                                        ToastUtils.showShort("举报已提交");
                                                    }
                                                })
                                                .show();
                                    }
                                });
                        new XPopup.Builder(MyQuesAskActivity.this)
                                .maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))
                                .dismissOnTouchOutside(true).moveUpToKeyboard(false)
                                .asCustom(popupView).show();

                        break;
                    case R.id.iv_head:
                        //q提问用户    +  isEvaExpert  1 是达人,不是达人不跳转
                        try {
                            // Only a user whose flag is 1 opens the planner home; an exception,
                            // such as an index out of range after the data changed, is caught and
                            // its message shown.
                            if (questions.get(i).getIsEvaExpert() == 1) {
                                PlannerHomeActivity.startActivity(MyQuesAskActivity.this,
                                        "" + questions.get(i).getUserid());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort(e.getMessage());
                        }
                        break;
                    case R.id.iv_head_ask:
                        try {
                            // Uses the first answer, which is the one convert shows; with no
                            // answers get(0) throws, and the catch shows the message instead.
                            if (questions.get(i).getAnswers().get(0).getIsEvaExpert() == 1) {
                                PlannerHomeActivity.startActivity(MyQuesAskActivity.this, "" +
                                        questions.get(i).getAnswers().get(0).getAnswerUserid());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort(e.getMessage());
                        }
                        break;
                }
            }
        });
    }


    @Override
    protected void requestData() {
        // Captures the page this request is for, so the callbacks can tell whether mPageNo moved
        // on while it was in flight.
        final int requestPage = mPageNo;
        // Prefers the stored user's id when one exists; otherwise the id from the token callback
        // is kept, and an id that was never set is sent as "null".
        if (User.getCurrentUser(MyQuesAskActivity.this) != null) {
            userid = User.getCurrentUser(MyQuesAskActivity.this).getId();
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + mPageNo);
        // A page size of 10 is also the threshold the success handler uses to detect the last
        // page.
        map.put("pageSize", "10");
        map.put("userid", "" + userid);
        map.put("type", QuesType);

        JSONObject jsonObject = new JSONObject(map);
        LogUtil.e("请求参数===" + jsonObject.toString());
        OkHttpUtils.post("https://api.qa-app.example/question/mylist")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", token)
                .upJson(jsonObject)
                .execute(new JsonCallback<BaseBean<AnswerSquareNewBean>>() {
                    @Override
                    public void onSuccess(BaseBean<AnswerSquareNewBean> bean, Call call, Response response) {
                        // Drops a stale later-page response: for example, page 3 is requested,
                        // then a tab click resets mPageNo to 1, so the page-3 result is ignored.
                        // Page-1 responses are always applied.
                        if (requestPage > 1 && requestPage != mPageNo) return;
                        AnswerSquareNewBean data = bean.getData();
                        List<AnswerSquareNewBean.ListBean> list = data.getList();
                        // An empty or missing list shows the empty placeholder and stops
                        // load-more.
                        if (list == null || list.size() < 1) {
                            View emptyView = getLayoutInflater().inflate(R.layout.item_empty_qa_, (ViewGroup) mRecyclerView.getParent(), false);
                            TextView tv_desc = emptyView.findViewById(R.id.tv_desc);
                            ImageView iv_img = emptyView.findViewById(R.id.iv_img);
                            iv_img.setImageResource(R.drawable.icon_qa_empty);
                            tv_desc.setText("还没有回答");
                            mAdapter.setEmptyView(emptyView);
                            mAdapter.loadMoreEnd();
                        } else {
                            // Page 1 replaces the data; fewer than 10 rows means there is no next
                            // page, so loading ends with the gone flag set to true.
                            if (mPageNo == 1) {
                                mAdapter.setNewData(list);
                                if (list.size() < 10) {
                                    mAdapter.loadMoreEnd(true);
                                }
                            } else {
                                // Later pages append; for example, 7 rows ends loading, while
                                // exactly 10 rows marks this load complete so another page can
                                // load.
                                mAdapter.addData(list);
                                if (list.size() < 10) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.loadMoreComplete();
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Same stale-page guard as in onSuccess, so a failure from an abandoned
                        // later page changes nothing.
                        if (requestPage > 1 && requestPage != mPageNo) return;
                        // With a response, an exception message equal to "4003" clears the stored
                        // user and opens login, and any other message is shown as a toast; with no
                        // response a network error string is shown.
                        if (response != null) {
                            String message1 = e.getMessage();
                            if ("4003".equals(message1)) {
                                User.clearUser(MyQuesAskActivity.this);
                                startActivity(new Intent(MyQuesAskActivity.this, LoginActivity.class));
                            } else {
                                ToastUtils.showShort(message1);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A failed later page steps mPageNo back, for example from 3 to 2, so
                        // mPageNo again names the last page that loaded.
                        if (mPageNo > 1) {
                            mPageNo--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }


    // Binds one question per row (author, avatar, date and content), plus the first answer when
    // any answers exist.
    public class MyQuesAskAdapter extends BaseQuickAdapter<AnswerSquareNewBean.ListBean, BaseViewHolder> {

        public MyQuesAskAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, AnswerSquareNewBean.ListBean item) {
            helper.setText(R.id.tv_content, "" + item.getQuestionContent())
                    .setText(R.id.tv_date, item.getCreateShowTime())
                    .setText(R.id.tv_name, "" + item.getUserName());

            // Clears the avatar when there is no URL, so a reused row does not keep the previous
            // row's image.
            if (!StringUtils.isEmpty(item.getUserHeadUrl())) {
                ImageLoader.loadWithCircle(MyQuesAskActivity.this, item.getUserHeadUrl(), (ImageView) helper.getView(R.id.iv_head));
            } else {
                helper.setImageDrawable(R.id.iv_head, null);
            }

            // Both branches set the visibility of every answer view because rows are reused; for
            // example, 3 answers shows the first answer and a "more" label containing 3.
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
                    ImageLoader.loadWithCircle(MyQuesAskActivity.this, item.getAnswers().get(0).getAnswerUserImgUrl(), (ImageView) helper.getView(R.id.iv_head_ask));
                } else {
                    helper.setImageDrawable(R.id.iv_head_ask, null);
                }
            } else {
                helper.getView(R.id.iv_head_ask).setVisibility(View.GONE);
                helper.getView(R.id.tv_ask_content).setVisibility(View.GONE);
                helper.getView(R.id.tv_name_ask).setVisibility(View.GONE);
                helper.getView(R.id.tv_name_job).setVisibility(View.GONE);
                helper.getView(R.id.tv_more).setVisibility(View.GONE);
            }
            // 添加rv item监听
            helper.addOnClickListener(R.id.iv_head);
            // These ids, together with iv_head above, route taps to the onItemChildClick handler
            // set in initOther.
            helper.addOnClickListener(R.id.iv_head_ask);
            helper.addOnClickListener(R.id.iv_more);

        }


    }

    // Renders the header tabs and colors the checked one; a tap makes that tab the only checked
    // one, resets to page 1 and reloads with the matching QuesType.
    public class HeadTypeAdapter extends BaseQuickAdapter<QAHeadTypeEntity, BaseViewHolder> {

        public HeadTypeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, QAHeadTypeEntity item) {
            helper.setText(R.id.tv, item.getName());

            if (item.isCheck()) {
                helper.setTextColor(R.id.tv, getResources().getColor(R.color.brarivio_FE4742));
            } else {
                helper.setTextColor(R.id.tv, getResources().getColor(R.color.hui66));
            }
            helper.getView(R.id.tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // list here is the activity's field, the one passed to this adapter's
                    // setNewData, so clearing its flags changes what notifyDataSetChanged redraws.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    item.setCheck(true);
                    notifyDataSetChanged();
                    // Resetting to page 1 makes any in-flight later-page response stale, so the
                    // guard in requestData discards it.
                    mPageNo = 1;
                    if ("向我提的问题".equals(item.getName())) {
                        QuesType = "2";
                    } else {
                        QuesType = "1";
                    }
                    requestData();
                }
            });
        }
    }


}
