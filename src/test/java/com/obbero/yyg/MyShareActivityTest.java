/*
 * Signs in as 13800000001 and checks the share list: four shares, the text and counts of the last
 * row, and a share posted straight to the server through ShareRequest appearing as a fifth row
 * after a pull to refresh.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.obbero.yyg.activity.MyShareActivity;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.request.ShareRequest;
import com.obbero.yyg.data.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import zrc.widget.ZrcListView;

public class MyShareActivityTest extends ServerTestCase {

	@Test
	public void listsTheSharesWithTheirShareAndReadCounts() throws Exception {
		signIn("13800000001");
		ZrcListView list = Robolectric.buildActivity(MyShareActivity.class).setup().get().findViewById(R.id.zListView);
		waitFor(() -> list.getAdapter() != null);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		assertEquals(4, rows.getWrappedAdapter().getCount());
		// Position 3 is the last of the four data rows in the wrapped adapter, which leaves out
		// the list's header and footer views.
		View row = rows.getWrappedAdapter().getView(3, null, list);
		assertEquals("不锈钢锅 —— 优品生活馆", ((TextView) row.findViewById(R.id.message_info)).getText().toString());
		assertEquals("已转发6次", ((TextView) row.findViewById(R.id.message_num_share)).getText().toString());
		assertEquals("已阅读31次", ((TextView) row.findViewById(R.id.message_num_look)).getText().toString());
	}

	@Test
	public void aPullStartsAgainFromTheFirstPageAndShowsANewShare() throws Exception {
		User user = signIn("13800000001");
		ZrcListView list = Robolectric.buildActivity(MyShareActivity.class).setup().get().findViewById(R.id.zListView);
		waitFor(() -> list.getAdapter() != null);
		ShareRequest share = new ShareRequest();
		share.setMemberId(user.getMemberId() + "");
		share.setToken(user.getToken());
		share.setProduckId("105");
		share.setShareSouse("微信好友分享");
		// The share is sent by the test with the user's member id and token, so the list learns of
		// it only by asking the server again.
		DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(share);

		list.refresh();
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 5);
	}
}
