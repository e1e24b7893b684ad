/*
 * Shows the current user's profile in editable fields. onCreate sets the layout and registers with
 * the application; init then binds the title bar and fields, reads the current user through
 * UserDataControl, and initDate copies its values into the fields. The back key and the title bar
 * back button both finish the activity, and the other lifecycle hooks only log.
 */
package com.obbero.yyg.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.yyg.R;
import com.obbero.yyg.api.response.LoginResponse;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.TitleBarView;

/**
 * 个人信息
 */
public class MenberActivity extends TitleActivity {

	private static final int MSG_SUCCESS = 0;
	private static final int MSG_ERROR = 1;
	private static final int ERROR = 2;
	private EditText username;
	private EditText realname;
	private TextView mMessageText;
	private EditText bank;
	private EditText weichat;
	private EditText qq;
	private EditText email;
	private TitleBarView mTitleBar;
	private boolean scrolling = false;
	private boolean cityFlag = false;
	private String strProvince = "";
	private String strCity = "";
	private User userInfo;
	private UserDataControl udc;
	private ProgressDialog dialog;
	private LoginResponse mResponse;
	private View shouView;
	private BusinessApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_am_menber);
		BusinessApplication.getInstance().addActivity(this);
		application = (BusinessApplication) getApplicationContext();
		udc = new UserDataControl(this);
		
		init();
	}

	/**
	 * userInfo must be read before initDate, which uses it without a null check, so a missing
	 * current user would throw NullPointerException there.
	 */
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.member_edit_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.am_my_myself));
		userInfo = udc.getCurrentUser();
		username = (EditText) findViewById(R.id.member_edit_user);
		realname = (EditText) findViewById(R.id.member_edit_name);
		bank = (EditText) findViewById(R.id.bank);
		weichat = (EditText) findViewById(R.id.am_weichat_eidt);
		qq = (EditText) findViewById(R.id.am_qq_edit);
		email = (EditText) findViewById(R.id.am_email_edit);
		mMessageText = (TextView) findViewById(R.id.message);
		initDate();
	}

	void initDate() {
		// The phone is set as it is; every other field that is null is shown as an empty string.
		username.setText(userInfo.getPhone());
		realname.setText(userInfo.getRealName() != null ? userInfo.getRealName()
				: "");
		bank.setText(userInfo.getCardNo() != null ? userInfo.getCardNo() : "");
		weichat.setText(userInfo.getWechat() != null ? userInfo.getWechat()
				: "");
		qq.setText(userInfo.getQq() != null ? userInfo.getQq() : "");
		email.setText(userInfo.getEmail() != null ? userInfo.getEmail() : "");
	}

	/**
	 * Unlike finishing navigation, this keeps the current activity on the back stack.
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * Rules run in order, and only the first failure is shown. Email is optional. The name must be
	 * 1 to 5 characters and passes only when Util.hasNoSpecialCharacter returns true. The message is
	 * cleared only when every rule passes.
	 */
	private boolean isEditCheck() {
		boolean result = false;
		String strCityTemp = "";
		String strNameTemp = realname.getText().toString();
		String strEmailTemp = email.getText().toString();

		// An empty email skips the format check and goes on to the next rule.
		if (!strEmailTemp.isEmpty() && !Util.isMail(strEmailTemp)) {
			mMessageText.setText(getResources().getString(
					R.string.login_message_no16));

		}

		else if (strCityTemp.isEmpty()) {
			mMessageText.setText(getResources().getString(
					R.string.please_select_city));
		}

		else if ("".equals(strNameTemp)) {
			mMessageText.setText(getResources().getString(
					R.string.login_message_no9));
		} else if (!(strNameTemp.length() >= 1 && strNameTemp.length() <= 5)) {
			mMessageText.setText(getResources().getString(
					R.string.login_message_no21));
		} else if (!Util.hasNoSpecialCharacter(strNameTemp)) {
			mMessageText.setText(getResources().getString(
					R.string.login_message_no21));
		} else {
			mMessageText.setText("");
			result = true;
		}

		return result;

	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down back press is handled: the activity finishes and true is returned so
		// the default back handling does not also run. All other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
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
