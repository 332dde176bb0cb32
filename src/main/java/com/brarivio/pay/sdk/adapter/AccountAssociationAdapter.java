/*
 * Lists accounts by user name, each with a radio button showing the account's selected flag. The
 * caller supplies the list through updateItems. The adapter keeps that list object itself, so
 * later changes the caller makes to it show on the next refresh.
 */
package com.brarivio.pay.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.entity.Account;

import java.util.List;

/**
 * 关联账户列表适配器
 */
public class AccountAssociationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Account> dataItems;

    public AccountAssociationAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * @param accountList 账户列表
     * @return void
     * @Description: 绑定数据
     */
    public void updateItems(List<Account> accountList) {
        // The list is stored as given, not copied. A null list is shown as an empty list.
        this.dataItems = accountList;
        notifyDataSetChanged();
    }

    /**
     * @return List
     * @Description: 获取当前全部数据对象
     */
    public List<Account> getAllCurrentItems() {
        // Returns the same list object the adapter displays, so edits to it change the rows.
        return this.dataItems;
    }

    public void cleanDataItems() {
        // Clears the caller's list in place without notifying the view. It needs a prior
        // updateItems call with a non-null list.
        this.dataItems.clear();
    }

    @Override
    public int getCount() {
        return this.dataItems == null ? 0 : dataItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dataItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        ViewHolder holder;

        // New row views get their child views looked up once and cached in a tag. Recycled views
        // reuse that cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.bfbpay_item_layout_account_association, parentView, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_account_link_name);
            holder.rbIsSelected = (RadioButton) convertView.findViewById(R.id.rb_item_account_link_isSelected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Account account = dataItems.get(position);
        holder.tvName.setText(account.getUSR_NM());
        // Both states are set explicitly, because a recycled row would otherwise keep the previous
        // row's check.
        if (account.isSelected()) {
            holder.rbIsSelected.setChecked(true);
        } else {
            holder.rbIsSelected.setChecked(false);
        }
        return convertView;
    }


    class ViewHolder {
        TextView tvName;
        RadioButton rbIsSelected;
    }
}
