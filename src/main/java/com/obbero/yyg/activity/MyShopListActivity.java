/*
 * Lists the signed-in user's orders in a pull-to-refresh ZrcListView, one server page at a time.
 * Refresh and load-more callbacks wait one second on a UI-thread handler, then start a worker
 * thread running shopRunnable. A tap on the placeholder text starts that thread at once. The
 * runnable sends a MyShopRequest built from pageNum and the current user, then posts the outcome
 * to mHandler. mHandler adds a received page to shopList behind one MyShopAdapter, or shows an
 * error and, while nothing has loaded, the placeholder. pageNum, isLoad and myShopResponse are
 * shared between the worker threads and the UI thread.
 */
package com.obbero.yyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;
import com.obbero.yyg.adapter.MyShopAdapter;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.model.MyShop;
import com.obbero.yyg.api.request.MyShopRequest;
import com.obbero.yyg.api.response.MyShopResponse;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.globel.Constants;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.TitleBarView;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

/**
 * 我的夺宝
 * 
 */
public class MyShopListActivity extends TitleActivity {
	/**
	 * Paged list of the current user's orders. Refresh fetches page 1 again, which replaces
	 * shopList; load-more and tapping the placeholder text fetch the next page and append it.
	 */
	private ZrcListView listView;
	private TitleBarView mTitleBar;
	private MyShopAdapter adapter;
	private BusinessApplication application;
	private TextView textNoMore;
	private int MaxDateNum;
	private Handler handler;
	/**
	 * Index of the last row on screen, set by the scroll listener and checked against the
	 * adapter's last row before a load-more.
	 */
	private int lastVisibleIndex;
	/**
	 * What codes for mHandler: MSG_ERROR after an HttpApiException, SHOP with a page of orders,
	 * NO_REFESH for a null response or one without a result.
	 */
	private static final int MSG_ERROR = 5; // 错误
	private static final int SHOP = 6;
	private static final int NO_REFESH = 7; // 不刷新
	/**
	 * The adapter's own backing list; only mHandler clears or fills it, on the UI thread, before
	 * notifyDataSetChanged.
	 */
	private ArrayList<MyShop> shopList = new ArrayList<MyShop>();
	private MyShopResponse myShopResponse = null;
	/**
	 * Last page number asked for, 0 before any; the runnable pre-increments it, so a fresh start
	 * asks for page 1.
	 */
	private int pageNum = 0;
	/**
	 * True after any page arrives, false after any failure; with an empty shopList it decides
	 * whether the placeholder replaces the list.
	 */
	private boolean isLoad = false; // 判断是否加载出数据
	private UserDataControl udc;
	/**
	 * Read once here; each request takes the member id as user id, and the token, from it.
	 */
	private User userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sreach_result);
		BusinessApplication.getInstance().addActivity(this);
		application = (BusinessApplication) getApplicationContext();
		init();
	}

	/**
	 * Looks up views in the layout onCreate sets just before, so it has to run after
	 * setContentView.
	 */
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);

		mTitleBar.setTitle(getResources().getString(R.string.all_order));
		listView = (ZrcListView) findViewById(R.id.zListView);
		textNoMore = (TextView) findViewById(R.id.text);
		textNoMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry straight from the placeholder, without delay or reset, asking for page
				// pageNum + 1; after only failures pageNum is back at 0, so that is page 1.
				if (shopList.size() == 0) {
					new Thread(shopRunnable).start();
				}
			}
		});
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		// Made on the UI thread and used only to delay the start of request threads.
		handler = new Handler();
		// 设置偏移量
		float density = getResources().getDisplayMetrics().density;
		// 50 dp in pixels; with density 3.0 the first row starts 150 px down.
		listView.setFirstTopOffset((int) (50 * density));

		// 设置HeadView和FootView
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调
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

		// Triggers the refresh-start listener set above, which leads to refresh() and the request
		// for page 1.
		listView.refresh(); // 主动下拉刷新

		// 设置ListView Item点击事件
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				Logger.v("tag", "position:" + position);
			}
		});

		// 设置滚动监听事件
		listView.setOnScrollListener(new ZrcListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Example: firstVisibleItem 12 with 6 rows visible gives lastVisibleIndex 17.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		// 设置滚动状态监听
		listView.setOnScrollStateListener(new ZrcListView.OnScrollStateListener() {
			@Override
			public void onChange(int state) {
				Logger.v("tag", "状态:" + state);
				boolean scol = listView.canScrollList(state);
				Logger.v("tag", "canScrollList:" + scol);
				// Needs an adapter, which exists only after the first page, state 1 and the last
				// row in view; with 20 orders that is lastVisibleIndex 19. startLoadMore then
				// reaches loadMore() through its listener.
				if ((adapter != null) && (state == 1)
						&& (lastVisibleIndex == adapter.getCount() - 1)) {
					Logger.v("tag", "加载更多");
					listView.startLoadMore();
				}
			}
		});

	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	// #######################################刷新和加载更多
	// ############################################
	private void refresh() {

		// Refresh and loadMore share shopRunnable. A refresh goes back to page 0 first, so it
		// requests page 1.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Logger.v("tag", "refresh");
				pageNum = 0;
				new Thread(shopRunnable).start();
			}
		}, 1000);
	}

	/**
	 * Keeps pageNum, so the runnable's increment asks for the page after the last one received.
	 */
	private void loadMore() {

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Logger.v("tag", "loadMore");
				new Thread(shopRunnable).start();
			}
		}, 1000);
	}

	/**
	 * Runs on a new thread for each request, one request at a time. Results reach the views only
	 * through mHandler.
	 */
	Runnable shopRunnable = new Runnable() {

		@Override
		public synchronized void run() {
			MyShopRequest request = new MyShopRequest();
			request.setPageCount(Constants.PAGE_COUNT + "");
			// After a refresh this sends page 1; each later load-more sends one more than the last
			// page received.
			request.setPageNo(++pageNum + "");
			request.setUserId(userInfo.getMemberId() + "");
			request.setToken(userInfo.getToken());
			try {
				myShopResponse = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				// Undo the increment so a retry asks for the same page; rows already shown stay.
				pageNum--;
				isLoad = false;
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			// A null response or a null result counts as a failure, like a thrown exception. The
			// handler does not read the bundle; a failure carries its response in obj.
			if (myShopResponse != null
					&& myShopResponse.getResult() != null) {
				data.putInt("code", myShopResponse.getCode());
				data.putString("msg", myShopResponse.getMsg());
				msg.setData(data);
				msg.obj = myShopResponse.getResult();
				msg.what = SHOP;
				mHandler.sendMessage(msg);
			} else {
				// Same rollback as for an exception, so the failed page is the next one requested.
				pageNum--;
				isLoad = false;
				msg.what = NO_REFESH;
				msg.obj = myShopResponse;
				mHandler.sendMessage(msg);
			}

		}
	};

	/**
	 * Built during construction on the main thread, so it runs there and may touch listView, the
	 * adapter and shopList.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				// Fails the header and also stops the footer, as either a refresh or a load-more
				// may have sent the request.
				listView.setRefreshFail(getResources().getString(
						R.string.shop_error));
				listView.stopLoadMore();
				// Placeholder only if no page arrived and no orders are listed; earlier rows
				// otherwise stay on screen.
				if (isLoad == false && shopList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
					textNoMore.setText("系统错误请联系管理员!");
				}
				Util.toastMessage(getApplicationContext(),
						getResources().getString(R.string.shop_error),
						Toast.LENGTH_SHORT);
				break;
			case SHOP:
				// Page 1 replaces the rows and later pages accumulate in shopList. The adapter over
				// that list is set once, so the list keeps its place.
				if (pageNum == 1) {
					shopList.clear();
				}
				// msg.obj is the result list from shopRunnable; an empty page adds nothing but
				// still sets isLoad.
				shopList.addAll((ArrayList<MyShop>) msg.obj);
				isLoad = true;
				if (adapter == null) {
					adapter = new MyShopAdapter(MyShopListActivity.this,
							R.layout.activity_shop_list_item, shopList);
					listView.setAdapter(adapter);
				}
				// Each received page swaps in a listener that does nothing on a tap, in place of
				// the logging one from init.
				listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

					@Override
					public void onItemClick(ZrcListView parent, View view,
							int position, long id) {

					}
				});

				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess(); // 通知加载成功
				listView.stopLoadMore();
				// Shows the list again if a failure had put up the placeholder.
				if (isLoad) {
					listView.setVisibility(View.VISIBLE);
					textNoMore.setVisibility(View.GONE);
				}
				Logger.v("tag", "收到多少个订单:" + shopList.size());
				break;

			case NO_REFESH:
				// Here the request's response is either null, shown as a network hint, or a
				// response without a result.
				MyShopResponse myShopResponse = (MyShopResponse) msg.obj;
				// Reads the local from msg.obj, shadowing the field a later request thread may
				// have replaced; the header gets translateErrorToCn of the message, the toast
				// below the plain getMsg.
				listView.setRefreshFail(myShopResponse != null ? myShopResponse
						.translateErrorToCn(myShopResponse.getMsg()) : "请检查网络");
				listView.stopLoadMore();
				if ((isLoad == false) && shopList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
					textNoMore.setText("暂时没有符合的店铺哦,请先看看其他的吧");
				}
				Util.toastMessage(getApplicationContext(), myShopResponse != null ? myShopResponse
						.getMsg() : "请检查网络", Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	/**
	 * Starts the activity of the given class, using the application context as the intent's
	 * source.
	 */
	private void moveTo(Class cls) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}

	/**
	 * Opens WebActivity with the url under KEY_URL and the title under title.
	 */
	void MoveWebBrowser(String name, String url) {

		Intent intent = new Intent();
		intent.setClass(MyShopListActivity.this, WebActivity.class);
		Bundle b = new Bundle();
		b.putString("KEY_URL", url);
		b.putString("title", name);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key-down and closes the screen; other keys fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * This and the lifecycle callbacks after it only log once the superclass has run.
	 */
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
