/*
 * Backs a grid of picked image files, showing each file as a square thumbnail with a remove
 * button, plus one trailing add tile while the total stays within maxCount. The list passed in is
 * kept, not copied. The remove button and both addNewFile methods change that list in place, so
 * getDatas returns the same list. Each change calls notifyDataSetChanged so the grid rebinds.
 */
package com.zallero.eva.ui.activity.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ab.base.common.util.ImageLoader;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.planner.data.SquareImageView;

import java.io.File;
import java.util.List;

public class AddDynamicAdapter extends BaseAdapter {
    private Context context;
    private List<File> datas;
    private LayoutInflater mInflater;

    /**
     * Caps both the number of files addNewFile accepts and the number of tiles getCount reports.
     */
    private int maxCount = 9;

    public AddDynamicAdapter(Context context, List<File> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    public AddDynamicAdapter(Context context, List<File> datas, int maxCount) {
        this(context, datas);
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Counts the files plus one add tile, and drops the add tile once that sum exceeds
        // maxCount. With maxCount 9, 3 files give 4 tiles and 9 files give 9 tiles with no add
        // tile, while an empty list gives just the add tile.
        int size = 1;
        if (!datas.isEmpty()) {
            size = datas.size() + 1;
        }
        if (size > maxCount) {
            return datas.size();
        } else {
            return size;
        }
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Inflates and caches the two child lookups in a ViewHolder tag only for new views;
        // recycled views reuse that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dynamic_iv, null);
            ViewHolder holder = new ViewHolder();
            holder.delete = convertView.findViewById(R.id.item_remove);
            holder.iv = (SquareImageView) convertView.findViewById(R.id.item_sqiv);
            convertView.setTag(holder);
        }
        ViewHolder tag = (ViewHolder) convertView.getTag();
        // Made visible again on every bind because a recycled view may last have been the add
        // tile, which hides the button.
        tag.delete.setVisibility(View.VISIBLE);
        tag.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the file at the position captured when this view was bound, then rebinds
                // so later tiles get their new positions.
                datas.remove(position);
                notifyDataSetChanged();
            }
        });
        // Positions past the last file are the add tile.
        if (position < datas.size()) {
            tag.iv.setImageURI(Uri.fromFile(datas.get(position)));
        } else {
            //加号图片
            ImageLoader.load(context, R.drawable.add_dynamic_add, tag.iv);
            tag.delete.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        View delete;
        SquareImageView iv;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public List<File> getDatas() {
        return datas;
    }

    /**
     * 添加一张图片
     */
    public void addNewFile(File file) {
        // Ignored once the list already holds maxCount files.
        if (datas.size() < maxCount) {
            datas.add(file);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加图片
     */
    public void addNewFile(List<File> file) {
        // All or nothing: with maxCount 9 and 7 files held, a batch of 2 is added but a batch of 3
        // is dropped entirely.
        if (datas.size() + file.size() <= maxCount) {
            datas.addAll(file);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取剩余的可添加的数量
     */
    public int getMaxCheckSize() {
        // Clamped at 0 so an oversize list reports no room instead of a negative count; maxCount 9
        // with 7 files gives 2.
        int checkSize = maxCount - datas.size();
        if (checkSize > 0) {
            return checkSize;
        }
        return 0;
    }

}
