/*
 * Lists transfer contacts as a name, a number and a fixed head image, with first-letter section
 * lookup and a separate selection list. Rows can be appended one at a time with addObject, cleared
 * with removeAllObject or replaced wholesale by updateListView. getView writes the current row's
 * number into the usrId field and its holder into the viewHolder field, so both hold whichever row
 * was bound last.
 */
package com.brarivio.pay.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.entity.SortModel;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseGetHead;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.SharePreStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsTransferSortAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private String usrId;
	/**
	 * Kept as a field rather than a local, so every getView call overwrites it.
	 */
	private ViewHolder viewHolder;
	LayoutInflater mInflater;

	private List<SortModel> mSelectedList;
	private List<SortModel> mList;

	public ContactsTransferSortAdapter(Context mContext, List<SortModel> mList) {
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

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	
	public void addObject(SortModel data) {
		// An item already present by equals is not added again, but the list is refreshed either
		// way.
		if (!mList.contains(data)) {
			mList.add(data);
		}
		this.notifyDataSetChanged();
	}
	
	public void removeAllObject() {
		// No refresh is issued when the list is already empty.
		if (this.getCount() != 0) {
			mList.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SortModel mContrcat = mList.get(position);
		// The phone number is the row's second text line.
		usrId = mList.get(position).getPhoneNum();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_contacts, null);
			viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_trName);
			viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_trNo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvTitle.setText(this.mList.get(position).getName());
		viewHolder.tvNumber.setText(usrId);
        // Every row is reset to the default head drawable, so a recycled view never keeps another
        // contact's image.
        viewHolder.imgHead.setImageResource(R.drawable.img_head_transfer_contacts);
		return convertView;
	}
	
	private void setUserHead(ImageView imageView){
	    if (usrId.contains(mContext.getString(R.string.BNK_NM))) {
	        usrId = SharePreStore.get(mContext, "tempUserId");
        }
		if (usrId.startsWith("ab")||usrId.startsWith("AB")) {
			usrId = usrId.substring(0,Math.min(8, usrId.length()));
			getHead(usrId,imageView);
		}
	}
	
	private void getHead(String usrId,final ImageView imageView) {
		RequestManager.getInstances().requestGetHead(usrId, new BaseInvokeCallback<ResponseGetHead>(mContext) {
			@Override
			public void doSuccessResponse(ResponseGetHead response) {
				imageView.setTag(response.getAVATAR_URL());
				AsynImageLoader.getInstance().showHeadImageAsyn(imageView,response.getAVATAR_URL(), R.drawable.img_head_transfer_contacts);
			}

			@Override
			public void doFailResponse(String responseCode, String errorMsg) {
			}
		});
	}

	public static class ViewHolder {
		public TextView tvTitle;
		public TextView tvNumber;
		public ImageView imgHead;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	// 根据ListView的当前位置获取分类的首字母的Char ascii值
	@Override
	public int getSectionForPosition(int position) {
		// Section key is the char code of the first sort letter, e.g. 'C' gives 67; sort letters
		// must be non-empty.
		return mList.get(position).getSortLetters().charAt(0);
	}

	// 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	@Override
	public int getPositionForSection(int section) {
		// Returns the first index whose uppercased first letter equals section, or -1; each call
		// rescans from the start.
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
	 * Adds the row's contact to mSelectedList, or removes it if already there, without refreshing
	 * the list.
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
	 * Returns the live selection list, not a copy.
	 */
	public List<SortModel> getSelectedList() {
		return mSelectedList;
	}
}
