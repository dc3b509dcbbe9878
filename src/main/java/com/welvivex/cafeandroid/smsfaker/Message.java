/*
 * Holds one SMS row as read from the SMS store. It keeps the Context so getName can look up the
 * sender through the contacts provider each time it is called.
 */
package com.welvivex.cafeandroid.smsfaker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * One SMS: its id, address, body, date in milliseconds and type (1 received, 2 sent).
 */
public class Message
{
	private Context context;
	private int id;
	private String address;
	private String body;
	private long date;
	private int type;

	public Message(Context context, int id, String address, String body, long date, int type)
	{
		this.context = context;
		this.id = id;
		this.address = address;
		this.body = body;
		this.date = date;
		this.type = type;
	}

	public int getId()
	{
		return id;
	}

	public String getAddress()
	{
		return address;
	}

	public String getBody()
	{
		return body;
	}

	public long getDate()
	{
		return date;
	}

	public int getType()
	{
		return type;
	}

	/**
	 * The contacts' name for the address, or the address itself when no contact has it.
	 */
	public String getName()
	{
		// A null or empty address skips the query and is returned unchanged.
		if (address == null || address.length() == 0)
		{
			return address;
		}
		String name = address;
		// PhoneLookup's filter URI matches phone numbers the provider's own way rather than as
		// plain strings. Encoding keeps "+" and spaces in the address from breaking the path.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
		// Queries again on every call; no name is cached.
		Cursor c = context.getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (c != null)
		{
			// With several matches the first row wins. A null cursor or no row keeps the address.
			if (c.moveToFirst())
			{
				name = c.getString(0);
			}
			c.close();
		}
		return name;
	}
}
