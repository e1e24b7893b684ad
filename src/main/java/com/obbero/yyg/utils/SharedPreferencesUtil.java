package com.obbero.yyg.utils;

import android.content.Context;

/**
 * 本地键值存储 (one preferences file)
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "yyg";

	/** 取值; 从未保存过的键返回 "" */
	public static String getFromFile(Context context, String key) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveToFile(Context context, String key, String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
