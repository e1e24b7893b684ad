/*
 * Tests the login screen with no prior sign-in, using the phone and code fields and the message
 * view that open reads. The tests cover validation order and a requested code reaching the server
 * and starting a countdown. They also check that a wrong code is refused and that the right code
 * stores the user and opens the home screen.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.obbero.yyg.activity.HomeActivity_;
import com.obbero.yyg.activity.LoginActivity;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestCase {

	private LoginActivity activity;
	private EditText phone;
	private EditText code;
	private TextView message;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		phone = activity.findViewById(R.id.input_phone);
		code = activity.findViewById(R.id.input_validatecode);
		message = activity.findViewById(R.id.message);
	}

	private String string(int id) {
		return activity.getString(id);
	}

	@Test
	public void getCodeChecksThePhoneThenRequestsItAndCountsDown() throws Exception {
		TextView getCode = activity.findViewById(R.id.get_validatecode);
		getCode.performClick();
		assertEquals(string(R.string.login_message_no3), message.getText().toString());
		// 12345 fails the phone format check, so no code is recorded on the server for it.
		phone.setText("12345");
		getCode.performClick();
		assertEquals(string(R.string.login_message_no4), message.getText().toString());
		assertNull(server.lastCode("12345"));

		phone.setText("13800000001");
		getCode.performClick();
		// The request is asynchronous, so the test waits for the stored VALIDATE_COUNT to become
		// 1. The server must then hold a four-digit code, and the button must show the countdown
		// text.
		waitFor(() -> "1".equals(SharedPreferencesUtil.getFromFile(app, LoginActivity.VALIDATE_COUNT)));
		assertTrue(server.lastCode("13800000001").matches("\\d{4}"));
		assertTrue(getCode.getText().toString().startsWith("再次获取（"));
	}

	@Test
	public void signInChecksInOrder() {
		activity.findViewById(R.id.button).performClick();
		assertEquals(string(R.string.login_message_no3), message.getText().toString());
		// A letter in an 11-character phone fails the same format check as a short phone, giving
		// message no4.
		phone.setText("1380000000a");
		activity.findViewById(R.id.button).performClick();
		assertEquals(string(R.string.login_message_no4), message.getText().toString());
		phone.setText("13800000001");
		activity.findViewById(R.id.button).performClick();
		assertEquals(string(R.string.login_message_no5), message.getText().toString());
		// Three digits fail the rule that the code must have four.
		code.setText("123");
		activity.findViewById(R.id.button).performClick();
		assertEquals("请正确输入4位验证码", message.getText().toString());
	}

	@Test
	public void aWrongCodeShowsTheServersMessage() throws Exception {
		phone.setText("13800000001");
		activity.findViewById(R.id.get_validatecode).performClick();
		waitFor(() -> server.lastCode("13800000001") != null);
		// Whichever of 0000 and 1111 differs from the real code is sent, so the code is wrong in
		// every run.
		code.setText(server.lastCode("13800000001").equals("0000") ? "1111" : "0000");
		activity.findViewById(R.id.button).performClick();
		waitFor(() -> "手机号或验证码不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertNull(new UserDataControl(app).getCurrentUser());
	}

	@Test
	public void theRightCodeSignsInAndOpensHome() throws Exception {
		phone.setText("13800000001");
		activity.findViewById(R.id.get_validatecode).performClick();
		waitFor(() -> server.lastCode("13800000001") != null);
		code.setText(server.lastCode("13800000001"));
		activity.findViewById(R.id.button).performClick();
		// The screen finishes only after sign-in completes, so the checks below see the stored
		// user, name and token.
		waitFor(activity::isFinishing);

		assertEquals(HomeActivity_.class.getName(), nextStarted().getComponent().getClassName());
		User user = new UserDataControl(app).getCurrentUser();
		assertEquals(1, user.getMemberId());
		assertEquals("13800000001", SharedPreferencesUtil.getFromFile(app, "USER_NAME"));
		assertEquals(user.getToken(), SharedPreferencesUtil.getFromFile(app, "USER_TOKEN"));
	}
}
