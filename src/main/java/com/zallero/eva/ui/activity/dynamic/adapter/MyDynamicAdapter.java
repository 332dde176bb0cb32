/*
 * Binds MyDynamicBean posts to the same three row layouts as the feed adapter, but only TYPE_MINE
 * rows are filled; other types get just the attend hiding. Pictures arrive as one
 * semicolon-separated string that getListFromString splits. setImages lays them out in the single
 * view or the three-by-three grid, recording the filled ImageViews per row in allImages for
 * getItemImageViews. Picture taps are not handled here: the single view and each grid cell are
 * registered as child clicks for the adapter's owner, together with like, transmit, comment and
 * attend.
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.MyDynamicBean;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicAdapter extends BaseMultiItemQuickAdapter<MyDynamicBean, BaseViewHolder> {

    /**
     * Must match the item types MyDynamicBean reports; only TYPE_MINE has a binder in convert.
     */
    private final int TYPE_MINE = 1;
    private final int TYPE_OTHER = 3;
    private final int TYPE_LINK = 2;
    private int circleCount;
    private int imgBreak;//一行放的个数

    private boolean showAttend = false;//是否显示关注按钮

    /**
     * One list of shown ImageViews per layout position, padded in convert so setImages can set by
     * position.
     */
    private List<List<ImageView>> allImages;

    public MyDynamicAdapter(List<MyDynamicBean> data) {
        super(data);
        addItemType(TYPE_MINE, R.layout.item_trends_mine);
        addItemType(TYPE_OTHER, R.layout.item_trends_other);
        addItemType(TYPE_LINK, R.layout.item_trends_link);
    }

    /**
     * Starts false, so the attend view is hidden in every row unless this is called with true
     * before binding.
     */
    public void setShowAttend(boolean showAttend) {
        this.showAttend = showAttend;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyDynamicBean item) {
        if (allImages == null) {
            allImages = new ArrayList<>();
        }
        // Grows to one entry per row, so 6 rows and 4 entries adds 2.
        if (allImages.size() < getItemCount()) {
            int addCount = getItemCount() - allImages.size();
            for (int i = 0; i < addCount; i++) {
                allImages.add(new ArrayList<>());
            }
        }
        if (!showAttend) {
            helper.setGone(R.id.attend, false);
        }
        switch (helper.getItemViewType()) {
            case TYPE_MINE:
                setViewMine(helper, item);
                break;
            default:
                break;
        }
    }


    //我的
    private void setViewMine(BaseViewHolder helper, MyDynamicBean item) {
        // The head URL goes straight to the circle loader. Counts are strings here, so getText
        // only swaps null or empty for "".
        ImageLoader.loadWithCircle(mContext, item.getHeadurl(), (ImageView) helper.getView(R.id.iv));
        // ll_iv and the nine grid cells img_01 to img_09 are registered as child clicks, which is
        // how picture taps reach the owner.
        helper.setText(R.id.name, getText(item.getUserName()))
                .setText(R.id.company_position, getText(item.getPosition()))
                .setText(R.id.tv_like, getText(item.getPraiseAmount()))
                .setText(R.id.tv_transmit, getText(item.getTransmitAmount()))
                .setText(R.id.tv_comment, getText(item.getCommentAmount()))
                .setText(R.id.time, getText(item.getCreateTime()))
                .addOnClickListener(R.id.like)
                .addOnClickListener(R.id.transmit)
                .addOnClickListener(R.id.comment)
                .addOnClickListener(R.id.attend)
                .addOnClickListener(R.id.attend)
                .addOnClickListener(R.id.ll_iv)
                .addOnClickListener(R.id.img_01)
                .addOnClickListener(R.id.img_02)
                .addOnClickListener(R.id.img_03)
                .addOnClickListener(R.id.img_04)
                .addOnClickListener(R.id.img_05)
                .addOnClickListener(R.id.img_06)
                .addOnClickListener(R.id.img_07)
                .addOnClickListener(R.id.img_08)
                .addOnClickListener(R.id.img_09)
                .addOnClickListener(R.id.iv);

        TextView view = (TextView) helper.getView(R.id.tv);
        final TextView tv_hide = (TextView) helper.getView(R.id.tv_hide);

        //图片
        List<String> listFromString = getListFromString(item.getPicture());
        // With pictures the title gets 2 lines, otherwise 7; a missing or empty picture string
        // gives an empty list and so 7.
        final int limit = listFromString.size() > 0 ? 2 : 7;
        tv_hide.setText(getText(item.getTitle()));

        tv_hide.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once per bind. It unregisters itself, then shows more only if the uncapped
                // copy in tv_hide wraps past limit and hides it otherwise, so a recycled row does
                // not keep an old more state.
                tv_hide.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int lineCount = tv_hide.getLineCount();
                if (lineCount > limit) {
                    helper.setGone(R.id.more, true);
                }else {
                    helper.setGone(R.id.more, false);
                }
            }
        });
        // tv shows the same title cut at limit lines.
        view.setMaxLines(limit);
        view.setText(getText(item.getTitle()));

        //关注
        if ("1".equals(item.getConcernStatus())){
            // A concern status of "1" shows the followed look; any other value, null included,
            // shows the follow button.
            helper.setImageResource(R.id.iv_attend,R.mipmap.ic_selectfollow)
                    .setText(R.id.tv_attend,"已关注")
                    .setTextColor(R.id.tv_attend, mContext.getResources().getColor(R.color.color_333333))
                    .setBackgroundRes(R.id.attend,R.drawable.dy_attend_no);
        }else {
            helper.setImageResource(R.id.iv_attend,R.drawable.dy_add)
                    .setText(R.id.tv_attend,"关注")
                    .setTextColor(R.id.tv_attend, mContext.getResources().getColor(R.color.white))
                    .setBackgroundRes(R.id.attend,R.drawable.dy_attend);
        }
        if ("1".equals(item.getPraiseStatus())){
            helper.setBackgroundRes(R.id.iv_like,R.drawable.dy_like);
        }else {
            helper.setBackgroundRes(R.id.iv_like,R.drawable.dy_like_no);
        }
        // A new list gathers this row's ImageViews for allImages.
        setImages(helper, listFromString, new ArrayList<>());
    }

    /**
     * Same three displays as the feed adapter: nothing, ll_iv alone for one picture, or the
     * ll_imgs grid for two or more. ll_iv is hidden first, and only setImage shows it again.
     */
    private void setImages(BaseViewHolder helper, List<String> images, List<ImageView> allImage) {
        LinearLayout view = (LinearLayout) helper.getView(R.id.ll_imgs);
        helper.setGone(R.id.ll_iv, false);
        if (images == null || images.size() == 0) {
            view.setVisibility(View.GONE);
            if (allImages.size() > helper.getLayoutPosition()) {
                allImages.set(helper.getLayoutPosition(), allImage);
            } else {
                allImages.add(helper.getLayoutPosition(), allImage);
            }
            return;
        } else if (images.size() == 1) {
            helper.setGone(R.id.ll_imgs, false);
            setImage((ImageView) helper.getView(R.id.ll_iv), images.get(0), helper, 0, allImage);
            allImages.set(helper.getLayoutPosition(), allImage);
            return;
        }
        // Every cell and row is hidden first, because a recycled view may still show an earlier
        // post's pictures.
        view.setVisibility(View.VISIBLE);
        // 隐藏大部分布局
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                LinearLayout layout = (LinearLayout) view.getChildAt(i);
                RelativeLayout relativeLayout = (RelativeLayout) layout.getChildAt(j);
                View imageView = relativeLayout.getChildAt(0);
                if (imageView.getVisibility() != View.GONE) {
                    imageView.setVisibility(View.GONE);
                }
            }
            view.getChildAt(i).setVisibility(View.GONE);
        }
        // For example, 3 pictures give one row, 4 give two per row, 5 give rows of 3 and 2, 6 give
        // two rows of 3, and 7 to 9 give three rows.
        circleCount = 3;
        imgBreak = 3;
        // At most 3 rows of 3 slots exist, so pictures past the ninth are not shown.
        if (images.size() < 4) {
            circleCount = 1;
        } else if (images.size() == 4) {
            circleCount = 2;
            imgBreak = 2;
        } else if (images.size() <= 6) {
            circleCount = 2;
        }
        // 根据实际图片数量进行显示图片
        for (int i = 0; i < circleCount; i++) {
            View viewGroup = view.getChildAt(i);
            viewGroup.setVisibility(View.VISIBLE);
            for (int j = 0; j < imgBreak; j++) {
                // pos counts pictures row by row; the break leaves cells past the last picture
                // hidden.
                int pos = i * imgBreak + j;
                if (pos >= images.size()) {
                    break;
                }
                RelativeLayout relativeLayout = (RelativeLayout) ((LinearLayout) viewGroup).getChildAt(j);
                final ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
                setImage(imageView, images.get(pos), helper, pos, allImage);
            }
        }
        // Repeats the padding from convert so set has an index for this layout position.
        if (allImages.size() < getItemCount()) {
            int addCount = getItemCount() - allImages.size();
            for (int i = 0; i < addCount; i++) {
                allImages.add(new ArrayList<>());
            }
        }
        allImages.set(helper.getLayoutPosition(), allImage);
    }

    /**
     * Skips a null view or empty URL, leaving that cell hidden. Otherwise it shows the view, loads
     * the URL with the shared ImageLoader, tags it with its picture index and URL, and records it
     * in allImage; no click listener is set here.
     */
    private void setImage(final ImageView iv, String url, final BaseViewHolder holder, final int pos, List<ImageView> allImage) {
        if (iv == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        iv.setVisibility(View.VISIBLE);
        ImageLoader.load(mContext, url, iv);
        iv.setTag(R.string.ivTag, pos);
        iv.setTag(R.string.urlTag, url);
        allImage.add(iv);
    }

    /**
     * Returns null for a position past the list, or an empty list for a row bound without
     * pictures.
     */
    public List<ImageView> getItemImageViews(int position) {
        if (allImages.size() > position) {
            return allImages.get(position);
        } else {
            return null;
        }
    }

    private String getText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text;
        }
    }

    /**
     * Null or empty input gives an empty list. String.split drops trailing empty parts, so "a;b;"
     * gives two entries, while "a;;b" keeps an empty middle entry that setImage skips, leaving
     * that cell hidden.
     */
    private List<String> getListFromString(String str) {
        List<String> listFromString = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split(";");
            for (int i = 0; i < split.length; i++) {
                listFromString.add(split[i]);
            }
        }
        return listFromString;
    }
}
