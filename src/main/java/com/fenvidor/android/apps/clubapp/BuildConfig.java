package com.fenvidor.android.apps.clubapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.codehouse.raipuria";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "raipuria";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.8";
}
