/*
 * Immutable holder for one stored private message, filled in a single constructor call.
 * privateNumberId and sent are kept but have no getter.
 */
package com.welvivex.cafeandroid.privatemessage.Beans;

/**
 * One row of the message table. Type 0 is received, 1 is sent; dateTime is in milliseconds.
 */
public class Message
{
	private int id;
	private int privateNumberId;
	private String body;
	private int type;
	private boolean sent;
	private boolean read;
	private long dateTime;

	public Message(int id, int privateNumberId, String body, int type, boolean sent, boolean read, long dateTime)
	{
		this.id = id;
		this.privateNumberId = privateNumberId;
		this.body = body;
		this.type = type;
		this.sent = sent;
		this.read = read;
		this.dateTime = dateTime;
	}

	public int getId()
	{
		return id;
	}

	public String getBody()
	{
		return body;
	}

	public int getType()
	{
		return type;
	}

	public boolean isRead()
	{
		return read;
	}

	public long getDateTime()
	{
		return dateTime;
	}
}
