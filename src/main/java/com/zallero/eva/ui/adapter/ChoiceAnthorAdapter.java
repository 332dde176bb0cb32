/*
 * Binds each ChoiceAnthorBean into a card. It loads the photo, fills the name and position, and
 * shows label tags from the bean's label list. The number of visible tag views follows the list
 * size, up to four, so a card never shows more than four tags.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.ChoiceAnthorBean;

import java.util.List;

public class ChoiceAnthorAdapter extends BaseQuickAdapter<ChoiceAnthorBean, BaseViewHolder> {

    public ChoiceAnthorAdapter(@Nullable List<ChoiceAnthorBean> data) {
        super(R.layout.item_home_choice_anthor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoiceAnthorBean item) {
        TextView tvTag1 = (TextView) helper.getView(R.id.tv_item_choice_anthor_tag1);
        TextView tvTag2 = (TextView) helper.getView(R.id.tv_item_choice_anthor_tag2);
        TextView tvTag3 = (TextView) helper.getView(R.id.tv_item_choice_anthor_tag3);
        TextView tvTag4 = (TextView) helper.getView(R.id.tv_item_choice_anthor_tag4);

        // Uses the base adapter's context to load the photo into the card's image view.
        ImageLoader.load(mContext, item.getTjPhoto(), (ImageView) helper.getView(R.id.imv_item_choice_anthor_pic));

        helper.setText(R.id.tv_item_choice_anthor_nm, item.getAnchorName())
                .setText(R.id.tv_item_choice_anthor_job, item.getPosition());

        // A null list is handled like an empty one: all four tags are hidden.
        List<String> list = item.getLableList();
        if (list != null) {
            // Every branch sets all four visibilities, because a recycled card may still show the
            // previous item's tags. For example, a list of size 2 shows tags 1 and 2 with elements
            // 0 and 1, and hides tags 3 and 4.
            if (list.size() == 0) {
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
                tvTag3.setVisibility(View.GONE);
                tvTag4.setVisibility(View.GONE);
            } else if (list.size() == 1) {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.GONE);
                tvTag3.setVisibility(View.GONE);
                tvTag4.setVisibility(View.GONE);
                tvTag1.setText(item.getLableList().get(0));
            } else if (list.size() == 2) {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                tvTag3.setVisibility(View.GONE);
                tvTag4.setVisibility(View.GONE);
                tvTag1.setText(item.getLableList().get(0));
                tvTag2.setText(item.getLableList().get(1));
            } else if (list.size() == 3) {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                tvTag3.setVisibility(View.VISIBLE);
                tvTag4.setVisibility(View.GONE);
                tvTag1.setText(item.getLableList().get(0));
                tvTag2.setText(item.getLableList().get(1));
                tvTag3.setText(item.getLableList().get(2));
            } else {
                // This branch is reached for four or more labels. Only indexes 0 to 3 are
                // displayed, so a list of six labels shows just the first four.
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                tvTag3.setVisibility(View.VISIBLE);
                tvTag4.setVisibility(View.VISIBLE);
                tvTag1.setText(item.getLableList().get(0));
                tvTag2.setText(item.getLableList().get(1));
                tvTag3.setText(item.getLableList().get(2));
                tvTag4.setText(item.getLableList().get(3));
            }
        } else {
            // The null-list case hides every tag, the same as an empty list.
            tvTag1.setVisibility(View.GONE);
            tvTag2.setVisibility(View.GONE);
            tvTag3.setVisibility(View.GONE);
            tvTag4.setVisibility(View.GONE);
        }
    }
}
