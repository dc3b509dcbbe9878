/*
 * Makes the Robolectric application act like a phone for the tests. install registers providers
 * for the SMS store and contacts, an SMS binder, a ring volume and notification media. addContact
 * seeds the contacts. sms builds real PDUs, delivers them as an ordered broadcast and runs the
 * main looper, so the receivers finish before it returns.
 */
package com.welvivex.cafeandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.HexFormat;

import com.welvivex.cafeandroid.stubs.ContactsProvider;
import com.welvivex.cafeandroid.stubs.SmsProvider;

/**
 * Puts the device's SMS store and contacts (stand-ins of stubs/), its SMS service, notification
 * sound and ring volume into the Robolectric app.
 */
public final class Device {

	private Device() {
	}

	public static void install() {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// The phone's SMS service, which SmsManager.divideMessage asks and Robolectric lacks.
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", false);
		// The phone's notification sound and ring volume, with which SmsFakerBroadcastReceiver rings.
		Context app = RuntimeEnvironment.getApplication();
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// MediaInfo(500, 0) gives the notification sound a 500 ms duration and no preparation
		// delay, so a MediaPlayer on the default notification URI can prepare and play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Adds a contact with one phone; returns its URI, as a contact pick hands it back. */
	public static Uri addContact(String name, String number) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, name);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		return RuntimeEnvironment.getApplication().getContentResolver()
				.insert(ContactsContract.RawContacts.CONTENT_URI, values);
	}

	/** SMS_RECEIVED as the phone sends it, ordered: one SMS-DELIVER PDU (UCS-2 text) per part. */
	public static void sms(String from, String... parts) {
		Object[] pdus = new Object[parts.length];
		for (int n = 0; n < parts.length; n++) {
			// Strips "+" and uses the digit count as the address length. The next byte is "91"
			// when from had a "+" and "81" otherwise. For "+989121234567" this gives "00040C91".
			String d = from.replace("+", ""), h = String.format("0004%02X%s", d.length(), d.equals(from) ? "81" : "91");
			// An odd digit count gets an F so the digits fill whole bytes; "2000123" becomes
			// "2000123F".
			d += d.length() % 2 == 1 ? "F" : "";
			for (int i = 0; i < d.length(); i += 2)
				h += "" + d.charAt(i + 1) + d.charAt(i);
			// The length counts bytes, two per UTF-16 char, so the 4-char "سلام" gives "0008";
			// each char then follows as four hex digits.
			h += String.format("0008521051214365%04X", 2 * parts[n].length());
			for (char c : parts[n].toCharArray())
				h += String.format("%04X", (int) c);
			// One PDU per part; all of them go in a single broadcast as the "pdus" array, with
			// format "3gpp".
			pdus[n] = HexFormat.of().parseHex(h);
		}
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(
				new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp").putExtra("pdus", pdus), null);
		// Idling the main looper runs the ordered broadcast's receivers now, so the caller can
		// check the outcome right after.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
