/*
 * Callback whose single onSuccess method receives the VCEndBean that endConsult delivers.
 */
package com.zallero.eva.ui.activity.consult;

import com.zallero.eva.bean.VCEndBean;

public abstract class ConsultEndCallBack {
    public abstract void onSuccess(VCEndBean bean);
}
