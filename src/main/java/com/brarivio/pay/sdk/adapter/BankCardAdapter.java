/*
 * Shows bound bank cards as rows with a bank logo, the bank name with the card's last digits, and
 * a right-hand part. Two backing lists exist: list serves card type "0" and list2 any other type.
 * The mCardType fixed at construction picks the list for every method. index moves the visible
 * window by five entries per step, so getCount and getItem skip the first index*5 entries. With
 * isDelBtnOnItem, a second row layout is used, and taps on the right-hand text are passed to the
 * registered listener with the row position.
 */
package com.brarivio.pay.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 绑定的银行卡列表
 */
public class BankCardAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    /**
     * Each instance uses only one of these lists, chosen by mCardType.
     */
    private List<Map<String, String>> list, list2;
    private String mCardType;
    private Context context;
    /**
     * Paging offset counted in steps of five entries. setIndex does not notify the view.
     */
    private int index = 0;
    private boolean isBof;
    /**
     * Width in pixels given to each row's right-hand part. It is 0 when the two-argument
     * constructor is used.
     */
    private int mRightWidth = 0;
    private boolean isDelBtnOnItem;
    /**
     * 右侧按钮点击事件
     */
    private onRightItemClickListener mListener = null;


    public BankCardAdapter(Context context, String cardType) {
        mLayoutInflater = LayoutInflater.from(context);

        this.list = new ArrayList<Map<String, String>>();
        this.list2 = new ArrayList<Map<String, String>>();
        this.mCardType = cardType;
        this.context = context;
    }

    public BankCardAdapter(Context context, String cardType, int rightWidth) {
        mLayoutInflater = LayoutInflater.from(context);

        this.list = new ArrayList<Map<String, String>>();
        this.list2 = new ArrayList<Map<String, String>>();
        this.mCardType = cardType;
        this.context = context;
        this.mRightWidth = rightWidth;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public BankCardAdapter(Context context, String cardType, int rightWidth, boolean isDelBtnOnItem) {
        // Chains to the three-argument constructor, so both lists and the width are set before the
        // flag.
        this(context, cardType, rightWidth);
        this.isDelBtnOnItem = isDelBtnOnItem;
    }


    /**
     * The position indexes the backing list directly, without the index*5 offset that getItem
     * adds.
     */
    public Object getObject(int position2) {//根据卡的类型获取数据源的卡列表
        return "0".equals(mCardType) ? list.get(position2) : list2.get(position2);
    }

    /**
     * 增加元素
     *
     * @param item
     */
    public void addObject(Map<String, String> item) {
        if ("0".equals(mCardType)) {
            // contains compares maps by their entries, so a map equal to an existing row is not
            // added twice.
            if (!list.contains(item)) {
                list.add(item);
            }
        } else {
            if (!list2.contains(item)) {
                list2.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void removeAllObject() {
        // An empty list returns early, without a redundant notify.
        if (listSize() == 0) {
            return;
        }
        if ("0".equals(mCardType)) {
            list.clear();
        } else {
            list2.clear();
        }
        notifyDataSetChanged();
    }

    public void removeObject(int position2) {
        // position2 is an index into the backing list itself, without the index*5 offset.
        if (listSize() == 0)
            return;
        if (mCardType.equals("0")) {
            list.remove(position2);
        } else {
            list2.remove(position2);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 12 cards and index 2, there are 12 - 10 = 2 rows. With index 3, max(0, -3) gives 0
        // rows.
        return Math.max(0, listSize() - index * 5);
    }

    private int listSize() {
        return ("0".equals(mCardType)) ? list.size() : list2.size();
    }

    @Override
    public Object getItem(int position2) {
        // With index 1, row position 0 maps to backing entry 5.
        return ("0".equals(mCardType)) ? list.get(position2 + index * 5)
                : list2.get(position2 + index * 5);
    }

    @Override
    public long getItemId(int position2) {
        return position2;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Map bankcard = (Map) getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (isDelBtnOnItem) {
                convertView = mLayoutInflater.inflate(
                    R.layout.bfbpay_item_bankcard_msg2, null);
            } else {
                convertView = mLayoutInflater.inflate(R.layout.bfbpay_item_bankcard_msg, null);
            }

            // The bof background is applied only when a row is inflated. Recycled rows keep what
            // they got at inflation, so setIsBof takes effect only for rows created afterwards.
            if (isBof) {
                ViewUtil.setBackgroundOfVersion(convertView,
                        context.getResources().getDrawable(R.drawable.bfbpay_btn_bof_way));
            }

            viewHolder.iv_bankLogo = (ImageView) convertView
                    .findViewById(R.id.img_bank);
            viewHolder.tv_cardLast = (TextView) convertView
                    .findViewById(R.id.text_bank_name);
            viewHolder.rel_left = (RelativeLayout) convertView
                    .findViewById(R.id.item_left);
            viewHolder.rel_right = (RelativeLayout) convertView
                    .findViewById(R.id.item_right);
            viewHolder.tv_right = (TextView) convertView
                    .findViewById(R.id.item_right_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The keys BNKNM, BNKNO and CRDNOLAST must be present, since toString is called on each
        // value. The logo is looked up by the lowercased bank number, with bfbpay_bank2_ic as the
        // fallback.
        String bankcard_type = bankcard.get("BNKNM").toString();
        String bankcard_id = bankcard.get("BNKNO").toString();
        AsynImageLoader.getInstance().showBankImageAsyn(viewHolder.iv_bankLogo,
                bankcard_id.toLowerCase(), R.drawable.bfbpay_bank2_ic);
        String cardLast = bankcard.get("CRDNOLAST").toString();
        // Every bind resets the left part to fill the row and the right part to mRightWidth.
        viewHolder.rel_left.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        viewHolder.rel_right.setLayoutParams(new LinearLayout.LayoutParams(
                mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        // The label joins the bank name, the TV_CARD_LAST string, the last digits and the closing
        // bracket string.
        viewHolder.tv_cardLast.setText(new StringBuilder().append(bankcard_type)
                .append(context.getString(R.string.TV_CARD_LAST))
                .append(cardLast)
                .append(context.getString(R.string.SYMBOL_BRACKET_RIGHT)).toString());

        if (isDelBtnOnItem) {
            // The listener is attached again on every bind, so a recycled row reports its current
            // position. The position is the adapter position, without the index*5 offset.
            // mListener is read at click time, so it can be set after rows exist.
            viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRightItemClick(v, position);
                    }
                }
            });
        }
        return convertView;
    }


    private class ViewHolder {
        ImageView iv_bankLogo;
        TextView tv_cardLast;
        RelativeLayout rel_left;
        RelativeLayout rel_right;
        TextView tv_right;

    }

    public void setIsBof(boolean isBof) {
        this.isBof = isBof;
    }

    /**
     * 设置item中的右侧按钮点击事件监听
     *
     * @param listener
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 删除按钮的点击事件接口
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

}
