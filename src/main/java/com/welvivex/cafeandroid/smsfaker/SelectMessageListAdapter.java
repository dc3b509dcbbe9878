package com.welvivex.cafeandroid.smsfaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivex.cafeandroid.smart.R;

import java.util.Date;

/**
 * Binds a Message array to list rows, filling each row's address, body, date and sent/received
 * label from one element; both the pending list and the selection list use it.
 */
public class SelectMessageListAdapter extends BaseAdapter
{
	private Message[] messages;
	private Context context;

	public SelectMessageListAdapter(Message[] messages, Context context)
	{
		this.messages = messages;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// The array is used as given, so the adapter's size is fixed until a new adapter is set.
		return messages.length;
	}

	@Override
	public Object getItem(int position)
	{
		return messages[position];
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are positions, not message ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflates a new row on every call and fills it from messages[position].
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.list_item_select_message, parent, false);
		TextView textViewAddress = (TextView) v.findViewById(R.id.textViewAddress);
		TextView textViewBody = (TextView) v.findViewById(R.id.textViewBody);
		TextView textViewDate = (TextView) v.findViewById(R.id.textViewDate);
		TextView textViewSentOrReceived = (TextView) v.findViewById(R.id.textViewSentOrReceived);
		textViewAddress.setText(messages[position].getName());
		textViewBody.setText(messages[position].getBody());
		// The stored epoch milliseconds become a Date and are shown in Date.toString() form in the
		// device's default time zone.
		textViewDate.setText(new Date(messages[position].getDate()).toString());
		String sentOrReceived;
		int color;
		// Type 1 is a received message, anything else is shown as sent
		if (messages[position].getType() == 1)
		{
			sentOrReceived = context.getResources().getString(R.string.received);
		}
		else
		{
			sentOrReceived = context.getResources().getString(R.string.sent);
		}
		// Repeats the type test to pick the label colour, so type 1 gets received_color and every
		// other value sent_color.
		if (messages[position].getType() == 1)
		{
			color = context.getResources().getColor(R.color.received_color);
		}
		else
		{
			color = context.getResources().getColor(R.color.sent_color);
		}
		textViewSentOrReceived.setText(sentOrReceived);
		textViewSentOrReceived.setTextColor(color);
		return v;
	}
}
