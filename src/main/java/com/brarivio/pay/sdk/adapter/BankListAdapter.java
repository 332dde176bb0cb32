/*
 * Feeds a ListView with bank entries, each held as a string map, and draws every row as a bank
 * name plus a logo loaded in the background. Entries arrive one at a time through addObject, and
 * getCount, getItem and getView all read the same banks list, so a row's position indexes straight
 * into it.
 */
package com.brarivio.pay.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.utils.AsynImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网银Adapter
 */
public class BankListAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Rows in insertion order; addObject is the only method here that adds to it.
	 */
	private List<Map<String, String>> banks = new ArrayList<Map<String,String>>();
	
	public BankListAdapter(Context context){
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return banks.size();
	}
	
	@Override
	public Object getItem(int position) {
		return banks.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addObject(Map<String,String> paras){
		// contains compares with Map.equals, so a map with exactly the same keys and values as one
		// already listed is skipped, but the list is refreshed either way.
		if (!banks.contains(paras)) {
            banks.add(paras);
        }
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View v, ViewGroup arg2) {
	    ViewHolder holder;
        final Map<String, String> para = (Map<String, String>) getItem(position);
        // A null v means there is no recycled row, so a new one is inflated and its views are
        // cached in a ViewHolder stored as the tag; recycled rows read the holder back from the
        // tag.
        if (v == null) {
            holder = new ViewHolder();
            v= inflater.inflate(R.layout.item_bank_list, null);
            holder.bankLogo = (ImageView) v.findViewById(R.id.img_bank);
            holder.bankName = (TextView) v.findViewById(R.id.text_bank_name);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        
		// BNKNM supplies the shown name and BNKNO the bank code; the code is lowercased before it
		// goes to the image loader, with bfbpay_bank2_ic as the fallback drawable.
		String bankName = para.get("BNKNM").toString();
		String bankCode = para.get("BNKNO").toString();
	
        AsynImageLoader.getInstance().showBankImageAsyn(holder.bankLogo, bankCode.toLowerCase(),R.drawable.bfbpay_bank2_ic);
        holder.bankName.setText(bankName);
		  
		return v;
	}

	 class  ViewHolder{
		 ImageView bankLogo;
		 TextView bankName;
	 }
}
