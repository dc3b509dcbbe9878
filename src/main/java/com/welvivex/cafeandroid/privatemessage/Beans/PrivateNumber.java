/*
 * Holder for one private number in a list. id and the unread count are fixed at construction,
 * while the contact link, name, address and photo URI can be changed in place.
 */
package com.welvivex.cafeandroid.privatemessage.Beans;

/**
 * One row of the private number table, with the count of its unread messages.
 */
public class PrivateNumber
{
	private int id;
	private int contactId;
	private String name;
	private String address;
	/**
	 * Set only by the constructor, so this count does not change when messages are read until a
	 * new object is built.
	 */
	private int unreadMessages;
	private String photoUri;

	public PrivateNumber(int id, int contactId, String name, String address, int unreadMessages, String photoUri)
	{
		this.id = id;
		this.contactId = contactId;
		this.name = name;
		this.address = address;
		this.unreadMessages = unreadMessages;
		this.photoUri = photoUri;
	}

	public int getId()
	{
		return id;
	}

	public int getContactId()
	{
		return contactId;
	}

	public void setContactId(int contactId)
	{
		this.contactId = contactId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public int getUnreadMessages()
	{
		return unreadMessages;
	}

	public String getPhotoUri()
	{
		return photoUri;
	}

	public void setPhotoUri(String photoUri)
	{
		this.photoUri = photoUri;
	}
}
