package com.torterex.wsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torterex.wsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sdkDistribution";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.24.0.2706-SNAPSHOT";
  public static final boolean IS_MOCK = false;
  public static final boolean DEBUG_WIFI_ASYNC_STATUS_UPDATER_OVERRIDE = false;
  public static final boolean DEBUG_MOCK_GPDP_THIRD_PARTY_APP = false;
  public static final boolean FEATURE_ENABLED_SETTINGS_CACHE = true;
  public static final boolean WSDK_CMD_EVTS = false;
}
