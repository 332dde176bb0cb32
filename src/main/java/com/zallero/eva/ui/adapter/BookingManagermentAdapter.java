/*
 * Drives a RecyclerView of booking-management entries. Each entry is a map that holds a drawable
 * resource id as a string, a title and a count. onBindViewHolder routes a tap on the whole row to
 * the OnItemClick callback set through setBookingOnClick, then fills the views. update replaces
 * the backing list and redraws every row.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

//预约管理列表
public class BookingManagermentAdapter extends RecyclerView.Adapter<BookingManagermentAdapter.BookingMananerViewHolder> {
    private static final String TAG = "BookingManagermentAdapt";

    private Context context;
    private OnItemClick onItemClick;

    private List<Map<String, String>> bookinglist;

    public BookingManagermentAdapter(Context context, List<Map<String, String>> bookinglist) {
        this.context = context;
        this.bookinglist = bookinglist;
    }

    @Override
    public BookingMananerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookingMananerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bookingmanagerment, parent, false));
    }

    @Override
    public void onBindViewHolder(BookingMananerViewHolder holder, final int position) {
        // Integer.parseInt on BACKGROUNDIMAGE and NUM throws NumberFormatException on non-numeric
        // text. The catch prints it, and the views after the failing step stay unbound.
        try {
            //点击事件
            holder.fl_bookingall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a callback is set are ignored.
                    if (onItemClick != null) {
                        onItemClick.setOnItemClick(position);
                    }
                }
            });

            //赋值显示
            holder.iv_bookingbackimg.setImageResource(Integer.parseInt(bookinglist.get(position).get("BACKGROUNDIMAGE")));
            holder.tv_bookingtitle.setText(bookinglist.get(position).get("TITLE"));

            // NUM "3" shows the badge with the text "3"; "0" or a negative number hides it.
            String num = bookinglist.get(position).get("NUM");
            //不大于0 隐藏
            if (Integer.parseInt(num) > 0) {
                holder.tv_bookingmsgnum.setVisibility(View.VISIBLE);
                holder.tv_bookingmsgnum.setText(num);
            } else {
                // An explicit GONE is needed because the holder may be recycled from a row that
                // had a count.
                holder.tv_bookingmsgnum.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return bookinglist.size();
    }

    //接口
    public interface OnItemClick {
        /**
         * Receives the adapter position that was captured when the row was bound.
         */
        void setOnItemClick(int position);
    }

    public void setBookingOnClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void update(List<Map<String, String>> maps) {
        // The new list is kept by reference and becomes the source for getItemCount and binding.
        this.bookinglist = maps;
        notifyDataSetChanged();
    }

    /**
     * Holds the four views looked up once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class BookingMananerViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout fl_bookingall;
        private ImageView iv_bookingbackimg;
        private TextView tv_bookingtitle;
        private TextView tv_bookingmsgnum;

        public BookingMananerViewHolder(View itemView) {
            super(itemView);
            fl_bookingall = (FrameLayout) itemView.findViewById(R.id.fl_bookingall);
            iv_bookingbackimg = (ImageView) itemView.findViewById(R.id.iv_bookingbackimg);
            tv_bookingtitle = (TextView) itemView.findViewById(R.id.tv_bookingtitle);
            tv_bookingmsgnum = (TextView) itemView.findViewById(R.id.tv_bookingmsgnum);
        }
    }
}
