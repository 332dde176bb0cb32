/*
 * Binds saved entries to list rows with three layouts chosen by view type. Type 1 shows an avatar,
 * a title and up to nine pictures. Type 2 shows a picture, a title and an abstract. Type 3 gets
 * only the steps convert applies to every row. convert keeps allImages at one slot per item and
 * then dispatches on the view type, and both bound types style their save button through
 * checkCollection. For type 1 the semicolon-joined picture string is split, CheckTextLine limits
 * the title, and setImages stores the filled ImageViews at the row's layout position, where
 * getImageList reads them.
 */
package com.zallero.eva.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.CollectListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏列表
 */

public class CollectListAdapter extends BaseMultiItemQuickAdapter<CollectListBean.ListBean, BaseViewHolder> {


    /**
     * View-type keys passed to addItemType; the switch in convert matches the literals 1, 3 and 2,
     * so changing a value here needs the same change there.
     */
    private final int TYPE_MINE,TYPE_OTHER,TYPE_LINK;
    /**
     * One list of bound ImageViews per adapter position, indexed by layout position; it stays null
     * until the first convert call.
     */
    private List<List<ImageView>> allImages;
    private int circleCount;
    private int imgBreak;
    /**
     * When false, convert hides the attend view on every row of any type, because setGone with
     * false means GONE.
     */
    private boolean showAttend;
    private boolean isCollection;


    public CollectListAdapter(List<CollectListBean.ListBean> data) {
        super(data);
        TYPE_MINE =1;
        TYPE_OTHER =3;
        TYPE_LINK =2;
        showAttend = true;
        isCollection = true;

        addItemType(TYPE_MINE, R.layout.item_collection_mine);
        addItemType(TYPE_OTHER, R.layout.item_trends_other);
        addItemType(TYPE_LINK, R.layout.item_collection_link);
    }

    @Override
    protected void convert(BaseViewHolder holder, CollectListBean.ListBean item) {
        // Padding keeps allImages at least as long as the item count, so set() in setImages and
        // get() in getImageList have a slot for each bound position; for example, 5 items and 3
        // slots append 2 empty lists.
        if (allImages == null)
            allImages = new ArrayList<>();
        if (allImages.size() < getItemCount()) {
            int space = getItemCount() - allImages.size();
            for (int i = 0; i < space; i++) {
                allImages.add(new ArrayList<>());
            }
        }
        if (!showAttend) {
            holder.setGone(R.id.attend, false);
        }
        switch (holder.getItemViewType()) {
            case 1:
                setViewMine(holder, item);
                break;
            case 3:
                break;
            case 2:
                setViewLink(holder, item);
                break;
        }
    }

    /**
     * Fills a type 2 row and registers three child click targets: the save button, the row body
     * and the avatar. Item-child click callbacks can tell them apart by view id.
     */
    private void setViewLink(BaseViewHolder holder, CollectListBean.ListBean item) {
        ImageView ivCol = holder.getView(R.id.iv_colliclk);
        TextView tvClo = holder.getView(R.id.tv_colliclk);
        LinearLayout layout = holder.getView(R.id.ll_collectioniclk);
        ImageLoader.loadWithCircle(mContext,item.getPicture(), holder.getView(R.id.iv_pictureicl));
        ImageLoader.loadWithCircle(mContext,item.getHeadurl(), holder.getView(R.id.iv_headurliclk));
        holder.setText(R.id.tv_nameiclk, StringUtils.getText(item.getAnchor()))
                .setText(R.id.tv_dataiclk, StringUtils.getText(item.getCreate_dt()))
                .setText(R.id.tv_titleiclk, StringUtils.getText(item.getTitle()))
                .setText(R.id.tv_infoiclk, StringUtils.getText(item.getNew_abstract()))
                .addOnClickListener(R.id.ll_collectioniclk)
                .addOnClickListener(R.id.ll_iclk)
                .addOnClickListener(R.id.iv_headurliclk);
        checkCollection(ivCol, tvClo, item, layout);
    }

    /**
     * Styles the save toggle from getIscollection(). Saved shows the icon_coll icon and the
     * collectiond text in color_666666 on dy_attend_no; not saved shows the white icon and the
     * collection text in white on dy_attend. Any exception is printed and swallowed, so the rest
     * of the row still binds.
     */
    private void checkCollection(ImageView ivCol, TextView tvClo, CollectListBean.ListBean item, LinearLayout layout) {
        try {
            if (item.getIscollection()) {
                ivCol.setImageResource(R.mipmap.icon_coll);
                tvClo.setText(mContext.getString(R.string.collectiond));
                tvClo.setTextColor(ContextCompat.getColor(mContext,R.color.color_666666));
                layout.setBackgroundResource(R.drawable.dy_attend_no);
            } else {
                ivCol.setImageResource(R.mipmap.icon_coll_white);
                tvClo.setText(mContext.getString(R.string.collection));
                tvClo.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                layout.setBackgroundResource(R.drawable.dy_attend);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills a type 1 row and puts the title into two views: tvContent is the shown, line-limited
     * copy, and tvCconentHind is the copy whose line count CheckTextLine reads to decide on
     * tvMore.
     */
    private void setViewMine(BaseViewHolder holder, CollectListBean.ListBean item) {
        ImageView ivColl = holder.getView(R.id.iv_collicme);
        TextView tvCollection = holder.getView(R.id.tv_collicme);
        TextView tvContent = holder.getView(R.id.tv_contenticme);
        TextView tvCconentHind = holder.getView(R.id.tv_contenticmehind);
        TextView tvMore = holder.getView(R.id.tv_moreicme);
        LinearLayout llCollection = holder.getView(R.id.ll_collectionicme);
        RelativeLayout rlImgs = holder.getView(R.id.rl_imgs);
        ImageLoader.loadWithCircle(mContext,item.getHeadurl(), holder.getView(R.id.iv_headurlicme));
        holder.setText(R.id.tv_nameicme, StringUtils.getText(item.getAnchor()))
                .setText(R.id.tv_dataicme, StringUtils.getText(item.getCreate_dt()))
                .addOnClickListener(R.id.ll_collectionicme)
                .addOnClickListener(R.id.iv_headurlicme);
        checkCollection(ivColl, tvCollection, item, llCollection);
        tvContent.setText(StringUtils.getText(item.getTitle()));
        tvCconentHind.setText(StringUtils.getText(item.getTitle()));
        // A null picture string hides the picture area. An empty string splits into one empty
        // entry, so setImages takes the one-picture path and setImage skips it, which leaves both
        // the single view and the grid hidden.
        if (item.getPicture() != null) {
            rlImgs.setVisibility(View.VISIBLE);
            String[] s = item.getPicture().split(";");
            List<String> pictures = new ArrayList<>();
            for (int i = 0; i < s.length; i++) {
                pictures.add(s[i]);
            }
            CheckTextLine(tvContent, tvCconentHind, pictures, tvMore);
            setImages(holder, pictures, new ArrayList<>());
        } else {
            rlImgs.setVisibility(View.GONE);
        }
    }


    /**
     * Allows 2 title lines when there are more than 2 pictures and 7 lines otherwise, ending with
     * an ellipsis. tvMore shows only when the hidden copy has more lines than that limit. For
     * example, 3 pictures with a 4-line title show 2 lines plus tvMore, while 2 pictures with the
     * same title show all 4 lines and no tvMore.
     */
    private void CheckTextLine(TextView tvText, TextView tvTestHint, List<String> pictures, TextView tvMore) {
        if (pictures.size() > 2) {
            tvText.setMaxLines(2);
            tvText.setEllipsize(TextUtils.TruncateAt.END);
            if (tvTestHint.getLineCount() > 2) {
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }
        } else {
            tvText.setMaxLines(7);
            tvText.setEllipsize(TextUtils.TruncateAt.END);
            if (tvTestHint.getLineCount() > 7) {
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows no pictures, one picture in ll_iv, or two or more in the 3×3 grid of ll_imgs. It then
     * stores the views filled into ivList at this row's layout position in allImages. ll_iv is
     * hidden first, and only setImage shows it again.
     */
    private void setImages(BaseViewHolder holder, List<String> list, List<ImageView> ivList) {
        LinearLayout imgs = holder.getView(R.id.ll_imgs);
        holder.setGone(R.id.ll_iv, false);
        if (list == null || list.size() == 0) {
            imgs.setVisibility(View.GONE);
            // The empty ivList is stored as well, so getImageList returns no views for this row
            // rather than views stored by an earlier bind.
            if (allImages.size() > holder.getLayoutPosition()) {
                allImages.set(holder.getLayoutPosition(), ivList);
            } else {
                allImages.add(holder.getLayoutPosition(), ivList);
            }
        } else if (list.size() == 1) {
            holder.setGone(R.id.ll_imgs, false);
            setImage(holder.getView(R.id.ll_iv), list.get(0), holder, 0, ivList);
            allImages.set(holder.getLayoutPosition(), ivList);
        } else {
            imgs.setVisibility(View.VISIBLE);
            //隐藏所有子views
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    // The grid must be three LinearLayout rows of three RelativeLayout cells, each
                    // holding its ImageView as first child; these casts depend on that structure.
                    RelativeLayout rl = (RelativeLayout) ((LinearLayout) imgs.getChildAt(i)).getChildAt(j);
                    View v = rl.getChildAt(0);
                    if (v.getVisibility() != View.GONE) {
                        v.setVisibility(View.GONE);
                    }
                }
                imgs.getChildAt(i).setVisibility(View.GONE);
            }
            // Rows and columns by count: 2–3 images give 1 row of 3, 4 give 2 rows of 2, and 5
            // or 6 give 2 rows of 3. 7 or more use 3 rows of 3, so images past the ninth are not
            // shown.
            circleCount = 3;
            imgBreak = 3;
            if (list.size() < 4) {
                circleCount = 1;
            } else if (list.size() == 4) {
                circleCount = 2;
                imgBreak = 2;
            } else if (list.size() <= 6) {
                circleCount = 2;
            }
            for (int i = 0; i < circleCount; i++) {
                LinearLayout ll = (LinearLayout) imgs.getChildAt(i);
                ll.setVisibility(View.VISIBLE);
                for (int j = 0; j < imgBreak; j++) {
                    // Pictures fill row by row. With 4 pictures and imgBreak 2, position 3 lands
                    // in row 1, cell 1. With 5 pictures and imgBreak 3, row 1 shows cells 0 and 1,
                    // and cell 2 gives position 5, which ends the row.
                    int position = i * imgBreak + j;
                    if (position >= list.size())
                        break;
                    RelativeLayout rl = (RelativeLayout) ll.getChildAt(j);
                    ImageView iv = (ImageView) rl.getChildAt(0);
                    setImage(iv, list.get(position), holder, position, ivList);
                }
            }
            if (allImages.size() < getItemCount()) {
                int space = getItemCount() - allImages.size();
                for (int i = 0; i < space; i++) {
                    allImages.add(new ArrayList<>());
                }
            }
            allImages.set(holder.getLayoutPosition(), ivList);
        }
    }

    /**
     * Makes the view visible, loads the picture, tags the view with its index in the picture list
     * and its URL, appends it to ivList and registers it as a child click target. A null view or
     * an empty URL skips all of this, so ivList follows the bound pictures while ivTag keeps the
     * list index.
     */
    private void setImage(ImageView iv, String s, BaseViewHolder holder, int position, List<ImageView> ivList) {
        if (iv == null) {
            return;
        }
        if (TextUtils.isEmpty(s))
            return;
        iv.setVisibility(View.VISIBLE);
        ImageLoader.load(mContext,s, iv);
        iv.setTag(R.string.ivTag,position);
        iv.setTag(R.string.urlTag,s);
        ivList.add(iv);
        holder.addOnClickListener(iv.getId());
    }

    /**
     * 获取当前每个动态中的imagelist，供其他地方查询使用
     * @param currentPosition 动态的position
     * @return 对应的imagelist
     */
    public List<ImageView> getImageList(int currentPosition) {
        // Throws if no row has been bound yet or if currentPosition is not below the padded size.
        return allImages.get(currentPosition);
    }
}
