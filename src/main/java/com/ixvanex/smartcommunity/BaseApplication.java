/*
 * Sets up process-wide services when the app starts. onCreate records the running instance, builds
 * the Volley request queue, schedules the repeating AlarmReceiver broadcast, configures Universal
 * Image Loader, creates the Qiniu UploadManager and initializes the SMS SDK, in that order. The
 * results sit in static fields so other classes, such as UIL, can reach them without a Context.
 * mQueue, uploadManager and sMemoryCache stay null until onCreate has run. refreshToken sends the
 * token refresh request only while a user is logged in and ignores the reply.
 */
package com.ixvanex.smartcommunity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.smssdk.SMSSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixvanex.smartcommunity.base.moduel.CommonReq;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.ixvanex.smartcommunity.broadcast.AlarmReceiver;
import com.ixvanex.smartcommunity.utils.Constants;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.lang.reflect.Field;

public class BaseApplication extends Application {

    public static final String TAG = "BaseApplication";

    /**
     * Created in onCreate; UIL copies this reference into its own static field when UIL is first
     * loaded, so UIL must not be touched before onCreate.
     */
    public static RequestQueue mQueue;
    public static UploadManager uploadManager ;
    static ImageLoader mLoader;
    static ImageLoaderConfiguration sConf;
    /**
     * Memory cache read out of sConf by reflection in initUIL; it stays null if the lookup throws.
     */
    static MemoryCache sMemoryCache;
    static BaseApplication instance;

    public static BaseApplication getInstance() {
        if (instance == null)
            instance = new BaseApplication();
        return instance;
    }

    /**
     * Caches the library singleton. The singleton can only display images after initUIL has passed
     * sConf to init.
     */
    public static ImageLoader getImgLoader() {
        if (mLoader == null)
            mLoader = ImageLoader.getInstance();
        return mLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so that getInstance returns this object for any code those
        // calls reach.
        instance = this;
        mQueue = Volley.newRequestQueue(getApplicationContext());
        mQueue.start();
        initRefreshToken();
        initUIL();
        initQiNiu();
        SMSSDK.initSDK(this, "YOUR_SMS_APP_KEY", "YOUR_SMS_APP_SECRET");
    }

    /**
     * Schedules a broadcast to AlarmReceiver with action "repeating", first right away, then every
     * Constants.REFRESH_TOKEN_TIME (8 minutes). It wakes the device. The same intent with request
     * code 0 matches one PendingIntent, so a later call replaces the alarm instead of adding
     * another.
     */
    void initRefreshToken() {
        Intent i = new Intent(this, AlarmReceiver.class);
        i.setAction("repeating");
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, i, 0);
        long firstTime = SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, Constants.REFRESH_TOKEN_TIME, sender);
    }

    void initQiNiu() {
        // Files above 512 KB go up in 256 KB chunks, so a 1 MB file is sent as 4 chunks; smaller
        // files go in a single request.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时（秒）
                .responseTimeout(60) // 服务器响应超时（秒）
                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(config);
    }

    /**
     * The token is read from UserPrefs when CommonReq.refreshToken builds the request. The
     * listener leaves the reply unused, and null is passed as the second argument of run.
     */
    public void refreshToken() {
        if (UserPrefs.getInstance().isLogin()) {
            CommonReq.refreshToken().run(new VolleyRequest.Listener<AppRequest.RespCode>() {
                @Override
                public void onResponse(AppRequest.RespCode response) {

                }
            }, null);
        }
    }

    void initUIL() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);

        // 30 * 1024 * 1024 is 31,457,280 bytes. Denying multiple sizes keeps one decoded size per
        // image URI in memory. LIFO starts the most recently queued load first, so newly shown
        // views are served before older requests.
        builder.memoryCacheSize(30 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        sConf = builder.build();
        try {
            // Looks up the private memoryCache field of the built configuration by its declared
            // name. If this fails, the stack trace is printed and setup continues without
            // sMemoryCache.
            Field memoryCache = sConf.getClass().getDeclaredField("memoryCache");
            memoryCache.setAccessible(true);
            sMemoryCache = (MemoryCache) memoryCache.get(sConf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same sConf is passed to init, so sMemoryCache points to the cache object held by the
        // configuration the loader uses.
        ImageLoader.getInstance().init(sConf);
    }
}
