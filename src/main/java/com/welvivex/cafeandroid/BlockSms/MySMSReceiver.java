/*
 * Handles incoming SMS broadcasts. It joins the parts of a message, strips a leading "0" and then
 * a leading "+98" from the sender, and compares the result with the numbers in tbl5_data_smart. A
 * matching row whose enable column is 1 aborts the broadcast and saves sender and text into
 * tbl6_data_smart. When no enabled row matches, SmsTest decides whether the broadcast is still
 * aborted.
 */
package com.welvivex.cafeandroid.BlockSms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.welvivex.cafeandroid.BlockSmsHamrah.SmsTest;
import com.welvivex.cafeandroid.main.DatabaseHelper;

public class MySMSReceiver extends BroadcastReceiver {

	public static int MSG_TPE = 0;

	String[] numbersblocksms;

	int[] enableblocksms;

	DatabaseHelper dbh;

	SQLiteDatabase db;

	@Override
	public void onReceive(Context ctx, Intent intent) {

		// ---get the SMS message passed in---
		Bundle bundle = null;
		String strMessage = "";
		if (intent.getAction().equals(
				"android.provider.Telephony.SMS_RECEIVED")) {

			bundle = intent.getExtras();

			String strAddress = "";

			// ---retrieve the SMS message received---
			Object[] pdusObj = (Object[]) bundle.get("pdus");

			// Each PDU part appends its body, so a split message becomes one string; the sender
			// kept is the one from the last part.
			for (int i = 0; i < pdusObj.length; i++) {
				SmsMessage currentMessage = SmsMessage
						.createFromPdu((byte[]) pdusObj[i]);

				String strSMSBody = currentMessage.getMessageBody()
						.toString();

				strMessage = strMessage + strSMSBody;
				strAddress = currentMessage.getOriginatingAddress();
			}

			// Both prefixes reduce to the same key, e.g. "09121234567" and "+989121234567" each
			// become "9121234567" before the comparison with stored ids.
			if (strAddress.startsWith("0")) {
				strAddress = strAddress.substring("0".length());
			}
			if (strAddress.startsWith("+98")) {
				strAddress = strAddress.substring("+98".length());
			}

			dbh = new DatabaseHelper(ctx);
			db = dbh.getReadableDatabase();

			Cursor blocksms = db.rawQuery(
					"select * from " + "tbl5_data_smart",
					null);

			// The cursor is copied into two parallel arrays indexed alike, so numbersblocksms[i]
			// and enableblocksms[i] describe the same row.
			numbersblocksms = new String[blocksms.getCount()];

			enableblocksms = new int[blocksms.getCount()];

			for (int i = 0; i < blocksms.getCount(); i++) {
				blocksms.moveToNext();

				numbersblocksms[i] = blocksms.getString(blocksms
						.getColumnIndex(DatabaseHelper.Id));
				enableblocksms[i] = blocksms.getInt(blocksms
						.getColumnIndex(DatabaseHelper.enable));
			}

			boolean blocked = false;
			for (int i = 0; i < numbersblocksms.length; i++) {
				// A number listed with enable 0 is treated like an unlisted one and falls through
				// to the SmsTest check.
				if (numbersblocksms[i].equals(strAddress)
						&& enableblocksms[i] == 1) {
					this.abortBroadcast();

					dbh.AddRowtable("tbl6_data_smart",
							strAddress, strMessage);
					blocked = true;
					break;
				}
			}
			dbh.close();

			db.close();

			blocksms.close();

			// An SMS that this list did not take goes to the advertising blocker.
			if (!blocked && new SmsTest().test(ctx, strAddress, strMessage)) {
				this.abortBroadcast();
			}
		}

	}
}
