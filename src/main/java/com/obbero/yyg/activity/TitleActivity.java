/*
 * Gives every TitleBarView.TitleBarListener callback an empty body, so a subclass overrides only
 * the title bar clicks it handles and any other click does nothing. A subclass such as
 * SreachActivity registers itself with setListener and may call these empty super methods without
 * any effect.
 */
package com.obbero.yyg.activity;

import android.app.Activity;
import android.view.View;

import com.obbero.yyg.view.TitleBarView;

/**
 * @category 可继承后直接设置titlebar中要处理的事件
 */
public class TitleActivity extends Activity implements TitleBarView.TitleBarListener {

	/**
	 * titlebar“左侧”事件。
	 */
	@Override
	public void onClickSlideButton() {

	}

	/**
	 * titlebar“返回”事件。
	 */
	@Override
	public void onClickBackButton() {

	}

	/**
	 * titlebar“菜单”事件。
	 */
	@Override
	public void onClickMenuButton() {

	}

	/**
	 * titlebar“注册”事件。
	 */
	@Override
	public void onClickRegisterButton() {

	}

	/**
	 * titlebar“设置”事件。
	 */
	@Override
	public void onClickSettingButton() {

	}

	/**
	 * titlebar“左侧搜索”事件。
	 */
	@Override
	public void onClickSearchButton() {

	}

	/**
	 * Title bar "more" event; it is empty like the others.
	 */
	@Override
	public void onClickMoreButton() {

	}

	/**
	 * titlebar“右侧搜索”事件。
	 */
	@Override
	public void onClickSreach() {

	}

	/**
	 * titlebar“购物车”事件。
	 */
	@Override
	public void onClickCartButton() {

	}

	/**
	 * titlebar“消息提示”事件。
	 */
	@Override
	public void onClickMsgHintButton() {

	}

	/**
	 * titlebar“下载”事件。
	 */
	@Override
	public void onClickArrowDownButton() {

	}

	/**
	 * titlebar“城市列表”事件。
	 */
	@Override
	public void onClickLeftCityButton(View v) {

	}

	/**
	 * titlebar“分类”事件。
	 */
	@Override
	public void onClickType(View view) {

	}

	/**
	 * titlebar“产品搜索”事件。
	 */
	@Override
	public void onClickSreachInfo(View view) {

	}

	/**
	 * titlebar“右侧搜索”事件。
	 */
	@Override
	public void onClickRightSreachText() {

	}

	/**
	 * titlebar“右侧文字”事件。
	 */
	@Override
	public void onClickRightText() {

	}

	/**
	 * titlebar“保存”事件
	 */
	@Override
	public void onClickSaveButton() {
		
	}
}// end of class
