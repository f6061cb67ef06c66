package com.alnemex.zx.metome;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alnemex.zx.metome";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yyh";
  public static final int VERSION_CODE = 203;
  public static final String VERSION_NAME = "2.0.3";
  public static final boolean LOG_DEBUG = false;
}
