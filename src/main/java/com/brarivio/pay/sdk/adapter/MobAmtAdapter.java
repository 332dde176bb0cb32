/*
 * Shows a list of `MobAmtEntity` amount options. `setItems` replaces the data and redraws, and
 * `setSelection` records the chosen position without redrawing. `getView` enables rows whose
 * entity reports `isExist`, and disables the others, hiding their sale details. A price of
 * "WAITING" hides the amount text and picks a waiting background. The selected row's background
 * overrides every other background choice.
 */
package com.brarivio.pay.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.entity.MobAmtEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动金额列表
 * 
 */
public class MobAmtAdapter extends BaseAdapter {

	private List<MobAmtEntity> items = new ArrayList<MobAmtEntity>();
	private Context context;
	/**
	 * -1 matches no row, so no row is highlighted until a position is set.
	 */
	private int select = -1;

	public MobAmtAdapter(Context context) {
		this.context = context;
	}

	public int getSelection() {
		return select;
	}

	public void setSelection(int select) {
		// Does not notify, so the highlight changes only when the list next redraws.
		this.select = select;
	}

	public void setItems(List items) {
		// Keeps the caller's list object itself. Passing null is allowed: `getCount` then reports
		// 0 and `getItem` returns null.
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (items != null && items.size() > 0) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tv_amt, tv_carr, tv_waiting;
		RelativeLayout layout_item;
		LinearLayout layout_sale, layout_amt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Reads `items` directly, so this relies on the list view asking only for positions below
		// `getCount`.
		final MobAmtEntity entity = (MobAmtEntity) (items.get(position));

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mob_amt, null);
			holder.tv_waiting = (TextView) convertView.findViewById(R.id.tv_waiting);
			holder.tv_amt = (TextView) convertView.findViewById(R.id.tv_amt);
			holder.tv_carr = (TextView) convertView.findViewById(R.id.tv_carr);
			holder.layout_item = (RelativeLayout) convertView.findViewById(R.id.layout_item);
			holder.layout_sale = (LinearLayout) convertView.findViewById(R.id.layout_sale);
			holder.layout_amt = (LinearLayout) convertView.findViewById(R.id.layout_amt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Available items show the sale layout and the pay price and accept taps. The else branch
		// resets these for recycled rows that were available before.
		if (entity.isExist()) {
			holder.tv_amt.setVisibility(View.VISIBLE);
			holder.layout_sale.setVisibility(View.VISIBLE);
			holder.tv_carr.setText(entity.getPROD_PAY_PRICE());
			holder.layout_item.setEnabled(true);
		} else {
			holder.layout_sale.setVisibility(View.GONE);
			holder.layout_item.setEnabled(false);
			// A null `PROD_PRICE` would throw here and in the background and text steps below.
			if (entity.getPROD_PRICE().equals("WAITING")) {
				holder.tv_amt.setVisibility(View.GONE);
			} else {
				holder.tv_amt.setVisibility(View.VISIBLE);
			}
		}

		// Selection is checked before the "WAITING" state, so a waiting item that is selected
		// still gets the select background.
		if (position == select) {
			holder.layout_item.setBackgroundResource(R.drawable.img_mob_amt_select);
		} else {
			if (entity.getPROD_PRICE().equals("WAITING")) {
				holder.layout_item.setBackgroundResource(R.drawable.img_mob_amt_waiting);
			} else {
				holder.layout_item.setBackgroundResource(R.drawable.img_mob_amt_normal);
			}
		}

		// The price text is set even when `tv_amt` is hidden, so "WAITING" is stored but not
		// visible.
		holder.tv_amt.setText(entity.getPROD_PRICE());

		return convertView;
	}

}
