/*
 * Listens to the call state and acts on ringing calls by looking the caller up in lists loaded
 * once, at creation, from the database. Every ringing number first goes to SpecialCall unchanged.
 * It then loses a leading "0" or "+98" to match the stored short form. A blocked match wins over a
 * miss-call match. Going idle hands control back to SpecialCall. ObjectSample.sevice records
 * whether an instance is alive, so the add screens know to stop it before starting it again.
 */
package com.welvivex.cafeandroid.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import com.welvivex.cafeandroid.smart.ObjectSample;
import com.welvivex.cafeandroid.smsfaker.ITelephony;
import com.welvivex.cafeandroid.spesialcall.SpecialCall;

/**
 * Watches the call state while it runs. A ringing call from an enabled special number (tbl2) rings
 * at full volume, one from an enabled blocked number (tbl3) has its ringer silenced and one from an
 * enabled miss-call number (tbl4) is answered; back to idle, SpecialCall sets the ringer mode again.
 * The lists are read when the service starts, so the screens restart it after a change.
 */
public class AllService extends Service implements ITelephony {

	SpecialCall specialCall;
	List<String> blockedNumbers;
	List<String> missCallNumbers;
	TelephonyManager telephonyManager;
	PhoneStateListener listener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set on creation and cleared in onDestroy; AddNumberActivity reads this flag to decide
		// whether a stop is needed before a restart.
		ObjectSample.sevice = true;
		specialCall = new SpecialCall(this);
		DatabaseHelper dbh = new DatabaseHelper(this);
		SQLiteDatabase db = dbh.getReadableDatabase();
		// Only enabled rows are loaded, so toggling a row's checkbox reaches the calls only after
		// the service is created again.
		blockedNumbers = enabledNumbers(db, "tbl3_data_smart");
		missCallNumbers = enabledNumbers(db, "tbl4_data_smart");
		db.close();
		dbh.close();
		listener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// A null number skips SpecialCall and both list checks.
				if (state == TelephonyManager.CALL_STATE_RINGING && incomingNumber != null) {
					specialCall.incomingCallOpreations(incomingNumber);
					// Example: "09121234567" loses the "0" and becomes "9121234567".
					// "+989121234567" fails the first test and loses "+98" in the second, so it
					// gives the same form.
					if (incomingNumber.startsWith("0")) {
						incomingNumber = incomingNumber.substring("0".length());
					}
					if (incomingNumber.startsWith("+98")) {
						incomingNumber = incomingNumber.substring("+98".length());
					}
					// contains compares whole strings, so only the exact stored form matches.
					if (blockedNumbers.contains(incomingNumber)) {
						silenceRinger();
					} else if (missCallNumbers.contains(incomingNumber)) {
						answerRingingCall();
					}
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					specialCall.endCall();
				}
			}
		};
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Returns the Id column (the number) of every row whose enable is 1, in cursor order; an empty
	 * or all-disabled table gives an empty list.
	 */
	private static List<String> enabledNumbers(SQLiteDatabase db, String table) {
		List<String> numbers = new ArrayList<String>();
		Cursor cursor = db.query(table, new String[] { DatabaseHelper.Id }, DatabaseHelper.enable + " = ?",
				new String[] { "1" }, null, null, null);
		while (cursor.moveToNext()) {
			numbers.add(cursor.getString(0));
		}
		cursor.close();
		return numbers;
	}

	@Override
	public void onDestroy() {
		// Unregisters first so a destroyed instance stops reacting to calls with its old lists.
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		ObjectSample.sevice = false;
		super.onDestroy();
	}

	@Override
	public void answerRingingCall() {
		((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
	}

	@Override
	public void silenceRinger() {
		((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).silenceRinger();
	}
}
