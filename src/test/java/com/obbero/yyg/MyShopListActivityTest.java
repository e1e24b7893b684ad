/*
 * Signs in as 13800000001 before each test, then checks the shop list. The tests cover its four
 * rows and the intent a row click starts, the error text after an offline load, and a retry by
 * tapping that text. They also check that a pull to refresh reloads the same four shops.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obbero.yyg.activity.MyShopListActivity;
import com.obbero.yyg.activity.ShopActivity_;
import com.obbero.yyg.api.model.MyShop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

public class MyShopListActivityTest extends ServerTestCase {

	private ZrcListView list;
	private TextView text;

	@Before
	public void merchant() throws Exception {
		signIn("13800000001");
	}

	private void open() {
		MyShopListActivity activity = Robolectric.buildActivity(MyShopListActivity.class).setup().get();
		list = activity.findViewById(R.id.zListView);
		text = activity.findViewById(R.id.text);
	}

	private ListAdapter rows() {
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void listsTheShopsAndARowOpensItsShop() throws Exception {
		open();
		waitFor(() -> rows() != null);
		assertEquals(4, rows().getCount());
		rows().getView(1, null, list).findViewById(R.id.shop_item_layout).performClick();
		Intent started = nextStarted();
		assertEquals(ShopActivity_.class.getName(), started.getComponent().getClassName());
		// The shop travels as the serializable extra "shop", so the row at position 1 must carry
		// shop user id 2.
		MyShop shop = (MyShop) started.getSerializableExtra("shop");
		assertEquals(2, shop.getShopUserId());
		assertEquals("鲜果时光", shop.getShopName());
	}

	@Test
	public void aTapOnTheEmptyTextAsksAgainAfterAFailure() throws Exception {
		goOffline();
		open();
		waitFor(() -> text.getVisibility() == View.VISIBLE);
		assertEquals("系统错误请联系管理员!", text.getText().toString());

		goOnline();
		// Tapping the error text asks again. Once rows arrive, the list is shown and the text is
		// hidden.
		text.performClick();
		waitFor(() -> rows() != null);
		assertEquals(4, rows().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, text.getVisibility());
	}

	@Test
	public void aPullReloadsTheFirstPage() throws Exception {
		open();
		waitFor(() -> rows() != null);
		ListAdapter first = rows();
		// A one-element array lets the anonymous observer set a flag that the lambda below can
		// read.
		boolean[] reloaded = { false };
		first.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				reloaded[0] = true;
			}
		});
		list.refresh();
		// The wait ends on whichever comes first: the old adapter reporting a change, a new
		// adapter, or a toast. The null-toast check then rules out the failure case.
		waitFor(() -> reloaded[0] || rows() != first || ShadowToast.getTextOfLatestToast() != null);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(4, rows().getCount());
	}
}
