/*
 * Shows appointment time slots from maps with the keys ISCHECKED, SETTIME, SETINFO and CHOICE.
 * ISCHECKED decides whether a slot can be tapped and how its time is styled, and CHOICE then puts
 * the selected look on top. Row taps go to the Onitemclick set through setOnAppointmentClick. The
 * caller can then call changechecked to toggle a slot's CHOICE in place, and read the edited maps
 * back through getdatalist.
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

public class PlannerSetAppointmentAdapter extends RecyclerView.Adapter<PlannerSetAppointmentAdapter.PlannerSetViewHolder> {

    private Context context;
    private List<Map<String,String>> pslist;

    public PlannerSetAppointmentAdapter(Context context,List<Map<String,String>> pslist){
        this.context = context;
        this.pslist = pslist;
    }

    @Override
    public PlannerSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlannerSetViewHolder holder = new PlannerSetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_plannersetappointment,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(PlannerSetViewHolder holder, final int position) {

        // The listener is attached to every row. setOnClickListener makes the view clickable, so
        // the setClickable call below must come after it to block taps on rows that are not
        // selectable.
        holder.ll_psappointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (initemclick != null){
                    initemclick.setitemclick(position);
                }
            }
        });

        // Only "0", "1" and "2" are handled. "0" shows a smaller grey time with the SETINFO note
        // and blocks taps. "1" shows a normal dark time and accepts taps. "2" looks like "1" but
        // blocks taps. Any other value leaves the recycled row's clickability, size and note as
        // they were. This bind has no try block, so a null ISCHECKED throws.
        switch (pslist.get(position).get("ISCHECKED")){
            case "0":
                holder.ll_psappointment.setClickable(false);
                holder.tv_settime.setText(pslist.get(position).get("SETTIME"));
                holder.tv_settime.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.default_12sp));
                holder.tv_settime.setTextColor(ContextCompat.getColor(context,R.color.color_b5b5b5));
                holder.tv_stinfo.setVisibility(View.VISIBLE);//显示状态
                holder.tv_stinfo.setText(pslist.get(position).get("SETINFO"));
                break;
            case "1":
                holder.ll_psappointment.setClickable(true);
                holder.tv_settime.setText(pslist.get(position).get("SETTIME"));
                holder.tv_settime.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.default_14sp));
                holder.tv_settime.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                holder.tv_stinfo.setVisibility(View.GONE);
                break;
            case "2": //已选
                holder.ll_psappointment.setClickable(false);
                holder.tv_settime.setText(pslist.get(position).get("SETTIME"));
                holder.tv_settime.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.default_14sp));
                holder.tv_settime.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                holder.tv_stinfo.setVisibility(View.GONE);
                break;
        }

        //0未选中
        if (pslist.get(position).get("CHOICE").equals("1")){ //被选中
            // A chosen slot gets the blue background and white time text, overriding the colour
            // picked in the switch above.
            holder.ll_psappointment.setBackgroundResource(R.drawable.square_blue_bg);
            holder.tv_settime.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else {
            // An unchosen slot goes back to the grey background. An ISCHECKED "0" row keeps its
            // grey time, while other rows get the dark colour again, which undoes the white left
            // over when a row is toggled off.
            holder.ll_psappointment.setBackgroundResource(R.drawable.square_gray_bg);
            if (!"0".equals(pslist.get(position).get("ISCHECKED"))){
                holder.tv_settime.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
            }
        }
    }



    @Override
    public int getItemCount() {
        return pslist.size();
    }

    static class PlannerSetViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_settime;
        private TextView tv_stinfo;
        private LinearLayout ll_psappointment;
        public PlannerSetViewHolder(View itemView) {
            super(itemView);
            tv_settime = itemView.findViewById(R.id.tv_settime);
            tv_stinfo = itemView.findViewById(R.id.tv_stinfo);
            ll_psappointment = itemView.findViewById(R.id.ll_psappointment);
        }
    }



    public void update(List<Map<String,String>> pslist){
        this.pslist = pslist;
        notifyDataSetChanged();
    }


    /**
     * Flips CHOICE between "0" and "1" in the shared map and rebinds only that row. Any other
     * value is left unchanged, and a missing CHOICE throws. Other slots are never cleared, so
     * several can be chosen at once.
     */
    public void changechecked(int position) {
        if (pslist.get(position).get("CHOICE").equals("0")) {
            pslist.get(position).put("CHOICE", "1");
        } else if (pslist.get(position).get("CHOICE").equals("1")) {
            pslist.get(position).put("CHOICE", "0");
        }
        notifyItemChanged(position);
    }

    /**
     * Returns the same list the adapter draws from, so the caller sees the CHOICE changes made by
     * changechecked.
     */
    public List<Map<String, String>> getdatalist() {
        return pslist;
    }

    private Onitemclick initemclick;
    public interface Onitemclick{
        void setitemclick(int position);
    }

    public void setOnAppointmentClick(Onitemclick initemclick){
        this.initemclick = initemclick;
    }

}
