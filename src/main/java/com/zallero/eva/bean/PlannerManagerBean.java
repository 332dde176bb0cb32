/*
 * Carries my planner profile as sixteen strings, one boolean and six lists, and makes it
 * Parcelable so it can travel between screens. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them. The four nested list types are Parcelable under the same
 * read-in-write-order rule, so the whole tree can be flattened and rebuilt. CREATOR rebuilds an
 * instance from a Parcel, the public no-argument constructor serves code that fills fields through
 * setters, and all values are kept as received with no parsing or validation.
 */
package com.zallero.eva.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * My planner profile from /anchor/getMyInfomation. Parcelable because the edit screen gets it in an
 * Intent; keep writeToParcel and the Parcel constructor in step. priceStatus true means the price
 * is frozen.
 */
public class PlannerManagerBean implements Parcelable {
    private String anchorName;
    private String position;
    private String mark;
    private String headurl;
    private String school;
    private String major;
    private String province;
    private String city;
    private String address;
    private String workyear;
    private String descript;
    private String price;
    /**
     * A primitive boolean, so it defaults to false, meaning the price is not frozen, when never
     * set.
     */
    private boolean priceStatus;
    private String nomber;
    private String fansCount;
    private String advisorTime;
    private String onlineStatus;
    private List<ImageListBean> imageList;
    private List<TabListBean> tabList;
    private List<SysCertNameBean> sysCertName;
    /**
     * customCertName and customHonorName hold free-text names as plain strings, while sysCertName
     * and sysHonorName hold id and name pairs; the two kinds are kept in separate lists.
     */
    private List<String> customCertName;
    private List<SysHonorNameBean> sysHonorName;
    private List<String> customHonorName;

    /**
     * Rebuilds a profile by reading each field in the same order writeToParcel wrote it. A Parcel
     * carries no field names, so reordering, adding or removing a read here without the matching
     * write shifts every later value into the wrong field.
     */
    protected PlannerManagerBean(Parcel in) {
        anchorName = in.readString();
        position = in.readString();
        mark = in.readString();
        headurl = in.readString();
        school = in.readString();
        major = in.readString();
        province = in.readString();
        city = in.readString();
        address = in.readString();
        workyear = in.readString();
        descript = in.readString();
        price = in.readString();
        // Reads the byte written for priceStatus: any nonzero byte gives true, so a written 1
        // returns true and a 0 returns false.
        priceStatus = in.readByte() != 0;
        nomber = in.readString();
        fansCount = in.readString();
        advisorTime = in.readString();
        onlineStatus = in.readString();
        // createTypedArrayList returns null when a null list was written, so a null imageList
        // stays null across the trip; otherwise it builds each element with ImageListBean.CREATOR.
        imageList = in.createTypedArrayList(ImageListBean.CREATOR);
        tabList = in.createTypedArrayList(TabListBean.CREATOR);
        sysCertName = in.createTypedArrayList(SysCertNameBean.CREATOR);
        // String lists go through createStringArrayList to match writeStringList on the write
        // side; mixing these with the typed list calls would misread the stream.
        customCertName = in.createStringArrayList();
        sysHonorName = in.createTypedArrayList(SysHonorNameBean.CREATOR);
        customHonorName = in.createStringArrayList();
    }

    /**
     * Empty constructor for building a profile field by field; every object field starts null and
     * priceStatus starts false.
     */
    public PlannerManagerBean() {
    }

    /**
     * Writes every field in declaration order, with each list sent as a typed list or a string
     * list prefixed by its length; the Parcel constructor must read them back in exactly this
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(anchorName);
        dest.writeString(position);
        dest.writeString(mark);
        dest.writeString(headurl);
        dest.writeString(school);
        dest.writeString(major);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(workyear);
        dest.writeString(descript);
        dest.writeString(price);
        // Encoded as a byte to match the readByte in the constructor; writing a different width
        // here would shift every later field.
        dest.writeByte((byte) (priceStatus ? 1 : 0));
        dest.writeString(nomber);
        dest.writeString(fansCount);
        dest.writeString(advisorTime);
        dest.writeString(onlineStatus);
        // writeTypedList calls each element's own writeToParcel, so the field order inside the
        // nested classes matters as much as the order here.
        dest.writeTypedList(imageList);
        dest.writeTypedList(tabList);
        dest.writeTypedList(sysCertName);
        dest.writeStringList(customCertName);
        dest.writeTypedList(sysHonorName);
        dest.writeStringList(customHonorName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Called when a Parcel is turned back into a profile; it delegates to the protected
     * constructor.
     */
    public static final Creator<PlannerManagerBean> CREATOR = new Creator<PlannerManagerBean>() {
        @Override
        public PlannerManagerBean createFromParcel(Parcel in) {
            return new PlannerManagerBean(in);
        }

        @Override
        public PlannerManagerBean[] newArray(int size) {
            // Only allocates an array of the given size; its slots stay null until filled.
            return new PlannerManagerBean[size];
        }
    };

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWorkyear() {
        return workyear;
    }

    public void setWorkyear(String workyear) {
        this.workyear = workyear;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Stores the price text unchanged; nothing here checks priceStatus first, so callers decide
     * whether a frozen price may be replaced.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isPriceStatus() {
        return priceStatus;
    }

    public void setPriceStatus(boolean priceStatus) {
        this.priceStatus = priceStatus;
    }

    public String getNomber() {
        return nomber;
    }

    public void setNomber(String nomber) {
        this.nomber = nomber;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getAdvisorTime() {
        return advisorTime;
    }

    public void setAdvisorTime(String advisorTime) {
        this.advisorTime = advisorTime;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect what
     * writeToParcel later sends.
     */
    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    public List<TabListBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabListBean> tabList) {
        this.tabList = tabList;
    }

    public List<SysCertNameBean> getSysCertName() {
        return sysCertName;
    }

    public void setSysCertName(List<SysCertNameBean> sysCertName) {
        this.sysCertName = sysCertName;
    }

    public List<String> getCustomCertName() {
        return customCertName;
    }

    public void setCustomCertName(List<String> customCertName) {
        this.customCertName = customCertName;
    }

    public List<SysHonorNameBean> getSysHonorName() {
        return sysHonorName;
    }

    public void setSysHonorName(List<SysHonorNameBean> sysHonorName) {
        this.sysHonorName = sysHonorName;
    }

    public List<String> getCustomHonorName() {
        return customHonorName;
    }

    public void setCustomHonorName(List<String> customHonorName) {
        this.customHonorName = customHonorName;
    }

    /**
     * One profile image, an id and a URL, written and read in that order when the profile is
     * parcelled.
     */
    public static class ImageListBean implements Parcelable {
        private String imageId;
        private String imageUrl;

        /**
         * Reads imageId then imageUrl to mirror writeToParcel; swapping the two reads would swap
         * the values.
         */
        protected ImageListBean(Parcel in) {
            imageId = in.readString();
            imageUrl = in.readString();
        }

        public ImageListBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageId);
            dest.writeString(imageUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImageListBean> CREATOR = new Creator<ImageListBean>() {
            @Override
            public ImageListBean createFromParcel(Parcel in) {
                return new ImageListBean(in);
            }

            @Override
            public ImageListBean[] newArray(int size) {
                return new ImageListBean[size];
            }
        };

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * A profile tag, an id and a name, parcelled as part of tabList; it is a separate type from
     * the tag row in PlannerInfoBean even though both have the same two fields.
     */
    public static class TabListBean implements Parcelable {
        private String tagId;
        private String tagName;

        /**
         * Reads tagId then tagName in the order writeToParcel writes them.
         */
        protected TabListBean(Parcel in) {
            tagId = in.readString();
            tagName = in.readString();
        }

        public TabListBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tagId);
            dest.writeString(tagName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets createTypedArrayList in the outer constructor rebuild each tag; without it, tabList
         * could not be read from a Parcel.
         */
        public static final Creator<TabListBean> CREATOR = new Creator<TabListBean>() {
            @Override
            public TabListBean createFromParcel(Parcel in) {
                return new TabListBean(in);
            }

            @Override
            public TabListBean[] newArray(int size) {
                return new TabListBean[size];
            }
        };

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }

    /**
     * A system certificate entry of an id and a name, parcelled in sysCertName. It has the same
     * layout as SysHonorNameBean, but the two are distinct types, so each list uses its own
     * CREATOR.
     */
    public static class SysCertNameBean implements Parcelable {
        private String id;
        private String name;

        /**
         * Reads id then name; this must stay in step with writeToParcel below.
         */
        protected SysCertNameBean(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public SysCertNameBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SysCertNameBean> CREATOR = new Creator<SysCertNameBean>() {
            @Override
            public SysCertNameBean createFromParcel(Parcel in) {
                return new SysCertNameBean(in);
            }

            @Override
            public SysCertNameBean[] newArray(int size) {
                return new SysCertNameBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A system honour entry of an id and a name, parcelled in sysHonorName; its fields mirror
     * HonorBean's id and honorName under different names.
     */
    public static class SysHonorNameBean implements Parcelable {
        private String id;
        private String name;

        /**
         * Reads id then name in the same order writeToParcel writes them.
         */
        protected SysHonorNameBean(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public SysHonorNameBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds each honour entry when sysHonorName is read back from a Parcel.
         */
        public static final Creator<SysHonorNameBean> CREATOR = new Creator<SysHonorNameBean>() {
            @Override
            public SysHonorNameBean createFromParcel(Parcel in) {
                return new SysHonorNameBean(in);
            }

            @Override
            public SysHonorNameBean[] newArray(int size) {
                return new SysHonorNameBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
