/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh and load-more. Refresh
 * and load-more each post a task on the main-thread `handler` that, one second later, starts
 * `orderRunnable` on a new thread. That runnable advances `pageNum`, fetches that page and reports
 * to `mHandler` as ORDER, NO_REFESH or MSG_ERROR. `mHandler` runs on the main thread: it merges
 * pages into `orderList`, creates the adapter on the first page, ends the list's refresh and
 * load-more indicators, and switches between the list and the empty-state text. `pageNum` and
 * `isLoad` are shared by both threads, and every failure path steps `pageNum` back so the same
 * page is asked for again.
 */
package com.obbero.yyg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;
import com.obbero.yyg.adapter.OrderAdapter;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.model.Order;
import com.obbero.yyg.api.request.OrderRequest;
import com.obbero.yyg.api.response.OrderResponse;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.globel.Constants;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnScrollListener;
import zrc.widget.ZrcListView.OnScrollStateListener;
import zrc.widget.ZrcListView.OnStartListener;

public class OrderActivity extends TitleActivity {

	/**
	 * Message codes that orderRunnable sends to mHandler; their values only need to differ from
	 * each other.
	 */
	private static final int ORDER = 6;
	private static final int MSG_ERROR = 5;
	private static final int NO_REFESH = 7;
	private ZrcListView listView;
	private OrderAdapter adapter;
	private TextView textNoMore;
	/**
	 * Backing list handed to OrderAdapter; it is changed only in mHandler, so on the main thread.
	 */
	private List<Order> orderList = new ArrayList<Order>();
	private OrderResponse orderResponse = null;
	/**
	 * Last page requested, where 0 means none yet; orderRunnable pre-increments it, so the first
	 * request asks for page 1.
	 */
	private int pageNum = 0;
	private int lastVisibleIndex;// 最后一个显示的条目
	private BusinessApplication application;
	/**
	 * Becomes true once any page has arrived and false again on a failed request; mHandler uses it
	 * to decide whether to show the empty-state text.
	 */
	private boolean isLoad = false;
	private int MaxDateNum;
	private UserDataControl udc;
	private User userInfo;
	/**
	 * Runs on a worker thread; run is synchronized on this single runnable instance, so
	 * overlapping refresh and load-more threads execute one after the other instead of
	 * interleaving their pageNum updates.
	 */
	Runnable orderRunnable = new Runnable() { // runnable 开启线程，没有返回值,

		@Override
		public synchronized void run() {
			OrderRequest request = new OrderRequest();
			request.setPageCount(Constants.PAGE_COUNT + "");
			// Examples: pageNum 0 requests page 1, and pageNum 2 requests page 3.
			request.setPageNum((++pageNum) + "");
			request.setToken(userInfo.getToken());
			request.setUserId(userInfo.getMemberId() + "");
			try {
				orderResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				// Rolls back the increment, so if page 3 fails, pageNum returns to 2 and the next
				// load-more asks for page 3 again.
				pageNum -= 1;
				isLoad = false;
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}

			Message msg = new Message();
			Bundle data = new Bundle();
			// A response without an order list is handled like a failure; for ORDER, mHandler
			// reads only msg.obj.
			if (orderResponse != null && orderResponse.getOrder() != null) {
				data.putInt("code", orderResponse.getCode());
				data.putString("msg", orderResponse.getMsg());
				msg.setData(data);
				msg.obj = orderResponse.getOrder();
				msg.what = ORDER;
				mHandler.sendMessage(msg);
			} else {
				pageNum -= 1;
				isLoad = false;
				msg.what = NO_REFESH;
				msg.obj = orderResponse;
				mHandler.sendMessage(msg);
			}
		};
	};
	private TitleBarView mTitleBar;
	private Handler handler;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// 在重新启动时作一些判断，在onCreate做一次性的工作
		BusinessApplication.getInstance().addActivity(this);
		application = (BusinessApplication) getApplicationContext();
		init();
	}

	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("我的订单");

		listView = (ZrcListView) findViewById(R.id.zListView);
		textNoMore = (TextView) findViewById(R.id.text);

		udc = new UserDataControl(this);
		// The user is read once here and read again in onRestart; the token and member id are
		// taken from it on every request.
		userInfo = udc.getCurrentUser();

		// Main-thread handler used only to delay refresh and loadMore by one second.
		handler = new Handler();
		// 设置第一次刷新的item离头部的偏移
		final float density = getResources().getDisplayMetrics().density; // 获取屏幕密度
		// Converts 50 dp to pixels; for example, a density of 2.0 gives a 100 px offset.
		listView.setFirstTopOffset((int) (50 * density));

		// 设置下拉刷新的样式
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调（可选）
		listView.setOnRefreshStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		// 设置加载更多事件回调
		listView.setOnLoadMoreStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		// Fires the refresh listener set above, which loads page 1 when the screen opens.
		listView.refresh(); // 主动刷新

		/* 设置滚动监听器 */
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(ZrcAbsListView listView,
					int scrollState) {

			}

			@Override
			public void onScroll(ZrcAbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, firstVisibleItem 4 with 6 visible rows gives index 9.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;// 最后一个显示的条目
			}
		});

		listView.setOnScrollStateListener(new OnScrollStateListener() {

			@Override
			public void onChange(int status) {
				Logger.v("tag", "状态:" + status);
				boolean scol = listView.canScrollList(status);// 根据滚动状态，测试列表是否可以继续向下滚动
				Logger.v("tag", "canScrollList:" + scol);
				// Load-more starts only when status equals 1 and the last visible row is the
				// adapter's last row; startLoadMore then reaches loadMore through the listener set
				// above.
				if (adapter != null && status == 1
						&& lastVisibleIndex == adapter.getCount() - 1) {
					Logger.v("tag", "加载更多");

					listView.startLoadMore();

				}
			}
		});
	}

	@Override
	public void onClickSearchButton() {
		super.onClickSearchButton();
		Logger.v("tag", "onClickSearchButton");
		moveToNoFinish(SreachActivity.class);
	}

	/** Handler处理异步消息传递 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Either a refresh or a load-more may have started the failed request, so both
			// indicators are ended.
			case MSG_ERROR:
				listView.setRefreshFail();
				listView.stopLoadMore();
				// 数据为空
				if (!isLoad && orderList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}
				textNoMore.setText(getResources().getString(R.string.shop_error));
				Util.toastMessage(getApplicationContext(),
						getResources().getString(R.string.shop_error),
						Toast.LENGTH_SHORT);
				break;
			case ORDER:
				isLoad = true;
				// pageNum was incremented on the worker thread before this message was sent, so 1
				// here means the request was a refresh.
				if (pageNum == 1) {
					orderList.clear();
				}
				// Page 1 replaces the shown orders and later pages are added below them. The
				// adapter is set once, so the list keeps its place.
				orderList.addAll((List<Order>) msg.obj);
				if (adapter == null) {
					adapter = new OrderAdapter(OrderActivity.this, R.layout.activity_order_item,
							orderList);
					listView.setAdapter(adapter);
				}

				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess();
				listView.stopLoadMore();
				// isLoad was just set to true, so this checks only that the merged list is
				// non-empty; an empty result leaves the visibility unchanged.
				if (isLoad && orderList.size() != 0) {
					listView.setVisibility(View.VISIBLE);
					textNoMore.setVisibility(View.GONE);
				}
				Logger.v("tag", "收到多少个:" + orderList.size());
				break;
			case NO_REFESH:
				listView.setRefreshFail();
				listView.stopLoadMore();
				// 数据为空
				if (!isLoad && orderList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}
				// The request's response is null when the client returned none, so a fixed network
				// hint is shown instead of the server message.
				OrderResponse orderResponse = (OrderResponse) msg.obj;
				textNoMore
						.setText(orderResponse != null ? orderResponse
								.getMsg() : "请检查网络");
				Util.toastMessage(getApplicationContext(),
						orderResponse != null ? orderResponse.getMsg()
								: "请检查网络", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};

	private void moveToNoFinishObject(Class<? extends Activity> classActivity,
			Order order) { // 待传送对象
		Intent intent = new Intent();
		intent.putExtra("order", order);
		intent.setClass(this, classActivity);
		startActivity(intent);
	}

	private void moveToNoFinish(Class<? extends Activity> classActivity) {
		Intent intent = new Intent();
		intent.setClass(this, classActivity);
		startActivity(intent);
	}

	private void refresh() {
		// Refresh and load more run the same runnable after one second. Refresh resets pageNum
		// first, so it asks for page 1.
		handler.postDelayed(new Runnable() {
			public void run() {
				Logger.v("tag", "refresh");
				pageNum = 0;
				new Thread(orderRunnable).start();
			}
		}, 1 * 1000);
	}

	private void loadMore() {
		handler.postDelayed(new Runnable() {
			public void run() {
				Logger.v("tag", "loadMore");
				// Unlike refresh, this keeps pageNum, so the runnable asks for the page after the
				// last one loaded.
				new Thread(orderRunnable).start();
			}
		}, 1 * 1000);
	}

	@Override
	protected void onDestroy() {
		// Drops pending delayed starts and undelivered results so they do not reach this destroyed
		// activity's views.
		handler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from page 1 when the screen returns. The request starts at least a second later,
		// so it uses the user reloaded on the next line.
		pageNum = 0;
		refresh();
		userInfo = udc.getCurrentUser();
		Logger.v("tag", "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

}
