/*
 * Shows a paged list of mobile recharge orders for two record kinds, sent to the server as type
 * "01" or "02". Tapping a tab header clears the month grouping and starts a pull-down refresh. The
 * refresh listener reads mNowDeal to pick the type, and requestRecordList fetches a page and
 * passes the reply to refreshMobOrderList. That method rebuilds or extends the adapter with one
 * map per order. Each map carries a "sign" code that compares the order's year and month with
 * lastDate. Tapping a row opens the bill detail screen with that order's number and creation time.
 */
package com.brarivio.pay.sdk.activity.mobrecharge;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.DetailsMobRechargeAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseMobOrderList;
import com.brarivio.pay.sdk.utils.DateUtils;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.view.PullToRefreshBase;
import com.brarivio.pay.sdk.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MobRechargeDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Bundle keys that carry the tapped order's number and creation time to
	 * MobRechargeBillDetailActivity.
	 */
	public static final String ORD_NO = "ORD_NO";
	public static final String DATE = "DATE";
	ImageView img_recharge_flow;
	PullToRefreshListView mPullLv;
	RelativeLayout rl_recharge_flow;
	ImageView img_recharge_fee;
	RelativeLayout rl_recharge_fee;
	TextView tv_recharge_flow;
	TextView tv_recharge_fee;
	/**
	 * Id of the selected tab header. The refresh listeners compare it with the two header ids to
	 * choose type "01" or "02". It starts on the fee header, which matches selectRecharge(0) in
	 * initView.
	 */
	protected int mNowDeal = R.id.rl_recharge_fee;
	private ListView mListView;
	private DetailsMobRechargeAdapter mobRechargeAdapter;
	private String type;
	/**
	 * Year-month of the last order added, used to choose each row's sign code. It is emptied
	 * whenever the list is rebuilt, so the next row starts a new group.
	 */
	private String lastDate;
	/**
	 * Page of the last successful load; only doSuccessResponse writes it.
	 */
	private int pageNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_details);
		initView();
		initListener();
	}

	private void initView() {
		initTitlebar(R.string.TAB_DETAIL, this);
		img_recharge_flow = (ImageView) findViewById(R.id.img_recharge_flow);
		mPullLv = (PullToRefreshListView) findViewById(R.id.lv_mob_details);
		rl_recharge_flow = (RelativeLayout) findViewById(R.id.rl_recharge_flow);

		// 充值记录
		img_recharge_fee = (ImageView) findViewById(R.id.img_recharge_fee);
		rl_recharge_fee = (RelativeLayout) findViewById(R.id.rl_recharge_fee);

		tv_recharge_flow = (TextView) this.findViewById(R.id.tv_recharge_flow);
		tv_recharge_fee = (TextView) this.findViewById(R.id.tv_recharge_fee);

		// 充值记录
		this.selectRecharge(0);
		type = "01";
		mobRechargeAdapter = new DetailsMobRechargeAdapter(context, paras);
		mobRechargeAdapter.removeAllObject();
		// Pull-up paging is on and loading on scroll is off, so later pages load only when the
		// user pulls up.
		mPullLv.setPullLoadEnabled(true);
		mPullLv.setScrollLoadEnabled(false);
		mListView = mPullLv.getRefreshableView();
		mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		mListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.transparent)));
		mListView.setAdapter(mobRechargeAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each adapter item is a map built in refreshMobOrderList, which is where the
				// "ORD_NO" and "CRE_DT" keys come from.
				HashMap<String, String> hashMap = (HashMap<String, String>) mobRechargeAdapter
						.getItem(position);
				if (paras == null) {
					paras = new Bundle();
				}

				paras.putString(ORD_NO, hashMap.get("ORD_NO"));
				paras.putString(DATE, hashMap.get("CRE_DT"));
				// The shared paras bundle is reused, so any values already in it go along with the
				// two order keys; the request code is 200.
				invokeActivity(MobRechargeBillDetailActivity.class, null,
						paras, 200);
			}
		});
		mPullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always asks for page 0 with isClear true, so a successful reply
				// replaces the whole list.
				if (mNowDeal == R.id.rl_recharge_fee) {
					type = "01";
					requestRecordList(0, true, type);
				} else if (mNowDeal == R.id.rl_recharge_flow) {
					type = "02";
					requestRecordList(0, true, type);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page after pageNo is requested, and pageNo advances only when it loads, so
				// the first pull-up after a load asks for page 1.
				int nextPage = pageNo + 1;

				if (mNowDeal == R.id.rl_recharge_fee) {
					type = "01";
					requestRecordList(nextPage, false, type);
				} else if (mNowDeal == R.id.rl_recharge_flow) {
					type = "02";
					requestRecordList(nextPage, false, type);
				}

			}

		});
		setLastUpdateTime();
		// Starts a pull-down refresh when the screen opens, which loads page 0 of type "01"
		// through the listener above.
		mPullLv.doPullRefreshing(true, 500);
	}

	private void initListener() {
		rl_recharge_flow.setOnClickListener(this);
		rl_recharge_fee.setOnClickListener(this);
	}

	/**
	 * Index 0 is the fee header and 1 is the flow header. Both lists are built in the same order,
	 * so one index selects the icon and the label together. Any other index throws
	 * IndexOutOfBoundsException.
	 */
	private void selectRecharge(int index) {
		List<ImageView> imageViews = new ArrayList<ImageView>();
		imageViews.add(img_recharge_fee);
		imageViews.add(img_recharge_flow);
		List<TextView> textViews = new ArrayList<TextView>();
		textViews.add(tv_recharge_fee);
		textViews.add(tv_recharge_flow);
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).setSelected(false);
			textViews.get(i).setSelected(false);
		}
		imageViews.get(index).setSelected(true);
		textViews.get(index).setSelected(true);

	}

	private void setLastUpdateTime() {
		String text = DateUtils.formatDate(new Date());
		mPullLv.setLastUpdatedLabel(text);
	}

	/**
	 * isClear true replaces the list and false appends to it. pageNo changes only on success, so
	 * after a failed pull-up the next pull-up asks for the same page again.
	 */
	private void requestRecordList(final int page, final boolean isClear,
			String type) {
		RequestManager.getInstances().requestMobOrderList(page, type,
				new BaseInvokeCallback<ResponseMobOrderList>(this) {
					@Override
					public void doSuccessResponse(
							ResponseMobOrderList responseMobOrderListList) {
						refreshMobOrderList(responseMobOrderListList, isClear);
						pageNo = page;
						// All four callbacks end with refreshComplete, so both pull indicators
						// reset and the update label is refreshed whatever the outcome.
						refreshComplete();
					}

					@Override
					public void doFailResponse(String errorCode, String errorMsg) {
						alertToast(errorMsg);
						refreshComplete();
					}

					@Override
					public void doOtherFailResponse() {
						refreshComplete();
					}

					@Override
					public void doAuthFailResponse() {
						refreshComplete();
					}
				});
	}

	protected void refreshComplete() {
		mPullLv.onPullDownRefreshComplete();
		mPullLv.onPullUpRefreshComplete();
		setLastUpdateTime();

	}

	/**
	 * When TOT_NUM is empty or "0" a reload empties the list and a pull-up leaves it untouched. A
	 * non-numeric TOT_NUM makes Integer.parseInt throw.
	 */
	protected void refreshMobOrderList(
			ResponseMobOrderList responseMobOrderListList, boolean isClear) {
		String num = responseMobOrderListList.getTOT_NUM();
		if (!StringUtils.isEmpty(num) && Integer.parseInt(num) != 0) {
			if (isClear) {
				lastDate = "";
				mListView.setAdapter(mobRechargeAdapter);
				mobRechargeAdapter.removeAllObject();
			} else {
				mobRechargeAdapter.notifyDataSetChanged();
			}

			ArrayList<ResponseMobOrderList.Order> datas = responseMobOrderListList.getDATA_SOURCE();

			// A page with fewer than 50 orders counts as the last one and turns off further
			// pull-up loading; for example, 23 orders on page 2 ends paging.
			if (datas.size() < 50) {
				mPullLv.setHasMoreData(false);
			}

			for (int i = 0; i < datas.size(); i++) {
				ResponseMobOrderList.Order order = datas.get(i);
				String ord_Typ = order.ORD_TYP;

				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("MBL_NO", order.MBL_NO);
				hashMap.put("ORD_NO", order.ORD_NO);
				hashMap.put("CRE_DT", order.CRE_DT);
				hashMap.put("PAY_AMT", order.PAY_AMT);
				hashMap.put("PROD_PRICE", order.PROD_PRICE);
				hashMap.put("ORD_TYP", ord_Typ);
				// Cuts the yyyyMMddHHmmss creation time down to year and month, so orders from the
				// same month compare equal.
				String date = DateUtils.changeDateFormat(order.CRE_DT,
						"yyyy-MM", "yyyyMMddHHmmss");
				String signCode = "";
				// Sign codes are "2" for the first row after lastDate was emptied, "1" when the
				// month differs from the row before, and "0" when it is the same. For example,
				// three orders from months A, A, B after a reload get 2, 0, 1. lastDate survives
				// across pages, so an appended page continues the grouping from the previous
				// page's last row.
				if (StringUtils.isEmpty(lastDate)) {
					lastDate = date;
					signCode = "2";
				} else {
					if (date.equals(lastDate)) {
						signCode = "0";// 只显示交易时间 ：时分秒
					} else {
						lastDate = date;
						signCode = "1";// 传统方案：显示交易日期，月日：时分秒
					}
				}
				hashMap.put("sign", signCode);
				mobRechargeAdapter.addObject(hashMap);
				if (i == datas.size() - 1) {
					lastDate = date;
				}
			}
			mobRechargeAdapter.notifyDataSetChanged();
		} else {
			if (isClear) {
				lastDate = "";
				mobRechargeAdapter.removeAllObject();
				mobRechargeAdapter.notifyDataSetChanged();
			}
			mPullLv.onPullDownRefreshComplete();
			mPullLv.onPullUpRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		// Emptying lastDate makes the first row of the newly loaded list get sign "2".
		if (v == rl_recharge_fee) {
			lastDate = "";
			mPullLv.doPullRefreshing(true, 500);
			this.selectRecharge(0);
			type = "01";
			mNowDeal = R.id.rl_recharge_fee;
		} else if (v == rl_recharge_flow) {
			lastDate = "";
			mPullLv.doPullRefreshing(true, 500);
			this.selectRecharge(1);
			type = "02";
			mNowDeal = R.id.rl_recharge_flow;
		}

	}
}
