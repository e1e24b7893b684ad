/*
 * Tests the partner list screen. open builds it with an explicit intent, clickRecruit finds the
 * title-bar view whose text contains the recruit word, and rowName renders one row to read its
 * name. The tests delete a partner and confirm the removal on the server. They also open the share
 * panel for a member with a partner URL, show a toast for a member without one, and show the error
 * text for answers with neither a response nor a message.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.yyg.activity.MyDistributorActivity_;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.model.Partner;
import com.obbero.yyg.api.request.PartnerRequest;
import com.obbero.yyg.data.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyDistributorActivityTest extends ServerTestCase {

	private MyDistributorActivity_ open() {
		return Robolectric.buildActivity(MyDistributorActivity_.class,
				new Intent(app, MyDistributorActivity_.class)).setup().get();
	}

	private void clickRecruit(MyDistributorActivity_ activity) {
		ArrayList<View> found = new ArrayList<View>();
		// The recruit view is found by its text rather than by an id. found.get(0) takes the first
		// match in the title bar.
		activity.findViewById(R.id.title_bar).findViewsWithText(found, "招募", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private String rowName(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_msg)).getText().toString();
	}

	@Test
	public void listsPartnersAndDeletesOneOnTheServer() throws Exception {
		User merchant = signIn("13800000001");
		ListView list = open().findViewById(R.id.listv);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("张伟", rowName(list, 0));
		assertEquals("赵敏", rowName(list, 1));

		// Clicking item_right on the first row deletes that partner, and the list drops to one row
		// with the former second row now first.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_right).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("赵敏", rowName(list, 0));

		PartnerRequest request = new PartnerRequest();
		request.setUserId("1");
		request.setToken(merchant.getToken());
		List<Partner> left = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request).getResult();
		assertEquals(1, left.size());
		// Member 4 is the partner left, which shows the server removed the clicked one and not
		// only the screen's row.
		assertEquals(4, left.get(0).getMemberId());
	}

	@Test
	public void recruitOpensTheSharePanelWithThePartnerUrl() throws Exception {
		signIn("13800000001");
		MyDistributorActivity_ activity = open();
		ListView list = activity.findViewById(R.id.listv);
		waitFor(() -> list.getAdapter() != null);
		clickRecruit(activity);
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(panel).getTitle().toString().contains("http://shop.example/partner/1"));
	}

	@Test
	public void recruitWithoutAPartnerUrlSaysSo() throws Exception {
		signIn("13900000002");
		MyDistributorActivity_ activity = open();
		// Waiting for the first toast lets the load finish before the recruit click, so the later
		// wait can only end on the toast about the missing partner URL.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		clickRecruit(activity);
		waitFor(() -> "成为合伙人后才能招募!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void anAnswerWithoutAResponseOrMessageShowsTheErrorText() throws Exception {
		signIn("13800000001");
		// An empty body shows the network text. A body holding only code 1 shows an empty text
		// because it carries no message.
		answerEverything("");
		TextView text = open().findViewById(R.id.text);
		waitFor(() -> text.getVisibility() == View.VISIBLE);
		assertEquals("请检查网络", text.getText().toString());

		answerEverything("{\"code\":1}");
		TextView second = open().findViewById(R.id.text);
		waitFor(() -> second.getVisibility() == View.VISIBLE);
		assertEquals("", second.getText().toString());
	}
}
