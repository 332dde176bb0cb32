/*
 * Binds reservation records, held as string maps, into rows that offer a question-info area and a
 * cancel button. convert fills the common fields. Then checkType sets the status label and the
 * cancel button's visibility from RESERVESTATUS. Last, checkChangeType shows the reschedule time
 * and message unless MODIFIEDTIME holds the "NULL" sentinel. Nothing in this class catches
 * exceptions. So ORIGINALTIME, and any MODIFIEDTIME that is not the sentinel, must parse as long
 * milliseconds, and RESERVESTATUS and MODIFIEDTIME must be present.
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

public class ProcessEnsureAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    private Context context;

    public ProcessEnsureAdapter(Context context,@Nullable List<Map<String, String>> data) {
        super(R.layout.adapter_process_ensure, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        ImageView civ = helper.getView(R.id.civ_photo_proensure);
        ImageLoader.load(item.get("NOTE3"), civ, R.mipmap.mine_photo);
        // The cancel area is registered for clicks even when checkType later hides it; a view set
        // to GONE takes no taps.
        helper.addOnClickListener(R.id.ll_qinfoensure)
                .addOnClickListener(R.id.ll_cancelbtnensure)
                .setText(R.id.tv_nickensure, item.get("NOTE2"))
                .setText(R.id.tv_timeensure, item.get("NOTE1"))
                .setText(R.id.tv_stimeensure, TimeUtils.millis2String(Long.parseLong(item.get("ORIGINALTIME")), false))
                .setText(R.id.tv_qinfoensure, item.get("RESERVEQUESSION"));
        checkType(helper, item);
        //判断是否已有改期
        checkChangeType(helper, item);
    }

    private void checkChangeType(BaseViewHolder helper, Map<String, String> item) {
        LinearLayout ll_changetime = helper.getView(R.id.ll_changetimeensure);
        LinearLayout ll_leaveword = helper.getView(R.id.ll_leavewordensure);
        TextView tv_changetime = helper.getView(R.id.tv_ctimeensure);
        TextView tv_leaveword = helper.getView(R.id.tv_lwordensure);
        // No COUNT suffix is added in this adapter: the modified time is always shown alone.
        switch (item.get("MODIFIEDTIME")){
            case "NULL":
                ll_changetime.setVisibility(View.GONE);
                ll_leaveword.setVisibility(View.GONE);
                break;
            default:
                // Texts are set before the blocks are made visible. If parsing throws here, the
                // blocks keep whatever visibility the recycled row had.
                tv_changetime.setText(TimeUtils.millis2String(Long.parseLong(item.get("MODIFIEDTIME")), false));
                tv_leaveword.setText(item.get("LEAVINGMESSAGE"));
                ll_changetime.setVisibility(View.VISIBLE);
                ll_leaveword.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Any status other than 5, 6 or 8 leaves both the label and the cancel button as the
     * previously bound row left them.
     */
    private void checkType(BaseViewHolder helper, Map<String, String> item) {
        // Statuses 6 and 8 hide the cancel button. Status 5 sets the label and shows the cancel
        // button again.
        switch (item.get("RESERVESTATUS")) {
            case "5":
                helper.setText(R.id.tv_typeensure, context.getString(R.string.reservation_nsure));
                helper.getView(R.id.ll_cancelbtnensure).setVisibility(View.VISIBLE);
                break;
            case "6":
                helper.setText(R.id.tv_typeensure, context.getString(R.string.ask_success));
                helper.getView(R.id.ll_cancelbtnensure).setVisibility(View.GONE);
                break;
            case "8":
                helper.setText(R.id.tv_typeensure, context.getString(R.string.user_resfailure));
                helper.getView(R.id.ll_cancelbtnensure).setVisibility(View.GONE);
                break;
        }
    }
}
