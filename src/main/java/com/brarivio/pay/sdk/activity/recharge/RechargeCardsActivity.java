/*
 * Lists the signed-in user's bound bank cards so one can be picked for an account top-up, and
 * offers adding a card or a bank-union option. onCreate wires the views, then setView checks the
 * user, asks the server for cards of type CRD_TYPE and sets click handlers. The server reply goes
 * through refreshBindCards into adapter_Debit, and handler message 0 then binds that adapter to
 * the list. A tapped row's fields go into paras and message 2 opens the amount screen. Results
 * from the screens it opens either close this screen or reload the list.
 */
package com.brarivio.pay.sdk.activity.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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

/**
 * 账户充值选择充值卡
 */
public class RechargeCardsActivity extends BaseActivity {

    private TextView tv_add_debit_cards;
    private TextView tv_CrdToast;
    private ListView lv_DebitCard;
    private ImageView iv_add_bank_card;
    /**
     * Holds the row map of the most recently tapped card; it is replaced on each tap.
     */
    private Map mBnkMap_Debit = new HashMap();
    private BankCardAdapter adapter_Debit;
    private LinearLayout ly_AddDebitCrd;
    private String mUserId;
    private String mUserNo;
    private Button btn_ChinaUnionPay;
    /**
     * Card type sent to the server and checked again in refreshBindCards; with "1", only cards
     * whose own CARD_TYPE is "0" are listed.
     */
    private final String CRD_TYPE = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfbpay_activity_recharge_select_card);
        BaseActivity.putIntoBaseActivityBundle(new Bundle());
        initTitlebar();
        // initView must run before setView, because setView sets listeners on the views it looks
        // up.
        initView();
        setView();
    }

    private void initTitlebar() {
        TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("账户充值");
        ImageButton iv_back_arrow = (ImageButton) this.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RechargeCardsActivity.this.finish();
            }
        });
    }

    private void initView() {

        tv_add_debit_cards = (TextView) findViewById(R.id.tv_add_debit_cards);
        tv_CrdToast = (TextView) findViewById(R.id.text_my_card);
        lv_DebitCard = (ListView) findViewById(R.id.list_debit_card);
        ly_AddDebitCrd = (LinearLayout) findViewById(R.id.btn_add_debit_cards);
        btn_ChinaUnionPay = (Button) findViewById(R.id.btn_china_union_pay);
        iv_add_bank_card = (ImageView) findViewById(R.id.iv_add_bank_card);
    }

    private void setView() {

        mUserId = UserInfoManager.getInstance().getCurrent().getUSER_ID();
        mUserNo = UserInfoManager.getInstance().getCurrent().getUSER_NAME();
        // An empty id or name only raises a toast; the query and listeners are still set up below.
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mUserNo)) {
            alertToast("UserId或UserNo为空");
        }

        // 银联跳转页面
        btn_ChinaUnionPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertToast(R.string.TOAST_CHINA_PAY);
            }
        });
        // 初始化网络请求
        adapter_Debit = new BankCardAdapter(context, "0");
        quickBankQuery(CRD_TYPE);
        adapter_Debit.removeAllObject();
        // 列表点击事件跳转
        lv_DebitCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each of the five keys must map to a non-null value, as toString is called on
                // each; refreshBindCards puts all five keys.
                mBnkMap_Debit = (Map) adapter_Debit.getObject(position);
                String crdType = mBnkMap_Debit.get("CRDTYP").toString();
                String bnkNo = mBnkMap_Debit.get("BNKNO").toString();
                String crdNoLast = mBnkMap_Debit.get("CRDNOLAST").toString();
                String agrNo = mBnkMap_Debit.get("AGRNO").toString();
                String bankNm = mBnkMap_Debit.get("BNKNM").toString();

                // paras is passed on both to the amount screen (message 2) and to the add-card
                // screen, both with request code FLAG_REQ_RECHARGE.
                paras.putString("CRDTYP", crdType);
                paras.putString("BNKNO", bnkNo);
                paras.putString("BNKNM", bankNm);
                paras.putString("CRDNOLAST", crdNoLast);
                paras.putString("AGRNO", agrNo);
                handler.sendEmptyMessage(2);
            }
        });
        // 添加新卡
        ly_AddDebitCrd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                invokeActivity(AuthBindCardActivity.class, null, paras, Persist.FLAG_REQ_RECHARGE);
            }
        });

    }

    /**
     * 调用方法，请求网络，查询
     * 
     * @param cardType 卡类型
     */
    private void quickBankQuery(final String cardType) {

        // Shown before the request; only the other-failure path below also changes the page,
        // resetting the label.
        progressDialog.show();
        RequestManager.getInstances().requestBindCrds(cardType, new BaseInvokeCallback<ResponseBindCards>(this) {

            public void doSuccessResponse(ResponseBindCards responsePojo) {

                // The same card type that was requested is passed on, so the filter in
                // refreshBindCards matches the query.
                refreshBindCards(responsePojo, cardType);
            }

            public void doFailResponse(String status_Code, String msg) {

                RechargeCardsActivity.this.alertToast(msg);
            }

            public void doOtherFailResponse() {

                super.doOtherFailResponse();
                tv_add_debit_cards.setText(getString(R.string.TV_RECHARGE_CARD));
            }

        });
    }

    /**
     * 网络请求结果刷新页面转态
     * 
     * @param responsePojo 请求结果Pojo
     * @param cardType 卡类型
     */
    protected void refreshBindCards(ResponseBindCards responsePojo, String cardType) {
        // A null or empty list takes the else branch below and shows the no-card text instead of
        // rows.
        ArrayList<ResponseBindCards.Card> card_List = responsePojo.getDATA_SOURCE();

        if (card_List != null && card_List.size() != 0) {
            iv_add_bank_card.setVisibility(View.GONE);
            tv_add_debit_cards.setText(getString(R.string.TV_RECHARGE_OTHER_CARD));

            for (int i = 0; i < card_List.size(); i++) {
                ResponseBindCards.Card card = card_List.get(i);
                Map<String, String> map = new HashMap<String, String>();
                String cardNo = "";
                try {
                    // If decryption throws, cardNo stays "", so the number must decrypt to at
                    // least four characters for the substring below.
                    cardNo = FixedPasswordCipher.decryptAES128(card.CARD_NO);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                map.put("BNKNO", card.BANK_NO);
                // Keeps only the last four characters, e.g. a decrypted "6222020012345678" becomes
                // "5678".
                map.put("CRDNOLAST", cardNo.substring(cardNo.length() - 4));
                map.put("AGRNO", card.PROTOCOL_NO);
                map.put("BNKNM", card.BANK_NAME);
                String crdtyp = card.CARD_TYPE;
                map.put("CRDTYP", crdtyp);

                // With cardType "1", only cards of type "0" become rows; other cards are read but
                // not shown.
                if ("0".equals(crdtyp) && "1".equals(cardType)) {// 借记卡
                    adapter_Debit.addObject(map);
                }
                // Sent once per card in the list, so three cards give three messages, each
                // re-binding the adapter and re-sizing the list after the rows added so far.
                if ("1".equals(cardType)) {
                    handler.sendEmptyMessage(0);
                }

            }

        } else {
            tv_CrdToast.setText(getString(R.string.TOAST_NOBIND_DEBIT_CARD));
            tv_add_debit_cards.setText(getString(R.string.TV_RECHARGE_CARD));
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the thread that creates the activity.
     */
    private Handler handler = new Handler() {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    // Binding the adapter and then passing the list to
                    // ViewUtil.setListViewHeightBasedOnChildren happens on each message 0, so it
                    // picks up rows added since the last one.
                    lv_DebitCard.setAdapter(adapter_Debit);
                    ViewUtil.setListViewHeightBasedOnChildren(lv_DebitCard);
                    break;
                case 2:
                    // paras carries the tapped card's type, bank number, bank name, last four
                    // digits and agreement number to the amount screen.
                    invokeActivity(RechargeInputMoneyActivity.class, null, paras, Persist.FLAG_REQ_RECHARGE);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 12 is handed back to this screen's caller and the screen closes; result 201
        // reloads the CRD_TYPE card list.
        if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
            setResult(Persist.FLAG_RSP_JUST_RETURN, data);
            finish();
        } else if (resultCode == 201) {

            quickBankQuery(CRD_TYPE);
        }
    }

}
