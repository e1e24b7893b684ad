/*
 * Clicks each of seven home-screen buttons in turn and checks the class of the screen each click
 * starts.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;

import com.obbero.yyg.activity.AboutMeSettingActivity;
import com.obbero.yyg.activity.CommissionActivity;
import com.obbero.yyg.activity.HomeActivity_;
import com.obbero.yyg.activity.MyDistributorActivity_;
import com.obbero.yyg.activity.MyMessageActivity;
import com.obbero.yyg.activity.MyShopListActivity;
import com.obbero.yyg.activity.OrderActivity;
import com.obbero.yyg.activity.SollMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends ServerTestCase {

	@Test
	public void eachButtonOpensItsScreen() {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		// buttons and screens are parallel arrays in which index i pairs a button id with the
		// activity its click must start. Both arrays must keep the same order and length.
		int[] buttons = { R.id.one_btn, R.id.three_btn, R.id.four_btn, R.id.five_btn, R.id.six_btn,
				R.id.notifiy_btn, R.id.setting_btn };
		Class<?>[] screens = { OrderActivity.class, SollMainActivity.class, MyShopListActivity.class,
				MyDistributorActivity_.class, CommissionActivity.class, MyMessageActivity.class,
				AboutMeSettingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			// Checking right after each click keeps each started screen matched to the button that
			// started it.
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}
}
