package com.melnovio.speedlearning;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melnovio.speedlearning";
  public static final String BUILD_TYPE = "release";
  public static final String ACCESS_KEY = "SPEED_LEARNING_APP_AUTH_MANAGER";
  public static final String FOLDER_PATH = "SPDeEdScReEnLiVeLiVeCoDe_6.3/";
  public static final String MERCHANTKEY = "MERCHANT_KEY_PLACEHOLDER";
  public static final int VERSION_CODE = 61;
  public static final String VERSION_NAME = "6.1";
}
