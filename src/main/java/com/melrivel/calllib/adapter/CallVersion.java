/*
 * Source-retained annotation holding default SDK version strings for FaceUnity, TRTC and Agora; it
 * is dropped at compile time.
 */
package com.melrivel.calllib.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/****
 * 所用 SDK 的版本
 * ****/
@Retention(RetentionPolicy.SOURCE)
public @interface CallVersion {
    String faceu() default "7.1";
    String trtc() default "8.5.10028";
    String agora() default "3.3.1";
}
