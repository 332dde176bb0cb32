/*
 * Runs a mobile top-up screen that sells call credit or data products to a phone number and pays
 * for the order from the account balance or a bound bank card. When the number field holds 11
 * characters, a lookup runs; its owner and carrier feed a product-list request that fills two
 * MobAmtAdapter grids, one per tab, shown in turn in a single CustomGridView. After a product is
 * tapped, the next button starts a fixed chain: place the order, get a merchant signature, get an
 * order token, then show the pay dialog, whose SMS check and password encryption lead to doPay and
 * then a bank-card or account payment request. Each response is kept in fields (ordNo, payAmt,
 * cetTm, backParam, reqCert, reqSign, token, product_desc) and in the shared paras bundle, which
 * later steps and the result screen read. Balance and bound card are fetched again on every
 * onResume, and paid numbers are added to a per-user record in SharePreStore that backs the
 * autocomplete list.
 */
package com.brarivio.pay.sdk.activity.mobrecharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.activity.creditcard.RepaymentWayListActivity;
import com.brarivio.pay.sdk.activity.protocol.HtmlProtocolActivity;
import com.brarivio.pay.sdk.activity.recharge.RechargeInputMoneyActivity;
import com.brarivio.pay.sdk.adapter.AutoEditMobAdapter;
import com.brarivio.pay.sdk.adapter.MobAmtAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.entity.MobAmtEntity;
import com.brarivio.pay.sdk.entity.PaymentMix;
import com.brarivio.pay.sdk.entity.UserinfoManager;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseAccountPayment;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCards;
import com.brarivio.pay.sdk.http.responsemodel.ResponseGetMercSign;
import com.brarivio.pay.sdk.http.responsemodel.ResponseMobPlaceOrder;
import com.brarivio.pay.sdk.http.responsemodel.ResponseMobProductList;
import com.brarivio.pay.sdk.http.responsemodel.ResponseNumAttribution;
import com.brarivio.pay.sdk.http.responsemodel.ResponseOrder;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSdk4090340;
import com.brarivio.pay.sdk.http.responsemodel.ResponseUserInfo;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.CardEditTextUtil;
import com.brarivio.pay.sdk.utils.CustomToast;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.SharePreStore;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.utils.TimeTools;
import com.brarivio.pay.sdk.utils.ViewUtil;
import com.brarivio.pay.sdk.view.CustomGridView;
import com.brarivio.pay.sdk.view.Dlg_payPwd_withSmsAndPayway;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版手机充值
 */
public class MobRechargeActivityNew extends BaseActivity implements
        View.OnClickListener {

    /**
     * One grid serves both tabs; tabMobChecked and tabFlowChecked swap its adapter between adapter
     * (call credit) and flowAdapter (data), so click handling must check which tab image is
     * selected.
     */
    private CustomGridView gv;
    private MobAmtAdapter adapter;
    private AutoCompleteTextView edt_mob;
    private ImageView img_phone, img_delete, img_contact;
    private TextView tv_label;
    private TextView tv_carr, tv_balance_limit, tv_flowps, tv_ps;
    private PassGuardEdit edt_payPwd;
    private Button btn_next;
    private Dlg_payPwd_withSmsAndPayway payDialog;
    private ImageButton ib_back_arrow;
    private TextView tv_title_text;
    private ImageButton ib_title_bill;
    private ImageButton ib_title_help;
    /**
     * Set from the attribution response and forwarded as CARRIER in paras; stays null if no lookup
     * has finished yet.
     */
    private String carrier;
    private String jsonString;
    private AutoEditMobAdapter mobNoAdapter;
    /**
     * Data products from the last product-list response (its DATA part); null until the first
     * response, and an empty list makes tabFlowChecked show the no-products toast.
     */
    private ArrayList<ResponseMobProductList.MobProduct> flowList;
    private String reqCert;
    private String reqSign;
    /**
     * payAmt, cetTm and ordNo are written by refreshMobPlaceOrder and read later by the
     * field-based getJsonObject, the pay dialog and both payment requests, so they always describe
     * the most recent order.
     */
    private String payAmt;
    private String cetTm;
    private String owner;
    private String mobNum;
    private String ordNo;
    /**
     * Order token from refreshOrder; both payment requests send it, so payment cannot start before
     * requestOrderToken has succeeded.
     */
    private String token;
    /**
     * Balance compared against selected prices. Set in initView only when paras was null, and
     * again on every successful user-info response in refreshUserInfo.
     */
    private BigDecimal balAmt;
    private String backParam;
    private String balString;
    /**
     * Merchant number chosen from Config.CONFIG_PATH in initData; sent with the order, the
     * signature data and both payment requests.
     */
    private String MER_ID;
    /**
     * Written only by getJson and read by the no-argument getJsonObject, which ties the order of
     * those two calls together.
     */
    private String product_desc;
    /**
     * Call-credit products from the last product-list response (its DATA_SOURCE part); null until
     * the first response.
     */
    private ArrayList<ResponseMobProductList.MobProduct> list;
    /**
     * Set while the selected product of that tab costs more than the balance, so switching tabs
     * can restore the warning and button state for each tab separately.
     */
    private boolean limitFlow, limitFee;
    private MobAmtAdapter flowAdapter;
    private RelativeLayout rl_recharge_fee, rl_recharge_flow;
    private ImageView img_recharge_fee, img_recharge_flow;
    private TextView tv_recharge_fee, tv_recharge_flow;
    /**
     * Last real product tapped in each tab; the next button orders from whichever entity matches
     * the selected tab.
     */
    private MobAmtEntity selectEntity;
    private MobAmtEntity selectFlowEntity;
    public final static int REQ_CHOOSE_PAYMENT_METHOD = 129945;
    /**
     * First bound card from quickBankQuery, or a card returned from the payment-way screen;
     * cleared when the dialog's pay type is 02, 03 or 04.
     */
    private ResponseBindCards.Card cardInfo;
    /**
     * Encrypted password (cipherText from EncryptPwd), filled just before doPay and sent by both
     * payment requests.
     */
    private String mPayPsw;
    private String smsCode;

    /**
     * Placeholder face values shown before real products load; each gets the yuan string appended
     * in initProductList.
     */
    private String[] beginDenom = {"30", "50", "100", "200", "300", "500"};
    /**
     * Placeholder labels for the data grid; its length of six also decides how many padding cells
     * refreshMobProductList adds after real data products.
     */
    private String[] beginFlowDenom = {"WAITING", "WAITING", "WAITING", "WAITING", "WAITING", "WAITING"};
    /**
     * Number picked from contacts, trimmed and with dashes turned into spaces; refreshGetMercSign
     * compares it with the typed number to decide whether the contact name is sent.
     */
    private String contactNo = "";//联系人手机号码
    private String contactNm;
    private String NOTIFY_URL;
    public static final String CONTACT_NM = "CONTACT_NM";
    /**
     * Saved number records parsed by initContactData; each map has "num" and, for well-formed
     * records, "nm". It backs the autocomplete adapter.
     */
    private List<HashMap<String, String>> sortList = new ArrayList<>();
    /**
     * Pay price of the selected product per tab; null means nothing is selected, which keeps the
     * next button disabled when tabs are switched.
     */
    private BigDecimal selectAmt = null, selectFlowAmt = null;
    private final String UAT_MER_ID = "800010000010011";//UAT商户号
    private final String PRODUCT_MER_ID = "800010000050019";//线上商户号
    private final String DEVELOP_MER_ID = "800010000010003";//开发商户号
    private PaymentMix mPayment = new PaymentMix();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mob_recharge);

        // initView builds adapters and attaches the text watchers before initListener wires
        // clicks; initData only sets MER_ID and NOTIFY_URL, which are first needed when an order
        // is placed.
        initView();
        initData();
        initListener();
    }

    private void initView() {

        ib_back_arrow = (ImageButton) findViewById(R.id.ib_back_arrow);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        ib_title_bill = (ImageButton) findViewById(R.id.ib_title_bill);
        ib_title_help = (ImageButton) findViewById(R.id.ib_title_help);

        rl_recharge_fee = (RelativeLayout) findViewById(R.id.rl_recharge_fee);
        img_recharge_fee = (ImageView) findViewById(R.id.img_recharge_fee);
        tv_recharge_fee = (TextView) findViewById(R.id.tv_recharge_fee);
        rl_recharge_flow = (RelativeLayout) findViewById(R.id.rl_recharge_flow);
        img_recharge_flow = (ImageView) findViewById(R.id.img_recharge_flow);
        tv_recharge_flow = (TextView) findViewById(R.id.tv_recharge_flow);

        edt_mob = (AutoCompleteTextView) findViewById(R.id.edt_mob);
        // Cleared before any watcher is attached below, so this does not trigger afterTextChanged
        // or a lookup.
        edt_mob.setText("");

        img_phone = (ImageView) findViewById(R.id.img_phone);
        img_contact = (ImageView) findViewById(R.id.img_contact);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_carr = (TextView) findViewById(R.id.tv_carr);
        tv_balance_limit = (TextView) findViewById(R.id.tv_balance_limit);

        gv = (CustomGridView) findViewById(R.id.gv);

        adapter = new MobAmtAdapter(this);
        // The grid starts with six placeholder cells until refreshMobProductList replaces them.
        adapter.setItems(initProductList());
        gv.setAdapter(adapter);

        tv_flowps = (TextView) findViewById(R.id.tv_flowps);
        btn_next = (Button) findViewById(R.id.btn_next);
        tv_ps = (TextView) findViewById(R.id.tv_ps);

        payDialog = (Dlg_payPwd_withSmsAndPayway) findViewById(R.id.dialog);

        tv_balance_limit.setText(Html.fromHtml(getResources().getString(R.string.TOAST_BALANCE_NOT_ENOUGH)));

        // When paras is null a new bundle is made and the user number and balance are read
        // locally; otherwise balAmt stays unset until the first user-info response reaches
        // refreshUserInfo.
        if (paras == null) {
            paras = new Bundle();
            mUserNo = SharePreStore.get(this, "tempUserNo");
            balAmt = new BigDecimal(UserInfoManager.getInstance().getCurrent().getBALANCE());
        }

        tv_flowps.setText(Html.fromHtml(getResources().getString(R.string.FLOW_RECHARGE_PS)));

        flowAdapter = new MobAmtAdapter(this);
        flowAdapter.setItems(initFlowProductList());

        // selectRecharge(0) must run before tabMobChecked, because refreshFee inside it only acts
        // when the call-credit image is selected.
        selectRecharge(0);
        tabMobChecked();

        // The record loads on a background thread, but its UI step is posted through runOnUiThread
        // and can run only after onCreate returns, so the watchers attached below are already in
        // place when the saved number is written into the field.
        initContactData();

        // The helper's callback sends each text change to afterTextChanged, which resets the grids
        // on empty input and starts the lookup for an 11-character number.
        CardEditTextUtil.mobNumAddSpace(edt_mob, new CardEditTextUtil.TextChangedInterface() {
            @Override
            public void textChanged() {
                afterTextChanged();
            }
        });
        edt_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A second watcher: once the field is empty, both over-balance flags are cleared
                // so that switching tabs does not bring back a warning for a number that is gone.
                if (StringUtils.isEmpty(s.toString())) {
                    btn_next.setEnabled(false);
                    limitFee = false;
                    limitFlow = false;
                }
            }
        });
    }

    private void initListener() {

        ib_back_arrow.setOnClickListener(this);
        ib_title_bill.setOnClickListener(this);
        ib_title_help.setOnClickListener(this);

        rl_recharge_fee.setOnClickListener(this);
        rl_recharge_flow.setOnClickListener(this);

        edt_mob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dropdown items are the maps from sortList; only a non-empty "num" is written
                // back, and that write runs the watchers and a new lookup.
                HashMap<String, String> item = (HashMap<String, String>) mobNoAdapter.getItem(i);
                if (item != null && StringUtils.isNotEmpty(item.get("num"))) {
                    edt_mob.setText(item.get("num"));
                }
            }
        });

        img_contact.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        tv_balance_limit.setOnClickListener(this);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                // mobNum is the raw field text; it is only checked for emptiness here, while the
                // next button checks the format.
                mobNum = edt_mob.getText().toString();
                DebugUtil.i("position", flowAdapter.getSelection() + "");
                // Because the grid may hold either adapter, the selected tab image decides which
                // adapter the position refers to.
                if (img_recharge_fee.isSelected()) {//充值费用
                    selectEntity = (MobAmtEntity) adapter.getItem(position);
                    // Cells that are not server products are refused: with no number entered the
                    // user is asked for a number, and with a number the user is asked to pick a
                    // product.
                    if (!selectEntity.isExist()) {
                        if (StringUtils.isEmpty(mobNum)) {
                            alertToast(R.string.MOBRECHARGE_MOB_NULL);
                        } else {
                            alertToast(R.string.MOB_RECHARGE_SELECT_PRODUCT);
                        }
                        return;
                    }
                    if (edt_mob.hasFocus()) {
                        edt_mob.clearFocus();
                    }
                    adapter.setSelection(position);
                    adapter.notifyDataSetChanged();
                    DebugUtil.i("yi===", balAmt + "   " + selectEntity.getPROD_PAY_PRICE());
                    // The pay price is compared with the balance. For example, a balance of 20.00
                    // and a pay price of 29.85 give compareTo below zero, so limitFee becomes true
                    // and the warning shows.
                    selectAmt = new BigDecimal(selectEntity.getPROD_PAY_PRICE());
                    if (balAmt.compareTo(selectAmt) < 0) {
                        limitFee = true;
                        tv_balance_limit.setVisibility(View.VISIBLE);
                        btn_next.setEnabled(false);
                        btn_next.setEnabled(true);
                    } else {
                        limitFee = false;
                        tv_balance_limit.setVisibility(View.INVISIBLE);
                        // With enough balance the button is enabled only when a number is present;
                        // it is not disabled here otherwise.
                        if (StringUtils.isNotEmpty(mobNum) && img_recharge_fee.isSelected()) {
                            btn_next.setEnabled(true);
                        }
                    }
                } else {//流量充值
                    // Same checks as the call-credit branch, using flowAdapter, selectFlowEntity,
                    // selectFlowAmt and limitFlow.
                    selectFlowEntity = (MobAmtEntity) flowAdapter.getItem(position);
                    if (!selectFlowEntity.isExist()) {
                        if (StringUtils.isEmpty(mobNum)) {
                            alertToast(R.string.MOBRECHARGE_MOB_NULL);
                        } else {
                            alertToast(R.string.MOB_RECHARGE_SELECT_PRODUCT);
                        }
                        return;
                    }
                    if (edt_mob.hasFocus()) {
                        edt_mob.clearFocus();
                    }
                    flowAdapter.setSelection(position);
                    flowAdapter.notifyDataSetChanged();
                    selectFlowAmt = new BigDecimal(selectFlowEntity.getPROD_PAY_PRICE());
                    if (balAmt.compareTo(selectFlowAmt) < 0) {
                        limitFlow = true;
                        tv_balance_limit.setVisibility(View.VISIBLE);
                        btn_next.setEnabled(false);
                        btn_next.setEnabled(true);
                    } else {
                        limitFlow = false;
                        tv_balance_limit.setVisibility(View.INVISIBLE);
                        if (StringUtils.isNotEmpty(mobNum) && img_recharge_flow.isSelected()) {
                            btn_next.setEnabled(true);
                        }
                    }
                }
            }
        });
        btn_next.setOnClickListener(this);
    }

    private void initData() {
        //配置不同的路径下，使用不同的商户号
        switch (Config.CONFIG_PATH) {
            case 0:
                MER_ID = UAT_MER_ID;
                break;
            case 1:
                MER_ID = PRODUCT_MER_ID;
                break;
            case 2:
                MER_ID = DEVELOP_MER_ID;
                break;
            case 3:
                MER_ID = UAT_MER_ID;
                break;
            case 4:
                MER_ID = UAT_MER_ID;
                break;
            case 5:
                MER_ID = PRODUCT_MER_ID;
                break;
            default:
                MER_ID = "";
                break;
        }
        // Computed once here; the no-argument getJsonObject calls the same config method again
        // instead of reading this field.
        NOTIFY_URL = Config.getMobNotifyUrl(Config.CONFIG_PATH);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back_arrow) {
            finish();

        } else if (v.getId() == R.id.ib_title_bill) {//充值记录
            // Several screens are opened with request code 200; onActivityResult tells them apart
            // by result code, except for the bind-card check.
            invokeActivity(MobRechargeDetailsActivity.class, null, paras, 200);

        } else if (v.getId() == R.id.ib_title_help) {
            goNext(HtmlProtocolActivity.class, "TO_HTML", Integer.valueOf(7), false);

        } else if (v.getId() == R.id.rl_recharge_fee) {//选中--充话费

            // The warning is hidden first; tabMobChecked then shows it again only if limitFee is
            // set for that tab.
            selectRecharge(0);
            tv_balance_limit.setVisibility(View.INVISIBLE);
            tabMobChecked();

        } else if (v.getId() == R.id.rl_recharge_flow) {//选中--充流量

            selectRecharge(1);
            tv_balance_limit.setVisibility(View.INVISIBLE);
            tabFlowChecked();

        } else if (v.getId() == R.id.img_contact) {//选择联系人
            if (edt_mob.hasFocus()) {
                edt_mob.clearFocus();
            }
            // The chosen contact comes back in onActivityResult under AtyContacts.RESULT_CONTACT.
            invokeActivity(AtyContacts.class, null, paras, 200);
        } else if (v.getId() == R.id.img_delete) {//清空
            // Clearing the text also runs afterTextChanged, which puts placeholders back in both
            // grids; the selections and amounts are reset here so neither tab re-enables the
            // button.
            edt_mob.setText("");
            tv_balance_limit.setVisibility(View.INVISIBLE);
            btn_next.setEnabled(false);
            limitFee = false;
            limitFlow = false;
            selectAmt = null;
            selectFlowAmt = null;
        } else if (v.getId() == R.id.tv_balance_limit) {
            // balString is null until the first user-info response, so the top-up screen can
            // receive a null DRW_BAL.
            paras.putString("DRW_BAL", balString);
            goNext(RechargeInputMoneyActivity.class, null,
                    paras, false);
        } else if (v.getId() == R.id.btn_next) {//下单
            if (edt_mob.hasFocus()) {
                edt_mob.clearFocus();
            }
            // The number returned by getStrByCardEdt must be non-empty and pass isMobileNO before
            // any order request is sent.
            String mob = CardEditTextUtil.getStrByCardEdt(edt_mob);
            if (StringUtils.isEmpty(mob)) {
                alertToast(R.string.ERROR_MOB_NULL);
                return;
            }
            if (!StringUtils.isMobileNO(mob)) {
                alertToast(R.string.MOB_ILLEGLE);
                return;
            }
            // The call-credit branch places the order without comparing price and balance; the pay
            // dialog later receives balAmt and selectAmt to choose between balance and card.
            if (img_recharge_fee.isSelected()) {
                if (selectEntity == null) {
                    alertToast(R.string.MOB_CHOOSE_PRODUCT);
                    return;
                }
                BigDecimal addAmt = new BigDecimal(selectEntity.getPROD_PAY_PRICE());//优惠后的价格
                requestPlaceOrder(selectEntity, mob);
            } else {
                if (selectFlowEntity == null) {
                    alertToast(R.string.MOB_CHOOSE_PRODUCT);
                    return;
                }
                BigDecimal addAmt = new BigDecimal(selectFlowEntity.getPROD_PAY_PRICE());//优惠后的价格
                // Flow orders are refused here only when the discounted price exceeds the balance
                // and no bank card is bound to pay the rest in the pay dialog.
                if (balAmt.compareTo(addAmt) < 0 && cardInfo == null) {
                    alertToast(R.string.TOAST_BALANCE_NOT_ENOUGH);
                    return;
                }
                requestPlaceOrder(selectFlowEntity, mob);
            }

        }
    }

    /**
     * 充话费和流量 点击切换
     *
     * @param position
     */
    private void selectRecharge(int position) {
        // Position 0 selects the call-credit tab and 1 the data tab; any other value throws
        // IndexOutOfBoundsException on these two-element lists.
        List<ImageView> imgList = new ArrayList<>();
        imgList.add(img_recharge_fee);
        imgList.add(img_recharge_flow);
        List<TextView> tvList = new ArrayList<>();
        tvList.add(tv_recharge_fee);
        tvList.add(tv_recharge_flow);
        // Both tabs are deselected first, so exactly one image and one label end up selected.
        for (int i = 0; i < imgList.size(); i++) {
            imgList.get(i).setSelected(false);
            tvList.get(i).setSelected(false);
        }
        imgList.get(position).setSelected(true);
        tvList.get(position).setSelected(true);
    }

    private void tabMobChecked() {
        tv_title_text.setText("话费充值");
        tv_ps.setVisibility(View.GONE);
        tv_flowps.setVisibility(View.GONE);
        tv_label.setText("充话费:");
        // Swapping the adapter also switches the meaning of grid click positions to the
        // call-credit list.
        gv.setAdapter(adapter);
        mobNum = edt_mob.getText().toString();
        // A stored over-balance state for this tab brings the warning back; otherwise the button
        // depends on a number and a selected amount.
        if (limitFee) {
            tv_balance_limit.setVisibility(View.VISIBLE);
            btn_next.setEnabled(false);
            btn_next.setEnabled(true);
        } else {
            tv_balance_limit.setVisibility(View.INVISIBLE);
            if (StringUtils.isNotEmpty(mobNum) && selectAmt != null) {
                btn_next.setEnabled(true);
            } else {
                btn_next.setEnabled(false);
            }
        }
        // list is null before any product response, so the toast appears only after a response
        // that returned no call-credit products; refreshFee is skipped then.
        if (list != null && list.size() == 0) {
            alertToast(R.string.MOB_RECHARGE_NO_PRODUCTS);
            return;
        }
        refreshFee();
    }

    private void tabFlowChecked() {
        tv_title_text.setText("流量充值");
        tv_ps.setVisibility(View.GONE);
        tv_flowps.setVisibility(View.VISIBLE);
        gv.setAdapter(flowAdapter);
        tv_label.setText("充流量:");
        mobNum = edt_mob.getText().toString();
        if (limitFlow) {
            tv_balance_limit.setVisibility(View.VISIBLE);
            btn_next.setEnabled(false);
            btn_next.setEnabled(true);
        } else {
            tv_balance_limit.setVisibility(View.INVISIBLE);
            if (StringUtils.isNotEmpty(mobNum) && selectFlowAmt != null) {
                btn_next.setEnabled(true);
            } else {
                btn_next.setEnabled(false);
            }
        }
        if (flowList != null && flowList.size() == 0) {
            alertToast(R.string.MOB_RECHARGE_NO_PRODUCTS);
            return;
        }
        refreshFlow();
    }

    private List<MobAmtEntity> initProductList() {
        List<MobAmtEntity> productList = new ArrayList<MobAmtEntity>();
        for (int i = 0; i < beginDenom.length; i++) {
            MobAmtEntity entity = new MobAmtEntity();
            entity.setPROD_PRICE(beginDenom[i] + getString(R.string.yuan));
            productList.add(entity);
        }
        return productList;
    }

    private void refreshFee() {
        // Re-checks the selected call-credit price after a balance change. For example, a
        // refreshed balance of 50 against a selected 29.85 hides the warning, clears limitFee and
        // enables the button when a number is present and a cell is selected.
        if (img_recharge_fee.isSelected()) {
            if (selectAmt != null) {
                if (balAmt.compareTo(selectAmt) < 0) {
                    tv_balance_limit.setVisibility(View.VISIBLE);
                    btn_next.setEnabled(false);
                    btn_next.setEnabled(true);
                } else {
                    tv_balance_limit.setVisibility(View.INVISIBLE);
                    limitFee = false;
                    if (StringUtils.isNotEmpty(mobNum) && adapter.getSelection() != -1) {
                        btn_next.setEnabled(true);
                    }
                }
            }
        }
    }

    private void refreshFlow() {
        // Same re-check for the data tab, using selectFlowAmt, limitFlow and flowAdapter's
        // selection.
        if (img_recharge_flow.isSelected()) {
            if (selectFlowAmt != null) {
                if (balAmt.compareTo(selectFlowAmt) < 0) {
                    tv_balance_limit.setVisibility(View.VISIBLE);
                    btn_next.setEnabled(false);
                    btn_next.setEnabled(true);
                } else {
                    tv_balance_limit.setVisibility(View.INVISIBLE);
                    limitFlow = false;
                    if (StringUtils.isNotEmpty(mobNum) && flowAdapter.getSelection() != -1) {
                        btn_next.setEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the text here runs the attached watchers, which reset both grids and disable
        // the button.
        edt_mob.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so the balance and the bound card are refreshed after
        // returning from the top-up, card or payment-way screens.
        UpdateMsg();
        quickBankQuery();
    }

    /**
     * 获取用户信息
     */
    public void UpdateMsg() {
        showProgressDialog();
        RequestManager.getInstances().requestUserInfo(
                new BaseInvokeCallback<ResponseUserInfo>(this) {

                    @Override
                    public void doSuccessResponse(ResponseUserInfo resp) {

                        UserinfoManager.setUserinfo(resp);
                        refreshUserInfo(resp);

                    }

                    @Override
                    public void doFailResponse(String errCode, String errMsg) {

                        alertToast(errMsg);
                    }
                });
    }

    /**
     * 快捷银行卡查询
     */
    private void quickBankQuery() {
        showProgressDialog();
        RequestManager.getInstances().requestBindCrds("3", new BaseInvokeCallback<ResponseBindCards>(this) {

                    @Override
                    public void doSuccessResponse(ResponseBindCards resp) {
                        // 检查卡片，自动分配支付类别

                        if (resp != null && resp.getDATA_SOURCE().size() > 0) {
                            // Only the first card of the list is used; an empty list leaves any
                            // earlier cardInfo in place.
                            ResponseBindCards.Card cardInfo = resp.getDATA_SOURCE().get(0);
                            MobRechargeActivityNew.this.cardInfo = cardInfo;
                            if (payDialog != null) {
                                payDialog.setPayWithBank(cardInfo);
                            }
                        }

                    }

                    @Override
                    public void doFailResponse(String errCode, String errMsg) {
                        alertToast(errMsg);

                    }
                });
    }

    protected void refreshUserInfo(ResponseUserInfo resp) {
        // An empty balance is treated as "0" so the BigDecimal constructor does not throw;
        // balString is kept for the top-up screen.
        balString = StringUtils.isEmpty(resp.getBALANCE()) ? "0" : resp.getBALANCE();
        balAmt = new BigDecimal(balString);
        // Both tabs are re-checked, but each refresh method acts only when its own tab is
        // selected.
        refreshFee();
        refreshFlow();
    }

    /**
     * 话费或流量产品下单
     */
    private void requestPlaceOrder(final MobAmtEntity entity, String mob) {
        showProgressDialog();
        // Sends product number, phone number, the product's unit, price, pay price and type,
        // MER_ID, currency CNY and the current time; success continues the chain in
        // refreshMobPlaceOrder.
        RequestManager.getInstances().requestMobPlaceOrder(entity.getPROD_NO(), mob,
                "1", entity.getPROD_UNIT(), MER_ID, "CNY",
                entity.getPROD_PRICE(), entity.getPROD_PAY_PRICE(), "01",
                TimeTools.formatDate(new Date()), entity.getPROD_TYP(),
                new BaseInvokeCallback<ResponseMobPlaceOrder>(MobRechargeActivityNew.this, false) {

                    @Override
                    public void doSuccessResponse(ResponseMobPlaceOrder resp) {
                        refreshMobPlaceOrder(resp, entity);
                    }

                    @Override
                    public void doFailResponse(String errCode, String errMsg) {
                        alertToast(errMsg);
                    }
                });
    }

    private void initContactData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The record is stored under the user id plus "MOB_RECORD" as "number,name;"
                    // entries, the same format savePhoneName appends.
                    String temp = SharePreStore.get(MobRechargeActivityNew.this,
                            mUserId + "MOB_RECORD");
                    DebugUtil.i("yi====", temp);
                    // Example: "n1,a;n2;" splits into "n1,a" and "n2" (split drops trailing empty
                    // strings), giving {num=n1, nm=a} and {num=n2, nm=""}. An empty record gives
                    // one map whose "num" is empty and which has no "nm".
                    String[] phonesAndNames1 = temp.split(";");
                    for (int i = 0; i < phonesAndNames1.length; i++) {
                        String[] ss = phonesAndNames1[i].split(",");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("num", phonesAndNames1[i].split(",")[0]);
                        if (ss.length == 2) {
                            map.put("nm", phonesAndNames1[i].split(",")[1]);
                        } else if (ss.length == 1 && StringUtils.isNotEmpty(ss[0])) {
                            map.put("nm", "");
                        }
                        sortList.add(map);

                    }

                    // If reading or splitting throws, for example on a null record, the catch
                    // prints the trace and no autocomplete adapter is set.
                    MobRechargeActivityNew.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The last saved number fills the field, which runs afterTextChanged
                            // and the lookup.
                            edt_mob.setText(sortList.get(sortList.size() - 1).get("num"));
                            mobNoAdapter = new AutoEditMobAdapter(MobRechargeActivityNew.this, sortList);
                            edt_mob.setAdapter(mobNoAdapter);
                            float height = 30.0F;
                            int dropDownItemHeight = ViewUtil.dip2px(context, height);
                            int DVIDER_LINE_HEIGHT = ViewUtil.dip2px(context, 1.5f) * 2; //分割线高度
                            // The dropdown shows at most three rows. With 30dp rows, five records
                            // give 3 rows plus the divider height, and two records give 2 rows
                            // plus the divider height.
                            if (sortList.size() >= 3) {
                                edt_mob.setDropDownHeight(dropDownItemHeight * 3 + DVIDER_LINE_HEIGHT);
                            } else {
                                edt_mob.setDropDownHeight(dropDownItemHeight * sortList.size() + DVIDER_LINE_HEIGHT);
                            }
                            edt_mob.setDropDownBackgroundResource(R.drawable.shape_cyan_rectangle);
                            edt_mob.setDropDownVerticalOffset(ViewUtil.dip2px(context, 2.0F));

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private List<MobAmtEntity> initFlowProductList() {
        List<MobAmtEntity> productList = new ArrayList<MobAmtEntity>();
        for (int i = 0; i < beginFlowDenom.length; i++) {
            MobAmtEntity entity = new MobAmtEntity();
            // Data placeholders get the label as is, with no yuan suffix, unlike initProductList.
            entity.setPROD_PRICE(beginFlowDenom[i]);
            productList.add(entity);
        }
        return productList;
    }

    private void afterTextChanged() {
        mobNum = edt_mob.getText().toString();
        // On empty input the field styling is reset, the carrier label is cleared and both grids
        // return to placeholders with no selection.
        if ("".equals(mobNum)) {
            tv_balance_limit.setVisibility(View.INVISIBLE);
            img_phone.setBackgroundColor(getResources().getColor(R.color.white));
            edt_mob.setBackgroundColor(getResources().getColor(R.color.white));
            img_delete.setVisibility(View.INVISIBLE);
            tv_carr.setText("");

            adapter.setItems(initProductList());//默认界面
            adapter.setSelection(-1);

            flowAdapter.setItems(initFlowProductList());//默认界面
            flowAdapter.setSelection(-1);

        } else {
            edt_mob.setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
            img_delete.setVisibility(View.VISIBLE);
            img_delete.setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
            img_phone.setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
        }

        String mob = CardEditTextUtil.getStrByCardEdt(edt_mob);
        // Text starting with "{num=" is cut to the 11 characters after that 5-character prefix, so
        // only the number itself is checked and looked up.
        if (mob.startsWith("{num=")) {
            mob = mob.substring(5, 16);
        }
        // Only a value of exactly 11 characters is checked and looked up; shorter or longer input
        // changes nothing else.
        if (mob.length() == 11) {
            if (!StringUtils.isMobileNO(mob)) {
                alertToast(R.string.MOB_ILLEGLE);
                return;
            }
            final String mobNoString = mob;
            showProgressDialog();
            RequestManager.getInstances().requestMobAttribution(mob,
                    new BaseInvokeCallback<ResponseNumAttribution>(this) {

                        @Override
                        public void doSuccessResponse(ResponseNumAttribution resp) {
                            refreshNumAttribution(resp, mobNoString);
                        }

                        @Override
                        public void doFailResponse(String errCode, String errMsg) {
                            alertToast(errMsg);
                        }
                    });
        }
    }

    /**
     * 充话费 生成订单
     *
     * @param response
     * @param entity
     */
    protected void refreshMobPlaceOrder(ResponseMobPlaceOrder response,
                                        final MobAmtEntity entity) {
        // These fields are read later by the no-argument getJsonObject and by the payment step;
        // the same values go on to doSignData together with ORD_AMT.
        backParam = response.getBACK_PARAM();
        ordNo = response.getORD_NO();
        payAmt = response.getPAY_AMT();
        cetTm = response.getCRT_TM();

        doSignData(entity, response.getBACK_PARAM(), response.getCRT_TM(),
                response.getORD_AMT(), response.getORD_NO(),
                response.getPAY_AMT());
    }

    private void doSignData(final MobAmtEntity entity, final String backParam,
                            final String cetTm, final String ordAmt, final String ordNo, final String payAmt) {
        showProgressDialog();
        // The signature is requested over the JSON built from the entity and the order values; on
        // failure the progress dialog is hidden and the chain stops.
        JSONObject jsonObject = getJsonObject(entity, backParam, cetTm, ordAmt,
                ordNo, payAmt);

        RequestManager.getInstances().requestGetMercSign(
                jsonObject,
                new BaseInvokeCallback<ResponseGetMercSign>(this, false) {

                    @Override
                    public void doSuccessResponse(ResponseGetMercSign res) {
                        refreshGetMercSign(res, entity, backParam, cetTm,
                                ordAmt, ordNo, payAmt);
                    }

                    @Override
                    public void doFailResponse(String errCode, String errMsg) {
                        alertToast(R.string.MOB_MER_SIGN_FAIL);
                        hideProgressDialog();
                    }
                });
    }

    public JSONObject getJsonObject(final MobAmtEntity entity,
                                    final String backParam, String cetTm, String ordAmt, String ordNo,
                                    String payAmt) {
        // Builds the same key set as getJson and the no-argument getJsonObject; req_id and
        // order_id both carry the order number, and total_amount is the pay amount, not the order
        // amount.
        JSONObject jo = new JSONObject();
        try {

            jo.put("back_param", backParam);// 备注
            // The merchant name follows the selected tab, so switching tabs between ordering and
            // signing changes this value.
            if (img_recharge_fee.isSelected()) {
                jo.put("mer_name", getString(R.string.MOBILE_RECHARGE));// 商户名称
            } else {
                jo.put("mer_name", getString(R.string.RECHARGE_FLOW));// 商户名称
            }
            jo.put("req_id", ordNo);
            jo.put("notify_url",  NOTIFY_URL);
            jo.put("version", "1.0");
            jo.put("total_amount", payAmt);
            jo.put("exter_invoke_ip", "");
            jo.put("user_id",
                    SharePreStore.get(this, "tempUserId"));
            jo.put("mer_id", MER_ID);
            jo.put("valid_num", "1");
            jo.put("show_url", Config.getMobileUrl()); // 手机充值入口页
            jo.put("order_id", ordNo);
            jo.put("order_time", cetTm);
            jo.put("service", "ADDirectPayment");
            jo.put("usrid", SharePreStore.get(this, "tempUserId"));
            jo.put("valid_unit",
                    "02");
            jo.put("currency", "CNY"); // 交易币种
            jo.put("product_desc", entity.getPROD_NM());// 商品描述
            jo.put("usrno",
                    SharePreStore.get(this, "tempUserNo"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    protected void refreshGetMercSign(ResponseGetMercSign response,
                                      final MobAmtEntity entity, String backParam, String cetTm,
                                      String ordAmt, String ordNo, String payAmt) {

        // The Gson string goes into paras as REQDATA, and getJson sets product_desc, which
        // requestOrderToken then reads.
        jsonString = getJson(entity, backParam, cetTm, ordAmt, ordNo, payAmt);

        if (paras == null) {
            paras = new Bundle();
        }
        paras.putString("REQDATA", jsonString);

        reqCert = response.getCERT();
        paras.putString("REQCERT", reqCert);

        reqSign = response.getSIGN();
        paras.putString("REQSIGN", reqSign);
        paras.putString("SIGNTYPE", "RSA");
        mobNum = edt_mob.getText().toString();
        paras.putString("MOBNO", mobNum);
        // carrier can be null if no lookup succeeded for this number.
        paras.putString("CARRIER", carrier);
        // AMT carries the order amount (ORD_AMT), while payment uses payAmt.
        paras.putString("AMT", ordAmt);
        // The contact name is sent only when the boxed number and the number picked from contacts,
        // both with spaces removed, are equal. Otherwise an empty name is sent.
        if (mobNum.replace(" ", "").equals(contactNo.replace(" ", ""))) {
            paras.putString("CONTACT_NM", contactNm);
        } else {
            paras.putString("CONTACT_NM", "");
        }
        // requestOrderToken runs last, after every signature value has been placed in paras and in
        // reqCert and reqSign.
        paras.putString("backParam", backParam);

        requestOrderToken();
    }

    public String getJson(final MobAmtEntity entity, final String backParam,
                          String cetTm, String ordAmt, String ordNo, String payAmt) {
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        Gson g = gb.create();

        // A LinkedHashMap keeps the keys in insertion order, so the serialized REQDATA lists them
        // in the order they are put here.
        Map<String, String> jo = new LinkedHashMap<>();

        jo.put("back_param", backParam);// 备注
        if (img_recharge_fee.isSelected()) {
            jo.put("mer_name", getString(R.string.MOBILE_RECHARGE));// 商户名称
        } else {
            jo.put("mer_name", getString(R.string.RECHARGE_FLOW));// 商户名称
        }
        jo.put("req_id", ordNo);
        jo.put("notify_url", NOTIFY_URL);
        jo.put("version", "1.0");
        jo.put("total_amount", payAmt);
        jo.put("exter_invoke_ip", "");
        jo.put("user_id", SharePreStore.get(this, "tempUserId"));
        jo.put("mer_id", MER_ID);
        jo.put("valid_num", "1");
        jo.put("show_url", Config.getMobileUrl()); // 手机充值入口页
        jo.put("order_id", ordNo);
        jo.put("order_time", cetTm);
        jo.put("service", "ADDirectPayment");
        jo.put("usrid", SharePreStore.get(this, "tempUserId"));
        jo.put("valid_unit", "02");
        jo.put("currency", "CNY"); // 交易币种
        product_desc = entity.getPROD_NM();
        jo.put("product_desc", product_desc);// 商品描述
        jo.put("usrno",
                SharePreStore.get(this, "tempUserNo"));
        return g.toJson(jo);
    }

    /**
     * 获取预支付交易订单
     */
    private void requestOrderToken() {
        showProgressDialog();
        // Uses the field-based builder, so refreshMobPlaceOrder and getJson must both have run for
        // this order.
        JSONObject jsonObj = getJsonObject();

        // The certificate and signature from refreshGetMercSign go with the order data; success
        // continues in refreshOrder.
        RequestManager.getInstances().requestOrder(
                mUserNo, jsonObj, reqCert, reqSign, "RSA", "SDK",
                new BaseInvokeCallback<ResponseOrder>(this) {

                    @Override
                    public void doSuccessResponse(ResponseOrder resp) {
                        refreshOrder(resp);
                    }

                    @Override
                    public void doFailResponse(String errCode, String errMsg) {
                        alertToast(errMsg);
                    }
                });
    }

    public JSONObject getJsonObject() {
        JSONObject jo = new JSONObject();
        try {

            jo.put("back_param", backParam);// 备注
            if (img_recharge_fee.isSelected()) {
                jo.put("mer_name", getString(R.string.MOBILE_RECHARGE));// 商户名称
            } else {
                jo.put("mer_name", getString(R.string.RECHARGE_FLOW));// 商户名称
            }
            jo.put("req_id", ordNo);
            jo.put("notify_url", Config.getMobNotifyUrl(Config.CONFIG_PATH) );
            jo.put("version", "1.0");
            jo.put("total_amount", payAmt);
            jo.put("exter_invoke_ip", "");
            jo.put("user_id",
                    SharePreStore.get(this, "tempUserId"));
            jo.put("mer_id", MER_ID);
            jo.put("valid_num", "1");
            jo.put("show_url", Config.getMobileUrl()); // 手机充值入口页
            jo.put("order_id", ordNo);
            jo.put("order_time", cetTm);
            jo.put("service", "ADDirectPayment");
            jo.put("usrid",
                    SharePreStore.get(this, "tempUserId"));
            jo.put("valid_unit",
                    "02");
            jo.put("currency", "CNY"); // 交易币种
            // product_desc is the field set inside getJson, not a value from the entity.
            // refreshGetMercSign must call getJson before requestOrderToken, or this key carries
            // the previous order's description or null.
            jo.put("product_desc", product_desc);// 商品描述
            jo.put("usrno",
                    SharePreStore.get(this, "tempUserNo"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    protected void refreshOrder(ResponseOrder response) {
        // Server time, token and merchant order number are added to paras before the pay dialog
        // opens.
        String SERTM = response.getHeader().server_time;
        paras.putString("SERTM", SERTM);
        token = response.getTOKEN();
        paras.putString("qr_token", token);
        String mercordno = response.getMERCORDNO();
        paras.putString("qr_mercordno", mercordno);
        showPayPassDialogWithSms();
    }

    /**
     * 充值 选择支付方式 + 输入支付密码 + 校验短信验证码
     */
    private void showPayPassDialogWithSms() {
        // A bound card, if known, is preselected in the dialog.
        if (cardInfo != null) {
            payDialog.setmCardInfo(cardInfo);
        }
        payDialog.setmMode("18");
        payDialog.setTitle(getString(R.string.ERROR_PWD_NULL));
        // The message shows the last four characters of mobNum, the raw field text.
        payDialog.setMessage(getString(R.string.FOR_MOB_LAST)
                + mobNum.substring(mobNum.length() - 4)
                + getString(R.string.TV_RECHARGE_RIGHT));
        payDialog.setMoney(StringUtils.yuan2str(payAmt)
                + getString(R.string.yuan));
        edt_payPwd = payDialog.getEdit();
        payDialog.setCancel();
        payDialog
                .setPayTypeClick(new View.OnClickListener() {

                    // Opens the payment-way screen with the pay amount; a returned result with
                    // PAIDTYP is applied to the dialog in onActivityResult.
                    @Override
                    public void onClick(View v) {
                        paras.putString("repayAmt", payAmt);
                        invokeActivity(RepaymentWayListActivity.class, null,
                                paras, 200);
                    }
                });
        payDialog
                .setOK(new UnClickedLittleButton.UnClickedLittleButtonInterface() {
                    @Override
                    public void onClickEnable(View v) {
                        // When getOutput3 returns 0 the password toast is shown and the SMS check
                        // is not started.
                        if (edt_payPwd.getOutput3() == 0) {
                            alertToast(R.string.login_input_password);
                            return;
                        }
                        // A successful SMS check comes back through the listener set below, which
                        // starts the encryption.
                        payDialog.valitSms();
                    }
                });
        payDialog.setmCheckSmsSuccessListener(new Dlg_payPwd_withSmsAndPayway.CheckSmsSuccessListener() {

            @Override
            public void onSmsSuccess(String sms) {
                smsCode = sms;
                showProgressDialog();
                // The encrypted password arrives as cipherText. Payment starts from this callback.
                EncryptPwd ep = new EncryptPwd(context) {
                    @Override
                    public void encryption_Result(Boolean success, String resultCode,
                                                  String cipherText, String randomKey, String extra) {
                        // The progress dialog shown before encryption is hidden on both outcomes;
                        // only a true success stores the cipher text and calls doPay.
                        hideProgressDialog();
                        if (!Boolean.TRUE.equals(success)) {
                            alertToast(R.string.login_input_password);
                            return;
                        }
                        mPayPsw = cipherText;
                        doPay();
                    }
                };
                ep.startEncrypt(edt_payPwd);
            }


        });
        // The dialog receives the balance and the selected amount of the current tab to set up
        // balance payment.
        payDialog.setPayWithBalance(balAmt, img_recharge_fee.isSelected() ? selectAmt : selectFlowAmt);
        payDialog.setVisibility(View.VISIBLE);

        payDialog.setDefaultSelectTip(balAmt, new BigDecimal(6000));
    }

    /**
     * 号码归属地
     */
    protected void refreshNumAttribution(final ResponseNumAttribution response,
                                         final String mobNo) {
        owner = response.getOWNER();
        // When the owner text contains any of these four city strings, only its first half is
        // kept; for example a 6-character owner keeps its first 3 characters, and the shortened
        // value is both shown and sent with the product request.
        if (owner.contains(getString(R.string.beijing))
                || owner.contains(getString(R.string.tianjin))
                || owner.contains(getString(R.string.shanghai))
                || owner.contains(getString(R.string.chongqing))) {
            owner = owner.substring(0, owner.length() / 2);
        }

        carrier = response.getCARRIER();
        tv_carr.setText(owner + carrier);

        // The product request uses the number checked in afterTextChanged and the possibly
        // shortened owner.
        requestProductList(mobNo, owner);

    }

    /**
     * 根据号码以及区域 获取充值产品
     *
     * @param mobNo
     * @param owner
     */
    private void requestProductList(final String mobNo, String owner) {
        RequestManager.getInstances().requestMobProductList(mobNo, owner,
                new BaseInvokeCallback<ResponseMobProductList>(MobRechargeActivityNew.this) {
                    @Override
                    public void doSuccessResponse(ResponseMobProductList resp) {
                        refreshMobProductList(resp);
                    }

                    @Override
                    public void doFailResponse(String errCode, String errMsg) {
                        alertToast(errMsg);
                    }
                });
    }

    /**
     * 刷新流量及话费产品列表
     *
     * @param response
     */
    protected void refreshMobProductList(ResponseMobProductList response) {
        // DATA fills the data tab and DATA_SOURCE the call-credit tab; each server product becomes
        // an entity marked as existing.
        flowList = response.getDATA();

        ArrayList<MobAmtEntity> listFlow = new ArrayList<>();
        if (flowList.size() > 0) {
            for (int i = 0; i < flowList.size(); i++) {
                ResponseMobProductList.MobProduct product = flowList.get(i);
                MobAmtEntity entity = new MobAmtEntity();
                entity.setPROD_PRICE(product.PROD_PRICE);
                entity.setPROD_PAY_PRICE(product.PROD_PAY_PRICE);
                entity.setPROD_OWNER(product.PROD_OWNER);
                entity.setCORP_ORG(product.CORP_ORG);
                entity.setPROD_CARRIER(product.PROD_CARRIER);
                entity.setPROD_CATEGORY(product.PROD_CATEGORY);
                entity.setPROD_TYP(product.PROD_TYP);
                entity.setPROD_CNL_PRICE(product.PROD_CNL_PRICE);
                entity.setPROD_UNIT(product.PROD_UNIT);
                entity.setPROD_NO(product.PROD_NO);
                entity.setPROD_NM(product.PROD_NM);
                entity.setPROD_STS(product.PROD_STS);
                entity.setExist(true);
                listFlow.add(entity);
            }

            // Pads the data grid to six cells: 4 products add beginFlowDenom[0] and [1] as
            // non-existing cells, while six or more products add none because the bound is zero or
            // negative.
            for (int i = 0; i < beginFlowDenom.length - flowList.size(); i++) {
                MobAmtEntity entity = new MobAmtEntity();
                entity.setPROD_PRICE(beginFlowDenom[i]);
                entity.setExist(false);
                listFlow.add(entity);
            }
            // The call-credit list is not padded; it shows exactly the returned products.
            flowAdapter.setItems(listFlow);
        } else {
            // The empty-list toast appears only when that tab is visible; the grid falls back to
            // placeholders either way.
            if (img_recharge_flow.isSelected()) {
                alertToast(R.string.MOB_RECHARGE_NO_PRODUCTS);
            }
            flowAdapter.setItems(initFlowProductList());
        }
        // Every new product list clears both tabs' selections, amounts and warnings, so a product
        // chosen for an earlier number cannot be paid with the new list.
        flowAdapter.setSelection(-1);
        btn_next.setEnabled(false);

        selectFlowAmt = null;
        tv_balance_limit.setVisibility(View.INVISIBLE);
        limitFlow = false;

        list = response.getDATA_SOURCE();
        ArrayList<MobAmtEntity> listFee = new ArrayList<>();

        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                ResponseMobProductList.MobProduct product = list.get(i);
                MobAmtEntity entity = new MobAmtEntity();
                entity.setPROD_PRICE(product.PROD_PRICE + getString(R.string.yuan));
                entity.setPROD_PAY_PRICE(product.PROD_PAY_PRICE);
                entity.setPROD_OWNER(product.PROD_OWNER);
                entity.setCORP_ORG(product.CORP_ORG);
                entity.setPROD_CARRIER(product.PROD_CARRIER);
                entity.setPROD_CATEGORY(product.PROD_CATEGORY);
                entity.setPROD_TYP(product.PROD_TYP);
                entity.setPROD_CNL_PRICE(product.PROD_CNL_PRICE);
                entity.setPROD_UNIT(product.PROD_UNIT);
                entity.setPROD_NO(product.PROD_NO);
                entity.setPROD_NM(product.PROD_NM);
                entity.setPROD_STS(product.PROD_STS);
                entity.setExist(true);
                listFee.add(entity);
            }

            adapter.setItems(listFee);
        } else {
            if (img_recharge_fee.isSelected()) {
                alertToast(R.string.MOB_RECHARGE_NO_PRODUCTS);
            }
            adapter.setItems(initProductList());
        }
        adapter.setSelection(-1);
        btn_next.setEnabled(false);
        selectAmt = null;
        tv_balance_limit.setVisibility(View.INVISIBLE);
        limitFee = false;
    }

    /**
     * 按所选支付方式支付
     */
    private void doPay() {

        // Pay types 03 and 04 only show a toast and clear the card; neither branch below matches
        // them, so nothing is paid.
        if ("03".equals(payDialog.getPayType()) || "04".equals(payDialog.getPayType())) {
            CustomToast.alertToast(context, R.string.CREDIT_OTHER_WAY);
            cardInfo = null;
        }

        if ("01".equals(payDialog.getPayType())) {
            payByBankCard();
        }

        // For 02 the pay amount is checked against the cached user-info balance as doubles; for
        // example payAmt 30.00 against a balance of 25.50 shows the error toast and stops. An
        // empty balance counts as 0.
        if ("02".equals(payDialog.getPayType())) {
            cardInfo = null;
            String userBal = UserinfoManager.getUserinfo().getBALANCE();
            if (Double.parseDouble(payAmt) > Double.parseDouble(StringUtils.isEmpty(userBal) ? "0" : userBal)) {
                alertToast(R.string.ERROR_CREDIT_OTHER_WAY);
                return;
            }
            payByAccount();
        }
    }

    /**
     * 快捷银行卡支付
     */
    private void payByBankCard() {
        // Without a bound card the dialog is hidden and no request is sent.
        if (cardInfo == null) {
            if (payDialog.getVisibility() == View.VISIBLE) {
                payDialog.setVisibility(View.GONE);
            }
            return;
        }
        // The pay amount goes out twice, together with the token, the encrypted password and the
        // SMS code from the dialog; success continues in refreshBankPayment.
        RequestManager.getInstances().requestSdk4090340(
                cardInfo.getCARD_TYPE(), mPayPsw, cardInfo.getCARD_NO(),
                token, String.valueOf(payAmt), MER_ID, ordNo,
                cardInfo.getBANK_NAME(), cardInfo.getPROTOCOL_NO(),
                String.valueOf(payAmt), smsCode, null, null,
                new BaseInvokeCallback<ResponseSdk4090340>(this) {

                    @Override
                    public void doSuccessResponse(ResponseSdk4090340 response) {
                        // The dialog stays visible after a successful bank response; only failure
                        // hides it here.
                        refreshBankPayment(response);
                    }

                    @Override
                    public void doFailResponse(String errCode, String errMsg) {
                        alertToast(errMsg);
                        if (payDialog.getVisibility() == View.VISIBLE) {
                            payDialog.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 账户支付--充值话费和流量
     */
    private void payByAccount() {
        showProgressDialog();
        // Sends user id and number, MER_ID, order number, pay amount, encrypted password, token
        // and SMS code; the dialog is hidden after either outcome.
        RequestManager.getInstances().requestAccountPayment(
                mUserId, mUserNo, "1", MER_ID, ordNo,
                String.valueOf(payAmt), mPayPsw, token, smsCode, null, null,
                new BaseInvokeCallback<ResponseAccountPayment>(this) {

                    @Override
                    public void doSuccessResponse(ResponseAccountPayment resp) {
                        refreshAccountPayment(resp);
                        if (payDialog.getVisibility() == View.VISIBLE) {
                            payDialog.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doFailResponse(String errCode, String errMsg) {
                        alertToast(errMsg);
                        if (payDialog.getVisibility() == View.VISIBLE) {
                            payDialog.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 银行卡支付完成
     */
    protected void refreshBankPayment(ResponseSdk4090340 response) {
        // The response code and message are passed to the result screen as error_code and RSP_MSG;
        // the number is saved before navigating.
        String ERROR_CODE = response.getRsp_cd();
        paras.putString("tempAction",
                "no_again");
        paras.putString("RSP_MSG", response.getRsp_msg());
        paras.putString("error_code", ERROR_CODE);
        paras.putDouble("price", StringUtils.toDouble(payAmt));
        savePhoneName();
        gotoSuccrssResultActivity();
    }

    protected void refreshAccountPayment(ResponseAccountPayment response) {
        String ERROR_CODE = response.getRsp_cd();
        paras.putString("tempAction",
                "no_again");
        paras.putString("RSP_MSG", response.getRsp_msg());
        paras.putString("error_code", ERROR_CODE);
        paras.putDouble("price", StringUtils.toDouble(payAmt));
        String charSet = response.getCHARSET();
        String dataString = response.getRET_DATA();
        String certBase64String = response.getRET_CERT();
        String signString = response.getRET_SIGN();
        String signType = response.getSIGN_TYPE();

        // Signed return data is forwarded only when RET_DATA is non-empty.
        if (dataString != null && dataString.length() != 0) {
            paras.putString("char_set", charSet);
            paras.putString("ret_data", dataString);
            paras.putString("sign_data", signString);
            paras.putString("server_cert", certBase64String);
            paras.putString("sign_type", signType);
        }
        savePhoneName();
        gotoSuccrssResultActivity();
    }

    private void savePhoneName() {
        String tempJson = SharePreStore.get(this, mUserId
                + "MOB_RECORD");
        // Example: record "n1,a;n2;" with mobNum n3 matches no entry, so at the last entry
        // "n3,name;" is appended, giving "n1,a;n2;n3,name;". A number already present stops the
        // loop without saving.
        String[] phonesAndNames1 = tempJson.split(";");
        for (int i = 0; i < phonesAndNames1.length; i++) {
            String[] ss = phonesAndNames1[i].split(",");
            // Nothing is saved for an empty mobNum; the comparison uses the raw field text, so
            // spacing must match the stored number.
            if (StringUtils.isEmpty(mobNum)) {
                return;
            }
            if (mobNum.equals(ss[0])) {
                break;
            }
            if (!mobNum.equals(ss[0])
                    && i == phonesAndNames1.length - 1) {
                StringBuffer buffer = new StringBuffer(tempJson);
                buffer.append(StringUtils.isEmpty(mobNum) ? "" : mobNum);
                buffer.append(",");
                buffer.append(StringUtils.isEmpty(contactNm) ? "" : contactNm);
                buffer.append(";");
                SharePreStore.save(this, mUserId + "MOB_RECORD", buffer.toString());
            }
        }
    }

    /**
     * 充值成功
     */
    private void gotoSuccrssResultActivity() {
        // payResult is always "success" here; the outcome code travels separately in error_code
        // set by the caller.
        paras.putString("payResult", "success");
        paras.putString("sumMoney", payAmt);
        paras.putString("payType", "06");
        // The displayed number is the last four characters of mobNum.
        paras.putString("phoneNum", getString(R.string.TV_PHONE_LAST) + mobNum.substring(mobNum.length() - 4));
        invokeActivity(ResultPayActivity.class, null, paras, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A bind-card return with the just-return code queries the cards again, and the next check
        // then matches the same code, so the activity still passes the result on and finishes.
        if (requestCode == RechargeActivity.FLAG_REQ_BINDCARD && resultCode == Persist.FLAG_RSP_JUST_RETURN) {
            quickBankQuery();
        }
        if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
            setResult(resultCode);
            finish();
        } else if (resultCode == AtyContacts.RESULT_CONTACT) {
            // Contact number dashes become spaces, so the later comparison in refreshGetMercSign,
            // which strips spaces, can match the typed number.
            contactNo = data.getStringExtra("rechargeNo").trim().replace("-", " ");
            contactNm = data.getStringExtra("rechargeNm").trim();
            if (!StringUtils.isNotEmpty(contactNo)) {
                alertToast(getString(R.string.MOB_RECHARGE_CONTACT_NOMOB));
                return;
            }
            // Writing the number runs the watchers and starts the lookup for the contact's number.
            edt_mob.setText(contactNo);
            CardEditTextUtil.mobNumAddSpace(edt_mob, new CardEditTextUtil.TextChangedInterface() {
                @Override
                public void textChanged() {
                    afterTextChanged();
                }
            });
        } else if (resultCode == 35) {
            // A PAIDTYP of 01 switches the dialog to the returned card; any other value switches
            // it back to balance payment.
            if (data.getStringExtra("PAIDTYP").equals("01")) {
                cardInfo = (ResponseBindCards.Card) data.getSerializableExtra("BANKCARD");
                payDialog.setPayWithBank(cardInfo);
            } else {
                payDialog.setPayWithBalance(balAmt);
            }
        }
    }

}
