/*
 * Imitates the device's SMS content provider, keeping rows in an in-memory SQLite table that is
 * lost with the provider, unlike the device's store, which persists.
 */
package com.welvivex.cafeandroid.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Stand-in for the device's SMS store (authority "sms"), which Robolectric does not have; for the
 * tests and the start under Robolectric, which register it with
 * Robolectric.setupContentProvider(SmsProvider.class, "sms").
 * Rows live in an in-memory SQLite database: _id, address, body, date, type (1 received, 2 sent),
 * read, seen (both 0 unless written). content://sms is every row, content://sms/inbox the rows of
 * type 1, content://sms/sent those of type 2, content://sms/<id> one row; each also takes a
 * selection. As on the device, a query without a sort order gives the newest first, an insert on
 * inbox or sent sets the type, a row without a date gets the current time, and insert returns
 * content://sms/<id>. Changes are notified on the URI used.
 */
public class SmsProvider extends ContentProvider {

	public static final String AUTHORITY = "sms";
	private static final Uri CONTENT_URI = Uri.parse("content://sms");
	private static final int ALL = 1, INBOX = 2, SENT = 3, ID = 4;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, null, ALL);
		MATCHER.addURI(AUTHORITY, "inbox", INBOX);
		MATCHER.addURI(AUTHORITY, "sent", SENT);
		MATCHER.addURI(AUTHORITY, "#", ID);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT,"
				+ " date INTEGER, type INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No permission is checked here, whereas the device provider requires READ_SMS before it
		// answers a query.
		Cursor c = db.query("sms", projection, where(uri, selection), args(uri, selectionArgs), null, null,
				sortOrder == null ? "date DESC" : sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = match(uri);
		if (match == ID)
			throw new IllegalArgumentException("Cannot insert into " + uri);
		// Any caller's insert is stored here; on the device only the default SMS app's writes take
		// effect.
		ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
		if (match != ALL)
			row.put("type", match == INBOX ? 1 : 2);
		if (!row.containsKey("date"))
			row.put("date", System.currentTimeMillis());
		Uri inserted = ContentUris.withAppendedId(CONTENT_URI, db.insertOrThrow("sms", null, row));
		getContext().getContentResolver().notifyChange(inserted, null);
		return inserted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return changed(uri, db.update("sms", values, where(uri, selection), args(uri, selectionArgs)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return changed(uri, db.delete("sms", where(uri, selection), args(uri, selectionArgs)));
	}

	@Override
	public String getType(Uri uri) {
		return match(uri) == ID ? "vnd.android.cursor.item/sms" : "vnd.android.cursor.dir/sms";
	}

	private int changed(Uri uri, int count) {
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private static int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return match;
	}

	/** The URI's own filter (type or _id) ANDed with the caller's selection. */
	private static String where(Uri uri, String selection) {
		int match = match(uri);
		if (match == ALL)
			return selection;
		String own = match == ID ? "_id = ?" : "type = ?";
		return TextUtils.isEmpty(selection) ? own : own + " AND (" + selection + ")";
	}

	/** The value of the URI's own filter, put before the caller's arguments. */
	private static String[] args(Uri uri, String[] selectionArgs) {
		int match = match(uri);
		if (match == ALL)
			return selectionArgs;
		String own = match == ID ? uri.getLastPathSegment() : match == INBOX ? "1" : "2";
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] all = new String[n + 1];
		all[0] = own;
		if (n > 0)
			System.arraycopy(selectionArgs, 0, all, 1, n);
		return all;
	}
}
