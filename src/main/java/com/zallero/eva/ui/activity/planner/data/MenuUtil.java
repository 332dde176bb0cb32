/*
 * Builds the rows of the planner edit menu as MenuBean objects. getEditMenuList gives eleven rows
 * with placeholder values. syncMenuList rebuilds the same eleven rows, in the same order, into a
 * list the caller owns, filling them from a PlannerManagerBean. getMarksFrom turns a
 * PlannerInfoBean tag list into TabBean chips. Every TabBean made here is created with true as its
 * second argument.
 */
package com.zallero.eva.ui.activity.planner.data;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.MenuBean;
import com.zallero.eva.bean.PlannerInfoBean;
import com.zallero.eva.bean.PlannerManagerBean;
import com.zallero.eva.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

public class MenuUtil {

    /**
     * Rows come in a fixed order: one with first argument 1 for menu_tjphoto, one with 2 for the
     * photo, five with 1 whose value is the menu_temp placeholder, one with 0 for menu_mytab, and
     * three with 3 whose tag list is null.
     */
    public static List<MenuBean> getEditMenuList(Context context, String describeTitle) {
        List<MenuBean> menuList = new ArrayList<>();
        menuList.add(new MenuBean(1, context.getString(R.string.menu_tjphoto), "", null, ""));
        menuList.add(new MenuBean(2, context.getString(R.string.menu_photo), "", null, ""));
        menuList.add(new MenuBean(1, context.getString(R.string.menu_school), context.getString(R.string.menu_temp), null, ""));
        menuList.add(new MenuBean(1, context.getString(R.string.menu_major), context.getString(R.string.menu_temp), null, ""));
        menuList.add(new MenuBean(1, context.getString(R.string.menu_address), context.getString(R.string.menu_temp), null, ""));
        menuList.add(new MenuBean(1, context.getString(R.string.menu_workyear), context.getString(R.string.menu_temp), null, ""));
        menuList.add(new MenuBean(1, context.getString(R.string.menu_describ), context.getString(R.string.menu_temp), null, ""));
        menuList.add(new MenuBean(0, context.getString(R.string.menu_mytab), "", null, ""));
        menuList.add(new MenuBean(3, context.getString(R.string.menu_gexing), "", null, ""));
        menuList.add(new MenuBean(3, context.getString(R.string.menu_honour), "", null, ""));
        menuList.add(new MenuBean(3, context.getString(R.string.menu_book), "", null, ""));

        return menuList;
    }

    /**
     * tabListBeans must not be null; an empty list gives a new empty list. Each entry keeps its
     * position and becomes a TabBean of its tag name and tag id, so three tags give three chips.
     */
    public static List<TabBean> getMarksFrom(List<PlannerInfoBean.TabListBean> tabListBeans) {
        List<TabBean> marks = new ArrayList<>();
        if (tabListBeans.isEmpty()) {
            return marks;
        }
        for (int i = 0; i < tabListBeans.size(); i++) {
            marks.add(new TabBean(tabListBeans.get(i).getTagName(), true,tabListBeans.get(i).getTagId()));
        }
        return marks;
    }

    /**
     * The caller's list is cleared and refilled in place, so rows from an earlier call never
     * remain, and nothing is returned. plannerManagerBean must not be null. Row order matches
     * getEditMenuList, so a row sits at the same index whichever method filled the list.
     */
    public static void syncMenuList(Context context, PlannerManagerBean plannerManagerBean, List<MenuBean> menuList, String describeTitle) {
        menuList.clear();
        menuList.add(new MenuBean(1, context.getString(R.string.menu_tjphoto), "", null, ""));
        // The photo row carries the head image URL as its last argument, where every other row
        // passes an empty string.
        menuList.add(new MenuBean(2, context.getString(R.string.menu_photo), "", null, plannerManagerBean.getHeadurl()));
        // Each text row falls back to the menu_temp placeholder when its value is null or empty;
        // otherwise the stored value is shown.
        if (TextUtils.isEmpty(plannerManagerBean.getSchool())) {
            menuList.add(new MenuBean(1, context.getString(R.string.menu_school), context.getString(R.string.menu_temp), null, ""));
        } else {
            menuList.add(new MenuBean(1, context.getString(R.string.menu_school), plannerManagerBean.getSchool(), null, ""));
        }
        if (TextUtils.isEmpty(plannerManagerBean.getMajor())) {
            menuList.add(new MenuBean(1, context.getString(R.string.menu_major), context.getString(R.string.menu_temp), null, ""));
        } else {
            menuList.add(new MenuBean(1, context.getString(R.string.menu_major), plannerManagerBean.getMajor(), null, ""));
        }
        // Province and city are joined with no separator, so "Guangdong" and "Shenzhen" give
        // "GuangdongShenzhen". The placeholder appears only when the joined text is empty.
        String addressStr = StringUtils.getText(plannerManagerBean.getProvince()) + StringUtils.getText(plannerManagerBean.getCity());
        if (TextUtils.isEmpty(addressStr)) {
            menuList.add(new MenuBean(1, context.getString(R.string.menu_address), context.getString(R.string.menu_temp), null, ""));
        } else {
            menuList.add(new MenuBean(1, context.getString(R.string.menu_address), addressStr, null, ""));
        }
        if (TextUtils.isEmpty(plannerManagerBean.getWorkyear())) {
            menuList.add(new MenuBean(1, context.getString(R.string.menu_workyear), context.getString(R.string.menu_temp), null, ""));
        } else {
            menuList.add(new MenuBean(1, context.getString(R.string.menu_workyear), plannerManagerBean.getWorkyear(), null, ""));
        }
        if (TextUtils.isEmpty(plannerManagerBean.getDescript())) {
            menuList.add(new MenuBean(1, context.getString(R.string.menu_describ), context.getString(R.string.menu_temp), null, ""));
        } else {
            menuList.add(new MenuBean(1, context.getString(R.string.menu_describ), plannerManagerBean.getDescript(), null, ""));
        }
        menuList.add(new MenuBean(0, context.getString(R.string.menu_mytab), "", null, ""));
        List<TabBean> personality = new ArrayList<>();
        List<PlannerManagerBean.TabListBean> tabList = plannerManagerBean.getTabList();
        // A null tag list still adds the personality row, just with no chips.
        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                personality.add(new TabBean(tabList.get(i).getTagName(), true, tabList.get(i).getTagId()));
            }
        }
        menuList.add(new MenuBean(3, context.getString(R.string.menu_gexing), "", personality, ""));
        List<TabBean> honor = new ArrayList<>();

        // Honor chips list custom names first, created without an id, then system honors with
        // their ids.
        List<String> customHonorName = plannerManagerBean.getCustomHonorName();
        if (customHonorName != null) {
            for (int i = 0; i < customHonorName.size(); i++) {
                honor.add(new TabBean(customHonorName.get(i), true));
            }
        }
        List<PlannerManagerBean.SysHonorNameBean> sysHonorName = plannerManagerBean.getSysHonorName();
        if (sysHonorName != null) {
            for (int i = 0; i < sysHonorName.size(); i++) {
                // Appending "" turns the system honor id into a String, so an id of 7 gives "7".
                honor.add(new TabBean(sysHonorName.get(i).getName(), true, sysHonorName.get(i).getId() + ""));
            }
        }
        menuList.add(new MenuBean(3, context.getString(R.string.menu_honour), "", honor, ""));
        List<TabBean> book = new ArrayList<>();
        // Certificate chips follow the same order as honors: custom names without an id, then
        // system certificates, whose id is passed as returned.
        List<String> customCertName = plannerManagerBean.getCustomCertName();
        if (customCertName != null) {
            for (int i = 0; i < customCertName.size(); i++) {
                book.add(new TabBean(customCertName.get(i), true));
            }
        }
        List<PlannerManagerBean.SysCertNameBean> sysCertName = plannerManagerBean.getSysCertName();
        if (sysCertName != null) {
            for (int i = 0; i < sysCertName.size(); i++) {
                book.add(new TabBean(sysCertName.get(i).getName(), true, sysCertName.get(i).getId()));
            }
        }
        menuList.add(new MenuBean(3, context.getString(R.string.menu_book), "", book, ""));
    }
}
