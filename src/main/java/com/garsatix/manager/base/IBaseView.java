/*
 * Loading dialog and error display that every page view must implement.
 */
package com.garsatix.manager.base;

/**
 * 页面基础接口: 加载框与网络错误
 */
public interface IBaseView {

    void showDialogLoading(String message);

    void hideDialogLoading();

    void showNetError(String result, int type);
}
