/*
 * Creates and writes the app's single SQLite database. onCreate builds one timed-rule table, six
 * number tables of the same shape and two message tables from the column constants. Each
 * AddRowtable overload fills one of those shapes through a shared insert that opens and closes a
 * writable database for every row. No table declares a key, so inserting a number twice stores it
 * twice.
 */
package com.welvivex.cafeandroid.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: tbl1 holds the timed rules of smart mode, tbl2, 3, 4, 5, 7 and 9 the
 * numbers of each part (name, number without "0" or "+98", enable) and tbl6 and tbl8 the blocked
 * messages.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "smart.db";

	// tbl1: the timed rules
	public static final String id = "ID";
	public static final String Enable = "Enable";
	public static final String subject = "subject";
	public static final String Saturday = "Saturday";
	public static final String Sunday = "Sunday";
	public static final String Monday = "Monday";
	public static final String Tuesday = "Tuesday";
	public static final String Wednesday = "Wednesday";
	public static final String Thursday = "Thursday";
	public static final String Friday = "Friday";
	/**
	 * Hours and minutes are TEXT columns, so SQL compares them as strings: "9" sorts after "10".
	 */
	public static final String start_hour = "start_hour";
	public static final String start_minute = "start_minute";
	public static final String end_hour = "end_hour";
	public static final String end_minute = "end_minute";
	public static final String MODEPHONE = "modephone";

	// the number lists, and the number of a blocked message
	public static final String Id = "Id";
	public static final String Name = "Name";
	public static final String enable = "enable";
	// the blocked messages
	public static final String TEXT = "TEXT";

	/**
	 * Every name here gets the same Id, Name, enable columns. onCreate runs only when the database
	 * file is first made, so a name added here reaches only new installs.
	 */
	private static final String[] NUMBER_TABLES = { "tbl2_data_smart", "tbl3_data_smart",
			"tbl4_data_smart", "tbl5_data_smart", "tbl7_data_smart", "tbl9_data_smart" };
	private static final String[] MESSAGE_TABLES = { "tbl6_data_smart", "tbl8_data_smart" };

	public DatabaseHelper(Context context) {
		// Stays at version 1; onUpgrade is empty, so raising it would leave existing tables
		// untouched.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tbl1_data_smart (" + id + " INTEGER, " + Enable + " INTEGER, "
				+ subject + " TEXT, " + Saturday + " INTEGER, " + Sunday + " INTEGER, " + Monday + " INTEGER, "
				+ Tuesday + " INTEGER, " + Wednesday + " INTEGER, " + Thursday + " INTEGER, " + Friday
				+ " INTEGER, " + start_hour + " TEXT, " + start_minute + " TEXT, " + end_hour + " TEXT, "
				+ end_minute + " TEXT, " + MODEPHONE + " INTEGER)");
		for (String table : NUMBER_TABLES) {
			db.execSQL("CREATE TABLE " + table + " (" + Id + " TEXT, " + Name + " TEXT, " + enable + " INTEGER)");
		}
		for (String table : MESSAGE_TABLES) {
			db.execSQL("CREATE TABLE " + table + " (" + Id + " TEXT, " + TEXT + " TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Adds a timed rule to tbl1. */
	public void AddRowtable(int rowId, int enabled, String title, int saturday, int sunday, int monday,
			int tuesday, int wednesday, int thursday, int friday, String startHour, String startMinute,
			String endHour, String endMinute, int modePhone) {
		ContentValues values = new ContentValues();
		values.put(id, rowId);
		values.put(Enable, enabled);
		values.put(subject, title);
		values.put(Saturday, saturday);
		values.put(Sunday, sunday);
		values.put(Monday, monday);
		values.put(Tuesday, tuesday);
		values.put(Wednesday, wednesday);
		values.put(Thursday, thursday);
		values.put(Friday, friday);
		values.put(start_hour, startHour);
		values.put(start_minute, startMinute);
		values.put(end_hour, endHour);
		values.put(end_minute, endMinute);
		values.put(MODEPHONE, modePhone);
		insert("tbl1_data_smart", values);
	}

	/** Keeps a blocked message (tbl6, tbl8). */
	public void AddRowtable(String table, String number, String text) {
		ContentValues values = new ContentValues();
		// The sender's number goes in Id, the same column that holds the number in the list
		// tables.
		values.put(Id, number);
		values.put(TEXT, text);
		insert(table, values);
	}

	/** Adds a number to one of the number lists. */
	public void AddRowtable(String table, String name, String number, int enabled) {
		ContentValues values = new ContentValues();
		// Stored exactly as given, with no stripping here. The caller must pass the short form,
		// such as "9121234567", that AllService and the tests compare against.
		values.put(Id, number);
		values.put(Name, name);
		values.put(enable, enabled);
		insert(table, values);
	}

	private void insert(String table, ContentValues values) {
		// Opens and closes the database on every call. The row id or -1 that db.insert returns is
		// not checked.
		SQLiteDatabase db = getWritableDatabase();
		db.insert(table, null, values);
		db.close();
	}
}
