/*
 * Binds comment entries to one item_comment layout whose sections are switched by the item's ztype
 * string. Type "1" shows the comment with a nested card of the referenced entry and its pictures;
 * "2" shows a colored reply line with the replied text below it; "3" shows a single colored
 * comment line. Only type "1" uses allImages: it splits the card's semicolon-joined pictures, pads
 * allImages to the item count and calls setImages. setImages then stores the filled ImageViews at
 * the row's layout position for getImageList.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.blankj.utilcode.util.FreeTimeUtil;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.ComListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论Adapter
 */

public class ComListAdapter extends BaseQuickAdapter<ComListBean.ListBean,BaseViewHolder> {
    /**
     * Per-position lists of bound ImageViews. Only type "1" binds store views, so other positions
     * hold at most the empty lists added by padding.
     */
    private List<List<ImageView>> allImages;
    private int circleCount;
    private int imgBreak;

    public ComListAdapter(@Nullable List<ComListBean.ListBean> data) {
        super(R.layout.item_comment,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComListBean.ListBean item) {
        LinearLayout llIncomment = helper.getView(R.id.ll_incomment);
        LinearLayout llType = helper.getView(R.id.ll_typeict);
        LinearLayout llType1 = helper.getView(R.id.ll_typeoneict);
        TextView tvAnswer = helper.getView(R.id.tv_answerdict);
        TextView tvContent = helper.getView(R.id.tv_contentict);
        TextView tvInfoBelow = helper.getView(R.id.tv_infobelowict);
        TextView tvInfo = helper.getView(R.id.tv_infoict);
        ImageLoader.loadWithCircle(item.getPic1(),helper.getView(R.id.iv_headurlict));
        helper.setText(R.id.tv_nameict,StringUtils.getText(item.getUsername1()))
                .setText(R.id.tv_dataict,StringUtils.getText(item.getTime1()));
        // The reply button and the avatar are registered on every row, including type "3" rows
        // where the reply button is hidden.
        helper.addOnClickListener(R.id.tv_answerdict);
        helper.addOnClickListener(R.id.iv_headurlict);
        // Each case sets the visibility of every section itself because holders are reused between
        // rows of different ztype. Any other value keeps the previous row's visibility, and a null
        // ztype throws from the string switch.
        switch (item.getZtype()) {
            case "1":
                llIncomment.setVisibility(View.VISIBLE);
                tvAnswer.setVisibility(View.VISIBLE);
                llType.setVisibility(View.GONE);
                llType1.setVisibility(View.VISIBLE);
                tvContent.setText(StringUtils.getText(item.getContent()));
                // Type "1" needs a non-null getVcZanAnchorVo(), which this line and the ones below
                // read.
                ImageLoader.loadWithCircle(item.getVcZanAnchorVo().getHeadurl(),helper.getView(R.id.iv_inheadurlict));
                // The position is shown inside parentheses; for example, "Editor" becomes
                // "(Editor)".
                helper.setText(R.id.tv_innameict,StringUtils.getText(item.getVcZanAnchorVo().getUsername()))
                        .setText(R.id.tv_incompanyict,(StringUtils.getText("(" +StringUtils.getText(item.getVcZanAnchorVo().getPosition())+")")))
                        .setText(R.id.tv_intimeict,StringUtils.getText(item.getVcZanAnchorVo().getTime()))
                        .setText(R.id.tv_incontentict,StringUtils.getText(item.getVcZanAnchorVo().getTitle()));
                helper.addOnClickListener(R.id.iv_inheadurlict);
                // Without pictures the list stays empty and setImages clears the recycled area.
                List<String> list = new ArrayList<>();
                if (item.getVcZanAnchorVo().getPicture()!=null){
                    String[] s = item.getVcZanAnchorVo().getPicture().split(";");
                    for (int i =0;i<s.length;i++){
                        list.add(s[i]);
                    }
                }
                // allImages is created lazily here, so getImageList fails before any type "1"
                // row has been bound.
                if (allImages == null)
                    allImages = new ArrayList<>();
                // Padding gives each position below getItemCount a slot, so setImages can call
                // set() at this row's layout position; for example, 4 items and no slots add 4
                // empty lists.
                if (allImages.size() < getItemCount()) {
                    int space = getItemCount() - allImages.size();
                    for (int i = 0; i < space; i++) {
                        allImages.add(new ArrayList<>());
                    }
                }
                setImages(helper,list,new ArrayList<>());
                break;
            case "2":
                llIncomment.setVisibility(View.GONE);
                tvAnswer.setVisibility(View.VISIBLE);
                llType.setVisibility(View.VISIBLE);
                llType1.setVisibility(View.GONE);
                tvInfoBelow.setVisibility(View.VISIBLE);
                // The arguments alternate text and color. tvInfo gets the answerd string, then
                // username2 in color_00a0e9, then ':' and the content. tvInfoBelow repeats the
                // name with the tcontent text.
                FreeTimeUtil.setMultiColorText(tvInfo,mContext.getString(R.string.answerd), ContextCompat.getColor(mContext,R.color.color_666666),
                        StringUtils.getText(item.getUsername2()),ContextCompat.getColor(mContext, R.color.color_00a0e9),
                        ":"+StringUtils.getText(item.getContent()),ContextCompat.getColor(mContext,R.color.color_666666));
                FreeTimeUtil.setMultiColorText(tvInfoBelow,item.getUsername2()+":",ContextCompat.getColor(mContext, R.color.color_00a0e9),
                        StringUtils.getText(item.getTcontent()),ContextCompat.getColor(mContext,R.color.color_666666));
                break;
            case "3":
                llIncomment.setVisibility(View.GONE);
                tvAnswer.setVisibility(View.GONE);
                llType.setVisibility(View.VISIBLE);
                llType1.setVisibility(View.GONE);
                tvInfoBelow.setVisibility(View.GONE);
                helper.setText(R.id.tv_infoict,mContext.getString(R.string.dynamic_comment) + ":" + item.getContent());
                FreeTimeUtil.setMultiColorText(tvInfo,mContext.getString(R.string.dynamic_comment)+":",ContextCompat.getColor(mContext, R.color.color_333333),
                        StringUtils.getText(item.getContent()),ContextCompat.getColor(mContext,R.color.color_666666));
                break;
        }

    }


    /**
     * Chooses between no pictures, one picture in ll_iv, or the 3×3 grid ll_imgs for two or more,
     * and stores the views filled into ivList at this row's layout position. ll_iv is hidden
     * first, and only setImage shows it again.
     */
    private void setImages(BaseViewHolder holder, List<String> list, List<ImageView> ivList) {
        LinearLayout imgs = holder.getView(R.id.ll_imgs);
        holder.setGone(R.id.ll_iv, false);
        if (list == null || list.size() == 0) {
            imgs.setVisibility(View.GONE);
            // The empty ivList is stored too, so getImageList yields no views for this row instead
            // of views from an earlier bind.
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
                    // Assumes three LinearLayout rows of three RelativeLayout cells, each with its
                    // ImageView as first child; any other grid structure breaks these casts.
                    RelativeLayout rl = (RelativeLayout) ((LinearLayout) imgs.getChildAt(i)).getChildAt(j);
                    View v = rl.getChildAt(0);
                    if (v.getVisibility() != View.GONE) {
                        v.setVisibility(View.GONE);
                    }
                }
                imgs.getChildAt(i).setVisibility(View.GONE);
            }
            // 2–3 images give 1 row of 3, 4 give 2 rows of 2, and 5 or 6 give 2 rows of 3. 7 or
            // more use 3 rows of 3, and images past the ninth are not shown.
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
                    // Cells fill row by row; for example, 6 pictures with imgBreak 3 put positions
                    // 0 to 2 in row 0 and 3 to 5 in row 1, while 3 pictures fill only row 0.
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
     * Loads one picture into a visible view tagged with its list index (ivTag) and URL (urlTag),
     * appends it to ivList and registers its id for child clicks. A null view or an empty URL is
     * skipped, so ivList can be shorter than the picture list and its indexes need not match
     * ivTag.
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
        // Throws if currentPosition is not below the size padding has reached, or if no type "1"
        // row has been bound yet.
        return allImages.get(currentPosition);
    }
}
