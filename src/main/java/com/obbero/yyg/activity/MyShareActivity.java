/*
 * Shows the signed-in user's shares in a pull-to-refresh ZrcListView, one server page at a time. A
 * refresh or a load-more from the list's callbacks waits one second on the UI-thread handler, then
 * starts a worker thread running shareRunnable. That runnable builds a MyShareRequest from pageNum
 * and the current user's member id and token, and posts the outcome to mHandler. mHandler merges a
 * received page into shareList, refreshes the single ShareAdapter and ends the header and footer
 * animations. On failure it shows an error and, while nothing has loaded, swaps the list for a
 * placeholder text. pageNum, isLoad and myShareResponse are written by worker threads and read on
 * the UI thread.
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
import com.obbero.yyg.adapter.ShareAdapter;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.model.MyShare;
import com.obbero.yyg.api.request.MyShareRequest;
import com.obbero.yyg.api.response.MyShareResponse;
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
 * 我的分享
 * 
 */
public class MyShareActivity extends TitleActivity {
	/**
	 * Paged list of the current user's shares. Pull-down refresh fetches page 1 again, which
	 * replaces shareList; load-more fetches the next page and appends it.
	 */
	private ZrcListView listView;
	private TitleBarView mTitleBar;
	private ShareAdapter adapter;
	private BusinessApplication application;
	private TextView textNoMore;
	private int MaxDateNum;
	private Button btn;
	private Handler handler;
	/**
	 * Index of the last row on screen, kept by the scroll listener and compared with the adapter's
	 * last row to decide on load-more.
	 */
	private int lastVisibleIndex;
	private View moreView;
	/**
	 * What codes for mHandler: MSG_ERROR after a thrown HttpApiException, SHARE with a page of
	 * results, NO_REFESH for a null response or one without a result.
	 */
	private static final int MSG_ERROR = 5; // 错误
	private static final int SHARE = 6;
	private static final int NO_REFESH = 7; // 不刷新
	/**
	 * Backs the adapter directly; it is cleared and filled only inside mHandler on the UI thread,
	 * then announced with notifyDataSetChanged.
	 */
	private ArrayList<MyShare> shareList = new ArrayList<MyShare>();
	private MyShareResponse myShareResponse = null;
	/**
	 * Number of the last page asked for; 0 means none yet, and the runnable pre-increments it, so
	 * the first request asks for page 1.
	 */
	private int pageNum = 0;
	/**
	 * Set true for each page received and false for each failure; together with an empty shareList
	 * it decides whether the placeholder replaces the list.
	 */
	private boolean isLoad = false; // 判断是否加载出数据
	private UserDataControl udc;
	/**
	 * Read once in init; every request takes its member id and token from this object.
	 */
	private User userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_share);
		BusinessApplication.getInstance().addActivity(this);
		application = (BusinessApplication) getApplicationContext();
		init();
	}

	/**
	 * Looks up views in the layout that onCreate sets just before, so it must run after
	 * setContentView.
	 */
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.am_my_message));
		listView = (ZrcListView) findViewById(R.id.zListView);
		textNoMore = (TextView) findViewById(R.id.text);
		moreView = getLayoutInflater().inflate(R.layout.like_more_data, null);
		btn = (Button) moreView.findViewById(R.id.bt_load);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		// Created on the UI thread; refresh and loadMore use it only to delay the start of a
		// request thread.
		handler = new Handler();
		// 设置偏移量
		float density = getResources().getDisplayMetrics().density;
		// 50 dp turned into pixels: with density 2.0 the first row starts 100 px down.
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

		// Fires the refresh-start listener registered above, so the first load goes through
		// refresh() and asks for page 1.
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

				// Example: rows 5 to 8 on screen give firstVisibleItem 5 and visibleItemCount 4,
				// so lastVisibleIndex is 8.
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
				// Load-more starts only after a page has created the adapter, in state 1, with the
				// last row on screen; with 10 rows that means lastVisibleIndex 9. startLoadMore
				// reaches loadMore() through the listener above.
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

		// Refresh runs the same shareRunnable as loadMore, from page 0 again so that it asks for
		// page 1.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Logger.v("tag", "refresh");
				pageNum = 0;
				new Thread(shareRunnable).start();
			}
		}, 1000);
	}

	/**
	 * Leaves pageNum as it is, so the runnable's increment asks for the page after the last one
	 * received, after the same one-second delay as refresh.
	 */
	private void loadMore() {

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Logger.v("tag", "loadMore");
				new Thread(shareRunnable).start();
			}
		}, 1000);
	}

	/**
	 * Runs on a new thread for each refresh or load-more, one request at a time. It only posts
	 * results to mHandler, which touches the views.
	 */
	Runnable shareRunnable = new Runnable() {

		@Override
		public synchronized void run() {
			MyShareRequest request = new MyShareRequest();
			request.setPageCount(Constants.PAGE_COUNT + "");
			// Pre-increment: after a refresh reset pageNum to 0 this sends 1; once page 1 has
			// loaded, a load-more sends 2.
			request.setPageNum(++pageNum + "");
			request.setMemberId(userInfo.getMemberId() + "");
			request.setToken(userInfo.getToken());
			try {
				myShareResponse = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				// Rolls back the increment so the next refresh or load-more asks for the same page
				// again; rows already shown stay.
				pageNum--;
				isLoad = false;
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			// A response without a result counts as a failure, like a thrown exception. The
			// handler does not read the code and msg bundle; a failure carries its response in obj.
			if (myShareResponse != null
					&& myShareResponse.getResult() != null) {
				data.putInt("code", myShareResponse.getCode());
				data.putString("msg", myShareResponse.getMsg());
				msg.setData(data);
				msg.obj = myShareResponse.getResult();
				msg.what = SHARE;
				mHandler.sendMessage(msg);
			} else {
				// Same rollback as the exception path, so the failed page is requested again next
				// time.
				pageNum--;
				isLoad = false;
				msg.what = NO_REFESH;
				msg.obj = myShareResponse;
				mHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * Created while the activity is constructed, so it handles messages on the main looper, where
	 * listView, the adapter and shareList may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				// Fails the header and also stops the footer, since the request may have come from
				// a refresh or a load-more.
				listView.setRefreshFail(getResources().getString(
						R.string.shop_error));
				listView.stopLoadMore();
				// Placeholder only when no page has been received and nothing is listed; after an
				// earlier success the old rows stay visible.
				if (isLoad == false && shareList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
					textNoMore.setText("暂时没有分享记录哦,请先看看其他的吧");
				}
				Util.toastMessage(getApplicationContext(),
						getResources().getString(R.string.shop_error),
						Toast.LENGTH_SHORT);
				break;
			case SHARE:
				// Page 1 replaces the rows and later pages accumulate in shareList. The adapter over
				// that list is set once, so the list keeps its place.
				if (pageNum == 1) {
					shareList.clear();
				}
				// msg.obj is the response's result list; an empty page adds no rows but still
				// counts as loaded below.
				shareList.addAll((ArrayList<MyShare>) msg.obj);
				isLoad = true;
				if (adapter == null) {
					adapter = new ShareAdapter(MyShareActivity.this,
							R.layout.activity_my_share_item, shareList);
					listView.setAdapter(adapter);
				}
				// Each received page replaces the logging listener from init with one that does
				// nothing on a tap.
				listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

					@Override
					public void onItemClick(ZrcListView parent, View view,
							int position, long id) {

					}
				});

				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess(); // 通知加载成功
				listView.stopLoadMore();
				// Brings the list back if an earlier failure had swapped in the placeholder.
				if (isLoad) {
					listView.setVisibility(View.VISIBLE);
					textNoMore.setVisibility(View.GONE);
				}
				Logger.v("tag", "收到多少:" + shareList.size());
				break;

			case NO_REFESH:
				// Here the request's response is either null, shown as a network hint, or a
				// response without a result.
				MyShareResponse myShareResponse = (MyShareResponse) msg.obj;
				// Uses the local taken from msg.obj, which shadows the field a later request may
				// already have overwritten; the header gets translateErrorToCn of the server
				// message while the toast below shows getMsg as it is.
				listView.setRefreshFail(myShareResponse != null ? myShareResponse
						.translateErrorToCn(myShareResponse.getMsg()) : "请检查网络");
				listView.stopLoadMore();
				if ((isLoad == false) && shareList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
					textNoMore.setText("暂时没有分享记录哦,请先看看其他的吧");
				}
				Util.toastMessage(getApplicationContext(), myShareResponse != null ? myShareResponse
						.getMsg() : "请检查网络", Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	/**
	 * Starts WebActivity with the url under the extra KEY_URL and the page title under title.
	 */
	void MoveWebBrowser(String name, String url) {

		Intent intent = new Intent();
		intent.setClass(MyShareActivity.this, WebActivity.class);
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
		// Consumes Back on its key-down and finishes; any other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * This and the lifecycle callbacks below only log after calling through to the superclass.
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
