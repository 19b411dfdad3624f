package com.sollero.gg.ova;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sollero.gg.ova";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cn";
  public static final boolean DEBUG_STATUS = true;
}
