package com.taltelin.mobile;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.owensmarket.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "owensmarket";
  public static final int VERSION_CODE = 199;
  public static final String VERSION_NAME = "25.1";
  public static final String VERSION_NUMBER = "25.1";
  public static final String VERSION = "Version 25.1";
  public static final String BUILD_NUMBER = "2823284";
  public static final String BRANCH = "release/25.1";
  public static final boolean DEBUG = false;
}
