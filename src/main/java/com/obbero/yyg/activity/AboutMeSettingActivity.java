/*
 * Shows the account settings screen: a title bar, a settings list view added into a layout at
 * runtime, and a logout button. The list reloads its data on every resume. Logout first asks for
 * confirmation in a two-button dialog. Confirming removes the current user's stored record and
 * then calls the application's exit().
 */
package com.obbero.yyg.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obbero.yyg.R;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.AboutMeSettingListView;
import com.obbero.yyg.view.TitleBarView;

public class AboutMeSettingActivity extends TitleActivity implements
		View.OnClickListener {
	private TitleBarView am_setting_bar;
	private RelativeLayout am_setting_layout;
	private AboutMeSettingListView amsl;
	private Dialog dialogTow;
	private Button logout;
	private BusinessApplication application;
	private UserDataControl udc;
	private User userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutme_setting);
		application = (BusinessApplication) this.getApplicationContext();
		// Adds this activity to the application's activity list; exit() on the same application
		// object is the last step of the logout path.
		BusinessApplication.getInstance().addActivity(this);

		udc = new UserDataControl(this);
		// Read once at creation. The logout handler dereferences it, so a current user must exist
		// when logout is confirmed.
		userInfo = udc.getCurrentUser();

		am_setting_bar = (TitleBarView) findViewById(R.id.am_setting_title_bar);
		am_setting_bar.setTitle("设置");
		am_setting_bar.setListener(this);

		am_setting_layout = (RelativeLayout) findViewById(R.id.am_setting_layout);
		amsl = new AboutMeSettingListView(this);

		// The list fills the width of the layout and takes only the height its content needs.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		amsl.setLayoutParams(lp);

		am_setting_layout.addView(amsl);

		// 退出登录
		logout = (Button) findViewById(R.id.exit_login);
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util util = new Util();
				// Kept in a field so that both button callbacks can dismiss it. onClickBtn1
				// performs the logout and onClickBtn2 only closes the dialog.
				dialogTow = util.onCreateTwoBtnDialog(AboutMeSettingActivity.this,
						"提示", "是否退出登录?", "确定", "取消");
				util.setTwoBtnDialogListener(new Util.OnClickTwoBtnDialogListener() {

					@Override
					public void onClickBtn2() {
						if (dialogTow != null) {
							dialogTow.dismiss();
						}

					}

					@Override
					public void onClickBtn1() {
						// 删除数据库字段数据
						if (dialogTow != null) {
							dialogTow.dismiss();
						}
						// The member id is turned into text to use as the delete key. The row is
						// removed before exit() is called.
						udc.deleteUserByUserID(String.valueOf(userInfo
								.getMemberId()));
						BusinessApplication.getInstance().exit();
					}

				});
				dialogTow.show();
			}

		});
	};

	/**
	 * Required by the implemented interface. The only action on this screen is handled by the
	 * logout button's own listener.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so the list is loaded on first display and again
		// each time the screen returns to the front.
		amsl.loadData();
	}
}
