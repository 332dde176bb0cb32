/*
 * Lets the user pick a recharge package and a payment method, starts the payment and keeps the
 * balance text current. initData builds a three-column grid and loads the packages into mDatas,
 * the list the adapter also shows; each item's sign flag marks the selection. Two payment rows act
 * as exclusive checkboxes, with Alipay checked at start. reCharge reads both choices: Alipay opens
 * a web page with the package id and closes this screen, while WeChat posts the parsed amount to a
 * test payment endpoint and reads the balance again. Each onResume also reads the balance.
 */
package com.zallero.eva.ui.activity.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.GetRequest;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.ab.base.view.RecyclerDecoration;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.zallero.eva.R;
import com.zallero.eva.bean.SelDictionaryTableBean;
import com.zallero.eva.bean.WalletBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.activity.web.EVAWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 描述 充值页
 */

public class RechargeActivity extends BaseActivity {
    private RecyclerView mRecyclerview;
    /**
     * Shared with the adapter as its data list, so changes to the items appear after
     * notifyDataSetChanged or setNewData.
     */
    private List<RechargeBean> mDatas = new ArrayList<>();
    private View recharge_wx, recharge_zfb, recharge_top_view;
    private CheckBox wx_checkbox, zfb_checkbox;
    private RechargeAdapter mAdapter;
    /**
     * Boxed flag that lets only the first onResume refresh the balance without delay.
     */
    private Boolean isFirst = true;
    private TextView recharge_money;

    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent with dark icons; the top view's padding set in initView
        // pushes the content below it.
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        com.ab.base.common.util.StatusBarUtil.StatusBarLightMode(this);

    }

    @Override
    public void initView() {
        recharge_money = (TextView) findViewById(R.id.recharge_money);
        mRecyclerview = (RecyclerView) findViewById(R.id.recharge_recyclerview);
        recharge_wx = findViewById(R.id.recharge_wx);
        // Both payment rows reuse the same included layout, so their inner views are found through
        // each row's root; the WeChat row keeps the layout's icon and title, while the Alipay row
        // overrides them.
        wx_checkbox = (CheckBox) recharge_wx.findViewById(R.id.include_recharge_checkbox);
        recharge_top_view = findViewById(R.id.recharge_top_view);


        recharge_zfb = findViewById(R.id.recharge_zfb);
        ImageView recharge_icon_zfb = (ImageView) recharge_zfb.findViewById(R.id.include_recharge_icon);
        recharge_icon_zfb.setBackgroundResource(R.mipmap.ic_recharge_zfb);
        TextView recharge_tittle_zfb = (TextView) recharge_zfb.findViewById(R.id.include_recharge_tittle);
        recharge_tittle_zfb.setText("支付宝");
        zfb_checkbox = (CheckBox) recharge_zfb.findViewById(R.id.include_recharge_checkbox);

        recharge_top_view.setPadding(0, BarUtils.getStatusBarHeight(this), 0, 0);
        // Alipay is the payment method selected at start.
        zfb_checkbox.setChecked(true);
    }

    @Override
    public void setListener() {
        // Each row click checks its own box and clears the other, so these handlers leave at most
        // one method selected.
        recharge_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_checkbox.setChecked(true);
                zfb_checkbox.setChecked(false);
            }
        });
        recharge_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zfb_checkbox.setChecked(true);
                wx_checkbox.setChecked(false);
            }
        });
        // Clearing every flag before setting the tapped one keeps a single selection, and
        // notifyDataSetChanged redraws all cells; this needs mAdapter, which only initrecyclerview
        // creates.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clearDatasSign();
                mDatas.get(position).setSign(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The grid and adapter are built first so the package reply from startHttp has an adapter
        // to fill.
        initrecyclerview();
        startHttp();
    }


    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    /**
     * One package as shown in the grid: rechargeMoney and realMoney hold display text, id is what
     * the Alipay page receives, and sign marks the selected item.
     */
    public class RechargeBean {

        public RechargeBean(String rechargeMoney, String realMoney, String id) {
            this.rechargeMoney = rechargeMoney;
            this.realMoney = realMoney;
            this.id = id;
        }

        private String rechargeMoney;
        private String realMoney;
        private String id;
        private boolean sign = false;

        public String getRechargeMoney() {
            return rechargeMoney;
        }

        public void setRechargeMoney(String rechargeMoney) {
            this.rechargeMoney = rechargeMoney;
        }

        public String getRealMoney() {
            return realMoney;
        }

        public void setRealMoney(String realMoney) {
            this.realMoney = realMoney;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isSign() {
            return sign;
        }

        public void setSign(boolean sign) {
            this.sign = sign;
        }

    }

    /**
     * A selected item gets the highlighted background, color_ff4338 texts and a visible mark; any
     * other gets the plain background, color_333333 and color_b5b5b5 texts and a hidden mark; the
     * texts are set after either branch.
     */
    public class RechargeAdapter extends BaseQuickAdapter<RechargeBean, BaseViewHolder> {


        public RechargeAdapter(@Nullable List<RechargeBean> data) {
            super(R.layout.item_recharge_money, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RechargeBean item) {
            if (item.isSign()) {
                helper.setBackgroundRes(R.id.item_recharge_main, R.drawable.bg_recharge_money)
                        .setTextColor(R.id.item_recharge_app_money, ContextCompat.getColor(RechargeActivity.this, R.color.color_ff4338))
                        .setTextColor(R.id.item_recharge_real_money, ContextCompat.getColor(RechargeActivity.this, R.color.color_ff4338))
                        .getView(R.id.item_recharge_sign).setVisibility(View.VISIBLE);
            } else {
                helper.setBackgroundRes(R.id.item_recharge_main, R.drawable.bg_recharge_money_nor).
                        setTextColor(R.id.item_recharge_app_money, ContextCompat.getColor(RechargeActivity.this, R.color.color_333333))
                        .setTextColor(R.id.item_recharge_real_money, ContextCompat.getColor(RechargeActivity.this, R.color.color_b5b5b5))
                        .getView(R.id.item_recharge_sign).setVisibility(View.GONE);
            }
            helper.setText(R.id.item_recharge_app_money, "" + item.getRechargeMoney())
                    .setText(R.id.item_recharge_real_money, item.getRealMoney());
        }
    }

    private void initrecyclerview() {

        mAdapter = new RechargeAdapter(mDatas);
        // Three cells per row with 8dp spacing from the decoration; bindToRecyclerView also sets
        // the adapter on the view.
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerview.addItemDecoration(new RecyclerDecoration((int) getResources().getDimension(R.dimen.default_8dp),
                (int) getResources().getDimension(R.dimen.default_8dp)));
        mAdapter.bindToRecyclerView(mRecyclerview);
    }

    /**
     * Refreshes the token, then GETs the package list for type android; a reply without data adds
     * nothing, errors go to Utils.errorCallBack, and with no user the login screen opens.
     */
    private void startHttp() {
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                GetRequest request = OkHttpUtils
                        .get("https://api.example/alipay/selDictionaryTable?")
                        .headers("Content-Type", "application/json")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .params("type", "android");

                request.execute(new DialogCallback<BaseBean<List<SelDictionaryTableBean>>>(RechargeActivity.this) {
                    @Override
                    public void onSuccess(BaseBean<List<SelDictionaryTableBean>> bean, Call call, Response response) {
                        try {
                            if (null != bean.getData()) {
                                setInfo(bean.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Utils.errorCallBack(context, response, e);
                    }
                });
            }

            @Override
            public void onNoUser() {
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * Appends one item per package without clearing mDatas, so a second call would list every
     * package twice. Example: totalGold 60 and totalAmount 6 give rechargeMoney as 60 followed by
     * the consume string, and realMoney as the money mark, a space and 6.
     */
    private void setInfo(List<SelDictionaryTableBean> data) {
        for (int i = 0; i < data.size(); i++) {
            mDatas.add(new RechargeBean(data.get(i).getTotalGold() + getString(R.string.consume), getString(R.string.money_mark) + " " + data.get(i).getTotalAmount(), data.get(i).getId()));
        }
        mAdapter.setNewData(mDatas);
    }

    /**
     * Clears every selection flag without redrawing; the caller notifies the adapter.
     */
    public void clearDatasSign() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).setSign(false);
        }
    }

    public void doBack(View v) {
        finish();
    }

    /**
     * The first selected item wins. realMoney is always built with the money mark in front, so the
     * empty check fires only when nothing is selected; the method check then prefers Alipay when
     * its box is checked.
     */
    public void reCharge(View v) {
        String rechargeMoney = "";
        String id = "";
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSign()) {
                rechargeMoney = mDatas.get(i).getRealMoney();
                id = mDatas.get(i).getId();
                break;
            }
        }
        if (TextUtils.isEmpty(rechargeMoney)) {
            ToastUtils.showShort("请先选择充值金额");
            return;
        }
        if (zfb_checkbox.isChecked()) {
            zfbRecharge(id);
            // The screen closes right after the web page opens, so this screen does not read the
            // balance again for an Alipay payment.
            finish();
        } else if (wx_checkbox.isChecked()) {
            wxRecharge(rechargeMoney);
        } else {
            ToastUtils.showShort("请选择支付方式");
            return;
        }
    }

    /**
     * indexOf returns -1 when there is no space, so the whole text is passed; for ¥ 6 the space is
     * at index 1 and substring(2) gives 6.
     */
    private void wxRecharge(String rechargeMoney) {
        // rechargeMoney is the display text "¥ 6": the amount follows the space.
        reChargeTest("微信",rechargeMoney.substring(rechargeMoney.indexOf(' ') + 1));
    }

    /**
     * Passes the endpoint address, the page title and the package id to EVAWebActivity as the url,
     * title and ALIPAYNUM extras.
     */
    private void zfbRecharge(String id) {
        Intent intent = new Intent(this, EVAWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://api.example/alipay/alipayInterface");
        bundle.putString("title", getString(R.string.recharge_alipay));
        bundle.putString("ALIPAYNUM", id);
        intent.putExtras(bundle);
        startActivity(intent);

    }
    /**
     * Posts a JSON body with userid and rechargeAmount, for example rechargeAmount 6; amount must
     * be whole digits, since Long.parseLong throws for text such as 6.00. On success it toasts the
     * method and amount and reads the balance again.
     */
    private void reChargeTest(final String name,final String amount) {
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {

                Map<String, Object> map = new HashMap<>();
                map.put("userid", user.getId());
                map.put("rechargeAmount", Long.parseLong(amount));
                JSONObject obj = new JSONObject(map);
                OkHttpUtils.post("https://api.example/paymentplatform/paytestinterface")
                        .headers("Content-Type", "application/json")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .upJson(obj)
                        .execute(new DialogCallback<BaseBean<Object>>(RechargeActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<Object> bean, Call call, Response response) {
                                ToastUtils.showShort(name + "充值" + amount + "成功");
                                refreshHttpData();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Utils.errorCallBack(context, response, e);
                            }
                        });
            }

            @Override
            public void onNoUser() {
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume refreshes at once; later ones, such as coming back from a payment page,
        // wait 2000 ms on a Handler made on the main thread.
        if (isFirst) {
            refreshHttpData();
            isFirst = !isFirst;
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHttpData();
                }
            }, 2000);
        }

    }

    /**
     * Token refresh, then the balance request; a failed refresh does nothing.
     */
    private void refreshHttpData() {
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                //查询用户钱包数据
                httpWallet(user);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Updates only recharge_money from the balance reply; errors are ignored, so the old text
     * stays.
     */
    private void httpWallet(User user) {
        PostRequest request = OkHttpUtils.post("https://api.example/mine/wallet")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId());

        request.execute(new DialogCallback<BaseBean<WalletBean>>(this) {
            @Override
            public void onSuccess(BaseBean<WalletBean> bean, Call call, Response response) {
                try {
                    if (null != bean.getData()) {
                        recharge_money.setText(bean.getData().getMoneyValue());                  //虚拟货币余额
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        });
    }
}
