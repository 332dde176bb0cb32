/*
 * Binds PolicyListBean.ListBean records into rows that show a picture, order details and a payment
 * state. convert loads the first image and writes the labelled text fields. Then it uses
 * AnchorPayStatus to choose between an unpaid state with a visible pay button and a completed
 * state without one.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.PolicyListBean;

import java.util.List;

public class SingleListAdapter extends BaseQuickAdapter<PolicyListBean.ListBean, BaseViewHolder> {
    public SingleListAdapter(@Nullable List<PolicyListBean.ListBean> data) {
        super(R.layout.item_single_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicyListBean.ListBean item) {
        // PirUrl may hold several URLs separated by semicolons; only the first is loaded, for
        // example "a" from "a;b".
        if (item.getPirUrl() != null) {
            String[] picUrl = item.getPirUrl().split(";");
            if (picUrl.length >= 1) {
                ImageLoader.load(mContext, picUrl[0],helper.<ImageView>getView(R.id.img_policy));
            }
        }
        // Each value is appended to a fixed Chinese label by string concatenation, so a null
        // getter result shows as the text "null".
        helper.setText(R.id.tv_policy_pd_nb, "记录号码：" + item.getOrderno())
                .setText(R.id.tv_pd_name, item.getPname())
                .setText(R.id.tv_planner_name, "服务保险顾问：" + item.getAnchorName())
                .setText(R.id.tv_pd_type, "产品类型：" + item.getPclass())
                .setText(R.id.tv_pd_money, "出单金额：¥" + item.getPrice())
                .setText(R.id.tv_pd_time, "购买时间：" + item.getPtime())
                .setText(R.id.tv_policy_back_money, item.getAnchorPay() + " V币")
                .addOnClickListener(R.id.tv_pay_single);
        TextView tv_pay = helper.getView(R.id.tv_pay_single);
        TextView tv_state = helper.getView(R.id.tv_policy_state);
        TextView tv_pay_back = helper.getView(R.id.tv_pay_back);
        // The pay button is hidden first so a recycled row never keeps it. Status "1" shows it
        // again with a red unpaid state, and "2" shows a completed state in the default text
        // colour. Any other status leaves tv_state and tv_pay_back as last bound.
        tv_pay.setVisibility(View.GONE);
        if ("1".equals(item.getAnchorPayStatus())) {
            tv_pay.setVisibility(View.VISIBLE);
            tv_state.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_state.setText("待付款");
            tv_pay_back.setText("需支付: ");
        } else if ("2".equals(item.getAnchorPayStatus())) {
            tv_pay.setVisibility(View.GONE);
            tv_state.setTextColor(mContext.getResources().getColor(R.color.default_form_text_color));
            tv_state.setText("已完成");
            tv_pay_back.setText("已支付: ");
        }
    }
}
