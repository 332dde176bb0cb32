/*
 * Fills each company row. The sign picture loads with a cross-fade, and the background picture
 * loads through loadCrossFadeRadios with default_3dp converted to pixels. The name and tagline are
 * set as text.
 */
package com.zallero.eva.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.ab.base.common.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.CompanyItemBean;

import java.util.List;

/**
 * 公司列表
 */

public class CompanyListAdapter extends BaseQuickAdapter<CompanyItemBean, BaseViewHolder> {


    /**
     * Context passed to the constructor and used only to read the dimension; image loading uses
     * the base class's mContext.
     */
    private Context context;

    public CompanyListAdapter(Context ctx,@Nullable List<CompanyItemBean> data) {
        super(R.layout.item_company_list,data);
        this.context = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyItemBean item) {
        ImageLoader.loadCrossFade(mContext, item.getCompanyPictureUrl(), (ImageView) helper.getView(R.id.iv_company_sign));
        ImageLoader.loadCrossFadeRadios(mContext, item.getBgPictureUrl(), (ImageView) helper.getView(R.id.iv_company), (int) context.getResources().getDimension(R.dimen.default_3dp));
        helper.setText(R.id.tv_company_name, item.getCompanyName())
                .setText(R.id.tv_company_info, item.getCompanyTagLine());

    }
}
