/*
 * Shows the user's bound cards whose CARD_TYPE is "0" as payment choices, each with a bank logo, a
 * name line and a tail-number line. setData filters the given cards into mList and refreshes, and
 * getView then builds each row from the stored card.
 */
package com.brarivio.pay.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCards;
import com.brarivio.pay.sdk.utils.AsynImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CreditBankCardAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds only the filtered cards; setData clears it before refilling.
	 */
	private List<ResponseBindCards.Card> mList = new ArrayList<ResponseBindCards.Card>();
	private LayoutInflater mLayoutInflater;

	public CreditBankCardAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, final View view, ViewGroup arg2) {
        ViewHolder holder;
        View mView;
        // Recycled rows reuse their holder from the tag; mView is the row that is returned.
        if (view == null) {
            holder = new ViewHolder();
            mView = mLayoutInflater.inflate(R.layout.item_credit_payway, null);
            holder.img_bank = (ImageView) mView.findViewById(R.id.img_bank);
            holder.tv_name = (TextView) mView.findViewById(R.id.tv_name);
            holder.tv_limit = (TextView) mView.findViewById(R.id.tv_limit);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            mView = view;
        }
        ResponseBindCards.Card para = (ResponseBindCards.Card) getItem(position);
        String bankName = para.getBANK_NAME();
        // The bank code is lowercased before it goes to the image loader, with bank2_ic as the
        // fallback drawable.
        String bankCode = para.getBANK_NO();
        para.getCardNoWithExplicitText();
        
        //加载网络图片
        AsynImageLoader.getInstance().showBankImageAsyn(holder.img_bank, bankCode.toLowerCase(),R.drawable.bank2_ic);
        String tailNo = para.getTailOfbankN();
        // The tail number sits between two string resources, and the name line is the bank name
        // followed by DEBIT_CRD1.
        holder.tv_limit.setText(mContext.getString(R.string.TV_CREDIT_CARD_LAST_)+tailNo+mContext.getString(R.string.SYMBOL_BRACKET_RIGHT_));
        holder.tv_name.setText(bankName+mContext.getString(R.string.DEBIT_CRD1));
        return mView;
    }
	
	public void setData(ArrayList<ResponseBindCards.Card> arrayList){
		// Clearing first makes setData replace rather than append; e.g. cards of types "0","1","0"
		// leave two rows. arrayList must be non-null.
		mList.clear();
		for (int i = 0; i < arrayList.size(); i++) {
			ResponseBindCards.Card para = arrayList.get(i);
			if ("0".equals(para.getCARD_TYPE())) {
			   mList.add(para);
            }
		}
		notifyDataSetChanged();
	}
	
    private class ViewHolder {
        ImageView img_bank;
        TextView tv_name;
        TextView tv_limit;
    }

}
