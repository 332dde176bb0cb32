/*
 * Binds company entries for a selectable list. Each row shows the COMPANY name and a check
 * indicator whose background follows ISCHECKED, and taps on the row container go to the base
 * adapter's child-click listener.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class ChoiceCompanyAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    public ChoiceCompanyAdapter(@LayoutRes int layoutResId, @Nullable List<Map<String, String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        try {
            helper.setText(R.id.adapter_choice_name, item.get("COMPANY"));
            TextView imgcheck = (TextView) helper.getView(R.id.adapter_choice_chickbutton);
            helper.addOnClickListener(R.id.ll_checkcompanyaccy);
            // Only the exact values "TRUE" and "FALSE" change the indicator; any other value
            // leaves whatever background the recycled view had. A missing key throws
            // NullPointerException, which is caught below.
            switch (item.get("ISCHECKED")) {
                case "TRUE":
                    imgcheck.setBackgroundResource(R.mipmap.icon_select);
                    break;
                case "FALSE":
                    imgcheck.setBackgroundResource(R.mipmap.icon_unselect);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
