/*
 * Lets the user choose how to repay a credit card, either from the account balance or from one of
 * their bound bank cards. It reads the user number, balance, repayment amount and isPayForSelf
 * from paras, then fetches the bound cards with type "3". The choice goes back to the caller with
 * result code 35: PAIDTYP "02" for the balance, or PAIDTYP "01" together with the chosen card. A
 * button opens the card-binding screen with request code 200, and a returning result code 101
 * triggers a refetch.
 */
package com.brarivio.pay.sdk.activity.creditcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.cards.AuthBindCardActivity;
import com.brarivio.pay.sdk.adapter.CreditBankCardAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCards;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.utils.ViewUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 还款方式选择
 */
public class RepaymentWayListActivity extends BaseActivity {


	private ListView lv;
	private ArrayList<ResponseBindCards.Card> list = new ArrayList<ResponseBindCards.Card>();
	private String mUserNo;
	private BigDecimal balanceAmt;
	private BigDecimal repayAmt;
	private CreditBankCardAdapter adapter;
	private boolean isPayForSelf;
	/**
	 * Empty defaults mean the balance label shows only the unit when paras is missing.
	 */
	private String balance = "";
	private String repay = "";
	private Button tv_add_debit_cards;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_repayway_list);
		initView();
	}

	private void initView() {
		setTitleWithId(R.string.TITLE_CREDIT_PAYWAY);
		if (paras != null) {
			mUserNo = paras.getString("USRNO");
			balance = paras.getString("DRW_BAL");
			repay = paras.getString("repayAmt");
			// Defaults to true when the key is absent, but if paras is null the field stays false
			// and the balance row is hidden.
			isPayForSelf = paras.getBoolean("isPayForSelf", true);
		}
		RelativeLayout ll_banlance = (RelativeLayout) findViewById(R.id.rl_banlance);
		TextView tv_banlance = (TextView) findViewById(R.id.tv_banlance);
		tv_banlance.setText(balance + getString(R.string.yuan));
		lv = (ListView) findViewById(R.id.list);
		if (!isPayForSelf) {
			ll_banlance.setVisibility(View.GONE);
		} else {
			ll_banlance.setVisibility(View.VISIBLE);
		}

		adapter = new CreditBankCardAdapter(this);
		lv.setAdapter(adapter);

		ViewUtil.setListViewHeightBasedOnChildren(lv);
		quickBankQuery();
		ll_banlance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The balance check runs only when both amounts are present; otherwise the balance
				// is accepted unchecked. Example: balance "50.00" and repay "80.00" make compareTo
				// return -1, so a toast appears and the screen stays open.
				if (StringUtils.isNotEmpty(balance) && StringUtils.isNotEmpty(repay)) {
					balanceAmt = new BigDecimal(balance);
					repayAmt = new BigDecimal(repay);
					if (balanceAmt.compareTo(repayAmt) < 0) {
						alertToast(R.string.ERROR_CREDIT_OTHER_WAY);
						return;
					}
				}
				Intent data = new Intent();
				data.putExtra("PAIDTYP", "02");
				setResult(35, data);
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Positions match the adapter because refreshBindCards gives the adapter this same
				// list object.
				intent.putExtra("BANKCARD", list.get(position));
				intent.putExtra("PAIDTYP", "01");
				setResult(35, intent);
				finish();
			}
		});
		tv_add_debit_cards = (Button) findViewById(R.id.tv_add_debit_cards);
		tv_add_debit_cards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				invokeActivity(AuthBindCardActivity.class, null, paras, 200);
			}
		});
		tv_add_debit_cards.setVisibility(View.VISIBLE);
	}

	private void quickBankQuery() {
		showProgressDialog();
		RequestManager.getInstances().requestBindCrds("3", new BaseInvokeCallback<ResponseBindCards>(this) {

			@Override
			public void doSuccessResponse(ResponseBindCards cards) {
				refreshBindCards(cards);
			}

			@Override
			public void doFailResponse(String code, String msg) {
				alertToast(msg);
			}
		});
	}

	protected void refreshBindCards(ResponseBindCards cards) {
		// Empties the old list before the field is pointed at the list from the response.
		list.clear();
		list = cards.getDATA_SOURCE();
		adapter.setData(list);
		ViewUtil.setListViewHeightBasedOnChildren(lv);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any result of 101 refetches the cards whatever the
		// request code.
		if (resultCode == 101) {
			quickBankQuery();
		}
	}
}
