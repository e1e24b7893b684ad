/*
 * Checks the order tabs of SollMainActivity against the test server, signed in as the merchant.
 * fragment clicks a tab and looks up its TabFragment by the tag form that FragmentPagerAdapter
 * uses, "android:switcher:" + pager id + ":" + position. tab also waits until the first page of
 * orders has arrived. The tests ship an order through the delivery-number dialog and close a
 * refund request. They also use send to change orders on the server directly, followed by a
 * refresh or more that reloads the tab.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.yyg.activity.SollMainActivity;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.request.SendOrderRequest;
import com.obbero.yyg.data.User;
import com.obbero.yyg.fragment.TabFragment;
import com.obbero.yyg.view.PullDownView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TabFragmentTest extends ServerTestCase {

	private User merchant;
	private SollMainActivity activity;

	@Before
	public void open() throws Exception {
		merchant = signIn("13800000001");
		activity = Robolectric.buildActivity(SollMainActivity.class).setup().get();
	}

	/** The tab the user picked. */
	private TabFragment fragment(int tabId, int position) throws Exception {
		activity.findViewById(tabId).performClick();
		// position is the page index in the ViewPager. waitFor covers the page being created only
		// after the click is handled.
		String tag = "android:switcher:" + R.id.id_viewpager + ":" + position;
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return (TabFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private ListAdapter list(TabFragment fragment) {
		// The adapter is read afresh on each call, so a waitFor condition sees whatever adapter
		// the fragment holds at that moment.
		return ((PullDownView) fragment.getView().findViewById(R.id.pull_down_view)).getListView().getAdapter();
	}

	/** The list of the tab the user picked, once its first page has come. */
	private ListAdapter tab(int tabId, int position) throws Exception {
		ListAdapter adapter = list(fragment(tabId, position));
		// A non-empty list is taken as the sign that the first page arrived; a tab whose server
		// list is empty would time out here.
		waitFor(() -> adapter.getCount() > 0);
		return adapter;
	}

	/** Moves an order on the server, as another of the merchant's devices would. */
	private void send(String orderId, int status) throws Exception {
		SendOrderRequest request = new SendOrderRequest();
		request.setToken(merchant.getToken());
		request.setUserId(String.valueOf(merchant.getMemberId()));
		request.setOrderId(orderId);
		request.setStatus(status);
		// ApiServer's sendOrder needs any delivery number to have at least 10 characters for the
		// 2→3 and 22→24 moves; this one has exactly 10.
		request.setDeliveryCorpNums("SF12345678");
		DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
	}

	private void ship(ListAdapter adapter, String number) {
		// On a to-ship tab, row 0's share_btn opens the delivery-number dialog. A null parent is
		// enough for getView here because only the click is used.
		adapter.getView(0, null, null).findViewById(R.id.share_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.input_password)).setText(number);
		dialog.findViewById(R.id.btn_1).performClick();
	}

	private String number(ListAdapter adapter, int position) {
		return ((TextView) adapter.getView(position, null, null).findViewById(R.id.message_info)).getText().toString();
	}

	@Test
	public void aToShipOrderGetsADeliveryNumberAndMovesOn() throws Exception {
		assertEquals(5, ((ViewPager) activity.findViewById(R.id.id_viewpager)).getAdapter().getCount());
		ListAdapter adapter = tab(R.id.tab_tow, 1);
		// ApiServer's TABS files statuses 2 and 22 under category 1, and the shop has two such
		// orders.
		assertEquals(2, adapter.getCount());
		assertEquals("订单号: YYG201505011001", number(adapter, 0));

		ship(adapter, "SF12345678");
		// Shipping moves 80000001 from 2 to 3, out of category 1. sendOrder also returns the
		// category's remaining orders for nowStatus, and the tab drops to the one left.
		waitFor(() -> adapter.getCount() == 1);
		assertEquals("订单号: YYG201505051005", number(adapter, 0));
		assertEquals(3, SreachActivityTest.order(merchant, "80000001").getStatus());
	}

	@Test
	public void aShortDeliveryNumberSendsNothing() throws Exception {
		ListAdapter adapter = tab(R.id.tab_tow, 1);
		// This number has 9 characters, one short of the 10 the server also requires. The toast
		// comes from the screen, and order 80000001 stays at status 2.
		ship(adapter, "SF1234567");
		waitFor(() -> "请检查单号不能为空且长度大约10位!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(2, adapter.getCount());
		assertEquals(2, SreachActivityTest.order(merchant, "80000001").getStatus());
	}

	@Test
	public void aRefundRequestIsClosedWithoutAsking() throws Exception {
		ListAdapter adapter = tab(R.id.tab_four, 3);
		adapter.getView(0, null, null).findViewById(R.id.share_btn).performClick();
		// Robolectric clears dialogs between tests and nothing earlier in this test opened one, so
		// any dialog here would have come from this click.
		assertNull(ShadowDialog.getLatestDialog());
		waitFor(() -> "成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// sendOrder allows a move to 8 only from 7, with the reply ok, so reading 8 shows the
		// close reached the server.
		assertEquals(8, SreachActivityTest.order(merchant, "80000004").getStatus());

		// sendOrder accepts a move to 6 only from 25. That takes order 1006 out of category 3 ({7,
		// 8, 11, 12, 25}), and the refresh below then shows one row fewer.
		send("1006", 6);
		((TabFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":3")).onRefresh();
		waitFor(() -> adapter.getCount() == 1);
	}

	@Test
	public void aPullAfterAChangeElsewhereShowsTheFirstPageAgain() throws Exception {
		TabFragment fragment = fragment(R.id.tab_tow, 1);
		waitFor(() -> list(fragment).getCount() == 2);
		// send always passes its 10-character number, which sendOrder accepts for 2→3, so order
		// 1001 leaves category 1 and only one order remains there.
		send("1001", 3);
		fragment.onRefresh();
		waitFor(() -> list(fragment).getCount() == 1);
		assertEquals("订单号: YYG201505051005", number(list(fragment), 0));
	}

	@Test
	public void aFailedFirstPageIsAskedAgainByMore() throws Exception {
		// Going offline before the tab is first shown makes its first page request fail with the
		// busy toast.
		goOffline();
		TabFragment fragment = fragment(R.id.tab_four, 3);
		waitFor(() -> "系统繁忙请稍候重试!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		goOnline();
		// After the failed first page, onMore asks for that page again rather than the next one,
		// which is why the tab's two orders appear.
		fragment.onMore();
		waitFor(() -> list(fragment).getCount() == 2);
	}
}
