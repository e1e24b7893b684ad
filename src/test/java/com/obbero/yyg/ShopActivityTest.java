/*
 * Checks the shop screen (ShopActivity_) against the test server. open fetches the merchant's
 * first shop through MyShopRequest, hands it in as the "shop" extra and returns the screen's
 * ZrcListView. That list's adapter is a HeaderViewListAdapter, so rows() unwraps it before
 * counting. One test pages the shop's products and reports a share from the share panel, checked
 * through MyShareRequest. The other checks that load more keeps the scroll place, that a failed
 * page adds no rows, and that a refresh goes back to the first page.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.obbero.yyg.activity.ShopActivity_;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.model.MyShare;
import com.obbero.yyg.api.model.MyShop;
import com.obbero.yyg.api.request.MyShareRequest;
import com.obbero.yyg.api.request.MyShopRequest;
import com.obbero.yyg.data.User;
import com.obbero.yyg.globel.Constants;
import com.obbero.yyg.view.TitleBarView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

public class ShopActivityTest extends ServerTestCase {

	private ZrcListView list;

	private ListAdapter rows() {
		// The adapter is null until the screen has set one, which is why the waitFor conditions
		// test for null before counting rows.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private List<MyShare> shares(User user) {
		MyShareRequest request = new MyShareRequest();
		request.setMemberId(user.getMemberId() + "");
		request.setToken(user.getToken());
		request.setPageNum("1");
		request.setPageCount("10");
		try {
			return DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request).getResult();
		} catch (HttpApiException e) {
			// The checked exception is rethrown as an AssertionError so shares can be called
			// inside a waitFor BooleanSupplier, which cannot throw checked exceptions.
			throw new AssertionError(e);
		}
	}

	/** Opens the user's first shop, as MyShopListActivity hands it on. */
	private ZrcListView open(User user) throws Exception {
		MyShopRequest request = new MyShopRequest();
		request.setUserId(user.getMemberId() + "");
		request.setToken(user.getToken());
		MyShop shop = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request).getResult().get(0);
		ShopActivity_ activity = Robolectric.buildActivity(ShopActivity_.class,
				new Intent(app, ShopActivity_.class).putExtra("shop", shop)).setup().get();
		assertEquals("优品生活馆", ((TitleBarView) activity.findViewById(R.id.title_bar)).getTitleView().getText().toString());
		return activity.findViewById(R.id.zListView);
	}

	@Test
	public void showsTheShopPagesItsProductsAndReportsAShare() throws Exception {
		User user = signIn("13800000001");
		list = open(user);
		// ApiServer's page defaults pageCount to 10. The first page therefore holds 10 rows, and
		// reaching 13 after one load more means the second page brought the last 3.
		waitFor(() -> rows() != null && rows().getCount() == 10);
		list.startLoadMore();
		waitFor(() -> rows().getCount() == 13);

		// Row 12 is the last product, which came on the second page. getView builds a fresh view
		// for it, and clicking its share_btn opens the panel read below as an AlertDialog.
		rows().getView(12, null, list).findViewById(R.id.share_btn).performClick();
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(panel).getTitle().toString().startsWith("玻璃水杯"));
		shadowOf(panel).clickOnItem(0);
		// ApiServer's share appends a new row with shareNum 1 when the member had not shared this
		// product before, so a fifth row at index 4 shows the report arrived. A repeat share would
		// only raise shareNum and leave the count at four.
		waitFor(() -> shares(user).size() == 5);
		MyShare share = shares(user).get(4);
		assertEquals("玻璃水杯", share.getShareName());
		assertEquals(1, share.getShareNum());
		// shareUserId=1 matches the id 1 that signIn gives every stored user.
		assertEquals("http://shop.example/modelIndex/goods_view/113/1?shareUserId=1", Constants.DEFUAL_SHAREURL);
	}

	@Test
	public void moreKeepsThePlaceAFailedPageAddsNothingAndAPullStartsFromTheFirst() throws Exception {
		list = open(signIn("13800000001"));
		waitFor(() -> rows() != null && rows().getCount() == 10);
		// loadMoreInPlace first scrolls to row 9, so the place it checks is in the middle of the
		// list rather than at the top.
		loadMoreInPlace(list, () -> rows().getCount() == 13);

		// With nothing answering, the second-page request fails and the screen shows a toast.
		// After that toast the looper is idled once more, so any late change to the rows would
		// land before the count of 13 is checked.
		goOffline();
		list.startLoadMore();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(13, rows().getCount());

		goOnline();
		// refresh asks for page 1 again, so the 13 rows are replaced by the first 10 rather than
		// added to.
		list.refresh();
		waitFor(() -> rows().getCount() == 10);
	}
}
