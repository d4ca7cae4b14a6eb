package com.galvivel.drivinglicenceverificationpakistan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galvivel.drivinglicenceverificationpakistan";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 35;
  // Field from default config.
  public static final String VERSION_NAME = "3.5";
}
