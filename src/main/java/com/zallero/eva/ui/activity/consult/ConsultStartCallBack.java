package com.zallero.eva.ui.activity.consult;

/**
 * Receives the new consultation's advisoryId and remainTime, the number of whole minutes the
 * balance pays for at the planner's price.
 */
public abstract class ConsultStartCallBack {
    public abstract void onSuccess(String advisoryId, float remainTime);
}
