package com.velvolin.iptv;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ott.showcase";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "showcase";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String TG_BOT_TOKEN = "";
    public static final String TG_CHAT_ID = "";
    public static final Boolean HOTEL_MODE = false;
    public static final Boolean ACTIVATION_CODES = false;
    public static final String USER_AGENT = "OTT-SHOWCASE-DEMO";
    public static final String API_BASE = "http://127.0.0.1/";
    public static final boolean DEMO_MODE = true;
    public static final boolean PLAY_DISTRIBUTION = false;
}
