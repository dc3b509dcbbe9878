/*
 * Keeps contacts in an in-memory SQLite database whose views derive has_phone_number and join each
 * phone to its contact's name, and answers the contact, phone and lookup URIs from those views.
 */
package com.welvivex.cafeandroid.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.telephony.PhoneNumberUtils;

/**
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric
 * does not have; for the tests and the start under Robolectric, which register it with
 * Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
 * Contacts are put in through its own insert, kept in an in-memory SQLite database:
 * - ContactsContract.RawContacts.CONTENT_URI with display_name and, if it has one, data1 (a phone
 *   number) makes a contact with that one phone (or none) and returns Contacts.CONTENT_URI/<id>,
 *   the URI a contact pick hands back;
 * - Phone.CONTENT_URI with contact_id and data1 gives that contact one more phone.
 * It answers the queries the app makes (projection, selection, arguments, sort order):
 * - Contacts.CONTENT_URI and Contacts.CONTENT_URI/<id>: _id, display_name, has_phone_number (1 or 0);
 * - Phone.CONTENT_URI (e.g. selection contact_id = ?): _id, contact_id, display_name, data1 (number);
 * - PhoneLookup.CONTENT_FILTER_URI/<number>: _id (the contact's), display_name, number, one row
 *   for each phone that PhoneNumberUtils.compare matches to the number.
 */
public class ContactsProvider extends ContentProvider {

	private static final String AUTHORITY = ContactsContract.AUTHORITY;
	private static final int CONTACTS = 1, CONTACT = 2, RAW = 3, PHONES = 4, LOOKUP = 5;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(AUTHORITY, "contacts/#", CONTACT);
		MATCHER.addURI(AUTHORITY, "raw_contacts", RAW);
		MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(AUTHORITY, "phone_lookup/*", LOOKUP);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
		db.execSQL("CREATE TABLE phone (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT)");
		db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name,"
				+ " EXISTS (SELECT 1 FROM phone WHERE contact_id = raw._id) AS has_phone_number FROM raw");
		db.execSQL("CREATE VIEW phones AS SELECT phone._id AS _id, contact_id, display_name, data1"
				+ " FROM phone JOIN raw ON raw._id = phone.contact_id");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c;
		switch (match(uri)) {
			case CONTACTS:
				c = db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case CONTACT:
				c = db.query("contacts", projection,
						TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")",
						withId(uri.getLastPathSegment(), selectionArgs), null, null, sortOrder);
				break;
			case PHONES:
				c = db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case LOOKUP:
				c = lookup(uri.getLastPathSegment(), projection, sortOrder);
				break;
			default:
				throw new IllegalArgumentException("Cannot query " + uri);
		}
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/** Every phone that PhoneNumberUtils.compare matches to the number, with its contact's id and name. */
	private Cursor lookup(String number, String[] projection, String sortOrder) {
		String[] columns = projection != null ? projection : new String[] { "_id", "display_name", "number" };
		MatrixCursor out = new MatrixCursor(columns);
		Cursor c = db.query("phones", new String[] { "contact_id AS _id", "display_name", "data1 AS number" },
				null, null, null, null, sortOrder);
		try {
			while (c.moveToNext()) {
				if (!PhoneNumberUtils.compare(number, c.getString(2)))
					continue;
				MatrixCursor.RowBuilder row = out.newRow();
				for (String column : columns)
					row.add(c.getString(c.getColumnIndexOrThrow(column)));
			}
		} finally {
			c.close();
		}
		return out;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri inserted;
		switch (match(uri)) {
			case RAW:
				ContentValues raw = new ContentValues();
				raw.put("display_name", values.getAsString("display_name"));
				long id = db.insertOrThrow("raw", null, raw);
				if (values.getAsString("data1") != null)
					addPhone(id, values.getAsString("data1"));
				// Returns a Contacts URI and takes a phone number on the raw contact itself,
				// unlike the real provider, which returns a RawContacts URI and keeps names and
				// numbers in separate data rows.
				inserted = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
				break;
			case PHONES:
				inserted = ContentUris.withAppendedId(Phone.CONTENT_URI,
						addPhone(values.getAsLong("contact_id"), values.getAsString("data1")));
				break;
			default:
				throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		getContext().getContentResolver().notifyChange(inserted, null);
		return inserted;
	}

	private long addPhone(long contactId, String number) {
		ContentValues phone = new ContentValues();
		phone.put("contact_id", contactId);
		phone.put("data1", number);
		return db.insertOrThrow("phone", null, phone);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Updates and deletes always throw here, unlike the real contacts provider, which supports
		// both.
		throw new UnsupportedOperationException("The app does not change contacts");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The app does not delete contacts");
	}

	@Override
	public String getType(Uri uri) {
		switch (match(uri)) {
			case CONTACTS: return Contacts.CONTENT_TYPE;
			case CONTACT: return Contacts.CONTENT_ITEM_TYPE;
			case PHONES: return Phone.CONTENT_TYPE;
			default: return null;
		}
	}

	private static int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return match;
	}

	private static String[] withId(String id, String[] selectionArgs) {
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] all = new String[n + 1];
		all[0] = id;
		if (n > 0)
			System.arraycopy(selectionArgs, 0, all, 1, n);
		return all;
	}
}
