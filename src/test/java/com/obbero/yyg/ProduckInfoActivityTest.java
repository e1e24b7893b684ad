/*
 * Drives the order-detail screen (ProduckInfoActivity_) against the test server. Each test signs
 * in as the merchant, fetches an order by its consume code through SreachActivityTest.order and
 * passes it in the intent. It then checks which bottom buttons show and what a click changes on
 * the server. A click's result is awaited by waiting for the bottom button bar to turn INVISIBLE,
 * and the order is then fetched again to read its new status.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.yyg.activity.ProduckInfoActivity_;
import com.obbero.yyg.api.model.Order;
import com.obbero.yyg.data.User;

import java.io.Serializable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ProduckInfoActivityTest extends ServerTestCase {

	private User merchant;
	private Activity activity;

	@Before
	public void signInAsMerchant() throws Exception {
		merchant = signIn("13800000001");
	}

	private void open(Order order) {
		// The cast picks the Serializable overload of putExtra, so the screen must read the order
		// back as a Serializable under the key "order".
		Intent intent = new Intent(app, ProduckInfoActivity_.class).putExtra("order", (Serializable) order);
		activity = Robolectric.buildActivity(ProduckInfoActivity_.class, intent).setup().get();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void showsTheOrderAndAgreesToARefund() throws Exception {
		open(SreachActivityTest.order(merchant, "80000004"));
		assertEquals("YYG201505041004", ((TextView) activity.findViewById(R.id.order_number)).getText().toString());
		assertEquals("2015-05-04 14:15", ((TextView) activity.findViewById(R.id.order_time)).getText().toString());
		assertEquals("北京市朝阳区建国路91号", ((TextView) activity.findViewById(R.id.order_address)).getText().toString());
		assertEquals(1, ((ListView) activity.findViewById(R.id.lv_system_message)).getAdapter().getCount());
		// For this order the first two buttons show and the third is gone; the to-ship order in
		// the next test shows the opposite, with one_btn gone and three_btn used to confirm.
		assertEquals(View.VISIBLE, visibility(R.id.one_btn));
		assertEquals(View.VISIBLE, visibility(R.id.tow_btn));
		assertEquals(View.GONE, visibility(R.id.three_btn));

		activity.findViewById(R.id.one_btn).performClick();
		// waitFor idles the main looper until the worker's answer has hidden the bar, so the
		// server has changed the order before its status is read back.
		waitFor(() -> visibility(R.id.bottom_btn_layout) == View.INVISIBLE);
		// ApiServer's sendOrder sets 11 only for a move from status 7 (reply AgreeDrawBack), so
		// reading 11 shows the agree request reached it.
		assertEquals(11, SreachActivityTest.order(merchant, "80000004").getStatus());
	}

	@Test
	public void aToShipOrderIsConfirmed() throws Exception {
		open(SreachActivityTest.order(merchant, "80000001"));
		assertEquals(View.GONE, visibility(R.id.one_btn));
		activity.findViewById(R.id.three_btn).performClick();
		waitFor(() -> visibility(R.id.bottom_btn_layout) == View.INVISIBLE);
		// ApiServer's sendOrder sets 3 only for a move from status 2, and it accepts that move
		// when no delivery number is sent or the number has at least 10 characters.
		assertEquals(3, SreachActivityTest.order(merchant, "80000001").getStatus());
	}

	@Test
	public void aBuyerSeesNoButtons() throws Exception {
		Order order = SreachActivityTest.order(merchant, "80000004");
		// The second sign-in stores a different user with the app before the screen opens, so the
		// screen shows the merchant's order while that user is the one stored.
		signIn("13900000002");
		open(order);
		assertEquals(View.INVISIBLE, visibility(R.id.bottom_btn_layout));
	}
}
