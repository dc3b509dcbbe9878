package com.welvivex.cafeandroid;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.welvivex.cafeandroid.stubs.ContactsProvider;
import com.welvivex.cafeandroid.stubs.SmsProvider;

/** Puts the device's SMS store and contacts (stand-ins of stubs/) into the Robolectric app. */
public final class Device {

	private Device() {
	}

	public static void install() {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** Adds a contact with one phone; returns its URI, as a contact pick hands it back. */
	public static Uri addContact(String name, String number) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, name);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		return RuntimeEnvironment.getApplication().getContentResolver()
				.insert(ContactsContract.RawContacts.CONTENT_URI, values);
	}
}
