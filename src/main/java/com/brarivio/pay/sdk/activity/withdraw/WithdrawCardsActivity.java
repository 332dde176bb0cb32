/*
 * Lists the user's bound cards of type "0" for a withdrawal and lets the user pick one or add a
 * new card. setView starts quickBankQuery; refreshBindCards turns the response into row maps in
 * the adapter and then posts message 0 to attach the list. A row tap copies that card's fields
 * into paras and posts message 2, which opens WithdrawInputMoneyActivity with request code 17. A
 * FLAG_RSP_JUST_RETURN result from a child screen is passed up and this screen closes.
 */
package com.brarivio.pay.sdk.activity.withdraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.cards.AuthBindCardActivity;
import com.brarivio.pay.sdk.adapter.BankCardAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCards;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WithdrawCardsActivity extends BaseActivity {

    private LinearLayout ly_Confirm;
    private String mUserId;
    private String mUserNo;
    private TextView tv_CrdToast;
    private ListView cardList;

    private BankCardAdapter adapter;
    /**
     * Holds the row map of the most recently tapped card.
     */
    private Map map=new HashMap();
    private ArrayList<String> list=new ArrayList<>();
    /**
     * Message 0 attaches the filled adapter and resizes the list to fit its rows. Message 2 opens
     * the amount screen with paras; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak") @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cardList.setAdapter(adapter);
                    ViewUtil.setListViewHeightBasedOnChildren(cardList);
                    break;
                case 2:
                    invokeActivity(WithdrawInputMoneyActivity.class, null, paras, 17);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfbpay_activity_my_withdraw_card);
        initTitlebar();
        Bundle b = new Bundle();
        BaseActivity.putIntoBaseActivityBundle(b);
        context = this;
        initView();
        setView();
    }

    /** 初始化标题栏 */
    private void initTitlebar() {
        TextView textTitle = (TextView) findViewById(R.id.tv_title_text);
        textTitle.setText("我的银行卡");
        ImageButton btn = (ImageButton) findViewById(R.id.iv_back_arrow);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WithdrawCardsActivity.this.finish();
            }
        });
    }

    /**初始化界面*/
    private void initView() {
        tv_CrdToast = (TextView) findViewById(R.id.text_my_card);
        cardList = (ListView) findViewById(R.id.list_card);
        ly_Confirm = (LinearLayout) findViewById(R.id.btn_confirm);
    }
    /**设置界面*/
    private void setView() {
        mUserId =UserInfoManager.getInstance().getCurrent().getUSER_ID();
        mUserNo = UserInfoManager.getInstance().getSDK_USER_NO();
        ly_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeActivity(AuthBindCardActivity.class, null, paras, 200);
            }
        });

        // The adapter is built with card type "0", the same type used for the query and the
        // filter.
        adapter = new BankCardAdapter(context, "0");

        quickBankQuery("0");
        adapter.removeAllObject();
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row keys are those written in refreshBindCards. CRDNO holds the card number
                // exactly as the server returned it, not the decrypted form.
                map = (Map) WithdrawCardsActivity.this.adapter.getObject(position);
                String cardType = map.get("CRDTYP").toString();
                String bankNumber = map.get("BNKNO").toString();
                String AGRNO = map.get("AGRNO").toString();
                String bankName = map.get("BNKNM").toString();
                paras.putString("CRDTYP", cardType);
                paras.putString("BNKNO", bankNumber);
                paras.putString("BNKNM", bankName);
                paras.putString("CRDNO",map.get("CRDNO").toString() );
                paras.putString("AGRNO", AGRNO);
                // Both keys carry this screen's class name as a marker of where the flow came
                // from.
                paras.putString("MONEYLIMIT", "WithdrawCardsActivity");
                paras.putString("DEALTYPE", "WithdrawCardsActivity");
                handler.sendEmptyMessage(2);
            }
        });
    }
    /** 请求查询绑卡 */
    private void quickBankQuery(final String cardType) {
        progressDialog.show();
        // The query always sends "0". The cardType argument is only used later to filter the
        // response.
        RequestManager.getInstances().requestBindCrds("0",
                new BaseInvokeCallback<ResponseBindCards>(WithdrawCardsActivity.this) {
                    @Override
                    public void doSuccessResponse(ResponseBindCards data) {
                        refreshBindCards(data,cardType);
                    }
                    @Override
                    public void doFailResponse(String code, String msg) {
                        alertToast(msg);
                    }
                });
    }
    /** 刷新绑卡列表 */
    protected void refreshBindCards(ResponseBindCards cards, String cardType) {
        // 将符合卡类型的绑定银行卡逐一放入适配器中
        ArrayList<ResponseBindCards.Card> data_source = cards.getDATA_SOURCE();
        // With no cards, the hint text is set and the adapter is never attached.
        if (data_source == null || data_source.size() == 0) {
            tv_CrdToast.setText(this.getString(R.string.TOAST_NOBIND_DEBIT_CARD));
            return ;
        }
        for (int i = 0; i < data_source.size(); i++) {
            ResponseBindCards.Card card = data_source.get(i);
            Map<String, String> item = new HashMap<String, String>();
            String crdNo="";
            try {
                // The number is decrypted only to show its last four digits; for example, a number
                // ending in 4321 gives CRDNOLAST "4321". An encoding exception leaves crdNo as "".
                crdNo=FixedPasswordCipher.decryptAES128(card.CARD_NO);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            item.put("BNKNO", card.BANK_NO);
            item.put("CRDNO", card.CARD_NO);
            item.put("CRDNOLAST", crdNo.substring(crdNo.length()-4));
            item.put("AGRNO", card.PROTOCOL_NO);
            item.put("BNKNM", card.BANK_NAME);
            item.put("CRDTYP",card.CARD_TYPE);
            // A card is added only when its CARD_TYPE equals the requested type and that type is
            // "0"; other rows are built and then discarded.
            if (cardType.equals(card.CARD_TYPE)) {
                if ("0".equals(cardType)) {
                    adapter.addObject(item);
                }
            }
        }
        // Sent even when no card matched, so an empty list may be attached.
        if ("0".equals(cardType)) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the progress dialog that quickBankQuery showed.
        progressDialog.hide();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. FLAG_RSP_JUST_RETURN from either the
        // amount screen (17) or the bind-card screen (200) is passed up with the same data, and
        // this screen closes.
        switch (resultCode) {
            case Persist.FLAG_RSP_JUST_RETURN:
                setResult(Persist.FLAG_RSP_JUST_RETURN, data);
                finish();
                break;

            default:
                break;
        }
    }
}
