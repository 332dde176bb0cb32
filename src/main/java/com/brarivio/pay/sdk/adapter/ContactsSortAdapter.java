/*
 * Shows a contact list grouped under first-letter headers and tracks which contacts are selected.
 * getView asks getSectionForPosition for the row's first-letter character, then
 * getPositionForSection for the first row with that letter, and shows the header only on that row.
 * updateListView swaps the backing list, and its two-argument form also sets a search flag that
 * hides all headers. Selection lives in mSelectedList, apart from the shown list, so it is not
 * cleared when the list is swapped.
 */
package com.brarivio.pay.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.entity.SortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsSortAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	LayoutInflater mInflater;

	/**
	 * Contacts picked through toggleChecked, matched by equals.
	 */
	private List<SortModel> mSelectedList;
	private List<SortModel> mList;
	/**
	 * When true, rows are drawn without letter header, divider line or top spacer.
	 */
	private boolean search = false;

	public ContactsSortAdapter(Context mContext, List<SortModel> mList) {
		this.mContext = mContext;
		mSelectedList = new ArrayList<SortModel>();
		// A null list becomes an empty one, so getCount can always return a size.
		if (mList == null) {
			this.mList = new ArrayList<SortModel>();
		} else {
			this.mList = mList;
		}
	}

	/**
	 * 更新列表
	 * 
	 * @param list
	 */
	public void updateListView(List<SortModel> list) {
		if (list == null) {
			this.mList = new ArrayList<SortModel>();
		} else {
			this.mList = list;
		}
		notifyDataSetChanged();
	}

	public void updateListView(List<SortModel> list, boolean isSearch) {
		if (list == null) {
			this.mList = new ArrayList<SortModel>();
		} else {
			this.mList = list;
			// search is only changed when list is non-null; a null list resets to empty but keeps
			// the previous flag.
			search = isSearch;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final SortModel mContrcat = mList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_contacts_new, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.tvNumber = (TextView) convertView
					.findViewById(R.id.number);
			viewHolder.tvLetter = (TextView) convertView
					.findViewById(R.id.catalog);
			viewHolder.tvLine = (TextView) convertView
					.findViewById(R.id.cataline);
			viewHolder.tvBlank = (TextView) convertView
					.findViewById(R.id.cataBlank);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The spacer appears only above the first row; search mode hides it again below.
		if(position == 0){
			viewHolder.tvBlank.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvBlank.setVisibility(View.GONE);
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		
		if (search) {
			viewHolder.tvLetter.setVisibility(View.GONE);
			viewHolder.tvLine.setVisibility(View.GONE);
			viewHolder.tvBlank.setVisibility(View.GONE);
		}else{// 如果当前位置等于该分类首字母的Char的位置
			// E.g. sort letters "A","A","B": row 2 has section 66 and getPositionForSection(66)
			// returns 2, so it shows the "B" header, while row 1 maps back to 0 and shows none.
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLine.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContrcat.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
				viewHolder.tvLine.setVisibility(View.GONE);
			}
		}

		viewHolder.tvTitle.setText(this.mList.get(position).getName());
		viewHolder.tvNumber.setText(this.mList.get(position).getPhoneNum());

		return convertView;
	}

	public static class ViewHolder {
		public TextView tvLetter;
		public TextView tvTitle;
		public TextView tvNumber;
		public TextView tvLine;
		public TextView tvBlank;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	// 根据ListView的当前位置获取分类的首字母的Char ascii值
	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter, e.g. 'B' gives 66, so each row's sort
		// letters must be non-empty.
		return mList.get(position).getSortLetters().charAt(0);
	}

	// 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	@Override
	public int getPositionForSection(int section) {
		// Scans from the start, comparing each row's uppercased first letter with section; returns
		// -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	private boolean isSelected(SortModel item) {
		return mSelectedList.contains(item);
	}

	/**
	 * Flips the row's membership in mSelectedList without refreshing the list.
	 */
	public void toggleChecked(int position) {
		if (isSelected(mList.get(position))) {
			removeSelected(position);
		} else {
			setSelected(position);
		}
	}

	private void setSelected(int position) {
		if (!mSelectedList.contains(mList.get(position))) {
			mSelectedList.add(mList.get(position));
		}
	}

	private void removeSelected(int position) {
		if (mSelectedList.contains(mList.get(position))) {
			mSelectedList.remove(mList.get(position));
		}
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes alter the adapter's selection.
	 */
	public List<SortModel> getSelectedList() {
		return mSelectedList;
	}
}
