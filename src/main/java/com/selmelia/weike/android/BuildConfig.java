package com.selmelia.weike.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selmelia.weike.qianxi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qianxi";
  public static final int VERSION_CODE = 150;
  public static final String VERSION_NAME = "1.0";
}
