/*
 * Lists bound credit cards, each row showing bank, holder name, repayment day, a bank logo and the
 * last four characters of the decrypted card number. delPosition marks at most one row whose
 * delete icon replaces its repayment day. ShowDeleteIconOnPosition, dismissDelImage and
 * setDelPosition move that mark, and getView reads it on every render. Tapping the delete icon
 * hands that row's card to the listener set through setDeleteListener.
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
import com.brarivio.pay.sdk.encrypt.CreditCardModle;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BindCreditCardAdapter extends BaseAdapter {
	/**
	 * setItems replaces this with the caller's own list object rather than copying into it.
	 */
	private List<CreditCardModle> list = new ArrayList<CreditCardModle>();
	private Context context;
	/**
	 * -1 means no row shows its delete icon.
	 */
	private int delPosition = -1;

	public BindCreditCardAdapter(Context context) {
		super();
		this.context = context;
	}
	public void setItems(List<CreditCardModle> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	public void ShowDeleteIconOnPosition(int pos){
		// Negative positions are ignored, and asking for the row that is already marked skips the
		// refresh.
		if (pos>=0) {
			if (delPosition!=pos) {
				delPosition = pos;
				notifyDataSetChanged();
			}
		}
	}
	public void dismissDelImage(){
		delPosition = -1 ;
		notifyDataSetChanged();
	}
	/**
	 * Clears the mark without notifyDataSetChanged, so a visible delete icon stays until the list
	 * is redrawn for another reason.
	 */
	public void setDelPosition(){
		delPosition = -1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CreditCardModle item = (CreditCardModle) getItem(position);
		if (item!=null) {
			ViewHolder viewHolder;
			if (convertView==null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_card, null);
				viewHolder.img_bankLogo = (ImageView) convertView.findViewById(R.id.img_bank);
				viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
				viewHolder.tv_bank_name = (TextView) convertView.findViewById(R.id.text_bank_name);
				viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.text_user_name);
				viewHolder.tv_repayDate = (TextView) convertView.findViewById(R.id.tv_repayDate);
				viewHolder.tv_bank_tailNo = (TextView) convertView.findViewById(R.id.text_bank_tailNo);
				convertView.setTag(viewHolder);
			}
			 viewHolder = (ViewHolder) convertView.getTag();
			// The listener is set again on every bind because a recycled view may have shown
			// another card; item is final, so the click reports this row's card.
			viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no listener registered, the tap does nothing.
					if (deleteListener!=null) 
					deleteListener.onDelete(item);
				}
			});
			viewHolder.tv_bank_name.setText(item.getBANK_NAME());
			viewHolder.tv_user_name.setText(item.getCARD_NAME_decry());
			viewHolder.tv_repayDate.setText(item.getPAYMENT_DAY());

		    try {
		        // CARD_NO is decrypted with FixedPasswordCipher and only its last four characters
		        // follow the LAST_NUM label, e.g. a decrypted "1234567890" shows "7890".
		        String accNo = FixedPasswordCipher.decryptAES128(item.getCARD_NO());
		        viewHolder.tv_bank_tailNo.setText(context.getString(R.string.LAST_NUM)+accNo.substring(accNo.length()-4));
		        AsynImageLoader.getInstance().showBankImageAsyn(viewHolder.img_bankLogo,
		                item.getBANK_NO().toLowerCase(), R.drawable.bank2_ic);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
			// 删除按钮的隐藏与显示
			if (position == delPosition) {
				// Both branches set both views because a recycled row may carry the opposite
				// state; the delete icon and the repayment day take each other's place.
				viewHolder.img_delete.setVisibility(View.VISIBLE);
				viewHolder.tv_repayDate.setVisibility(View.GONE);
			} else {
				viewHolder.img_delete.setVisibility(View.GONE);
				viewHolder.tv_repayDate.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	private class ViewHolder{
		ImageView img_bankLogo;
		ImageView img_delete;
		TextView tv_bank_name;
		TextView tv_user_name;
		TextView tv_bank_tailNo;
		TextView tv_repayDate;
	}
	private onDeleteListener deleteListener;
	/**
	 * 对外的监听接口
	 */
	public interface onDeleteListener{
		public void onDelete(CreditCardModle card);
	}
	public onDeleteListener getDeleteListener() {
		return deleteListener;
	}
	/**
	 * 添加删除监听器
	 * @param deleteListener
	 */
	public void setDeleteListener(onDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
}
