/*
 * Lists the user's bound bank cards and lets one card at a time be deleted after a
 * payment-password check. setView wires the list listeners and calls quickBankQuery, whose
 * response is decrypted into one map per card, added to adapter_list1, and then displayed through
 * handler message 0. A long press reveals a delete button on one row; pressing it stores the row
 * position and card fields and opens BankCardsDelPayPwdInputActivity for a result. When that
 * activity returns RESULT_OK, the row at the stored position is removed, and onRestart queries the
 * cards again.
 */
package com.brarivio.pay.sdk.activity.cards;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.HouseBankCardAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCards;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.ViewUtil;
import com.brarivio.pay.sdk.view.SwipeListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的银行卡页面
 */
public class BankCardsActivity extends BaseActivity {

    /**
     * In this class list2 never receives an adapter; it is only configured, given a top margin and
     * resized.
     */
    private SwipeListView list1, list2;
    private HouseBankCardAdapter adapter_list1;
    private LinearLayout ly;
    /**
     * Row whose delete button was last opened by a long press; it stays -1 until the first long
     * press and is passed as-is to setDelBtnOnItem to close that row.
     */
    private int lastPosition_list1 = -1;
    private Button btn_add;
    /**
     * Overwritten with the chosen row's map on each delete-button click.
     */
    private Map bankMap_list1 = new HashMap();
    private String mCrdTyp;
    private String mCrdNo;
    private String mBnkNM;
    private String mAGRNO;
    private int mCardType;
    /**
     * Adapter position of the card being deleted, written on the delete click and read by
     * refreshDelAuthBindCrd when the password screen returns, so it must not change between those
     * two events.
     */
    private int position = -1;
    /**
     * Constant flag sent with every card query.
     */
    private static final String mBindFlg = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfbpay_activity_my_bank_card);
        initTitlebar();
        // Assigned before setView, because the adapter there is built from context.
        context = this;
        initView();
        setView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs again on returning to this screen, for example after AuthBindCardActivity, and the
        // returned cards are added to adapter_list1 as it stands.
        quickBankQuery();
    }

    private void initTitlebar() {
        TextView title = (TextView) findViewById(R.id.tv_title_text);
        title.setText(R.string.MY_BNK_CRD);
        ImageButton ibBack = (ImageButton) findViewById(R.id.iv_back_arrow);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        ly = (LinearLayout) findViewById(R.id.ly);
        list1 = (SwipeListView) findViewById(R.id.list_card1);
        list2 = (SwipeListView) findViewById(R.id.list_card2);
        btn_add = (Button) findViewById(R.id.btn_add);
        findViewById(R.id.tv_RiskInspection).setVisibility(View.GONE);
    }

    private void setView() {
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BankCardsActivity.this, AuthBindCardActivity.class));
            }
        });
        // Needs list1's right view width, so initView must have run first.
        adapter_list1 = new HouseBankCardAdapter(context, list1.getRightViewWidth(),
                false);
        adapter_list1.removeAllObject();
        list1.setItemsCanFocus(false);
        list2.setItemsCanFocus(false);
        list1.setDeleteAble(false);
        list2.setDeleteAble(false);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any row only closes the delete button at lastPosition_list1; it does not
                // act on the tapped card.
                adapter_list1.setDelBtnOnItem(false, lastPosition_list1);
            }
        });

        // 删除卡列表 跳转删除卡输入密码弹出框 mCardType = 1;
        adapter_list1
                .setOnRightItemClickListener(new HouseBankCardAdapter.onRightItemClickListener() {
                    @Override
                    public void onRightItemClick(View v, int position) {
                        // Qualified with BankCardsActivity.this because the parameter shadows the
                        // field; onActivityResult later relies on this stored value.
                        BankCardsActivity.this.position = position;
                        mCardType = 1;
                        Map map = new HashMap();
                        bankMap_list1 = (Map) adapter_list1.getObject(position);
                        map = bankMap_list1;
                        // All four keys are put in refreshBindCards. The bank number under BNKNO
                        // travels as mBnkNM, and the decrypted card number travels as mCrdNo.
                        mBnkNM = map.get("BNKNO").toString();
                        mAGRNO = map.get("AGRNO").toString();
                        mCrdTyp = map.get("CRDTYP").toString();
                        mCrdNo = map.get("CRDNO").toString();
                        Intent _intent = new Intent(BankCardsActivity.this,
                                BankCardsDelPayPwdInputActivity.class);
                        _intent.putExtra("mBnkNM", mBnkNM);
                        _intent.putExtra("mAGRNO", mAGRNO);
                        _intent.putExtra("mCrdTyp", mCrdTyp);
                        _intent.putExtra("mCrdNo", mCrdNo);
                        // The outcome comes back through onActivityResult under this request code.
                        startActivityForResult(_intent,
                                BankCardsDelPayPwdInputActivity.REQUEST_CODE_ACTIVITY_BANKCARD_DELETE_PAYPWD_INPUT);
                    }
                });
        list1.setOnItemDeleteListener(new SwipeListView.OnItemDeleteListener() {
            @Override
            public void onItemDelete() {
                adapter_list1.notifyDataSetChanged();
            }
        });

        list1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // 只能打开一个
                if (lastPosition_list1 != position) {
                    adapter_list1.setDelBtnOnItem(false, lastPosition_list1);
                    adapter_list1.setDelBtnOnItem(true, position);
                    lastPosition_list1 = position;
                } else if (lastPosition_list1 == position) {
                    if (!adapter_list1.isDelBtnOnItem()) {
                        adapter_list1.setDelBtnOnItem(true, position);
                    }
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        ly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the container outside the rows also closes the open delete button.
                adapter_list1.setDelBtnOnItem(false, lastPosition_list1);
            }
        });
        quickBankQuery();
    }

    private void quickBankQuery() {
        showProgressDialog();
        RequestManager.getInstances().requestBindCrds(mBindFlg,
                new BaseInvokeCallback<ResponseBindCards>(this) {
                    @Override
                    public void doSuccessResponse(ResponseBindCards response) {
                        refreshBindCards(response);
                    }

                    @Override
                    public void doFailResponse(String msgCode, String msgInfo) {
                        alertToast(msgInfo);
                    }
                });
    }

    protected void refreshBindCards(ResponseBindCards response) {
        ArrayList<ResponseBindCards.Card> card_list;
        card_list = response.getDATA_SOURCE();
        // A null or empty card list only shows the no-card message; the adapter is left as it was
        // and the handler is not signalled.
        if (card_list != null && card_list.size() != 0) {
            int Card_Count = card_list.size();
            for (int i = 0; i < Card_Count; i++) {
                ResponseBindCards.Card m_Card = card_list.get(i);
                Map<String, String> map = new HashMap<String, String>();

                // 获取卡号
                String CardNo = "";
                try {
                    // Card numbers arrive encrypted and are kept decrypted in each map.
                    CardNo = FixedPasswordCipher.decryptAES128(m_Card.CARD_NO);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                map.put("BNKNO", m_Card.BANK_NO);
                // Stores the last four characters, for example "6222001234567890" gives "7890".
                map.put("CRDNOLAST", CardNo.substring(CardNo.length() - 4));
                map.put("CRDNO", CardNo);
                map.put("AGRNO", m_Card.PROTOCOL_NO);
                map.put("BNKNM", m_Card.BANK_NAME);
                map.put("CRDTYP", m_Card.CARD_TYPE);
                // 存储数据
                adapter_list1.addObject(map);
            }
            // The adapter is attached only after every card has been added.
            handler.sendEmptyMessage(0);
        }
        else{
            //没有储蓄卡
            alertProgressDialog(getString(R.string.TOAST_NOBIND_DEBIT_CARD));
        }
    }

    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the
     * activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                list1.setAdapter(adapter_list1);
                if (adapter_list1.getCount() == 0) {
                    LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) list2
                            .getLayoutParams();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Converts 15 dp to pixels; at densityDpi 320 the margin is 320/160 × 15 = 30
                    // px.
                    _params.topMargin = (int) ((dm.densityDpi / 160.0f) * 15);
                    list2.setLayoutParams(_params);
                }

                // Both lists get heights recomputed from their children after the data changes.
                ViewUtil.setListViewHeightBasedOnChildren(list1);
                ViewUtil.setListViewHeightBasedOnChildren(list2);

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled password screen leaves the list unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case BankCardsDelPayPwdInputActivity.REQUEST_CODE_ACTIVITY_BANKCARD_DELETE_PAYPWD_INPUT:
                    refreshDelAuthBindCrd();
                    break;
            }
        }
    }

    protected void refreshDelAuthBindCrd() {

        // Removes the row view and its data at the stored position, then re-measures list1 so its
        // height shrinks by one row.
        list1.deleteItem(list1.getChildAt(position));
        adapter_list1.removeObject(position);
        ViewUtil.setListViewHeightBasedOnChildren(list1);
    }
}
