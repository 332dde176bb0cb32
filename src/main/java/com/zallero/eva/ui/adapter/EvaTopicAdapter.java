/*
 * Shows selectable topic chips in a RecyclerView. Each chip is labelled from a map's "BUSNAME" and
 * styled on or off from a parallel Boolean list at the same index. A tap is only forwarded, by
 * position, to an OnItemClickListener. setchecked flips one flag and redraws. update swaps in new
 * topics and resets every flag to false, unless the first map marks the list as empty.
 * getTopiclistcheck exposes the flags so callers can read the current selection.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallero.eva.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EvaTopicAdapter
        extends RecyclerView.Adapter<EvaTopicAdapter.EvaTopicViewHolder> {
    private OnItemClickListener onItemClickListener;
    List<Map<String, String>> topiclist;
    private int itemWidth;
    /**
     * One selection flag per topic at the same index. This list must stay as long as topiclist,
     * because onBindViewHolder reads it by position.
     */
    private List<Boolean> topiclistcheck;
    private Context context;
    public EvaTopicAdapter(Context context,List<Map<String, String>> topiclist) {
        this.context = context;
        this.topiclist = topiclist;
        topiclistcheck = new ArrayList<>();
        // Every topic starts unselected.
        for (int i=0;i<topiclist.size();i++){
            topiclistcheck.add(false);
        }
    }

    @Override
    public EvaTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Adapter中的itemView是由inflate出来的

        return new EvaTopicViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_evatopic, parent, false));
    }

    @Override
    public void onBindViewHolder(final EvaTopicViewHolder holder, final int position) {

        // The listener is attached again on each bind, so the position it captures is the one this
        // holder currently shows.
        holder.tvtopic.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              if (onItemClickListener != null) {
                                                  onItemClickListener.OnItemclick(position);
                                              }
                                          }
                                      }
        );
        holder.tvtopic.setText(topiclist.get(position).get("BUSNAME"));
        // A selected chip gets the "on" background and the ff4338 text colour. An unselected chip
        // gets the "off" background and the 666666 colour.
        if (topiclistcheck.get(position)){
            holder.tvtopic.setBackgroundResource(R.drawable.gray_recycle_buttonon);
            holder.tvtopic.setTextColor(ContextCompat.getColor(context,R.color.color_ff4338));
        }else {
            holder.tvtopic.setBackgroundResource(R.drawable.gray_recycle_buttonoff);
            holder.tvtopic.setTextColor(ContextCompat.getColor(context,R.color.color_666666));
        }
    }

    @Override
    public int getItemCount() {
        return topiclist.size();
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller's changes affect the styling
     * at the next redraw.
     */
    public List<Boolean> getTopiclistcheck() {
        return topiclistcheck;
    }

    //define interface
    public interface OnItemClickListener {
        void OnItemclick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class EvaTopicViewHolder extends RecyclerView.ViewHolder {
        TextView tvtopic;

        public EvaTopicViewHolder(View view) {
            super(view);
            tvtopic = (TextView) view.findViewById(R.id.tv_topic);

        }

    }

    /**
     * Toggles one flag, so false becomes true and true becomes false. It then redraws all rows
     * instead of only the changed one.
     */
    public void setchecked(int position) {
        topiclistcheck.set(position,!topiclistcheck.get(position));
        notifyDataSetChanged();
    }

    //更新话题列表
    public void update(List<Map<String, String>> topiclist) {
        // When the first map's "EMPTY" is "1", the adapter shows no topics and leaves the old
        // flags in place. Any other value adopts the new list.
        if (topiclist.get(0).get("EMPTY").equals("1")){
            this.topiclist = new ArrayList<>();
        }else {
            this.topiclist = topiclist;
            // Flags are rebuilt from scratch with one false entry per new topic, so earlier
            // selections never carry over to the new data.
            topiclistcheck.clear();
            for (int i=0;i<topiclist.size();i++){
                topiclistcheck.add(false);
            }
        }
        notifyDataSetChanged();
    }
}
