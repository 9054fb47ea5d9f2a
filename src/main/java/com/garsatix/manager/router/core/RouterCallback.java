package com.garsatix.manager.router.core;

import android.content.Context;
import android.net.Uri;

/**
 * 路由打开过程的回调
 */
public interface RouterCallback {

    /**
     * 未找到对应的页面
     */
    void notFound(Context context, Uri uri);

    /**
     * 打开之前调用, 返回true则拦截不打开
     */
    boolean beforeOpen(Context context, Uri uri);

    /**
     * 打开之后调用
     */
    void afterOpen(Context context, Uri uri);

    /**
     * 打开页面时出错
     */
    void error(Context context, Uri uri, Throwable e);
}
