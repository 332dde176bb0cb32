/*
 * Backs a phone number auto-complete drop-down, where each row shows the map entries "num" and
 * "nm". mObjects holds the rows now displayed. The first filtering pass copies it into
 * mOriginalValues. From then on, add, insert, remove and clear change that copy instead, so their
 * effect appears only after the next filter run. Filtering keeps rows whose number, with spaces
 * removed, starts with the typed prefix, also with spaces removed.
 */
package com.brarivio.pay.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoEditMobAdapter extends BaseAdapter implements Filterable{

	private Context context;

	private List<Map<String,String>> mObjects;
	private List<Map<String,String>> mOriginalValues;
	private LayoutInflater mLayoutInflater;
	private final Object mLock = new Object();
	private int index = 0;
	private MyFilter mFilter = null;

	


	public void setIndex(int index) {
		this.index = index;
	}


	public AutoEditMobAdapter(Context context, List<HashMap<String, String>> datas) {
		this.context = context;

		this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is copied, so later changes to it do not reach the adapter.
		this.mObjects = new ArrayList(datas);
		this.mFilter = new MyFilter();
	}

	/**
	 * Before the first filter run the row goes straight into the displayed list, and afterwards
	 * into the locked original copy. None of the mutators notify the view.
	 */
	public void add(Map<String, String> object) {
		if (mOriginalValues != null) {
			synchronized (mLock) {
				mOriginalValues.add(object);
			}
		} else {
			mObjects.add(object);
		}
	}

	public void insert(Map<String, String> object, int index) {
		if (mOriginalValues != null) {
			synchronized (mLock) {
				mOriginalValues.add(index, object);
			}
		} else {
			mObjects.add(index, object);
		}
	}

	public void remove(Map<String, String> object) {
		if (mOriginalValues != null) {
			synchronized (mLock) {
				mOriginalValues.remove(object);
			}
		} else {
			mObjects.remove(object);
		}
	}

	public void clear() {
		if (mOriginalValues != null) {
			synchronized (mLock) {
				mOriginalValues.clear();
			}
		} else {
			mObjects.clear();
		}
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Map<String, String> obj = (Map<String, String>) getItem(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_auto_edit, null);
			holder.tv_mob_num = (TextView) convertView.findViewById(R.id.tv_mob_num);
			holder.tv_mob_nm = (TextView) convertView.findViewById(R.id.tv_mob_nm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_mob_num.setText(obj.get("num").toString());
		holder.tv_mob_nm.setText(obj.get("nm").toString());
		return convertView;
	}

	class ViewHolder {
		TextView tv_mob_num;
		TextView tv_mob_nm;
		RelativeLayout rl;
	}


	public Filter getFilter() {
		return mFilter;
	}

	private class MyFilter extends Filter {

		/**
		 * This runs on the Filter's worker thread. The lock guards the original copy against the
		 * mutators, which take the same lock. For example, the prefix "138 00" matches the num
		 * "138 0012 3456", because both start with "13800" once spaces are removed. A null prefix
		 * matches nothing, and rows without "num" are skipped.
		 */
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			
			if (mOriginalValues == null){
				synchronized (mLock) {
					mOriginalValues = new ArrayList<Map<String,String>>(mObjects);
				}
			}
			
			final ArrayList<Map<String,String>> values;
			synchronized (mLock) {
				// The loop works on its own copy taken under the lock, so adds or removes made
				// during filtering do not disturb it.
				values = new ArrayList<Map<String,String>>(mOriginalValues);
			}
			int count = values.size();
			final ArrayList<Map<String,String>> entries = new ArrayList<Map<String,String>>();
			String num;

			for (int i = 0; i < count; i++) {
				Map<String,String> item = values.get(i);
				num = item.get("num");
				if (num != null) {
					num = num.replace(" ","");
					if (prefix != null && num.startsWith(prefix.toString().replace(" ",""))) {
						entries.add(item);
					}
				}
			}
			results.values = entries;
			results.count = entries.size();

			return results;
		}

		protected void publishResults(CharSequence constraint, FilterResults results) {
			// This runs on the UI thread and replaces the displayed list with the filtered one. An
			// empty result invalidates the view instead of refreshing it.
			mObjects = (List<Map<String, String>>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}


	}
}
