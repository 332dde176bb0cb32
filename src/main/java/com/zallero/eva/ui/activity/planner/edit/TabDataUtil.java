/*
 * Builds fresh placeholder lists for the planner edit screens: forty unchecked tabs named "check0"
 * to "check39", and five photo slots with empty URLs, the first created with 0 and the rest with
 * 1.
 */
package com.zallero.eva.ui.activity.planner.edit;

import com.zallero.eva.bean.PhotoBean;
import com.zallero.eva.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

public class TabDataUtil {
    public static List<TabBean> getTabList() {
        List<TabBean> list = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            list.add(new TabBean("check"+i,false));
        }
        return list;
    }

    /**
     * Returns a new list on every call, so callers can fill slots in place without affecting each
     * other.
     */
    public static List<PhotoBean> getPhotoList() {
        List<PhotoBean> list = new ArrayList<>();
        PhotoBean photoBean = new PhotoBean("",0);
        list.add(photoBean);
        for (int i = 0; i < 4; i++) {
            PhotoBean mPhotoBean = new PhotoBean("",1);
            list.add(mPhotoBean);
        }
        return list;
    }
}
