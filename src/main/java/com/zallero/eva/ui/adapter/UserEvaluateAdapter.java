/*
 * Binds one evaluation entry, given as a map of string fields, to a row of adapter_user_evaluate.
 * Avatar, nickname, content, date and thumbs count are copied straight in, and two helpers then
 * pick the thumbs icon and the divider's visibility. convert must set the shared iv_fabulousimg
 * field before calling checkInfo, because checkInfo draws on that field rather than on the holder.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.common.constant.AppConstants;
import com.ab.base.common.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class UserEvaluateAdapter extends BaseQuickAdapter<Map<String,String>,BaseViewHolder> {
    /**
     * Holds the thumbs icon of the row being bound right now and is overwritten on each convert
     * call.
     */
    private ImageView iv_fabulousimg;
    public UserEvaluateAdapter(Context context, @Nullable List<Map<String,String>> data) {

        super(R.layout.adapter_user_evaluate, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Map<String,String> item) {

        ImageLoader.load(item.get("headUrl"),(ImageView) helper.getView(R.id.civ_uphoto),R.mipmap.mine_photo);
        iv_fabulousimg = helper.getView(R.id.iv_fabulousimg);
        helper.setText(R.id.tv_unickname,item.get("nickName"))
                .setText(R.id.tv_uanqueaation,item.get("content"))
                .setText(R.id.tv_udata,item.get("createString"))
                .setText(R.id.tv_fabulous,item.get("thumsNum"));
        // Taps on ll_fabulous go to the adapter's child-click listener, not to a handler in this
        // class.
        helper.addOnClickListener(R.id.ll_fabulous);
        checkInfo(helper,item);
        checkLine(helper,item);
    }

    private void checkLine(BaseViewHolder helper,Map<String,String> item){
        String theEnd = item.get(AppConstants.THEEND);

        // Only "TRUE" hides the divider and "FALSE" shows it; any other value leaves the divider
        // as it was, and a missing key makes the String switch throw a NullPointerException.
        switch (theEnd){
            case "TRUE":
                helper.getView(R.id.line_aue).setVisibility(View.GONE);
                break;
            case "FALSE":
                helper.getView(R.id.line_aue).setVisibility(View.VISIBLE);
                break;
        }
    }

    private void checkInfo(BaseViewHolder helper,Map<String,String> item) {
        String thumsStatus = item.get("thumsStatus");
        switch (thumsStatus) {
            // "1" shows the praised icon; "2" and every other value get the unpraised one.
            case "1":
                iv_fabulousimg.setImageResource(R.mipmap.planner_praised);
                break;
            case "2":
                iv_fabulousimg.setImageResource(R.mipmap.planner_praise);
                break;
            default:
                iv_fabulousimg.setImageResource(R.mipmap.planner_praise);
                break;
        }
    }
}
