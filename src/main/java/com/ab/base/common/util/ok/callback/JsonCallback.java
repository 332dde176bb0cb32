package com.ab.base.common.util.ok.callback;

import com.ab.base.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 把返回的 JSON 解析成子类声明的泛型类型（如 BaseBean&lt;EvaUser&gt;），回调在主线程。
 * BaseBean 的 errorCode 不是 "0000" 时回调 onError，异常的 message 为该 errorCode；
 * 无法解析的返回也回调 onError。网络失败时 onError 的 response 为 null。
 */
public abstract class JsonCallback<T> {
    private static final Gson GSON = new Gson();

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    /**
     * 缓存模式 FIRST_CACHE_THEN_REQUEST 下，先回调缓存的数据
     */
    public void onCacheSuccess(T t, Call call) {
    }

    /**
     * 请求开始前，在调用 execute 的线程执行
     */
    public void onBefore() {
    }

    /**
     * 请求结束后（onSuccess 或 onError 之后），在主线程执行
     */
    public void onAfter() {
    }

    /**
     * 解析返回的 JSON
     *
     * @throws JsonParseException    内容不是所需类型的 JSON
     * @throws IllegalStateException BaseBean 的 errorCode 不是成功码，message 为 errorCode
     */
    public T convertResponse(String body) {
        T data = GSON.fromJson(body, getDataType());
        if (data == null) {
            throw new JsonParseException("empty response");
        }
        if (data instanceof BaseBean && !((BaseBean) data).isSuccess()) {
            throw new IllegalStateException(((BaseBean) data).getErrorCode());
        }
        return data;
    }

    /**
     * 子类（一般是匿名类）在继承时写出的泛型参数
     */
    private Type getDataType() {
        Class<?> clazz = getClass();
        while (clazz != null) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            clazz = clazz.getSuperclass();
        }
        throw new IllegalStateException("JsonCallback needs a type argument");
    }
}
