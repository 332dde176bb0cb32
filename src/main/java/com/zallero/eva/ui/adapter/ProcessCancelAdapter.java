/*
 * Binds one reservation record, held as a map of string fields, to each row of the list. convert
 * fills the avatar, names, question and original time, then checktype picks the status label from
 * RESERVESTATUS and checkChangeTime shows or hides the reschedule block from LEAVINGMESSAGE. Both
 * helpers write into a recycled view holder, so any view they skip keeps the value from the row it
 * last showed. Status strings come from the constructor's context, while the "more" suffix is read
 * from the inherited mContext.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class ProcessCancelAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    private Context context;

    public ProcessCancelAdapter(Context context,@Nullable List<Map<String, String>> data) {
        super(R.layout.adapter_process_cancel, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        ImageView civIcon = helper.getView(R.id.civ_photoapc);
        ImageLoader.load(item.get("NOTE3"), civIcon, R.mipmap.mine_photo);
        // Taps on ll_apc go to the adapter's item-child click listener. No try block guards this
        // chain, so ORIGINALTIME must parse as a long millisecond count or Long.parseLong throws
        // out of the bind.
        helper.addOnClickListener(R.id.ll_apc)
                .setText(R.id.tv_unameapc, item.get("NOTE2"))
                .setText(R.id.tv_timecapc, item.get("NOTE1"))
                .setText(R.id.tv_quresionapc, item.get("RESERVEQUESSION"))
                .setText(R.id.tv_questionstimeapc, TimeUtils.millis2String(Long.parseLong(item.get("ORIGINALTIME")), false));
        checktype(helper, item);
        //判断是否已改期
        checkChangeTime(helper, item);
    }

    private void checkChangeTime(BaseViewHolder helper,Map<String, String> item){
        LinearLayout ll_changetime = helper.getView(R.id.ll_changetimeapc);
        LinearLayout ll_changeinfo = helper.getView(R.id.ll_changeinfoapc);
        TextView tv_changetime = helper.getView(R.id.tv_changetimeapc);
        TextView tv_chageinifo = helper.getView(R.id.tv_changeinfoapc);
        try {
            // The sentinel is the literal text "NULL", not a Java null. A missing key makes this
            // switch throw NullPointerException, and so do bad numbers below; the catch prints it
            // and leaves the reschedule views as last bound.
            switch (item.get("LEAVINGMESSAGE")) {
                case "NULL":
                    ll_changetime.setVisibility(View.GONE);
                    ll_changeinfo.setVisibility(View.GONE);
                    break;
                default:
                    ll_changetime.setVisibility(View.VISIBLE);
                    ll_changeinfo.setVisibility(View.VISIBLE);
                    tv_chageinifo.setText(item.get("LEAVINGMESSAGE"));
                    // A COUNT above 1 appends a space and R.string.more. For example, COUNT "3"
                    // shows the formatted MODIFIEDTIME plus the suffix, while COUNT "1" shows the
                    // time alone.
                    if (Integer.parseInt(item.get("COUNT"))>1){
                        tv_changetime.setText(TimeUtils.millis2String(Long.parseLong(item.get("MODIFIEDTIME")), false)+" "+mContext.getString(R.string.more));
                    }else {
                        tv_changetime.setText(TimeUtils.millis2String(Long.parseLong(item.get("MODIFIEDTIME")), false));
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only statuses 2, 4 and 7 write tv_rstatusapc; any other value leaves the text a recycled row
     * last held.
     */
    private void checktype(BaseViewHolder helper,Map<String, String> item){
        switch (item.get("RESERVESTATUS")){
            case "2":
                helper.setText(R.id.tv_rstatusapc, context.getString(R.string.user_cancel));
                break;
            case "4":
                helper.setText(R.id.tv_rstatusapc, context.getString(R.string.reservation_cancel));
                break;
            case "7":
                helper.setText(R.id.tv_rstatusapc,context.getString(R.string.reservation_systemcancel));
                break;
        }
    }
}
