/*
 * Shrinks ViewPager pages that lie between positions -1 and 1 to 1 - |position|, never below 0.9.
 */
package com.zallero.eva.common.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewPagerTransform implements ViewPager.PageTransformer{
    public ViewPagerTransform() {
    }
    @Override
    public void transformPage(View page, float position) {
        if(position < 1 && position > -1){
            page.setScaleX(Math.max(0.9f, 1 - Math.abs(position)));
            page.setScaleY(Math.max(0.9f, 1 - Math.abs(position)));
        }
    }
}
