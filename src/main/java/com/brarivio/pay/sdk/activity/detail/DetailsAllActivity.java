/*
 * Shows the user's deal records as a paged list with pull-down reload and pull-up load-more. The
 * two refresh callbacks call doQuery, which asks RequestManager for pages of 20 records of type
 * "0". Every outcome ends in refresh(), which closes both pull states and restamps the update
 * label. A successful page goes through refreshList, which turns each order into a string map for
 * the adapter and marks month changes. Two fields carry state between pages: lastDate holds the
 * month of the last row added, and mPage holds the last page that returned rows.
 */
package com.brarivio.pay.sdk.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.AbsBaseAdapter;
import com.brarivio.pay.sdk.adapter.DetailsCommenAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseDealRecords;
import com.brarivio.pay.sdk.utils.DateUtils;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.view.PullToRefreshBase;
import com.brarivio.pay.sdk.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DetailsAllActivity extends BaseActivity {

	private PullToRefreshListView mPullListView;
	private ListView listView;
	
	/**
	 * Month ("yyyy-MM") of the last row added. It survives across load-more pages so month marking
	 * continues, and it is reset to "" only when the list is cleared.
	 */
	private String lastDate;
	private DetailsCommenAdapter detailsCommenAdapter;
	/**
	 * Formats the last-updated label as, for example, "03-07 14:05".
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Maps a record type to the last page that returned at least one row. A page that comes back
	 * empty never advances it.
	 */
	private HashMap<String, Integer> mPage = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_all);
		initView();
	}

	private void initView() {
		initTitlebar(R.string.BILL_DETAIL_,this);
		detailsCommenAdapter = new DetailsCommenAdapter(this, paras);
		
		mPullListView = (PullToRefreshListView)findViewById(R.id.listView);
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		listView = mPullListView.getRefreshableView();

		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		listView.setDividerHeight(0);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down always starts again from page 1 and clears the existing rows.
				doQuery("0", 1, detailsCommenAdapter, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the stored page plus one, or page 1 if no page has been stored yet. For
				// example, after pages 1 and 2 have loaded, this asks for page 3.
				doQuery("0", (mPage.containsKey("0") ? mPage.get("0") : 0)+1, detailsCommenAdapter, false);
			}
		});

		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500);
	}
	
	/**
	 * The page size is fixed at "20". Each callback branch calls refresh(), so the pull indicator
	 * stops whether the call succeeds, fails or fails authentication.
	 */
	private void doQuery(final String type, final int mPageNum, final AbsBaseAdapter adapter, final boolean isClear) {
		RequestManager.getInstances().requestDealRecords(type,
				mPageNum + "", "20",  new BaseInvokeCallback<ResponseDealRecords>(DetailsAllActivity.this) {
					@Override
					public void doSuccessResponse(
							ResponseDealRecords responseDealRecords) {
						refreshList(adapter, responseDealRecords, isClear, type, mPageNum);
						refresh();
					}

					@Override
					public void doFailResponse(String errorCode, String message) {
						alertToast(message);
						refresh();
					}

					@Override
					public void doAuthFailResponse() {
						refresh();
					}

					@Override
					public void doOtherFailResponse() {
						refresh();
					}
				});

	}
	
	protected void refreshList(AbsBaseAdapter adapter, ResponseDealRecords responseDealRecords,
			boolean isClear, String type, int currentPage){

		// Clearing also resets lastDate, so the first row of a fresh load gets sign "2".
		if(isClear){
			lastDate = "";
			listView.setAdapter(adapter);
			adapter.removeAllObject();
		} else{
			adapter.notifyDataSetChanged();
		}

		ArrayList<ResponseDealRecords.Order> responseList = responseDealRecords.getDATA_SOURCE();
		// An empty page returns before mPage is updated, so the next pull-up requests the same
		// page number again.
		if(responseList.size() == 0) {
			refresh();
			return;
		}
		
		// Only a page with fewer than 10 rows turns off load-more. A page of 10 to 19 rows leaves
		// it on.
		if(responseList.size() < 10) {
			mPullListView.setHasMoreData(false);
		}
		
		mPage.put(type, currentPage);
		
		for(int i = 0; i<responseList.size(); i++) {
			ResponseDealRecords.Order order = responseList.get(i);		
			// Each order becomes a map under fixed string keys, and the adapter receives only
			// these maps.
			Map<String, String> obj = new HashMap<String, String>();
			obj.put("ORDDT", order.ORDER_TIME);
			obj.put("TXNAMT", order.MONEY);
			obj.put("ORDSTS", order.ORDER_STATE);
			obj.put("ORDNO", order.ORDER_NO);
			
			obj.put("ORDER_STATE_TITLE", order.ORDER_STATE_TITLE);
			obj.put("IS_INCREASE", order.IS_INCREASE);
			obj.put("REMARK", order.REMARK);
			obj.put("TRADE_TYPE", order.TRADE_TYPE);
			obj.put("IS_CECREASE", order.IS_CECREASE);
			
			// month of the order; "2" marks the first record, "1" a new month, "0" the same month
			String date = DateUtils.changeDateFormat(order.ORDER_TIME, "yyyy-MM", "yyyyMMddHHmmss");
			// For months March, March, February within one load, the signs come out "2", "0", "1".
			String sign = "";
			if(StringUtils.isEmpty(lastDate)){
				lastDate = date;
				sign = "2";
			} else {
				if(date.equals(lastDate))
					sign = "0";
				else {
					lastDate = date;
					sign = "1";
				}
			}
			
			obj.put("sign", sign);
			
			obj.put("stateDetails", "");
			obj.put("detailsAll", "1");
			adapter.addObject(obj);
			
			// Leaves lastDate at the final row's month so the first row of the next page continues
			// the sequence.
			if(i == (responseList.size()-1)) {
				lastDate = date;
			}
		}
		
		refresh();
	}
	
	/**
	 * Completes both pull directions because the caller does not track which one was active.
	 */
	private void refresh() {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		setLastUpdateTime();
	}
	
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	
	/**
	 * A time of 0 yields an empty label. Any other value is formatted with mDateFormat.
	 */
	private String formatDateTime(long time) {
		if(0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
