package com.evnotor.home;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evnotor.home";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "maijia";
  public static final int VERSION_CODE = 2021123014;
  public static final String VERSION_NAME = "4.0.7";
  public static final boolean FIRST_CUSTOM_FLAG = false;
  public static final boolean SECOND_CUSTOM_FLAG = true;
  public static final boolean THIRD_CUSTOM_FLAG = false;
}
