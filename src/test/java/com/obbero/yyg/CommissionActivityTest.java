/*
 * Checks the paged commission list shown in a ZrcListView. rows reads the adapter wrapped inside
 * the list's HeaderViewListAdapter, and money renders one row to read its amount. The tests cover
 * a first page of 10 rows, a load-more reaching 12 and a refresh back to 10. They also cover the
 * empty text for a member without commissions and recovery after failed first and later pages.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obbero.yyg.activity.CommissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

public class CommissionActivityTest extends ServerTestCase {

	private ZrcListView list;

	private CommissionActivity open() {
		CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
		list = activity.findViewById(R.id.zListView);
		return activity;
	}

	private ListAdapter rows() {
		// A null result means no page has arrived yet. The wrapped adapter counts only data rows,
		// without the list's header and footer views.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private String money(int row) {
		return ((TextView) rows().getView(row, null, list).findViewById(R.id.message_money)).getText().toString();
	}

	@Test
	public void firstPageOnOpenThenLoadMoreAppendsTheNext() throws Exception {
		signIn("13800000001");
		open();
		waitFor(() -> rows() != null && rows().getCount() == 10);
		assertEquals("50.00", money(0));
		// The first page holds 10 rows and the next adds 2, for 12 in all. Row 9 is the last of
		// page one and row 11 the last of page two.
		loadMoreInPlace(list, () -> rows().getCount() == 12);
		assertEquals("140.00", money(9));
		assertEquals("160.00", money(11));

		// A refresh replaces the loaded rows with the first page, so the count drops from 12 back
		// to 10.
		list.refresh();
		waitFor(() -> rows().getCount() == 10);
		assertEquals("50.00", money(0));
	}

	@Test
	public void aMemberWithoutCommissionsSeesTheEmptyText() throws Exception {
		signIn("13900000002");
		TextView text = open().findViewById(R.id.text);
		waitFor(() -> text.getVisibility() == View.VISIBLE);
		assertEquals("暂时没有佣金信息哦,请先看看其他的吧", text.getText().toString());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void aFailedPageIsAskedAgain() throws Exception {
		signIn("13800000001");
		goOffline();
		TextView text = open().findViewById(R.id.text);
		waitFor(() -> text.getVisibility() == View.VISIBLE);

		goOnline();
		list.refresh();
		waitFor(() -> rows() != null);
		assertEquals(10, rows().getCount());
		assertEquals("50.00", money(0));
		assertEquals(View.VISIBLE, list.getVisibility());

		list.startLoadMore();
		waitFor(() -> rows().getCount() == 12);
		// The toast count is taken before going offline, so the wait ends only on a toast from
		// this failing load-more. After the looper idles, the list must still hold its 12 rows.
		int toasts = ShadowToast.shownToastCount();
		goOffline();
		list.startLoadMore();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, rows().getCount());
	}
}
