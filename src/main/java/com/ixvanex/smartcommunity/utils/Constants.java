/*
 * Holds app-wide settings: the home tab count, the token refresh interval, server base addresses,
 * the SMS key, the APK file name, a logging switch, and the storage folders built under external
 * storage.
 */
package com.ixvanex.smartcommunity.utils;

import android.os.Environment;

import java.io.File;

/**
 * 常量管理类
 */
public class Constants {

    public static final int MAX_TAB_COUNT = 6;// 表示首页Tab页的Item数量

    /**
     * 8 * 60 * 1000 gives 480000 milliseconds, that is eight minutes.
     */
    public static final long REFRESH_TOKEN_TIME = 8 * 60 * 1000;// 刷新Token的时间间隔

    public static String BaseURL = "http://service.example/base/app/";
    public static String Base_IP = "http://service.example/base/";// 用于更新升级ip

    public static String Base_Web_IP = "http://service.example/base/";// 用于web的跳转ip

    public static String SMS_APP_KEY = "YOUR_SMS_APP_KEY";// 短信验证

    public static final String APK_NAME = "jhq.apk";

    /**
     * Other classes check it before logging; for example, UploadImgUtil tests it before each Log.e
     * call.
     */
    public static boolean IS_LOG_ON = true;

    /**
     * App 文件存放路径
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "jhq" + File.separator;

    /**
     * BASE_PATH already ends with a separator, so these resolve to .../jhq/camera/ and
     * .../jhq/download/.
     */
    public static final String CAMERA_PATH = BASE_PATH + "camera" + File.separator;
    public static final String DOWNLOAD_PATH = BASE_PATH + "download" + File.separator;

}
