/*
 * Drives the blocked-SMS screens and receiver end to end under Robolectric. Results are checked by
 * dumping tables as text. The public static helpers are reused by the other list tests. Each
 * screen action is a click. open asserts which activity was started and builds it from that very
 * intent. rows turns a table into "col|col;" text, so one assertEquals checks both content and
 * order.
 */
package com.welvivex.cafeandroid.BlockSms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivex.cafeandroid.Device;
import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.smart.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BlockSmsTest {

	/** Sends the SMS in an ordered SMS_RECEIVED broadcast; true when a receiver aborted it. */
	public static boolean deliver(String from, String text) {
		Context ctx = RuntimeEnvironment.getApplication();
		// An array so the anonymous receiver can write to it.
		final boolean[] reached = { false };
		BroadcastReceiver last = new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				reached[0] = true;
			}
		};
		IntentFilter f = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Priority -1 puts this receiver after receivers at priority 0 or higher, so it runs only
		// if none of them aborted. A blocked sender therefore leaves reached false, and deliver
		// returns true.
		f.setPriority(-1);
		ctx.registerReceiver(last, f, Context.RECEIVER_EXPORTED);
		// Device.sms idles the main looper, so every receiver has run before this one is
		// unregistered.
		Device.sms(from, text);
		ctx.unregisterReceiver(last);
		return !reached[0];
	}

	public static DatabaseHelper db() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	/** The table's rows, columns joined by "|", rows by ";". */
	public static String rows(String table) {
		// select * gives columns in creation order: Id|Name|enable for number tables and Id|TEXT
		// for message tables. One tbl5 row gives "9121234567|علی|1;" and an empty table gives "".
		Cursor c = db().getReadableDatabase().rawQuery("select * from " + table, null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext())
			for (int i = 0; i < c.getColumnCount(); i++)
				s.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "|" : ";");
		c.close();
		return s.toString();
	}

	/** Checks that the screen started c next and starts it. */
	public static <T extends Activity> T open(Activity from, Class<T> c) {
		// getNextStartedActivity consumes the recorded intent, so calls check the starts in order.
		// If nothing was started, i is null and this throws a NullPointerException rather than
		// failing the assertion.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// Building from the recorded intent keeps whatever extras the starting screen put in it.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	public static View row(Activity list, int pos) {
		ListView l = (ListView) list.findViewById(R.id.list_sample);
		// Asks the adapter for a new view for that position, so clicks reach the listeners set in
		// getView without any layout pass.
		return l.getAdapter().getView(pos, null, l);
	}

	/**
	 * Fills the name and number fields, then clicks save; any stripping, storing and finishing
	 * happen inside that click.
	 */
	public static void type(Activity a, String name, String number) {
		((EditText) a.findViewById(R.id.EditText01)).setText(name);
		((EditText) a.findViewById(R.id.editText)).setText(number);
		a.findViewById(R.id.btn_save_spesial).performClick();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int text) {
		ArrayList<View> b = new ArrayList<View>();
		// Matches the visible text in the current locale and clicks the first view found, so two
		// views sharing the text would make the click land on whichever comes first.
		a.getWindow().getDecorView().findViewsWithText(b, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
		b.get(0).performClick();
	}

	/** Opens the sliding menu, clicks its delete all and the dialog's yes. */
	public static void deleteAll(Activity list) {
		click(list, R.string.menu);
		click(list, R.string.delete_all_data);
		// The confirmation is taken as the latest dialog shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
	}

	static BlockSmsListView list() {
		return Robolectric.buildActivity(BlockSmsListView.class).setup().get();
	}

	@Test
	public void addsAnEnabledNumberWithoutItsZero() {
		BlockSmsListView l = list();
		l.Add.performClick();
		AddBlockSmsActivity a = open(l, AddBlockSmsActivity.class);
		type(a, "علی", "09121234567");
		// The leading 0 is gone in storage and enable starts at 1; the list shows the number with
		// a 0 put back in front.
		assertEquals("9121234567|علی|1;", rows("tbl5_data_smart"));
		assertEquals("09121234567", text(row(open(a, BlockSmsListView.class), 0), R.id.txt_phn_number));
	}

	@Test
	public void editsTheNumberOfARow() {
		db().AddRowtable("tbl5_data_smart", "علی", "9121234567", 1);
		BlockSmsListView l = list();
		row(l, 0).findViewById(R.id.img_edit).performClick();
		EditBlockSmsActivity e = open(l, EditBlockSmsActivity.class);
		// A "+98" number is stored in the same short form, and the row is replaced in place rather
		// than added.
		type(e, "رضا", "+989351234567");
		assertEquals("9351234567|رضا|1;", rows("tbl5_data_smart"));
		open(e, BlockSmsListView.class);
	}

	@Test
	public void deletesFromTheRowAndFromTheEditScreen() {
		db().AddRowtable("tbl5_data_smart", "علی", "9121234567", 1);
		db().AddRowtable("tbl5_data_smart", "رضا", "9351234567", 1);
		BlockSmsListView l = list();
		row(l, 0).findViewById(R.id.img_delete).performClick();
		assertEquals("9351234567|رضا|1;", rows("tbl5_data_smart"));
		// After the first row is deleted, position 0 holds the second row. Its edit screen's
		// cancel button deletes it.
		row(l, 0).findViewById(R.id.img_edit).performClick();
		EditBlockSmsActivity e = open(l, EditBlockSmsActivity.class);
		e.findViewById(R.id.btn_cancel_spesial).performClick();
		assertEquals("", rows("tbl5_data_smart"));
		open(e, BlockSmsListView.class);
	}

	@Test
	public void theCheckboxDisablesAndEnables() {
		db().AddRowtable("tbl5_data_smart", "علی", "9121234567", 1);
		BlockSmsListView l = list();
		View box = row(l, 0).findViewById(R.id.chbx_xnable);
		// The same view is clicked twice: the first click writes 0 and the second writes 1.
		box.performClick();
		assertEquals("9121234567|علی|0;", rows("tbl5_data_smart"));
		assertFalse(((CheckBox) row(l, 0).findViewById(R.id.chbx_xnable)).isChecked());
		box.performClick();
		assertEquals("9121234567|علی|1;", rows("tbl5_data_smart"));
	}

	@Test
	public void deleteAllEmptiesNumbersAndBlockedMessages() {
		db().AddRowtable("tbl5_data_smart", "علی", "9121234567", 1);
		db().AddRowtable("tbl6_data_smart", "9121234567", "سلام");
		BlockSmsListView l = list();
		deleteAll(l);
		// Joining both tables checks that delete all also clears the tbl6 messages, not just the
		// numbers.
		assertEquals("", rows("tbl5_data_smart") + rows("tbl6_data_smart"));
		assertEquals(0, ((ListView) l.findViewById(R.id.list_sample)).getAdapter().getCount());
	}

	@Test
	public void anEnabledNumberIsBlockedInEveryForm() {
		db().AddRowtable("tbl5_data_smart", "علی", "9121234567", 1);
		db().AddRowtable("tbl5_data_smart", "رضا", "9351234567", 0);
		// The 0-prefixed, +98 and bare forms all match the one stored short number, while the
		// sender of the disabled row passes.
		assertTrue(deliver("09121234567", "یک"));
		assertTrue(deliver("+989121234567", "دو"));
		assertTrue(deliver("9121234567", "سه"));
		assertFalse(deliver("09351234567", "چهار"));
		// Each blocked message is logged to tbl6 under the short number, in delivery order.
		assertEquals("9121234567|یک;9121234567|دو;9121234567|سه;", rows("tbl6_data_smart"));
	}

	@Test
	public void theBlockedMessagesListShowsThem() {
		db().AddRowtable("tbl6_data_smart", "9121234567", "سلام");
		BlockSmsListView l = list();
		l.findViewById(R.id.btn_addfield).performClick();
		TextBlockListView t = open(l, TextBlockListView.class);
		View r = row(t, 0);
		// Displayed numbers get a 0 put back in front.
		assertEquals("09121234567 سلام", text(r, R.id.txt_pnumber) + " " + text(r, R.id.txt_text));
		t.search.performClick();
		open(t, SearchActivity.class);
	}

	@Test
	public void searchShowsTheFirstMessageWithTheWordOrSaysNone() {
		db().AddRowtable("tbl6_data_smart", "2000123", "تخفیف ویژه");
		db().AddRowtable("tbl6_data_smart", "9121234567", "سلام دوست");
		db().AddRowtable("tbl6_data_smart", "9351234567", "سلام خوبی");
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		View root = s.findViewById(android.R.id.content);
		((EditText) s.findViewById(R.id.edt_search)).setText("سلام");
		s.findViewById(R.id.img_search).performClick();
		// Two messages contain the word, and only the first inserted is shown; the first row,
		// which lacks it, is skipped.
		assertEquals("9121234567 سلام دوست", text(root, R.id.txt_number) + " " + text(root, R.id.txt_message));
		((EditText) s.findViewById(R.id.edt_search)).setText("قیمت");
		s.findViewById(R.id.img_search).performClick();
		// With no match the number field is empty, so the joined text starts with the space.
		assertEquals(" کلمه مورد نظر یافت نشد!", text(root, R.id.txt_number) + " " + text(root, R.id.txt_message));
	}
}
