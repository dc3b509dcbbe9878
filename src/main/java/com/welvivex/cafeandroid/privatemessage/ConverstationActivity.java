/*
 * Shows the message thread of one private number in a list and sends new messages by SMS. onCreate
 * loads the number and its messages from Database. The inner adapter renders the shared messages
 * array and marks each unread message read as it is drawn. Sending splits the text into SMS parts
 * and sends them with send and delivery report broadcasts, then stores the message as sent and
 * reloads the list. A static reference to the resumed activity lets other code refresh the open
 * thread or ask whether it is in the foreground.
 */
package com.welvivex.cafeandroid.privatemessage;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivex.cafeandroid.privatemessage.Beans.Message;
import com.welvivex.cafeandroid.privatemessage.Beans.PrivateNumber;
import com.welvivex.cafeandroid.privatemessage.Database.Database;
import com.welvivex.cafeandroid.smart.R;

import java.util.ArrayList;
import java.util.Calendar;

public class ConverstationActivity extends ListActivity
{
	public static final String PRIVATE_NUMBER_ID = "private_number_id";

	// Private members
	private PrivateNumber privateNumber;
	private Message[] messages;
	private MessageAdapter adapter;

	private TextView textViewTitle;
	private EditText editTextMessage;
	private ImageView imageViewPhoto;

	/**
	 * Set in onResume and cleared in onPause, so it points at this activity only while it is in
	 * the foreground.
	 */
	private static ConverstationActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_converstation);

		// Init private number
		privateNumber = Database.getPrivateNumber(this, getIntent().getIntExtra(PRIVATE_NUMBER_ID, -1));

		// Get all messages of private number
		messages = Database.getMessages(this, privateNumber.getId());

		// Init list of messages
		adapter = new MessageAdapter();
		// The adapter reads the outer messages field directly, so loading it above lets the first
		// layout pass see the rows.
		setListAdapter(adapter);

		// Init
		initCompo();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		instance = this;

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		instance = null;
	}

	/**
	 * Lets code outside the activity reload the thread; it does nothing when no conversation is
	 * resumed.
	 */
	public static final void staticRefresh()
	{
		if (instance != null)
			instance.refresh();
	}

	public static final boolean isShowingOnTop()
	{
		if (instance != null)
			return true;
		return false;
	}

	public void refresh()
	{

		// Replaces the whole array from the database, then scrolls to the newest row at the last
		// index.
		messages = Database.getMessages(this, privateNumber.getId());
		adapter.notifyDataSetChanged();
		getListView().setSelection(messages.length - 1);
	}

	// Inner Message Adapter
	private class MessageAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// A null array counts as zero rows.
			return messages == null ? 0 : messages.length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final View v;
			final Message m = messages[position];
			// Received and sent messages use different row layouts. A fresh row is inflated on
			// every call instead of reusing convertView.
			switch (m.getType())
			{
				case Database.FIELD_TYPE_RECEIVED:
					v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_message_received, parent, false);
					break;
				case Database.FIELD_TYPE_SENT:
					v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_message_sent, parent, false);
					break;
				default:
					v = null;
					break;
			}
			// Read status
			if (!m.isRead())
				Database.setMessageRead(getApplicationContext(), m, Database.FIELD_READ_TRUE);

			// Set Date Time
			TextView textViewDateTime = (TextView) v.findViewById(R.id.textViewDateTime);
			// Builds year/month/day hour:minute. Calendar months start at 0, hence the +1, and
			// hours or minutes below 10 get a leading zero, so 9 hours and 5 minutes shows as
			// 09:05.
			String dateTime = "";

			java.util.Calendar c = Calendar.getInstance();
			c.setTimeInMillis(m.getDateTime());
			dateTime += c.get(Calendar.YEAR);
			dateTime += "/";
			dateTime += c.get(Calendar.MONTH) + 1;
			dateTime += "/";
			dateTime += c.get(Calendar.DAY_OF_MONTH);
			dateTime += " ";
			dateTime += c.get(Calendar.HOUR_OF_DAY) >= 10 ? c.get(Calendar.HOUR_OF_DAY) : "0" + c.get(Calendar.HOUR_OF_DAY);
			dateTime += ":";
			dateTime += c.get(Calendar.MINUTE) >= 10 ? c.get(Calendar.MINUTE) : "0" + c.get(Calendar.MINUTE);
			textViewDateTime.setText(dateTime);

			TextView textViewMessage = (TextView) v.findViewById(R.id.buttonMessage);
			textViewMessage.setText(m.getBody());

			// A long press opens a copy or delete menu for this message.
			v.setOnLongClickListener(new View.OnLongClickListener()
			{
				@SuppressWarnings("deprecation")
				@Override
				public boolean onLongClick(View view)
				{
					final Dialog dialog = new Dialog(ConverstationActivity.this, R.style.Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_menu_message);

					Button buttonCopy = (Button) dialog.findViewById(R.id.buttonCopy);
					Button buttonDelete = (Button) dialog.findViewById(R.id.buttonDelete);

					buttonCopy.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							clipboard.setText(m.getBody());
							dialog.dismiss();
							Toast.makeText(getApplicationContext(), R.string.message_copied, Toast.LENGTH_SHORT).show();
						}
					});

					buttonDelete.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Deleting reloads the list so the removed row disappears at once.
							Database.deleteMessage(getApplicationContext(), m);
							refresh();
							dialog.dismiss();
						}
					});

					dialog.show();
					return true;
				}
			});
			return v;
		}
	}

	// Send Button Click
	public void sendMessage(View v)
	{
		String message = editTextMessage.getText().toString();
		// An empty message is replaced by one space, so an SMS is still sent.
		if (message.length() == 0)
			message = " ";
		sendSms(message);
		editTextMessage.setText("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(editTextMessage.getWindowToken(), 0);
	}

	// Send SMS to the private number and store it as a sent message
	private void sendSms(String message)
	{
		try
		{
			SmsManager smsManager = SmsManager.getDefault();

			// Fixed request codes with FLAG_UPDATE_CURRENT mean each send reuses the same two
			// pending intents, one per report receiver.
			PendingIntent piSend = PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent(this, SendReportReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent piDelivered = PendingIntent.getBroadcast(getApplicationContext(), 2, new Intent(this, DeliveryReportReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

			ArrayList<PendingIntent> sendPIList = new ArrayList<PendingIntent>();
			ArrayList<PendingIntent> deliveryPIList = new ArrayList<PendingIntent>();

			// Each part gets the same send and delivery intent, so both lists match the part
			// count. For example, a text split into three parts yields three entries in each list.
			for (String s : smsManager.divideMessage(message))
			{
				sendPIList.add(piSend);
				deliveryPIList.add(piDelivered);
			}

			smsManager.sendMultipartTextMessage(privateNumber.getAddress(), null, smsManager.divideMessage(message), sendPIList, deliveryPIList);
			// The message is stored only after sendMultipartTextMessage returns. If anything
			// throws, nothing is stored and a toast reports the failure.
			Database.addMessage(this, privateNumber.getId(), message, Database.FIELD_TYPE_SENT, Database.FIELD_SENT_TRUE, Database.FIELD_READ_TRUE);
			messages = Database.getMessages(this, privateNumber.getId());
			adapter.notifyDataSetChanged();
			getListView().setSelection(messages.length - 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, R.string.message_not_sent, Toast.LENGTH_LONG).show();
		}
	}

	// Init
	private void initCompo()
	{
		textViewTitle = (TextView) findViewById(R.id.TextViewTitle);
		textViewTitle.setText(privateNumber.getName());
		editTextMessage = (EditText) findViewById(R.id.editTextMessage);
		imageViewPhoto = (ImageView) findViewById(R.id.imageViewPhoto);

		try
		{
			imageViewPhoto.setImageURI(Uri.parse(privateNumber.getPhotoUri()));
		}
		catch (Exception e)
		{
			imageViewPhoto.setImageResource(R.drawable.unknown);

		}

		// Scrolls to the newest message once the list is set up.
		getListView().setSelection(messages.length - 1);
	}
}
