/*
 * Opens app pages by URI. On first use it scans the manifest's activities for @Router annotations
 * and builds a list of Mappings. open then walks that list and starts the first Activity whose
 * format matches, passing path arguments and query parameters as String extras. The public entry
 * points get the RouterCallback from an Application that implements RouterCallbackProvider, and
 * all of them go through one open method with a request code, where -1 means a plain start. The
 * mapping list is shared static state guarded by the class lock.
 */
package com.garsatix.manager.router.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由: 按清单中各页面的@Router注解, 把"huhuspeed://module/page?k=v"打开为对应页面,
 * 查询参数以String extra传入. 打开前后询问Application提供的RouterCallback.
 */
public class Routers {

    /**
     * Entries stay in registration order, and that order decides which mapping wins when several
     * match.
     */
    private static final List<Mapping> mappings = new ArrayList<>();
    private static boolean initialized = false;

    /**
     * 读取清单中的页面, 登记其@Router注解中的路由
     */
    private static synchronized void initIfNeed(Context context) {
        if (initialized) {
            return;
        }
        // Marked done before the scan, so later calls never rescan, even when the package lookup
        // fails or the manifest has no activities.
        initialized = true;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo.activities == null) {
                return;
            }
            for (ActivityInfo activityInfo : packageInfo.activities) {
                Class<?> clazz;
                try {
                    clazz = Class.forName(activityInfo.name);
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
                Router router = clazz.getAnnotation(Router.class);
                if (router != null && Activity.class.isAssignableFrom(clazz)) {
                    for (String format : router.value()) {
                        map(format, clazz.asSubclass(Activity.class));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    static synchronized void map(String format, Class<? extends Activity> activity) {
        mappings.add(new Mapping(format, activity));
    }

    static synchronized List<Mapping> getMappings(Context context) {
        initIfNeed(context);
        // Returns a copy, so doOpen can iterate while map adds entries.
        return new ArrayList<>(mappings);
    }

    public static boolean open(Context context, String url) {
        return open(context, Uri.parse(url), getGlobalCallback(context));
    }

    public static boolean openForResult(Activity activity, String url, int requestCode) {
        return openForResult(activity, Uri.parse(url), requestCode, getGlobalCallback(activity));
    }

    private static boolean open(Context context, Uri uri, RouterCallback callback) {
        // -1 makes doOpen use startActivity; any value of 0 or more asks for a result.
        return open(context, uri, -1, callback);
    }

    private static boolean openForResult(Activity activity, Uri uri, int requestCode, RouterCallback callback) {
        return open(activity, uri, requestCode, callback);
    }

    /**
     * beforeOpen返回true时不打开; 找到页面后调用afterOpen, 找不到调用notFound, 出错调用error
     */
    private static boolean open(Context context, Uri uri, int requestCode, RouterCallback callback) {
        boolean success = false;
        if (callback != null) {
            // A veto returns false without calling notFound or afterOpen.
            if (callback.beforeOpen(context, uri)) {
                return false;
            }
        }
        try {
            success = doOpen(context, uri, requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.error(context, uri, e);
            }
            return false;
        }
        if (callback != null) {
            if (success) {
                callback.afterOpen(context, uri);
            } else {
                callback.notFound(context, uri);
            }
        }
        return success;
    }

    private static boolean doOpen(Context context, Uri uri, int requestCode) {
        Path path = Path.create(uri);
        for (Mapping mapping : getMappings(context)) {
            if (mapping.match(path)) {
                Intent intent = new Intent(context, mapping.getActivity());
                intent.putExtras(mapping.parseExtras(uri));
                // Starting an Activity from a non-Activity context, such as the Application, needs
                // a new task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (requestCode >= 0) {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        throw new RuntimeException("can not startActivityForResult context " + context);
                    }
                } else {
                    context.startActivity(intent);
                }
                return true;
            }
        }
        return false;
    }

    private static RouterCallback getGlobalCallback(Context context) {
        // Returns null when the Application does not implement RouterCallbackProvider, and open
        // then skips every callback step.
        if (context != null && context.getApplicationContext() instanceof RouterCallbackProvider) {
            return ((RouterCallbackProvider) context.getApplicationContext()).provideRouterCallback();
        }
        return null;
    }
}
