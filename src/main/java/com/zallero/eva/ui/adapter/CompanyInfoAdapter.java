/*
 * Fills each row from its item: a circular head picture, five text fields, and a score with 分
 * appended that setBigSmallText draws at the default_15sp and default_11sp sizes. A wrapping
 * layout then receives one tag view per tab.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.ab.base.view.WarpLinearLayout;
import com.blankj.utilcode.util.FreeTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.CompanyInfoBean;

import java.util.List;

public class CompanyInfoAdapter extends BaseQuickAdapter<CompanyInfoBean,BaseViewHolder> {

    public CompanyInfoAdapter(@Nullable List<CompanyInfoBean> data) {
        super(R.layout.item_company_info,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyInfoBean item) {

        ImageLoader.loadWithCircle(mContext,item.getHeadUrl(),(ImageView) helper.getView(R.id.iv_companyinfo));
        // Prefixing "" turns each value into a String, so a numeric getter cannot reach the
        // setText overload that expects a string resource id; a null value shows as "null".
        helper.setText(R.id.tv_name,""+item.getAnchorName())
                .setText(R.id.tv_position,""+item.getPosition())
                .setText(R.id.tv_love,""+item.getFansCount())
                .setText(R.id.tv_time,""+item.getAdvisorTime())
                .setText(R.id.tv_size,""+item.getNomber())
        ;
        // getDimension returns pixels as a float, which is truncated to int here; a mark of 4.5 is
        // passed as the text "4.5分".
        FreeTimeUtil.setBigSmallText((TextView) helper.getView(R.id.tv_level),
                item.getMark()+"分",
                (int) mContext.getResources().getDimension(R.dimen.default_15sp),
                (int) mContext.getResources().getDimension(R.dimen.default_11sp),1);
        choicelabinfo((WarpLinearLayout) helper.getView(R.id.warp_layout), item.getTabList());
    }





    /*设置标签*/
    private void choicelabinfo(WarpLinearLayout warp, List<CompanyInfoBean.TabListBean> tabList) {
        // Clearing first matters because holders are reused. A null tab list leaves the layout
        // empty; otherwise one item_company_tab view per tag is added in list order.
        warp.removeAllViews();
        if (tabList==null){
            return;
        }
        for (int i = 0; i < tabList.size(); i++) {
            // Inflating without a parent drops the root layout_* attributes of item_company_tab,
            // so addView gives each tag default layout params.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_company_tab,null);
            ((TextView)view.findViewById(R.id.tv)).setText(tabList.get(i).getTagName());
            warp.addView(view);
        }

    }

}
