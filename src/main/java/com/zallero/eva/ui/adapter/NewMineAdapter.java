/*
 * Binds option rows from maps with the keys "BACKGROUND", "OPTION" and "INFO", and forwards row
 * clicks by position to the listener given to SetMineOnItemClickListener. update swaps in a new
 * list and redraws every row, since the adapter does not track which rows changed.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class NewMineAdapter extends RecyclerView.Adapter<NewMineAdapter.NewMainViewHolde> {

    private MineOnItemClickListener mineOnItemClickListener;
    private Context context;
    private List<Map<String,String>> mylist;
    public NewMineAdapter(Context context, List<Map<String,String>> mylist){
        this.context = context;
        this.mylist = mylist;
    }

    @Override
    public NewMainViewHolde onCreateViewHolder(ViewGroup parent, int viewType) {
        NewMainViewHolde holde = new NewMainViewHolde(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine,parent,false));
        return holde;
    }

    @Override
    public void onBindViewHolder(NewMainViewHolde holde, final int position) {
        // The click hook is set before the try block, so a row still reports clicks even if
        // filling its views fails below.
        holde.ll_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mineOnItemClickListener != null){
                    mineOnItemClickListener.OnItemClick(position);
                }
            }
        });

        try {
            // BACKGROUND is a resource id written as decimal text. A value that does not parse
            // throws here, so the option and info texts below are skipped and keep what the
            // recycled holder showed.
            holde.tv_bground.setBackgroundResource(Integer.parseInt(mylist.get(position).get("BACKGROUND")));
            holde.tv_option.setText(mylist.get(position).get("OPTION"));
            holde.tv_info.setText(mylist.get(position).get("INFO"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mylist.size();
    }

    public void SetMineOnItemClickListener(MineOnItemClickListener mineOnItemClickListener){
        this.mineOnItemClickListener = mineOnItemClickListener;
    }

    static class NewMainViewHolde extends RecyclerView.ViewHolder{
        private TextView tv_bground;
        private TextView tv_option;
        private TextView tv_info;
        private LinearLayout ll_option;

        public NewMainViewHolde(View itemView) {
            super(itemView);
            tv_bground = itemView.findViewById(R.id.tv_bground);
            tv_option = itemView.findViewById(R.id.tv_option);
            tv_info = itemView.findViewById(R.id.tv_info);
            ll_option = itemView.findViewById(R.id.ll_option);
        }
    }

    public interface MineOnItemClickListener{
        void OnItemClick(int position);
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds all rows.
     */
    public void update(List<Map<String,String>> mylist){
        this.mylist = mylist;
        notifyDataSetChanged();
    }
}
