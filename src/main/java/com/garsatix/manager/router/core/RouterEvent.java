/*
 * Wraps a route URL posted on the event bus under the "RouterEvent" tag, so a subscriber handles
 * it instead of Routers.
 */
package com.garsatix.manager.router.core;

import com.android.baselibrary.util.EventBusUtil;

/**
 * 需要由主页面处理的路由(如切换tab), tag "RouterEvent"
 */
public class RouterEvent {

    private String url;

    public RouterEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 通过事件把路由交给订阅者处理
     */
    public static void routerOperationByEvent(String url) {
        EventBusUtil.postEventByEventBus(new RouterEvent(url), "RouterEvent");
    }
}
