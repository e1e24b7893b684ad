/*
 * Checks the order list for three signed-in users. 13900000002 has six orders, and the first row
 * shows code, item count, amount and time and opens the detail screen. 13800000001 has none and
 * sees the server's message in place of the list. 13700000003 has a first page of 12 that grows to
 * 13 on load-more and returns to 12 on refresh.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.yyg.activity.OrderActivity;
import com.obbero.yyg.activity.ProduckInfoActivity_;
import com.obbero.yyg.activity.SreachActivity;
import com.obbero.yyg.api.model.Order;

import org.junit.Test;
import org.robolectric.Robolectric;

import zrc.widget.ZrcListView;

public class OrderActivityTest extends ServerTestCase {

	private OrderActivity activity;

	private void open(String phone) throws Exception {
		signIn(phone);
		activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheBuyersOrdersAndOpensSearchAndDetail() throws Exception {
		open("13900000002");
		ListView list = activity.findViewById(R.id.zListView);
		waitFor(() -> list.getAdapter() != null);
		// The count of 6 comes from the wrapped adapter, which holds only the order rows.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(6, adapter.getCount());
		View row = adapter.getView(0, null, null);
		assertEquals("消费码: 80000001", text(row, R.id.message_info));
		assertEquals("共2件商品", text(row, R.id.item_count));
		assertEquals("43.00", text(row, R.id.message_money));
		assertEquals("购买时间:2015-05-01 14:00", text(row, R.id.item_time));

		row.findViewById(R.id.shop_item_layout).performClick();
		Intent detail = nextStarted();
		assertEquals(ProduckInfoActivity_.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the whole Order as the extra "order", and for the first row
		// its id is 1001.
		assertEquals("1001", ((Order) detail.getSerializableExtra("order")).getOrdersId());

		activity.findViewById(R.id.title_bar).findViewById(888).performClick();
		assertEquals(SreachActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void noOrdersShowsTheServersMessageInsteadOfTheList() throws Exception {
		open("13800000001");
		TextView text = activity.findViewById(R.id.text);
		waitFor(() -> text.getVisibility() == View.VISIBLE);
		assertEquals("无更多数据!", text.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.zListView).getVisibility());
	}

	@Test
	public void moreOrdersAreAddedBelowAndAPullStartsAgainFromTheFirstPage() throws Exception {
		open("13700000003");
		ZrcListView list = activity.findViewById(R.id.zListView);
		// Unlike the first test, the count here is read from the list's own adapter rather than
		// the wrapped one.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		loadMoreInPlace(list, () -> list.getAdapter().getCount() == 13);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals("消费码: 80000101", text(adapter.getView(0, null, null), R.id.message_info));
		// Rows 0 and 10 hold codes 80000101 and 80000111, so the codes rise with position across
		// the first page.
		assertEquals("消费码: 80000111", text(adapter.getView(10, null, null), R.id.message_info));

		// A refresh brings the count back to the first-page value of 12, dropping the row that
		// load-more added.
		list.refresh();
		waitFor(() -> list.getAdapter().getCount() == 12);
	}
}
