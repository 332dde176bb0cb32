/*
 * Lists cards for quick payment. Each row shows a logo looked up by the card's bank name and a
 * label built from the bank number and the card type. Card numbers arrive encrypted and are
 * decrypted per row, so that only their last four characters are shown. For type "30", the CARD_NO
 * field is shown as a balance instead.
 */
package com.brarivio.pay.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.entity.CardInfo;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;

import java.util.ArrayList;

public class BankCardQuckPayAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private String totalAmount;
	private ArrayList<CardInfo> dataItems;
	
	private String merchant_type;
	
	public BankCardQuckPayAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
	}
	
	
	
	public void setMerchant_type(String merchant_type) {
		this.merchant_type = merchant_type;
	}



	public BankCardQuckPayAdapter(Context context, String totalAmount) {
        this.context = context;
        this.totalAmount = totalAmount;
        this.inflater = LayoutInflater.from(context);
	}

	/**
	 * @Description: 绑定数据
	 * @param cardlist
	 * @return void
	 */
	public void updateItems(ArrayList<CardInfo> cardlist) {
		// The list is kept by reference. A null list shows no rows.
		this.dataItems = cardlist;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.dataItems == null ? 0 : dataItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bfbpay_item_bankcard_quckpay, parentView, false);
			holder.img_bank = (ImageView) convertView.findViewById(R.id.img_bank);
			holder.text_bank_name = (TextView) convertView.findViewById(R.id.text_bank_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CardInfo cardInfo = dataItems.get(position);

		Log.e("=", "==info.getBANK_NAME().toLowerCase()="+cardInfo.getBANK_NAME().toLowerCase());
		
		// The logo is keyed by the lowercased bank name, with ic_logo as the fallback.
		AsynImageLoader.getInstance().showBankImageAsyn(holder.img_bank, cardInfo.getBANK_NAME().toLowerCase(), R.drawable.ic_logo);
		String cardNo = null;
		String banccardNo = null;
		try {
			// If decryption fails, cardNo stays null, and no card digits are shown below.
			cardNo = FixedPasswordCipher.decryptAES128(cardInfo.getCARD_NO());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(cardNo)) {
			// This takes the last four characters: "1234567890" gives "7890". It
			// needs at least 4 characters.
			banccardNo = cardNo.substring(cardNo.length() - 4);
		}

		// CARD_TYPE "0" shows the debit card form with the digits, "30" the balance form, and any
		// other type the credit card form.
		if ("0".equals(cardInfo.getCARD_TYPE())){
			// For example, BANK_NO "ABC" with the digits "7890" gives "ABC储蓄卡(7890)". Without
			// digits the label is "ABC储蓄卡".
			holder.text_bank_name.setText(new StringBuilder().append(cardInfo.getBANK_NO()).append("储蓄卡").append(banccardNo == null ? "" : "(" + banccardNo + ")").toString());

		}else if (!"30".equals(cardInfo.getCARD_TYPE())){
			holder.text_bank_name.setText(new StringBuilder().append(cardInfo.getBANK_NO()).append("信用卡").append(banccardNo == null ? "" : "(" + banccardNo + ")").toString());
		}else {
			// For this type, CARD_NO is shown as the balance, unchanged and without decryption.
			// For example, BANK_NO "ABC" with CARD_NO "12.50" gives "ABC（余额：12.50)".
			String availableBalance = cardInfo.getCARD_NO();
			holder.text_bank_name.setText(new StringBuilder().append(cardInfo.getBANK_NO()).append("（余额：").append(availableBalance).append(")").toString());
		}
			
		return convertView;
	}
	
	class ViewHolder {
		ImageView img_bank;
		TextView text_bank_name;
	}

}
