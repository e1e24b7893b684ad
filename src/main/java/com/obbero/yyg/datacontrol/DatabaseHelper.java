package com.obbero.yyg.datacontrol;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库 yyg.db: 用户表 user, 消息表 message
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "yyg.db";
	private static final int DB_VERSION = 1;

	public static final String TABLE_USER = "user";
	public static final String TABLE_MESSAGE = "message";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_USER + " (id INTEGER PRIMARY KEY, loginFlag INTEGER,"
				+ " memberId INTEGER, phone TEXT, token TEXT, realName TEXT, cardNo TEXT, wechat TEXT,"
				+ " qq TEXT, email TEXT, isBusiness INTEGER, baidu_userid TEXT, channelId TEXT,"
				+ " lastUpdateTime INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_MESSAGE
				+ " (uid INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第 1 版
	}
}
