/*
 * Pairs an image URL with an integer type and reports that type as the item type for a multi-item
 * adapter list, so the one number decides how each entry is laid out. The object can be passed
 * between Android components through Parcelable or Serializable.
 */
package com.zallero.eva.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class PhotoBean implements MultiItemEntity, Serializable, Parcelable {
    private String imgUrl;
    private int type;

    public PhotoBean(String imgUrl, int type) {
        this.imgUrl = imgUrl;
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public int getItemType() {
        // Returns the same field as getType, so calling setType also changes which view type an
        // adapter uses for this item.
        return type;
    }

    /**
     * Reads the string and then the int, in the same order writeToParcel writes them. Changing one
     * order without the other would misread the parcel.
     */
    protected PhotoBean(Parcel in) {
        imgUrl = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
