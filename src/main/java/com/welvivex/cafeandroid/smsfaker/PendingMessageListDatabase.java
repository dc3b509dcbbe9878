/*
 * Stores messages scheduled for later in a private SQLite table: addPendingMessage inserts a row,
 * and getMessages returns only rows dated after the current time, oldest first, as Message
 * objects. Each call opens the database and closes it before returning, so callers hold no open
 * handle.
 */
package com.welvivex.cafeandroid.smsfaker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PendingMessageListDatabase extends SQLiteOpenHelper
{

	public static final String DATABASE_NAME = "messages";
	public static final String TABLE_NAME = "messages";
	public static final String FIELD_ID = "id";
	public static final String FIELD_BODY = "body";
	public static final String FIELD_DATE = "date";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_ADDRESS = "address";
	/**
	 * address and body are NOT NULL, so inserting null for either makes the insert fail; id is
	 * assigned by AUTOINCREMENT.
	 */
	private static final String COMMAND_CREATE_TABLE_MESSAGES = "CREATE TABLE messages (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \"address\" TEXT NOT NULL DEFAULT (0),\"body\"TEXT NOT NULL DEFAULT ('-'),\"type\" INTEGER NOT NULL DEFAULT (1), \"date\" INTEGER  NOT NULL  DEFAULT (0));";
	private static final int VERSION = 1;
	private Context context;
	private final String tag = "PendingMessageListDatabase";

	public PendingMessageListDatabase(Context context)
	{
		super(context, DATABASE_NAME, null, VERSION);
		this.context = context;
	}
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(COMMAND_CREATE_TABLE_MESSAGES);
		Log.d(tag, "Table Created Successfully");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
	/**
	 * Returns the new row id cast to int, or -1 when SQLite's insert reports an error; date is
	 * epoch milliseconds, compared later against System.currentTimeMillis().
	 */
	public int addPendingMessage(String address, String body, int type, long date)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_ADDRESS, address);
		cv.put(FIELD_BODY, body);
		cv.put(FIELD_DATE, date);
		cv.put(FIELD_TYPE, type);
		int row = (int) db.insert(TABLE_NAME, null, cv);
		db.close();
		return row;
	}

	/**
	 * Uses the current time as date, so by the next getMessages call the row is no longer later
	 * than now and does not appear in the pending list.
	 */
	public int addPendingMessage(String address, String body, int type)
	{
		return addPendingMessage(address, body, type, System.currentTimeMillis());
	}

	public Message[] getMessages()
	{
		SQLiteDatabase db = getWritableDatabase();
		// Selects rows with date greater than now, sorted ascending; for example, with now at
		// 1000, rows dated 900 and 1500 yield only the 1500 row.
		Cursor c = db.query(TABLE_NAME, null, FIELD_DATE + " > ?", new String[] { new StringBuilder().append(System.currentTimeMillis()).toString() }, null, null, String.format("%s ASC", FIELD_DATE));
		int size = c.getCount();
		Log.d(tag, "Cursor size is: " + size);
		Message[] messages = new Message[size];
		for (int i = 0; i < size; i++)
		{
			if (!c.moveToNext())
			{
				break;
			}
			int id = c.getInt(c.getColumnIndex(FIELD_ID));
			int type = c.getInt(c.getColumnIndex(FIELD_TYPE));
			long date = c.getLong(c.getColumnIndex(FIELD_DATE));
			String body = c.getString(c.getColumnIndex(FIELD_BODY));
			String address = c.getString(c.getColumnIndex(FIELD_ADDRESS));
			messages[i] = new Message(this.context, id, address, body, date, type);
		}
		c.close();
		db.close();
		return messages;
	}

}
