/*
 * Lists messages kept in local storage, with swipe-to-delete on each row. The list is read again
 * after each delete and whenever a broadcast with action "com.obbero.yyg.broadcast.MSG" arrives.
 * On each onStart the views are looked up again, the store is read and the receiver is registered;
 * onDestroy unregisters it. The back key and the title bar's back button both finish the activity.
 */
package com.obbero.yyg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obbero.yyg.R;
import com.obbero.yyg.adapter.SwipeAdapter;
import com.obbero.yyg.data.MyMessage;
import com.obbero.yyg.datacontrol.MessageDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.view.SwipeListView;
import com.obbero.yyg.view.TitleBarView;

import java.util.ArrayList;

public class MyMessageActivity extends TitleActivity {
	private SwipeListView mListView;
	private TextView text;
	/**
	 * Replaced by each read from the store, and null when that read throws.
	 */
	private ArrayList<MyMessage> data = new ArrayList<MyMessage>();
	private SwipeAdapter mAdapter;
	private MessageDataControl mdc;
	private BusinessApplication application;
	private TitleBarView mTitleBar;
	private MyMessageReceiver myMessageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_msg);
		BusinessApplication.getInstance().addActivity(this);
		application = (BusinessApplication) getApplicationContext();
	}

	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.my_message));
		mListView = (SwipeListView) findViewById(R.id.listv);
		text = (TextView) findViewById(R.id.text);
		mdc = new MessageDataControl(this);
		initData();
	}

	private void initData() {
		try {
			// Any exception from the store leaves data null, which takes the empty-state branch
			// below.
			data = (ArrayList<MyMessage>) mdc.getMessages();
		} catch (Exception e) {
			data = null;
		}
		if (data != null && data.size() != 0) {
			initView();
			text.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			text.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	private void initView() {
		mAdapter = new SwipeAdapter(this, data, mListView.getRightViewWidth());
		mAdapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				// The stored message is found again by the row's uid before it is deleted, so the
				// delete acts on the stored record rather than the row object.
				MyMessage msg = mdc.getMyMessage(data.get(position).getUid());
				mdc.deleteMessage(msg);
				Logger.v("tag", "删除第  " + (position + 1) + " 对话记录ID:"
						+ data.get(position).getUid());
				// Re-reading builds a fresh adapter while rows remain; when the last row goes, the
				// list is hidden and the text is shown.
				initData();
				mAdapter.notifyDataSetChanged();
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	};

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myMessageReceiver);
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key-down event alone finishes the activity, the same as the title bar's back button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.v("tag", "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
		init();
		// The receiver is created once and reused by later starts.
		if (myMessageReceiver == null) {
			myMessageReceiver = new MyMessageReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obbero.yyg.broadcast.MSG");
		registerReceiver(myMessageReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}

	/**
	 * 用于判断更新消息列表
	 */
	private class MyMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context content, Intent intent) {
			Log.v("tag", "收到消息");
			// The list is re-read in full on each broadcast; the adapter is notified only if one
			// was ever built.
			initData();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
