package me.pjq.player;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalravan.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "2.0.3";
  public static final String BUILD_DATE = "2015/12/30 17:38:33";
  public static final String GIT_BRANCH = "ppp";
  public static final String GIT_COMMIT_ID = "";
  public static final boolean GIT_DIRTY = new Boolean("true");
}
