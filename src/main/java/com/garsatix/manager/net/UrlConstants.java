package com.garsatix.manager.net;

/**
 * Server addresses. NEW_BASE_URL comes from the system property "lanvelor.base.url" and defaults
 * to the backend on this machine. Every NetApi path is relative ("api/..."), so the base URL must
 * end with "/"; one is added when the setting lacks it. RetrofitManager copies the value when it
 * is first built, so a new value only reaches requests made by a new RetrofitManager.
 */
public class UrlConstants {

    public static final String BASE_URL_PROPERTY = "lanvelor.base.url";

    public static String NEW_BASE_URL = withSlash(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8089/"));

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
