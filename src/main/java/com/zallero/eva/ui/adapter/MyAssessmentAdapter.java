/*
 * Binds assessment entries, each a map of strings, into adapter_myassessment rows. Each row shows
 * avatar, nickname, content, time and praise count. checkEnd then shows or hides the row's divider
 * line from an end flag. The row's views are stored in fields at the start of each bind and used
 * only within that bind.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ab.base.common.constant.AppConstants;
import com.ab.base.common.util.CircleImageView;
import com.ab.base.common.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class MyAssessmentAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    CircleImageView civ_photoamt;//头像
    private TextView tv_nameamt;//昵称
    private TextView tv_contentamt;//内容
    private TextView tv_dataamt;//时间
    private TextView tv_numamt;//获赞数

    public MyAssessmentAdapter(@Nullable List<Map<String, String>> data) {
        super(R.layout.adapter_myassessment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        civ_photoamt = helper.getView(R.id.civ_photoamt);
        tv_nameamt = helper.getView(R.id.tv_nameamt);
        tv_contentamt = helper.getView(R.id.tv_contentamt);
        tv_dataamt = helper.getView(R.id.tv_dataamt);
        tv_numamt = helper.getView(R.id.tv_numamt);
        // Any exception during binding is printed and then swallowed. The fields not yet set keep
        // the values of the recycled view, and the divider is not updated for that row.
        try {
            // With no "HEADURL", the loader is given the mine_photo resource as the default
            // avatar.
            ImageLoader.load(item.get("HEADURL"), civ_photoamt, R.mipmap.mine_photo);
            tv_nameamt.setText(item.get("NICKNAME"));
            tv_contentamt.setText(item.get("CONTENT"));
            tv_dataamt.setText(item.get("CREATESTRING"));
            tv_numamt.setText(item.get("THUMSNUM"));
            checkEnd(helper, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkEnd(BaseViewHolder helper, Map<String, String> item) {

        // The value stored under AppConstants.THEEND decides the divider. "TRUE" hides it and
        // "FALSE" shows it. Any other value leaves it as the recycled row had it.
        switch (item.get(AppConstants.THEEND)) {
            case "TRUE":
                helper.getView(R.id.line_amt).setVisibility(View.GONE);
                break;
            case "FALSE":
                helper.getView(R.id.line_amt).setVisibility(View.VISIBLE);
                break;
        }
    }

}
