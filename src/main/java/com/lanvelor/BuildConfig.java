package com.lanvelor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanvelor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Fast_huawei";
  public static final int VERSION_CODE = 329;
  public static final String VERSION_NAME = "6.5.8";
}
