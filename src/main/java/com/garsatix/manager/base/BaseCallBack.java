package com.garsatix.manager.base;

/**
 * 网络请求回调
 *
 * @param <T> 请求返回的数据类型; 失败时回调的是同一类型的应答(可能为null)
 */
public interface BaseCallBack<T> {

    void onSuccess(T data);

    void onFaild(T data);

    void onNetWorkError(String msg);
}
