package com.obbero.yyg.datacontrol;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbero.yyg.data.MyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据: 表 message
 */
public class MessageDataControl {

	private final DatabaseHelper helper;

	public MessageDataControl(Context context) {
		helper = new DatabaseHelper(context);
	}

	/** 全部消息, 按 uid 顺序 (返回 ArrayList) */
	public List<MyMessage> getMessages() {
		return query(null, null);
	}

	/** uid 对应的消息, 没有时为 null */
	public MyMessage getMyMessage(int uid) {
		List<MyMessage> list = query("uid = ?", new String[] { String.valueOf(uid) });
		return list.isEmpty() ? null : list.get(0);
	}

	/** 按 uid 删除该消息 */
	public void deleteMessage(MyMessage message) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DatabaseHelper.TABLE_MESSAGE, "uid = ?", new String[] { String.valueOf(message.getUid()) });
		db.close();
	}

	private ArrayList<MyMessage> query(String selection, String[] args) {
		ArrayList<MyMessage> list = new ArrayList<MyMessage>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(DatabaseHelper.TABLE_MESSAGE, null, selection, args, null, null, "uid");
		while (c.moveToNext()) {
			MyMessage message = new MyMessage();
			message.setUid(c.getInt(c.getColumnIndexOrThrow("uid")));
			message.setMsg(c.getString(c.getColumnIndexOrThrow("msg")));
			message.setTime(c.getString(c.getColumnIndexOrThrow("time")));
			list.add(message);
		}
		c.close();
		db.close();
		return list;
	}
}
