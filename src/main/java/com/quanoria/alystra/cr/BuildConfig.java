package com.quanoria.alystra.cr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.quanoria.alystra.cr.hml";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hml";
  public static final int VERSION_CODE = 168;
  public static final String VERSION_NAME = "1.0.168-HML";
}
