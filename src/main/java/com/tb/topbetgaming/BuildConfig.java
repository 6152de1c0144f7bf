package com.tb.topbetgaming;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.ar.jeeto92";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.2";
  public static final String ADJUST = "0";
  public static final String ADJUST_APP_CURRENCY = "";
  public static final String ADJUST_APP_ENVIRONMENT = "0";
  public static final String ADJUST_APP_TOKEN = "";
  public static final String APPS_FLYER_KEY = "0";
  public static final String DOMAIN = "1";
  public static final String OSS_DOMAINS = "https://storage.example/apk/app_domains_2.2_2024.11.28.json";
  public static final String PROJECT_TYPE = "1";
  public static final String DEF_DOMAIN = "https://site.example";
  public static final String DOWN_APP_URL = "https://download.example";
  public static final String MAIN_WEB_URL = "https://web.example/index.html?merchant=MERCHANT_ID";
}
