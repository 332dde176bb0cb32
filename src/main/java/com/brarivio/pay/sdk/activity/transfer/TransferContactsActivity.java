/*
 * Shows a list of transfer contacts, built from two server lists: recent phone-number payees and
 * saved bank-card payees. setView reads the launch parameters and picks which requests run. By
 * default, the phone result handler posts message 0 to fetch cards. The card result then posts
 * message 1, which shows either the empty panel or the sorted combined list. Typed text filters
 * the loaded list in memory. A tap hands the chosen payee back to the caller, or opens
 * TransferActivity when the screen was opened from the personal center.
 */
package com.brarivio.pay.sdk.activity.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.ContactsTransferSortAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.entity.ContactSortToken;
import com.brarivio.pay.sdk.entity.SortModel;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseContacts;
import com.brarivio.pay.sdk.http.responsemodel.ResponseOftenContacts;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.CharacterParser;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.PinyinComparator;
import com.brarivio.pay.sdk.utils.PropertiesUtil;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 这是转账通讯录；
 */
public class TransferContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView ly_contacts;
	
	private LinearLayout  ly_NoInfoShow;
	private ListView lv_Link; // 通讯录 列表
	private ContactsTransferSortAdapter contactsSortAdapter;
	/**
	 * Last entry built or tapped; reused as a scratch variable by the refresh methods and
	 * onItemClick.
	 */
	private SortModel sortModel;

	private String mTrMblNo;
	private String mTrCrdNo, mTrCrdNoCry; 
	private String mTrBnkNo;
	private String mTrName;
	private String mRelFlg;

	private CharacterParser characterParser;

	/** ---- 联系人列表数据-start ---  */

	private List<SortModel> mAllContactsList;

	/** ---- 联系人列表数据-end ---  */

	private PinyinComparator pinyinComparator;
    /**
     * Matches a run of CJK unified ideographs, U+4E00 to U+9FA5; parseSortKey splits on it to keep
     * only the non-Chinese parts.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";
	private EditText et_search;
	private ImageView img_delete;
	private String temp;

	/**
	 * Launch flag: empty loads phones and then cards, "0" sets isContacts for phones-only display,
	 * and any other value loads cards only.
	 */
	private String contactsCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_contacts_new);

		initView();
		setView();
	}

	private void initTitle() {
		((TextView) findViewById(R.id.tv_title_text)).setText("转账通讯录");
		ImageButton mBackBtn = (ImageButton) findViewById(R.id.iv_back_arrow);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
		initTitle();

		ly_NoInfoShow = (LinearLayout) findViewById(R.id.ly_show_info);
		lv_Link = (ListView) findViewById(R.id.lv_link);
		ly_contacts = (TextView) findViewById(R.id.btn_contacts);
		et_search = (EditText) findViewById(R.id.et_search);
		img_delete = (ImageView) findViewById(R.id.img_delete);
	}

	private void setView() {
		// paras comes from BaseActivity; when it is null, all three values stay unset and the
		// default phone-then-card path runs.
		if (null != paras) {
			mUserId = paras.getString("USRID");
			mRelFlg = paras.getString("RELFLG");
			contactsCard = paras.getString("contactsCard");
			
		}
		
		mAllContactsList = new ArrayList<SortModel>();
		if(StringUtils.isEmpty(contactsCard)){
			reqLinkPeople();
		}else{
			// With "0", refreshContacts sees isContacts and fills the adapter itself instead of
			// chaining to the card request, unless the phone list comes back empty.
			if("0".equals(contactsCard)){
				reqLinkPeople();
				isContacts = true;
			}else{
				reqLinkCard();
			}
		}
		

		// 实例化汉字转拼音类
		contactsSortAdapter = new ContactsTransferSortAdapter(this, mAllContactsList);
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		Collections.sort(mAllContactsList, pinyinComparator);

		
		lv_Link.setAdapter(contactsSortAdapter);
		lv_Link.setItemsCanFocus(true);
		contactsSortAdapter.removeAllObject();
		lv_Link.setOnItemClickListener(this);
		
		ly_contacts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("00".equals(mRelFlg)){
				} else if("01".equals(mRelFlg)){
				}
			}
		});
		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				temp = s.toString();
				String keyword = et_search.getText().toString();
				if ("".equals(keyword))
					img_delete.setVisibility(View.INVISIBLE);
				else
					img_delete.setVisibility(View.VISIBLE);

				// An empty box restores the full list rather than filtering against "".
				if (keyword.length() > 0) {// 输入框有值, 空时不过滤
					contactsSortAdapter.updateListView(search(keyword));
				} else {
					contactsSortAdapter.updateListView(mAllContactsList);
				}
				// Scrolls back to the top so a shorter filtered list is not left scrolled past its
				// end.
				lv_Link.setSelection(0);
			}
		});
	}

	/** ----联系人排序处理操作start----- */
	private String getSortLetterBySortKey(String sortKey) {
		// Returns null for a null or blank key, the only case without a section letter.
		if (sortKey == null || "".equals(sortKey.trim())) {
			return null;
		}
		// Only the first non-blank character counts: "zhang" gives "Z", and "1abc" gives "#".
		String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
		// 正则表达式，判断首字母是否是英文字母
		if (letter.matches("[A-Z]")) {
			return letter.toUpperCase(Locale.CHINESE);
		} else {
			return "#";
		}
	}
	private String getSortLetter(String sortStr) {
		String fistLetter = "#";
		if(sortStr == null)
			return "#";
		// The whole string is converted and matched against a single letter, so "#" is returned
		// unless the pinyin is exactly one letter; pinyin "ab" becomes "AB" and yields "#".
		String pinyin = characterParser.getSelling(sortStr);
		String substring = pinyin.substring(0);
		String sortKey = substring.toUpperCase(Locale.CHINESE);
		if (sortKey.matches("[A-Z]")) {
			fistLetter = sortKey.toUpperCase(Locale.CHINESE);
		} 
		return fistLetter;
	}
	private String getSortFirst(String sortStr) {
		String result = "";
		// For each index, converts the suffix starting there and keeps only the first character of
		// that pinyin, so the result has one character per input character.
		for(int i = 0; i < sortStr.length(); i++){
			String a  = sortStr.substring(i);
			String pinyin = characterParser.getSelling(a);
			a = pinyin.substring(0,1);
			result += a;;
		}
		DebugUtil.i("yi==", "拼音首字母" + result);
		return result;
	}
	
	/** ----联系人排序处理操作end----- */

	
	public ContactSortToken parseSortKey(String sortKey){
		ContactSortToken token = new ContactSortToken();
		if(sortKey != null && sortKey.length() > 0){
			// 去掉所有空格
			sortKey = sortKey.replace(" ", "");
			
			// Example: "Li 明Ming" loses its space, then splits into "Li" and "Ming", so "LM" is
			// appended to simpleSpell and "LiMing" to wholeSpell.
			String[] enStrs = sortKey.split(chReg);
			
			for(int i=0, length = enStrs.length; i < length; i++){
				if(enStrs[i].length() > 0){
					// 取每段非汉字部分的首字符
					token.simpleSpell += enStrs[i].charAt(0);
					// 拼接每段非汉字部分
					token.wholeSpell += enStrs[i];
				}
			}
		}
		return token;
	}
	
	private List<SortModel> search(String s ){
		List<SortModel> contactsList = new ArrayList<SortModel>();
		// Input that starts with a digit, "/" or "+" is treated as a number.
		if(s.matches("^([0-9]|[\\/\\+]).*")){//匹配电信 移动 联通  数字
			// Dashes and whitespace are stripped only for the simpleNumber match; the name and
			// pinyin checks use the raw input.
			String s1 = s.replaceAll("\\-|\\s", "");//将横杠-和空格字符去掉
			for (SortModel contact : mAllContactsList) {//电话
				// Entries with a null name or number are never matched.
				if (contact.getPhoneNum() != null && contact.getName() != null ) {
					if (contact.simpleNumber.contains(s1) || contact.getName().contains(s)
							|| characterParser.getSelling(contact.getPhoneNum()).contains(s)
							|| characterParser.getSelling(contact.getName()).contains(s)
							) {
						DebugUtil.i("yi====", contact.simpleNumber+"   "+contact.getName()+"   "+ getSortLetter(contact.getPhoneNum()) + "   "+getSortLetter(contact.getName())+
								"   "+characterParser.getSelling(contact.getName())+ "   "+characterParser.getSelling(contact.getPhoneNum()));
						if (!contactsList.contains(contact)) {
							contactsList.add(contact);
						}
					}
				}
			}
		}else{
			for (SortModel contact : mAllContactsList) {
				if (contact.getPhoneNum() != null && contact.getName() != null ) {
					// The keyword is lowercased, so "LM" and "lm" both match a simpleSpell of
					// "LM".
					s=s.toLowerCase(Locale.CHINESE);
					if (contact.getName().toLowerCase(Locale.CHINESE).contains(s)
							|| contact.getPhoneNum().toLowerCase(Locale.CHINESE).contains(s)
							|| contact.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(s)
							|| contact.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(s)
							|| characterParser.getSelling(contact.getPhoneNum()).contains(s)
							|| characterParser.getSelling(contact.getName()).contains(s)
							|| getSortFirst(contact.getPhoneNum()).contains(s)
							|| getSortFirst(contact.getName()).contains(s)) {
						DebugUtil.i("yi====", getSortFirst(contact.getPhoneNum())+"   "+getSortFirst(contact.getName()));
						if (!contactsList.contains(contact)) {
							contactsList.add(contact);
						}
					}
				}
				
			}
		}
		return contactsList;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		sortModel = (SortModel) contactsSortAdapter.getItem(position);
		// 点中姓名返回参数
		mTrName = sortModel.getName();
		mTrMblNo = sortModel.getPhoneNum();
		mTrCrdNo = sortModel.getBankCard();
		// From the personal center, opens TransferActivity with request code 200 and closes this
		// screen. Otherwise the result goes back to the caller with code 199.
		if("1".equals(paras.getString("personalCenter"))){
			//加判断  点击有无银行卡
			if("".equals(mTrCrdNo)||mTrCrdNo==null){
				paras.putString("TRNAME", mTrName); // 点击姓名  返回当前对象
				paras.putString("TRNO", mTrMblNo);  // 点击姓名  返回当前对象
				paras.putString("cardContacts", "0");
				invokeActivity(TransferActivity.class, null, paras , 200);
				this.finish();
			}else{
				paras.putString("TRNAME", mTrName); // 点击姓名  返回当前对象
				paras.putString("TRCRDNO", mTrCrdNo);  // 点击姓名  返回当前对象
				paras.putString("cardContacts", "1");
				invokeActivity(TransferActivity.class, null, paras , 200);
				this.finish();
			}
			
		}else{
			//加判断  点击有无银行卡
			if("".equals(mTrCrdNo)||mTrCrdNo==null){
				Intent intentBack = new Intent();
				intentBack.putExtra("TRNAME", mTrName);
				intentBack.putExtra("TRNO", mTrMblNo);
				intentBack.putExtra("contactsCard", "0");
				this.setResult(199, intentBack);
				this.finish();
			}else{
				
				Intent intentBack = new Intent();
				intentBack.putExtra("TRNAME", mTrName);
				intentBack.putExtra("TRCRDNO", mTrCrdNo);
				intentBack.putExtra("contactsCard", "1");
				this.setResult(199, intentBack);
				this.finish();
			}
		}
		

	}
	
	// 号码
	private int accLinkNum = 0; // 号码标识
	// 卡号
	private int cardLinkNum = 0; // 卡号标识
	private boolean isContacts = false;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 starts the card request once the phone step is done. Message 1 ends
			// loading and fills the adapter from the sorted list.
			switch (msg.what) {
			case 0:
				reqLinkCard();
				break;
			case 1:
				// Both flags at 0 means neither request added anything, so the empty panel
				// replaces the list.
				if (cardLinkNum == 0 && accLinkNum == 0) {
					ly_NoInfoShow.setVisibility(View.VISIBLE);
					lv_Link.setVisibility(View.GONE);
				} else {
					ly_NoInfoShow.setVisibility(View.GONE);
					lv_Link.setVisibility(View.VISIBLE);
					Collections.sort(mAllContactsList, pinyinComparator);
					for (int i = 0; i < mAllContactsList.size(); i++) {
						contactsSortAdapter.addObject(mAllContactsList.get(i));

					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	//电话列表
	private void reqLinkPeople() {
		showProgressDialog();
		// Asks for page "1" with "500" rows. A failure still posts message 0, so a failed phone
		// request does not stop the card request.
		RequestManager.getInstances().requestContacts("1", "500",
				new BaseInvokeCallback<ResponseContacts>(this) {

					@Override
					public void doSuccessResponse(ResponseContacts result) {
						refreshContacts(result);
					}

					@Override
					public void doFailResponse(String errorCode, String errorMessage) {
						handler.sendEmptyMessage(0);
					}

					@Override
					public void doOtherFailResponse() {
						super.doOtherFailResponse();
						handler.sendEmptyMessage(0);
					}

				});

	}
	protected void refreshContacts(ResponseContacts result) {
		ArrayList<ResponseContacts.Contact> contacts = result.getDATA_SOURCE();
		if (contacts != null && contacts.size() != 0) {
			String USER_ID = "";
			String USER_NAME = "";
			accLinkNum = 1;
			for (int i = 0; i < contacts.size(); i++) {
				ResponseContacts.Contact userBean = contacts.get(i);
				USER_ID = userBean.USER_ID;
				USER_NAME = userBean.USER_NAME;
				// For relation flags "00" and "01", every name is replaced by the TV_NOREAL
				// string, and only the number is kept.
				if("00".equals(mRelFlg)||"01".equals(mRelFlg)){
					USER_NAME = getString(R.string.TV_NOREAL);
				}
				sortModel = new SortModel();
				sortModel.setName(USER_NAME);
				sortModel.setPhoneNum(USER_ID);
				mAllContactsList.add(sortModel);
			}
			// Phones-only mode sorts and fills the adapter here, and never posts message 1.
			if(isContacts){
				Collections.sort(mAllContactsList, pinyinComparator);
				for (int i = 0; i < mAllContactsList.size(); i++) {
					contactsSortAdapter.addObject(mAllContactsList.get(i));

				}
			}else{
				handler.sendEmptyMessage(0);
			}
		} else {
			accLinkNum = 0;
			handler.sendEmptyMessage(0);
		}
	}
	
	
	
	
	// 银行卡列表
	private void reqLinkCard() {
		// Both the failure and the success paths post message 1, so the list is shown in every
		// outcome.
		RequestManager.getInstances().requestOftenContacts("1", "500",
				new BaseInvokeCallback<ResponseOftenContacts>(this) {

					@Override
					public void doSuccessResponse(ResponseOftenContacts result) {
						refreshOftenContacts(result);
					}

					@Override
					public void doFailResponse(String errorCode, String errorMessage) {
						handler.sendEmptyMessage(1);
					}
					@Override
					public void doOtherFailResponse() {
						super.doOtherFailResponse();
						handler.sendEmptyMessage(1);
					}
				});

	}
	protected void refreshOftenContacts(ResponseOftenContacts result) {
		ArrayList<ResponseOftenContacts.Contact> contacts = result.getDATA_SOURCE();
		if (contacts != null && contacts.size() != 0) {
			String USER_NAME = "";
			String BANK_NO = "";
			String CARD_NO = "";
			String CARD_NO_CUT = "";
			cardLinkNum = 1;
			for (int i = 0; i < contacts.size(); i++) {
				ResponseOftenContacts.Contact accountQuery = contacts.get(i);
				USER_NAME = accountQuery.USER_NAME;
				BANK_NO = accountQuery.BANK_NO;
				CARD_NO = "";
				try {
					// The stored card number is decrypted before use. If decryption throws
					// UnsupportedEncodingException, CARD_NO stays "" and the entry counts as a
					// phone payee when tapped.
					CARD_NO = FixedPasswordCipher.decryptAES128(accountQuery.CARD_NO);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				CARD_NO_CUT = "";
				if (!StringUtils.isEmpty(CARD_NO)) {
					// Keeps the last four digits, so "6222000012345678" gives "5678".
					CARD_NO_CUT = CARD_NO.substring(CARD_NO.length() - 4);
				}
				if("00".equals(mRelFlg)||"01".equals(mRelFlg)){
					USER_NAME = getString(R.string.TV_NOREAL);
				}
				sortModel = new SortModel();
				sortModel.setName(USER_NAME);
				sortModel.setBankCard(CARD_NO);
				// The phone field shows the bank label looked up from BANK_NO, plus the card tail
				// in brackets, for example "bank(5678)"; search matches against this text too.
				sortModel.setPhoneNum(PropertiesUtil.get(context, BANK_NO) + "(" + CARD_NO_CUT + ")");
				mAllContactsList.add(sortModel);
			}
			handler.sendEmptyMessage(1);
		} else {
			cardLinkNum = 0;
			handler.sendEmptyMessage(1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the opened screen reports FLAG_RSP_JUST_RETURN, the same result and data are passed
		// up to this screen's caller, so the chain of screens closes together.
		if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
			setResult(Persist.FLAG_RSP_JUST_RETURN, data);
			finish();
		}
	}

}
