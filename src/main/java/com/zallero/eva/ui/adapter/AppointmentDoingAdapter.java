/*
 * Binds each in-progress appointment record, read through upper-case map keys, into a list row.
 * convert loads the avatar and fills the fixed text fields, then checkStartTime decides whether to
 * show a rescheduled start time together with the original time and the reason. Everything runs in
 * one try block, so an exception stops the binding of that row's remaining views and only prints
 * the stack trace. getstatus maps a status code to display text.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.base.common.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

//预约中列表的adapter
public class AppointmentDoingAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    public AppointmentDoingAdapter(@Nullable List<Map<String, String>> data) {
        super(R.layout.adapter_appointmentdoing, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        try {
            ImageLoader.load(item.get("MYAPPHEADURL"), (ImageView) helper.getView(R.id.cim_plannerimg), R.mipmap.mine_photo);
            helper.setText(R.id.tv_nameamd, item.get("MYAPPNAME"))
                    .setText(R.id.tv_companyamd, item.get("POSITION"))
                    .setText(R.id.tv_attimeamd, item.get("MYAPPCREATEAT"))
                    .setText(R.id.tv_showinfo, item.get("MYAPPSTATUSDESC"))
                    .setText(R.id.tv_questionamd, item.get("MYAPPRESERVEQUESSION"));

            // Runs after the fixed fields; both of its branches set tv_stimeamd, so the start-time
            // view is filled whichever case applies.
            checkStartTime(item, helper);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //检查是否有最新的开始时间
    private void checkStartTime(Map<String, String> item, BaseViewHolder helper) {
        String timechanged = item.get("MYAPPTIMECOUNT");
        LinearLayout lltime = (LinearLayout) helper.getView(R.id.ll_changedtimeadf);
        LinearLayout llreason = (LinearLayout) helper.getView(R.id.ll_changedinfoadf);

        // MYAPPTIMECOUNT "0" shows the reserved time as the start time and hides both change
        // panels. Any other value, for example "2", shows the modified time as the start, the
        // reserved time as the former time, and the modify reason. A missing key throws
        // NullPointerException from the switch, and convert catches it.
        switch (timechanged) {
            case "0":
                helper.setText(R.id.tv_stimeamd, item.get("MYAPPRESERVETIME"));
                lltime.setVisibility(View.GONE);
                llreason.setVisibility(View.GONE);
                break;
            default:
                helper.setText(R.id.tv_stimeamd, item.get("MYAPPMODIFIEDTIME"))
                        .setText(R.id.tv_ctimeamd, item.get("MYAPPRESERVETIME"))
                        .setText(R.id.tv_creasonamd, item.get("MYAPPMODIFYREASON"));
                // Both panels are set in every branch because a recycled row may keep the
                // visibility left by the previous item.
                lltime.setVisibility(View.VISIBLE);
                llreason.setVisibility(View.VISIBLE);
                break;
        }
    }

    //显示当前的状态
    private String getstatus(Map<String, String> item) {
        // Codes outside "1" to "8" return this empty string. Codes "2" and "7" both give the
        // reservation_cancel text.
        String status = "";
        // mContext is the context held by the base adapter.
        switch (item.get("MYAPPRESERVESTATUS")) {
            case "1":
                status = mContext.getString(R.string.wait_plannerensure);
                break;
            case "2":
                status = mContext.getString(R.string.reservation_cancel);
                break;
            case "3":
                status = mContext.getString(R.string.timechanged_plz);
                break;
            case "4":
                status = mContext.getString(R.string.planner_cancel);
                break;
            case "5":
                status = mContext.getString(R.string.reservation_success);
                break;
            case "6":
                status = mContext.getString(R.string.ask_success);
                break;
            case "7":
                status = mContext.getString(R.string.reservation_cancel);
                break;
            case "8":
                status = mContext.getString(R.string.user_resfailure);
                break;
        }

        return status;

    }

}
