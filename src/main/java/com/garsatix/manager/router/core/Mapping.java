/*
 * Holds one route: a format URI parsed once into a Path, the Activity it opens, and the logic to
 * test a link against that format and pull the link's values out as extras.
 */
package com.garsatix.manager.router.core;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * 一条路由: 路由格式与对应的页面
 */
public class Mapping {
    private final String format;
    private final Class<? extends Activity> activity;
    private final Path formatPath;

    public Mapping(String format, Class<? extends Activity> activity) {
        this.format = format;
        this.activity = activity;
        this.formatPath = Path.create(Uri.parse(format));
    }

    public String getFormat() {
        return format;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    /**
     * 格式的各段与路径逐段相同(":x"段可为任意值)时匹配
     */
    public boolean match(Path fullLink) {
        return Path.match(formatPath, fullLink);
    }

    /**
     * 路径中":x"段的值和查询参数, 都以String放入Bundle
     */
    public Bundle parseExtras(Uri uri) {
        Bundle bundle = new Bundle();
        // 路径参数
        Path p = formatPath.next();
        // Both walks skip their head node and move in lockstep, and the loop ends when either side
        // runs out, so surplus segments on either side add nothing.
        Path y = Path.create(uri).next();
        while (p != null && y != null) {
            if (p.isArgument()) {
                bundle.putString(p.argument(), y.value());
            }
            p = p.next();
            y = y.next();
        }
        // 查询参数
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }

    @Override
    public String toString() {
        return format + " => " + activity.getName();
    }
}
