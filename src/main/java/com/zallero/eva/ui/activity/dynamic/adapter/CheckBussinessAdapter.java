/*
 * Shows VcBusinessCodeBean items as tags through BaseQuickAdapter, inflating item_bussiness_tag
 * for each row and filling its tv text view with the item's bus name; nothing else is bound and no
 * clicks are handled.
 */
package com.zallero.eva.ui.activity.dynamic.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.VcBusinessCodeBean;

import java.util.List;

public class CheckBussinessAdapter extends BaseQuickAdapter<VcBusinessCodeBean, BaseViewHolder> {

    public CheckBussinessAdapter(@Nullable List<VcBusinessCodeBean> data) {
        super(R.layout.item_bussiness_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VcBusinessCodeBean item) {
        helper.setText(R.id.tv,item.getBusName());

    }
}
