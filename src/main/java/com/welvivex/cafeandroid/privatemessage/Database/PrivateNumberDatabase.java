/*
 * SQLite open helper for the private number database, which is named by NAME and is at version 1.
 * onCreate runs only when the database file does not exist yet and creates both tables from the
 * column constants in Database. onUpgrade does nothing, so raising VERSION alone leaves existing
 * tables unchanged.
 */
package com.welvivex.cafeandroid.privatemessage.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class PrivateNumberDatabase extends SQLiteOpenHelper {
	private static final String TAG = PrivateNumberDatabase.class.getName();

	private static final String NAME = "private_number_databse";
	private static final int VERSION = 1;

	public PrivateNumberDatabase(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// In a message row, body and type are required; private_number_id defaults to -1, and
		// sent, read and date_time default to 0, which means not sent and unread.
		db.execSQL("CREATE TABLE \""+Database.TABLE_MESSAGE+"\" (" + Database.FIELD_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
			+ Database.FIELD_PRIVATE_NUMBER_ID + " INTEGER DEFAULT -1, " + Database.FIELD_BODY
			+ " TEXT NOT NULL, " + Database.FIELD_TYPE
			+ " INTEGER NOT NULL, " + Database.FIELD_SENT
			+ " INTEGER DEFAULT 0, " + Database.FIELD_READ
			+ " INTEGER DEFAULT 0, " + Database.FIELD_DATE_TIME + " INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE \""+Database.TABLE_PRIVATE_NUMBER+"\" ("
			+ Database.FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ Database.FIELD_CONTACT_ID + " INTEGER DEFAULT -1, "
			+ Database.FIELD_NAME + " TEXT, " + Database.FIELD_ADDRESS
			+ " TEXT NOT NULL, " + Database.FIELD_PHOTO_URI + " TEXT)");

		Log.d(TAG, "database created successfully");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
