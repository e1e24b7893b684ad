/*
 * Lists the member's commission records in a ZrcListView with pull-to-refresh and load-more. Both
 * gestures call refresh() or loadMore(), which wait one second on the main-thread handler and then
 * start commissionRunnable on a new thread. The runnable requests the page after pageNum and posts
 * the outcome to mHandler as COMMISSION, NO_REFESH or MSG_ERROR. mHandler merges the result into
 * commissionList, ends the list's refresh and load animations, and toggles an empty-state text.
 * pageNum, isLoad and commissionList are shared between the worker threads and mHandler.
 */
package com.obbero.yyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;
import com.obbero.yyg.adapter.CommissionAdapter;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.model.Commission;
import com.obbero.yyg.api.request.CommissionRequest;
import com.obbero.yyg.api.response.CommissionResponse;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.globel.Constants;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.TitleBarView;

import java.util.ArrayList;
import java.util.Collection;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

/**
 * Paged list of commission records. Pull-to-refresh fetches page 1 again, which replaces
 * commissionList; load-more fetches the next page and appends it.
 */
public class CommissionActivity extends TitleActivity  {

	private TitleBarView mTitleBar;

	/**
	 * Message codes sent from commissionRunnable to mHandler. MSG_ERROR is for an
	 * HttpApiException, COMMISSION for a usable result, and NO_REFESH for a null response or null
	 * result.
	 */
	private static final int MSG_ERROR = 5;
	private static final int COMMISSION = 6;
	private static final int NO_REFESH = 7;
	private int MaxDateNum;
	private BusinessApplication application;
	private UserDataControl udc;
	private User userInfo;
	private ZrcListView listView;
	private Handler handler;
	private View moreView;
	private Button btn;
	private ArrayList<Commission> commissionList = new ArrayList<Commission>();
	/**
	 * Set by onScroll and compared with the adapter count to decide when the user has reached the
	 * bottom.
	 */
	private int lastVisibleIndex;
	private CommissionAdapter adapter;
	private TextView textNoMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_commission);
		BusinessApplication.getInstance().addActivity(this);
		application = (BusinessApplication) this.getApplicationContext();
		init();

	}

	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.am_my_money));
		listView = (ZrcListView) findViewById(R.id.zListView);
		textNoMore = (TextView) findViewById(R.id.text);
		moreView = getLayoutInflater().inflate(R.layout.like_more_data, null);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		btn = (Button) moreView.findViewById(R.id.bt_load);

		// Created on the main thread. It is used only to delay refresh() and loadMore() by one
		// second.
		handler = new Handler();

		// 设置刷新样式
		// Design the refresh style
		final float scale = getResources().getDisplayMetrics().density;
		// 50 dp converted to pixels; at a density of 2.0 this gives 100 px.
		listView.setFirstTopOffset((int) (50 * scale));
		
		SimpleHeader header = new SimpleHeader(this);
		// Colors are ARGB with a full alpha byte, so they are opaque.
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		// The first page comes from here, through the refresh start listener registered above.
		listView.refresh();
		listView
				.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
					@Override
					public void onItemClick(ZrcListView parent, View view,
							int position, long id) {
						// header,footer节点也是list的一部分，都是可以接受点击的
						// both headerView, footerView and listItem can be
						// clicked.
						Logger.v("tag", "position:" + position);
					}
				});
		listView.setOnScrollListener(new ZrcListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible row. For example, first item 3 with 5 items visible
				// gives 7.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		listView.setOnScrollStateListener(new ZrcListView.OnScrollStateListener() {
			@Override
			public void onChange(int state) {
				Logger.v("tag", "状态:" + state);
				// The result is only logged and does not affect the load-more decision.
				boolean scol = listView.canScrollList(state);
				Logger.v("tag", "canScrollList:" + scol);
				// 到达该列表底部
				if (adapter != null) {
					// Load-more starts when state is 1 and the last visible row is the adapter's
					// last item; for example, with 10 rows the index must be 9. Before the first
					// page arrives the adapter is null, so no load-more can start.
					if (state == 1
							&& lastVisibleIndex == adapter.getCount() - 1) {
						Logger.v("tag", "加载更多");
						listView.startLoadMore();
					}
				}
			}
		});

	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	private void refresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "refresh");
				// refresh and loadMore start the same runnable. A refresh goes back to page 0, so
				// it asks for page 1, which replaces the list.
				pageNum = 0;
				new Thread(commissionRunnable).start();
			}
		}, 1000);
	}

	private void loadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "loadMore");
				// pageNum is left unchanged, so the runnable's pre-increment asks for the next
				// page. After pages 1 and 2 have loaded, pageNum is 2 and page 3 is requested.
				new Thread(commissionRunnable).start();
			}
		}, 1000);
	}


	//页数
	private int pageNum = 0;
	/**
	 * Set true after a successful page. The failure branches set it false and show the empty-state
	 * text only when it is false and the list is empty.
	 */
	private boolean isLoad = false;
	private CommissionResponse commissionResponse = null;
	Runnable commissionRunnable = new Runnable() {

		@Override
		public synchronized void run() {
			
			CommissionRequest request = new CommissionRequest();
			request.setPageCount(Constants.PAGE_COUNT+"");
			// Pre-increment: from 0 it sends "1" and leaves pageNum at 1.
			request.setPageNum(++pageNum+"");
			
			request.setMemberId(userInfo.getMemberId()+"");
			request.setToken(userInfo.getToken());

			try {
				commissionResponse = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				// Undoes the increment so the next attempt asks for the same page; for example, a
				// failed request for page 3 puts pageNum back to 2.
				pageNum--;
				isLoad = false;
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			// The response, which may be null, is passed as obj so the handler can show its
			// message or fall back to "请检查网络".
			if (commissionResponse == null
					|| commissionResponse.getResult() == null) {
				pageNum--;
				isLoad = false;
				msg.what = NO_REFESH;
				msg.obj = commissionResponse;
				mHandler.sendMessage(msg);
				return;
			}
			// The code and message travel in the bundle; the list itself travels in obj.
			data.putInt("code", commissionResponse.getCode());
			data.putString("msg", commissionResponse.getMsg());
			msg.setData(data);
			msg.obj = commissionResponse.getResult();
			msg.what = COMMISSION;
			mHandler.sendMessage(msg);

		}
	};


	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				listView.setRefreshFail(getResources().getString(
						R.string.shop_error));
				listView.stopLoadMore();
				if (!isLoad) {
					if (commissionList.size() == 0) {
						listView.setVisibility(View.GONE);
						textNoMore.setVisibility(View.VISIBLE);
						textNoMore.setText("暂时没有佣金信息哦,请先看看其他的吧");
					}
				}
				Util.toastMessage(getApplicationContext(), getResources()
						.getString(R.string.shop_error), Toast.LENGTH_SHORT);
				break;
			case COMMISSION:
				// pageNum is 1 only after a refresh or the first load, so the first page replaces
				// the old rows instead of being appended.
				if (pageNum == 1) {
					commissionList.clear();
				}
				commissionList
						.addAll((Collection<? extends Commission>) msg.obj);
				isLoad = true;
				// One adapter is built over the whole shared commissionList for the first page, so
				// the list keeps its place when later pages come.
				if (adapter == null) {
					adapter = new CommissionAdapter(CommissionActivity.this,
							R.layout.activity_commission_item, commissionList);
					listView.setAdapter(adapter);
				}
				// Replaces the logging item listener set in init with one that does nothing.
				listView
						.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
							@Override
							public void onItemClick(ZrcListView parent,
									View view, int position, long id) {
							}
						});

				// 刷新成功
				// Refresh successfully
				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess();
				listView.stopLoadMore();
				// isLoad was just set true, so after every success the list is shown and the empty
				// text is hidden.
				if (isLoad) {
					listView.setVisibility(View.VISIBLE);
					textNoMore.setVisibility(View.GONE);
				}
				Logger.v("tag", "收到多少:" + commissionList.size());
				break;
			case NO_REFESH:
				CommissionResponse commissionResponse = (CommissionResponse) msg.obj;

				listView
						.setRefreshFail(commissionResponse != null ? commissionResponse
								.translateErrorToCn(commissionResponse.getMsg())
								: "请检查网络");
				listView.stopLoadMore();
				if (!isLoad) {
					if (commissionList.size() == 0) {
						listView.setVisibility(View.GONE);
						textNoMore.setVisibility(View.VISIBLE);
						textNoMore.setText("暂时没有佣金信息哦,请先看看其他的吧");
					}
				}
				// The toast shows the untranslated server message, unlike the refresh-fail text
				// above.
				Util.toastMessage(getApplicationContext(), commissionResponse != null ? commissionResponse.getMsg() : "请检查网络", Toast.LENGTH_SHORT);
				break;
			}
		};

	};


	/**
	 * Opens WebActivity, passing the url under "KEY_URL" and the name under "title".
	 */
	void MoveWebBrowser(String name, String url) {

		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URL", url);
		bundle.putString("title", name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back key-down finishes the screen directly. Every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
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
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}

}
