/*
 * Checks the consume-code search screen (SreachActivity) against the test server, signed in as the
 * merchant before each test. search types a code into the title bar's edit field and clicks the
 * view whose text is 搜索. Found orders fill listv_sreach, and the row's share_btn uses the code on
 * the server. The static order() is reused by the other order tests to read an order's current
 * status back from the server.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.yyg.activity.SreachActivity;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.model.Order;
import com.obbero.yyg.api.request.SreachRequest;
import com.obbero.yyg.data.User;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SreachActivityTest extends ServerTestCase {

	private User merchant;
	private SreachActivity activity;
	private ListView list;

	/** The shop's order with this consume code, as the server has it now. */
	static Order order(User merchant, String code) throws Exception {
		SreachRequest request = new SreachRequest();
		request.setToken(merchant.getToken());
		request.setUserId(String.valueOf(merchant.getMemberId()));
		request.setConsumeCode(code);
		// ApiServer's sreach looks only among orders of the signed-in member's own shop. For a
		// code it does not find, it answers NoOrder with no order field.
		return DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request).getOrder();
	}

	@Before
	public void open() throws Exception {
		merchant = signIn("13800000001");
		activity = Robolectric.buildActivity(SreachActivity.class).setup().get();
		list = activity.findViewById(R.id.listv_sreach);
	}

	private void search(String code) {
		View bar = activity.findViewById(R.id.title_bar_sreach);
		EditText edit = bar.findViewById(R.id.sreach_edit);
		edit.requestFocus();
		edit.setText(code);
		ArrayList<View> found = new ArrayList<View>();
		bar.findViewsWithText(found, "搜索", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private View row() {
		// Row 0 is built anew on each call, so every click goes through a fresh view from the
		// current adapter.
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void aFoundCodeIsUsedOnTheServerAndTheScreenCloses() throws Exception {
		search("80000001");
		waitFor(() -> list.getAdapter() != null);
		assertEquals("消费码: 80000001", ((TextView) row().findViewById(R.id.message_info)).getText().toString());

		row().findViewById(R.id.share_btn).performClick();
		waitFor(activity::isFinishing);
		// ApiServer's useCode sets status 6 and refuses an order that is already at 6.
		assertEquals(6, order(merchant, "80000001").getStatus());
	}

	@Test
	public void anEmptyOrUnknownCodeFindsNothing() throws Exception {
		search("");
		waitFor(() -> "请先输入优惠码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// No order of the shop has this code, so the server answers NoOrder and the screen shows
		// its empty text instead of a list.
		search("12345678");
		TextView text = activity.findViewById(R.id.text);
		waitFor(() -> "您还没有订单!".equals(text.getText().toString()));
		assertEquals(View.VISIBLE, text.getVisibility());
	}

	@Test
	public void aUsedCodeOnlySaysSo() throws Exception {
		search("80000003");
		waitFor(() -> list.getAdapter() != null);
		// useCode answers DataIsInvalid only for a missing order or one already at 6. Since the
		// search found 80000003, the refusal here comes from its status 6.
		row().findViewById(R.id.share_btn).performClick();
		waitFor(() -> "此消费码已使用!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		search("80000001");
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The used code's toast is the only one shown; the later successful search raised none.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void anAnswerWithoutAResponseShowsAnError() throws Exception {
		search("80000001");
		waitFor(() -> list.getAdapter() != null);
		// From here every request gets an empty 200 reply with no body, so using the code yields
		// no response object and the screen shows shop_error.
		answerEverything("");
		row().findViewById(R.id.share_btn).performClick();
		String error = app.getString(R.string.shop_error);
		waitFor(() -> error.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		// A search against the same empty server ends in the network toast, and the list keeps the
		// one row from the first search.
		search("80000002");
		waitFor(() -> "请检查网络".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, list.getAdapter().getCount());
	}
}
