package com.veldalin.baofu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralsavel.aishuaju";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhuanyu";
  public static final int VERSION_CODE = 1000000;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from build type: release
  /**
   * 项目名称
   * <p>
   */
  public static final String APP_FLAVOR = "ZHUAN_YU";
  /**
   * 测试地址
   * <p>
   */
  public static final String SERVICE_BASE_URL_DEV = "http://192.168.96.237:7777/";
  /**
   * 正式地址
   * <p>
   */
  public static final String SERVICE_BASE_URL_PRODUCT = "https://api.app.example/";
  /**
   * 图片远程CDN地址
   * <p>
   */
  public static final String IMAGE_SERVER_URL = "https://cdn.app.example/";
  /**
   * 微信的APPID
   * <p>
   */
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
