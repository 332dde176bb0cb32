/*
 * Shows the user's transaction records in a pull-to-refresh list split into four tabs: recharge,
 * withdraw, transfer and other bills. The transfer and other-bill tabs open a popup to choose a
 * sub-category. The chosen category is held in mNowDeal as a resource id, and the refresh listener
 * maps that id to a type code and calls doQuery. doQuery requests a page of 20 records and passes
 * the response to refreshList, which turns each record into a row map on detailsCommenAdapter.
 * Pull-down asks for page 1 and clears the list, pull-up asks for the page after the one stored in
 * mPage for that type, and changing tab or resuming the screen clears the list and starts a
 * pull-down.
 */
package com.brarivio.pay.sdk.activity.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.AbsBaseAdapter;
import com.brarivio.pay.sdk.adapter.DetailsAdapter;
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
import java.util.List;
import java.util.Map;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {
	private DetailsAdapter mDetailsAdapter;
	private DetailsCommenAdapter detailsCommenAdapter;

	private PopupWindow transferWindow;
	private PopupWindow otherPopWindow;
	private ListView listView;
	/**
	 * Tab index (0 recharge, 1 withdraw, 2 transfer, 3 other) of the last confirmed category;
	 * popup dismiss listeners restore the highlight to this tab when the user closes a popup
	 * without picking.
	 */
	private int mLastSelect = 0;
	/**
	 * Last page loaded per type code; it is written only when a response has at least one record,
	 * so an empty page leaves the counter where it was and the next pull-up asks for the same page
	 * again.
	 */
	private HashMap<String, Integer> mPage = new HashMap<String, Integer>();

	/**
	 * Formats the "last updated" label of the pull list as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private RelativeLayout rl_recharge_details;
	private RelativeLayout rl_withdraw_details;
	private RelativeLayout rl_transfer_details;
	private RelativeLayout rl_other_bill_details;
	private RelativeLayout rl_layout;

	private ImageView img_recharge_details;
	private ImageView img_withdraw_details;
	private ImageView img_transfer_details;
	private ImageView img_other_bill_details;

	private TextView tv_recharge_details;
	private TextView tv_withdraw_details;
	private TextView tv_transfer_details;
	private TextView tv_other_bill_details;

	private PullToRefreshListView mPullListView;

	private String transferAccount;
	private String fromWhere;
	/**
	 * Category selector holding a view id; the tab and popup ids double as keys that the refresh
	 * listener maps to a request type code.
	 */
	private int mNowDeal;

	/**
	 * Category label copied into every row map under "stateDetails" when records are added.
	 */
	private String stateDetails;
	private boolean clickRefresh;
	private String mSeverTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen clears the current rows and reloads page 1 of whatever
		// category mNowDeal points at.
		refreshList();
	}

	/** 配置选中状态 */
	private void selectDetails(int selectid) {
		List<ImageView> imgList = new ArrayList<ImageView>();
		imgList.add(img_recharge_details);
		imgList.add(img_withdraw_details);
		imgList.add(img_transfer_details);
		imgList.add(img_other_bill_details);

		List<TextView> textView = new ArrayList<TextView>();
		textView.add(tv_recharge_details);
		textView.add(tv_withdraw_details);
		textView.add(tv_transfer_details);
		textView.add(tv_other_bill_details);

		// Clearing every tab first guarantees exactly one tab is highlighted after the call.
		for (int i = 0; i < imgList.size(); i++) {
			imgList.get(i).setSelected(false);
			textView.get(i).setSelected(false);
		}
		imgList.get(selectid).setSelected(true);
		textView.get(selectid).setSelected(true);
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		initTitle(R.string.BFB_DETAIL);

		// Both adapters are built here, but the query callbacks below only ever pass
		// detailsCommenAdapter to doQuery.
		detailsCommenAdapter = new DetailsCommenAdapter(this, paras);
		mDetailsAdapter = new DetailsAdapter(this, paras);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		rl_recharge_details = (RelativeLayout) findViewById(R.id.rl_recharge_details);
		rl_withdraw_details = (RelativeLayout) findViewById(R.id.rl_withdraw_details);
		rl_transfer_details = (RelativeLayout) findViewById(R.id.rl_transfer_details);
		rl_other_bill_details = (RelativeLayout) findViewById(R.id.rl_other_bill_details);

		img_recharge_details = (ImageView) findViewById(R.id.img_recharge_details);
		img_withdraw_details = (ImageView) findViewById(R.id.img_withdraw_details);
		img_transfer_details = (ImageView) findViewById(R.id.img_transfer_details);
		img_other_bill_details = (ImageView) findViewById(R.id.img_other_bill_details);

		tv_recharge_details = (TextView) findViewById(R.id.tv_recharge_details);
		tv_withdraw_details = (TextView) findViewById(R.id.tv_withdraw_details);
		tv_other_bill_details = (TextView) findViewById(R.id.tv_other_bill_details);
		tv_transfer_details = (TextView) findViewById(R.id.tv_transfer_details);
		mPullListView = (PullToRefreshListView) findViewById(R.id.listView);

		ImageButton all_bills_details = (ImageButton) findViewById(R.id.details_all);
		all_bills_details.setVisibility(View.VISIBLE);
		all_bills_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the full bill list with request code 100.
				invokeActivity(DetailsAllActivity.class, null, paras, 100);
			}
		});
		transferAccount = "";
		// transferAccount picks the starting category: "0" transfer to card, "1" account transfer,
		// "2" withdraw, "3" consume or other bills depending on fromWhere. Empty selects recharge;
		// any other non-empty value leaves mNowDeal at 0, which matches no branch of the refresh
		// listener.
		if (!StringUtils.isEmpty(transferAccount)) {
			if (transferAccount.equals("0")) {// 转卡
				img_transfer_details.setBackgroundResource(R.drawable.bg_btn_transfer_card_details);
				tv_transfer_details.setText(getString(R.string.TRANSFER_TO_CARD_));
				mLastSelect = 2;
				selectDetails(mLastSelect);
				mNowDeal = R.id.tv_transfer_card_details;
				stateDetails = getString(R.string.TRANSFER_CARD);
			} else if (transferAccount.equals("1")) {// 转账
				img_transfer_details.setBackgroundResource(R.drawable.bg_btn_transfer_card_details);
				tv_transfer_details.setText(getString(R.string.ACCOUNT_PAY));
				mLastSelect = 2;
				selectDetails(mLastSelect);
				mNowDeal = R.id.tv_transfer_account_details;
				stateDetails = getString(R.string.TRANSFER_PAY);
			} else if (transferAccount.equals("2")) {
				mLastSelect = 1;
				selectDetails(mLastSelect);
				mNowDeal = R.id.rl_withdraw_details;
				stateDetails = getString(R.string.TV_WITHDRAW_);
			} else if (transferAccount.equals("3")) {
				mLastSelect = 3;
				selectDetails(mLastSelect);

				// 根据消费入口判断跳哪个界面
				if (!TextUtils.isEmpty(fromWhere)) {
					stateDetails = getString(R.string.TV_CONSUME_);
					img_other_bill_details.setBackgroundResource(R.drawable.bg_btn_other_bill_details);
					tv_other_bill_details.setText(getString(R.string.CONSUME_RECORD));
					mNowDeal = R.id.tv_consume_details;
				} else {
					stateDetails = getString(R.string.TITLE_CREDIT_PAYMENT);
					img_other_bill_details.setBackgroundResource(R.drawable.bg_btn_other_bill_details);
					tv_other_bill_details.setText(getString(R.string.OTHER_BILL));
					mNowDeal = R.id.tv_other_bills_details;
				}
			}
		} else {
			mLastSelect = 0;
			selectDetails(mLastSelect);
			mNowDeal = R.id.rl_recharge_details;
			stateDetails = getString(R.string.TV_RECHARGE_);
		}
		// Pulling up loads the next page, while scrolling to the bottom does not trigger loading
		// by itself.
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);

		listView = mPullListView.getRefreshableView();
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setDividerHeight(0);
		rl_recharge_details.setOnClickListener(this);
		rl_withdraw_details.setOnClickListener(this);
		rl_transfer_details.setOnClickListener(this);
		rl_other_bill_details.setOnClickListener(this);
		// Seeds the page counter for every type code used by the refresh listener so
		// mPage.get(...) + 1 never unboxes null; for example, the first pull-up on recharge
		// requests page 1 if nothing has loaded yet.
		for (String t : new String[] { "1", "2", "3", "4", "5", "6", "8" }) {
			mPage.put(t, 0);
		}
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Maps the category id to the request type code; both the credit-card and
				// other-bills ids query type "6".
				if (mNowDeal == R.id.rl_recharge_details) {
					doQuery("4", 1, detailsCommenAdapter, true);
				} else if (mNowDeal == R.id.rl_withdraw_details) {
					doQuery("1", 1, detailsCommenAdapter, true);
				} else if (mNowDeal == R.id.tv_transfer_account_details) {
					doQuery("3", 1, detailsCommenAdapter, true);
				} else if (mNowDeal == R.id.tv_transfer_card_details) {
					doQuery("8", 1, detailsCommenAdapter, true);
				} else if (mNowDeal == R.id.tv_transfer_receive_details) {
					doQuery("2", 1, detailsCommenAdapter, true);
				} else if (mNowDeal == R.id.tv_credit_card_details) {
					doQuery("6", 1, detailsCommenAdapter, true);
				} else if (mNowDeal == R.id.tv_consume_details) {
					doQuery("5", 1, detailsCommenAdapter, true);
				} else if (mNowDeal == R.id.tv_other_bills_details) {
					doQuery("6", 1, detailsCommenAdapter, true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the page after the last one stored for the type and appends instead of
				// clearing; for example, mPage["4"] = 2 asks for page 3.
				if (mNowDeal == R.id.rl_recharge_details) {
					doQuery("4", mPage.get("4") + 1, detailsCommenAdapter, false);
				} else if (mNowDeal == R.id.rl_withdraw_details) {
					doQuery("1", mPage.get("1") + 1, detailsCommenAdapter, false);
				} else if (mNowDeal == R.id.tv_transfer_account_details) {
					doQuery("3", mPage.get("3") + 1, detailsCommenAdapter, false);
				} else if (mNowDeal == R.id.tv_transfer_card_details) {
					doQuery("8", mPage.get("8") + 1, detailsCommenAdapter, false);
				} else if (mNowDeal == R.id.tv_transfer_receive_details) {
					doQuery("2", mPage.get("2") + 1, detailsCommenAdapter, false);
				} else if (mNowDeal == R.id.tv_credit_card_details) {
					doQuery("6", mPage.get("6") + 1, detailsCommenAdapter, false);
				} else if (mNowDeal == R.id.tv_consume_details) {
					doQuery("5", mPage.get("5") + 1, detailsCommenAdapter, false);
				} else if (mNowDeal == R.id.tv_other_bills_details) {
					doQuery("6", mPage.get("6") + 1, detailsCommenAdapter, false);
				}
			}
		});
		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500);

	}

	/**
	 * Ends both the pull-down and pull-up indicators and stamps the label. Every exit of a query,
	 * success or failure, goes through here so the list never stays in its loading state.
	 */
	private void refresh() {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		setLastUpdateTime();
	}

	/**
	 * Sends the page number as a string with a fixed page size of "20". The callback keeps type
	 * and page so a successful response can advance the right mPage entry.
	 */
	private void doQuery(final String type, final int page, final AbsBaseAdapter adapter, final boolean clear) {
		RequestManager.getInstances().requestDealRecords(type, "" + page, "20",
				new BaseInvokeCallback<ResponseDealRecords>(DetailsActivity.this) {

					@Override
					public void doSuccessResponse(ResponseDealRecords models) {
						refreshList(adapter, models, clear, type, page);
					}

					@Override
					public void doFailResponse(String code, String message) {
						// Shows the server message, then stops the spinners; the rows already
						// shown are kept.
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

	private String lastDate = "";

	/**
	 * With clear set, the adapter is reattached and emptied and the month grouping restarts.
	 * Without it, new rows are appended after the existing ones and grouping continues from the
	 * previous page's last row.
	 */
	private void refreshList(AbsBaseAdapter adapter, ResponseDealRecords response, boolean clear, String type, int page) {
		if (clear) {
			lastDate = "";
			listView.setAdapter(adapter);
			adapter.removeAllObject();
		} else {
			adapter.notifyDataSetChanged();
		}
		ArrayList<ResponseDealRecords.Order> businessModel = response.getDATA_SOURCE();
		// An empty page stops the spinners without touching mPage or the has-more flag.
		if (businessModel.size() == 0) {
			refresh();
			return;
		}
		// Fewer than 10 records turns off further loading for this list, even though 20 are
		// requested per page.
		if (businessModel.size() < 10) {
			mPullListView.setHasMoreData(false);
		}
		mPage.put(type, page);
		for (int i = 0; i < businessModel.size(); i++) {
			ResponseDealRecords.Order model = businessModel.get(i);
			Map<String, String> map = new HashMap<String, String>();
			map.put("ORDDT", model.ORDER_TIME);
			map.put("TXNAMT", model.MONEY);
			map.put("ORDSTS", model.ORDER_STATE);
			map.put("ORDNO", model.ORDER_NO);
			map.put("ORDER_STATE_TITLE", model.ORDER_STATE_TITLE);
			map.put("IS_INCREASE", model.IS_INCREASE);
			map.put("REMARK", model.REMARK);
			String tradeType = model.TRADE_TYPE;
			map.put("TRADE_TYPE", model.TRADE_TYPE);
			map.put("IS_CECREASE", model.IS_CECREASE);
			// Even indexes store the index itself and odd ones store "1"; for example, indexes 0,
			// 1, 2, 3 give "0", "1", "2", "1".
			if (i % 2 == 0) {
				map.put("i", i + "");
			} else {
				map.put("i", "1");
			}
			// orderDate is ORDER_TIME passed through DateUtils.changeDateFormat with the "yyyy-MM"
			// and "yyyyMMddHHmmss" patterns, and it serves as the grouping key for the sign below.
			String orderDate = DateUtils.changeDateFormat(model.ORDER_TIME, "yyyy-MM", "yyyyMMddHHmmss");
			String signCode = null;
			// Sign "2" marks the first row after a clear, "0" a row whose key equals the previous
			// one, and "1" a row that starts a new key. For example, keys A, A, B give 2, 0, 1,
			// and a following page starting with B gives 0.
			if (StringUtils.isEmpty(lastDate)) {
				signCode = "2";
				lastDate = orderDate;
			} else {
				if (orderDate.equals(lastDate)) {
					signCode = "0";
				} else {
					signCode = "1";
					lastDate = orderDate;
				}
			}
			map.put("sign", signCode);
			map.put("stateDetails", stateDetails);
			// Trade types "1", "2" and "7" are tagged "2" under detailsAll, and every other type
			// is tagged "0".
			if (tradeType.equals("1") || tradeType.equals("2") || tradeType.equals("7")) {
				map.put("detailsAll", "2");
			} else {
				map.put("detailsAll", "0");
			}
			adapter.addObject(map);
			// Leaves lastDate at the key of the final row so the next appended page compares
			// against it.
			if (i == businessModel.size() - 1) {
				lastDate = orderDate;
			}
		}
		refresh();
	}

	/**
	 * Clears lastDate and the rows, shows the progress dialog, and starts a pull-down refresh
	 * whose listener queries by mNowDeal. Click handlers call this before they assign mNowDeal, so
	 * which category is queried depends on onPullDownToRefresh running after those assignments.
	 */
	private void refreshList() {
		lastDate = "";
		showProgressDialog();
		detailsCommenAdapter.removeAllObject();
		mPullListView.doPullRefreshing(false, 500, 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Recharge and withdraw reload at once; transfer and other only highlight their tab and
		// open a popup, and the reload waits for a choice in that popup.
		if (id == R.id.rl_recharge_details) {
			refreshList();
			stateDetails = getString(R.string.TV_RECHARGE_);
			selectDetails(0);
			mLastSelect = 0;
			mNowDeal = R.id.rl_recharge_details;
		} else if (id == R.id.rl_withdraw_details) {
			refreshList();
			stateDetails = getString(R.string.TV_WITHDRAW_);
			selectDetails(1);
			mLastSelect = 1;
			mNowDeal = R.id.rl_withdraw_details;
		} else if (id == R.id.rl_transfer_details) {
			selectDetails(2);
			setTransferPopWindow(v);
		} else if (id == R.id.rl_other_bill_details) {
			selectDetails(3);
			setOtherPopWindow(v);
		}
	}

	@SuppressLint("NewApi")
	private void setTransferPopWindow(final View v) {
		// Each popup and its item listeners are built once and reused. Its settings and dismiss
		// listener are applied again on every show.
		if (transferWindow == null) {
			View contractView = getLayoutInflater().inflate(R.layout.pop_transfer_details_choose, null);

			transferWindow = new PopupWindow(contractView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			contractView.findViewById(R.id.tv_transfer_account_details).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Each item reloads, relabels the transfer tab with the chosen kind, sets the
					// category id and closes the popup, then fixes mLastSelect at 2 so later
					// dismissals keep this tab highlighted.
					refreshList();
					stateDetails = getString(R.string.TRANSFER_PAY);
					img_transfer_details.setBackgroundResource(R.drawable.bg_btn_transfer_card_details);
					tv_transfer_details.setText(getString(R.string.ACCOUNT_PAY));
					mNowDeal = R.id.tv_transfer_account_details;
					transferWindow.dismiss();
					mLastSelect = 2;
					selectDetails(mLastSelect);
				}
			});

			contractView.findViewById(R.id.tv_transfer_card_details).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					refreshList();
					stateDetails = getString(R.string.TRANSFER_CARD);
					img_transfer_details.setBackgroundResource(R.drawable.bg_btn_transfer_card_details);
					tv_transfer_details.setText(getString(R.string.TRANSFER_TO_CARD_));
					mNowDeal = R.id.tv_transfer_card_details;
					transferWindow.dismiss();
					mLastSelect = 2;
					selectDetails(mLastSelect);
				}
			});

			contractView.findViewById(R.id.tv_transfer_receive_details).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					refreshList();
					stateDetails = getString(R.string.TRANSFER_GET);
					img_transfer_details.setBackgroundResource(R.drawable.bg_btn_transfer_card_details);
					tv_transfer_details.setText(getString(R.string.ACCOUNT_RECEIVE));
					mNowDeal = R.id.tv_transfer_receive_details;
					transferWindow.dismiss();
					mLastSelect = 2;
					selectDetails(mLastSelect);
				}
			});
		}
		transferWindow.setFocusable(true);
		transferWindow.setOutsideTouchable(true);
		// The background drawable is set together with outside-touchable and focusable so that
		// taps outside the popup, and back presses, close it.
		transferWindow.setBackgroundDrawable(new BitmapDrawable());
		transferWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Without a choice, mLastSelect still names the previous tab, so the highlight
				// that onClick moved to this tab returns there.
				selectDetails(mLastSelect);
			}
		});
		transferWindow.showAsDropDown(v, 0, 15);
	}

	@SuppressLint("NewApi")
	private void setOtherPopWindow(final View v) {
		if (otherPopWindow == null) {
			View contractView = getLayoutInflater().inflate(R.layout.pop_other_bill_choose, null);
			otherPopWindow = new PopupWindow(contractView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Consume and other-bills items mirror the transfer items but relabel the fourth tab
			// and fix mLastSelect at 3.
			contractView.findViewById(R.id.tv_consume_details).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					refreshList();
					stateDetails = getString(R.string.TV_CONSUME_);
					img_other_bill_details.setBackgroundResource(R.drawable.bg_btn_other_bill_details);
					tv_other_bill_details.setText(getString(R.string.CONSUME_RECORD));
					mNowDeal = R.id.tv_consume_details;
					otherPopWindow.dismiss();
					mLastSelect = 3;
					selectDetails(mLastSelect);
				}
			});
			contractView.findViewById(R.id.tv_other_bills_details).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					refreshList();
					stateDetails = getString(R.string.TITLE_CREDIT_PAYMENT);
					img_other_bill_details.setBackgroundResource(R.drawable.bg_btn_other_bill_details);
					tv_other_bill_details.setText(getString(R.string.OTHER_BILL));
					mNowDeal = R.id.tv_other_bills_details;
					otherPopWindow.dismiss();
					mLastSelect = 3;
					selectDetails(mLastSelect);
				}
			});
		}
		otherPopWindow.setFocusable(true);
		otherPopWindow.setOutsideTouchable(true);
		otherPopWindow.setBackgroundDrawable(new BitmapDrawable());
		otherPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				selectDetails(mLastSelect);
			}
		});
		// Shifted 50 px left and 15 px down from the tab.
		otherPopWindow.showAsDropDown(v, -50, 15);
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label rather than a formatted epoch.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closes whichever popup is open; if both were shown, only the transfer popup is dismissed
		// here.
		if (transferWindow != null && transferWindow.isShowing()) {
			transferWindow.dismiss();
		} else if (otherPopWindow != null && otherPopWindow.isShowing()) {
			otherPopWindow.dismiss();
		}
	}
}
