/*
 * Binds listener records, each a map of strings, into adapter_mylistener rows showing avatar,
 * name, mobile number in parentheses, start time, consultation length in minutes, and earnings.
 * Text comes straight from the map without formatting, apart from the added parentheses and
 * labels.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.ab.base.common.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class MyListenerAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {


    private Context context;

    public MyListenerAdapter(Context context, @Nullable List<Map<String, String>> data) {
        super(R.layout.adapter_mylistener, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        // mine_photo is the default image passed to the loader alongside the head URL.
        ImageLoader.load(item.get("HEADURL"), (ImageView) helper.getView(R.id.civ_photoam), R.mipmap.mine_photo);
        // The length is built as the connomark label, a space, then the minutes and the minute
        // label in parentheses. For example, ADVISORYTIME "15" gives "<connomark> (15<minute>)".
        helper.setText(R.id.tv_nameam,item.get("USERNAME"))
                .setText(R.id.tv_phomeam,"("+item.get("MOBPHONE")+")")
                .setText(R.id.tv_dataam,item.get("STARTTIMESTRING"))
                .setText(R.id.tv_asktimeam,mContext.getString(R.string.connomark)+" ("+item.get("ADVISORYTIME")+mContext.getString(R.string.minute)+")")
                .setText(R.id.tv_earnam,item.get("EARN"));
    }
}
