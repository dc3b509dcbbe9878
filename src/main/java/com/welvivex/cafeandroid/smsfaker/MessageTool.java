/*
 * Wraps content resolver calls on the SMS provider. The two add methods insert a row of a fixed
 * type. getMessages reads every row into Message objects, and update, delete and clear write by
 * _id or to the whole table. The constructor's context serves all writes. getMessages uses the one
 * passed to it and hands that one to each Message for its contact lookup.
 */
package com.welvivex.cafeandroid.smsfaker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

/**
 * Reads and writes the phone's SMS store (content://sms).
 */
public class MessageTool
{
	private static final Uri SMS_URI = Uri.parse("content://sms");
	private static final String FIELD_ID = "_id";
	private static final String FIELD_ADDRESS = "address";
	private static final String FIELD_BODY = "body";
	private static final String FIELD_DATE = "date";
	private static final String FIELD_TYPE = "type";
	private static final int TYPE_RECEIVED = 1;
	private static final int TYPE_SENT = 2;

	private Context context;

	public MessageTool(Context context)
	{
		this.context = context;
	}

	public void addReceivedMessage(String address, String body, Date date)
	{
		addMessage(address, body, date, TYPE_RECEIVED);
	}

	public void addSentMessage(String address, String body, Date date)
	{
		addMessage(address, body, date, TYPE_SENT);
	}

	private void addMessage(String address, String body, Date date, int type)
	{
		ContentValues cv = new ContentValues();
		cv.put(FIELD_ADDRESS, address);
		cv.put(FIELD_BODY, body);
		// The date column takes milliseconds since the epoch, which Date.getTime gives.
		cv.put(FIELD_DATE, date.getTime());
		cv.put(FIELD_TYPE, type);
		context.getContentResolver().insert(SMS_URI, cv);
	}

	/**
	 * All messages of the store, newest first.
	 */
	public Message[] getMessages(Context context)
	{
		Cursor c = context.getContentResolver().query(SMS_URI, new String[] { FIELD_ID, FIELD_ADDRESS, FIELD_BODY, FIELD_DATE, FIELD_TYPE }, null, null, FIELD_DATE + " DESC");
		if (c == null)
		{
			return new Message[0];
		}
		// Sized from getCount before reading; the i bound keeps the loop inside the array, and any
		// slot left unread stays null.
		Message[] messages = new Message[c.getCount()];
		int i = 0;
		while (c.moveToNext() && i < messages.length)
		{
			messages[i] = new Message(context, c.getInt(0), c.getString(1), c.getString(2), c.getLong(3), c.getInt(4));
			i++;
		}
		c.close();
		return messages;
	}

	public void updateMessage(int id, String address, String body, Date date)
	{
		ContentValues cv = new ContentValues();
		cv.put(FIELD_ADDRESS, address);
		cv.put(FIELD_BODY, body);
		cv.put(FIELD_DATE, date.getTime());
		// The type is left as it is, so an edited message stays received or sent.
		context.getContentResolver().update(SMS_URI, cv, FIELD_ID + " = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * True when a message with this id was deleted.
	 */
	public boolean deleteMessage(int id)
	{
		// An unknown id deletes nothing and gives false.
		return context.getContentResolver().delete(SMS_URI, FIELD_ID + " = ?", new String[] { String.valueOf(id) }) > 0;
	}

	public void clearAllMessages()
	{
		// A null selection deletes every row the provider holds, not only rows this class added.
		context.getContentResolver().delete(SMS_URI, null, null);
	}
}
