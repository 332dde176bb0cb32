/*
 * Lets the user pick at most three capability labels from a sectioned grid loaded from the server,
 * and shows the current picks in a four-column grid in the list header. getBundleExtras sets
 * updateSign, and initView builds the shared lists and adapters. initData then refreshes the token
 * and calls getData, which fills datas through dataProcess. Both adapters hold references to the
 * shared lists, so changing those lists and notifying the adapter updates the screen. On save or
 * back, the picks are either posted through updateHttp or handed back to the caller through
 * finishActivity, depending on updateSign.
 */
package com.zallero.eva.ui.activity.planner.enter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.model.HttpParams;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.BusinessListBean;
import com.zallero.eva.bean.BusinessListSection;
import com.zallero.eva.bean.UpDateLabelBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.adapter.BusinessListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LabelActivity extends BaseActivity {

    private RecyclerView mRecyclerView, headRecyclerView;
    /**
     * 用来提交选择好的标签
     */
    private List<BusinessListSection> mLists;
    /**
     * 从网络请求下来的但是没有设置选中的list
     */
    private List<BusinessListSection> datas;
    /**
     * Holds the same datas list object that dataProcess later fills, so that list must be appended
     * to in place and never replaced.
     */
    private BusinessListAdapter sectionAdapter;
    /**
     * True when the caller passed extra "update"; in that mode save posts the picks to the server
     * and back discards them.
     */
    private boolean updateSign;
    private HeadViewAdapter headViewAdapter;
    private View headView;

    @Override
    public void bindLayout() {
        // In update mode the activity finishes only after the server replies "ok". Otherwise save
        // returns the picks to the caller without any network call.
        setContentViewWithToolBar(R.layout.activity_label, false, "选择能力标签", "保存", new OnRightClickListener() {
            @Override
            public void rightClick() {
                if (updateSign) {
                    updateHttp();
                } else {
                    finishActivity();
                }
            }
        });
    }

    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("lists", (Serializable) mLists);
        // Callers read the selection from extra "lists" with result code RESULT_FROM_LABEL. mLists
        // is always the ArrayList made in initView, so the Serializable cast holds.
        setResult(PlannerEditInfoActivity.RESULT_FROM_LABEL, intent);
        finish();
    }

    @Override
    public void initView() {
        datas = new ArrayList<>();
        mLists = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_label);
        sectionAdapter = new BusinessListAdapter(R.layout.item_x2_topic, R.layout.item_bussines_paarent_section, datas);
        headView = View.inflate(context, R.layout.head_label_activity, null);
        sectionAdapter.addHeaderView(headView);
        headRecyclerView = (RecyclerView) headView.findViewById(R.id.rv_label_head);
        headRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // The header adapter shares mLists, so notifyDataSetChanged on it is enough to show the
        // picks after each change.
        headViewAdapter = new HeadViewAdapter(mLists);
        headRecyclerView.setAdapter(headViewAdapter);
    }

    @Override
    public void setListener() {
        sectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The view is already toggled when this runs, so its checked state is the new
                // state: unchecked means remove the item, checked means add it.
                CheckBox checkBox = (CheckBox) view;
                if (!checkBox.isChecked()) {
                    /** 取消选中条件   ArrayList*/
                    mLists.remove(datas.get(position));
                } else {
                    /** 添加中条件   ArrayList*/
                    mLists.add(datas.get(position));
                }
                // Limit of three: choosing a fourth item makes the size 4, so that item is removed
                // again and its box is unchecked. The early return skips the header refresh
                // because the picks did not change.
                if (mLists.size() > 3) {
                    ToastUtils.showShort("最多选择三项");
                    mLists.remove(datas.get(position));
                    checkBox.setChecked(false);
                    return;
                }
                headViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If the token refresh fails, nothing is loaded and the grid stays empty.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                getData(user);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void getData(User user) {
        OkHttpUtils.post("https://api.example/vcBusinessCode/list")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .execute(new DialogCallback<BaseBean<List<BusinessListBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<BusinessListBean>> listBaseBean, Call call, Response response) {
                        List<BusinessListBean> data = listBaseBean.getData();
                        // The adapter is attached only after datas is filled, so the grid first
                        // appears with all sections at once.
                        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                        // dataProcess appends to datas and returns that same list, so this
                        // assignment keeps the object sectionAdapter already holds.
                        datas = dataProcess(data);
                        mRecyclerView.setAdapter(sectionAdapter);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }
                });

    }

    /**
     * Flattens the groups into one list: a header section with the group's name, then one item
     * section per code. Two groups with 3 and 2 codes give 2 + 3 + 2 = 7 entries.
     */
    private List<BusinessListSection> dataProcess(List<BusinessListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            datas.add(new BusinessListSection(true, list.get(i).getBusName()));
            for (int j = 0; j < list.get(i).getCBusinessCodeVos().size(); j++) {
                datas.add(new BusinessListSection(list.get(i).getCBusinessCodeVos().get(j)));
            }
        }
        return datas;
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        // Defaults to false when the extra is missing, which gives return-result mode.
        updateSign = extras.getBoolean("update", false);
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    // 上传选择好的数据
    private void updateHttp() {
        // Needs a fresh token for both the user id and the Authorization header.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                HttpParams params = new HttpParams("userid", user.getId());
                // Adds one "buessTag" entry per picked label, using its id as a string. With no
                // picks, only "userid" is sent.
                for (int i = 0; i < mLists.size(); i++) {
                    params.put("buessTag", mLists.get(i).t.getId() + "", false);
                }
                OkHttpUtils.post("https://api.example/anchor/update/buessTag")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params(params)
                        .execute(new DialogCallback<BaseBean<UpDateLabelBean>>(LabelActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<UpDateLabelBean> upDateLabelBeanBaseBean, Call call, Response response) {
                                // Finishes only on a non-null result equal to "ok". Any other
                                // reply leaves the activity open with no message.
                                if (upDateLabelBeanBaseBean.getData() != null && "ok".equals(upDateLabelBeanBaseBean.getData().getResult())) {
                                    finishActivity();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                ToastUtils.showShort(e.getMessage() + "");
                            }
                        });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onBackPressedSupport() {
        // In update mode back leaves without setting a result, so unsaved picks are dropped.
        // Otherwise the picks are returned just as save returns them.
        if (updateSign) {
            finish();
        } else {
            finishActivity();
        }
    }

    /**
     * Renders the picked sections in the header grid, showing only each item's business name.
     */
    private class HeadViewAdapter extends BaseQuickAdapter<BusinessListSection, BaseViewHolder> {

        public HeadViewAdapter(@Nullable List<BusinessListSection> data) {
            super(R.layout.item_label_headview, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BusinessListSection item) {
            helper.setText(R.id.tv_item_label_headview, item.t.getBusName());
        }
    }
}
