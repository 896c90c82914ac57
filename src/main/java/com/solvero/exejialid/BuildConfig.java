package com.solvero.exejialid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solvero.exejialid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xconline";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1.0";
}
