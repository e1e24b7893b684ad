/*
 * Form for adding a partner by mobile number and name. It reuses the registration layout under the
 * title "添加分销商". On commit, isAllCheck validates the inputs and a non-cancelable progress dialog
 * is shown. A new thread then runs runnable, which reads both fields and sends an
 * AddPartnerRequest carrying the current user's token and member id. A response with code 0 is
 * posted to handler as ADD_SUCCESS, which closes the dialog and finishes the screen. On any other
 * outcome the runnable itself cancels the dialog and shows a toast.
 */
package com.obbero.yyg.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.request.AddPartnerRequest;
import com.obbero.yyg.api.response.PartnerResponse;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.TitleBarView;

public class AddPartnerActivity extends TitleActivity {
	private ProgressDialog dialog;
	private TitleBarView mTitleBar;
	private EditText mPhoneText,nameText;
	private Button reset_btn;
	private Button mCommitButton;
	private TextView mMessageText;
	private PartnerResponse mResponse;
	private int mListenerFlag;
	private static final int GETVALIDATE = 1;
	private static final int ADD_SUCCESS = 2;
	private UserDataControl udc;
	private User userInfo;
	private BusinessApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BusinessApplication.getInstance().addActivity(this);
		udc = new UserDataControl(this);
		application = (BusinessApplication) getApplicationContext();
		// Order matters: udc must exist before init(), which calls udc.getCurrentUser(). init()
		// also binds reset_btn and mCommitButton, which the listeners below need.
		init();

		reset_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears both inputs along with any validation message left over from an earlier
				// commit.
				mPhoneText.setText("");
				nameText.setText("");
				mMessageText.setText("");
			}
		});

		mCommitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On failure nothing is sent; isAllCheck has already written the reason into
				// mMessageText.
				if (isAllCheck()) {
					dialog = new ProgressDialog(AddPartnerActivity.this);
					dialog.setTitle("请等待");
					dialog.setMessage("正在添加...");
					// The dialog cannot be dismissed by the user while the request runs. Only
					// handler or the runnable's failure branches close it.
					dialog.setCancelable(false);
					dialog.show();
					// Each valid tap starts a fresh thread, so the network call stays off the main
					// thread.
					new Thread(runnable).start();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Cancels any open progress dialog so it does not outlive the activity.
		if (dialog != null) {
			dialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClickBackButton() {
		finish();
		super.onClickBackButton();
	}

	/**
	 * Only ADD_SUCCESS (success) arrives here. Failures are handled inside runnable itself.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// ADD_SUCCESS closes the progress dialog and finishes this screen. Any other code is
			// ignored.
			switch (msg.what) {
			case ADD_SUCCESS:
				if (dialog != null) {
					dialog.cancel();
				}
				finish();
				break;
			default:
				break;
			}
		};
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			final AddPartnerRequest request = new AddPartnerRequest();
			request.setToken(userInfo.getToken());
			// The numeric member id is appended to an empty string to make it text.
			request.setUserId(userInfo.getMemberId() + "");
			request.setMemberPhone(mPhoneText.getText().toString());
			request.setMemberName(nameText.getText().toString());
			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
				// A null response gets the same generic network message as an HttpApiException.
				if (mResponse == null) {
					if (dialog != null) {
						dialog.cancel();
					}
					Util.toastMessage(getApplicationContext(), getResources().getString(
							R.string.network_error_message),Toast.LENGTH_SHORT);
				} else {
					// Code 0 means success. For any other code, the server message is passed
					// through translateErrorToCn and shown as a long toast.
					if (mResponse.getCode() == 0) {
						Message msg = new Message();
						Bundle data = new Bundle();
						msg.what = ADD_SUCCESS;
						// The bundle is empty; handler reads only msg.what.
						msg.setData(data);
						handler.sendMessage(msg);
				
					} else {
						if (dialog != null) {
							dialog.cancel();
						}
						Util.toastMessage(getApplicationContext(), mResponse
								.translateErrorToCn(mResponse.getMsg()),Toast.LENGTH_LONG);

					}
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.cancel();
				}
				Util.toastMessage(getApplicationContext(), getResources().getString(
						R.string.network_error_message),Toast.LENGTH_SHORT);
			}

		}
	};

	private void init() {
		// In this layout, the view with id input_validatecode holds the partner's name.
		setContentView(R.layout.activity_register);
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mPhoneText= (EditText) findViewById(R.id.input_phone);
		nameText=(EditText) findViewById(R.id.input_validatecode);
		mMessageText = (TextView) findViewById(R.id.message);
		mCommitButton = (Button) findViewById(R.id.button);
		reset_btn = (Button) findViewById(R.id.reset_btn);
		mTitleBar.setListener(this);

		mTitleBar.setTitle("添加分销商");
		mMessageText.setText("");
		mListenerFlag = 0;
		// The runnable reads the token and member id from this user, so it must be set before any
		// commit.
		userInfo = udc.getCurrentUser();
	}

	/**
	 * Starts the given activity, finishes this one, then cancels any open progress dialog.
	 */
	private void moveTo(Class cls) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
		finish();
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which writes its message and returns
	 * false. Emptiness is tested on the raw phone text, but the mobile format check uses the
	 * trimmed text. The name is not trimmed, so its length counts spaces. Example: a valid phone
	 * with the name "李" fails the length check and shows "请正确输入姓名".
	 */
	private boolean isAllCheck() {
		String strPhoneTemp = mPhoneText.getText().toString();
		String strNameTemp = nameText.getText().toString();
		if (strPhoneTemp.isEmpty()) {
			mMessageText.setText(getResources().getString(R.string.login_message_no3));
		} else if (!Util.isMobileNO(strPhoneTemp.trim())) {
			mMessageText.setText(getResources().getString(R.string.login_message_no4));
		} else if (strNameTemp.isEmpty()) {
			mMessageText.setText(getResources().getString(R.string.login_message_no25));
		} else if (strNameTemp.length() < 2) {
			mMessageText.setText("请正确输入姓名");
		}
		else
		{
			return true;
		}
		return false;
	}

}
