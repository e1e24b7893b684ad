/*
 * Shows one shop's products in a pull-to-refresh list and lets the user share a product. The shop
 * comes in as the serializable intent extra "shop"; init wires the list's refresh and load-more
 * listeners, each of which posts a delayed task that runs shopInfoRunnable on a new thread. That
 * runnable requests the next page, keeps pageNum and isLoad in step, and hands the outcome to
 * mHandler on the main thread, which fills proList, builds the adapter once and shows either the
 * list or an error text. A row's share button fills the shared Constants fields, opens the share
 * panel and, on completion, reports the platform and product to the server on another thread.
 */
package com.obbero.yyg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.model.MyShop;
import com.obbero.yyg.api.model.Produck;
import com.obbero.yyg.api.request.ShareRequest;
import com.obbero.yyg.api.request.ShopProduckRequest;
import com.obbero.yyg.api.response.HotProduckResponse;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.globel.Constants;
import com.obbero.yyg.utils.ImageLoader;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.ShareUtils;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.TitleBarView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

@EActivity(R.layout.activity_shop_content)
public class ShopActivity extends TitleActivity {
	/**
	 * Message codes for mHandler: MSG_ERROR when the request threw, MSG_SUCCEED with a product
	 * list in obj, NO_REFESH when the response or its product list was null.
	 */
	private static final int MSG_ERROR = 5;
	private static final int MSG_SUCCEED = 6;
	private static final int NO_REFESH = 7;

	private TitleBarView mTitleBar;
	@ViewById
	TextView text;
	/**
	 * Read from the intent in init; its name and image are used at once, so a missing extra throws
	 * there.
	 */
	private MyShop shop;
	@ViewById
	ImageView shop_image;
	ShopListProduckAdapter adapter;
	@ViewById
	ScrollView scroll;
	ShareUtils shareUtil;
	private ImageLoader imgLoader;
	private ZrcListView listView;
	/**
	 * Last fetch result, written by the worker thread before a message is sent.
	 */
	private HotProduckResponse response;
	private UserDataControl udc;
	private User userInfo;
	@App
	BusinessApplication application;
	private Handler handler;

	private List<Produck> proList = new ArrayList<Produck>();
	/**
	 * Set in onScroll as first visible plus visible count minus one, e.g. 3 + 5 - 1 = 7, and
	 * compared with the adapter's last index to start loading more.
	 */
	private int lastVisibleIndex;// 最后visible的Item索引
	/**
	 * Number of the last page requested: incremented before each request, decremented back on any
	 * failure so the next attempt asks for the same page, and reset to 0 by refresh so the next
	 * request is page 1.
	 */
	private int pageNum = 0;
	/**
	 * Becomes true after a page arrives and false after a failed fetch; the error branches swap
	 * the list for the text only while it is false and proList is empty.
	 */
	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_content);
		BusinessApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: the activity finishes and true is returned; every other key goes
		// to the superclass.
		boolean bol = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		} else {
			bol = super.onKeyDown(keyCode, event);
		}
		return bol;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returns the outer ScrollView to the top on every resume.
		scroll.smoothScrollTo(0, 0);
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
		// Asks the list to refresh each time the activity becomes visible; listView must already
		// have been assigned by init.
		listView.refresh();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}

	@AfterViews
	void init() {
		shareUtil = new ShareUtils();
		imgLoader = new ImageLoader(this);
		// The shop must be read before the title bar and image use it.
		shop = (MyShop) getIntent().getSerializableExtra("shop");
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(shop.getShopName());
		imgLoader.DisplayImage(shop.getImgUrl(), shop_image, false);

		listView = (ZrcListView) findViewById(R.id.zListView);

		udc = new UserDataControl(this);
		// The current user's token and member id go into every product and share request.
		userInfo = udc.getCurrentUser();

		// Main-thread handler used only to delay refresh and load-more by 1000 ms.
		handler = new Handler();

		final float density = getResources().getDisplayMetrics().density;
		// Converts 50 dp to pixels, e.g. density 2.0 gives 100 px.
		listView.setFirstTopOffset((int) (50 * density));

		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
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
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调（可选）
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		// 点击事件（可选）
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Logger.v("tag", "position:" + position);
			}
		});

		listView.setOnScrollListener(new ZrcListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With firstVisibleItem 10 and 6 items visible, the last visible index is 15.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}

		});

		listView.setOnScrollStateListener(new ZrcListView.OnScrollStateListener() {
			@Override
			public void onChange(int scrollState) {
				Logger.v("tag", "状态:" + scrollState);
				// The result is only logged and does not affect the load-more decision.
				boolean scol = listView.canScrollList(scrollState);
				Logger.v("tag", "canScrollList:" + scol);
				if (adapter != null) {
					// Loads more only when the scroll state value is 1 and the last visible row is
					// the adapter's last, e.g. 20 items with lastVisibleIndex 19; nothing happens
					// before the adapter exists.
					if (scrollState == 1) {
						if (lastVisibleIndex == adapter.getCount() - 1) {
							// 加载更多
							Logger.v("tag", "加载更多");
							listView.startLoadMore();
						}
					}
				}
			}
		});

	}

	/* 获取商家的产品信息 */
	Runnable shopInfoRunnable = new Runnable() {
		@Override
		public synchronized void run() {
			ShopProduckRequest request = new ShopProduckRequest();
			// Numeric ids are sent as strings by appending an empty string.
			request.setShopUserId(shop.getShopUserId() + "");
			request.setToken(userInfo.getToken());
			request.setUserId(userInfo.getMemberId() + "");
			request.setPageCount(Constants.PAGE_COUNT + "");
			// Pre-increment: after refresh sets pageNum to 0 this asks for page 1; a following
			// load-more asks for page 2.
			request.setPageNum(++pageNum + "");
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				// A thrown request undoes the page increment and reports MSG_ERROR with no data
				// attached.
				isLoad = false;
				pageNum--;
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}

			Message msg = new Message();
			Bundle b = new Bundle();
			// Success needs both a response and a non-null product list; anything else is reported
			// as NO_REFESH.
			if (response != null && response.getProduck() != null) {
				b.putInt("code", response.getCode());
				b.putString("msg", response.getMsg());
				msg.setData(b);
				// The handler casts obj to ArrayList, so the product list must be one.
				msg.obj = response.getProduck();
				msg.what = MSG_SUCCEED;
				mHandler.sendMessage(msg);
			} else {
				pageNum--;
				isLoad = false;
				msg.what = NO_REFESH;
				msg.obj = response;
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views; every worker result passes through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				// With items already on screen, a failure keeps them and only shows a toast.
				if (!isLoad) {
					if (proList.size() == 0) {
						listView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
						text.setText(getResources().getString(R.string.shop_error));

					}
				}
				// Closes the load-more footer whichever fetch failed.
				listView.stopLoadMore();
				Util.toastMessage(getApplicationContext(), getResources().getString(R.string.shop_error), Toast.LENGTH_SHORT);
				break;
			case MSG_SUCCEED:
				isLoad = true;
				// Page 1 replaces the current list; later pages are appended to it.
				if (pageNum == 1) {
					proList.clear();
				}
				proList.addAll((ArrayList<Produck>) msg.obj);
				// One adapter is built over the list for the first page, so the list keeps its place
				// when later pages come.
				if (adapter == null) {
					adapter = new ShopListProduckAdapter(ShopActivity.this, R.layout.activity_shop_item, proList);
					listView.setAdapter(adapter);
				}
				// Ends both the pull-down and the load-more indicators before redrawing rows.
				listView.setRefreshSuccess();
				listView.stopLoadMore();
				adapter.notifyDataSetChanged();
				// isLoad was set just above, so the list is shown and the error text hidden after
				// every successful page.
				if (isLoad) {
					listView.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
				}
				Logger.v("tag", "收到多少个商家:" + proList.size());
				break;
			case NO_REFESH:
				// This local shadows the field; it comes from msg.obj and is null when the request
				// returned nothing.
				HotProduckResponse response = (HotProduckResponse) msg.obj;
				if (!isLoad) {
					if (proList.size() == 0) {
						listView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
						// Falls back to a fixed text when there is no response to take a message
						// from.
						text.setText(response != null ? response.getMsg() : "请检查网络");

					}
				}
				// The refresh indicator shows the response message passed through
				// translateErrorToCn, or the fixed text.
				listView.setRefreshFail(response != null ? response.translateErrorToCn(response.getMsg()) : "请检查网络");
				listView.stopLoadMore();
				Util.toastMessage(getApplicationContext(), response != null ? response.getMsg() : "请检查网络", Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	private void refresh() {
		// Waits 1000 ms on the main thread, then fetches on a new thread because network I/O
		// cannot run on the main thread. Refresh and load-more both fetch through the same
		// runnable; refresh starts again from page 1.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "refresh");
				pageNum = 0;
				new Thread(shopInfoRunnable).start();
			}
		}, 1000);
	}

	private void loadMore() {
		// Unlike refresh, pageNum is left as is, so the runnable's increment fetches the page
		// after the last one loaded.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "loadMore");
				new Thread(shopInfoRunnable).start();
			}
		}, 1000);
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		// Finishes after the superclass handles the title bar's back button.
		finish();
	}

	/**
	 * Starts the given activity while this one stays on the back stack.
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSocialService mController = shareUtil.getmController();
		// The share library picks the single-sign-on handler matching this request code; results
		// with no matching handler are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 产品适配器 */
	class ShopListProduckAdapter extends BaseAdapter {
		private List<Produck> list;
		private LayoutInflater inflater;
		private ImageLoader mImageLoader;
		private Context context;
		private int item;
		private UserDataControl udc;
		private User userInfo;
		private BusinessApplication application;
		private ShareUtils share;

		public ShopListProduckAdapter(Context context, int item, List<Produck> list) {
			this.context = context;
			this.list = list;
			this.item = item;
			inflater = LayoutInflater.from(context);
			mImageLoader = new ImageLoader(context);
			application = (BusinessApplication) context.getApplicationContext();
			share = new ShareUtils();
			udc = new UserDataControl(context);
			userInfo = udc.getCurrentUser();
		}

		@Override
		public int getCount() {
			// A null list counts as empty instead of throwing.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates and looks up child views only for a new row; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(item, null);

				viewHolder = new ViewHolder();
				viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
				viewHolder.name = (TextView) convertView.findViewById(R.id.message_info);
				viewHolder.money = (TextView) convertView.findViewById(R.id.message_money);
				viewHolder.count = (TextView) convertView.findViewById(R.id.sold_count);
				viewHolder.produckCount = (TextView) convertView.findViewById(R.id.produck_count);
				viewHolder.ratioCount = (TextView) convertView.findViewById(R.id.ratio_count);
				viewHolder.shareBtn = (ImageButton) convertView.findViewById(R.id.share_btn);
				viewHolder.shopLayout = (RelativeLayout) convertView.findViewById(R.id.shop_item_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Every field is rebound each call because a recycled row still shows its previous
			// product.
			mImageLoader.DisplayImage(list.get(position).getImage(), viewHolder.img, false);
			viewHolder.name.setText(list.get(position).getProduckName());
			viewHolder.money.setText("￥ " + list.get(position).getActualPrice());
			viewHolder.count.setText(list.get(position).getProduckSoldCount());
			viewHolder.produckCount.setText(list.get(position).getProduckCount());
			viewHolder.ratioCount.setText(list.get(position).getScale() + " %");

			// The row position is stored in the tags so the one shared listener can find the
			// product clicked.
			viewHolder.shopLayout.setTag(position);
			viewHolder.shareBtn.setTag(position);
			viewHolder.shareBtn.setOnClickListener(click);
			viewHolder.shopLayout.setOnClickListener(click);
			return convertView;
		}

		private View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the tag set in getView; the switch acts on the view id.
				int position = (Integer) v.getTag();
				switch (v.getId()) {
				case R.id.share_btn:
					// Builds the share link from product id, shop user id and member id, and
					// stores it with image, title and description in static Constants fields; a
					// null description gets a fixed text.
					Constants.DEFUAL_SHAREURL = "http://shop.example/modelIndex/goods_view/" + list.get(position).getProduckId() + "/" + list.get(position).getShopUserId() + "?shareUserId="
							+ userInfo.getMemberId();
					Constants.SHARE_IMAGE = list.get(position).getImage();
					Constants.SHARE_TITLE = list.get(position).getProduckName();
					Constants.SHARE_CONTENT = list.get(position).getProduckDetailed() != null ? list.get(position).getProduckDetailed() : "商家暂无描述信息!";

					Logger.v("tag", "分享按钮-" + position + "---" + Constants.DEFUAL_SHAREURL);
					// context is the activity that built the adapter and must be a ShopActivity_
					// or these casts throw.
					share.configPlatforms((ShopActivity_) context, Constants.DEFUAL_SHAREURL);
					share.setShareContent((ShopActivity_) context, Constants.DEFUAL_SHAREURL);
					shareUp(position);
					break;
				}
			}
		};

		/**
		 * Set by sendShare just before its thread starts; mHttpRunnable reads them to build the
		 * request.
		 */
		private String shareName;
		private int shareId;

		void shareUp(final int position) {

			share.mController.openShare((ShopActivity_) context, new SocializeListeners.SnsPostListener() {
				@Override
				public void onStart() {
					Logger.v("tag", "分享-onStart");
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
					// Maps the platform enum name to a label stored with the share record; a
					// completed share on any other platform sends nothing.
					if ("WEIXIN".equals(platform.name())) {
						sendShare("微信好友分享", position);
					} else if ("WEIXIN_CIRCLE".equals(platform.name())) {
						sendShare("微信朋友圈分享", position);
					} else if ("QZONE".equals(platform.name())) {
						sendShare("QQ空间分享", position);
					} else if ("QQ".equals(platform.name())) {
						sendShare("腾讯QQ分享", position);
					} else if ("TENCENT".equals(platform.name())) {
						sendShare("腾讯微博分享", position);
					} else if ("EMAIL".equals(platform.name())) {
						sendShare("电子邮件分享", position);
					} else if ("SMS".equals(platform.name())) {
						sendShare("短信分享", position);
					}
				}
			});
		}

		void sendShare(String name, int position) {
			shareName = name;
			// Stores the product id of the shared row, then reports the share off the main thread.
			shareId = list.get(position).getProduckId();
			new Thread(mHttpRunnable).start();
		}

		Runnable mHttpRunnable = new Runnable() {
			@Override
			public void run() {
				ShareRequest request = new ShareRequest();
				request.setMemberId(userInfo.getMemberId() + "");
				request.setToken(userInfo.getToken());
				Logger.e("tag", "1111产品ID" + shareId + "--shareName--" + shareName);
				request.setProduckId(shareId + "");
				request.setShareSouse(shareName);
				// A failed report is only printed; the user sees nothing.
				try {
					DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
				} catch (HttpApiException e) {
					e.printStackTrace();
				}
			}
		};

		/**
		 * Starts the given activity through the adapter's context without finishing the current
		 * one.
		 */
		private void moveToNoFinish(Class<? extends Activity> cls) {
			Intent intent = new Intent();
			intent.setClass((ShopActivity_) context, cls);
			context.startActivity(intent);
		}

		/**
		 * Caches a row's child views so getView avoids repeated findViewById calls.
		 */
		class ViewHolder {
			private ImageView img;
			private TextView name;
			private TextView money;
			private TextView count;
			private TextView produckCount;
			private TextView ratioCount;
			private ImageButton shareBtn;
			private RelativeLayout shopLayout;
		}
	}

}
