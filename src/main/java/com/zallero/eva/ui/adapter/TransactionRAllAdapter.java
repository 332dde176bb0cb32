/*
 * Renders transaction history rows from string maps. convert asks checkTranstype for the title,
 * and that helper also colours and fills the amount view. It then asks checkStatus for the
 * payment-state text, and that helper also shows or hides the status view. So both helpers change
 * views as a side effect while returning the string that convert sets. Types shown with a plus
 * sign use color_ff4338, and those with a minus sign use color_666666. One try block wraps the
 * bind, so a missing TRANSTYPE or TRANSTATUS is printed and the row keeps its recycled contents.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class TransactionRAllAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    private Context context;

    public TransactionRAllAdapter(Context context, @Nullable List<Map<String, String>> data) {
        super(R.layout.adapter_transactionrall, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        try {

            // checkTranstype runs while the chain is built, before checkStatus, so if it throws,
            // neither text is updated. The status text lands on tv_moneytypeatl after checkStatus
            // has already set that view's visibility.
            helper.setText(R.id.tv_topnameatl, checkTranstype(item, helper))
                    .setText(R.id.tv_timeatl, item.get("TRANSDATESTRING"))
                    .setText(R.id.tv_moneytypeatl, checkStatus(item, helper));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Types 6 and 7 map TRANSTATUS 1, 2 and 3 to the plain pay strings, and types 8 and 9 map them
     * to the gm variants. For example, TRANSTYPE "9" with TRANSTATUS "2" shows the view and
     * returns payfailgm. An unknown status hides the view and returns an empty string.
     */
    private String checkStatus(Map<String, String> item, BaseViewHolder helper) {
        TextView moneytype = helper.getView(R.id.tv_moneytypeatl);
        if (item.get("TRANSTYPE").equals("6") || item.get("TRANSTYPE").equals("7")) {
            switch (item.get("TRANSTATUS")) {
                case "1":
                    moneytype.setVisibility(View.VISIBLE);
                    return context.getString(R.string.paysuccess);
                case "2":
                    moneytype.setVisibility(View.VISIBLE);
                    return context.getString(R.string.payfail);
                case "3":
                    moneytype.setVisibility(View.VISIBLE);
                    return context.getString(R.string.paydoing);
                default:
                    moneytype.setVisibility(View.GONE);
                    return "";
            }
        } else if (item.get("TRANSTYPE").equals("8") || item.get("TRANSTYPE").equals("9")) {
            switch (item.get("TRANSTATUS")) {
                case "1":
                    moneytype.setVisibility(View.VISIBLE);
                    return context.getString(R.string.paysuccessgm);
                case "2":
                    moneytype.setVisibility(View.VISIBLE);
                    return context.getString(R.string.payfailgm);
                case "3":
                    moneytype.setVisibility(View.VISIBLE);
                    return context.getString(R.string.paydoinggm);
                default:
                    moneytype.setVisibility(View.GONE);
                    return "";
            }
        }
        // For every other type the visibility of tv_moneytypeatl is not touched, so it keeps the
        // recycled row's state while its text becomes empty.
        return "";
    }


    /**
     * Each of types 1 to 12 sets the amount text as a sign, TRANSMONEY, a space and
     * R.string.consume, then returns a title. For example, TRANSTYPE "7" with TRANSMONEY "50"
     * shows "+50" and the consume string in color_ff4338 and returns recharge_alipay. Types 1 and
     * 3 also append "-" and TRANSNAME to the title.
     */
    private String checkTranstype(Map<String, String> item, BaseViewHolder helper) {
        TextView money = helper.getView(R.id.tv_moneyatl);
        // The plus-sign types are 3, 5, 6, 7 and 10; the minus-sign types are 1, 2, 4, 8, 9, 11
        // and 12.
        switch (item.get("TRANSTYPE")) {
            // Colours and titles are resolved through the constructor's context, while the consume
            // suffix is read from the inherited mContext.
            case "1":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                money.setText("-" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.askpay) + "-" + item.get("TRANSNAME");
            case "2":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                money.setText("-" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.askpay_change);
            case "3":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_ff4338));
                money.setText("+" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.askeorn) + "-" + item.get("TRANSNAME");
            case "4":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                money.setText("-" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.answerpay);
            case "5":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_ff4338));
                money.setText("+" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.answereorn);
            case "6":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_ff4338));
                money.setText("+" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.recharge_ios);
            case "7":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_ff4338));
                money.setText("+" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.recharge_alipay);
            case "8":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                money.setText("-" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.eorn_ios);
            case "9":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                money.setText("-" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.eorn_alipay);
            case "10":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_ff4338));
                money.setText("+" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.eorn_getmoney);
            case "11":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                money.setText("-" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.eorn_ornmoney);
            case "12":
                money.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                money.setText("-" + item.get("TRANSMONEY") + " " + mContext.getString(R.string.consume));
                return context.getString(R.string.my_vipbuy);
        }
        // Any other type leaves the amount view as previously bound and returns null, which
        // convert passes straight to setText.
        return null;
    }
}
