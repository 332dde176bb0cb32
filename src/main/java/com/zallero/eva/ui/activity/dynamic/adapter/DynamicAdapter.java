/*
 * Binds Dynamicbean posts to three row layouts keyed by item type: TYPE_MINE, TYPE_LINK and
 * TYPE_OTHER, whose binder sets nothing. convert first pads allImages to one entry per row and
 * then dispatches. The TYPE_MINE binder fills texts and collapses a long title behind a more
 * control. It lays out up to nine pictures through setImages and setImage, which record the
 * ImageViews they fill so getItemImageViews can hand them out per row. Most taps are only
 * registered as child clicks for the adapter's owner; picture taps open an image viewer here.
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
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.zallero.eva.R;
import com.zallero.eva.bean.Dynamicbean;
import com.zallero.eva.ui.widget.XPopuImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseMultiItemQuickAdapter<Dynamicbean, BaseViewHolder> {

    /**
     * Must match the item type each Dynamicbean reports, since BaseMultiItemQuickAdapter picks the
     * layout from it.
     */
    private final int TYPE_MINE = 1;
    private final int TYPE_OTHER = 3;
    private final int TYPE_LINK = 2;

    /**
     * Grid rows shown for the row being bound; setImages recomputes it, with imgBreak, before each
     * use.
     */
    private int circleCount;
    private int imgBreak;//一行放的个数

    private boolean showAttend = true;//是否显示关注按钮

    /**
     * One list per adapter position holding the ImageViews that show that row's pictures, in
     * picture order; it is indexed by layout position, so it must be padded before any set call.
     */
    private List<List<ImageView>> allImages;

    public DynamicAdapter(List<Dynamicbean> data) {
        super(data);
        addItemType(TYPE_MINE, R.layout.item_trends_mine);
        addItemType(TYPE_OTHER, R.layout.item_trends_other);
        addItemType(TYPE_LINK, R.layout.item_trends_link);
    }

    /**
     * Affects rows bound afterwards; false hides the attend view in each of them.
     */
    public void setShowAttend(boolean showAttend) {
        this.showAttend = showAttend;
    }

    @Override
    protected void convert(BaseViewHolder helper, Dynamicbean item) {
        // Created lazily and padded with empty lists so setImages can set at this row's layout
        // position; with 5 rows and 2 entries, 3 are added.
        if (allImages == null) {
            allImages = new ArrayList<>();
        }
        if (allImages.size() < getItemCount()) {
            int addCount = getItemCount() - allImages.size();
            for (int i = 0; i < addCount; i++) {
                allImages.add(new ArrayList<>());
            }
        }
        // This only ever hides; with showAttend true the view is left as the layout or an earlier
        // bind set it.
        if (!showAttend) {
            helper.setGone(R.id.attend, false);
        }
        switch (helper.getItemViewType()) {
            case TYPE_MINE:
                setViewMine(helper, item);
                break;
            case TYPE_OTHER:
                setViewOther(helper, item);
                break;
            case TYPE_LINK:
                setViewLink(helper, item);
                break;
            default:
                break;
        }
    }

    //外链
    private void setViewLink(BaseViewHolder helper, Dynamicbean item) {
        // getText turns missing strings into empty text. Counts are joined with "" so setText
        // receives text rather than an int, which it would read as a string resource id.
        // addOnClickListener only registers child ids; those taps go to the adapter's item child
        // click listener.
        ImageLoader.loadWithCircle(mContext,item.getPicturesColumn(),(ImageView)helper.getView(R.id.link_iv));
        helper.setText(R.id.name, getText(item.getFinancialName()))
                .setText(R.id.company_position, getText(item.getCompany()))
                .setText(R.id.link_tittle, getText(item.getTitle()))
                .setText(R.id.link_info, getText(item.getContent()))
                .setText(R.id.tv_like, item.getPraiseAmount() + "")
                .setText(R.id.tv_transmit, item.getTransmitAmount() + "")
                .setText(R.id.tv_comment, item.getCommentAmount() + "")
                .setText(R.id.time, getText(item.getCreateTime()))
                .addOnClickListener(R.id.like)
                .addOnClickListener(R.id.transmit)
                .addOnClickListener(R.id.comment)
                .addOnClickListener(R.id.attend)
                .addOnClickListener(R.id.bot)
                .addOnClickListener(R.id.iv);
        //关注
        if ("1".equals(item.getConcernStatus())){
            // A concern status of "1" shows the followed look ("已关注"); any other value, null
            // included, shows the follow button, and "1".equals keeps null from throwing.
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
        // A praise status of "1" selects the liked background.
        if ("1".equals(item.getPraiseStatus())){
            helper.setBackgroundRes(R.id.iv_like,R.drawable.dy_like);
        }else {
            helper.setBackgroundRes(R.id.iv_like,R.drawable.dy_like_no);
        }
    }

    //我的
    private void setViewMine(BaseViewHolder helper, Dynamicbean item) {
        // Falls back to a bundled avatar when there is no head URL.
        if (StringUtils.isEmpty(item.getHeadUrl())) {
            helper.setImageResource(R.id.iv, R.drawable.mine_photo);
        } else {
            ImageLoader.loadWithCircle(mContext, item.getHeadUrl(), (ImageView) helper.getView(R.id.iv));
        }
        // more starts hidden on each bind; only the layout listener below can reveal it.
        helper.setText(R.id.name, getText(item.getFinancialName()))
                .setText(R.id.company_position, getText(item.getPosition()))
                .setText(R.id.tv_like, item.getPraiseAmount() + "")
                .setText(R.id.tv_transmit, item.getTransmitAmount() + "")
                .setText(R.id.tv_comment, item.getCommentAmount() + "")
                .setText(R.id.time, getText(item.getCreateTime()))
                .setGone(R.id.more, false)
                .addOnClickListener(R.id.like)
                .addOnClickListener(R.id.transmit)
                .addOnClickListener(R.id.comment)
                .addOnClickListener(R.id.attend)
                .addOnClickListener(R.id.ll_more)
                .addOnClickListener(R.id.iv);

        // tv shows the title capped at limit lines, while tv_hide holds the same title uncapped so
        // its real line count can be measured. limit is 2 when the post has pictures and 7
        // otherwise.
        TextView view = (TextView) helper.getView(R.id.tv);
        final TextView tv_hide = (TextView) helper.getView(R.id.tv_hide);
        final int limit = (item.getPictures() != null && item.getPictures().size() > 0) ? 2 : 7;
        tv_hide.setText(getText(item.getTitle()));
        tv_hide.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregisters itself so the check runs once per bind instead of on every later
                // layout pass.
                tv_hide.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int lineCount = tv_hide.getLineCount();
                // For example, a title wrapping to 4 lines on a post with pictures (limit 2) shows
                // more.
                if (lineCount > limit) {
                    helper.setGone(R.id.more, true);
                }
            }
        });
        view.setMaxLines(limit);
        view.setText(getText(item.getTitle()));
        //关注
        if ("1".equals(item.getConcernStatus())){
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
        // A fresh list collects this row's ImageViews and replaces the row's entry in allImages.
        setImages(helper, item.getPictures(), new ArrayList<>());
    }

    //别人的
    private void setViewOther(BaseViewHolder helper, Dynamicbean item) {

    }

    /**
     * Picks one of three displays: nothing, the single large ll_iv view, or the ll_imgs grid. The
     * grid has three LinearLayout rows of three RelativeLayout cells, each with an ImageView as
     * its first child. ll_iv is hidden first, and only setImage shows it again, in the one-picture
     * case.
     */
    private void setImages(BaseViewHolder helper, List<String> images, List<ImageView> allImage) {
        LinearLayout view = (LinearLayout) helper.getView(R.id.ll_imgs);
        helper.setGone(R.id.ll_iv, false);
        if (images == null || images.size() == 0) {
            view.setVisibility(View.GONE);
            // With no pictures, the row's entry becomes the empty list.
            if (allImages.size() > helper.getLayoutPosition()) {
                allImages.set(helper.getLayoutPosition(), allImage);
            } else {
                allImages.add(helper.getLayoutPosition(), allImage);
            }
            return;
        } else if (images.size() == 1) {
            helper.setGone(R.id.ll_imgs, false);
            setImage(images, (ImageView) helper.getView(R.id.ll_iv), images.get(0), helper, 0, allImage);
            allImages.set(helper.getLayoutPosition(), allImage);
            return;
        }
        // Every cell and row is hidden before the needed ones are shown, since a recycled view may
        // still show a post with more pictures.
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
        // 2 or 3 pictures use one row of 3 slots, 4 use two rows of 2, 5 or 6 use two rows of 3,
        // and 7 or more use three rows of 3, so pictures past the ninth are not shown.
        circleCount = 3;
        imgBreak = 3;
        if (images.size() < 4) {
            circleCount = 1;
        } else if (images.size() == 4) {
            imgBreak = 2;
            circleCount = 2;
        } else if (images.size() <= 6) {
            circleCount = 2;
        }
        // 根据实际图片数量进行显示图片
        for (int i = 0; i < circleCount; i++) {
            View viewGroup = view.getChildAt(i);
            viewGroup.setVisibility(View.VISIBLE);
            for (int j = 0; j < imgBreak; j++) {
                // pos walks the pictures row by row: with 4 pictures and imgBreak 2, row 1 cell 0
                // gets pos 2. The break leaves spare cells hidden, so with 5 pictures the third
                // cell of row 1 stays hidden.
                int pos = i * imgBreak + j;
                if (pos >= images.size()) {
                    break;
                }
                RelativeLayout relativeLayout = (RelativeLayout) ((LinearLayout) viewGroup).getChildAt(j);
                final ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
                setImage(images, imageView, images.get(pos), helper, pos, allImage);
            }
        }
        // Repeats the padding from convert so the set below has an index for this layout position.
        if (allImages.size() < getItemCount()) {
            int addCount = getItemCount() - allImages.size();
            for (int i = 0; i < addCount; i++) {
                allImages.add(new ArrayList<>());
            }
        }
        allImages.set(helper.getLayoutPosition(), allImage);
    }

    /**
     * Does nothing for a null view or empty URL, leaving that slot hidden by the earlier reset.
     * Otherwise Glide loads the picture at its original size rather than the view's, with the
     * launcher icon as placeholder.
     */
    private void setImage(List<String> listImage, final ImageView iv, String url, final BaseViewHolder holder, final int pos, List<ImageView> allImage) {
        if (iv == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        iv.setVisibility(View.VISIBLE);
        Glide.with(iv)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher)
                        .override(Target.SIZE_ORIGINAL))
                .into(iv);
        // Index and URL are stored as view tags keyed by string resource ids, so whoever holds an
        // ImageView from getItemImageViews can recover them.
        iv.setTag(R.string.ivTag, pos);
        iv.setTag(R.string.urlTag, url);
        allImage.add(iv);
        // Copied at bind time into a List<Object>, the type the viewer call takes. The viewer
        // opens at pos over all of the post's picture URLs and loads them through
        // XPopuImageLoader.
        final List<Object> currListImage = new ArrayList<>(listImage);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(holder.itemView.getContext())
                        .asImageViewer(iv, pos, currListImage, new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int pos) {
                                popupView.updateSrcView(iv);
                            }
                        }, new XPopuImageLoader())
                        .show();
            }
        });
    }

    /**
     * Returns that row's ImageViews in picture order, an empty list for a bound row without
     * pictures, or null for a position past the list.
     */
    public List<ImageView> getItemImageViews(int position) {
        if (allImages.size() > position) {
            return allImages.get(position);
        } else {
            return null;
        }
    }

    /**
     * Maps null or empty to "" so setText never receives null.
     */
    private String getText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text;
        }
    }

}
