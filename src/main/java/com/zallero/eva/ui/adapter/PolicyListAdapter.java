/*
 * Binds policy records into list rows. Each row shows the first image from a semicolon-separated
 * URL string, a set of labelled text fields, and a status label whose text and colour come from
 * the status and rebate-status codes. BaseQuickAdapter supplies the layout inflation, the holder,
 * and the mContext used for loading images and reading colours.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.PolicyListBean;

import java.util.List;

public class PolicyListAdapter extends BaseQuickAdapter<PolicyListBean.ListBean, BaseViewHolder> {
    public PolicyListAdapter(@Nullable List<PolicyListBean.ListBean> data) {
        super(R.layout.item_policy_list, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, PolicyListBean.ListBean item) {
        if (item.getPirUrl() != null) {
            // Only the first entry is loaded, so "a.jpg;b.jpg" loads "a.jpg". The length check
            // covers strings such as ";", whose split returns no elements.
            String[] imgArr = item.getPirUrl().split(";");
            if (imgArr.length >= 1) {
                ImageLoader.load(mContext, imgArr[0], (ImageView) helper.getView(R.id.img_policy));
            }
        }
        helper.
                setText(R.id.tv_policy_pd_nb, "记录号码：" + item.getOrderno()).
                setText(R.id.tv_pd_name, item.getPname()).
                setText(R.id.tv_planner_name, "服务保险顾问：" + item.getAnchorName()).
                setText(R.id.tv_pd_type, "产品类型：" + item.getPclass()).
                setText(R.id.tv_pd_money, "出单金额：¥" + item.getPrice()).
                setText(R.id.tv_pd_time, "购买时间：" + item.getPtime()).
                setText(R.id.tv_policy_back_money, item.getRebateFunds() + " V币");

        // Status "1" shows red text and status "3" shows the default form colour. Status "2"
        // depends on the rebate status: "2" uses the default colour and "1" uses red. Any other
        // combination leaves the text and colour from the item this recycled view showed before.
        TextView tv = helper.getView(R.id.tv_policy_state);
        if ("1".equals(item.getStatus())) {
            tv.setText("待审核");
            tv.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if ("3".equals(item.getStatus())) {
            tv.setText("审核失败");
            tv.setTextColor(mContext.getResources().getColor(R.color.default_form_text_color));
        } else if ("2".equals(item.getStatus())) {
            if ("2".equals(item.getRebateStatus())) {
                tv.setText("已完成");
                tv.setTextColor(mContext.getResources().getColor(R.color.default_form_text_color));
            } else if ("1".equals(item.getRebateStatus())) {
                tv.setText("待返利");
                tv.setTextColor(mContext.getResources().getColor(R.color.red));
            }
        }
    }
}
