package com.obbero.yyg.utils;

import android.util.Log;

import com.obbero.yyg.BuildConfig;

/**
 * 日志工具: writes through android.util.Log only in a debug build.
 */
public class Logger {

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
