/*
 * Application startup that builds every storage location from the external storage directory plus
 * the package name, records screen metrics and prepares shared singletons. Paths are written into
 * AppConfig first, and the HTTP caches, the lock file and the crash handler read them back
 * afterwards, so the path steps must stay ahead of those calls. Crash, text cache, file cache and
 * camera paths are set only when still empty, so a value already held by AppConfig is kept.
 */
package com.alvotor.activity;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alvotor.cache.HttpStreamCache;
import com.alvotor.cache.HttpTextCache;
import com.alvotor.common.Util;
import com.alvotor.config.AppConfig;
import com.alvotor.config.RunConfig;
import com.alvotor.exception.CrashHandler;
import com.alvotor.lock.FLock;
import com.alvotor.net.HttpRequestAsyncTaskQueue;

import java.io.File;

/******
 * 如果 需要此类带全部参数的部分方法
 *  1.配置 AndroidManifest.xml  application name="com.alvotor.activity.AlvoTorApplication"
 *  2.自定义ASWifeApplication 扩展此类 实现自己的逻辑
 * */
public class AlvoTorApplication extends Application 
{	
	public static String applicationName;

	@Override
	public void onCreate()
	{
		// The static name stays null until onCreate runs, and every path below is built from it.
		applicationName=getPackageName();

		//初始化文件路径
		File rootDir=new File(Util.GetExternalStorageDir()+applicationName+File.separator);
	    if(!rootDir.exists())
	    	rootDir.mkdirs();	
		// Example: if Util.GetExternalStorageDir() returned "/s/" and the package were "p", the
		// root would be "/s/p/" and the crash folder "/s/p/crash/".
		AppConfig.getInstance().SetRootPath(Util.GetExternalStorageDir()+applicationName+File.separator);
		
		//获取屏幕长宽
		DisplayMetrics display =getResources().getDisplayMetrics();  
		RunConfig.getInstance().SetScreenHeight(display.heightPixels);
		RunConfig.getInstance().SetScreenWidth(display.widthPixels);
		RunConfig.getInstance().SetScreenDensity(display.density);
		
		// Each executor setter is called with null only when its getter returns null, so an
		// executor already installed is left in place.
		if(HttpRequestAsyncTaskQueue.getInstance().GetHttpStreamTaskExecutor()==null)
			HttpRequestAsyncTaskQueue.getInstance().SetTaskStreamExecutor(null);
		if(HttpRequestAsyncTaskQueue.getInstance().GetHttpTextTaskExecutor()==null)
			HttpRequestAsyncTaskQueue.getInstance().SetHttpTextTaskExecutor(null);
		if(HttpRequestAsyncTaskQueue.getInstance().GetHttpUploadTaskExecutor()==null)
			HttpRequestAsyncTaskQueue.getInstance().SetHttpUploadTaskExecutor(null);
		
		//崩溃日志目录
		if(TextUtils.isEmpty(AppConfig.getInstance().GetCrashPath()))
			AppConfig.getInstance().SetCrashPath(Util.GetExternalStorageDir()+applicationName+File.separator+"crash"+File.separator);
		
		//HttpTextCache路径
		if(TextUtils.isEmpty(AppConfig.getInstance().GetTextCachePath()))
			AppConfig.getInstance().SetTextCachePath(Util.GetExternalStorageDir()+applicationName+File.separator+"cachetext"+File.separator);
		
		//HttpStreamCache路径
		if(TextUtils.isEmpty(AppConfig.getInstance().GetFileCachePath()))
			AppConfig.getInstance().SetFileCachePath(Util.GetExternalStorageDir()+applicationName+File.separator+"cachefile"+File.separator);
		
		//拍照路径
		if(TextUtils.isEmpty(AppConfig.getInstance().GetCameraCachePath()))
			AppConfig.getInstance().SetCameraCachePath(Util.GetExternalStorageDir());
		
		/*HttpStreamCache设置缓存路径*/
		HttpStreamCache.getInstance().SetCachePath(AppConfig.getInstance().GetFileCachePath());
		/*HttpTextCache设置缓存路径*/
		HttpTextCache.getInstance().SetCachePath(AppConfig.getInstance().GetTextCachePath());
		
		/*设置锁路径*/
		FLock.getInstance().SetLockFile(Util.GetExternalStorageDir()+applicationName+File.separator+"file.lock");
		
		/*处理崩溃事件*/
		CrashHandler crashHandler = CrashHandler.getInstance();
		// init receives the application context, and the save path is read from AppConfig after
		// the crash path default above has been filled in.
		crashHandler.init(getApplicationContext());
		crashHandler.setSavePath(AppConfig.getInstance().GetCrashPath());
	}
}
