/*
 * Shows a list of PlannerBean items, writing each item's name and position into a row of
 * item_askplanner_layout.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.PlannerBean;

import java.util.List;

public class RecycleViewAdapter extends BaseQuickAdapter<PlannerBean, BaseViewHolder> {

    public RecycleViewAdapter(@Nullable List<PlannerBean> data) {
        super(R.layout.item_askplanner_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlannerBean item) {
        helper.setText(R.id.planner_name_tv, item.getName())
                .setText(R.id.planner_company_tv, item.getPosition());
        // Every row gets the bundled def_head image; no picture is loaded per item.
        helper.setImageResource(R.id.planner_head_img, R.mipmap.def_head);
    }
}
