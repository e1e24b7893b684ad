/*
 * Exercises the add-partner form while signed in as 13800000001. commit fills the phone and name
 * fields and presses the submit button. The tests check the validation messages in order, the
 * reset button, a successful add read back from the server through a PartnerRequest, and the
 * rejection of a phone that already belongs to a member.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.obbero.yyg.activity.AddPartnerActivity;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.model.Partner;
import com.obbero.yyg.api.request.PartnerRequest;
import com.obbero.yyg.data.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddPartnerActivityTest extends ServerTestCase {

	private User merchant;
	private AddPartnerActivity activity;
	private EditText phone;
	private EditText name;
	private TextView message;

	@Before
	public void open() throws Exception {
		merchant = signIn("13800000001");
		activity = Robolectric.buildActivity(AddPartnerActivity.class).setup().get();
		phone = activity.findViewById(R.id.input_phone);
		name = activity.findViewById(R.id.input_validatecode);
		message = activity.findViewById(R.id.message);
	}

	private void commit(String phoneText, String nameText) {
		phone.setText(phoneText);
		name.setText(nameText);
		activity.findViewById(R.id.button).performClick();
	}

	@Test
	public void checksInOrderAndResetClears() {
		// Each step fixes only the earliest failing check: an empty phone, then a 10-digit phone,
		// then an empty name, then a one-character name. Each message therefore shows which rule
		// comes next.
		commit("", "");
		assertEquals(activity.getString(R.string.login_message_no3), message.getText().toString());
		commit("1350000000", "");
		assertEquals(activity.getString(R.string.login_message_no4), message.getText().toString());
		commit("13500000005", "");
		assertEquals(activity.getString(R.string.login_message_no25), message.getText().toString());
		commit("13500000005", "李");
		assertEquals("请正确输入姓名", message.getText().toString());

		activity.findViewById(R.id.reset_btn).performClick();
		// The three texts are joined, so one assertion proves that phone, name and message are all
		// empty after reset.
		assertEquals("", phone.getText().toString() + name.getText() + message.getText());
	}

	@Test
	public void aValidPartnerIsAddedOnTheServerAndTheScreenCloses() throws Exception {
		commit("13500000005", "李雷");
		// The add completes asynchronously, so the test waits for the screen to finish before it
		// queries the server.
		waitFor(activity::isFinishing);

		PartnerRequest request = new PartnerRequest();
		request.setUserId("1");
		request.setToken(merchant.getToken());
		boolean added = false;
		// The loop uses |= rather than stopping at the first hit, so the new partner may sit
		// anywhere in the merchant's list.
		for (Partner p : DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request).getResult()) {
			added |= "13500000005".equals(p.getMemberPhone()) && "李雷".equals(p.getMemberName());
		}
		assertTrue(added);
	}

	@Test
	public void aMembersPhoneShowsTheServersMessage() throws Exception {
		commit("13900000002", "张三");
		// 13900000002 already belongs to a member. The server refuses it, the app shows the
		// server's text as a toast, and the form stays open.
		waitFor(() -> "电话号已存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(activity.isFinishing());
	}
}
