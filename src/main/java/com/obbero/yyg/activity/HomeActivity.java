/*
 * Home screen whose buttons each open one feature screen. AndroidAnnotations binds
 * service_title_bar by its id, runs init once the views exist, and calls each @Click method when
 * the view with the same id is clicked. Every button goes through moveToNoFinish, so the home
 * screen stays underneath the opened screen.
 */
package com.obbero.yyg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obbero.yyg.R;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.view.TitleBarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 首页：各按钮打开对应的功能界面。
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends TitleActivity {

	@ViewById
	TitleBarView service_title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusinessApplication.getInstance().addActivity(this);
	}

	@AfterViews
	void init() {
		// init runs only after view injection; service_title_bar is still null in onCreate, so the
		// listener and title cannot be set there.
		service_title_bar.setListener(this);
		service_title_bar.setTitle(getString(R.string.app_name));
	}

	@Click
	void one_btn() {// 我的订单
		moveToNoFinish(OrderActivity.class);
	}

	@Click
	void three_btn() {// 订单管理
		moveToNoFinish(SollMainActivity.class);
	}

	@Click
	void four_btn() {// 商家
		moveToNoFinish(MyShopListActivity.class);
	}

	@Click
	void five_btn() {// 我的分销商
		moveToNoFinish(MyDistributorActivity_.class);
	}

	@Click
	void six_btn() {// 佣金
		moveToNoFinish(CommissionActivity.class);
	}

	@Click
	void notifiy_btn() {// 我的消息
		moveToNoFinish(MyMessageActivity.class);
	}

	@Click
	void setting_btn() {// 设置
		moveToNoFinish(AboutMeSettingActivity.class);
	}

	/**
	 * Starts cls without finishing this activity, so pressing back returns to the home screen.
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}
}
