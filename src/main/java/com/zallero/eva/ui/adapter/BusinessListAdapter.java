/*
 * Renders a sectioned business list. Header entries show their header text, and other entries show
 * the wrapped item's bus name in a view whose taps go to the base adapter's child-click listener.
 */
package com.zallero.eva.ui.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.BusinessListSection;

import java.util.List;

// 业务列表适配器
public class BusinessListAdapter extends BaseSectionQuickAdapter<BusinessListSection, BaseViewHolder> {

    public BusinessListAdapter(int layoutResId, int sectionHeadResId, List<BusinessListSection> data) {
        // The layouts come from the caller: the header layout needs R.id.head, and the item layout
        // needs R.id.cbx_item_topic.
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, BusinessListSection item) {
        helper.setText(R.id.head, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessListSection item) {
        helper.setText(R.id.cbx_item_topic, item.t.getBusName()).addOnClickListener(R.id.cbx_item_topic);
    }
}
