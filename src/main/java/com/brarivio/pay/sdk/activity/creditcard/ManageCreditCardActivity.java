/*
 * Shows the user's bound credit cards in a swipeable list and lets them add a card, open one for
 * repayment or delete one. onCreate wires the views and then fetches the card list from the
 * server. Each successful fetch stores the server time in the shared activity bundle and replaces
 * the adapter's items. Adding or opening a card starts another screen with request code 100, and
 * onActivityResult refetches the list after a bind or closes this screen after a repayment. A
 * delete goes through a confirmation dialog, then a delete request, then a refetch.
 */
package com.brarivio.pay.sdk.activity.creditcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.BindCreditCardAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.dialog.PromptDoubleDialog;
import com.brarivio.pay.sdk.encrypt.CreditCardModle;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCreditCard_app4080251In;
import com.brarivio.pay.sdk.utils.ViewUtil;
import com.brarivio.pay.sdk.view.SwipeListView;

import java.util.ArrayList;

public class ManageCreditCardActivity extends BaseActivity {

	private SwipeListView listview;
	private BindCreditCardAdapter adapter;
	private Button btn_add;
	private PromptDoubleDialog delDlog;
	private LinearLayout ly;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_credit_card);
		// Set before setView, because the adapter is built from this.context.
		context = this;
		initView();
		setView();
		quickBankQuery();
	}

	private void initView() {
		initTitlebar(R.string.MY_BNK_CRD, this);
		ly = (LinearLayout) findViewById(R.id.ly);
		listview = (SwipeListView) findViewById(R.id.list_card);
		btn_add = (Button) findViewById(R.id.btn_add);
	}

	private void setView() {
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 100 is the only code onActivityResult reacts to, so a new bind
				// result comes back here.
				invokeActivity(BindCreditCardActivity.class, null, paras, 100);
			}
		});

		adapter = new BindCreditCardAdapter(this.context);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hides any delete icon a long press left showing before leaving the screen.
				adapter.dismissDelImage();
				CreditCardModle item = (CreditCardModle) adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("CREDITCARD", item);
				// The chosen card goes into the shared bundle under "CREDITCARD" before paras is
				// handed to the repayment screen.
				putIntoBaseActivityBundle(bundle);
				invokeActivity(CreditCardRepaymentActivity.class, null, paras, 100);
			}
		});

		adapter.setDeleteListener(new com.brarivio.pay.sdk.adapter.BindCreditCardAdapter.onDeleteListener() {
			@Override
			public void onDelete(com.brarivio.pay.sdk.encrypt.CreditCardModle item) {
				showDelDlg(item);
			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Reveals the delete icon on this row only; returning true consumes the long press
				// so the item click listener does not also fire.
				adapter.ShowDeleteIconOnPosition(position);
				return true;
			}
		});

		// Tapping the surrounding layout hides a delete icon that is showing.
		ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.dismissDelImage();
			}
		});

	}

	private void quickBankQuery() {
		showProgressDialog();
		RequestManager.getInstances().requestQueryBindedCreditCard_app4080251In(
				new BaseInvokeCallback<ResponseBindCreditCard_app4080251In>(this) {

					@Override
					public void doSuccessResponse(ResponseBindCreditCard_app4080251In result) {
						refreshBindCards(result);
					}

					@Override
					public void doFailResponse(String code, String msg) {
						alertToast(msg);
					}
				});
	}

	protected void refreshBindCards(ResponseBindCreditCard_app4080251In response) {
		Bundle b = new Bundle();
		// The server time from the response header is kept under "SERTM" for later screens.
		b.putString("SERTM", response.getHeader().server_time);
		putIntoBaseActivityBundle(b);
		ArrayList<CreditCardModle> m = response.getDATA_SOURCE();
		adapter.setDelPosition();
		adapter.setItems(m);
		// The list height is recomputed after the items change, since the row count may differ.
		ViewUtil.setListViewHeightBasedOnChildren(listview);
	}

	/**
	 * 删除一个卡的请求
	 * 
	 * @param item
	 */
	private void doDeleteCard(CreditCardModle item) {
		// The card is identified by number, bank name and card name; on success the list is
		// fetched again so the removed card disappears.
		RequestManager.getInstances().requestDeleteBindedCreditCard_app4080216In(item.getCARD_NO(), item.getBANK_NAME(),
				item.getCARD_NAME(), new BaseInvokeCallback<ResponseBase>(this) {

					@Override
					public void doSuccessResponse(ResponseBase result) {
						quickBankQuery();
					}

					@Override
					public void doFailResponse(String code, String msg) {
						alertToast(msg);
					}
				});
	}

	/**
	 * 显示提示删除信用卡的对话框
	 */
	public void showDelDlg(final CreditCardModle item) {

		// The dialog is created once and reused on later delete taps.
		if (delDlog == null) {
			delDlog = PromptDoubleDialog.createDialog(this);
		}
		// While the dialog is open a second delete tap is ignored, so the OK action stays bound to
		// the first card; otherwise the OK listener is replaced with one that captures the current
		// item.
		if (!delDlog.isShowing()) {
			delDlog.setTitle(getString(R.string.DIALOG_COMMON_TITLE));
			delDlog.setMessage(getString(R.string.DIALOG_MSG_DELETE_CRD));
			delDlog.setCancel();
			delDlog.setOK(getString(R.string.sure), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delDlog.dismiss();
					doDeleteCard(item);
				}
			});
			delDlog.show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from request code 100 are handled; any other result code leaves the screen
		// as it is.
		if (requestCode == 100) {
			switch (resultCode) {
			case CreditActivity.RESULT_BIND_CREDIT_OK:
				quickBankQuery();
				break;
			case CreditActivity.RESULT_CREDIT_REPAY_OK:
				finish();
				break;
			}
		}
	}

}
