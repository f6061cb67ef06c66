/*
 * Sets up app-wide singletons when the process starts. It builds a folder named after the package
 * under external storage and records the screen size and density. It makes sure the HTTP executors
 * exist and fills in any unset crash and cache paths. It then points the stream cache, the text
 * cache and the file lock at that folder. The path defaults must be filled in before the caches
 * and the lock read them.
 */
package com.alnemex.zx.metome.core;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alvotor.cache.HttpStreamCache;
import com.alvotor.cache.HttpTextCache;
import com.alvotor.common.Util;
import com.alvotor.config.AppConfig;
import com.alvotor.config.RunConfig;
import com.alvotor.lock.FLock;
import com.alvotor.net.HttpRequestAsyncTaskQueue;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * 入口
 */
public class MyAlvoTorApplication extends Application {

    /** 包名 */
    public static String applicationName;

    /**
     * Runs once per process, before any activity, so later code can rely on these singletons being
     * configured.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // 获取包名
        applicationName = getPackageName();

        // 初始化保存地址
        File root = new File(Util.GetExternalStorageDir() + applicationName + File.separator);
        // Creates the package folder, for example <storage>/<package>/, so the default paths below
        // sit inside it.
        if (!root.exists())
            root.mkdirs();
        AppConfig.getInstance().SetRootPath(Util.GetExternalStorageDir() + applicationName + File.separator);

        // 获取分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RunConfig.getInstance().SetScreenHeight(dm.heightPixels);
        RunConfig.getInstance().SetScreenWidth(dm.widthPixels);
        RunConfig.getInstance().SetScreenDensity(dm.density);

        // 初始化线程池和各种保存地址
        if (HttpRequestAsyncTaskQueue.getInstance().GetHttpStreamTaskExecutor() == null)
            HttpRequestAsyncTaskQueue.getInstance().SetTaskStreamExecutor((ExecutorService) null);
        // Like the stream executor above, the text and upload setters run only when the getter
        // returns null, so an executor installed earlier is kept.
        if (HttpRequestAsyncTaskQueue.getInstance().GetHttpTextTaskExecutor() == null)
            HttpRequestAsyncTaskQueue.getInstance().SetHttpTextTaskExecutor((ExecutorService) null);
        if (HttpRequestAsyncTaskQueue.getInstance().GetHttpUploadTaskExecutor() == null)
            HttpRequestAsyncTaskQueue.getInstance().SetHttpUploadTaskExecutor((ExecutorService) null);

        // A default applies only when the path is null or empty, so a value set before onCreate
        // wins. Crash, text-cache and file-cache paths get their own subfolders of the package
        // folder, while the camera cache uses the storage root itself.
        if (TextUtils.isEmpty(AppConfig.getInstance().GetCrashPath()))
            AppConfig.getInstance().SetCrashPath(Util.GetExternalStorageDir() + applicationName  + File.separator + "crash" + File.separator);
        if (TextUtils.isEmpty(AppConfig.getInstance().GetTextCachePath()))
            AppConfig.getInstance().SetTextCachePath(Util.GetExternalStorageDir() + applicationName  + File.separator + "cachetext" + File.separator);
        if (TextUtils.isEmpty(AppConfig.getInstance().GetFileCachePath()))
            AppConfig.getInstance().SetFileCachePath(Util.GetExternalStorageDir() + applicationName  + File.separator + "cachefile" + File.separator);
        if (TextUtils.isEmpty(AppConfig.getInstance().GetCameraCachePath()))
            AppConfig.getInstance().SetCameraCachePath(Util.GetExternalStorageDir());

        // These read the paths after the defaults are filled in, so each cache receives either the
        // preset folder or the default one.
        HttpStreamCache.getInstance().SetCachePath(AppConfig.getInstance().GetFileCachePath());
        HttpTextCache.getInstance().SetCachePath(AppConfig.getInstance().GetTextCachePath());

        // The lock file sits directly in the package folder, beside the crash and cache
        // subfolders.
        FLock.getInstance().SetLockFile(Util.GetExternalStorageDir() + applicationName  + File.separator + "file.lock");
    }
}
