/*
 * Logs at each level only when BuildConfig.DEBUG is true. The e method also appends a "tag: msg"
 * line to LOG_FILE, which delFile removes.
 */
package com.renlator.util;

import android.util.Log;

import com.renlator.fishfinder.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logs through android.util.Log when BuildConfig.DEBUG, and keeps the error
 * lines in a log file beside the recordings.
 */
public class MyLog {

	public static final String LOG_FILE = TagUtil.DEFAULT_HISTORY_PATH + "log.txt";

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
			writeFile(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Deletes the log file.
	 */
	public static void delFile() {
		new File(LOG_FILE).delete();
	}

	/**
	 * Synchronized so that lines from concurrent e calls do not interleave in the file. Nothing is
	 * written when the folder of LOG_FILE is missing, since FileWriter does not create folders. A
	 * failed write is only reported to logcat and is never thrown.
	 */
	private static synchronized void writeFile(String tag, String msg) {
		File file = new File(LOG_FILE);
		if (!file.getParentFile().isDirectory()) {
			return;
		}
		// Opened in append mode and closed by try-with-resources after each line, so earlier lines
		// are kept.
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(tag + ": " + msg + "\n");
		} catch (IOException e) {
			Log.e("MyLog", "cannot write " + LOG_FILE + ": " + e);
		}
	}
}
