/*
 * Describes one tab by name, id and checked state, and can be passed between Android components
 * through Parcelable or Serializable. The constructors cover combinations of the three fields. A
 * field a constructor leaves out keeps its default: false for check and "" for id. The no-argument
 * constructor also leaves name null.
 */
package com.zallero.eva.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The fields below have no access modifier, so code in this package can read and change them
 * without going through the setters.
 */
public class TabBean implements Serializable, Parcelable {
    /**
     * tab名称
     */
    String name;
    /**
     * 是否选中
     */
    boolean check = false;
    /**
     * tab id
     */
    String id = "";

    public TabBean(String name) {
        this.name = name;
    }

    public TabBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public TabBean(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public TabBean(String name, boolean check, String id) {
        this.name = name;
        this.check = check;
        this.id = id;
    }

    /**
     * Must read name, then the check byte, then id, mirroring writeToParcel. Any nonzero byte is
     * rebuilt as true.
     */
    protected TabBean(Parcel in) {
        name = in.readString();
        check = in.readByte() != 0;
        id = in.readString();
    }

    public TabBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The boolean goes into the parcel as a single byte: 1 for true and 0 for false.
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeString(id);
    }

    public static final Creator<TabBean> CREATOR = new Creator<TabBean>() {
        @Override
        public TabBean createFromParcel(Parcel in) {
            return new TabBean(in);
        }

        @Override
        public TabBean[] newArray(int size) {
            return new TabBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
