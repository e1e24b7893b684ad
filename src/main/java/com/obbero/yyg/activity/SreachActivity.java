/*
 * Looks up an order by a consume code typed into the title bar and lists each match found. A
 * search click starts a worker thread that builds a request from the current user's token and
 * member id plus the field's text, then posts one SREACH, NO_REFESH or MSG_ERROR message to a
 * main-thread handler. The handler appends a found order to orderList and shows the list, or shows
 * a message in the text view and a toast. The search field is only known once onClickSreachInfo
 * supplies it, so earlier searches only log.
 */
package com.obbero.yyg.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;
import com.obbero.yyg.adapter.OrderAdapter;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.model.Order;
import com.obbero.yyg.api.request.SreachRequest;
import com.obbero.yyg.api.response.SreachResponse;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 用户搜索优惠码
 */
public class SreachActivity extends TitleActivity{
	
	private RelativeLayout layout;
	private ListView listv;
	private TextView text;
	
	private TitleBarView mTitleBar;
	private BusinessApplication application;
	private UserDataControl udc;
	private User userInfo;
	private EditText edit;
	
	/**
	 * Holds the last order received; each hit is also appended to orderList, which is never
	 * cleared, so searching the same code twice lists it twice.
	 */
	private Order order;

	/**订单数据列表*/
	private List<Order> orderList = new ArrayList<Order>();
	
	private OrderAdapter adapter;
	
	/**当前页*/
	private int pageNum = 0;
	/**加载标识*/
	private boolean isLoad = false;
	
	/**
	 * Message codes the worker thread uses to route its one result to mHandler.
	 */
	private final static int SREACH = 6;
	private final static int NO_REFESH = 7;
	private final static int MSG_ERROR = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_sreach);
		BusinessApplication.getInstance().addActivity(this);
		application = (BusinessApplication)getApplicationContext();
		Util.setDeviceWidthHeight(this);
		init();
	}
	
	
	/**初始化控件*/
	void init(){
		layout = (RelativeLayout)findViewById(R.id.shop_sreach_layout);
		listv = (ListView)findViewById(R.id.listv_sreach);
		text = (TextView)findViewById(R.id.text);
		udc = new UserDataControl(this);
		// Read once here; every later search takes its token and member id from this object.
		userInfo = udc.getCurrentUser();
		
		/* 初始化状态栏 */
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar_sreach);
		// Title bar clicks reach this activity through the TitleBarListener methods overridden
		// below.
		mTitleBar.setListener(this);
		
	}
	
	/**状态改变监听*/
	TextWatcher textWatcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			Logger.v("tag", "变化:"+s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Logger.v("tag", "变化后:"+s+";"+start+";"+before+";"+count);
		}
		
	};
	
	/**右侧按钮的搜索 请求后台*/
	Runnable sreachRunnable = new Runnable() {
		
		@Override
		public void run() {
			SreachRequest request = new SreachRequest();
			SreachResponse response = null;
			// Runs on the worker thread and reads the current text of edit at the moment the
			// search runs.
			request.setToken(userInfo.getToken());
			request.setUserId(String.valueOf(userInfo.getMemberId()));
			request.setConsumeCode(edit.getText().toString());
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				// On a network exception the shared flags are rolled back and MSG_ERROR is posted;
				// the return keeps a second message from being sent.
				pageNum--;
				isLoad = false;
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			// A hit needs both a response and an order in it; a null response falls to NO_REFESH
			// with the fallback text, while a response without an order passes on its own code and
			// msg.
			if (response!=null && response.getOrder()!=null){
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.obj = response.getOrder();
				msg.what = SREACH;
				mHandler.sendMessage(msg);
			}else {
				pageNum--;
				isLoad = false;
				msg.what = NO_REFESH;
				if (response != null) {
					data.putInt("code", response.getCode());
					data.putString("msg", response.getMsg());
				} else {
					data.putString("msg", "请检查网络");
				}
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}
	};
	
	
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the UI thread
	 * and may touch views.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/**收到用户消费信息*/
			case SREACH:
				// Set true before the check at 170, so that check depends only on the list being
				// non-empty.
				isLoad = true;
				order = (Order)msg.obj;
				orderList.add(order);
				// A new adapter is built over the same list on every hit.
				adapter = new OrderAdapter(SreachActivity.this, R.layout.activity_order_item, orderList);
				listv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (isLoad && orderList.size()!=0){
					listv.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
				}
				Logger.v("tag", "收到多少个:"+orderList.size());
				break;
			case NO_REFESH:
				Bundle datano = msg.getData();
				// The list is hidden only while nothing has loaded; after a hit, earlier results
				// stay visible and only the text changes.
				if (!(isLoad) && orderList.size()==0){
					listv.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
				}
				text.setText(datano.getString("msg"));
				Util.toastMessage(getApplicationContext(), datano.getString("msg"), Toast.LENGTH_SHORT);
				break;
			case MSG_ERROR:
				if (!(isLoad) && orderList.size()==0){
					listv.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
				}
				text.setText(getResources().getString(R.string.shop_error));
				Util.toastMessage(getApplicationContext(), getResources().getString(R.string.shop_error), Toast.LENGTH_SHORT);
				break;
			}
		}
	};
	
	/**
	 * @category 右侧搜索按钮监听事件
	 */
	@Override
	public void onClickRightSreachText() {
		Logger.v("tag", "onClickRightSreachText");
		if (null != edit){
			// An empty field gives a toast and sends no request; any other text, even spaces,
			// starts a search.
			if (!("".equals(edit.getText().toString()))){
				//执行请求
				new Thread(sreachRunnable).start();
			}else {
				Util.toastMessage(this, "请先输入优惠码", Toast.LENGTH_SHORT);
			}
		}else {
			Logger.v("tag", "null == edit??");
		}
		// The base implementation in TitleActivity is empty.
		super.onClickRightSreachText();
	}


	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}


	@Override
	public void onClickSreachInfo(View view) {
		Logger.v("tag", "onClickSreachInfo");
		super.onClickSreachInfo(view);
		// The clicked view must be an EditText, or the cast throws; each call adds another
		// watcher, which only logs.
		edit = (EditText)view;
		edit.addTextChangedListener(textWatcher);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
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
