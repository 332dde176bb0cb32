/*
 * Fills each row from a map with upper-case string keys: head picture, name, position, advisory
 * time followed by the minute string, consume value and start time. A follow button takes its
 * text, background and color from ATTENTSTATUS.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class CompletedAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    private Context context;

    public CompletedAdapter(@Nullable List<Map<String, String>> data, Context context) {
        super(R.layout.adapter_completed, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        ImageLoader.load(item.get("HEADURL"), (ImageView) helper.getView(R.id.civ_photoac), R.mipmap.mine_photo);
        // A missing key gives null; the concatenation for ADVISORYTIME then shows "null" before
        // the minute text, while "30" shows as "30" followed by the minute text.
        helper.setText(R.id.tv_pnameac, item.get("ANCHORNAME"))
                .setText(R.id.tv_companyac, item.get("POSITION"))
                .setText(R.id.tv_consultatiomtimeac, item.get("ADVISORYTIME") + mContext.getString(R.string.minute))
                .setText(R.id.tv_consumeac, item.get("CONSUME"))
                .setText(R.id.tv_timeacd, item.get("STARTTIMESTRING"));
        helper.addOnClickListener(R.id.tv_attention);
        checkAttention(helper, item);
    }

    /**
     * "1" gives gray_recycle_buttonoff with the attentioned text in color_b5b5b5. "2" gives
     * gray_recycle_buttonon with a "+ " prefix in color_ff4338. Any other value leaves the reused
     * view's previous look, and a missing ATTENTSTATUS makes the string switch throw
     * NullPointerException.
     */
    private void checkAttention(BaseViewHolder helper, Map<String, String> item) {
        String attentstatus = item.get("ATTENTSTATUS");
        TextView tvFollow = helper.getView(R.id.tv_attention);
        switch (attentstatus) {
            //关注
            case "1":
                tvFollow.setBackgroundResource(R.drawable.gray_recycle_buttonoff);
                tvFollow.setText(context.getString(R.string.attentioned));
                tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_b5b5b5));
                break;
            //未关注
            case "2":
                tvFollow.setText("+ " +context.getString(R.string.attention));
                tvFollow.setBackgroundResource(R.drawable.gray_recycle_buttonon);
                tvFollow.setTextColor(ContextCompat.getColor(mContext,R.color.color_ff4338));
                break;

        }


    }
}
