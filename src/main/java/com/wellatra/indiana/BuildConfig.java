package com.wellatra.indiana;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.wellatra.indiana";
  public static final String BUILD_TYPE = "qa";
  public static final String FLAVOR = "t_group_4_6_0";
  public static final int VERSION_CODE = 460;
  public static final String VERSION_NAME = "4.6.0";
  public static final String BASE_URL = "http://api.dev.example";
  public static final String H5_BASE_URL = "http://m.dev.example";
  public static final String FORTUNE_BASE_URL = "http://m.dev.example/seller/earnHelp";
  public static final String COMMUNITY_BASE_URL = "http://bbs.example";
  public static final String STATISTIC_BASE_URL = "http://203.0.113.10/wm.js";
  public static final String PUSH_STATISTIC_BASE_URL = "http://203.0.113.10:7075/appad-api/vd/app/action/batch";
  public static final boolean DEBUG_MODE = true;
  public static final long XGPUSH_ID = 0L;
  public static final String XGPUSH_KEY = "YOUR_XGPUSH_KEY";
}
