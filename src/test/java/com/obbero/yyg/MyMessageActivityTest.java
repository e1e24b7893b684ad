/*
 * Works on the local message table through DatabaseHelper, with no server. insert adds a row with
 * a fixed time, and stored counts the rows. The tests check that the list shows stored messages
 * and that a row's right-hand part deletes it from both the table and the list. They also check
 * that the MSG broadcast reloads the list.
 */
package com.obbero.yyg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.yyg.activity.MyMessageActivity;
import com.obbero.yyg.datacontrol.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void insert(String msg) {
		ContentValues values = new ContentValues();
		values.put("msg", msg);
		values.put("time", "2024-05-01 10:00");
		// A fresh helper and connection are opened and closed on every call, so each insert is
		// written before the activity queries the table.
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		db.insert("message", null, values);
		db.close();
	}

	/**
	 * Counting rows in the table itself checks a deletion in storage and not only in the adapter.
	 */
	private long stored() {
		SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
		long count = DatabaseUtils.queryNumEntries(db, "message");
		db.close();
		return count;
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String msg(View row) {
		return ((TextView) row.findViewById(R.id.tv_msg)).getText().toString();
	}

	@Test
	public void listsStoredMessagesAndTheRightPartDeletesOne() {
		insert("订单已发货");
		insert("新的佣金");
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listv);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("订单已发货", msg(row(list, 0)));
		assertEquals("2024-05-01 10:00", ((TextView) row(list, 0).findViewById(R.id.tv_time)).getText().toString());

		// row is called again after each delete, so each check reads the adapter's current data.
		row(list, 0).findViewById(R.id.item_right).performClick();
		assertEquals(1, stored());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("新的佣金", msg(row(list, 0)));

		row(list, 0).findViewById(R.id.item_right).performClick();
		// Deleting the last message hides the list and shows the empty text in its place.
		assertEquals(0, stored());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.text).getVisibility());
	}

	@Test
	public void theBroadcastReloadsTheList() {
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listv);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.text).getVisibility());

		insert("订单已发货");
		// The row is inserted after the activity has loaded an empty table, so only the broadcast
		// can make it appear. Idling the main looper delivers the broadcast before the checks run.
		app.sendBroadcast(new Intent("com.obbero.yyg.broadcast.MSG"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("订单已发货", msg(row(list, 0)));
	}
}
