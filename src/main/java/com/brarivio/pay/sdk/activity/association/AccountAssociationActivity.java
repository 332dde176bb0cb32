/*
 * Lists the user accounts from the last authentication response, lets the user pick one, and
 * forwards it to the password screen. onCreate sets the title bar, reads the customer extras and
 * builds the views. It then turns ResponseUserAuthentication.getUSR_LIST() into unselected Account
 * items for the adapter. A row tap marks that account as the one selection; the next-step button
 * passes it with CUST_ID to AccountAssoPayPwdInputActivity, or asks for a choice when none is
 * made.
 */
package com.brarivio.pay.sdk.activity.association;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.AccountAssociationAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.entity.Account;
import com.brarivio.pay.sdk.http.responsemodel.ResponseUserAuthentication;
import com.brarivio.pay.sdk.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class AccountAssociationActivity extends BaseActivity {
	public static final int FLAG_RSP_JUST_RETURN = 12;
	public static final int FLAG_REQ = 100;
	/**
	 * FLAG_RSP_SPECIAL works out to 101 and FLAG_REQ_PWDMANAGER to 16 (12 + 4).
	 */
	public static final int FLAG_RSP_SPECIAL = FLAG_REQ + 1;
	public static final int FLAG_REQ_PWDMANAGER = FLAG_RSP_JUST_RETURN + 4;

	private AccountAssociationAdapter adapter;
	private TextView tvUserRealInfo;
	private ListViewForScrollView lv;
	private Button btnNextStep;
	private String CUST_ID;
	private String CUST_NM;
	private String ID_TYP;
	private String ID_NO;
	private String CUST_ACCESS_TOKEN;
	private List<Account> data;
	private Account selected;
	private Bundle mBundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfbpay_activity_account_association);
		initTitlebar();
		// Must run before initViews, which reads CUST_NM and ID_NO to build the masked identity
		// line.
		readIntentExtras();
		initViews();

		List<ResponseUserAuthentication.User> USR_LIST = ResponseUserAuthentication.getUSR_LIST();
		// initViews has already handed the adapter the still-null data; this block replaces it
		// with the real list, and an empty list leaves data null.
		if (USR_LIST.size() > 0) {
			data = new ArrayList<Account>();
			for (ResponseUserAuthentication.User user : USR_LIST) {
				Account account = new Account(user.USER_NM, user.USER_NO, false);
				data.add(account);
			}
			adapter.updateItems(data);
		}
	}

	private void initTitlebar() {
		((TextView) findViewById(R.id.tv_title_text)).setText("账户关联");
		((ImageButton) findViewById(R.id.iv_back_arrow)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// With no intent every customer field stays null.
		if (intent != null) {
			CUST_ID = intent.getStringExtra("CUST_ID");
			CUST_NM = intent.getStringExtra("CUST_NM");
			ID_TYP = intent.getStringExtra("ID_TYP");
			ID_NO = intent.getStringExtra("ID_NO");
			CUST_ACCESS_TOKEN = intent.getStringExtra("CUST_ACCESS_TOKEN");
		}

	}

	private void initViews() {
		tvUserRealInfo = (TextView) findViewById(R.id.tv_account_association_user_real_info);
		// Masks the identity. An empty or missing CUST_NM leaves the text empty; ID_NO needs at
		// least two characters, or substring throws. For a three-character name, the text shows
		// "*" plus its last two characters, then the first two ID characters followed by twelve
		// asterisks.
		String realname = TextUtils.isEmpty(CUST_NM) ? "" : CUST_NM.substring(1);
		String idnobefore = ID_NO.substring(0, 2);
		// When substring(0, 2) succeeds idnobefore has two characters, so only an empty realname
		// clears the text; a one-character name such as "A" gives substring(1) = "" and an empty
		// line.
		if (TextUtils.isEmpty(realname) || TextUtils.isEmpty(idnobefore)) {
			tvUserRealInfo.setText("");
		} else {
			tvUserRealInfo.setText("*" + realname + "(" + idnobefore + "************" + ")");
		}

		lv = (ListViewForScrollView) findViewById(R.id.lv_account_association_account_list);
		adapter = new AccountAssociationAdapter(this);
		lv.setAdapter(adapter);

		adapter.updateItems(data);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing every flag first keeps exactly one account selected; position indexes
				// data directly, so the rows and the list must match.
				for (Account a : data) {
					a.setSelected(false);
				}
				data.get(position).setSelected(true);
				adapter.notifyDataSetChanged();
				selected = data.get(position);
			}
		});

		btnNextStep = (Button) findViewById(R.id.btn_account_association_do_next_step);
		btnNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// selected holds the last tapped row and is never cleared, so it persists until
				// another row is tapped.
				if (selected != null) {
					Intent intent = new Intent(AccountAssociationActivity.this, AccountAssoPayPwdInputActivity.class);
					intent.putExtra("selected", selected);
					intent.putExtra("CUST_ID", CUST_ID);
					startActivity(intent);
				} else {
					Toast.makeText(AccountAssociationActivity.this, "请选择一个账户进行关联操作", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

}
