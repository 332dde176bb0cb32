/*
 * Holds plain public view references with no logic of their own, so each field is only as set as
 * the code that fills it; any field left unassigned keeps Java's default null, and code reading a
 * holder must touch only the views its own row layout assigned.
 */
package com.brarivio.pay.sdk.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * 交易明细列表共用的 ViewHolder，各列表只用到其中一部分控件。
 */
public class ListViewHolder {
    /** 月份分隔上方的空白 */
    public LinearLayout ly;
    /** 月份分隔行 */
    public RelativeLayout rl_date_month;
    /** 明细行 */
    public RelativeLayout rl_details_item;
    /** 明细行（表格样式） */
    public TableLayout tl_details_item;
    public TextView tv_type;
    /** 充值的手机号 */
    public TextView tv_Use;
    public TextView tv_Money;
    public TextView tv_details_all_money;
    public TextView tv_Status;
    public TextView tv_Date;
    public TextView tv_Time;
    public ImageView iv_Status;
    public ImageView img_logo;
}
