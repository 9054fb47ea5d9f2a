/*
 * Gives every RouterCallback method a do-nothing body, so subclasses override only the steps they
 * need.
 */
package com.garsatix.manager.router.core;

import android.content.Context;
import android.net.Uri;

/**
 * RouterCallback的空实现, 子类按需重写
 */
public abstract class SimpleRouterCallback implements RouterCallback {

    @Override
    public boolean beforeOpen(Context context, Uri uri) {
        // Returning false lets every route open by default.
        return false;
    }

    @Override
    public void afterOpen(Context context, Uri uri) {
    }

    @Override
    public void notFound(Context context, Uri uri) {
    }

    @Override
    public void error(Context context, Uri uri, Throwable e) {
    }
}
