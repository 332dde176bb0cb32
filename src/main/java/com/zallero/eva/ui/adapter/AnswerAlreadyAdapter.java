/*
 * Binds each answered-question record, held as a string map, into one list row. convert fills the
 * question text and a line made from the viewer count and price, and checkFreeorpay picks a badge
 * style from the lookPrice code. The badge step runs first inside the same try block, so if it
 * throws, the rest of that row is left unbound.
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

//已回答界面的adapter
public class AnswerAlreadyAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    /**
     * Supplied by the caller and used only to look up string and color resources.
     */
    private Context context;

    public AnswerAlreadyAdapter(@Nullable List<Map<String, String>> data, Context context) {
        super(R.layout.adapter_answeralready, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        try {
            checkFreeorpay(item, (TextView) helper.getView(R.id.tv_freeorpay));
            // Plain string concatenation, so a missing key shows as the text "null". For example,
            // lookerCount "12" and questionPrice "5" give "12", then the planner_lookinfo text,
            // then "5".
            String numandicon = item.get("lookerCount") + context.getString(R.string.planner_lookinfo) + item.get("questionPrice");
            // Registering the child click lets the hosting screen handle taps on the count/price
            // text through the base adapter's item-child click callback.
            helper.setText(R.id.tv_contentaay, item.get("questionContent"))
                    .setText(R.id.tv_numandiconaay, numandicon)
                    .addOnClickListener(R.id.tv_numandiconaay);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkFreeorpay(Map<String, String> item, TextView textView) {
        String lookPrice = item.get("lookPrice");
        // Switching on a null String throws NullPointerException, which convert catches. The codes
        // "-1", "-2", "-3" and "0" each show a styled badge; any other value hides it.
        switch (lookPrice) {
            case "-1":
                textView.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.eva_answered_seed);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                textView.setText(R.string.hasseed);
                break;
            case "-2":
                textView.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.eva_answered_free);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff4338));
                textView.setText(R.string.my_quewsion);
                break;
            case "-3":
                textView.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.eva_answered_free);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff4338));
                textView.setText(R.string.my_answer);
                break;
            case "0":
                textView.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.eva_answered_free);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff4338));
                textView.setText(R.string.freetime);
                break;
            // Hiding the badge here matters because rows are recycled and may still show a badge
            // from an earlier item.
            default:
                textView.setVisibility(View.GONE);
                break;
        }
    }

}
