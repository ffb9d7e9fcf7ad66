/*
 * Sends debug and error messages to Android logcat and to rotating text files on external storage.
 * A static initializer builds a FileHandler in the folder chosen by getLogDirectory and attaches
 * it to a dedicated Logger. If the handler cannot be created, logger stays null and calls reach
 * logcat only. The tagged variants wrap the message as "[tag] msg" and then delegate.
 */
package com.lorrario.rundayfree.common.util;

import android.os.Binder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * 디버그 로거 Util
 */
public class DebugLogger {
	
	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS: ", Locale.getDefault());

	private final static String TAG = "RundayLog";

	private static FileHandler fileHandler;
	private static Logger logger;
	private static final Date logDate = new Date();
	
	static {
		try {
			// %g becomes the rotation generation, so there are up to 5 files of 3145728 bytes (3
			// MiB) each, and true appends to existing files instead of truncating them.
			fileHandler = new FileHandler(getLogDirectory() + File.separator + "RundayLog%g.txt", 3145728, 5, true);
			fileHandler.setFormatter(new Formatter() {
				@Override
				public String format(LogRecord record) {
					// One shared Date and SimpleDateFormat stamp every record. No newline is added
					// here because debug and error already end their messages with one.
					logDate.setTime(System.currentTimeMillis());
					return new StringBuilder(80).append(timestampFormat.format(logDate)).append(record.getMessage()).toString();
				}
			});

			logger = Logger.getLogger(DebugLogger.class.getName());
			logger.addHandler(fileHandler);

			logger.setLevel(Level.ALL);
			// Level.ALL filters nothing, and turning off parent handlers keeps records away from
			// the root logger's handlers.
			logger.setUseParentHandlers(false);

			error("Logger init success");
		} catch (IOException e) {
			error("Logger init failure");
		}
	}

	public static void debug(String msg) {
		if (null != logger) {
			// Debug and error both log at INFO, so only the d/ or e/ prefix tells them apart in
			// the file.
			logger.log(Level.INFO, String.format("d/%s(%d): %s\n", TAG, Binder.getCallingPid(), msg));
		}
		Log.d(TAG, msg);
	}

	public static void debugWithTag(final String tag, final String msg) {
		debug(formatTagged(tag, msg));
	}

	public static void error(String msg) {
		if (null != logger) {
			logger.log(Level.INFO, String.format("e/%s(%d): %s\n", TAG, Binder.getCallingPid(), msg));
		}

		Log.e(TAG, msg);
	}
	
	public static void errorWithTag(final String tag, final String msg) {
		error(formatTagged(tag, msg));
	}
	
	public static void logNoOp(final String msg) {
		// NOOP
	}
	
	private static String getLogDirectory() {
		String logDirectoryPath = Environment.getExternalStorageDirectory() + File.separator + "android" + File.separator + "data" + File.separator + "com.lorrario.rundayfree"
				+ File.separator + "runday" + File.separator + "log";

		File logDirectory = new File(logDirectoryPath);

		// mkdirs returns false when the folder already exists, so the fallback under the storage
		// root is taken only when the folder is neither present nor created.
		boolean isFolderGenerated = logDirectory.mkdirs();

		if (!logDirectory.isDirectory() && isFolderGenerated == false) {
			logDirectoryPath = Environment.getExternalStorageDirectory() + File.separator + "runday" + File.separator + "log";
			new File(logDirectoryPath).mkdirs();
		}

		return logDirectoryPath;
	}
	
	private static String formatTagged(final String tag, final String msg) {
		return (new StringBuilder())
				.append("[")
				.append(tag)
				.append("] ")
				.append(msg)
				.toString();
	}

}
