package com.zallero.eva.ui.activity.consult;

/**
 * Receives the new consultation's advisoryId and its price.
 */
public abstract class ConsultStartCallBack {
    public abstract void onSuccess(String advisoryId, float price);
}
