/*
 * Binds like notifications into a multi-type list with BaseMultiItemQuickAdapter. Mine rows show
 * who liked a post plus that post's author, title and up to nine pictures; other rows show who
 * liked a comment plus the comment in two colours. Each bind also records, per layout position in
 * allImages, the ImageViews it filled, so that callers can read them back through
 * getItemImageViews. Each recorded view is tagged with its picture index and URL.
 */
package com.zallero.eva.ui.activity.dynamic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.blankj.utilcode.util.FreeTimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.MyDynamicLikeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The view type of each item comes from the bean itself, and the constructor maps each type to a
 * layout.
 */
public class MyDynamicLikeAdapter extends BaseMultiItemQuickAdapter<MyDynamicLikeBean.ListBean, BaseViewHolder> {

    /**
     * Indexed by layout position. Each inner list holds the picture views filled for that row in
     * fill order. Every bind replaces the inner list, so views from a recycled row do not stay in
     * it.
     */
    private List<List<ImageView>> allImages;

    private final int TYPE_MINE = 1;
    private final int TYPE_OTHER = 2;
    private final int TYPE_LINK = 3;
    /**
     * Row and column counts of the grid. They are set fresh in each multi-picture setImages call
     * and are read only within that call.
     */
    private int circleCount;
    private int imgBreak;

    public MyDynamicLikeAdapter(List<MyDynamicLikeBean.ListBean> data) {
        super(data);
        addItemType(TYPE_MINE, R.layout.item_trends_like_mine);
        addItemType(TYPE_OTHER, R.layout.item_trends_like_pinglun);
        addItemType(TYPE_LINK, R.layout.item_trends_link);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyDynamicLikeBean.ListBean bean) {
        // Created on the first bind, then padded with empty lists up to the item count, so later
        // set(position) calls stay in range. For example, 5 items and 2 lists add 3 more.
        if (allImages == null) {
            allImages = new ArrayList<>();
        }
        if (allImages.size() < getItemCount()) {
            int size = getItemCount() - allImages.size();
            for (int i = 0; i < size; i++) {
                allImages.add(new ArrayList<ImageView>());
            }
        }
        // Only mine and other rows are bound here.
        switch (holder.getItemViewType()) {
            case TYPE_MINE:
                setViewMine(holder, bean);
                break;
            case TYPE_OTHER:
                setViewOther(holder, bean);
                break;
        }
    }

    private void setViewOther(BaseViewHolder holder, MyDynamicLikeBean.ListBean bean) {
        ImageLoader.loadWithCircle(mContext, bean.getPic1(), (ImageView) holder.getView(R.id.zan_iv));
        holder.setText(R.id.zan_name, getText(bean.getUsername1()))
                .setText(R.id.zan_time, getText(bean.getTime1()))
                .setText(R.id.zan_tv, getText("赞了这个评论"));
        TextView tv = holder.getView(R.id.zan_value);
        // Takes two text and colour pairs: the comment author's name with a colon, followed by the
        // comment text.
        FreeTimeUtil.setMultiColorText(tv,
                bean.getUsername2() + ":",
                mContext.getResources().getColor(R.color.color_00a0e9),
                bean.getTcontent(),
                mContext.getResources().getColor(R.color.color_666666));
    }

    /**
     * Fields about the liker come from the bean; fields about the post come from
     * getVcZanAnchorVo(), which must not be null. The click ids route taps on the body, the single
     * picture and the nine grid cells to the adapter's child click listener.
     */
    private void setViewMine(BaseViewHolder helper, MyDynamicLikeBean.ListBean bean) {
        ImageLoader.loadWithCircle(mContext, bean.getPic1(), (ImageView) helper.getView(R.id.zan_iv));
        ImageLoader.loadWithCircle(mContext, bean.getVcZanAnchorVo().getHeadurl(), (ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.zan_name, getText(bean.getUsername1()))
                .setText(R.id.zan_time, getText(bean.getTime1()))
                .setText(R.id.zan_tv, getText("赞了这个动态"))
                .setText(R.id.name, getText(bean.getVcZanAnchorVo().getUsername()))
                .setText(R.id.company_position, getText(bean.getVcZanAnchorVo().getPosition()))
                .setText(R.id.time, getText(bean.getVcZanAnchorVo().getTime()))
                .addOnClickListener(R.id.content_main)
                .addOnClickListener(R.id.ll_iv)
                .addOnClickListener(R.id.img_01)
                .addOnClickListener(R.id.img_02)
                .addOnClickListener(R.id.img_03)
                .addOnClickListener(R.id.img_04)
                .addOnClickListener(R.id.img_05)
                .addOnClickListener(R.id.img_06)
                .addOnClickListener(R.id.img_07)
                .addOnClickListener(R.id.img_08)
                .addOnClickListener(R.id.img_09);

        TextView titleView = (TextView) helper.getView(R.id.tv);
        final TextView tv_hide = helper.getView(R.id.tv_hide);

        List<String> listFromString = getListFromString(bean.getVcZanAnchorVo().getPicture());
        // The title is capped at 2 lines when the post has pictures and at 7 lines when it has
        // none.
        final int maxLine;
        if (listFromString.size() > 0) {
            maxLine = 2;
        } else {
            maxLine = 7;
        }
        // measure the full title in a hidden view to decide whether "more" is shown
        tv_hide.setText(getText(bean.getVcZanAnchorVo().getTitle()));
        // The line count is known only after layout. The listener removes itself, so it runs once
        // per bind. It then shows the more view if the untruncated title exceeds maxLine lines,
        // for example 3 lines with pictures against a cap of 2.
        tv_hide.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_hide.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (tv_hide.getLineCount() > maxLine) {
                    helper.setGone(R.id.more, true);
                } else {
                    helper.setGone(R.id.more, false);
                }
            }
        });
        titleView.setMaxLines(maxLine);
        titleView.setText(getText(bean.getVcZanAnchorVo().getTitle()));
        // A fresh list is passed on each bind, so the row's entry describes only the current data.
        setImages(helper, listFromString, new ArrayList<ImageView>());
    }

    private void setImages(final BaseViewHolder holder, List<String> listFromString, List<ImageView> imageViews) {
        LinearLayout ll_imgs = holder.getView(R.id.ll_imgs);
        // The single-picture view is hidden by default, and setImage shows it again only in the
        // one-picture case.
        holder.setGone(R.id.ll_iv,false);
        if (listFromString == null || listFromString.size() == 0) {
            ll_imgs.setVisibility(View.GONE);
            // For a row without pictures, an existing slot is overwritten; otherwise the empty
            // list is inserted at the position.
            if ((allImages.size()) > holder.getLayoutPosition()){
                allImages.set(holder.getLayoutPosition(),imageViews);
            }else {
                allImages.add(holder.getLayoutPosition(),imageViews);

            }
            return;
        }
        //只有一张图
        if (listFromString.size() == 1) {
            holder.setGone(R.id.ll_imgs,false);
            setImage((ImageView) holder.getView(R.id.ll_iv), listFromString.get(0), holder, 0,imageViews);
            allImages.set(holder.getLayoutPosition(), imageViews);
            return;
        }

        ll_imgs.setVisibility(View.VISIBLE);
        // Recycled rows keep their old visibility, so all nine cells and all three rows are hidden
        // before the needed ones are shown.
        for (int i = 0; i < 3; i++) {  //复位以便刷新
            for (int j = 0; j < 3; j++) {
                RelativeLayout ll_one_phone = (RelativeLayout) ((LinearLayout) ll_imgs
                        .getChildAt(i)).getChildAt(j);
                View childAt = ll_one_phone.getChildAt(0);
                if (childAt.getVisibility() != View.GONE) {
                    childAt.setVisibility(View.GONE);
                }
            }
            ll_imgs.getChildAt(i).setVisibility(View.GONE);
        }
        //确定行
        circleCount = 3;
        imgBreak = 3; //4张图比较特殊分两行显示

        if (listFromString.size() < 4) { //2-3张图 一行
            circleCount = 1;
        } else if (listFromString.size() == 4) {  //4张图每行两张
            imgBreak = 2;
            circleCount = 2;
        } else if (listFromString.size() <= 6) {   //5-6张 两行
            circleCount = 2;
        }

        for (int i = 0; i < circleCount; i++) { //行
            final LinearLayout child = (LinearLayout) ll_imgs.getChildAt(i);
            child.setVisibility(View.VISIBLE);
            for (int j = 0; j < imgBreak; j++) { //列
                // Row-major index into the picture list. With 4 pictures, row 1 column 0 gives 2.
                // With 5 pictures, the cell at row 1 column 2 breaks out and stays hidden.
                int index = i * imgBreak + j;
                if (index >= listFromString.size()) break;
                RelativeLayout ll_one_phone = (RelativeLayout) child.getChildAt(j);
                setImage((ImageView) ll_one_phone.getChildAt(0), listFromString.get(index), holder, index,imageViews);
            }
        }
        if (allImages.size() < getItemCount()) {
            int size = getItemCount() - allImages.size();
            for (int i = 0; i < size; i++) {
                allImages.add(new ArrayList<ImageView>());
            }
        }
        allImages.set(holder.getLayoutPosition(), imageViews);
    }

    /**
     * A null view or an empty URL is skipped without being recorded. The list position can then
     * differ from the picture index, which is why the index is also kept in a tag.
     */
    private void setImage(ImageView imageView, String str, final BaseViewHolder holder, final int position,List<ImageView> images) {
        if (imageView == null) return;
        if (TextUtils.isEmpty(str)) return;
        imageView.setVisibility(View.VISIBLE);

        ImageLoader.load(mContext, str, imageView);
        imageView.setTag(R.string.ivTag, position);
        imageView.setTag(R.string.urlTag, str);

        images.add(imageView);
    }

    /**
     * Returns null for positions that were never recorded. allImages is first created in convert,
     * so at least one bind must run before this call.
     */
    public List<ImageView> getItemImageViews(int position) {
        if (allImages.size() > position) {
            return allImages.get(position);
        } else {
            return null;
        }
    }


    private String getText(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Splits on semicolons and returns an empty list for null or empty input. String.split drops
     * trailing empty parts, so "a;b;" gives two entries. "a;;b" keeps an empty entry, which
     * setImage skips.
     */
    private List<String> getListFromString(String str) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) return list;

        String[] split = str.split(";");
        for (int i = 0; i < split.length; i++) {
            list.add(split[i]);
        }
        return list;
    }
}
