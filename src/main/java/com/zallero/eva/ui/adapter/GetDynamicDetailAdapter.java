/*
 * Binds post beans into item_dynamic_mine rows with author header, optional title, praise and
 * share counts, follow state, a delete area, and up to nine pictures. convert fills the text
 * fields, then calls checkTiele, checkZan and checkAttention to style the title, praise icon and
 * follow button. It ends by splitting the picture string and passing it to setImages, which uses
 * setImage for each picture. allImages keeps, by row position, the ImageViews that actually show
 * pictures, each tagged with its index and URL. getImageList returns that list so the screen can
 * open a full-size preview of a clicked row. The delete, praise, follow and picture views are all
 * registered as child-click targets.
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
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetDynamicDetailBean;

import java.util.ArrayList;
import java.util.List;

public class GetDynamicDetailAdapter extends BaseQuickAdapter<GetDynamicDetailBean,BaseViewHolder> {

    /**
     * Number of grid rows used for the current item, from 1 to 3. setImages recomputes it on every
     * bind, so its value only holds during that call.
     */
    private int circleCount;//行
    /**
     * Columns per grid row. This is 3, except 2 when there are exactly four pictures.
     */
    private int imgBreak;//每行个数
    /**
     * Indexed by row layout position. Each entry is the list of visible picture views for that
     * row, and it is empty when the row has no pictures.
     */
    private List<List<ImageView>> allImages;//每个条目的图片集
    public GetDynamicDetailAdapter(@Nullable List<GetDynamicDetailBean> data) {
        super(R.layout.item_dynamic_mine, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, GetDynamicDetailBean item) {

        ImageView zanIcon = helper.getView(R.id.iv_zanidme);//赞赏图标

        // The avatar is loaded, cropped to a circle, only when a head URL is present.
        if (!StringUtils.isEmpty(item.getHeadurl())){
            ImageLoader.loadWithCircle(mContext,item.getHeadurl(),(ImageView) helper.getView(R.id.iv_headurlidme));
        }
        LinearLayout attentionLayout = helper.getView(R.id.ll_collectionidme);
        LinearLayout delLayout = helper.getView(R.id.ll_delidme);

        ImageView attentionIcon = helper.getView(R.id.iv_collidme);
        TextView attentionText = helper.getView(R.id.tv_collidme);

        RelativeLayout imgLayout = helper.getView(R.id.rl_imgs);
        TextView titleText = helper.getView(R.id.tv_contentidme);//标题
        LinearLayout titleLayout = helper.getView(R.id.ll_contentidme);//标题

        // Each value passes through StringUtils.getText before display. The counts also get a
        // localized suffix, so a praise amount of "5" is shown as "5" followed by the zaninfo
        // string.
        helper.setText(R.id.tv_nameidme, StringUtils.getText(item.getUserName()))
                .setText(R.id.tv_companyidme, StringUtils.getText(item.getPosition()))
                .setText(R.id.tv_dataidme, StringUtils.getText(item.getCreateTime()))
                .setText(R.id.tv_znumidme, StringUtils.getText(item.getPraiseAmount())+mContext.getString(R.string.zaninfo))
                .setText(R.id.tv_sharenum, StringUtils.getText(item.getTransmitAmount())+mContext.getString(R.string.shareinfo))
                .addOnClickListener(R.id.ll_delidme)
                .addOnClickListener(R.id.ll_zanidme)
                .addOnClickListener(R.id.ll_collectionidme);

        checkTiele(item,titleText,titleLayout);

        checkZan(item,zanIcon);

        checkAttention(item,attentionIcon,attentionText,attentionLayout);

        // The delete area is visible only on the user's own posts. Visibility is changed only when
        // it differs from the wanted state.
        if (item.getSelf() ){
            if (delLayout.getVisibility()!=View.VISIBLE){
                delLayout.setVisibility(View.VISIBLE);
            }
        }else {
            if (delLayout.getVisibility()!= View.GONE){
                delLayout.setVisibility(View.GONE);
            }
        }

        // Pictures arrive as one ";"-separated string, e.g. "a.jpg;b.jpg" gives two URLs. An empty
        // entry is skipped later as an empty URL. A null string is treated as no pictures.
        {
            String[] split = item.getPicture() != null ? item.getPicture().split(";") : new String[0];
            List<String> pics = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                pics.add(split[i]);
            }
            // allImages is created on first use. It is then padded with empty lists up to the item
            // count, so the later set at this row's layout position stays within range.
            if (allImages==null){
                allImages = new ArrayList<>();
            }
            if (allImages.size()<getItemCount()){
                int count = getItemCount()-allImages.size();
                for (int i=0;i<count;i++){
                    List<ImageView> add = new ArrayList<ImageView>();
                    allImages.add(add);//添加条目数的集合
                }
            }
            // A new list is passed for each bind. It collects only the views that end up showing a
            // picture for this row.
            setImages(helper, pics, new ArrayList<ImageView>(),imgLayout);
        }

    }

    /**
     * 标题
     * @param item
     * @param view
     * @param layout
     */
    private void checkTiele(GetDynamicDetailBean item, TextView view, LinearLayout layout) {

        // The title row appears only when the title is longer than one character. An empty or
        // single-character title hides the whole row.
        if (StringUtils.getText(item.getTitle()).length()>1){
            layout.setVisibility(View.VISIBLE);
            view.setText(StringUtils.getText(item.getTitle()));
        }else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 是否关注
     * @param item
     * @param attentionIcon
     * @param attentionText
     * @param attentionLayout
     */
    private void checkAttention(GetDynamicDetailBean item, ImageView attentionIcon, TextView attentionText,LinearLayout attentionLayout) {

        // "1" styles the button as followed and "2" as not followed. "3" and any other value leave
        // the icon, text and background as the recycled row had them.
        switch (item.getConcernStatus()) {
            case "1"://1 已关注
                attentionIcon.setImageResource(R.mipmap.ic_concerned);
                attentionText.setText(mContext.getString(R.string.attentioned));
                attentionText.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
                attentionLayout.setBackgroundResource(R.drawable.dy_attend_no);
                break;
            case "2"://未关注
                attentionIcon.setImageResource(R.mipmap.dy_add);
                attentionText.setText(mContext.getString(R.string.attention));
                attentionText.setTextColor(ContextCompat.getColor(mContext,R.color.color_white));
                attentionLayout.setBackgroundResource(R.drawable.dy_attend);
                break;
            case "3"://互相关注
                break;

        }
    }

    /**
     * 是否点赞
     * @param item
     * @param zanIcon
     */
    private void checkZan(GetDynamicDetailBean item, ImageView zanIcon) {
        // Any praise status other than "1" shows the un-praised icon.
        if (item.getPraiseStatus().equals("1")){
            zanIcon.setImageResource(R.mipmap.ic_yizan);
        }else {
            zanIcon.setImageResource(R.mipmap.ic_zan);
        }
    }

    /**
     * 九宫格图片
     * @param helper
     * @param pics  全部图片地址
     * @param showPics  显示出来的图片控件
     * @param imgLayout  图片总的布局
     */
    private void setImages(BaseViewHolder helper,List<String> pics, List<ImageView> showPics,RelativeLayout imgLayout) {

        LinearLayout firstList = helper.getView(R.id.ll_imgs);
        // The single-picture view is hidden first. setImage makes it visible again only when there
        // is exactly one picture.
        helper.setGone(R.id.ll_iv,false);
        // With no pictures, both containers are hidden and this row's entry becomes the empty
        // list. The entry is replaced, or added when the list does not yet reach this position.
        if (pics==null || pics.size()==0){
            imgLayout.setVisibility(View.GONE);
            firstList.setVisibility(View.GONE);
            if (allImages.size()>helper.getLayoutPosition()){
                allImages.set(helper.getLayoutPosition(),showPics);
            }else {
                allImages.add(helper.getLayoutPosition(),showPics);
            }
        }else {
            imgLayout.setVisibility(View.VISIBLE);
            // One picture uses the standalone view instead of the grid. Returning here skips the
            // grid reset and layout below.
            if (pics.size()==1){
                helper.setGone(R.id.ll_imgs,false);
                setImage((ImageView) helper.getView(R.id.ll_iv),pics.get(0),helper,0,showPics);
                allImages.set(helper.getLayoutPosition(),showPics);
                return;
            }else {
                firstList.setVisibility(View.VISIBLE);
            }

            // Hides every cell and row of the 3x3 grid first, so cells left over from a recycled
            // row with more pictures do not stay on screen.
            for (int i=0;i<3;i++){
                LinearLayout rl = (LinearLayout) firstList.getChildAt(i);
                for (int j=0;j<3;j++){
                    View imageView = ((RelativeLayout)rl.getChildAt(j)).getChildAt(0);
                    if (imageView.getVisibility()!=View.GONE){
                        imageView.setVisibility(View.GONE);//隐藏所有图片
                    }
                }
                rl.setVisibility(View.GONE);//隐藏所有行
            }

            // 2–3 pictures fill one row of 3. Exactly 4 use 2 rows of 2 columns: rows 0–1 get
            // pictures 0–3. 5 or 6 fill two rows. 7–9 fill three rows. Beyond 9, only the first nine
            // are shown.
            circleCount = 3;
            imgBreak = 3;
            if (pics.size()<4){//如果大于1张小于4张
                circleCount = 1;
            }else if (pics.size()==4){//4张图显示一行2列2个图标
                circleCount = 2;
                imgBreak = 2;//2列
            }else if (pics.size()<=6){
                circleCount = 2;
            }

            // Cells are filled row by row using position = row * imgBreak + column. With four
            // pictures, picture 3 goes to row 1, column 1 (1*2+1). With seven pictures, three rows
            // of 3 give positions 0 to 8; only 0 to 6 are set, and cells 7 and 8 stay hidden from
            // the reset above.
            for (int i=0;i< circleCount;i++){
                LinearLayout rl = (LinearLayout) firstList.getChildAt(i);
                rl.setVisibility(View.VISIBLE);
                for (int j=0;j<imgBreak;j++){
                    int position = i*imgBreak+j;//图片位置标记，以便点击查看大图
                    if (position < pics.size()) {
                        setImage((ImageView)((RelativeLayout)rl.getChildAt(j)).getChildAt(0),pics.get(position),helper,position,showPics);
                    }
                }
            }
            if (allImages.size()<getItemCount()){//如果图片加载时已删除一帖 则图片数组小于帖子数
                int count = getItemCount()-allImages.size();
                for (int i=0;i<count;i++){
                    List<ImageView> add = new ArrayList<ImageView>();
                    allImages.add(add);//添加条目数的集合
                }
            }
            // Stores this bind's visible views under the row's layout position, replacing whatever
            // that position held before.
            allImages.set(helper.getLayoutPosition(),showPics);
        }
    }

    /**
     * 给动态条目设置图片
     * @param imageView
     * @param url
     * @param helper
     * @param position
     * @param showPics
     */
    private void setImage(ImageView imageView, String url, BaseViewHolder helper, int position, List<ImageView> showPics) {
        // A null view or an empty URL adds nothing to showPics. Preview code should therefore read
        // the index from the view's tag, not from its place in the list.
        if (imageView==null)return;
        if (TextUtils.isEmpty(url))return;
        imageView.setVisibility(View.VISIBLE);

        ImageLoader.loadCenterCrop(mContext,url,imageView);

        //9张以内的图片预览
        //以下位置标记只在查看大图时有用(图片点击方法在fragment中，只是为了提高复用利用此方法)，不是总条目中图的位置
        imageView.setTag(R.string.ivTag,position);//图标位置
        // The tag keys are string resource ids, used only because they are unique keys. The index
        // tag counts pictures within this post, starting at 0.
        imageView.setTag(R.string.urlTag,url);//图片地址
        showPics.add(imageView);
        // Registers the cell's own id for child clicks, so the click handler receives the tapped
        // view and can read both of its tags.
        helper.addOnClickListener(imageView.getId());

    }

    /**
     * 图片位置
     *
     * @param position
     * @return
     */
    public List<ImageView> getImageList(int position) {

        // Takes a row's layout position and returns the list stored by that row's most recent
        // bind, not a copy.
        return allImages.get(position);
    }

}
