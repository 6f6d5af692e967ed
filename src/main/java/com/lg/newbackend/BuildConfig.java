package com.lg.newbackend;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.lg.newbackend";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cn";
  public static final int VERSION_CODE = 46;
  public static final String VERSION_NAME = "2.2.6";
  public static final String REGION = "CN";
}
