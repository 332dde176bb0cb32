/*
 * Shows wallet entries in a RecyclerView. Each row is bound from one map in the list given to the
 * constructor and shows a name and an icon. onCreateViewHolder inflates a row, and the holder
 * looks up its three views once. onBindViewHolder fills those views and connects the row's click
 * to the listener set through SetOnItemClickListener. That listener can be set at any time,
 * because it is read only when a click happens.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.MyWalletViewHolder> {

    private Context context;
    /**
     * The list is kept by reference, not copied. Each map needs the keys "MYWALLETNAME" and
     * "MYWALLETICON". getItemCount reads the list's size, so the list must not be null.
     */
    List<Map<String,String>> walletlist;
    private MyWalletOnItemClickListener myWalletOnItemClickListener;
    public MyWalletAdapter(Context context, List<Map<String,String>> walletlist){
        this.context = context;
        this.walletlist = walletlist;
    }

    @Override
    public MyWalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyWalletViewHolder holder = new MyWalletViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mywallet,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyWalletViewHolder holder, final int position) {
        // Any failure while binding is printed and swallowed, such as a missing key or an icon
        // value that does not parse. The row then stays partly filled with whatever the recycled
        // views showed before.
        try {
            holder.ll_mywallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myWalletOnItemClickListener != null){
                        // Reports the position captured when this row was bound, not one looked up
                        // at click time.
                        myWalletOnItemClickListener.OnItemClickListener(position);
                    }
                }
            });

            holder.tv_left.setText(walletlist.get(position).get("MYWALLETNAME"));
            // The icon entry holds a drawable resource id written as a decimal string. For
            // example, "2131230850" is parsed to that int and set directly.
            holder.iv_leftam.setImageResource(Integer.parseInt(walletlist.get(position).get("MYWALLETICON")));

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return walletlist.size();
    }

    public interface MyWalletOnItemClickListener{
        void OnItemClickListener(int position);
    }

    public void SetOnItemClickListener(MyWalletOnItemClickListener myWalletOnItemClickListener){
        this.myWalletOnItemClickListener = myWalletOnItemClickListener;
    }

    static class MyWalletViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_left;
        private LinearLayout ll_mywallet;
        private ImageView iv_leftam;

        public MyWalletViewHolder(View itemView) {
            super(itemView);
            tv_left = itemView.findViewById(R.id.tv_left);
            ll_mywallet = itemView.findViewById(R.id.ll_mywallet);
            iv_leftam = itemView.findViewById(R.id.iv_leftam);
        }
    }
}
