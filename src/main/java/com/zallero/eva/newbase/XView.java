/*
 * Callbacks through which presenters hand results to a screen: the outer pair takes either a
 * parsed list or raw result text, matching what XPresenter delivers, and the two nested interfaces
 * declare separate string callbacks.
 */
package com.zallero.eva.newbase;

import com.dalmenex.mylibrary.mvp.BaseView;

import java.util.List;

public interface XView extends BaseView {
    void responseData(List<?> obj);

    void responseData(String obj);

    interface BaseInforThreeView extends BaseView {
        void discernBank(String obj);

        void getIdCard(String obj);

        void submitInfo(String body);
    }

    interface EntryOnLineView extends BaseView {
        void identityCheckResult(String result);

        void submitInfo(String result);

        void inviterInfo(String result);
    }

}
