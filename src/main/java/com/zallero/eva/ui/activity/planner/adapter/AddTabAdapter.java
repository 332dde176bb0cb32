/*
 * Binds each TabBean to a checkable row. The check box follows the item's check flag, the label
 * shows its name, and the iv view is shown only while the item is checked.
 */
package com.zallero.eva.ui.activity.planner.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.TabBean;

import java.util.List;

public class AddTabAdapter extends BaseQuickAdapter<TabBean,BaseViewHolder> {

    public AddTabAdapter(@Nullable List<TabBean> data) {
        super(R.layout.item_tab_check_view,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabBean item) {
        // Starts from the checked color and switches to the other color resource when the item is
        // unchecked, so every bind sets the text color either way and recycled rows never keep an
        // old color.
        int color = mContext.getResources().getColor(R.color.color_ff4338);
        if (!item.isCheck()){
            color = mContext.getResources().getColor(R.color.color_333333);
        }
        helper.setChecked(R.id.check,item.isCheck())
                .setTextColor(R.id.tv,color)
                .setText(R.id.tv,item.getName())
                .setGone(R.id.iv,item.isCheck());
    }
}
