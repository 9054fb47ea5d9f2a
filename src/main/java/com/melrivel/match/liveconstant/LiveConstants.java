/*
 * Holds one shared static message string for failed interface calls.
 */
package com.melrivel.match.liveconstant;

public class LiveConstants {
    /**
     * 接口返回错误
     */
    public static String WEB_FAIL = "网络失败，返回列表再重试";

}
