/*
 * Static helpers over the SQLite store opened through PrivateNumberDatabase, holding two tables:
 * private numbers and the messages linked to them by private_number_id. Every method follows the
 * same pattern: it builds a new helper, gets a writable database, runs one insert, query, update
 * or delete, then closes the database and the helper, so no connection is kept between calls.
 * Reads turn cursor rows into PrivateNumber and Message beans. For each private number, the unread
 * total is worked out with a separate count query on the message table rather than being stored.
 */
package com.welvivex.cafeandroid.privatemessage.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvivex.cafeandroid.privatemessage.Beans.Message;
import com.welvivex.cafeandroid.privatemessage.Beans.PrivateNumber;

public class Database
{
	private static final String TAG = Database.class.getName();

	// fields
	public static final String FIELD_ID = "id";
	/**
	 * Column names shared by both tables and by the CREATE TABLE statements in
	 * PrivateNumberDatabase; FIELD_ID is the primary key column in both tables.
	 */
	public static final String FIELD_CONTACT_ID = "contact_id";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_ADDRESS = "address";
	public static final String FIELD_PHOTO_URI = "photo_uri";
	public static final String FIELD_PRIVATE_NUMBER_ID = "private_number_id";
	public static final String FIELD_BODY = "body";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_SENT = "sent";
	public static final String FIELD_READ = "read";
	public static final String FIELD_DATE_TIME = "date_time";

	// fields value
	public static final int FIELD_TYPE_SENT = 1;
	/**
	 * Integer flags stored in the type, sent and read columns; getMessages turns sent and read
	 * into booleans by comparing them with the *_TRUE values, so any stored value other than 1
	 * reads as false.
	 */
	public static final int FIELD_TYPE_RECEIVED = 0;
	public static final int FIELD_READ_TRUE = 1;
	public static final int FIELD_READ_FALSE = 0;
	public static final int FIELD_SENT_TRUE = 1;
	public static final int FIELD_SENT_FALSE = 0;

	public static final String TABLE_PRIVATE_NUMBER = "private_number";
	public static final String TABLE_MESSAGE = "message";

	// ///////////////////////// methods/////////////////////
	public static final void deletePrivateNumber(Context context, PrivateNumber privateNumber)
	{
		// Removes the number row first and then every message whose private_number_id matches it,
		// so no messages are left pointing at a missing number; the id is concatenated straight
		// into each where clause.
		PrivateNumberDatabase pnd = new PrivateNumberDatabase(context);
		SQLiteDatabase db = pnd.getWritableDatabase();
		db.delete(TABLE_PRIVATE_NUMBER, FIELD_ID + " = " + privateNumber.getId(), null);
		db.delete(TABLE_MESSAGE, FIELD_PRIVATE_NUMBER_ID + " = " + privateNumber.getId(), null);
		db.close();
		pnd.close();
	}

	public static final void deleteMessage(Context context, Message message)
	{
		PrivateNumberDatabase pnd = new PrivateNumberDatabase(context);
		SQLiteDatabase db = pnd.getWritableDatabase();
		db.delete(TABLE_MESSAGE, FIELD_ID + " = " + message.getId(), null);
		db.close();
		pnd.close();
	}

	/**
	 * Returns the value of SQLiteDatabase.insert, which is the new autoincrement row id or -1 on
	 * failure, for example when address is null, because that column is NOT NULL.
	 */
	public static final long addPrivateNumber(Context context, int contactId, String name, String address, String photoUri)
	{
		PrivateNumberDatabase pnd = new PrivateNumberDatabase(context);
		SQLiteDatabase db = pnd.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_CONTACT_ID, contactId);
		cv.put(FIELD_NAME, name);
		cv.put(FIELD_ADDRESS, address);
		cv.put(FIELD_PHOTO_URI, photoUri);
		long retVal = db.insert(TABLE_PRIVATE_NUMBER, null, cv);
		db.close();
		pnd.close();
		return retVal;
	}

	/**
	 * Any id already set on the bean is ignored; the table assigns a new one, which the caller
	 * gets as the return value.
	 */
	public static final long addPrivateNumber(Context context, PrivateNumber pn)
	{

		return addPrivateNumber(context, pn.getContactId(), pn.getName(), pn.getAddress(), pn.getPhotoUri());
	}

	/**
	 * date_time is stamped with the current wall-clock milliseconds, which is the key getMessages
	 * sorts on, so a conversation lists messages in the order they were added.
	 */
	public static final long addMessage(Context context, int privateNumberId, String msgBody, int type, int sent, int read)
	{
		PrivateNumberDatabase pnd = new PrivateNumberDatabase(context);
		SQLiteDatabase db = pnd.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_PRIVATE_NUMBER_ID, privateNumberId);
		cv.put(FIELD_BODY, msgBody);
		cv.put(FIELD_TYPE, type);
		cv.put(FIELD_SENT, sent);
		cv.put(FIELD_READ, read);
		cv.put(FIELD_DATE_TIME, System.currentTimeMillis());
		long retVal = db.insert(TABLE_MESSAGE, null, cv);
		db.close();
		pnd.close();
		return retVal;
	}

	/**
	 * Builds one bean per number, sorted by name. The array is sized from the cursor count before
	 * the loop runs. Each row triggers a nested count query on the message table while the outer
	 * cursor is still open on the same database.
	 */
	public static final PrivateNumber[] getPrivateNumbers(Context context)
	{
		PrivateNumberDatabase pnd = new PrivateNumberDatabase(context);
		SQLiteDatabase db = pnd.getWritableDatabase();
		Cursor c = db.query(TABLE_PRIVATE_NUMBER, null, null, null, null, null, FIELD_NAME + " ASC");
		PrivateNumber[] privateNumbers = new PrivateNumber[c.getCount()];
		int i = 0;
		while (c.moveToNext())
		{
			// read all columns

			int id = c.getInt(c.getColumnIndex(FIELD_ID));
			int contactId = c.getInt(c.getColumnIndex(FIELD_CONTACT_ID));
			String name = c.getString(c.getColumnIndex(FIELD_NAME));
			String address = c.getString(c.getColumnIndex(FIELD_ADDRESS));
			String photoUri = c.getString(c.getColumnIndex(FIELD_PHOTO_URI));
			int unreadMessages = 0;
			String[] args =
			{ id + "" };
			// The id is bound through args, and the read flag is inlined; for a number with 3
			// messages where 1 is read, the count returns 2.
			Cursor cursor = db.query(TABLE_MESSAGE, new String[]
			{ "count(" + FIELD_ID + ")" }, FIELD_PRIVATE_NUMBER_ID + " = ? and " + FIELD_READ + " = " + FIELD_READ_FALSE,
					args, null, null, null);
			// An aggregate count always yields a single row, so this guard only leaves
			// unreadMessages at 0 if the query returns nothing.
			if (cursor.moveToNext())
			{
				unreadMessages = cursor.getInt(0);
			}
			cursor.close();
			privateNumbers[i] = new PrivateNumber(id, contactId, name, address, unreadMessages, photoUri);
			i++;
		}
		c.close();
		db.close();
		pnd.close();
		return privateNumbers;
	}

	public static final Message[] getMessages(Context context,
									int numberId)
	{
		PrivateNumberDatabase pnd = new PrivateNumberDatabase(context);
		SQLiteDatabase db = pnd.getWritableDatabase();
		String wheraClause = FIELD_PRIVATE_NUMBER_ID + " = " + numberId;
		Cursor c = db.query(TABLE_MESSAGE, null, wheraClause, null, null, null,
						FIELD_DATE_TIME + " ASC");
		Message[] messages = new Message[c.getCount()];

		// Column indexes are looked up once before the loop instead of on every row.
		int ID = c.getColumnIndex(FIELD_ID);
		int PRIVATE_NUMBER_ID = c.getColumnIndex(FIELD_PRIVATE_NUMBER_ID);
		int BODY = c.getColumnIndex(FIELD_BODY);
		int TYPE = c.getColumnIndex(FIELD_TYPE);
		int SENT = c.getColumnIndex(FIELD_SENT);
		int READ = c.getColumnIndex(FIELD_READ);
		int DATE_TIME = c.getColumnIndex(FIELD_DATE_TIME);
		int i = 0;
		while (c.moveToNext())
		{
			int id = c.getInt(ID);
			int privateNumberId = c.getInt(PRIVATE_NUMBER_ID);
			String body = c.getString(BODY);
			int type = c.getInt(TYPE);
			boolean sent = c.getInt(SENT) == FIELD_SENT_TRUE;
			boolean read = c.getInt(READ) == FIELD_READ_TRUE;
			long time = c.getLong(DATE_TIME);
			messages[i] = new Message(id, privateNumberId, body, type, sent,
							read, time);
			i++;
		}
		c.close();
		db.close();
		pnd.close();
		return messages;
	}

	/**
	 * Writes the given int unchanged into the read column; getMessages treats only FIELD_READ_TRUE
	 * (1) as read, and the unread counts treat only FIELD_READ_FALSE (0) as unread.
	 */
	public static final void setMessageRead(Context context, Message message, int read)
	{
		PrivateNumberDatabase pnd = new PrivateNumberDatabase(context);
		SQLiteDatabase db = pnd.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_READ, read);
		db.update(TABLE_MESSAGE, cv, FIELD_ID + " = " + message.getId(), null);
		db.close();
		pnd.close();

	}

	/**
	 * Updates name, address and photo URI by id; contact_id and the linked messages are left as
	 * they are.
	 */
	public static final void setPrivateNumber(Context context, PrivateNumber privateNumber)
	{
		PrivateNumberDatabase pnd = new PrivateNumberDatabase(context);
		SQLiteDatabase db = pnd.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_NAME, privateNumber.getName());
		cv.put(FIELD_ADDRESS, privateNumber.getAddress());
		cv.put(FIELD_PHOTO_URI, privateNumber.getPhotoUri());
		db.update(TABLE_PRIVATE_NUMBER, cv, FIELD_ID + " = " + privateNumber.getId(), null);
		db.close();
		pnd.close();
	}

	/**
	 * Returns null when no row has this id; because id is the primary key, at most one row
	 * matches, and the unread count is computed the same way as in getPrivateNumbers.
	 */
	public static final PrivateNumber getPrivateNumber(Context context, int id)
	{
		PrivateNumberDatabase pnd = new PrivateNumberDatabase(context);
		SQLiteDatabase db = pnd.getWritableDatabase();
		Cursor c = db.query(TABLE_PRIVATE_NUMBER, null, FIELD_ID + " = " + id, null, null, null, FIELD_NAME + " ASC");
		PrivateNumber privateNumber = null;
		final int COL_CONTACT_ID = c.getColumnIndex(FIELD_CONTACT_ID);
		final int COL_NAME = c.getColumnIndex(FIELD_NAME);
		final int COL_ADDRESS = c.getColumnIndex(FIELD_ADDRESS);
		if (c.moveToNext())
		{
			int contactId = c.getInt(COL_CONTACT_ID);
			String name = c.getString(COL_NAME);
			String address = c.getString(COL_ADDRESS);
			String photoUri = c.getString(c.getColumnIndex(FIELD_PHOTO_URI));
			int unreadMessages = 0;

			Cursor cursor = db.query(TABLE_MESSAGE, new String[] {"count(" + FIELD_ID + ")"}, FIELD_READ + " = " + FIELD_READ_FALSE + " AND " + FIELD_PRIVATE_NUMBER_ID + " = " + id,
				null, null, null, null);
			if (cursor.moveToNext()) {
				unreadMessages = cursor.getInt(0);
			}
			cursor.close();
			privateNumber = new PrivateNumber(id, contactId, name, address, unreadMessages, photoUri);
		}
		c.close();
		db.close();
		pnd.close();
		return privateNumber;
	}

	/**
	 * A null where clause deletes every message row, while the private numbers are kept.
	 */
	public static final void deleteAllMessages(Context context){
		PrivateNumberDatabase pnd = new PrivateNumberDatabase(context);
		SQLiteDatabase db = pnd.getWritableDatabase();
		db.delete(TABLE_MESSAGE, null, null);
		db.close();
		pnd.close();
	}
	
	/**
	 * Clears the private number table and all their messages.
	 */
	public static final void deleteAllData(Context context) {
		PrivateNumberDatabase pnd = new PrivateNumberDatabase(context);
		SQLiteDatabase db = pnd.getWritableDatabase();
		// The where clause "1=1" matches every row, so the number table is cleared just as the
		// null clause on the next line clears the messages.
		db.delete(TABLE_PRIVATE_NUMBER,"1=1", null);
		db.delete(TABLE_MESSAGE, null, null);
		db.close();
		pnd.close();
	}
}
