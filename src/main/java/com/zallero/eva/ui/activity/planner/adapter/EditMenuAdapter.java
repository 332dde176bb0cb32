/*
 * Shows a mixed list of MenuBean rows in one RecyclerView. Each bean's item type selects one of
 * four registered layouts: title, plain name/value, circular image, or a wrapping group of tag
 * chips. convert dispatches on that type to one binder per layout. The image, normal and mark
 * binders hide the top divider on the first row only.
 */
package com.zallero.eva.ui.activity.planner.adapter;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.ab.base.view.WarpLinearLayout;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.MenuBean;
import com.zallero.eva.bean.TabBean;

import java.util.List;

public class EditMenuAdapter extends BaseMultiItemQuickAdapter<MenuBean,BaseViewHolder> {


    public EditMenuAdapter(List<MenuBean> data) {
        super(data);
        // item types: 0 title, 1 normal, 2 image, 3 mark
        addItemType(3, R.layout.item_edit_mark);
        // BaseMultiItemQuickAdapter looks up the layout by the bean's own item type, so MenuBean
        // must report 0 to 3 for rows to inflate these layouts.
        addItemType(1, R.layout.item_edit_normal);
        addItemType(0, R.layout.item_edit_tittle);
        addItemType(2, R.layout.item_edit_image);

    }


    @Override
    protected void convert(BaseViewHolder helper, MenuBean item) {
        // The view type comes from the bean's item type. A type outside 0 to 3 matches no case,
        // and its row is left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                setTittleView(helper, item);
                break;
            case 1:
                setNormalView(helper, item);
                break;
            case 2:
                setImageView(helper, item);
                break;
            case 3:
                setMarkView(helper, item);
                break;
        }
    }

    private void setImageView(BaseViewHolder helper, MenuBean item) {
        ImageLoader.loadWithCircle(mContext, StringUtils.getText(item.getImgUrl()), (ImageView) helper.getView(R.id.image));
        helper.setText(R.id.name, "" + item.getName());
        // Only the row at layout position 0 hides its break line; every branch also restores it
        // for other rows.
        helper.setGone(R.id.break_line, helper.getLayoutPosition() != 0);
    }

    private void setNormalView(BaseViewHolder helper, MenuBean item) {
        helper.setGone(R.id.break_line, helper.getLayoutPosition() != 0);
        helper.setText(R.id.name, "" + item.getName())
                .setText(R.id.value, "" + item.getValue());
    }

    private void setTittleView(BaseViewHolder helper, MenuBean item) {
        helper.setText(R.id.name, "" + item.getName());
    }

    private void setMarkView(BaseViewHolder helper, MenuBean item) {
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.break_line,false);
        } else {
            helper.setGone(R.id.break_line,true);
        }
        helper.setText(R.id.name, "" + item.getName());
        ((WarpLinearLayout) helper.getView(R.id.mark)).removeAllViews();
        // With null or empty marks, the row keeps only its name and an empty chip container.
        if (item.getMarks() == null || item.getMarks().size() == 0) {
            return;
        }
        for (int i = 0; i < item.getMarks().size(); i++) {
            TextView textView;
            // The chip layout is picked by comparing the row's name with two string resources. Any
            // other name gets the third layout.
            if (mContext.getString(R.string.menu_honour).equals(item.getName())) {
                textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.plannerhomeatcivity_tab, null);
            } else if (mContext.getString(R.string.menu_book).equals(item.getName())) {
                textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.plannerhomeatcivity_tabnew, null);
            } else {
                textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.plannerhomeatcivity_tabself, null);
            }
            // Each element of getMarks must be a TabBean, or this cast throws ClassCastException.
            textView.setText(((TabBean) item.getMarks().get(i)).getName());
            ((WarpLinearLayout) helper.getView(R.id.mark)).addView(textView);
        }
    }

}
