/*
 * Decides whether an incoming SMS is blocked and, when it is, stores the sender and text in
 * tbl8_data_smart through DatabaseHelper.AddRowtable. test checks in a fixed order: a listed
 * service number or an enabled entry in tbl9_data_smart lets the message through, an enabled entry
 * in tbl7_data_smart blocks it, then senders with the listed mobile prefixes pass and every other
 * sender is blocked. Each call opens its own database and closes it before each return.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvivex.cafeandroid.main.DatabaseHelper;

public class SmsTest {

	DatabaseHelper dbh;
	SQLiteDatabase db;
	/**
	 * Compared by exact string equality, so a sender written with any extra prefix does not match
	 * an entry here.
	 */
	String[] serviceNumbers = { "200090", "111", "9914", "20004000", "990009",
			"8989", "8968", "30005151", "2000441", "2000000", "30009",
			"200033", "200050", "200020", "200021", "200022", "2000911",
			"200093", "20000", "200060", "200070", "2000444", "1000305",
			"2000916" };
	String[] numbersexception;
	String[] numbersblocksms;
	int[] enableexception, enableblocksms;

	public boolean test(Context context, String incomingNumber, String message) {
		boolean isBlock = false;

		dbh = new DatabaseHelper(context);
		db = dbh.getReadableDatabase();

		// is service number
		for (int i = 0; i < serviceNumbers.length; i++) {
			if (incomingNumber.equals(serviceNumbers[i])) {
				dbh.close();
				db.close();
				return isBlock;
			}
		}

		// check exception number
		String tbl_select_exception = "select * from " + "tbl9_data_smart";
		Cursor cursor = db.rawQuery(tbl_select_exception, null);
		// The arrays are sized to the row count and rebuilt on every call, so they reflect only
		// the latest read.
		numbersexception = new String[cursor.getCount()];
		enableexception = new int[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToNext();
			numbersexception[i] = cursor.getString(cursor
					.getColumnIndex(DatabaseHelper.Id));
			enableexception[i] = cursor.getInt(cursor
					.getColumnIndex(DatabaseHelper.enable));
		}
		cursor.close();

		for (int i = 0; i < numbersexception.length; i++) {
			// An exception only counts when its stored Id equals the sender exactly and its enable
			// value is 1.
			if (numbersexception[i].equals(incomingNumber)
					&& enableexception[i] == 1) {
				dbh.close();
				db.close();
				return isBlock;
			}
		}

		// block sms list
		String tbl_select_numbers = "select * from " + "tbl7_data_smart";
		// Read only after the exception check, so a number in both lists is let through.
		cursor = db.rawQuery(tbl_select_numbers, null);
		numbersblocksms = new String[cursor.getCount()];
		enableblocksms = new int[cursor.getCount()];

		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToNext();
			numbersblocksms[i] = cursor.getString(cursor
					.getColumnIndex(DatabaseHelper.Id));
			enableblocksms[i] = cursor
					.getInt(cursor.getColumnIndex(DatabaseHelper.enable));
		}
		cursor.close();

		for (int i = 0; i < numbersblocksms.length; i++) {
			if (numbersblocksms[i].equals(incomingNumber)
					&& enableblocksms[i] == 1) {

				// Blocked messages are stored where TextBlockPublicityListView and SearchActivity
				// read them.
				dbh.AddRowtable("tbl8_data_smart", incomingNumber,
						message);
				dbh.close();
				db.close();
				isBlock = true;
				return isBlock;
			}

		}

		// mobile numbers are not blocked
		if (incomingNumber.startsWith("091")
				|| incomingNumber.startsWith("91")
				|| incomingNumber.startsWith("093")
				|| incomingNumber.startsWith("93")
				|| incomingNumber.startsWith("092")
				|| incomingNumber.startsWith("92")) {
			// These prefix rules come after the block list, so an enabled block entry still blocks
			// a number with one of these prefixes.
			dbh.close();
			db.close();

			return isBlock;
		}

		// Any sender reaching this point, for example one starting with 3, is stored and blocked.
		dbh.AddRowtable("tbl8_data_smart", incomingNumber, message);

		dbh.close();
		db.close();
		isBlock = true;

		return isBlock;

	}

}
