package com.eltevan.apps.zhhn;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eltevan.apps.zhhn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.2";
  public static final boolean LOG_DEBUG =false;
}
