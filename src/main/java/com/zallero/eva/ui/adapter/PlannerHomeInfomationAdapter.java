/*
 * Binds PlannerHomeInfoBean items into rows with a left and a right text, using BaseQuickAdapter's
 * single layout and its holder helpers. The bottom line block is shown or hidden per item,
 * following its getHavenext flag.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.PlannerHomeInfoBean;

import java.util.List;

public class PlannerHomeInfomationAdapter extends BaseQuickAdapter <PlannerHomeInfoBean, BaseViewHolder>{

    public PlannerHomeInfomationAdapter(@Nullable List<PlannerHomeInfoBean> data) {
        super(R.layout.adapter_plannerhome_infomation,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlannerHomeInfoBean item) {
        //加载数据
        helper.setText(R.id.tv_leftapin,item.getLefttext())
                .setText(R.id.tv_rightapin,item.getRighttext())
                .setVisible(R.id.ll_blineapin,item.getHavenext());


    }
}
