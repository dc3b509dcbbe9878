/*
 * Checks that each feature's list screen shows a row that was put straight into its table. Rows
 * are added through DatabaseHelper or Database, then firstRow launches the screen under
 * Robolectric and reads one text view from the adapter's first row. The number tables share
 * numberRow, which stores the number without its leading zero and expects the list to show it with
 * the zero put back. The smart-rule test checks the time span built from four stored strings, and
 * the private-number test checks a shown name.
 */
package com.welvivex.cafeandroid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.welvivex.cafeandroid.BlockInComingCall.BlockInComingCallListView;
import com.welvivex.cafeandroid.BlockSms.BlockSmsListView;
import com.welvivex.cafeandroid.BlockSmsHamrah.BSHListView;
import com.welvivex.cafeandroid.MissCallDetection.MissCallDetectionListView;
import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.privatemessage.Database.Database;
import com.welvivex.cafeandroid.smart.Alaghelistview;
import com.welvivex.cafeandroid.smart.R;
import com.welvivex.cafeandroid.spesialcall.SpesialListView;

/** Each part's entry list shows the rows put in its table. */
@RunWith(RobolectricTestRunner.class)
public class EntryListsTest {

	/**
	 * JUnit creates a new test instance for every test, so this helper opens the database of the
	 * application that Robolectric set up for that test.
	 */
	private final DatabaseHelper dbh = new DatabaseHelper(RuntimeEnvironment.getApplication());

	/**
	 * Asks the adapter for position 0 with no recycled view, so the row is built even if the list
	 * was never laid out; an empty list makes the lookup throw.
	 */
	private static String firstRow(Class<? extends Activity> screen, int listId, int textId) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		ListView list = (ListView) activity.findViewById(listId);
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	private String numberRow(String table, Class<? extends Activity> screen) {
		// Stored as 9121234567 with enable 1; each number screen is expected to prepend the 0 and
		// show 09121234567.
		dbh.AddRowtable(table, "علی", "9121234567", 1);
		return firstRow(screen, R.id.list_sample, R.id.txt_phn_number);
	}

	@Test
	public void smartRulesShowTheirSpan() {
		// The four string arguments 7, 5, 18 and 30 are expected back zero-padded and joined as
		// 07:05-18:30.
		dbh.AddRowtable(0, 1, "کار", 1, 0, 0, 0, 0, 0, 0, "7", "5", "18", "30", 1);
		assertEquals("07:05-18:30", firstRow(Alaghelistview.class, R.id.list_sample, R.id.txt_descript));
	}

	@Test
	public void specialCallersShowTheirNumbers() {
		assertEquals("09121234567", numberRow("tbl2_data_smart", SpesialListView.class));
	}

	@Test
	public void blockedCallersShowTheirNumbers() {
		assertEquals("09121234567", numberRow("tbl3_data_smart", BlockInComingCallListView.class));
	}

	@Test
	public void missCallNumbersShow() {
		assertEquals("09121234567", numberRow("tbl4_data_smart", MissCallDetectionListView.class));
	}

	@Test
	public void smsBlockedNumbersShow() {
		assertEquals("09121234567", numberRow("tbl5_data_smart", BlockSmsListView.class));
	}

	@Test
	public void advertisingBlockedNumbersShow() {
		assertEquals("09121234567", numberRow("tbl7_data_smart", BSHListView.class));
	}

	@Test
	public void privateNumbersShowTheirNames() {
		// The private-message list is a ListActivity, so its list has the platform id rather than
		// list_sample.
		Database.addPrivateNumber(RuntimeEnvironment.getApplication(), -1, "مریم", "09121234567", null);
		assertEquals("مریم", firstRow(com.welvivex.cafeandroid.privatemessage.MainActivity.class,
				android.R.id.list, R.id.textViewName));
	}
}
