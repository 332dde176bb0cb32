/*
 * Shows a list of days from maps with the keys WEEK, DATA, CHOICE, MARK and PLANNER. Each bind
 * colours the day red when CHOICE is "1" and shows a mark when MARK is "1". When PLANNER is "1",
 * only a larger week label is shown and the date is hidden. Taps go to the OnItemClick set through
 * setOnDataClickListener. The caller then passes the position to update, which makes that day the
 * only chosen one.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

/**
 * 设置预约时间
 */

public class PlannerSetAppointmenttimeAdapter extends RecyclerView.Adapter<PlannerSetAppointmenttimeAdapter.PlannerViewHolder> {


    private Context context;
    private List<Map<String,String>> datalist;

    public  PlannerSetAppointmenttimeAdapter(Context context,List<Map<String,String>> datalist){
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public PlannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlannerViewHolder holder = new PlannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_plannersetappointmenttime,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(PlannerViewHolder holder, final int position) {

        // A missing CHOICE, MARK or PLANNER key throws on equals. The catch prints the error, and
        // the rest of that row keeps what the recycled holder showed.
        try {

            holder.ll_datatop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null){
                        onItemClick.onClick(position);
                    }

                }
            });

            holder.tv_psweek.setText(datalist.get(position).get("WEEK"));


            //选中的日期标红
            if (datalist.get(position).get("CHOICE").equals("1")){
                // Both texts are coloured in each branch, so a recycled holder loses the red of a
                // previously chosen day.
                holder.tv_psweek.setTextColor(ContextCompat.getColor(context,R.color.color_ff4338));
                holder.tv_psdata.setTextColor(ContextCompat.getColor(context,R.color.color_ff4338));
            }else {
                holder.tv_psweek.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                holder.tv_psdata.setTextColor(ContextCompat.getColor(context,R.color.color_b5b5b5));
            }


            //是否显示已预约tv_psmark
            if (datalist.get(position).get("MARK").equals("1")){
                holder.tv_psmark.setVisibility(View.VISIBLE);
            }else {
                holder.tv_psmark.setVisibility(View.GONE);
            }


            //时间控制
            if (datalist.get(position).get("PLANNER").equals("1")){
                // getDimension already returns pixels scaled for the screen, so COMPLEX_UNIT_PX
                // applies that value without scaling it a second time.
                holder.tv_psweek.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.default_16sp));
                holder.tv_psdata.setVisibility(View.GONE);
            }else {
                holder.tv_psweek.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.default_12sp));
                holder.tv_psdata.setVisibility(View.VISIBLE);
                holder.tv_psdata.setText(datalist.get(position).get("DATA"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    static class PlannerViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout ll_datatop;
        private TextView tv_psweek;
        private TextView tv_psdata;
        private TextView tv_psmark;
        public PlannerViewHolder(View itemView) {
            super(itemView);
            ll_datatop = itemView.findViewById(R.id.ll_datatop);
            tv_psweek = itemView.findViewById(R.id.tv_psweek);
            tv_psdata = itemView.findViewById(R.id.tv_psdata);
            tv_psmark = itemView.findViewById(R.id.tv_psmark);
        }
    }

    /**
     * Clears CHOICE on every map first and then sets it on the given one, so at most one day is
     * chosen. For example, with day 2 chosen, update(4) leaves only day 4 as "1". The full redraw
     * repaints both the old and the new choice. An out-of-range position throws after the list has
     * already been cleared.
     */
    public void update(int position){
        cleanchoicetype();
        datalist.get(position).put("CHOICE","1");
        notifyDataSetChanged();
    }


    //更改回item到0状态
    private void cleanchoicetype(){
        for (int i = 0; i < datalist.size();i++){
            datalist.get(i).put("CHOICE","0");
        }
    }

    private OnItemClick onItemClick;

    public interface OnItemClick{
        void onClick(int position);
    }

    public void setOnDataClickListener(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
}
