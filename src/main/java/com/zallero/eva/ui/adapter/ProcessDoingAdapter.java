/*
 * Binds reservation records, held as string maps, into rows with three tappable areas. convert
 * fills the common fields. Then checkShowType toggles the reschedule and leave-word blocks from
 * MODIFIEDTIME, and checkRightType sets the action label from RESERVESTATUS. All of this runs
 * inside one try block. An unparseable number or a missing key used in a switch is printed and
 * stops the rest of that row's bind, so later views keep their recycled values.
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

public class ProcessDoingAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    private Context context;

    public ProcessDoingAdapter(Context context, @Nullable List<Map<String, String>> data) {
        super(R.layout.adapter_process_doing, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        try {
            ImageView civ = helper.getView(R.id.icv_photo_prodoing);
            ImageLoader.load(item.get("NOTE3"), civ, R.mipmap.mine_photo);
            // All three areas report to the adapter's item-child click listener, where the caller
            // tells them apart by view id.
            helper.addOnClickListener(R.id.ll_agreebtn)
                    .addOnClickListener(R.id.ll_defayltbtn)
                    .addOnClickListener(R.id.ll_qinfodoing)
                    .setText(R.id.tv_nickdoing, item.get("NOTE2"))
                    .setText(R.id.tv_timedoing, item.get("NOTE1"))
                    .setText(R.id.tv_qinfodoing, item.get("RESERVEQUESSION"))
                    .setText(R.id.tv_stimedoing, TimeUtils.millis2String(Long.parseLong(item.get("ORIGINALTIME")), false));
            // checkShowType runs first, so a parse failure in the reschedule block also skips the
            // action label.
            checkShowType(helper, item);
            checkRightType(helper, item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only statuses 1 and 3 change the datadoing label; other values leave its previous text.
     */
    private void checkRightType(BaseViewHolder helper, Map<String, String> item) {
        switch (item.get("RESERVESTATUS")) {
            case "1":
                helper.setText(R.id.datadoing, context.getString(R.string.ensure_plz));
                break;
            case "3":
                helper.setText(R.id.datadoing, context.getString(R.string.waituserensure));
                break;
        }
    }

    private void checkShowType(BaseViewHolder helper, Map<String, String> item) {
        LinearLayout ll_changetime = helper.getView(R.id.ll_changetimedoing);
        LinearLayout ll_leaveword = helper.getView(R.id.ll_leaveworddoing);
        TextView tv_changetime = helper.getView(R.id.tv_ctimedoing);
        TextView tv_leaveword = helper.getView(R.id.tv_lworddoing);
        // Here the "NULL" sentinel is read from MODIFIEDTIME, and LEAVINGMESSAGE is shown whenever
        // a modified time exists.
        switch (item.get("MODIFIEDTIME")){
            case "NULL":
                ll_changetime.setVisibility(View.GONE);
                ll_leaveword.setVisibility(View.GONE);
                break;
            default:
                ll_changetime.setVisibility(View.VISIBLE);
                ll_leaveword.setVisibility(View.VISIBLE);
                // COUNT "2" yields the time, a space and R.string.more; "1" or "0" shows just the
                // time. A non-numeric COUNT throws and ends the bind.
                if (Integer.parseInt(item.get("COUNT"))>1){
                    tv_changetime.setText(TimeUtils.millis2String(Long.parseLong(item.get("MODIFIEDTIME")), false)+" "+mContext.getString(R.string.more));
                }else {
                    tv_changetime.setText(TimeUtils.millis2String(Long.parseLong(item.get("MODIFIEDTIME")), false));
                }
                tv_leaveword.setText(item.get("LEAVINGMESSAGE"));
                break;
        }
    }

}
