package com.alvotor.exception;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alvotor.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Catches exceptions no thread handled, writes each one to a log file in the save path (AppConfig's
 * crash path when none was set) and then lets the previous handler end the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Context mContext;
	private String mSavePath;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private volatile static CrashHandler instance;

	public static CrashHandler getInstance() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null)
					instance = new CrashHandler();
			}
		}
		return instance;
	}

	private CrashHandler() {
	}

	/**
	 * Installs this handler for all threads, keeping the one it replaces. Calling it again does not
	 * chain the handler to itself.
	 */
	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	public void setSavePath(String path) {
		mSavePath = path;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Throwable is caught so a failure while writing the log never stops the previous handler
		// from running.
		try {
			saveCrashInfo(thread, ex);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// This is null when no handler was installed before init; the method then returns after
		// logging.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * One file per crash, e.g. crash-2015-06-01-10-20-30-123.log, holding the device, the app
	 * package and the stack trace.
	 */
	private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		// With neither path set, the crash is not written at all.
		String path = TextUtils.isEmpty(mSavePath) ? AppConfig.getInstance().GetCrashPath() : mSavePath;
		if (TextUtils.isEmpty(path))
			return;
		File dir = new File(path);
		// The mkdirs result is not checked; a failure surfaces when FileOutputStream throws, which
		// uncaughtException catches.
		dir.mkdirs();

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("time: " + new Date());
		pw.println("package: " + (mContext != null ? mContext.getPackageName() : ""));
		pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
		pw.println("thread: " + thread.getName());
		ex.printStackTrace(pw);
		pw.close();

		// Milliseconds in the name keep two crashes in the same second from sharing a file.
		String name = "crash-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()) + ".log";
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		try {
			out.write(sw.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
