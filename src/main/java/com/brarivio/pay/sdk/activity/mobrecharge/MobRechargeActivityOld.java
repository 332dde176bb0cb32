/*
 * Runs a mobile top-up screen with two tabs, call credit and data (flow), that share one grid by
 * swapping its adapter. Typing an 11-digit number starts a number-attribution lookup. The owner
 * and carrier it returns drive a product-list request, which refills both adapters and resets
 * every selection. Picking a grid cell compares its pay price with the balance, which is refreshed
 * on each resume, and either enables the next button or shows the low-balance hint. Next starts a
 * server chain that ends with a card or account payment, a saved number history and the result
 * screen; the steps pass their state through fields and the shared paras bundle.
 */
package com.brarivio.pay.sdk.activity.mobrecharge;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.activity.protocol.HtmlProtocolActivity;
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
 * 手机充值界面
 */
@SuppressWarnings({"unused", "unchecked"})
public class MobRechargeActivityOld extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_arrow;
    private ImageButton ib_title_bill;
    private ImageButton ib_title_help;
    private RelativeLayout rl_recharge_fee;
    private ImageView img_recharge_fee;
    private TextView tv_recharge_fee;
    private RelativeLayout rl_recharge_flow;
    private ImageView img_recharge_flow;
    private TextView tv_recharge_flow;
    private TextView tv_balance_limit;//余额不足提示
    private CustomGridView gv; //选择充值金额网格

    private ImageView img_phone;//按钮：手机
    private AutoCompleteTextView edt_mob; //文本框输入 手机
    private ImageView img_contact;//按钮：通信录选择
    private ImageView img_delete;// 按钮：清空号码输入框

    // 数据
    private String[] beginDenom = {"30", "50", "100", "200", "300", "500"};
    // Labels for the six flow cells shown before any product list arrives. The array length also
    // sets the flow grid size: refreshMobProductList appends cells with isExist false until there
    // are six. For example, 4 products give 2 such extra cells.
    private String[] beginFlowDenom = {"WAITING", "WAITING", "WAITING", "WAITING", "WAITING", "WAITING"};
    // Grid adapter for the flow tab. The grid view holds only one adapter at a time, so
    // tabFlowChecked and tabMobChecked swap this one and adapter in and out.
    private MobAmtAdapter flowAdapter;
    private MobAmtAdapter adapter; //充值金额适配器
    // Raw server lists for the flow and fee tabs. Both stay null until the first product-list
    // response. The tab-switch methods read them only to toast when a loaded list is empty.
    private ArrayList<ResponseMobProductList.MobProduct> flowList;
    private ArrayList<ResponseMobProductList.MobProduct> list;
    // Set only when a cell whose isExist is true is clicked in the fee tab, so a null value here
    // means no real product was chosen. btn_next checks it before placing an order.
    private MobAmtEntity selectEntity; //选中的充值Entity
    private MobAmtEntity selectFlowEntity; //选中的流量Entity

    private AutoEditMobAdapter mobNoAdapter;

    private String balString;
    // Balance compared against the selected pay price. It is loaded in initView when no bundle was
    // passed in; otherwise it is set only when the user-info response arrives in refreshUserInfo.
    private BigDecimal balAmt;

    private Button btn_next; //下一步
    private TextView tv_ps;
    private TextView tv_flowps;

    private TextView tv_title_text;
    private TextView tv_label;
    private TextView tv_carr;

    // Text of the number field as displayed, which may include formatting spaces. It is re-read at
    // several points and later supplies the last four digits for the dialog and the result screen,
    // and the entry written to the history.
    private String mobNum;
    // Carrier name from the attribution response. It is forwarded to later screens under the
    // CARRIER key.
    private String carrier;
    private String owner;
    // Certificate and signature from the merchant-sign response. requestOrderToken passes both to
    // the order request.
    private String reqCert;
    private String reqSign;
    private String jsonString;
    // Set inside getJson and read by getJsonObject(), which is why getJson has to run first.
    private String product_desc;//js串名称
    private String backParam;//js串backParam
    // Order number, pay amount and creation time saved by refreshMobPlaceOrder. The token request
    // and both payment calls read them later.
    private String ordNo;//订单号
    private String payAmt;
    private String cetTm;
    private String token;
    private String smsCode;
    // The pay dialog is a view inside this layout, looked up with findViewById. It is shown and
    // hidden by changing its visibility, not opened as a separate window.
    private Dlg_payPwd_withSmsAndPayway payDialog;
    private PassGuardEdit edt_payPwd;

    private final String UAT_MER_ID = "800010000010011";  //uat商户号
    private final String PRODUCT_MER_ID = "800010000050019";//生产商户号
    private final String DEVELOP_MER_ID = "800010000010003";//开发商户号
    private String NOTIFY_URL;
    // Chosen in initData from Config.CONFIG_PATH. It is an empty string for an unknown path. It is
    // sent with the order, the signature JSON and both payment calls.
    private String MER_ID;
    // Name and number from the contact picker. contactNo starts as "" so that the number
    // comparison in refreshGetMercSign has a value to test before any contact is picked.
    private String contactNm;
    private String contactNo = "";
    public static final String CONTACT_NM = "CONTACT_NM";
    // History entries, each a map with "num" and "nm" keys. A background thread fills it in
    // initContactData, and the autocomplete adapter is then built on the same list.
    private List<HashMap<String, String>> sortList = new ArrayList<HashMap<String, String>>();
    // True when the last product chosen in that tab costs more than the balance. On a tab switch,
    // these flags decide whether the hint is shown again and the next button stays disabled.
    private boolean limitFee;
    private boolean limitFlow;
    // A null value means no product is selected in that tab. They are cleared by the delete button
    // and by every new product list.
    private BigDecimal selectAmt = null;
    private BigDecimal selectFlowAmt = null;
    // Password returned by EncryptPwd and sent by both payment calls.
    private String mPayPsw;

    // Card used for card payment. It is the first bound card from quickBankQuery, or the card
    // returned by the payment-method screen (result code 35). doPay clears it for the other pay
    // types.
    private ResponseBindCards.Card cardInfo;//要支付的银行卡信息
    private PaymentMix mPayment = new PaymentMix();
    /**
     * 请求码 更改付款方式
     */
    public static final int REQ_CHOOSE_PAYMENT_METHOD = 129945;

    // 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mob_recharge);
        // Called in this order because initView creates both adapters and the dialog, which the
        // listeners set up in initListener use. initData only sets the merchant id and notify URL,
        // and neither is read until an order is placed.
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
        // The field is cleared before any text watcher is attached, so this does not trigger
        // afterTextChanged.
        edt_mob.setText("");
        img_phone = (ImageView) findViewById(R.id.img_phone);
        img_contact = (ImageView) findViewById(R.id.img_contact);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_carr = (TextView) findViewById(R.id.tv_carr);
        tv_balance_limit = (TextView) findViewById(R.id.tv_balance_limit);//余额不足提示
        gv = (CustomGridView) findViewById(R.id.gv);
        adapter = new MobAmtAdapter(this);
        // The grid starts with six fee cells that carry only a price label, such as "30" followed
        // by the yuan string.
        adapter.setItems(initProductList());
        gv.setAdapter(adapter);

        tv_flowps = (TextView) findViewById(R.id.tv_flowps);

        btn_next = (Button) findViewById(R.id.btn_next);
        tv_ps = (TextView) findViewById(R.id.tv_ps);
        payDialog = (Dlg_payPwd_withSmsAndPayway) findViewById(R.id.dialog);

        tv_balance_limit.setText(Html.fromHtml(getResources().getString(R.string.TOAST_BALANCE_NOT_ENOUGH)));

        // When the activity got no bundle, one is created here, and the user number and starting
        // balance are read from stored data. On the other path, balAmt waits for the user-info
        // response.
        if (paras == null) {
            paras = new Bundle();
            mUserNo = SharePreStore.get(this, "tempUserNo");
            balAmt = new BigDecimal(UserInfoManager.getInstance().getCurrent().getBALANCE());
        }

        tv_flowps.setText(Html.fromHtml(getResources().getString(R.string.FLOW_RECHARGE_PS)));

        flowAdapter = new MobAmtAdapter(this);
        flowAdapter.setItems(initFlowProductList());

        // Starts on the fee tab. tabMobChecked installs the fee adapter in the grid.
        // initContactData then loads the number history off the UI thread.
        selectRecharge(0);
        tabMobChecked();
        initContactData();

        //给手机号码输入添加空格
        CardEditTextUtil.mobNumAddSpace(edt_mob, new CardEditTextUtil.TextChangedInterface() {

            @Override
            public void textChanged() {
                afterTextChanged();
            }
        });

        // Second watcher: once the field is empty it disables next and clears both limit flags, so
        // a later tab switch does not show the low-balance hint again.
        edt_mob.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (StringUtils.isEmpty(text.toString())) {
                    btn_next.setEnabled(false);
                    limitFee = false;
                    limitFlow = false;
                }
            }
        });

    }

    /**
     * 设置监听器
     */
    private void initListener() {
        ib_back_arrow.setOnClickListener(this);
        ib_title_bill.setOnClickListener(this);
        ib_title_help.setOnClickListener(this);
        rl_recharge_fee.setOnClickListener(this);
        rl_recharge_flow.setOnClickListener(this);

        // Picking a history entry from the dropdown writes its "num" value into the field. An
        // entry with an empty number is ignored.
        edt_mob.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                HashMap<String, String> item = (HashMap<String, String>) mobNoAdapter.getItem(position);
                if (item != null && StringUtils.isNotEmpty(item.get("num"))) {
                    edt_mob.setText(item.get("num"));
                }
            }
        });

        img_contact.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        tv_balance_limit.setOnClickListener(this);
        // Which adapter the clicked position belongs to is decided by the fee tab icon's selected
        // state. A cell with isExist false gives a toast: a prompt for the number when the field
        // is empty, otherwise a prompt to choose a product.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mobNum = edt_mob.getText().toString();
                DebugUtil.i("position", flowAdapter.getSelection() + "");
                /* 充值话费 */
                if (img_recharge_fee.isSelected()) {
                    selectEntity = (MobAmtEntity) adapter.getItem(position); //选择的产品信息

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
                    // Example: a balance of 45.00 and a pay price of 49.80 gives compareTo < 0, so
                    // limitFee becomes true, the hint shows and next is disabled. With a balance
                    // of 50.00, next is enabled only if a number is present.
                    selectAmt = new BigDecimal(selectEntity.getPROD_PAY_PRICE());
                    if (balAmt.compareTo(selectAmt) < 0) {
                        limitFee = true;
                        tv_balance_limit.setVisibility(View.VISIBLE);
                        btn_next.setEnabled(false);
                    } else {
                        limitFee = false;
                        tv_balance_limit.setVisibility(View.INVISIBLE);
                        if (StringUtils.isNotEmpty(mobNum) && img_recharge_fee.isSelected()) {
                            btn_next.setEnabled(true);
                        }

                    }

                } else {
                    /* 充值流量 */
                    selectFlowEntity = (MobAmtEntity) flowAdapter.getItem(position); //选择的产品信息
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
                    // Same check for the flow tab. Here limitFlow is updated, and next is enabled
                    // only while the flow icon is the selected one.
                    selectFlowAmt = new BigDecimal(selectFlowEntity.getPROD_PAY_PRICE());

                    if (balAmt.compareTo(selectFlowAmt) < 0) {
                        limitFlow = true;
                        tv_balance_limit.setVisibility(View.VISIBLE);
                        btn_next.setEnabled(false);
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

    /**
     * 加载数据
     */
    private void initData() {
        //选择环境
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

        //选择通知地址
        NOTIFY_URL = Config.getMobNotifyUrl(Config.CONFIG_PATH);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back_arrow) {
            finish();
        } else if (v.getId() == R.id.ib_title_bill) {
            // Opens the detail screen with request code 200 and passes the shared bundle along.
            invokeActivity(MobRechargeDetailsActivity.class, null, paras, 200);
        } else if (v.getId() == R.id.ib_title_help) {
            goNext(HtmlProtocolActivity.class, "TO_HTML", Integer.valueOf(7), false);
        } else if (v.getId() == R.id.rl_recharge_fee) {
            // The hint is hidden before the tab method runs. The tab method may show it again from
            // limitFee or limitFlow.
            selectRecharge(0);
            tv_balance_limit.setVisibility(View.INVISIBLE);
            tabMobChecked();
        } else if (v.getId() == R.id.rl_recharge_flow) {
            selectRecharge(1);
            tv_balance_limit.setVisibility(View.INVISIBLE);
            tabFlowChecked();
        } else if (v.getId() == R.id.img_contact) { //打开通信录
            if (edt_mob.hasFocus())
                edt_mob.clearFocus();
            // Starts the contact picker with request code 0. onActivityResult handles that code by
            // reading the picked contact.
            Uri uri = Uri.parse("content://contacts/people");
            Intent it = new Intent(Intent.ACTION_PICK, uri);
            startActivityForResult(it, 0);
        } else if (v.getId() == R.id.img_delete) {
            // Resets the field, the hint, next, both limit flags and both chosen amounts. The
            // adapters' own selections are reset by afterTextChanged when the text becomes empty.
            edt_mob.setText("");
            tv_balance_limit.setVisibility(View.INVISIBLE);
            btn_next.setEnabled(false);
            limitFee = false;
            limitFlow = false;
            selectAmt = null;
            selectFlowAmt = null;
        } else if (v.getId() == R.id.tv_balance_limit) {
            // Tapping the low-balance hint starts a top-up through BangfubaoHelper. The new
            // balance is read on the next onResume.
            BangfubaoHelper.getInstance().recharge(this);
        } else if (v.getId() == R.id.btn_next) {
            if (edt_mob.hasFocus())
                edt_mob.clearFocus();
            //点击下一步的时候在判断数据的合法性
            String mobNoString = CardEditTextUtil.getStrByCardEdt(edt_mob);
            if (StringUtils.isEmpty(mobNoString)) {
                alertToast(R.string.ERROR_MOB_NULL);
                return;
            } else if (!StringUtils.isMobileNO(mobNoString)) {
                alertToast(R.string.MOB_ILLEGLE);
                return;
            }
            if (img_recharge_fee.isSelected()) {
                if (selectEntity == null) {
                    alertToast(R.string.MOB_CHOOSE_PRODUCT);
                    return;
                }
                BigDecimal selectAmt = new BigDecimal(selectEntity.getPROD_PAY_PRICE());
                requestPlaceOrder(selectEntity, mobNoString);
            } else {
                if (selectFlowEntity == null) {
                    alertToast(R.string.MOB_CHOOSE_PRODUCT);
                    return;
                }
                // In the flow tab the balance is checked again here. For example, a balance of 10
                // and a price of 15 toasts and stops before any order is placed.
                BigDecimal selectAmt = new BigDecimal(selectFlowEntity.getPROD_PAY_PRICE());

                if (balAmt.compareTo(selectAmt) < 0) {
                    alertToast(R.string.TOAST_BALANCE_NOT_ENOUGH);
                    return;
                }

                requestPlaceOrder(selectFlowEntity, mobNoString);
            }

        }

    }

    /**
     * 存储选择的充值方式
     */
    private void selectRecharge(int position) {
        // Position 0 selects the fee icon and label, and 1 selects the flow ones. The rest of the
        // class reads img_recharge_fee.isSelected() and img_recharge_flow.isSelected() to know
        // which tab is active.
        List<ImageView> imgList = new ArrayList<ImageView>();
        imgList.add(img_recharge_fee);
        imgList.add(img_recharge_flow);
        List<TextView> tvList = new ArrayList<TextView>();
        tvList.add(tv_recharge_fee);
        tvList.add(tv_recharge_flow);
        for (int i = 0; i < imgList.size(); i++) {
            imgList.get(i).setSelected(false);
            tvList.get(i).setSelected(false);
        }
        imgList.get(position).setSelected(true);
        tvList.get(position).setSelected(true);
    }

    /**
     * 选中话费充值
     */
    private void tabMobChecked() {
        // Installs the fee adapter and recomputes next and the hint from limitFee, the current
        // number and selectAmt. If a loaded fee list is empty, it toasts and returns before
        // refreshFee.
        tv_title_text.setText("手机充值");
        tv_ps.setVisibility(View.GONE);
        tv_flowps.setVisibility(View.GONE);
        tv_label.setText("话费充值");
        gv.setAdapter(adapter);
        mobNum = edt_mob.getText().toString();
        if (limitFee) {
            tv_balance_limit.setVisibility(View.VISIBLE);
            btn_next.setEnabled(false);
        } else {
            tv_balance_limit.setVisibility(View.INVISIBLE);
            if (!StringUtils.isNotEmpty(mobNum) || selectAmt == null) {
                btn_next.setEnabled(false);
            } else {
                btn_next.setEnabled(true);
            }
        }
        if (list != null) {
            if (list.size() == 0) {
                alertToast(R.string.MOB_RECHARGE_NO_PRODUCTS);
                return;
            }
        }
        refreshFee();
    }

    /**
     * 选中流量充值
     */
    private void tabFlowChecked() {
        // Flow counterpart of tabMobChecked. It also shows the flow note and reads limitFlow and
        // selectFlowAmt.
        tv_title_text.setText("流量充值");
        tv_ps.setVisibility(View.GONE);
        tv_flowps.setVisibility(View.VISIBLE);
        gv.setAdapter(flowAdapter);
        tv_label.setText("流量充值");
        mobNum = edt_mob.getText().toString();
        if (limitFlow) {
            tv_balance_limit.setVisibility(View.VISIBLE);
            btn_next.setEnabled(false);
        } else {
            tv_balance_limit.setVisibility(View.INVISIBLE);
            if (!StringUtils.isNotEmpty(mobNum) || selectFlowAmt == null) {
                btn_next.setEnabled(false);
            } else {
                btn_next.setEnabled(true);
            }
        }
        if (flowList != null) {
            if (flowList.size() == 0) {
                alertToast(R.string.MOB_RECHARGE_NO_PRODUCTS);
                return;
            }
        }
        refreshFlow();
    }

    /*************************** 获取产品信息 开始 ************************************/

    /**
     * 初始化充值金额列表
     */
    private List<MobAmtEntity> initProductList() {
        // Builds six fee cells whose only content is the amount text with the yuan string
        // appended.
        List<MobAmtEntity> productList = new ArrayList<MobAmtEntity>();
        for (int i = 0; i < beginDenom.length; i++) {
            MobAmtEntity entity = new MobAmtEntity();
            entity.setPROD_PRICE(beginDenom[i] + getString(R.string.yuan));
            productList.add(entity);
        }
        return productList;

    }

    /**
     * 充值后刷新手机号码、充值金额、流量保留或恢复初始状态
     */
    private void refreshFee() {
        // Acts only while the fee tab is active and a product is chosen. It re-checks that product
        // against the current balance, for example after a top-up. It only clears limitFee;
        // setting it true is left to the grid click.
        if (img_recharge_fee.isSelected()) {
            if (selectAmt != null) {

                if (balAmt.compareTo(selectAmt) < 0) {
                    tv_balance_limit.setVisibility(View.VISIBLE);
                    btn_next.setEnabled(false);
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

    /**
     * 充值后刷新手机号码、充值金额、流量保留或恢复初始状态
     */
    private void refreshFlow() {
        // Flow counterpart of refreshFee. It uses selectFlowAmt, limitFlow and the flow adapter's
        // selection.
        if (img_recharge_flow.isSelected()) {
            if (selectFlowAmt != null) {

                if (balAmt.compareTo(selectFlowAmt) < 0) {
                    tv_balance_limit.setVisibility(View.VISIBLE);
                    btn_next.setEnabled(false);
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
        edt_mob.setText("");
    }

    /**
     * 刷新用户信息
     */
    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the balance and the bound cards are fetched
        // again after a top-up or a card binding.
        super.onResume();
        UpdateMsg();
        quickBankQuery();
    }

    // Stores the response globally through UserinfoManager, where doPay later reads the balance.
    // It then updates balAmt and re-checks both tabs.
    public void UpdateMsg() {
        showProgressDialog();
        //查询用户信息
        RequestManager.getInstances().requestUserInfo(new BaseInvokeCallback<ResponseUserInfo>(this) {

            @Override
            public void doSuccessResponse(ResponseUserInfo response) {
                UserinfoManager.setUserinfo(response);
                refreshUserInfo(response);
            }

            @Override
            public void doFailResponse(String rspcod, String msg) {
                alertToast(msg);
            }
        });
    }

    // Takes the first bound card from the response as the default payment card and hands it to the
    // pay dialog. An empty list leaves cardInfo unchanged.
    private void quickBankQuery() {
        showProgressDialog();
        RequestManager.getInstances().requestBindCrds("3", new BaseInvokeCallback<ResponseBindCards>(this) {

            @Override
            public void doSuccessResponse(ResponseBindCards response) {
                if (response != null && response.getDATA_SOURCE().size() > 0) {
                    cardInfo = response.getDATA_SOURCE().get(0);
                    if (payDialog != null) {
                        payDialog.setPayWithBank(cardInfo);
                    }
                }
            }

            @Override
            public void doFailResponse(String rspcod, String msg) {
                alertToast(msg);

            }
        });
    }

    /**
     * 刷新用户信息
     *
     * @param response
     */
    protected void refreshUserInfo(ResponseUserInfo response) {
        // An empty balance is treated as "0", so new BigDecimal does not receive an empty string.
        balString = (StringUtils.isEmpty(response.getBALANCE())) ? "0" : response.getBALANCE();
        balAmt = new BigDecimal(balString);
        refreshFee();
        refreshFlow();

    }

    /*************************** 下单 开始 ************************************/
    /**
     * 下单
     *
     * @param entity
     */
    private void requestPlaceOrder(final MobAmtEntity entity, String mobNumString) {
        // First step of the payment chain: place order, then merchant sign (doSignData), then
        // order token (requestOrderToken), then password and SMS dialog, then encryption, then
        // doPay, then the result screen.
        showProgressDialog();
        // Order fields come from the chosen cell. The quantity is fixed at "1", and the validity
        // time is the current moment formatted by TimeTools.
        String prodNo = entity.getPROD_NO();//产品唯一标识
        String prodNum = "1"; //产品购买数量
        String prodUnit = entity.getPROD_UNIT();
        String ordAmt = entity.getPROD_PRICE(); //订单金额
        String prodPayPrice = entity.getPROD_PAY_PRICE(); //商品实际支付价格
        String prodProvCode = "01";//省份代码
        String prodValidityTime = TimeTools.formatDate(new Date());
        String prodTyp = entity.getPROD_TYP(); //产品类型

        // On success the chain continues in refreshMobPlaceOrder. On failure the error is shown
        // and the progress dialog is hidden.
        RequestManager.getInstances().requestMobPlaceOrder(prodNo, mobNumString, prodNum, prodUnit, MER_ID, "CNY", ordAmt, prodPayPrice, prodProvCode, prodValidityTime, prodTyp,
                new BaseInvokeCallback<ResponseMobPlaceOrder>(this, false) {

                    @Override
                    public void doSuccessResponse(ResponseMobPlaceOrder response) {
                        refreshMobPlaceOrder(response, entity);

                    }

                    @Override
                    public void doFailResponse(String rspcod, String msg) {
                        alertToast(msg);
                        hideProgressDialog();
                    }
                });
    }

    /**
     * 获取最近输入的手机号码
     */
    private void initContactData() {
        // The history is stored under mUserId + "MOB_RECORD" as entries separated by ';', each
        // holding a number and an optional name separated by ','. For example "a,b;c" gives
        // {num=a, nm=b} and {num=c, nm=""}. Exceptions thrown while reading and parsing are caught
        // and printed. The block posted to the UI thread runs later, outside this try.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String str = SharePreStore.get(MobRechargeActivityOld.this, mUserId + "MOB_RECORD");
                    DebugUtil.i("yi====", str);
                    String[] array = str.split(";");
                    for (int i = 0; i < array.length; i++) {
                        String[] s = array[i].split(",");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("num", array[i].split(",")[0]);
                        if (s.length == 2)
                            map.put("nm", array[i].split(",")[1]);
                        else if (s.length == 1 && StringUtils.isNotEmpty(s[0]))
                            map.put("nm", "");
                        sortList.add(map);

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The newest history entry, the last in the list, is put into the
                            // field. This fires the watchers, and with 11 characters it also
                            // starts the attribution lookup.
                            edt_mob.setText(sortList.get(sortList.size() - 1).get("num"));
                            mobNoAdapter = new AutoEditMobAdapter(MobRechargeActivityOld.this, sortList);
                            edt_mob.setAdapter(mobNoAdapter);
                            // Each item is 30dp and 1.5dp × 2 is added as padding; the dropdown
                            // shows at most three items. At a density of 2 that is 60px per item
                            // plus 6px, so three items give 186px and one item gives 66px.
                            int height = ViewUtil.dip2px(context, 30); //item高度
                            int padding = ViewUtil.dip2px(context, 1.5f) * 2; //上下留白分界线
                            if (sortList.size() >= 3) {
                                edt_mob.setDropDownHeight(height * 3 + padding); //设置三个item的高度
                            } else {
                                edt_mob.setDropDownHeight(height * sortList.size() + padding);
                            }

                            edt_mob.setDropDownBackgroundResource(R.drawable.shape_cyan_rectangle);
                            edt_mob.setDropDownVerticalOffset(ViewUtil.dip2px(context, 2));


                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 初始化流量充值金额列表
     */
    private List<MobAmtEntity> initFlowProductList() {
        // Builds the six initial flow cells from beginFlowDenom. They carry only a label.
        List<MobAmtEntity> productList = new ArrayList<MobAmtEntity>();
        for (int i = 0; i < beginFlowDenom.length; i++) {
            MobAmtEntity entity = new MobAmtEntity();
            entity.setPROD_PRICE(beginFlowDenom[i]);
            productList.add(entity);
        }
        return productList;
    }

    /**
     * 手机号输入后触发 获取号码归属地和运营商
     */
    private void afterTextChanged() {
        // An empty field puts both grids back to their initial cells with no selection (-1) and
        // clears the carrier text. A non-empty field shades the input row and shows the delete
        // button.
        mobNum = edt_mob.getText().toString();
        if ("".equals(mobNum)) {
            tv_balance_limit.setVisibility(View.INVISIBLE);
            img_phone.setBackgroundColor(getResources().getColor(R.color.white));
            edt_mob.setBackgroundColor(getResources().getColor(R.color.white));
            img_delete.setVisibility(View.INVISIBLE);
            tv_carr.setText("");
            adapter.setItems(initProductList());
            adapter.setSelection(-1);
            flowAdapter.setItems(initFlowProductList());
            flowAdapter.setSelection(-1);
        } else {
            edt_mob.setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
            img_delete.setVisibility(View.VISIBLE);
            img_delete.setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
            img_phone.setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
        }

        String mobNoString = CardEditTextUtil.getStrByCardEdt(edt_mob);
        // Handles text that starts with "{num=". substring(5, 16) takes the 11 characters that
        // follow those five.
        if (mobNoString.startsWith("{num=")) {
            mobNoString = mobNoString.substring(5, 16);
        }

        // The lookup runs only at exactly 11 characters. A value that fails isMobileNO toasts and
        // stops without a request.
        if (mobNoString.length() == 11) {
            if (!StringUtils.isMobileNO(mobNoString)) {
                alertToast(R.string.MOB_ILLEGLE);
                return;
            }
            showProgressDialog();
            final String mobNo = mobNoString;
            RequestManager.getInstances().requestMobAttribution(mobNoString, new BaseInvokeCallback<ResponseNumAttribution>(this) {

                @Override
                public void doSuccessResponse(ResponseNumAttribution response) {
                    refreshNumAttribution(response, mobNo);
                }

                @Override
                public void doFailResponse(String rspcod, String msg) {
                    alertToast(msg);
                }
            });
        }

    }

    /**
     * 下单成功后保存订单信息并获取商户签名
     *
     * @param response
     */
    protected void refreshMobPlaceOrder(ResponseMobPlaceOrder response, MobAmtEntity entity) {
        // Saves the order fields for getJsonObject() and for the payment calls, then asks for the
        // merchant signature on the same values.
        backParam = response.getBACK_PARAM();
        ordNo = response.getORD_NO();
        payAmt = response.getPAY_AMT();
        cetTm = response.getCRT_TM();
        doSignData(entity, response.getBACK_PARAM(), response.getCRT_TM(), response.getORD_AMT(), response.getORD_NO(), response.getPAY_AMT());
    }

    // Sends the JSON from getJsonObject(...) to be signed. On failure it shows a fixed
    // sign-failure message instead of the server text.
    private void doSignData(final MobAmtEntity entity, final String backParam, final String timeString, final String orditAmtString, final String ordNo, final String payAmt) {
        showProgressDialog();
        RequestManager.getInstances().requestGetMercSign(getJsonObject(entity, backParam, timeString, orditAmtString, ordNo, payAmt), new BaseInvokeCallback<ResponseGetMercSign>(this, false) {

            @Override
            public void doSuccessResponse(ResponseGetMercSign response) {
                refreshGetMercSign(response, entity, backParam, timeString, orditAmtString, ordNo, payAmt);

            }

            @Override
            public void doFailResponse(String rspcod, String msg) {
                alertToast(R.string.MOB_MER_SIGN_FAIL);
                hideProgressDialog();

            }
        });
    }

    // Builds the data sent for signing. mer_name depends on the active tab, req_id and order_id
    // both carry the order number, and user_id and usrid both carry tempUserId. getJson and
    // getJsonObject() put the same keys in the same order, so a key changed in one builder alone
    // makes the payloads differ.
    public JSONObject getJsonObject(MobAmtEntity entity, String backParam, String timeString, String orditAmtString, String reqId, String totalAmountString) {
        JSONObject object = new JSONObject();
        try {
            object.put("back_param", backParam);
            if (img_recharge_fee.isSelected()) {
                object.put("mer_name", getString(R.string.MOBILE_RECHARGE));
            } else {
                object.put("mer_name", getString(R.string.RECHARGE_FLOW));
            }

            object.put("req_id", reqId);
            object.put("notify_url", NOTIFY_URL);
            object.put("version", "1.0");
            object.put("total_amount", totalAmountString);
            object.put("exter_invoke_ip", "");
            object.put("user_id", SharePreStore.get(this, "tempUserId"));// 用户Id
            object.put("mer_id", MER_ID);
            object.put("valid_num", "1");
            object.put("show_url", Config.getMobileUrl());
            object.put("order_id", reqId);
            object.put("order_time", timeString);
            object.put("service", "ADDirectPayment");
            object.put("usrid", SharePreStore.get(this, "tempUserId"));
            object.put("valid_unit", "02");
            object.put("currency", "CNY");
            object.put("product_desc", entity.getPROD_NM());
            object.put("usrno", SharePreStore.get(this, "tempUserNo")); // 用户编号
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }


    /**
     * 调用接口1：getmercsign 获取商户签名
     *
     * @param response
     */
    protected void refreshGetMercSign(ResponseGetMercSign response, final MobAmtEntity entity, final String backParam, final String timeString, final String orditAmtString, final String ordNo, final String payAmt) {
        // getJson must run before requestOrderToken: it sets product_desc, which
        // getJsonObject() reads.
        jsonString = getJson(entity, backParam, timeString, orditAmtString, ordNo, payAmt);
        // The bundle can still be null if the activity was started with none, so it is created
        // before any keys are written.
        if (paras == null) {
            paras = new Bundle();
        }

        // These keys carry the signed request, its certificate and signature, the number, the
        // carrier and the amount on to the later screens.
        paras.putString("REQDATA", jsonString);//商户请求支付数据
        reqCert = response.getCERT();
        paras.putString("REQCERT", reqCert);
        reqSign = response.getSIGN();
        paras.putString("REQSIGN", reqSign);
        paras.putString("SIGNTYPE", "RSA");//签名类型
        mobNum = edt_mob.getText().toString();
        paras.putString("MOBNO", mobNum);//手机号
        paras.putString("CARRIER", carrier);//查询接口获取
        paras.putString("AMT", orditAmtString);
        // The picked contact's name is sent only if the entered number, with spaces removed,
        // equals the picked contact's number with its dashes and spaces removed.
        if (contactNo != null && mobNum.replace(" ", "").equals(contactNo.replace("-", "").replace(" ", ""))) {
            paras.putString("CONTACT_NM", contactNm);
        } else {
            paras.putString("CONTACT_NM", "");
        }
        paras.putString("backParam", backParam);

        requestOrderToken();
    }

    public String getJson(MobAmtEntity entity, String backParam, String timeString, String orditAmtString, String reqId, String totalAmountString) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create(); // 生成gson
        Map<String, String> param = new LinkedHashMap<String, String>();
        param.put("back_param", backParam);
        if (img_recharge_fee.isSelected()) {
            param.put("mer_name", getString(R.string.MOBILE_RECHARGE));
        } else {
            param.put("mer_name", getString(R.string.RECHARGE_FLOW));
        }

        param.put("req_id", reqId);
        param.put("notify_url", NOTIFY_URL);


        param.put("version", "1.0");
        param.put("total_amount", totalAmountString);// 总金额
        param.put("exter_invoke_ip", "");
        param.put("user_id", SharePreStore.get(this, "tempUserId"));// 用户Id
        param.put("mer_id", MER_ID);
        param.put("valid_num", "1");// 有效期，数值型，配合参数valid_unit使用
        param.put("show_url", Config.getMobileUrl());// 商户相关页面url
        param.put("order_id", reqId);// 商户订单号
        param.put("order_time", timeString);// 订单时间
        param.put("service", "ADDirectPayment");
        param.put("usrid", SharePreStore.get(this, "tempUserId"));
        param.put("valid_unit", "02");// 01年02月03日04时05分
        param.put("currency", "CNY");// 定值
        product_desc = entity.getPROD_NM();
        param.put("product_desc", product_desc);
        param.put("usrno", SharePreStore.get(this, "tempUserNo")); // 用户编号
        return gson.toJson(param);
    }

    /**
     * 调用接口2：下单获取支付token
     */
    private void requestOrderToken() {
        // Sends the user number, the field-based JSON, the saved certificate and signature, the
        // sign type "RSA" and "SDK". On success refreshOrder opens the pay dialog.
        showProgressDialog();
        RequestManager.getInstances().requestOrder(mUserNo, getJsonObject(), reqCert, reqSign, "RSA",
                "SDK", new BaseInvokeCallback<ResponseOrder>(this) {

                    @Override
                    public void doSuccessResponse(ResponseOrder response) {
                        refreshOrder(response);
                    }

                    @Override
                    public void doFailResponse(String rspcod, String msg) {
                        alertToast(msg);
                    }
                });
    }

    // Rebuilds the request from fields. refreshMobPlaceOrder set backParam, ordNo, payAmt and
    // cetTm, and getJson set product_desc, so this builder gives correct values only after both
    // have run.
    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("back_param", backParam);
            if (img_recharge_fee.isSelected()) {
                object.put("mer_name", getString(R.string.MOBILE_RECHARGE));
            } else {
                object.put("mer_name", getString(R.string.RECHARGE_FLOW));
            }
            object.put("req_id", ordNo);
            object.put("notify_url", Config.getMobNotifyUrl(Config.CONFIG_PATH));
            object.put("version", "1.0");
            object.put("total_amount", payAmt);
            object.put("exter_invoke_ip", "");
            object.put("user_id", SharePreStore.get(this, "tempUserId"));// 用户Id
            object.put("mer_id", MER_ID);
            object.put("valid_num", "1");// 有效期，数值型，配合参数valid_unit使用
            object.put("show_url", Config.getMobileUrl());// 商户相关页面url
            object.put("order_id", ordNo);// 商户订单号
            object.put("order_time", cetTm);// 订单时间
            object.put("service", "ADDirectPayment");
            object.put("usrid", SharePreStore.get(this, "tempUserId"));
            object.put("valid_unit", "02");// 01年02月03日04时05分
            object.put("currency", "CNY");// 定值
            object.put("product_desc", product_desc);
            object.put("usrno", SharePreStore.get(this, "tempUserNo")); // 用户编号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * 调用接口2的结果：保存支付token后显示支付密码框
     */
    protected void refreshOrder(ResponseOrder response) {
        // Stores the server time, the payment token and the merchant order number in the bundle,
        // then opens the pay dialog. token is also kept in a field for the payment calls.
        String sertm = response.getHeader().server_time;
        paras.putString("SERTM", sertm);
        token = response.getTOKEN();
        paras.putString("qr_token", token);
        String mercordno = response.getMERCORDNO();
        paras.putString("qr_mercordno", mercordno);

        showPayPassDialogWithSms();
    }


    /**
     * 输入支付密码
     */
    private void showPayPassDialogWithSms() {
        // The message uses the last four characters of mobNum. For example "138 0000 1234" gives
        // "1234". The number already passed the mobile-format check, so it has at least four
        // characters.
        if (cardInfo != null) {
            payDialog.setmCardInfo(cardInfo);
        }
        payDialog.setmMode("18");
        payDialog.setTitle(getString(R.string.ERROR_PWD_NULL));
        payDialog.setMessage(getString(R.string.FOR_MOB_LAST) + mobNum.substring(mobNum.length() - 4) + getString(R.string.TV_RECHARGE_RIGHT));
        payDialog.setMoney(StringUtils.yuan2str(payAmt) + getString(R.string.yuan));
        edt_payPwd = payDialog.getEdit();
        payDialog.setCancel();
        // Tapping the pay-type control stores the current pay amount under repayAmt.
        payDialog.setPayTypeClick(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				paras.putString("repayAmt", payAmt);
			}});
        // When edt_payPwd.getOutput3() returns 0, a password prompt toast is shown. Otherwise the
        // dialog validates the SMS code through valitSms.
        payDialog.setOK(new UnClickedLittleButton.UnClickedLittleButtonInterface() {

            @Override
            public void onClickEnable(View v) {
                if (edt_payPwd.getOutput3() == 0) {
                    alertToast(R.string.login_input_password);
                } else {
                    payDialog.valitSms();
                }
            }
        });

        // After the SMS code is accepted, the code is kept for the payment call and the password
        // is encrypted asynchronously. doPay runs only when the encryption reports success.
        payDialog.setmCheckSmsSuccessListener(new Dlg_payPwd_withSmsAndPayway.CheckSmsSuccessListener() {

            @Override
            public void onSmsSuccess(String smsCode) {
                MobRechargeActivityOld.this.smsCode = smsCode;
                showProgressDialog();
                EncryptPwd encryptPwd = new EncryptPwd(context) {

                    @Override
                    public void encryption_Result(Boolean success, String errcode, String pwd, String extra, String random) {
                        hideProgressDialog();
                        if (!Boolean.TRUE.equals(success)) {
                            alertToast(R.string.login_input_password);
                            return;
                        }
                        mPayPsw = pwd;
                        doPay();

                    }
                };
                encryptPwd.startEncrypt(edt_payPwd);
            }
        });
        payDialog.setVisibility(View.VISIBLE);
        // Passes the dialog the balance and the chosen amount of the active tab.
        if (img_recharge_fee.isSelected()) {
            payDialog.setPayWithBalance(balAmt, selectAmt);
        } else {
            payDialog.setPayWithBalance(balAmt, selectFlowAmt);
        }

    }

    // ==================================================接口调用完成后处理===============================================

    /**
     * 显示号码归属地和运营商，并查询产品列表
     *
     * @param response
     */
    protected void refreshNumAttribution(ResponseNumAttribution response, String mobNo) {
        // If the owner contains any of the four city strings, it is cut to its first half. For
        // example, an owner of length 4 keeps 2 characters. The cut value is both displayed and
        // sent to the product-list request.
        owner = response.getOWNER();
        if (owner.contains(getString(R.string.beijing)) || owner.contains(getString(R.string.tianjin)) || owner.contains(getString(R.string.shanghai)) || owner.contains(getString(R.string.chongqing))) {
            owner = owner.substring(0, owner.length() / 2);

        }
        carrier = response.getCARRIER();
        tv_carr.setText(owner + carrier);

        requestProductList(mobNo, owner);
    }

    /**
     * 获取充值金额和流量产品列表
     *
     * @param mobNo
     * @param owner
     */
    private void requestProductList(String mobNo, String owner) {
        // A failure only toasts, so the grids keep whatever cells they had.
        RequestManager.getInstances().requestMobProductList(mobNo, owner,
                new BaseInvokeCallback<ResponseMobProductList>(this) {

                    @Override
                    public void doSuccessResponse(ResponseMobProductList response) {
                        refreshMobProductList(response);
                    }

                    @Override
                    public void doFailResponse(String rspcod, String msg) {
                        alertToast(msg);

                    }
                });
    }

    /**
     * 获取产品号码列表
     *
     * @param response
     */
    protected void refreshMobProductList(ResponseMobProductList response) {
        // DATA fills the flow tab and DATA_SOURCE fills the fee tab. Flow prices are used as
        // returned, while fee prices get the yuan string appended. Only the flow grid is padded to
        // six cells; with seven or more products the padding loop runs zero times.
        gv.setVisibility(View.VISIBLE);

        //流量充值方式
        flowList = response.getDATA();
        List<MobAmtEntity> flowAmountList = new ArrayList<MobAmtEntity>();
        if (flowList.size() > 0) {
            for (int i = 0; i < flowList.size(); i++) {
                ResponseMobProductList.MobProduct product = flowList.get(i);
                MobAmtEntity entity = new MobAmtEntity();
                entity.setPROD_PRICE(product.PROD_PRICE);//充值面额
                entity.setPROD_PAY_PRICE(product.PROD_PAY_PRICE);//商品购买价格
                entity.setPROD_OWNER(product.PROD_OWNER);//产品所属地
                entity.setCORP_ORG(product.CORP_ORG);//合作机构
                entity.setPROD_CARRIER(product.PROD_CARRIER);//运营商
                entity.setPROD_CATEGORY(product.PROD_CATEGORY);//服务器类型
                entity.setPROD_TYP(product.PROD_TYP);//产品类型
                entity.setPROD_CNL_PRICE(product.PROD_CNL_PRICE);//合作机构提供的结算价格
                entity.setPROD_UNIT(product.PROD_UNIT);//产品额度单位
                entity.setPROD_NO(product.PROD_NO);//产品编号
                entity.setPROD_NM(product.PROD_NM);//产品的名称
                entity.setPROD_STS(product.PROD_STS);//产品状态
                entity.setExist(true);
                flowAmountList.add(entity);
            }
            for (int i = 0; i < beginFlowDenom.length - flowList.size(); i++) {
                MobAmtEntity entity = new MobAmtEntity();
                entity.setPROD_PRICE(beginFlowDenom[i]);
                entity.setExist(false);
                flowAmountList.add(entity);
            }
            flowAdapter.setItems(flowAmountList);
        } else {
            if (img_recharge_flow.isSelected())
                alertToast(R.string.MOB_RECHARGE_NO_PRODUCTS);
            flowAdapter.setItems(initFlowProductList());
        }

        // Any earlier selection belonged to the previous number, so the selection, the next
        // button, the chosen amount, the hint and the limit flag are all reset.
        flowAdapter.setSelection(-1);
        btn_next.setEnabled(false);
        selectFlowAmt = null;
        tv_balance_limit.setVisibility(View.INVISIBLE);
        limitFlow = false;
        //话费充值方式
        list = response.getDATA_SOURCE();
        List<MobAmtEntity> amountList = new ArrayList<MobAmtEntity>();
        if (list.size() != 0) {

            for (int i = 0; i < list.size(); i++) {
                ResponseMobProductList.MobProduct product = list.get(i);
                MobAmtEntity entity = new MobAmtEntity();
                entity.setPROD_PRICE(product.PROD_PRICE + getString(R.string.yuan));//充值面额
                entity.setPROD_PAY_PRICE(product.PROD_PAY_PRICE);//商品购买价格
                entity.setPROD_OWNER(product.PROD_OWNER);//产品所属地
                entity.setCORP_ORG(product.CORP_ORG);//合作机构
                entity.setPROD_CARRIER(product.PROD_CARRIER);//运营商
                entity.setPROD_CATEGORY(product.PROD_CATEGORY);//服务器类型
                entity.setPROD_TYP(product.PROD_TYP);//产品类型
                entity.setPROD_CNL_PRICE(product.PROD_CNL_PRICE);//合作机构提供的结算价格
                entity.setPROD_UNIT(product.PROD_UNIT);//产品额度单位
                entity.setPROD_NO(product.PROD_NO);//产品编号
                entity.setPROD_NM(product.PROD_NM);//产品的名称
                entity.setPROD_STS(product.PROD_STS);//产品状态
                entity.setExist(true);
                amountList.add(entity);
            }
            adapter.setItems(amountList);
        } else {
            if (img_recharge_fee.isSelected())
                alertToast(R.string.MOB_RECHARGE_NO_PRODUCTS);
            adapter.setItems(initProductList());
        }
        // Same reset for the fee tab. Afterwards the user must pick a cell again before next can
        // be enabled.
        adapter.setSelection(-1);
        btn_next.setEnabled(false);
        selectAmt = null;
        tv_balance_limit.setVisibility(View.INVISIBLE);
        limitFee = false;
    }

    /**
     * 按选择的付款方式支付
     */
    private void doPay() {

        // Branches on the dialog's pay type. "03" and "04" only toast and clear the card. "01"
        // pays by card. "02" pays by account after a balance check. For example, a payAmt of
        // "49.80" against a stored balance of "30.00" toasts and stops; an empty balance counts as
        // "0".
        if ("03".equals(payDialog.getPayType()) || "04".equals(payDialog.getPayType())) {
            CustomToast.alertToast(context, R.string.CREDIT_OTHER_WAY);
            cardInfo = null;
        }
        if ("01".equals(payDialog.getPayType())) {
            payByBankCard();
        }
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
     * 借记卡支付
     */
    private void payByBankCard() {
        // With no card, the dialog is hidden and nothing is sent.
        if (cardInfo == null) {
            if (payDialog.getVisibility() == View.VISIBLE) {
                payDialog.setVisibility(View.GONE);
            }
            return;
        }

        // The token, the order number and the SMS code from the earlier steps go with the card's
        // type, number, bank name and protocol number. payAmt is passed in two argument positions.
        RequestManager.getInstances().requestSdk4090340(cardInfo.getCARD_TYPE(), mPayPsw, cardInfo.getCARD_NO(), token, String.valueOf(payAmt), MER_ID, ordNo, cardInfo.getBANK_NAME(),
                cardInfo.getPROTOCOL_NO(), String.valueOf(payAmt), smsCode, null, null, new BaseInvokeCallback<ResponseSdk4090340>(this) {

                    @Override
                    public void doSuccessResponse(ResponseSdk4090340 response) {
                        refreshBankPayment(response);
                    }

                    @Override
                    public void doFailResponse(String rspcod, String msg) {
                        alertToast(msg);
                        if (payDialog.getVisibility() == View.VISIBLE) {
                            payDialog.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 账户支付
     */
    private void payByAccount() {
        // The dialog is hidden on success, on failure and in doOtherFailResponse, so it never
        // stays open after the request ends.
        showProgressDialog();
        RequestManager.getInstances().requestAccountPayment(mUserId, mUserNo, "1", MER_ID, ordNo, String.valueOf(payAmt), mPayPsw, token, smsCode, null, null,
                new BaseInvokeCallback<ResponseAccountPayment>(this) {

                    @Override
                    public void doSuccessResponse(ResponseAccountPayment response) {
                        refreshAccountPayment(response);
                        if (payDialog.getVisibility() == View.VISIBLE) {
                            payDialog.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doFailResponse(String rspcod, String msg) {
                        alertToast(msg);
                        if (payDialog.getVisibility() == View.VISIBLE) {
                            payDialog.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doOtherFailResponse() {
                        super.doOtherFailResponse();
                        if (payDialog.getVisibility() == View.VISIBLE) {
                            payDialog.setVisibility(View.GONE);
                        }
                    }
                });
    }

    // Writes the response code and message and the amount as a double for the result screen, then
    // updates the history and moves on.
    protected void refreshBankPayment(ResponseSdk4090340 response) {
        String respcod = response.getRsp_cd();
        paras.putString("tempAction", "no_again");
        paras.putString("RSP_MSG", response.getRsp_msg());
        paras.putString("error_code", respcod);
        paras.putDouble("price", StringUtils.toDouble(payAmt));
        savePhoneName();
        gotoSuccrssResultActivity();
    }

    // Besides the fields written by refreshBankPayment, it copies the charset, returned data,
    // certificate, signature and sign type, but only when ret_data is non-empty.
    protected void refreshAccountPayment(ResponseAccountPayment response) {
        String respcod = response.getRsp_cd();
        paras.putString("tempAction", "no_again");
        paras.putString("RSP_MSG", response.getRsp_msg());
        paras.putString("error_code", respcod);
        paras.putDouble("price", StringUtils.toDouble(payAmt));
        String charset = response.getCHARSET();
        String ret_data = response.getRET_DATA();
        String ret_cert = response.getRET_CERT();
        String ret_sign = response.getRET_SIGN();
        String sign_type = response.getSIGN_TYPE();
        if (ret_data != null && ret_data.length() != 0) {
            paras.putString("char_set", charset);
            paras.putString("ret_data", ret_data);
            paras.putString("sign_data", ret_sign);
            paras.putString("server_cert", ret_cert);
            paras.putString("sign_type", sign_type);
        }
        savePhoneName();
        gotoSuccrssResultActivity();
    }


    /**
     * 本地保存号码和名称
     */
    private void savePhoneName() {
        // Appends "number,name;" only when mobNum matches no stored number. The loop stops at the
        // first match and writes only at the last index. For example, stored "a,;b,x;" with mobNum
        // "c" becomes "a,;b,x;c,name;". The comparison uses the field's displayed text.
        String str = SharePreStore.get(MobRechargeActivityOld.this, mUserId + "MOB_RECORD");
        String[] array = str.split(";");
        for (int i = 0; i < array.length; i++) {
            String[] s = array[i].split(",");
            //s[0]为手机号码，s[1]为手机号码对应的联系人姓名
            if (StringUtils.isEmpty(mobNum)) {
                break;
            }

            if (!mobNum.equals(s[0])) {
                if (i == array.length - 1) {
                    StringBuffer sb = new StringBuffer(str)
                            .append(StringUtils.isEmpty(mobNum) ? "" : mobNum).append(",")
                            .append(StringUtils.isEmpty(contactNm) ? "" : contactNm)
                            .append(";");
                    SharePreStore.save(MobRechargeActivityOld.this, mUserId + "MOB_RECORD", sb.toString());
                }
            } else {
                break;
            }

        }
    }

    /**
     * 跳转到成功界面
     */
    private void gotoSuccrssResultActivity() {
        // Fills the result bundle with the success flag, the amount, type "06" and the last four
        // characters of the number, then opens the result screen with request code 200.
        paras.putString("payResult", "success");
        paras.putString("sumMoney", payAmt);
        paras.putString("payType", "06");//充值类型
        paras.putString("phoneNum", getString(R.string.TV_PHONE_LAST)+ mobNum.substring(mobNum.length() - 4));//手机尾号
        invokeActivity(ResultPayActivity.class, null, paras, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RechargeActivity.FLAG_REQ_BINDCARD && resultCode == Persist.FLAG_RSP_JUST_RETURN) {
            quickBankQuery();
        }
        if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
            setResult(resultCode);
            finish();
        } else if (requestCode == 0) {
            if (data == null) {
                alertToast(getString(R.string.MOB_RECHARGE_CONTACT_NOMOB));
                return;
            }
            // No data means nothing was picked. A null array or an empty number ends the handler
            // quietly.
            String[] phoneName = getPhoneContacts(data.getData());
            if (phoneName == null) {
                return;
            }
            contactNm = phoneName[0];
            contactNo = phoneName[1];
            if (!StringUtils.isNotEmpty(contactNo)) {
                return;
            }
            // Dashes become spaces before the text is set. The formatter is then attached again
            // with the same callback, so the new number triggers the attribution lookup.
            edt_mob.setText(contactNo.trim().replace("-", " "));
            CardEditTextUtil.mobNumAddSpace(edt_mob, new CardEditTextUtil.TextChangedInterface() {

                @Override
                public void textChanged() {
                    afterTextChanged();
                }
            });
        } else if (resultCode == 35) {
            // PAIDTYP "01" installs the returned card in the dialog. Any other value switches the
            // dialog to balance payment.
            if (data.getStringExtra("PAIDTYP").equals("01")) {
                cardInfo = (ResponseBindCards.Card) data.getSerializableExtra("BANKCARD");
                payDialog.setPayWithBank(cardInfo);
            } else {
                payDialog.setPayWithBalance(balAmt);
            }
        }
    }

    // Reads the display name and _ID from the picked row, then queries phone rows whose CONTACT_ID
    // equals that id and takes the first number. The method returns null only when the first query
    // gives no cursor. After an exception it shows a permission dialog and returns the array,
    // whose fields may still be null. The finally block closes any cursor that is still open.
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        ContentResolver cr = getContentResolver();
        Cursor cursor = null;
        Cursor phone = null;

        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            // 取得联系人名字
            int nameColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            contact[0] = cursor.getString(nameColumnIndex);

            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            // 取得电话号码
            phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                phone.moveToFirst();
                int numberColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                contact[1] = phone.getString(numberColumnIndex);
                phone.close();
            }
            cursor.close();
        } catch (Exception e) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示");
            dialog.setMessage("无法获取联系人权限");
            dialog.setCancelable(false);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialog.create().show();
        } finally {
            if (phone != null && !phone.isClosed()) {
                phone.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return contact;
    }

}
