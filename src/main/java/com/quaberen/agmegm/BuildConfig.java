package com.quaberen.agmegm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quaberen.agmegm";
  public static final String BUILD_TYPE = "release";
  
  public static final int VERSION_CODE = 129;
  public static final String VERSION_NAME = "2.3.6";
}
