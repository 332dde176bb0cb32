/*
 * Backs a list view of saved bank cards, each held as a string map. Cards are added and removed
 * through `addObject`, `removeObject` and `removeAllObject`, and each change redraws the list.
 * `getCount` and `getItem` skip the first `index*5` cards, so visible row positions are offsets
 * into one page. `getView` builds each row's label from the map keys, loads the bank logo
 * asynchronously, and shows the delete icon on the row chosen by `setDelBtnOnItem`. Taps on that
 * icon go to the listener registered with `setOnRightItemClickListener`.
 */
package com.brarivio.pay.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 银行卡列表
 * 
 */
public class HouseBankCardAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private List<Map<String, String>> list2;
	private LayoutInflater mLayoutInflater;
	private Context context;
	private String mCardType; // 卡种类
	private boolean isBof;
	/**
	 * Page offset in steps of five. For example, with 12 cards and index 2, `getCount` gives
	 * max(0, 12-10) = 2 and row 0 is list entry 10.
	 */
	private int index = 0; // 当前页下标，每页5条
	private boolean isDelBtnOnItem; // 是否显示删除按钮
	private int mRightWidth = 0; // 删除控件宽
	private onRightItemClickListener mListener = null; // 删除点击事件接口
	/**
	 * Compared with the row position passed to `getView`, so it counts from the start of the
	 * current page, not the whole list.
	 */
	private int deleteId; // 显示删除按钮的Item位置


	/**
	 * Leaves `mCardType` null and `mRightWidth` at 0, so every row's right panel is laid out with
	 * zero width.
	 */
	public HouseBankCardAdapter(Context context, int index) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.list = new ArrayList<Map<String, String>>();
		this.list2 = new ArrayList<Map<String, String>>();
		this.context = context;
	}

	public boolean isDelBtnOnItem() {
		return isDelBtnOnItem;
	}

	/**
	 * Redraws at once, so only row `deleteId` shows the icon and any row that showed it before is
	 * hidden again.
	 */
	public void setDelBtnOnItem(boolean isDelBtnOnItem, int deleteId) {
		this.isDelBtnOnItem = isDelBtnOnItem;
		this.deleteId = deleteId;
		notifyDataSetChanged();
	}

	/**
	 * Does not notify the list, so the new page only appears after the caller triggers
	 * `notifyDataSetChanged`.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Chains to the three-argument constructor first, then sets the flag that constructor leaves
	 * false.
	 */
	public HouseBankCardAdapter(Context context, String cardType, int rightWidth, boolean isDelBtnOnItem) {
		this(context, cardType, rightWidth);
		this.isDelBtnOnItem = isDelBtnOnItem;
	}

	public HouseBankCardAdapter(Context context, int index, boolean isDelBtnOnItem) {
		this(context, index);
		this.isDelBtnOnItem = isDelBtnOnItem;
	}

	public HouseBankCardAdapter(Context context, String cardType, int rightWidth) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.list = new ArrayList<Map<String, String>>();
		this.list2 = new ArrayList<Map<String, String>>();
		this.mCardType = cardType;
		this.context = context;
		this.mRightWidth = rightWidth;
	}

	public HouseBankCardAdapter(Context context, String cardType) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.list = new ArrayList<Map<String, String>>();
		this.list2 = new ArrayList<Map<String, String>>();
		this.mCardType = cardType;
		this.context = context;
	}

	/**
	 * Reads the full list directly, without the page offset that `getItem` applies.
	 */
	public Object getObject(int position) {
		return this.list.get(position);
	}

	/**
	 * `contains` compares maps by their entries, so a card equal to one already stored is not
	 * added twice. The list is redrawn even when nothing was added.
	 */
	public void addObject(Map<String, String> personalInfo) {
		if (!this.list.contains(personalInfo)) {
			this.list.add(personalInfo);
		}
		notifyDataSetChanged();
	}

	public void removeAllObject() {
		if (this.list.size() != 0) {
			this.list.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * `position` indexes the full list, not the current page. An index outside the list makes
	 * `List.remove` throw.
	 */
	public void removeObject(int position) {
		if (this.list.size() != 0) {
			this.list.remove(position);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// `Math.max` keeps the count at 0 when the offset passes the end of the list.
		return Math.max(0, this.list.size() - this.index * 5);
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position + this.index * 5);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private class ViewHolder {
		ImageView iv_bankLogo;
		TextView tv_cardLast;
		RelativeLayout rel_left;
		RelativeLayout rel_right;
		ImageView iv_right;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		// A recycled row already carries its views in the tag set below, so lookups happen only on
		// a fresh inflate.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.bfbpay_item_house_bankcard, null);

			// Runs only when a row is first inflated, so rows recycled from before `setIsBof` keep
			// their earlier background.
			if (isBof) {
				ViewUtil.setBackgroundOfVersion(convertView,
						context.getResources().getDrawable(R.drawable.bfbpay_btn_bof_way));
			}
			holder.iv_bankLogo = (ImageView) convertView.findViewById(R.id.img_bank);
			holder.tv_cardLast = (TextView) convertView.findViewById(R.id.text_bank_name);
			holder.rel_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.rel_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled row may still show the icon from a previous
		// binding.
		if (isDelBtnOnItem && deleteId == position) {
			holder.iv_right.setVisibility(View.VISIBLE);
		}else {
			holder.iv_right.setVisibility(View.GONE);
		}
		// Goes through `getItem`, so the page offset applies here. A missing key makes `get`
		// return null and the `toString` call throw.
		Map<String, String> card = (Map<String, String>) getItem(position);
		String bankName = card.get("BNKNM").toString();
		String BankNo = card.get("BNKNO").toString();
		String cardType = card.get("CRDTYP").toString();
		String cardTypeLabel = "";
		// A `CRDTYP` of "0" picks the debit label and "1" the credit label. Any other value leaves
		// the label empty.
		if (cardType.equals("0")) {
			cardTypeLabel = context.getString(R.string.DEBIT_CRD1);
		} else if (cardType.equals("1")) {
			cardTypeLabel = context.getString(R.string.CREDIT_CRD);
		}
		// The bank number is lowercased before it is passed to the loader, with `bfbpay_bank2_ic`
		// given as the default image.
		AsynImageLoader.getInstance().showBankImageAsyn(holder.iv_bankLogo, BankNo.toLowerCase(),
				R.drawable.bfbpay_bank2_ic);
		String cardNo = card.get("CRDNOLAST").toString();
		// The left panel fills the row, and the right panel takes exactly `mRightWidth` pixels.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.rel_left.setLayoutParams(leftParams);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.rel_right.setLayoutParams(rightParams);
		// The label is bank name, then card type, then the `TV_CARD_LAST` text, the last card
		// digits and the closing bracket string.
		holder.tv_cardLast.setText(bankName + cardTypeLabel + context.getString(R.string.TV_CARD_LAST) + cardNo
				+ context.getString(R.string.SYMBOL_BRACKET_RIGHT));
		if (isDelBtnOnItem) {
			// The handler captures the page-relative position, which is the value the listener
			// receives.
			holder.iv_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps are ignored until a listener is registered.
					if (mListener != null) {
						mListener.onRightItemClick(v, position);
					}

				}
			});
		}
		return convertView;
	}

	/**
	 * 设置isBof标志，为true时使用bof背景
	 * 
	 * @param isBof
	 */
	public void setIsBof(boolean isBof) {
		this.isBof = isBof;
	}

	/**
	 * 设置删除按钮接口
	 * 
	 * @param listener
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * 删除按钮接口
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
}
