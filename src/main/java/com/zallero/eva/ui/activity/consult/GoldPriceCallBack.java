/*
 * Callback whose single onSuccess method hands over a GoldBean result.
 */
package com.zallero.eva.ui.activity.consult;

import com.zallero.eva.bean.GoldBean;

public abstract class GoldPriceCallBack {
    public abstract void onSuccess(GoldBean bean);
}
