/*
 * Binds menu-style entries, each a map of strings, into adapter_hactivity cells with an icon, a
 * label and a count badge. convert stores the cell's views in fields, sets the badge text, and
 * then calls checkType. checkType styles the cell from the "ISCHECKED", "NUM" and "ISBIG" values.
 * The icon values are drawable resource ids written as decimal strings and are turned back into
 * ints with Integer.parseInt.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.common.util.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class HomeAdapter extends BaseQuickAdapter<Map<String,String>,BaseViewHolder> {

    /**
     * These fields are overwritten on every bind and read by checkType in the same call, so they
     * always refer to the cell currently being bound.
     */
    private TextView textinfo;//文本
    private ImageView iv_photoahy;
    private FrameLayout fl_photoahy;

    public HomeAdapter(@Nullable List<Map<String, String>> data) {
        super(R.layout.adapter_hactivity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String,String> item) {

        textinfo = helper.getView(R.id.tv_textahy);
        iv_photoahy = helper.getView(R.id.iv_photoahy);
        fl_photoahy = helper.getView(R.id.fl_photoahy);

        helper.setText(R.id.tv_numahy,item.get("NUM"));

        checkType(helper, item);
    }

    /**
     * 根据选中状态、数量和大小设置图标、文字和数字
     * @param helper
     * @param item
     */
    private void checkType(BaseViewHolder helper,Map<String,String> item) {

        // "TRUE" shows the on icon and the ff4338 colour, with the "INFOON" label when present and
        // "INFO" otherwise. "FALSE" shows the off icon, the b5b5b5 colour and "INFO". Other values
        // leave the icon and label unchanged.
        switch (item.get("ISCHECKED")){
            case "TRUE":
                iv_photoahy.setImageResource(Integer.parseInt(item.get("ICONON")));
                textinfo.setTextColor(ContextCompat.getColor(mContext,R.color.color_ff4338));
                if (item.get("INFOON")!= null){
                    textinfo.setText(item.get("INFOON"));
                }else {
                    textinfo.setText(item.get("INFO"));
                }
                break;
            case "FALSE":
                iv_photoahy.setImageResource(Integer.parseInt(item.get("ICONOFF")));
                textinfo.setTextColor(ContextCompat.getColor(mContext,R.color.color_b5b5b5));
                textinfo.setText(item.get("INFO"));
                break;
        }

        TextView tvNum = helper.getView(R.id.tv_numahy);
        // "0" makes the badge INVISIBLE, so it is hidden but keeps its space in the layout. Any
        // other value shows it. The text set here only repeats what convert already wrote, and it
        // runs only when the badge switches to visible.
        switch (item.get("NUM")){
            case  "0":
                if (tvNum.getVisibility() != View.INVISIBLE){
                    tvNum.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (tvNum.getVisibility() != View.VISIBLE){
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText(""+item.get("NUM"));
                }
                break;
        }

        // "TRUE" makes a 40dp icon with no top margin on its frame. "FALSE" makes a 20dp icon with
        // a 20dp top margin, so icon and margin together also span 40dp. Other values keep the
        // previous sizes.
        switch (item.get("ISBIG")) {

            case "TRUE"://大图
                android.view.ViewGroup.LayoutParams layoutParams = iv_photoahy.getLayoutParams();
                // Dp2Px converts density-independent pixels to pixels for this screen, so the size
                // stays the same across densities.
                layoutParams.width = ViewUtils.Dp2Px(mContext, 40);
                layoutParams.height = ViewUtils.Dp2Px(mContext, 40);
                iv_photoahy.setLayoutParams(layoutParams);
                // A new params object replaces the frame's old one on every bind. This resets the
                // margin instead of keeping the value from a recycled cell.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,0,0,0);
                fl_photoahy.setLayoutParams(params);
                break;
            case "FALSE"://小图
                android.view.ViewGroup.LayoutParams layoutParams2 = iv_photoahy.getLayoutParams();
                layoutParams2.width = ViewUtils.Dp2Px(mContext, 20);
                layoutParams2.height = ViewUtils.Dp2Px(mContext, 20);
                iv_photoahy.setLayoutParams(layoutParams2);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(0, ViewUtils.Dp2Px(mContext, 20),0,0);
                fl_photoahy.setLayoutParams(params2);
                break;
        }



    }



}
