/*
 * Swipe-to-delete rows for the user's messages: the first line shows the message text and the
 * second its time, with swipe_list_item as the row layout.
 */
package com.obbero.yyg.adapter;

import android.content.Context;

import com.obbero.yyg.R;
import com.obbero.yyg.data.MyMessage;

import java.util.ArrayList;

/**
 * 我的消息（可侧滑删除）
 */
public class SwipeAdapter extends BaseSwipeAdapter<MyMessage> {

	public SwipeAdapter(Context context, ArrayList<MyMessage> list, int rightWidth) {
		super(context, R.layout.swipe_list_item, list, rightWidth);
	}

	@Override
	String getFirstLine(MyMessage message) {
		return message.getMsg();
	}

	@Override
	String getSecondLine(MyMessage message) {
		return message.getTime();
	}
}
