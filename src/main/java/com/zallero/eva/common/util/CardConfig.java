package com.zallero.eva.common.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * <p>描述：卡片层叠的参数（RenRenCallback 使用）</p>
 */
public class CardConfig {
    /**
     * 屏幕上最多同时显示的卡片数
     */
    public static final int MAX_SHOW_COUNT = 4;
    /**
     * 每一级卡片比上一级缩小的比例
     */
    public static final float SCALE_GAP = 0.05f;
    /**
     * 每一级卡片向下的偏移量，15dp 换算成像素
     */
    public static final int TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
            Resources.getSystem().getDisplayMetrics());
}
