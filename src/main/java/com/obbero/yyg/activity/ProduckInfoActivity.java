/*
 * Shows one order received through intent extras and lets a business user change its status.
 * AndroidAnnotations injects the application, views and extras, and init runs on every onStart,
 * filling the views and choosing which action buttons to show from the order's status. A button
 * click stores the target status in `stuate`, shows a non-cancelable progress dialog and runs
 * `useRunnable` on a new thread. That thread sends the order id, current and target status, and
 * reports to `mHandler` as ERROR, OK or NO, which closes the dialog and shows a toast.
 */
package com.obbero.yyg.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;
import com.obbero.yyg.adapter.ProduckAdapter;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.model.Order;
import com.obbero.yyg.api.request.SendOrderRequest;
import com.obbero.yyg.api.response.OrderResponse;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.ListViewForScrollView;
import com.obbero.yyg.view.TitleBarView;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_order_content)
public class ProduckInfoActivity extends TitleActivity {

	@App
	BusinessApplication application;
	@ViewById
	ListViewForScrollView lv_system_message;
	@ViewById
	TextView order_number;
	@ViewById
	TextView order_time;
	@ViewById
	TextView order_address;
	@ViewById
	LinearLayout bottom_btn_layout;
	@ViewById
	Button one_btn;
	@ViewById
	Button tow_btn;
	@ViewById
	Button three_btn;

	/**
	 * Read from the launching intent's extras; type is sent to the server unchanged as the order's
	 * current status.
	 */
	@Extra
	Order order;
	@Extra
	String type;

	private TitleBarView mTitleBar;
	private ProduckAdapter adapter;

	/**
	 * Message codes sent by useRunnable to mHandler; their values only need to differ from each
	 * other.
	 */
	private static final int ERROR = 5;
	private static final int OK = 6;
	private static final int NO = 7;
	 
	private UserDataControl udc;
	private User userInfo;
	/**
	 * Replaced on each click; it is cancelled when a result arrives or the screen pauses.
	 */
	private ProgressDialog dialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_content);
		// 在重新启动时作一些判断，在onCreate做一次性的工作
		BusinessApplication.getInstance().addActivity(this);
	}

	/**
	 * Runs on every onStart, so the user and the button layout are re-derived from the order each
	 * time the screen comes back.
	 */
	void init() {
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		// Without a stored user, a new User stands in, so the later getters are not called on
		// null.
		if (userInfo == null) {
			userInfo = new User();
		}

		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("订单详情");

		Logger.e("tag", "listView=====" + lv_system_message);

		order_number.setText(order.getOrdersNum());
		order_time.setText(order.getTime());
		order_address.setText(order.getTakeGoodsAddress());
		// The product list is shown only when the order has one; otherwise the list view gets no
		// adapter.
		if (order.getOrdersProduct() != null) {
			adapter = new ProduckAdapter(ProduckInfoActivity.this,
					R.layout.activity_produck_item, order.getOrdersProduct());
			lv_system_message.setAdapter(adapter);
		}

		Logger.e("tag", "type=====" + type);

		// Only 0 hides the bar; the status check below may hide it again but never shows it, so a
		// non-business user never sees buttons.
		if (userInfo.getIsBusiness() == 0) {// 非商家
			bottom_btn_layout.setVisibility(View.INVISIBLE);
		} else {// 商家
			bottom_btn_layout.setVisibility(View.VISIBLE);
		}

		// Status 7 shows the two refund buttons, status 2 shows only the ship button, and any
		// other status hides the whole bar.
		if (7 == order.getStatus()) {// 有两个按钮 同意、拒绝退款 对应请求的状态为11、12
			one_btn.setVisibility(View.VISIBLE);
			tow_btn.setVisibility(View.VISIBLE);
			three_btn.setVisibility(View.GONE);
		} else if (2 == order.getStatus()) {// 确认发货 对应请求的状态为3
			one_btn.setVisibility(View.GONE);
			tow_btn.setVisibility(View.GONE);
			three_btn.setVisibility(View.VISIBLE);
		} else {
			bottom_btn_layout.setVisibility(View.INVISIBLE);
		}

	}

	@Click
	void one_btn() {// 同意退款
		Logger.e("tag", "同意退款");
		
		// Set before the thread starts, so the worker thread reads this value.
		stuate=11;
		
		dialog = new ProgressDialog(ProduckInfoActivity.this);
		dialog.setTitle("请等待");
		dialog.setMessage("正在修改订单状态...");
		dialog.setCancelable(false);
		dialog.show();
		
		new Thread(useRunnable).start();
	}

	@Click
	void tow_btn() {// 拒绝退款
		Logger.e("tag", "拒绝退款");
		dialog = new ProgressDialog(ProduckInfoActivity.this);
		dialog.setTitle("请等待");
		dialog.setMessage("正在修改订单状态...");
		dialog.setCancelable(false);
		dialog.show();
		stuate=12;
		new Thread(useRunnable).start();
	}

	@Click
	void three_btn() {// 确认发货
		Logger.e("tag", "确认发货");
		dialog = new ProgressDialog(ProduckInfoActivity.this);
		dialog.setTitle("请等待");
		dialog.setMessage("正在修改订单状态...");
		dialog.setCancelable(false);
		dialog.show();
		stuate=3;
   		new Thread(useRunnable).start();
	}

	/**
	 * Passes the url and title in a bundle under the keys "KEY_URL" and "title".
	 */
	void MoveWebBrowser(String title,String url) {
		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URL", url);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	private void moveTo(Class<? extends Activity> classActivity) {
		Intent intent = new Intent();
		intent.setClass(this, classActivity);
		startActivity(intent);
	}

	/**
	 * Passes the title and type id under the keys "title" and "typeId".
	 */
	private void moveToNoFinish(String title, String id,
			Class<? extends Activity> classActivity) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putExtra("typeId", id);
		intent.setClass(this, classActivity);
		startActivity(intent);
	}

	private void moveToNoFinish(Class<? extends Activity> classActivity) {
		Intent intent = new Intent();
		intent.setClass(this, classActivity);
		startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.v("tag", "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.v("tag", "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
	    // Calling init here rather than in onCreate runs it after the views and extras are
	    // injected and again on each return to the screen.
	    init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the dialog when the screen pauses; a result arriving later still reaches
		// mHandler, which cancels the dialog again and shows its toast.
		if (dialog != null) {
			dialog.cancel();
		}
		Logger.v("tag", "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}

	/**
	 * Target status chosen by the last button clicked (11, 12 or 3) and read by useRunnable on the
	 * worker thread.
	 */
	private int stuate;
	Runnable useRunnable = new Runnable() { // runnable 开启线程，没有返回值,

		@Override
		public void run() {
			SendOrderRequest request = new SendOrderRequest();
			OrderResponse response=null;
			request.setToken(userInfo.getToken());
			request.setNowStatus(type);
			request.setUserId(userInfo.getMemberId() + "");
			// The server receives both the current status (type) and the target status (stuate)
			// for the order id.
			request.setStatus(stuate);
			request.setOrderId(order.getOrdersId());
			try {
				response = DefaultHttpApiClient
						.getDefaulHttpApiClient()
						.executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(ERROR);
				return;
			}

			Message msg = new Message();
			Bundle data = new Bundle();

			// Code 0 counts as success. Any other code is reported as NO with the server's
			// message, and a null response is reported like an exception.
			if (response != null && response.getCode() == 0) {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.what = OK;
				mHandler.sendMessage(msg);
			} else if (response != null) {
				msg.what = NO;
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(ERROR);
			}

		};
	};
	/** Handler处理异步消息传递 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR:
				if (dialog != null) {
					dialog.cancel();
				}
				Util.toastMessage(ProduckInfoActivity.this,
						getResources().getString(R.string.shop_error),
						Toast.LENGTH_SHORT);
				break;
			case OK:
				if (dialog != null) {
					dialog.cancel();
				}
				Bundle data = msg.getData();
				// After a successful change the buttons are hidden and the order keeps its new
				// status, so init shows no stale buttons when the screen comes back.
				order.setStatus(stuate);
				bottom_btn_layout.setVisibility(View.INVISIBLE);
				Util.toastMessage(ProduckInfoActivity.this,
						data.getString("msg"), Toast.LENGTH_SHORT);
				
				break;
			case NO:
				if (dialog != null) {
					dialog.cancel();
				}
				// On refusal the buttons stay visible, so the user can try again.
				Bundle dataNo = msg.getData();
				Util.toastMessage(ProduckInfoActivity.this,
						dataNo.getString("msg"), Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}
