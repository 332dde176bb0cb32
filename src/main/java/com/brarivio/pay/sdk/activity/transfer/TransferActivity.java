/*
 * Runs a two-tab transfer screen: one tab sends money to another user's account, typed as an ID;
 * the other sends it to a bank card under the current user's own name. On each tab, text watchers
 * compare the amount with the current user's balance and turn the next button on or off. The
 * account tab also needs a successful receiver lookup, tracked by isExist. Losing focus and
 * picking a contact start server lookups for the receiver or the card type, and their callbacks
 * fill shared fields such as mTousrNm, crdTyp, bnkNm and bankNo. Pressing next checks the input
 * and then starts PwdTransferInputActivity with the transfer data in its extras.
 */
package com.brarivio.pay.sdk.activity.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.protocol.HtmlProtocolActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBanks;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseFee;
import com.brarivio.pay.sdk.http.responsemodel.ResponseGetHead;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSearchBankShort;
import com.brarivio.pay.sdk.http.responsemodel.ResponseTransRecInfo;
import com.brarivio.pay.sdk.interfaces.IHandleTextChanged;
import com.brarivio.pay.sdk.mca.CommonConstantCode;
import com.brarivio.pay.sdk.mca.RSPCODE;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.CardEditTextUtil;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.HiAmt;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 转账
 */
public class TransferActivity extends BaseActivity implements View.OnClickListener,
		View.OnLayoutChangeListener, View.OnTouchListener, View.OnFocusChangeListener {
	private ImageView img_transfer_to_account, img_transfer_to_card;
	private LinearLayout layout_transfer_to_account, layout_transfer_to_card;
	/**
	 * The rl_ rows are the tab headers handled in onClick; the layout_ panes are the tab contents,
	 * and exactly one is VISIBLE while the other is GONE.
	 */
	private RelativeLayout rl_transfer_to_account, rl_transfer_to_card;

	private TextView tv_transfer_to_account, tv_transfer_to_card;
	private ImageView img_head, img_contact, img_contact2;
	private TextView tv_unidentified;

	/**
	 * Views whose names end in 2 belong to the card tab; the rest belong to the account tab.
	 */
	private TextView tv_user, tv_balance, tv_limit_money, tv_limit2, tv_card2,
			tv_bankNM2, tv_ps2, tv_name2, tv_balance2, tv_limit_money2;
	private EditText edt_user, edt_amt, edt_name2, edt_amt2;
	private UnClickedLittleButton btn_next, btn_next2;
	private RelativeLayout layout_main, title, linear_bnk2, rlayout_amt2;
	private LinearLayout linear_bottom, layout_name2;
	private EditText edt_card2;
	private ImageView img_card2;
	private TextView tv_transfer_account;
	private TextView tv_transfer_2;
	/**
	 * initView sets this to a third of screenHeight, e.g. a 1920 px display gives 640, and
	 * onLayoutChange treats any larger shift of the bottom edge as the keyboard opening or
	 * closing.
	 */
	private int keyHeight; // 软键盘弹起的判断高度
	private int screenHeight; // 屏幕的高度

	private String cardContacts; // 0转账到帐户，1转账到卡
	/**
	 * Both start as the same current-user balance, formatted to two decimals in setView. The
	 * account watcher and nextToTransfer use balance; the card watcher and nextToCardTransfer use
	 * cardBalance.
	 */
	private String balance, cardBalance;
	/**
	 * When non-empty, setAccountView puts this preset receiver ID into edt_user and looks it up at
	 * once.
	 */
	private String TRNO;
	/**
	 * When non-empty, setCardView puts this preset card number into edt_card2 and checks it. A
	 * card picked from contacts also lands here.
	 */
	private String TRCRDNO;
	private String userId;

	private HiAmt hMoney;

	private String mTransferAccount; // 转账账户
	private String mTransferPmt; // 转账金额
	private String mTransferCharge; // 转账手续费
	private String mTrSumMoney; // 转账实际总计 = 转出金额 + 手续费
	private String mPayPsw; // 支付密码
	private String mTousrNm; // 对方姓名
	private String noReal; // 对方手机号用户姓名是否认证 true:未实名认证 false:已实名认证

	private HiAmt hCardMoney;
	private String mReceiverCardNo; // 收款卡号
	private String mCardTransferPmt; // 转账到卡金额
	private String mCardTransferCharge; // 转账到卡手续费
	private String mCardTrSumMoney; // 转账到卡实际总计 = 转出金额 + 手续费
	private String mCardPayPsw; // 支付密码
	private String crdNo, crdTyp, bankSimple, bnkNm, cardReceiverName, bankNo,
			bankNmNo;

	/**
	 * Adds the looked-up fee to the amount: message 0 for the account transfer (sent by
	 * refreshFee), 1 for the card transfer (sent by refreshCardFee).
	 */
	private Handler handler = new Handler() {
		// Handler is built without a Looper, so it uses the creating thread's looper and the sums
		// run on the UI thread after refreshFee or refreshCardFee returns.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Both strings must hold numbers before message 0 is sent, because parseDouble
				// throws on empty text. The sum is plain double arithmetic, e.g. amount "100" and
				// fee "2.5" give 102.5, which is passed to yuan2str as "102.5".
				mTrSumMoney = StringUtils
						.yuan2str(String.valueOf(Double
								.parseDouble(mTransferPmt)
								+ Double.parseDouble(mTransferCharge)));
				// The toast shows fixed text only; the computed total stays in mTrSumMoney.
				alertToast("转账金额1");
				break;
			case 1:
				// Same calculation for the card tab, using the amount read by the card watchers
				// and the fee from refreshCardFee.
				mCardTrSumMoney = StringUtils.yuan2str(String.valueOf(Double
						.parseDouble(mCardTransferPmt)
						+ Double.parseDouble(mCardTransferCharge)));
				alertToast("转账金额2");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * True while the account amount is above balance or is zero. While true, the watchers never
	 * turn btn_next on.
	 */
	private boolean edt_amt_limit = false;
	/**
	 * Set true by a successful selectReciveAccount and false by a failed one. The account watcher
	 * turns btn_next on only while this is true.
	 */
	protected boolean isExist = false;
	private boolean imgIsChange = false;
	/**
	 * Set true by the next button just before nextToTransfer runs and cleared when it returns.
	 * While true, the receiver watcher keeps the recognised name and avatar when nextToTransfer
	 * rewrites edt_user in lowercase.
	 */
	private boolean clickNext = false;
	/**
	 * Same role as edt_amt_limit for the card amount and btn_next2.
	 */
	private boolean card_amt_limit = false;

	/**
	 * Static handle to the live screen, cleared in onDestroy only while it still points at this
	 * instance, so a newer instance's reference is not wiped.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView binds the tab layouts that setView toggles, and setView fills
		// balance, cardBalance and cardReceiverName, which setAccountView and setCardView display.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdk_transfer);
		activity = this;
		initTitle();
		initView();
		setView();
		initAccountView();
		initCardView();
	}

	private void setView() {
        // cardContacts is fixed to "0" here, so the account tab is the one selected below. The
        // final else also falls back to the account tab for any other value.
        cardContacts = "0";
        balance = UserInfoManager.getInstance().getCurrent().getBALANCE();
        // Double.valueOf throws NumberFormatException if the stored balance is not numeric, so the
        // current user's BALANCE must hold a number.
        balance = StringUtils.amtToStr(Double.valueOf(balance), 2);
        userId = UserInfoManager.getInstance().getCurrent().getUSER_ID();
        if (StringUtils.isNotEmpty(TRNO)) {
            // IDs starting with "ab" or "AB" are cut to their first eight characters; setUserHead
            // and showTransferPass apply the same cut.
            if (TRNO.startsWith("ab") || TRNO.startsWith("AB")) {
                TRNO = TRNO.substring(0, 8);
            }
        }
        cardBalance = UserInfoManager.getInstance().getCurrent().getBALANCE();
        cardBalance = StringUtils.amtToStr(Double.valueOf(cardBalance), 2);
        // The card tab shows this name blurred in a disabled field, and doTransferToCard sends it
        // as the receiver name, so card transfers carry the current user's own name.
        cardReceiverName = UserInfoManager.getInstance().getCurrent().getUSER_NAME();
        DebugUtil.i("yi---cardContacts", cardContacts + "  " + balance + "  " + userId + "  " + TRNO + "  " + cardBalance + "  " + cardReceiverName + "  " + TRCRDNO);
        if ("0".equals(cardContacts)) {
            selectIncome(0);
            layout_transfer_to_account.setVisibility(View.VISIBLE);
            layout_transfer_to_card.setVisibility(View.GONE);
        } else if ("1".equals(cardContacts)) {
            selectIncome(1);
            layout_transfer_to_account.setVisibility(View.GONE);
            layout_transfer_to_card.setVisibility(View.VISIBLE);
        } else {
            selectIncome(0);
            layout_transfer_to_account.setVisibility(View.VISIBLE);
            layout_transfer_to_card.setVisibility(View.GONE);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keyboard detection starts each time the screen resumes; onLayoutChange then shows or
		// hides the bottom bar.
		layout_main.addOnLayoutChangeListener(this);
	}

	private void initView() {
		layout_transfer_to_account = (LinearLayout) findViewById(R.id.layout_transfer_to_account);
		layout_transfer_to_card = (LinearLayout) findViewById(R.id.layout_transfer_to_card);
		rl_transfer_to_account = (RelativeLayout) findViewById(R.id.rl_transfer_to_account);
		rl_transfer_to_card = (RelativeLayout) findViewById(R.id.rl_transfer_to_card);
		img_transfer_to_account = (ImageView) findViewById(R.id.img_transfer_to_account);
		img_transfer_to_card = (ImageView) findViewById(R.id.img_transfer_to_card);
		tv_transfer_to_account = (TextView) findViewById(R.id.tv_transfer_to_account);
		tv_transfer_to_card = (TextView) findViewById(R.id.tv_transfer_to_card);
		layout_main = (RelativeLayout) findViewById(R.id.layout_main);
		linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);
		rl_transfer_to_account.setOnClickListener(this);
		rl_transfer_to_card.setOnClickListener(this);
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Integer division, e.g. screenHeight 1281 gives keyHeight 427.
		keyHeight = screenHeight / 3;
	}

	private void initTitle() {
		((TextView) findViewById(R.id.tv_title_text)).setText("转账");
		((ImageButton) findViewById(R.id.iv_back_arrow))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						TransferActivity.this.finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_transfer_to_account) {
			selectIncome(0);
			layout_transfer_to_account.setVisibility(View.VISIBLE);
			layout_transfer_to_card.setVisibility(View.GONE);
		} else if (id == R.id.rl_transfer_to_card) {
			selectIncome(1);
			layout_transfer_to_account.setVisibility(View.GONE);
			layout_transfer_to_card.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears the selected state of both tab icons and labels, then selects the pair at position: 0
	 * is the account tab and 1 is the card tab. Any other index throws IndexOutOfBoundsException.
	 */
	private void selectIncome(int position) {
		List<ImageView> listIncm = new ArrayList<ImageView>();
		listIncm.add(img_transfer_to_account);
		listIncm.add(img_transfer_to_card);
		List<TextView> listName = new ArrayList<TextView>();
		listName.add(tv_transfer_to_account);
		listName.add(tv_transfer_to_card);
		for (int j = 0; j < listIncm.size(); j++) {
			ImageView type = listIncm.get(j);
			type.setSelected(false);
			TextView name = listName.get(j);
			name.setSelected(false);
		}
		listIncm.get(position).setSelected(true);
		listName.get(position).setSelected(true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Back closes the screen directly; other keys keep their default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A drop in the root layout's bottom edge of more than keyHeight means the keyboard opened,
	 * and the bottom bar is hidden. A matching rise means it closed, and the bar is shown again.
	 * With keyHeight 640, a bottom going from 1920 to 1100 (a drop of 820) hides the bar. A zero
	 * bottom on either side is ignored.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (oldBottom != 0 && bottom != 0
				&& (oldBottom - bottom) > keyHeight) {
			linear_bottom.setVisibility(View.INVISIBLE);
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom) > keyHeight) {
			linear_bottom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == R.id.edt_amt) {
			edt_amt.setFocusable(true);
			edt_amt.setFocusableInTouchMode(true);
			edt_amt.requestFocus();
			tv_limit_money.setVisibility(View.INVISIBLE);
		} else if (id == R.id.edt_amt2) {
			edt_amt2.setFocusable(true);
			edt_amt2.setFocusableInTouchMode(true);
			edt_amt2.requestFocus();
			tv_limit_money2.setVisibility(View.INVISIBLE);
		} else if (id == R.id.edt_user) {
			edt_user.setFocusable(true);
			edt_user.setFocusableInTouchMode(true);
			edt_user.requestFocus();
		} else if (id == R.id.edt_card) {
			edt_card2.setFocusable(true);
			edt_card2.setFocusableInTouchMode(true);
			edt_card2.requestFocus();
		}
		// Returning false leaves the touch unconsumed, so the EditText still places the cursor and
		// opens the keyboard.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Lookups run when a field loses focus, not on each keystroke. Blank fields are skipped
		// without a request.
		if (!hasFocus) {
			int id = v.getId();
			if (id == R.id.edt_user) {
				mTransferAccount = edt_user.getText().toString();
				if (StringUtils.isEmpty(mTransferAccount)) {
					return;
				}
				// The lookup sends the mTransferAccount just read, and its result sets isExist and
				// the name label.
				selectReciveAccount();
			} else if (id == R.id.edt_card) {
				crdNo = edt_card2.getText().toString();
				if (StringUtils.isEmpty(crdNo)) {
					return;
				}
				// false here means a debit card is only shown; it does not go on to the password
				// screen.
				checkBankCard(false);
			}
		}
	}

	/**
	 * 设置用户头像
	 */
	private void setUserHead(boolean isFastPayment) {
		// When true, the password screen is started first and the avatar request follows behind
		// it.
		if (isFastPayment) {
			showTransferPass();
		}
		String transferAccount = edt_user.getText().toString();
		// Only IDs starting with "ab" or "AB" get an avatar request, cut to at most eight
		// characters by Math.min, so a short ID such as "ab12" is sent whole. Other IDs show the
		// default head.
		if (transferAccount.startsWith("ab")
				|| transferAccount.startsWith("AB")) {
			transferAccount = transferAccount.substring(0, Math.min(8, transferAccount.length()));
			RequestManager.getInstances().requestGetHead(transferAccount,
					new BaseInvokeCallback<ResponseGetHead>(TransferActivity.this) {

						@Override
						public void doSuccessResponse(ResponseGetHead body) {
							AsynImageLoader.getInstance().showHeadImageAsyn(
									img_head, body.getAVATAR_URL(),
									R.drawable.img_head_little);
						}

						// A failed avatar request keeps whatever image is showing.
						@Override
						public void doFailResponse(String reCode, String msg) {

						}
					});
		} else {
			img_head.setImageResource(R.drawable.img_head_little);
		}
	}

	private void initAccountView() {
		img_head = (ImageView) findViewById(R.id.img_head_account);
		tv_transfer_account = (TextView) findViewById(R.id.tv_transfer_account);
		tv_unidentified = (TextView) findViewById(R.id.tv_unidentified);
		tv_user = (TextView) findViewById(R.id.tv_user);
		edt_user = (EditText) findViewById(R.id.edt_user);
		img_contact = (ImageView) findViewById(R.id.img_contact);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_limit_money = (TextView) findViewById(R.id.tv_limit_money);
		edt_amt = (EditText) findViewById(R.id.edt_amt);
		btn_next = (UnClickedLittleButton) findViewById(R.id.btn_next);
		setAccountView();
	}

	/**
	 * 填充数据，设置监听器
	 */
	public void setAccountView() {

		// 可转余额
		tv_balance.setText(getString(R.string.TRANSFER_OUT_MONEY) + balance
				+ getString(R.string.yuan));
		// 监听金额
		CardEditTextUtil.listenEdtAmt(edt_amt);
		// The amount watcher (mode 2) requires edt_user as its second field. Both account watchers
		// share one body, so an edit in either field reruns the balance check on edt_amt.
		listenEdt(edt_amt, edt_user, 2);
		edt_amt.setOnTouchListener(this);

		// 输入是否为空
		if (StringUtils.isEmpty(TRNO)) {
			// In both branches the receiver watcher is added only after any preset text is
			// written, so filling TRNO does not trigger the reset that mode 1 does on edits.
			listenEdt(edt_user, edt_amt, 1);
			edt_user.setOnFocusChangeListener(this);
		} else {
			mTransferAccount = TRNO;
			edt_user.setText(mTransferAccount);
			selectReciveAccount();
			listenEdt(edt_user, edt_amt, 1);
			edt_user.setOnFocusChangeListener(this);
		}

		// 点击下一步
		UnClickedLittleButton.UnClickedLittleButtonInterface amtListener = new UnClickedLittleButton.UnClickedLittleButtonInterface() {

			@Override
			public void onClickEnable(View view) {
				// Setting clickNext before nextToTransfer is what keeps the recognised receiver
				// label through the lowercase rewrite.
				clickNext = true;
				nextToTransfer();
			}
		};
		btn_next.setCallback(amtListener);
		btn_next.setOnClickListener(btn_next.getOnClickListener());

		// 从通讯录选择用户
		img_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// contactsCard "0" marks the pick as an account; onActivityResult reads the same
				// key to tell account from card.
				Bundle b = new Bundle();
				b.putString("personalCenter", "0");
				b.putString("contactsCard", "0");
				putIntoBaseActivityBundle(b);
				// Request code FLAG_REQ_TRANSFER_CHOOSE. A result with code 199 and contactsCard "0"
				// is handled as an account in onActivityResult.
				invokeActivity(TransferContactsActivity.class, null, paras, Persist.FLAG_REQ_TRANSFER_CHOOSE);
			}
		});
	}

	//是否输入框都不为空
	public void listenEdt(final EditText edt1, final EditText edt2, final int mode) {
		// Adds a watcher to edt1 whose checks always read edt_amt and balance, whichever field
		// changed. Example: balance "100.00" and amount "150" compare below zero, so the limit
		// message shows, btn_next is turned off and edt_amt_limit becomes true. Amount "0" hits
		// isAmt0 and shows ERROR_AMOUNT_0 instead. The button is turned on only when edt1 and edt2
		// are non-empty, edt_amt_limit is false and isExist is true.
		edt1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mTransferPmt = edt_amt.getText().toString();
				CardEditTextUtil.checkAmtS(edt_amt.getText(), mTransferPmt);
				if (!StringUtils.isEmpty(mTransferPmt)) {
					HiAmt hMoney1 = new HiAmt(mTransferPmt);
					// With an empty balance, the amount check is skipped and edt_amt_limit keeps
					// its earlier value.
					if (StringUtils.isNotEmpty(balance)) {
						HiAmt hBalance = new HiAmt(balance);
						if (hBalance.compareTo(hMoney1) < 0) {
							tv_limit_money.setVisibility(View.VISIBLE);
							tv_limit_money
									.setText(getString(R.string.TRANSFER_OUT_LIMIT)
											+ balance
											+ getString(R.string.yuan)
											+ getString(R.string.PLEASE_RECHARGE));
							btn_next.setEnabled(false);
							edt_amt_limit = true;
						} else if (StringUtils.isAmt0(mTransferPmt)) {
							tv_limit_money.setVisibility(View.VISIBLE);
							tv_limit_money
									.setText(getString(R.string.ERROR_AMOUNT_0));
							btn_next.setEnabled(false);
							edt_amt_limit = true;
						} else {
							tv_limit_money.setVisibility(View.INVISIBLE);
							edt_amt_limit = false;
						}
					}
				}
				// Mode 1 is the receiver field. A user edit there puts the label back to
				// UNIDENTIFIED, which makes nextToTransfer query the receiver again before going
				// on.
				if (mode == 1 && !clickNext) {
					img_head.setImageResource(R.drawable.img_head_little);
					tv_unidentified.setText(getString(R.string.UNIDENTIFIED));
				}
				if (StringUtils.isEmpty(edt_amt.getText().toString())) {
					tv_limit_money.setVisibility(View.INVISIBLE);
				}
				if (StringUtils.isEmpty(edt_user.getText().toString())) {
					tv_unidentified
							.setText(getString(R.string.UNIDENTIFIED));
					img_head.setImageResource(R.drawable.img_head_little);
				}
				// The button is turned off at once when a required field is empty, but it is
				// turned on only when every condition holds. Otherwise it keeps its current state.
				if (StringUtils.isEmpty(edt1.getText().toString())) {
					btn_next.setEnabled(false);
				} else {
					if (StringUtils.isEmpty(edt2.getText().toString())) {
						btn_next.setEnabled(false);
					} else {
						if (edt_amt_limit == false && isExist) {
							btn_next.setEnabled(true);
						}
					}
				}

			}
		});
	}

	/**
	 * Asks the server about mTransferAccount. On success, refreshTransRecInfo fills the name and
	 * avatar, isExist is set, and btn_next turns on if an amount within limits is already entered.
	 * On failure, the message is shown, isExist is cleared, and reCode TAM50011 also resets the
	 * label and avatar.
	 */
	protected void selectReciveAccount() {
		showProgressDialog();
		RequestManager.getInstances().requestTransRecInfo(mTransferAccount,
				new BaseInvokeCallback<ResponseTransRecInfo>(TransferActivity.this) {

					@Override
					public void doSuccessResponse(ResponseTransRecInfo body) {
						refreshTransRecInfo(body);
						isExist = true;
						if (edt_amt_limit == false
								&& StringUtils
										.isNotEmpty(edt_amt.getText()
												.toString())) {
							btn_next.setEnabled(true);
						}
					}

					@Override
					public void doFailResponse(String reCode, String msg) {
						alertToast(msg);
						isExist = false;
						if ("TAM50011".equals(reCode)) {
							tv_unidentified.setText(getString(R.string.UNIDENTIFIED));
							img_head.setImageResource(R.drawable.img_head_little);
						}
					}
				});
	}

	/**
	 * 输入交易接收方账号后返回了用户信息
	 * 
	 * @param body
	 */
	protected void refreshTransRecInfo(ResponseTransRecInfo body) {
		// A missing name, or one shorter than two characters, is treated as not real-name
		// verified: the label shows TV_NOREAL and noReal becomes "true". For an ID without "@",
		// mTousrNm becomes MOBILE_ plus the ID's last four characters, e.g. "13800001234" gives
		// the suffix "1234", so such an ID needs at least four characters.
		mTousrNm = body.getUSER_NAME();
		if (mTousrNm == null || "".equals(mTousrNm) || mTousrNm.length() < 2) {
			noReal = "true";
			mTousrNm = getString(R.string.TV_NOREAL);
			tv_unidentified.setText(mTousrNm);
			if (mTransferAccount.contains("@")) {
				mTousrNm = userId.split("@")[0];
				if (mTousrNm.length() >= 6) {
					mTousrNm = mTousrNm.substring(0, 6) + "**";
				}
			} else {
				mTousrNm = getString(R.string.MOBILE_)
						+ mTransferAccount.substring(mTransferAccount.length() - 4);
				DebugUtil.i("mTousrNm", mTousrNm);
			}
		} else {
			noReal = "false";
			// A verified name is shown only in blurred form via blurNameNo.
			tv_unidentified.setText(StringUtils.blurNameNo(mTousrNm));
		}
		// false loads the avatar only, with no move to the password screen.
		setUserHead(false);
	}

	/**
	 * 点击下一步，校验收款账户后进入密码输入
	 */
	protected void nextToTransfer() {
		// Precondition: the button only fires with a non-empty amount, so this HiAmt is built from
		// real input.
		mTransferPmt = edt_amt.getText().toString();
		hMoney = new HiAmt(mTransferPmt);
		mTransferAccount = edt_user.getText().toString();
		// Sending to oneself is refused: the typed ID equals userId ignoring case, or, for a staff
		// user, userId contains the typed text. For example, staff userId "ab12345678" with typed
		// "ab1234" is refused. The receiver field is then cleared.
		if (mTransferAccount.equalsIgnoreCase(userId)
				|| (StringUtils.isBrariVioStaff(this) && userId.contains(mTransferAccount))) {
			alertToast(R.string.ERROR_TRANS_SELF_NOT_ALLOWED);
			edt_user.setText("");
			return;
		}
		// IDs are sent in lowercase. Writing the result back fires the receiver watcher, which
		// clickNext keeps from resetting the label.
		mTransferAccount = mTransferAccount.toLowerCase();
		edt_user.setText(mTransferAccount);
		// 收款方未识别时先查询收款方信息，否则直接进入密码输入
		if (tv_unidentified.getText().toString()
				.equals(getString(R.string.UNIDENTIFIED))) {
			selectReciveAccountPass();
		} else {
			showTransferPass();
		}
		// Cleared right after the request or password screen is started, so later typing in the
		// receiver field resets the label again.
		clickNext = false;
	}

	/**
	 * Same receiver query as selectReciveAccount, but on success it continues to the password
	 * screen through refreshTransRecInfoPass. It does not change isExist.
	 */
	protected void selectReciveAccountPass() {
		showProgressDialog();
		RequestManager.getInstances().requestTransRecInfo(mTransferAccount,
				new BaseInvokeCallback<ResponseTransRecInfo>(TransferActivity.this, false) {

					@Override
					public void doSuccessResponse(ResponseTransRecInfo body) {
						refreshTransRecInfoPass(body);
					}

					@Override
					public void doFailResponse(String reCode, String msg) {
						alertToast(msg);
						if ("TAM50011".equals(reCode)) {
							tv_unidentified.setText(getString(R.string.UNIDENTIFIED));
							img_head.setImageResource(R.drawable.img_head_little);
						}
					}
				});
	}

	/**
	 * 输入交易接收方账号后返回了用户信息
	 * 
	 * @param body
	 */
	protected void refreshTransRecInfoPass(ResponseTransRecInfo body) {
		mTousrNm = body.getUSER_NAME();
		// This condition equals "missing or shorter than two characters", the same rule as
		// refreshTransRecInfo, so both paths label and mask receivers the same way.
		if (StringUtils.isEmpty(mTousrNm)
				|| StringUtils.isNotEmpty(mTousrNm) && mTousrNm.length() < 2) {
			noReal = "true";
			mTousrNm = getString(R.string.TV_NOREAL);
			tv_unidentified.setText(mTousrNm);
			if (mTransferAccount.contains("@")) {
				mTousrNm = userId.split("@")[0];
				if (mTousrNm.length() >= 6) {
					mTousrNm = mTousrNm.substring(0, 6) + "**";
				}
			} else {
				mTousrNm = getString(R.string.MOBILE_)
						+ mTransferAccount.substring(mTransferAccount.length() - 4);
				DebugUtil.i("mTousrNm", mTousrNm);
			}
		} else {
			noReal = "false";
			tv_unidentified.setText(StringUtils.blurNameNo(mTousrNm));
		}
		// true starts the password screen from setUserHead before the avatar request.
		setUserHead(true);
	}

	/**
	 * 跳转到支付密码输入页面
	 */
	private void showTransferPass() {
		// mTransferAccount is rewritten here, so the cut ID stays in the field for later transfer
		// requests too.
		if (mTransferAccount.startsWith("ab")
				|| mTransferAccount.startsWith("AB")) {
			mTransferAccount = mTransferAccount.substring(0, Math.min(8, mTransferAccount.length()));
		}
		Intent intent = new Intent(TransferActivity.this,
				PwdTransferInputActivity.class);
		Bundle bundle = new Bundle();
		// Only the receiver ID and the raw amount text are passed; name, fee and total are not
		// included.
		bundle.putString("mTransferAccount", mTransferAccount);
		bundle.putString("mTransferPmt", mTransferPmt);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 查询转账手续费
	 */
	private void selectCharge() {
		showProgressDialog();
		RequestManager.getInstances().requestFee(mTransferPmt, "01",
				new BaseInvokeCallback<ResponseFee>(TransferActivity.this) {

					@Override
					public void doSuccessResponse(ResponseFee body) {
						refreshFee(body);
					}

					@Override
					public void doFailResponse(String reCode, String msg) {
						alertToast(msg);
					}
				});

	}

	/**
	 * 刷新手续费
	 * 
	 * @param body
	 */
	protected void refreshFee(ResponseFee body) {
		mTransferCharge = String
				.valueOf(StringUtils.toDouble(body.getFEE()));
		handler.sendEmptyMessage(0);
	}

	/**
	 * Needs mPayPsw to be set; otherwise it shows ERROR_PWD_NULL and sends nothing. The request
	 * carries the receiver ID, the amount, the password and the type "P".
	 */
	protected void doTransfer() {
		if (StringUtils.isEmpty(mPayPsw)) {
			alertToast(getString(R.string.ERROR_PWD_NULL));
			return;
		}
		this.showProgressDialog();
		RequestManager.getInstances().requestTransfer(mTransferAccount,
				mTransferPmt, mPayPsw, "P",
				new BaseInvokeCallback<ResponseBase>(TransferActivity.this) {

					@Override
					public void doSuccessResponse(ResponseBase body) {
						refreshTransfer(body);
					}

					@Override
					public void doFailResponse(String reCode, String msg) {
						// URM20051, URM20050 and every other code all end by showing the server
						// message.
						if (RSPCODE.URM20051.equals(reCode)) {
							alertToast(msg);
							return;
						}
						if (RSPCODE.URM20050.equals(reCode)) {
							alertToast(msg);
							return;
						}
						alertToast(msg);
					}
				});
	}

	/**
	 * 返回成功结果
	 * 
	 * @param body
	 */
	protected void refreshTransfer(ResponseBase body) {
		// Success only shows a toast; no result screen or paras data is prepared here.
		alertToast("跳转到成功结果页面");
	}

	private void initCardView() {
		tv_name2 = (TextView) findViewById(R.id.tv_name);
		edt_name2 = (EditText) findViewById(R.id.edt_name);
		tv_card2 = (TextView) findViewById(R.id.tv_card);
		edt_card2 = (EditText) findViewById(R.id.edt_card);
		img_contact2 = (ImageView) findViewById(R.id.img_contact2);
		linear_bnk2 = (RelativeLayout) findViewById(R.id.linear_bnk);
		rlayout_amt2 = (RelativeLayout) findViewById(R.id.rlayout_amt);
		layout_name2 = (LinearLayout) findViewById(R.id.layout_name);
		img_card2 = (ImageView) findViewById(R.id.img_card);
		tv_bankNM2 = (TextView) findViewById(R.id.tv_bankNM);
		tv_ps2 = (TextView) findViewById(R.id.tv_ps);
		tv_balance2 = (TextView) findViewById(R.id.tv_balance2);
		tv_limit_money2 = (TextView) findViewById(R.id.tv_limit_money2);
		edt_amt2 = (EditText) findViewById(R.id.edt_amt2);
		tv_limit2 = (TextView) findViewById(R.id.tv_limit);
		btn_next2 = (UnClickedLittleButton) findViewById(R.id.btn_next2);
		tv_transfer_2 = (TextView) findViewById(R.id.tv_transfer2);
		setCardView();
	}

	public void setCardView() {
		// The receiver name is locked to the current user's own name, shown blurred.
		edt_name2.setText(StringUtils.blurNameNo(cardReceiverName));
		edt_name2.setEnabled(false);
		// 可转余额
		tv_balance2.setText(getString(R.string.TRANSFER_OUT_MONEY) + cardBalance
				+ getString(R.string.yuan));
		tv_limit2.setText(Html.fromHtml(getResources().getString(R.string.TRANSFER_OUT_LIMIT_TIMES)));
		tv_limit2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the limit text opens HtmlProtocolActivity with key "TO_HTML" and value
				// 8.
				goNext(HtmlProtocolActivity.class, "TO_HTML", 8, false);
			}
		});
		tv_transfer_2.setText(Html.fromHtml(getResources().getString(R.string.REAL_TIME_TRANSFER)));
		// Passed to bankCardNumAddSpace; clearing the card field hides the bank row, so the next
		// press must look the card up again.
		IHandleTextChanged listener = new IHandleTextChanged() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					linear_bnk2.setVisibility(View.INVISIBLE);
				}
			}
		};
		// Both branches set up the same listeners. The preset card number is written after the
		// spacing helper is attached, so it gets formatted, but before the mode-2 watcher, so
		// writing it does not hide the bank row that the lookup will show.
		if (StringUtils.isEmpty(TRCRDNO)) {
			CardEditTextUtil.bankCardNumAddSpace(edt_card2, listener);
			edt_card2.setOnFocusChangeListener(this);
			listenEdt(edt_card2, edt_amt2, edt_name2, 2);
		} else {
			CardEditTextUtil.bankCardNumAddSpace(edt_card2, listener);
			edt_card2.setText(TRCRDNO);
			checkBankCard(false);
			edt_card2.setOnFocusChangeListener(this);
			listenEdt(edt_card2, edt_amt2, edt_name2, 2);
		}
		initCardListener();
	}
	
	private void initCardListener() {
		// contactsCard "1" makes the contact screen return TRCRDNO, which the card branch of
		// onActivityResult places into edt_card2.
		img_contact2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("personalCenter", "0");
				b.putString("contactsCard", "1");
				putIntoBaseActivityBundle(b);
				invokeActivity(TransferContactsActivity.class, null, paras, Persist.FLAG_REQ_TRANSFER_CHOOSE);
			}
		});

		// With the card watcher from setCardView, there are three card-tab watchers: card number
		// (mode 2), amount (mode 3) and name (mode 1). Each needs all three fields non-empty
		// before btn_next2 can turn on.
		CardEditTextUtil.listenEdtAmt(edt_amt2);
		listenEdt(edt_amt2, edt_card2, edt_name2, 3);
		listenEdt(edt_name2, edt_amt2, edt_card2, 1);
		edt_amt2.setOnTouchListener(this);

		// 监听金额按钮
		UnClickedLittleButton.UnClickedLittleButtonInterface listener = new UnClickedLittleButton.UnClickedLittleButtonInterface() {

			@Override
			public void onClickEnable(View view) {
				// 金额不能为空，不能为零
				mCardTransferPmt = CardEditTextUtil.getStrByCardEdt(edt_amt2);
				if (StringUtils.isEmpty(mCardTransferPmt)) {
					alertToast(R.string.HINT_TRANSFER_AMT);
					return;
				}
				if (StringUtils.isAmt0(mCardTransferPmt)) {
					alertToast(R.string.ERROR_AMOUNT_0);
					return;
				}
				// A visible bank row means the current card number has been looked up; otherwise
				// look it up now and, for a debit card, continue to nextToCardTransfer from the
				// callback.
				if (linear_bnk2.getVisibility() == View.VISIBLE) {
					nextToCardTransfer();
				} else {
					checkBankCard(true);
				}
			}
		};
		btn_next2.setCallback(listener);
		btn_next2.setOnClickListener(btn_next2.getOnClickListener());
	}

	/**
	 * Card-tab version of listenEdt, with three required fields. Example: cardBalance "500.00" and
	 * amount "600" show the limit message, turn btn_next2 off and set card_amt_limit. No lookup
	 * flag is needed, because the next press checks the bank row instead.
	 */
	public void listenEdt(final EditText edt1, final EditText edt2, final EditText edt3, final int mode) {
		edt1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				mCardTransferPmt = CardEditTextUtil.getStrByCardEdt(edt_amt2);
				CardEditTextUtil.checkAmtS(edt_amt2.getText(), mCardTransferPmt);
				if (!StringUtils.isEmpty(mCardTransferPmt)) {
					HiAmt hMoney2 = new HiAmt(mCardTransferPmt);
					if (StringUtils.isNotEmpty(balance)) {
						HiAmt hBalance = new HiAmt(cardBalance);
						if (hBalance.compareTo(hMoney2) < 0) {
							tv_limit_money2.setVisibility(View.VISIBLE);
							tv_limit_money2
									.setText(getString(R.string.TRANSFER_OUT_LIMIT)
											+ cardBalance
											+ getString(R.string.yuan)
											+ getString(R.string.PLEASE_RECHARGE));
							btn_next2.setEnabled(false);
							card_amt_limit = true;
						} else if (StringUtils.isAmt0(mCardTransferPmt)) {
							tv_limit_money2.setVisibility(View.VISIBLE);
							tv_limit_money2
									.setText(getString(R.string.ERROR_AMOUNT_0));
							btn_next2.setEnabled(false);
							card_amt_limit = true;
						} else {
							tv_limit_money2.setVisibility(View.INVISIBLE);
							card_amt_limit = false;
						}
					}
				}
				// Only edits to the card number (mode 2) hide the bank row, marking the card as
				// not yet looked up.
				if (mode == 2) {
					linear_bnk2.setVisibility(View.INVISIBLE);
				}
				if (StringUtils.isEmpty(edt_amt2.getText().toString())) {
					tv_limit_money2.setVisibility(View.INVISIBLE);
				}
				if (StringUtils.isEmpty(edt1.getText().toString())) {
					btn_next2.setEnabled(false);
				} else {
					if (StringUtils.isEmpty(edt2.getText().toString())) {
						btn_next2.setEnabled(false);
					} else {
						// Once all three fields are filled and card_amt_limit is false, the button
						// turns on; the bank lookup is checked later by the next press.
						if (StringUtils.isEmpty(edt3.getText().toString())) {
							btn_next2.setEnabled(false);
						} else {
							if (card_amt_limit == false) {
								btn_next2.setEnabled(true);
							}
						}
					}
				}
				
			}
		});
	}
	
	/**
	 * 查询输入的卡号
	 */
	private void checkBankCard(final boolean lastFlag) {
		// Reads the card number with the same helper the rest of the card flow uses. An empty
		// number returns silently, so losing focus on a blank field sends no request.
		crdNo = CardEditTextUtil.getStrByCardEdt(edt_card2);
		if (StringUtils.isEmpty(crdNo)) {
			return;
		}
		// Accepts 12 to 19 characters here; nextToCardTransfer later requires at least 16.
		if (crdNo.length() < 12 || crdNo.length() > 19) {
			alertToast(R.string.ERROR_CARD_WRONG);
			return;
		}
		String cardNoEncrypted = "";
		try {
			// The card number is sent encrypted with encryptAES128 for the type lookup.
			cardNoEncrypted = FixedPasswordCipher.encryptAES128(crdNo);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The lastFlag argument lands in the isShowPass slot, so with true a debit card found by
		// the lookup goes straight on to nextToCardTransfer.
		searchBankNoBin(cardNoEncrypted, false, lastFlag);
	}

	/**
	 * 查询Bin表，判断卡类型
	 * 
	 * @param crdNo
	 */
	private void searchBankNoBin(String crdNo, final boolean lastFlag, final boolean isShowPass) {
		// On failure the bank row is hidden, so a later next press runs checkBankCard again.
		this.showProgressDialog();
		RequestManager.getInstances().requestSearchBankShort(crdNo,
				new BaseInvokeCallback<ResponseSearchBankShort>(TransferActivity.this) {

					@Override
					public void doSuccessResponse(ResponseSearchBankShort body) {
						refreshSearchBankShort(body, lastFlag, isShowPass);
					}

					@Override
					public void doFailResponse(String reCode, String msg) {
						alertToast(msg);
						linear_bnk2.setVisibility(View.INVISIBLE);
					}
				});
	}

	/**
	 * 刷新
	 * 
	 * @param body
	 */
	protected void refreshSearchBankShort(ResponseSearchBankShort body,
			boolean lastFlag, final boolean isShowPass) {
		// The visible bank row marks the current card number as looked up, and the next handler in
		// initCardListener relies on it. The bank code is lowercased as the image key.
		linear_bnk2.setVisibility(View.VISIBLE);
		bankSimple = body.getBANK_NO();
		crdTyp = body.getCARD_TYPE();
		bnkNm = body.getBANK_NAME();

		AsynImageLoader.getInstance().showBankImageAsyn(img_card2,
				bankSimple.toLowerCase(), R.drawable.bank2_ic);
		// Only card type BANK_CRAD_TYPE_00 is labelled debit and may continue; anything else is
		// labelled credit, which nextToCardTransfer rejects.
		if (CommonConstantCode.BANK_CRAD_TYPE_00.equals(crdTyp)) {
			// Debit cards show DEBIT_CRD and the IDENTITY hint. With isShowPass they go straight
			// on to nextToCardTransfer.
			tv_bankNM2.setText(bnkNm + getString(R.string.DEBIT_CRD));
			tv_ps2.setText(getString(R.string.IDENTITY));
			if (isShowPass) {
				nextToCardTransfer();
			}
		} else {
			// The CREDIT_CRD suffix in this label is what nextToCardTransfer checks to refuse
			// credit cards.
			tv_bankNM2.setText(bnkNm + getString(R.string.CREDIT_CRD));
		}
	}

	/**
	 * Fetches the bank list with "50" and passes it to refreshBanks. When lastFlag is set and the
	 * name row is visible, it also requires a receiver name, taken from edt_name2 if
	 * cardReceiverName is empty, of at least two characters.
	 */
	private void checkSupportedBanks(final boolean lastFlag, final boolean isConfirm,
			final String smsCd, final boolean isShowPass) {
		RequestManager.getInstances().requestBnks("50",
				new BaseInvokeCallback<ResponseBanks>(this) {

					@Override
					public void doSuccessResponse(ResponseBanks body) {
						boolean flag = refreshBanks(lastFlag, body, isConfirm, smsCd, isShowPass);
						if (flag) {
							if (lastFlag) {
								// 最后一次判断是否输入了姓名
								if (layout_name2.getVisibility() == View.VISIBLE) {
									if (TextUtils.isEmpty(cardReceiverName)) {
										cardReceiverName = edt_name2.getText().toString();
									}
									if (TextUtils.isEmpty(cardReceiverName)) {
										alertToast(R.string.ERROR_NM_NULL);
										return;
									}
								}
								if (layout_name2.getVisibility() == View.VISIBLE
										&& cardReceiverName.length() < 2) {
									alertToast(R.string.ERROR_NAME_LENGTH);
									return;
								}
							}
						}
					}

					@Override
					public void doFailResponse(String reCode, String msg) {
						alertToast(msg);
					}
				});
	}

	/**
	 * 判断卡是否在支持的银行列表中
	 * 
	 * @param body
	 */
	protected boolean refreshBanks(boolean lastFlag, ResponseBanks body,
			boolean isConfirm, String smsCd, boolean isShowPass) {
		// Walks the list looking for an entry with both the looked-up card type and bank code. A
		// match breaks out and returns true; when not confirming, it sets the IDENTITY hint and
		// may continue to nextToCardTransfer. Reaching the last entry without a match shows
		// NOT_ALLOWED_BANKCARD and returns false. For a three-entry list with a match at index 1,
		// the loop stops there; with no match, index 2 triggers the refusal.
		ArrayList<ResponseBanks.Bank> bankList = body.getBANK_LIST();
		for (int i = 0; i < bankList.size(); i++) {
			ResponseBanks.Bank bank = bankList.get(i);
			if (bank.CARD_TYPE.equals(crdTyp)
					&& bank.BANK_NO.equals(bankSimple)) {
				if (!isConfirm) {
					tv_ps2.setText(getString(R.string.IDENTITY));
					if (isShowPass) {
						nextToCardTransfer();
					}
				}
				break;
			} else if (i == bankList.size() - 1) {
				if (isConfirm) {
					alertToast(R.string.NOT_ALLOWED_BANKCARD);
				} else {
					tv_ps2.setText(R.string.NOT_ALLOWED_BANKCARD);
					alertToast(R.string.NOT_ALLOWED_BANKCARD);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * 转帐转帐准备,判断信息是否合理
	 */
	protected void nextToCardTransfer() {
		// Checks in a fixed order and stops at the first failure with a toast: card number present
		// and at least 16 characters, a bank name from the lookup, a receiver name, a non-empty
		// amount, no more than cardBalance, at least 0.01, not zero, no more than 50000, and not a
		// credit card.
		mCardTransferPmt = edt_amt2.getText().toString().trim();
		mReceiverCardNo = CardEditTextUtil.getStrByCardEdt(edt_card2);
		if ("".equals(mReceiverCardNo) || mReceiverCardNo == null) {
			alertToast(R.string.ERROR_BNK_NO_NULL);
			return;
		} else if (mReceiverCardNo.length() < 16) {
			alertToast(R.string.ERROR_CARD_LENGTH);
			return;
		}
		if ("".equals(bnkNm) || bnkNm == null) {
			alertToast(R.string.ERROR_BNK_NM_NULL);
			return;
		}
		if ("".equals(cardReceiverName) || cardReceiverName == null) {
			alertToast(R.string.ERROR_NM_NULL);
			return;
		}
		if (StringUtils.isEmpty(mCardTransferPmt)) {
			alertToast(R.string.ERROR_AMOUNT_NULL);
			return;
		}

		// 判断金额是否超过可转余额
		hCardMoney = new HiAmt(mCardTransferPmt);
		if (StringUtils.isNotEmpty(cardBalance)) {
			HiAmt balancemMoney = new HiAmt(cardBalance);
			// An amount above cardBalance is refused; an amount equal to it is allowed.
			if (hCardMoney.compareTo(balancemMoney) > 0) {
				alertToast(R.string.TOAST_BALANCE_NOT_ENOUGH);
				return;
			}
		}

		// 判断金额是否低于下限或为0
		if (hCardMoney.compareTo(new HiAmt(0.01)) < 0) {
			alertToast(R.string.ERROR_TRANSFER_DOWNLIMIT);
			return;
		}
		if (StringUtils.isAmt0(mCardTransferPmt)) {
			alertToast(R.string.ERROR_AMOUNT_0);
			return;
		}
		// 判断金额是否超过单笔上限
		if (Double.valueOf(mCardTransferPmt) > 50000) {
			alertToast(R.string.ERROR_WITHDRAW_UPLIMIT);
			return;
		}
		// Credit detection uses the label text written in refreshSearchBankShort, not crdTyp
		// itself.
		if (tv_bankNM2.getText().toString().contains(getString(R.string.CREDIT_CRD))) {
			alertToast(R.string.ERROR_TRANS_CREDIT);
			return;
		}
		String temp = CardEditTextUtil.getStrByCardEdt(edt_card2);
		// Builds a display such as the bank name followed by the last four digits in brackets; a
		// card ending in 6789 gives bnkNm plus "6789" between the bracket strings.
		String endCrd = temp.substring(temp.length() - 4);
		bankNmNo = bnkNm + getString(R.string.SYMBOL_BRACKET_LEFT_) + endCrd +  getString(R.string.SYMBOL_BRACKET_RIGHT_);
		// Looks the bank up again to get the code passed on as bankNo; the password screen opens
		// from its callback.
		searchBankNo();
	}

	// 跳转到支付密码输入页面
	private void showCardTransferPass() {
		// The card-tab extras use their own keys: TransferType "Card", mTransferPmt2 and usrNm2.
		// The key "bankNM" carries the bank code bankNo, not the bank name.
		Intent intent = new Intent(TransferActivity.this,
				PwdTransferInputActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mReceiverCardNo", mReceiverCardNo);
		bundle.putString("mTransferPmt2", mCardTransferPmt);
		bundle.putString("usrNm2", cardReceiverName);
		bundle.putString("bankNM", bankNo);
		bundle.putString("TransferType", "Card");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void searchBankNo() {
		this.showProgressDialog();
		// The encrypted number replaces crdNo; refreshTransferToCard later reads crdNo back from
		// the field before using it.
		try {
			crdNo = FixedPasswordCipher.encryptAES128(mReceiverCardNo);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Same card lookup as searchBankNoBin, but its success goes to the one-argument
		// refreshSearchBankShort, which records the code and opens the password screen.
		RequestManager.getInstances().requestSearchBankShort(crdNo,
				new BaseInvokeCallback<ResponseSearchBankShort>(TransferActivity.this, false) {

					@Override
					public void doSuccessResponse(ResponseSearchBankShort body) {
						refreshSearchBankShort(body);
					}

					@Override
					public void doFailResponse(String reCode, String msg) {
						alertToast(msg);
					}
				});
	}

	/**
	 * 记录银行编号后进入密码输入
	 * 
	 * @param body
	 */
	protected void refreshSearchBankShort(ResponseSearchBankShort body) {
		// This bankNo is the value sent by doTransferToCard and passed to the password screen
		// under "bankNM".
		bankNo = body.getBANK_NO();
		showCardTransferPass();
	}

	/**
	 * 查询转账手续费
	 */
	private void selectCardCharge() {
		// Card transfers use fee type "02"; the result goes through refreshCardFee and handler
		// message 1.
		showProgressDialog();
		RequestManager.getInstances().requestFee(mCardTransferPmt, "02",
				new BaseInvokeCallback<ResponseFee>(TransferActivity.this) {

					@Override
					public void doSuccessResponse(ResponseFee body) {
						refreshCardFee(body);
					}

					@Override
					public void doFailResponse(String reCode, String msg) {
						alertToast(msg);
					}
				});

	}

	/**
	 * 刷新手续费
	 * 
	 * @param body
	 */
	protected void refreshCardFee(ResponseFee body) {
		mCardTransferCharge = String.valueOf(StringUtils
				.toDouble(body.getFEE()));
		handler.sendEmptyMessage(1);
	}

	/**
	 * Needs mCardPayPsw to be set. The card number is encrypted inside the try, so an encoding
	 * failure skips the request entirely.
	 */
	protected void doTransferToCard() {
		if (StringUtils.isEmpty(mCardPayPsw)) {
			alertToast(getString(R.string.ERROR_PWD_NULL));
			return;
		}
		this.showProgressDialog();
		try {
			// The card number is encrypted again for the transfer request; bankNo is the code set
			// by searchBankNo.
			RequestManager.getInstances().requestTransferToCard(
					FixedPasswordCipher.encryptAES128(mReceiverCardNo),
					mCardTransferPmt, mCardPayPsw, cardReceiverName, bankNo,
					new BaseInvokeCallback<ResponseBase>(TransferActivity.this) {

						@Override
						public void doSuccessResponse(ResponseBase body) {
							refreshTransferToCard(body);
						}

						@Override
						public void doFailResponse(String reCode, String msg) {
							alertToast(msg);
							refreshTransferToCardFail(reCode, msg);
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	protected void refreshTransferToCardFail(String reCode, String msg) {
		// URM20052, URM20050 and every other code all end by showing msg.
		if (RSPCODE.URM20052.equals(reCode)) {
			alertToast(msg);
			return;
		}
		if (RSPCODE.URM20050.equals(reCode)) {
			alertToast(msg);
			return;
		}
		alertToast(msg);
	}

	/**
	 * 返回成功结果
	 * 
	 * @param body
	 */
	protected void refreshTransferToCard(ResponseBase body) {
		// Fills BaseActivity's paras bundle with the result: charge and total come from the fee
		// flow through mCardTransferCharge and mCardTrSumMoney, and payType is "00".
		paras.putString("payResult", "success");
		paras.putString("charge", mCardTransferCharge);
		paras.putString("sumMoney", mCardTrSumMoney);
		paras.putString("payType", "00");
		crdNo = CardEditTextUtil.getStrByCardEdt(edt_card2);
		// A six-character bank name keeps only characters 2 to 5, e.g. "ABCDEF" becomes "CDEF";
		// names of any other length are used whole.
		bnkNm = bnkNm.length() == 6 ? bnkNm.substring(2, 6) : bnkNm;
		bankNmNo = bnkNm + getString(R.string.SYMBOL_BRACKET_LEFT_)
				+ crdNo.substring(crdNo.length() - 4) + getString(R.string.SYMBOL_BRACKET_RIGHT_);
		paras.putString("CardAndNum", bankNmNo);
		paras.putString("transferAccount", "0");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A FLAG_RSP_JUST_RETURN result is passed up unchanged and this screen closes; request
		// code 34 below does the same.
		if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
			setResult(Persist.FLAG_RSP_JUST_RETURN, data);
			finish();
		}
		if (resultCode == 201) {

		} else if (resultCode == 199) {
			if ("0".equals(data.getStringExtra("contactsCard"))) {
				mTransferAccount = data.getStringExtra("TRNO");
				if (mTransferAccount.startsWith("ab")
						|| mTransferAccount.startsWith("AB")) {

				}
				edt_user.setText(mTransferAccount);
				// The picked ID is looked up right away, just as if the receiver field had lost
				// focus.
				selectReciveAccount();
				if (!StringUtils.isEmpty(edt_amt.getText().toString())) {
					if (!edt_amt_limit) {
						btn_next.setEnabled(true);
					}
				}
			} else {
				TRCRDNO = data.getStringExtra("TRCRDNO");
				edt_card2.setText(TRCRDNO);
				// false: the picked card is only checked and shown, not sent on to the password
				// screen.
				checkBankCard(false);
				if (!StringUtils.isEmpty(edt_amt2.getText().toString())) {
					if (!card_amt_limit) {
						btn_next2.setEnabled(true);
					}
				}
			}

		}
		if (requestCode == 34) {
			setResult(Persist.FLAG_RSP_JUST_RETURN, data);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides BaseActivity's shared progress dialog while the screen is paused, e.g. when the
		// password screen starts on top of it.
		progressDialog.hide();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle only if it still points at this instance.
		if (activity == this) {
			activity = null;
		}
	}

}
