/*
 * Lists planner answers. Each row shows the question text, a line joining the looker count and the
 * question price, and a state button whose look depends on the "lookPrice" value. onBindViewHolder
 * fills the texts first, then chickstate picks the button style, and checkLine hides the divider
 * under the last row. Row clicks go to the PlannerAnswerClick set with SetPlannerOnItemClick.
 * updateplanneranswer swaps the whole list and redraws it.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class PlannerAnswerAdapter extends RecyclerView.Adapter<PlannerAnswerAdapter.PlannerAnswerViewHolder> {

    private Context context;
    /**
     * Each map is read for questionContent, lookerCount, lookPrice and questionPrice. The list's
     * size drives both the row count and the divider rule in checkLine.
     */
    private List<Map<String,String>> smallanswerlist;
    private PlannerAnswerClick plannerAnswerClick;
    public PlannerAnswerAdapter(Context context,List<Map<String,String>> smallanswerlist){
        this.context = context;
        this.smallanswerlist = smallanswerlist;
    }

    @Override
    public PlannerAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlannerAnswerViewHolder holder = new PlannerAnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_planner_answer,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(PlannerAnswerViewHolder holder, final int position) {
        // A null lookPrice makes the string switch in chickstate throw. The catch prints the
        // error, and that row keeps the recycled button state and divider, because checkLine runs
        // only after chickstate.
        try {

            holder.ll_pqanswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (plannerAnswerClick != null){
                        plannerAnswerClick.OnItemClick(position);
                    }
                }
            });

            holder.tv_panqueaation.setText(smallanswerlist.get(position).get("questionContent"));
            String lookerCount = smallanswerlist.get(position).get("lookerCount"); //围观数量
            String lookPrice = smallanswerlist.get(position).get("lookPrice"); //围观状态或价格
            String questionPrice = smallanswerlist.get(position).get("questionPrice");
            // The text is built as looker count, then a string resource, then price. For example,
            // "12" + label + "5" is shown. A missing key is written as the text "null".
            holder.tv_pwatch.setText(lookerCount + context.getString(R.string.planner_lookinfo) + questionPrice);
            chickstate(holder,lookPrice); //-1已围观 0免费围观 -2查看我的问题 -3查看我的回答 其他为围观价格
            checkLine(holder,position);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the divider under every row except the last. With 3 rows, positions 0 and 1 show it
     * and position 2 hides it. Both branches set visibility because holders are recycled.
     */
    private void checkLine(PlannerAnswerViewHolder holder,int position){
        if (smallanswerlist.size() == position+1){
            holder.line_apa.setVisibility(View.GONE);
        }else {
            holder.line_apa.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each case sets the background, text and colour together, so a recycled holder never keeps
     * the previous row's style. Only the four fixed codes get their own label. Any other string is
     * treated as a price and placed in front of the pay-to-look label, in blue. For example, "9.9"
     * is shown as "9.9" followed by that label.
     */
    private void chickstate(PlannerAnswerViewHolder holder,String state){
        switch (state){
            case "-1":
                holder.tv_pstate.setBackgroundResource(R.drawable.eva_planner_graybutton);
                holder.tv_pstate.setText(context.getString(R.string.looked));
                holder.tv_pstate.setTextColor(ContextCompat.getColor(context,R.color.line_color));
                break;
            case "0":
                holder.tv_pstate.setBackgroundResource(R.drawable.eva_planner_redbutton);
                holder.tv_pstate.setText(context.getString(R.string.freetime));
                holder.tv_pstate.setTextColor(ContextCompat.getColor(context,R.color.color_e60012));
                break;
            case "-2":
                holder.tv_pstate.setBackgroundResource(R.drawable.eva_planner_redbutton);
                holder.tv_pstate.setText(context.getString(R.string.my_quewsion));
                holder.tv_pstate.setTextColor(ContextCompat.getColor(context,R.color.color_e60012));
                break;
            case "-3":
                holder.tv_pstate.setBackgroundResource(R.drawable.eva_planner_redbutton);
                holder.tv_pstate.setText(context.getString(R.string.my_answer));
                holder.tv_pstate.setTextColor(ContextCompat.getColor(context,R.color.color_e60012));
                break;
            default:
                holder.tv_pstate.setBackgroundResource(R.drawable.eva_planner_bluebutton);
                holder.tv_pstate.setText(state+context.getString(R.string.payforlook));
                holder.tv_pstate.setTextColor(ContextCompat.getColor(context,R.color.color_03a9f4));
                break;
        }
    }




    @Override
    public int getItemCount() {
        return smallanswerlist.size();
    }

    public interface PlannerAnswerClick{
        void OnItemClick(int position);
    }

    public void SetPlannerOnItemClick(PlannerAnswerClick plannerAnswerClick){
        this.plannerAnswerClick = plannerAnswerClick;
    }


    static class PlannerAnswerViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_panqueaation;
        private TextView tv_pwatch;
        private TextView tv_pstate;
        private LinearLayout ll_pqanswer;
        private View line_apa;
        public PlannerAnswerViewHolder(View itemView) {
            super(itemView);
            tv_panqueaation = itemView.findViewById(R.id.tv_panqueaation);
            tv_pwatch = itemView.findViewById(R.id.tv_pwatch);
            tv_pstate = itemView.findViewById(R.id.tv_pstate);
            ll_pqanswer = itemView.findViewById(R.id.ll_pqanswer);
            line_apa = itemView.findViewById(R.id.line_apa);
        }
    }

    /**
     * Replaces the list reference and rebinds every row. This also recomputes the divider on the
     * row that was last before the swap.
     */
    public void updateplanneranswer(List<Map<String,String>> smallanswerlist){
        this.smallanswerlist = smallanswerlist;
        notifyDataSetChanged();
    }
}
