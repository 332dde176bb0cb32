/*
 * Backs a photo picker grid whose rows are PhotoBean slots, where an empty URL means a free slot.
 * A type 0 bean shows a full-width banner and other types show grid cells. The caller passes in
 * the list, and the adapter edits that same list: add methods fill free slots in list order, and
 * delete removes a bean and appends an empty one so the slot count stays the same. Taps on cells
 * and on the banner's delete view go to the optional PhotoClickListener. The cell delete button
 * removes the image here directly.
 */
package com.zallero.eva.ui.activity.planner.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.zallero.eva.R;
import com.zallero.eva.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

public class SetPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The caller's list, held by reference. setImgUrl, remove and add change the caller's data
     * too.
     */
    private List<PhotoBean> datas;

    public void setClickListener(PhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Optional. While it is null, taps on add and banner views do nothing, and so do taps on the
     * cell delete buttons.
     */
    private PhotoClickListener clickListener;

    public SetPhotoAdapter(Context context, List<PhotoBean> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // type 0 is the top banner, any other type is a grid photo
        switch (viewType) {
            case 1:
                viewHolder = new PhotoViewHolder(mInflater.inflate(R.layout.item_photo, null));
                break;
            case 0:
                viewHolder = new PhotoViewTop(mInflater.inflate(R.layout.item_photo_top, null));
                break;
            default:
                viewHolder = new PhotoViewHolder(mInflater.inflate(R.layout.item_photo, null));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding follows the same type value as creation. A type other than 0 or 1 gets a photo
        // holder but is never bound.
        switch (getItemViewType(position)) {
            case 1:
                setPhoto((PhotoViewHolder) holder, position);
                break;
            case 0:
                setPhotoTop((PhotoViewTop) holder, position);
                break;
            default:
                break;

        }
    }


    @Override
    public int getItemViewType(int position) {

        // The view type is read straight from the bean, so position 0 shows as a banner only if
        // its bean has type 0.
        return datas.get(position).getType();
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * 返回可以上传图片的数量
     *
     * @return
     */
    public int getCanChoiceImg() {
        // Counts beans whose URL is empty. For example, 9 beans with 3 URLs set give 6. The banner
        // bean counts too while it has no image.
        int result = datas.size();
        for (PhotoBean bean : datas) {
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                result--;
            }
        }
        return result;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        View delete;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    class PhotoViewTop extends RecyclerView.ViewHolder {
        View delete;

        ImageView iv;
        TextView delete_text;
        View temp;

        public PhotoViewTop(View itemView) {
            super(itemView);

            delete = itemView.findViewById(R.id.delete);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            delete_text = (TextView) itemView.findViewById(R.id.delete_text);
            temp = (View) itemView.findViewById(R.id.temp);
        }
    }

    public String getImageByposition(int position) {
        // An index past the end returns null instead of throwing. A negative index still throws
        // from List.get.
        if (position < datas.size()) {
            return datas.get(position).getImgUrl();
        }
        return null;
    }



    /**
     * An empty imgUrl is ignored. With an empty list, addImg finds no slot, so nothing is stored.
     */
    public void upDataTop(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;

        }
        if (datas.size() > 0) {
            // Puts the URL into the first bean whatever its type, replacing any image already
            // there.
            datas.get(0).setImgUrl(imgUrl);
            notifyDataSetChanged();
        }else {
            addImg(imgUrl);
        }
    }


    /**
     * 设置图片上传界面内容
     *
     * @param holder
     * @param position
     */
    private void setPhoto(PhotoViewHolder holder, int position) {
        // A free slot shows the add_photo drawable with its delete button hidden. A filled slot
        // shows its image with the delete button visible.
        if (TextUtils.isEmpty(datas.get(position).getImgUrl())) {
            holder.delete.setVisibility(View.GONE);
            ImageLoader.load(context, R.drawable.add_photo, holder.iv);

        } else {
            ImageLoader.load(context, datas.get(position).getImgUrl(), holder.iv);
            holder.delete.setVisibility(View.VISIBLE);
        }
        // The listener keeps the position from bind time. Every change here calls
        // notifyDataSetChanged, so all rows are rebound and the positions stay current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAddImageClick(position);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The listener is only checked for null here. The delete is done by the
                    // adapter itself and the listener is not called.
                    deleteImage(position);
                }
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the lookup, which makes position 0 span the whole row.
        // This matches a banner bean at index 0.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (position == 0) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 设置顶部大图内容
     *
     * @param holder
     * @param position
     */
    private void setPhotoTop(PhotoViewTop holder, int position) {
        // A filled banner shows the image and the re-upload text and hides the temp view. An empty
        // banner shows the placeholder drawable and the upload prompt.
        if (!TextUtils.isEmpty(datas.get(position).getImgUrl())) {
            ImageLoader.load(context, datas.get(position).getImgUrl(), holder.iv);
            holder.delete_text.setText("重新上传个人推广图片");
            holder.temp.setVisibility(View.GONE);
        } else {
            holder.temp.setVisibility(View.VISIBLE);
            holder.delete_text.setText("点击上传个人推广图片");
            ImageLoader.load(context, R.drawable.photo_top_bg, holder.iv);
        }
        // Clears any listener on the banner itself, so taps reach the listener only through the
        // delete view.
        holder.itemView.setOnClickListener(null);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAddImageClick(position);
                }
            }
        });
    }

    /**
     * 删除图片
     *
     * @param position
     */
    public void deleteImage(int position) {
        if (position < datas.size()) {
            // Remove-then-append keeps the list size fixed. For example, URLs [t, a, b, c] with
            // position 1 deleted become [t, b, c, ""]. The new bean has type 1.
            datas.remove(position);
            datas.add(new PhotoBean("", 1));
            notifyDataSetChanged();
        }

    }

    /**
     * 添加图片
     *
     * @param result
     */
    public void addImg(List<String> result) {
        if (result.isEmpty()) {
            return;
        }

        // Fills free slots in list order, skipping filled ones, and drops extra results. For
        // example, URLs [t, "", x, ""] with results [p, q, r] become [t, p, x, q], and r is
        // discarded.
        int count = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (TextUtils.isEmpty(datas.get(i).getImgUrl())) {
                if (count >= result.size()) {
                    break;
                } else {
                    datas.get(i).setImgUrl(result.get(count));
                    count++;
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * 单张图片
     * @param result
     */
    public void addImg(String result) {
        if (TextUtils.isEmpty(result)){
            return;
        }
        // Only the first free slot is filled. That can be the banner if it is empty. With no free
        // slot nothing is stored, but the list is still refreshed.
        for (int i=0;i<datas.size();i++){
            if (TextUtils.isEmpty(datas.get(i).getImgUrl())){
                datas.get(i).setImgUrl(result);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取图片的地址list
     *
     * @return
     */
    public ArrayList<String> getImgUrls() {
        // Collects the non-empty URLs in list order, including the banner's URL when it has one.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (!TextUtils.isEmpty(datas.get(i).getImgUrl()))
                list.add(datas.get(i).getImgUrl());
        }
        return list;
    }

    /**
     * Reports the adapter position of the tapped cell, or of the banner's delete view.
     */
    public interface PhotoClickListener {
        void onAddImageClick(int position);
    }
}
