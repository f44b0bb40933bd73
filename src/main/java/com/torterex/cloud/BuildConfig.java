package com.torterex.cloud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.torterex.cloud";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "appInclusion";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "";
}
