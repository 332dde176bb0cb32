/*
 * Renders transaction records as rows with a summary, a logo, a date, a signed amount and a
 * striped background. Records sit in a static list shared by every instance, and index shifts the
 * visible window: getCount and getItem both skip the first index*5 records and must stay in step.
 * addObject and removeAllObject fill and empty that shared list.
 */
package com.brarivio.pay.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.holder.ListViewHolder;
import com.brarivio.pay.sdk.utils.DateUtils;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailsAdapter extends AbsBaseAdapter {

	private Context context;
	private LayoutInflater mLayoutInflater;
	private Bundle paras;
	/**
	 * Static, so every DetailsAdapter shares one list and removeAllObject on any instance empties
	 * it for all.
	 */
	private static List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	/**
	 * Number of five-record blocks hidden from the start; setIndex does not refresh the list.
	 */
	private int index = 0;
	public DetailsAdapter(Context context,Bundle paras) {
		this.context = context;
		mLayoutInflater=LayoutInflater.from(context);
		this.paras=paras;
	}
	
	public void setIndex(int i){
		this.index=i ;
	}

	@Override
	public void addObject(Map<String,String> paras){
		// A map equal to one already stored is skipped, but the list is refreshed either way.
		if (!records.contains(paras)) {
            records.add(paras);
        }
		this.notifyDataSetChanged();
	}
	
	@Override
	public void removeAllObject() {
		if (!records.isEmpty()) {
			records.clear();
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// E.g. 12 records with index 2 hide 10 and leave 2 rows; index 3 gives max(0, -3) = 0
		// instead of a negative count.
		return Math.max(0, records.size() - index*5);
	}

	@Override
	public Object getItem(int position) {
		// Position 0 with index 2 returns record 10, matching the offset in getCount.
		return records.get(position+index*5);
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
	
	        ListViewHolder holder;
	        View mView;
	        final Map<String, Object> para = (Map<String, Object>) getItem(position);
	        if (view == null) {
	            holder = new ListViewHolder();
	            mView = mLayoutInflater.inflate(R.layout.item_details, null);
	            holder.ly = (LinearLayout) mView.findViewById(R.id.ly);
	            holder.tv_type = (TextView) mView.findViewById(R.id.tv_type);
	            holder.tv_Money = (TextView) mView.findViewById(R.id.tv_money);
	            holder.tv_Status = (TextView) mView.findViewById(R.id.tv_status);
	            holder.tv_Date = (TextView) mView.findViewById(R.id.tv_time);
				holder.img_logo=(ImageView)mView.findViewById(R.id.img_logo);
	            mView.setTag(holder);
	        } else {
	            holder = (ListViewHolder) view.getTag();
	            mView = view;
	        }
	
			// Each value is read with toString, so every one of these keys must be present in the
			// record.
			String txnAmt = para.get("TXNAMT").toString();
			String remark = para.get("REMARK").toString();
			para.get("ORDNO").toString();
			String ordDt = para.get("ORDDT").toString();
			String tradeType = para.get("TRADE_TYPE").toString();

			DebugUtil.e("\u51ac - TAG:DetailsAdapter ",
					"getView Line 112 -_-! : "+tradeType+"    "+txnAmt+"    "+remark+"    "+ordDt);
			
			//----------------圖標/摘要----------------//
			String showRemark = "";
			if(StringUtils.isNotEmpty(remark)){
				// A remark longer than 12 characters becomes its first 10 plus "...", e.g. 15
				// characters shown as 13; remarks of 12 or fewer are shown whole.
				if(remark.length()>12){
					StringBuilder sb = new StringBuilder();
					sb.append(remark.substring(0,10));
					sb.append("...");
					showRemark =sb.toString();
				}else{
					showRemark = remark;
				}
                // The logo depends on whether the remark contains the SARALY string; with an empty
                // remark the logo is left as it was.
                if(remark.contains(context.getString(R.string.SARALY))){
                    holder.img_logo.setImageResource(R.drawable.icon_ab);
                }else{
                    holder.img_logo.setImageResource(R.drawable.button_);
                }
				
			}
			holder.tv_type.setText(showRemark);

			//----------------日期----------------//
			holder.tv_Date.setText(DateUtils.changeDateFormat(para.get("ORDDT").toString(), "yyyy-MM-dd HH:mm:ss","yyyyMMddHHmmss"));
			
			//----------------金额----------------//
			DecimalFormat df=new DecimalFormat("0.00");//返回的是String类型的 
			// An empty amount counts as zero and shows "0.00"; "12.5" formats as "12.50".
			if(StringUtils.isEmpty(txnAmt)) txnAmt="0";
			double amount = Double.parseDouble(txnAmt);
			String amountText = df.format(amount);
			
			// Only types "D" and "C" show an amount; other types clear the amount text.
			if("D".equals(tradeType)){
				// E.g. type D with 12.5 shows "-12.50", and type C shows "+12.50".
				amountText = "-"+amountText;
				holder.tv_Money.setText(amountText);
			}else if("C".equals(tradeType)){
				amountText = "+"+amountText;
				holder.tv_Money.setText(amountText);
			}else{
				holder.tv_Money.setText("");
			}

            // The record's "i" value picks the stripe: even values get the darker 245 grey, odd
            // ones 253.
            if(Integer.valueOf(para.get("i").toString())%2==0){
                holder.ly.setBackgroundColor(Color.rgb(245, 245, 245));
            }else{
                holder.ly.setBackgroundColor(Color.rgb(253, 253, 253));
            }
	        return mView;
		}

}
