/*
 * Shows a bank list fetched from the server and returns the chosen bank's number and name to the
 * caller as the activity result. The fetch runs once from onCreate. On success refreshBanks keeps
 * the bank list and adds one row map per bank to the adapter, in the same order. It then posts a
 * message so the list height is fixed after the rows are in. A row click uses its position to look
 * up the kept list.
 */
package com.brarivio.pay.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.BankListAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBanks;
import com.brarivio.pay.sdk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择银行卡
 * 
 */
public class SelectBankActivity extends BaseActivity {
    private ListView listView;
    private BankListAdapter adapter;
    /**
     * Fixed filter values sent with every bank request.
     */
    private String businessType = "09";
    private String accountType = "1";
    /**
     * Kept so a clicked row position maps back to its bank; valid because rows are added in list
     * order.
     */
    private ArrayList<ResponseBanks.Bank> banks;
    /**
     * Message 0 resizes the ListView to fit all rows; it is sent by refreshBanks after the rows
     * are added.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ViewUtil.setListViewHeightBasedOnChildren(listView);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_banks);
        // initView must run first because refreshBanks adds rows to the adapter created there.
        initView();
        initData();
    }

    private void initView() {
        initTitlebar();
        listView = (ListView) findViewById(R.id.lv_banks);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("BNKNO", banks.get(position).BANK_NO);
                intent.putExtra("BNKNM", banks.get(position).BANK_NAME);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adapter = new BankListAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initData() {
        getBanks();
    }

    private void getBanks() {
    	showProgressDialog();
        RequestManager.getInstances().requestGetBanks(businessType, accountType, new BaseInvokeCallback<ResponseBanks>(SelectBankActivity.this) {
            @Override
            public void doSuccessResponse(ResponseBanks response) {
                refreshBanks(response);
            }

            // On failure the error text goes to the progress dialog; the list stays empty.
            @Override
            public void doFailResponse(String errCode, String errDes) {
                alertProgressDialog(errDes);
            }
        });
    }

    private void initTitlebar() {
        ((TextView) findViewById(R.id.tv_title_text)).setText(getString(R.string.bank_list));
        ((ImageView) findViewById(R.id.iv_back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rows are appended without clearing the adapter. Example: a reply with two banks adds two
     * maps and sends one message. A null or empty list returns early, so no rows are added and no
     * resize is posted.
     */
    protected void refreshBanks(ResponseBanks banks) {
        this.banks = banks.getBANK_LIST();
        if (this.banks == null || this.banks.size() == 0) {
            return;
        }
        ResponseBanks.Bank bank;
        HashMap<String, String> map;
        for (int i = 0; i < this.banks.size(); i++) {
            bank = this.banks.get(i);
            map = new HashMap<String, String>();
            map.put("BNKNO", bank.BANK_NO);
            map.put("BNKNM", bank.BANK_NAME);
            adapter.addObject(map);
        }
        handler.sendEmptyMessage(0);
    }
}
