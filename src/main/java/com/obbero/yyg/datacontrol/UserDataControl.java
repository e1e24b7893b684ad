package com.obbero.yyg.datacontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbero.yyg.data.User;

/**
 * 用户数据: 表 user
 */
public class UserDataControl {

	private final DatabaseHelper helper;

	public UserDataControl(Context context) {
		helper = new DatabaseHelper(context);
	}

	/** 当前登录用户 (loginFlag 为 1), 没有时为 null */
	public User getCurrentUser() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(DatabaseHelper.TABLE_USER, null, "loginFlag = ?", new String[] { "1" }, null,
				null, null);
		User user = null;
		if (c.moveToFirst()) {
			user = new User();
			user.setId(c.getInt(c.getColumnIndexOrThrow("id")));
			user.setLoginFlag(c.getInt(c.getColumnIndexOrThrow("loginFlag")));
			user.setMemberId(c.getInt(c.getColumnIndexOrThrow("memberId")));
			user.setPhone(c.getString(c.getColumnIndexOrThrow("phone")));
			user.setToken(c.getString(c.getColumnIndexOrThrow("token")));
			user.setRealName(c.getString(c.getColumnIndexOrThrow("realName")));
			user.setCardNo(c.getString(c.getColumnIndexOrThrow("cardNo")));
			user.setWechat(c.getString(c.getColumnIndexOrThrow("wechat")));
			user.setQq(c.getString(c.getColumnIndexOrThrow("qq")));
			user.setEmail(c.getString(c.getColumnIndexOrThrow("email")));
			user.setIsBusiness(c.getInt(c.getColumnIndexOrThrow("isBusiness")));
			user.setBaidu_userid(c.getString(c.getColumnIndexOrThrow("baidu_userid")));
			user.setChannelId(c.getString(c.getColumnIndexOrThrow("channelId")));
			user.setLastUpdateTime(c.getLong(c.getColumnIndexOrThrow("lastUpdateTime")));
		}
		c.close();
		db.close();
		return user;
	}

	/** 按 id 保存用户, 替换该 id 原有的行 */
	public void updateUser(User user) {
		ContentValues values = new ContentValues();
		values.put("id", user.getId());
		values.put("loginFlag", user.getLoginFlag());
		values.put("memberId", user.getMemberId());
		values.put("phone", user.getPhone());
		values.put("token", user.getToken());
		values.put("realName", user.getRealName());
		values.put("cardNo", user.getCardNo());
		values.put("wechat", user.getWechat());
		values.put("qq", user.getQq());
		values.put("email", user.getEmail());
		values.put("isBusiness", user.getIsBusiness());
		values.put("baidu_userid", user.getBaidu_userid());
		values.put("channelId", user.getChannelId());
		values.put("lastUpdateTime", user.getLastUpdateTime());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.replace(DatabaseHelper.TABLE_USER, null, values);
		db.close();
	}

	public void deleteUserByUserID(String memberId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DatabaseHelper.TABLE_USER, "memberId = ?", new String[] { memberId });
		db.close();
	}
}
