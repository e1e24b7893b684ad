/*
 * Shows the signed-in user's partners (distributors) from the server, with swipe-to-delete on each
 * row and a "recruit" share action in the title bar. A background runnable fetches the list and
 * posts the outcome to the main-thread handler as a message code. The handler then shows either
 * the list or an error text. Deleting a row sends a request with flag "1" and that row's member
 * id; the list the server returns replaces the current data and the view is rebuilt. mResponse is
 * shared by both runnables, the handler and the share button, and init runs on every onStart, so
 * the list is fetched again each time the screen becomes visible.
 */
package com.obbero.yyg.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;
import com.obbero.yyg.adapter.PartnerSwipeAdapter;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.model.Partner;
import com.obbero.yyg.api.request.AddPartnerRequest;
import com.obbero.yyg.api.request.PartnerRequest;
import com.obbero.yyg.api.response.PartnerResponse;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.Constants;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.ShareUtils;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.SwipeListView;
import com.obbero.yyg.view.TitleBarView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_my_distributor)
public class MyDistributorActivity extends TitleActivity {
	private SwipeListView mListView;
	private TextView text;
	/**
	 * Replaced wholesale by the list from each successful response; the adapter holds this
	 * reference, so each new list is shown through a newly built adapter.
	 */
	private List<Partner> data = new ArrayList<Partner>();
	private TitleBarView title;
	private PartnerSwipeAdapter mAdapter;

	private UserDataControl udc;
	private User userInfo;

	/**
	 * Written on worker threads and read on the main thread; it is set to null when a request
	 * throws, so recruiting is refused until a later fetch succeeds.
	 */
	private PartnerResponse mResponse;
	/**
	 * Only a delete tap creates the dialog; the first fetch runs without one, hence the null
	 * checks before every cancel.
	 */
	private ProgressDialog dialog;

	/**
	 * MSG_ERROR means the server answered nothing, no result or a non-zero code. ERROR means the
	 * request threw. DELETE_SUCCESS carries the list returned after a delete.
	 */
	private static final int MSG_ERROR = 1;
	private static final int MSG_SUCCESS = 0;
	private static final int ERROR = 2;
	private static final int DELETE_SUCCESS = 3;

	/**
	 * Set on the main thread just before delRunnable starts, and read by that runnable as the
	 * member to delete.
	 */
	private int deleteId;

	/**
	 * 友盟分享工具
	 */
	private ShareUtils share;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_distributor);
	}
	@Override
	public void onClickRightText() {
		super.onClickRightText();
		//分销商招募分享		
		if (null!=mResponse && null!=mResponse.getPartnerUrl()) {
			// Storing the URL in the global constant also makes it the value the share listener
			// logs on start.
			Constants.DEFUAL_SHAREURL=mResponse.getPartnerUrl();
			share.configPlatforms(this, Constants.DEFUAL_SHAREURL);
			share.setShareContent(this, Constants.DEFUAL_SHAREURL);
			shareUp();
		}else {
			Util.toastMessage(getApplicationContext(), "成为合伙人后才能招募!", Toast.LENGTH_SHORT);
		}
		
	}
	 void shareUp() {
		// 打开分享面板
		share.mController.openShare(this, new SocializeListeners.SnsPostListener()  {  
			  @Override  
			  public void onStart() {  
			  	Logger.v("tag", "分享-onStart---"+Constants.DEFUAL_SHAREURL);
			  } 	
			  @Override  
			  public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {							  	   
				  Logger.v("tag", "分享-完成");
			  }  

		  });  	 
	} 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**将SSO授权结果交给对应的处理器 */
		UMSocialService mController= share.getmController();
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ; 		
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back to the screen rebuilds the share helper and
		// fetches the list again.
		init();
	}

	void init() {
		/**初始化友盟分享*/
		share=new ShareUtils();
		title = (TitleBarView) findViewById(R.id.title_bar);
		title.setTitle("我的分销商");
		title.setListener(this);
		title.addRightText("招募");

		mListView = (SwipeListView) findViewById(R.id.listv);
		text = (TextView) findViewById(R.id.text);

		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();

		// The network call runs off the main thread, and its result reaches the views only through
		// the handler.
		new Thread(runnable).start();
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			PartnerRequest request = new PartnerRequest();
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setUserId(userInfo.getMemberId() + "");
			request.setToken(userInfo.getToken());
			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
				// A null response, a null result or a non-zero code all end as MSG_ERROR; only
				// code 0 with a result carries data.
				if (mResponse == null || mResponse.getResult() == null) {
					handler.sendEmptyMessage(MSG_ERROR);
				} else {
					if (mResponse.getCode() == 0) {
						// The result must be Serializable to go into the Bundle; the handler casts
						// it back to List<Partner>.
						data.putSerializable("result",
								(Serializable) mResponse.getResult());
						msg.setData(data);
						msg.what = MSG_SUCCESS;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(MSG_ERROR);
					}
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				mResponse = null;
				handler.sendEmptyMessage(ERROR);
			}
		}

	};

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs where
	 * views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			if (msg.what == MSG_ERROR) {
				if (dialog != null) {
					dialog.cancel();
				}
				text.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				// A null mResponse here means no answer came back, so the generic network hint is
				// shown instead of a translated server message.
				text.setText(mResponse != null ? mResponse.translateErrorToCn(mResponse.getMsg()) : "请检查网络");
			} else if (msg.what == MSG_SUCCESS) {
				if (dialog != null) {
					dialog.cancel();
				}
				text.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				Util.toastMessage(getApplicationContext(),
						mResponse.translateErrorToCn(mResponse.getMsg()),
						Toast.LENGTH_LONG);
				// An empty list still goes through initData, which then shows the text view in
				// place of the list.
				data = (List<Partner>) bundle.getSerializable("result");
				initData();
			} else if (msg.what == DELETE_SUCCESS) {
				if (dialog != null) {
					dialog.cancel();
				}
				data = (List<Partner>) bundle.getSerializable("result");
				initData();
			} else {
				if (dialog != null) {
					dialog.cancel();
				}
				text.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				text.setText(getResources().getString(R.string.error));
				Util.toastMessage(getApplicationContext(), getResources()
						.getString(R.string.error), Toast.LENGTH_LONG);
			}
		}
	};

	private void initData() {
		// A null list and an empty list are treated the same way: the text is shown and the list
		// is hidden.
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
		// Passing the list's right-view width lets each row slide far enough to show its delete
		// button.
		mAdapter = new PartnerSwipeAdapter(this, data,
				mListView.getRightViewWidth());
		mAdapter.setOnRightItemClickListener(new PartnerSwipeAdapter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				dialog = new ProgressDialog(MyDistributorActivity.this);
				dialog.setTitle("请等待");
				dialog.setMessage("正在删除...");
				dialog.setCancelable(false);
				dialog.show();
				// The position indexes the current data list, which is the same list the adapter
				// was built over.
				deleteId = data.get(position).getMemberId();
				new Thread(delRunnable).start();
				Logger.v("tag", "删除第  " + (position + 1) + " 对话记录ID:"
						+ data.get(position).getMemberId());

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

	Runnable delRunnable = new Runnable() {

		@Override
		public void run() {
			// Deletion reuses the add-partner request with flag "1"; the member id names the
			// partner to remove.
			AddPartnerRequest request = new AddPartnerRequest();
			request.setToken(userInfo.getToken());
			request.setUserId(userInfo.getMemberId() + "");
			request.setFlag("1");
			request.setMemberId(deleteId + "");
			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
				// Failures cancel the dialog here, without going through the handler, and the
				// current list stays as it is.
				if (mResponse == null) {
					if (dialog != null) {
						dialog.cancel();
					}
					Util.toastMessage(
							getApplicationContext(),
							getResources().getString(
									R.string.network_error_message),
							Toast.LENGTH_SHORT);
				} else if (mResponse.getCode() == 0) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putSerializable("result",
							(Serializable) mResponse.getResult());
					msg.what = DELETE_SUCCESS;
					msg.setData(data);
					handler.sendMessage(msg);
				} else {
					if (dialog != null) {
						dialog.cancel();
					}
					Util.toastMessage(
							getApplicationContext(),
							mResponse.translateErrorToCn(mResponse.getMsg()),
							Toast.LENGTH_LONG);
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.cancel();
				}
				Util.toastMessage(
						getApplicationContext(),
						getResources().getString(
								R.string.network_error_message),
						Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
	}
}
