/*
 * Posts requests through XModel and turns each JSON reply into a call on the attached XView. Every
 * method registers a StringCallback: on failure it calls onLoadFailed; on a reply it runs
 * getJsonData. When code is 200 it passes result on, either as a list of the caller's class or as
 * raw text, and otherwise it toasts msg. The overloads differ only in whether they send a
 * parameter map and in how result is delivered.
 */
package com.zallero.eva.newbase;

import com.alibaba.fastjson.JSONObject;
import com.dalmenex.mylibrary.mvp.BasePresenter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class XPresenter extends BasePresenter<XView> {

    /**
     * Code, msg and result hold only the most recently parsed reply, so each callback reads them
     * right after its own getJsonData call.
     */
    private int code;
    private String result;
    private String msg;
    private XModel mModel = new XModel();
    private XView mView;

    /**
     * Example: the reply {"code":200,"msg":"ok","result":[{...},{...}]} sets code to 200 and
     * result to the array's JSON text. parseArray turns that text into a two-element list of clazz
     * instances, and responseData(List) receives the list.
     */
    public void getListData(String url, Map<String, String> params, final Class<?> clazz) {
        isViewAttached();
        mModel.post(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                getView().onLoadFailed();
            }

            @Override
            public void onResponse(String response) {
                LogUtils.json(response);
                getJsonData(response);
                // The list is parsed only once code is 200, so "result" need not be JSON array text
                // otherwise.
                // Only code 200 reaches the view; any other code shows the server's msg as a long
                // toast.
                if (code == 200) {
                    List<?> listData = JSONObject.parseArray(result, clazz);
                    if (isViewAttached()) {
                        getView().responseData(listData);
                        listData.size();
                    }
                } else {
                    ToastUtils.showLong(msg);
                }
            }
        }, params);
    }

    /**
     * Same flow as the overload above, but the post carries no parameter map.
     */
    public void getListData(String url, final Class<?> clazz) {
        isViewAttached();
        mModel.post(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                getView().onLoadFailed();
            }

            @Override
            public void onResponse(String response) {
                LogUtils.json(response);
                getJsonData(response);
                if (code == 200) {
                    List<?> listData = JSONObject.parseArray(result, clazz);
                    if (isViewAttached()) {
                        getView().responseData(listData);
                        listData.size();
                    }
                } else {
                    ToastUtils.showLong(msg);
                }
            }
        });
    }

    /**
     * Delivers result unparsed, so the view gets the JSON text of whatever the result key held, or
     * null when the key is absent.
     */
    public void getData(String url, Map<String, String> params) {
        isViewAttached();
        mModel.post(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure this overload logs the exception message and tells the view.
                LogUtils.e(e.getMessage());
                getView().onLoadFailed();
            }

            @Override
            public void onResponse(String response) {
                LogUtils.json(response);
                getJsonData(response);
                if (code == 200) {
                    if (isViewAttached()) {
                        getView().responseData(result);
                    }
                } else {
                    ToastUtils.showLong(msg);
                }
            }
        }, params);
    }

    public void getData(String url) {
        isViewAttached();
        mModel.post(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                getView().onLoadFailed();
            }

            @Override
            public void onResponse(String response) {
                LogUtils.json(response);
                getJsonData(response);
                if (code == 200) {
                    if (isViewAttached()) {
                        getView().responseData(result);
                    }
                } else {
                    ToastUtils.showLong(msg);
                }
            }
        });
    }

    /**
     * Splits the reply into the shared fields. A missing code reads as 0, which sends the reply
     * down the toast branch. getString gives the JSON text of an object or array value and null
     * for a missing key.
     */
    private void getJsonData(String response) {
        JSONObject object = JSONObject.parseObject(response);
        code = object.getIntValue("code");
        msg = object.getString("msg");
        result = object.getString("result");
    }
}
