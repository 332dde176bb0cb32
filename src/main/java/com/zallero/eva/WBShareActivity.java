/*
 * An activity that inherits all its behavior from Umeng's Weibo share callback activity.
 */
package com.zallero.eva;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
