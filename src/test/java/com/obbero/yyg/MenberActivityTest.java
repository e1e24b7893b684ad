/*
 * Stores a fully filled User through UserDataControl, with no server. It then opens MenberActivity
 * and checks that six fields show the stored values.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.obbero.yyg.activity.MenberActivity;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenberActivityTest {

	@Test
	public void showsTheStoredUser() {
		User user = new User();
		user.setId(1);
		user.setLoginFlag(1);
		user.setMemberId(2);
		user.setPhone("13900000002");
		user.setRealName("李雷");
		user.setCardNo("6222020200112233");
		user.setWechat("lilei_wx");
		user.setQq("10001");
		user.setEmail("lilei@example.com");
		// The user is stored before the activity is built so the screen finds it during setup.
		new UserDataControl(RuntimeEnvironment.getApplication()).updateUser(user);

		Activity activity = Robolectric.buildActivity(MenberActivity.class).setup().get();
		// ids and shown are parallel arrays: the i-th view must show the i-th value. Phone, real
		// name, card number, wechat, qq and email come in that order.
		int[] ids = { R.id.member_edit_user, R.id.member_edit_name, R.id.bank, R.id.am_weichat_eidt,
				R.id.am_qq_edit, R.id.am_email_edit };
		String[] shown = { "13900000002", "李雷", "6222020200112233", "lilei_wx", "10001", "lilei@example.com" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
		}
	}
}
