/*
 * Drives the settings screen under Robolectric after signing in as 13800000001. One test walks the
 * three rows inside am_setting_layout and checks each label and the screen its click starts. The
 * other opens the logout dialog twice, declining the first time and confirming the second.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbero.yyg.activity.AboutMeSettingActivity;
import com.obbero.yyg.activity.AddPartnerActivity;
import com.obbero.yyg.activity.HomeActivity_;
import com.obbero.yyg.activity.MenberActivity;
import com.obbero.yyg.activity.MyShareActivity;
import com.obbero.yyg.datacontrol.UserDataControl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AboutMeSettingActivityTest extends ServerTestCase {

	private AboutMeSettingActivity activity;

	@Before
	public void open() throws Exception {
		signIn("13800000001");
		// setup() takes the activity through create, start and resume, so the rows exist before
		// any test reads them.
		activity = Robolectric.buildActivity(AboutMeSettingActivity.class).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowTheEntriesAndOpenTheirScreens() {
		// The rows sit in the first child of am_setting_layout, not in the layout itself, and the
		// first row's right-hand text carries the signed-in phone.
		ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.am_setting_layout)).getChildAt(0);
		String[] names = { "个人信息", "我的分享", "添加分销商" };
		Class<?>[] screens = { MenberActivity.class, MyShareActivity.class, AddPartnerActivity.class };
		assertEquals(3, list.getChildCount());
		assertEquals("13800000001", text(list.getChildAt(0), R.id.rightinfo));
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(list.getChildAt(i), R.id.leftinfo));
			// Each click is checked right away, so the i-th started screen is matched with the
			// i-th row of names and screens.
			list.getChildAt(i).findViewById(R.id.am_item_layout).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void logoutAsksThenDeletesTheUserAndClosesEveryScreen() {
		// A home screen is built first so the test can show that confirming logout finishes it as
		// well as the settings screen.
		Activity home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		UserDataControl udc = new UserDataControl(app);
		activity.findViewById(R.id.exit_login).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否退出登录?", text(dialog.getWindow().getDecorView(), R.id.tv_content));
		// btn_2 closes the dialog and leaves member 1 stored, so it is the decline button.
		dialog.findViewById(R.id.btn_2).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, udc.getCurrentUser().getMemberId());

		activity.findViewById(R.id.exit_login).performClick();
		// A new dialog is opened because the first is closed; btn_1 deletes the stored user and
		// finishes both screens.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
		assertNull(udc.getCurrentUser());
		assertTrue(activity.isFinishing());
		assertTrue(home.isFinishing());
	}
}
