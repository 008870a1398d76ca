package com;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.choice11";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "choice11liveDev";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "1.3.9";
  // Fields from product flavor: choice11live
  public static final String FLAVOR_server = "choice11live";
  // Fields from product flavor: dev
  public static final String FLAVOR_client = "dev";
}
