/*
 * Builds TitleBarView directly from Robolectric attribute sets on a bare Activity. It checks that
 * the title of a bar with the down arrow reports clicks to a listener set after construction, and
 * that the message hint caps the count it shows.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.obbero.yyg.activity.TitleActivity;
import com.obbero.yyg.view.TitleBarView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarViewTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void theArrowOfABarFromXmlReportsToAListenerSetLater() {
		TitleBarView bar = new TitleBarView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.title, "全部订单").addAttribute(R.attr.isAddArrowDown, "true").build());
		// A one-element array lets the anonymous listener change the count, since a captured local
		// must be effectively final.
		int[] clicks = { 0 };
		bar.setListener(new TitleActivity() {
			@Override
			public void onClickArrowDownButton() {
				clicks[0]++;
			}
		});
		bar.getTitleView().performClick();
		assertEquals(1, clicks[0]);
	}

	@Test
	public void theMessageButtonShowsTheCount() {
		TitleBarView bar = new TitleBarView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.isAddRightFirstMsgHint, "true").build());
		ArrayList<View> found = new ArrayList<View>();
		// 120 is over 99, so the hint shows 99+ instead of the number.
		bar.setMessageCount(120);
		bar.findViewsWithText(found, "99+", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		assertEquals(View.VISIBLE, found.get(0).getVisibility());
	}
}
