/*
 * Backs an image grid that shows one thumbnail per path in the list, followed by an add tile while
 * there is room. The list is held by reference and shared with the caller, so a path removed here
 * also disappears from the caller's list. Each call to getView inflates a fresh item view and
 * binds either a photo loaded by Glide or the add placeholder.
 */
package com.zallero.eva.ui.activity.policy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zallero.eva.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<String> mList;
    private int maxCount;

    public GridViewAdapter(Context mContext,List<String> list,int maxCount) {
        this.mContext=mContext;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        this.maxCount=maxCount;
    }

    @Override
    public int getCount() {
        // There is one extra slot for the add tile, dropped once the grid is full. With maxCount
        // 9, three paths give 4 cells; nine paths give 10, which exceeds 9, so 9 cells are
        // returned and no add tile appears.
        int count = mList == null ? 1 : mList.size() + 1;
        if (count > maxCount) {
            return mList.size();
        } else {
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_grid_view, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.pic_iv);
        ImageView removeImgView =(ImageView) view.findViewById(R.id.imv_remove);
        removeImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remove tap deletes the path at this cell's position from the shared list,
                // then redraws so the remaining cells shift down.
                mList.remove(position);
                notifyDataSetChanged();
            }
        });

        if (mList != null && position < mList.size()) {
            String path = mList.get(position);
            Glide.with(mContext).load(path).into(imageView);
        } else {
            // Positions past the last path are the add tile. INVISIBLE hides its remove icon but
            // keeps the icon's space, so the tile stays the same size as the photo cells.
            imageView.setImageResource(R.mipmap.img_add);
            removeImgView.setVisibility(View.INVISIBLE);
        }

        return view;
    }

}
