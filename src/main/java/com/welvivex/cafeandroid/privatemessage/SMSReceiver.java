/*
 * Handles incoming SMS broadcasts and takes out the ones from senders stored as private numbers.
 * It returns at once when the "active" preference is off. Otherwise it joins the message parts and
 * matches the sender against every stored number. On a match, it stops the broadcast, saves the
 * message as received and unread, and then refreshes whichever screen is on top or posts a
 * notification, depending on the preferences that SettingsActivity writes.
 */
package com.welvivex.cafeandroid.privatemessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.util.Log;

import com.welvivex.cafeandroid.privatemessage.Beans.PrivateNumber;
import com.welvivex.cafeandroid.privatemessage.Database.Database;
import com.welvivex.cafeandroid.privatemessage.Preference.PrefDictionary;
import com.welvivex.cafeandroid.smart.R;

public class SMSReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Log.d("SMSReeiver", "Broadcast on Receive()");
		if (!prefs.getBoolean("active", true))
			return;
		Bundle extras = intent.getExtras();

		String strMessage = "";
		String strAddress = "";
		if (extras != null)
		{
			Object[] pdus = (Object[]) extras.get("pdus");

			// A long SMS arrives as several PDUs; their bodies are appended in order, and the
			// address is overwritten on each pass, so the sender of the last PDU is the one used.
			for (int i = 0; i < pdus.length; i++)
			{
				SmsMessage smsmsg = SmsMessage.createFromPdu((byte[]) pdus[i]);

				strMessage += smsmsg.getMessageBody().toString();
				strAddress = smsmsg.getOriginatingAddress();
			}
			PrivateNumber pn;
			// Senders with no matching private number return before abortBroadcast, so the message
			// goes on to other receivers as usual.
			if ((pn = getPrivateNumber(context, strAddress)) == null)
				return;
			// For an ordered broadcast, this keeps lower-priority receivers from getting the
			// matched message.
			abortBroadcast();

			Database.addMessage(context, pn.getId(), strMessage, Database.FIELD_TYPE_RECEIVED, Database.FIELD_SENT_FALSE, Database.FIELD_READ_FALSE);
			Log.d("SMSReceiver", "is MainActivity showing on top: " + MainActivity.isShowingOnTop());
			Log.d("SMSReceiver", "is ConverstationActivity showing on top: " + ConverstationActivity.isShowingOnTop());
			// The conversation screen takes priority over the main list, and a notification is
			// posted only when neither screen is on top and the "notification" preference is on,
			// which defaults to true.
			if (ConverstationActivity.isShowingOnTop())
			{
				ConverstationActivity.staticRefresh();
			} else if (MainActivity.isShowingOnTop())
			{

				MainActivity.staticRefresh();
			} else if (prefs.getBoolean("notification", true))
			{

				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(
						context.getResources().getString(R.string.app_name)).setContentText(
						context.getResources().getString(R.string.you_have_unread_message));
				Intent mainAcitivityIntent = new Intent(context, MainActivity.class);
				mainAcitivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pi = PendingIntent.getActivity(context, 0, mainAcitivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pi);
				Notification note = builder.build();
				// 0: sound, 1: vibrate, 2: sound and vibrate, 3: phone's own setting
				switch (prefs.getInt("notification_option", PrefDictionary.NOTIFICATION_OPTION_DEFAULT))
				{
				case 0:
					note.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

					break;
				case 1:
					note.vibrate = new long[]
					{ 0, 500, 200, 500 };
					break;
				case 2:
					note.vibrate = new long[]
					{ 0, 500, 200, 500 };
					note.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					break;
				case 3:
					note.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
				}
				note.flags |= Notification.FLAG_AUTO_CANCEL;
				NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The private number's id is used as the notification id, so a new message from
				// the same number replaces that number's earlier notification instead of adding
				// another.
				nManager.notify(pn.getId(), note);
			}

		}
	}

	/**
	 * Scans all stored numbers in name order, each loaded along with its unread count, and returns
	 * the first whose address PhoneNumberUtils.compare accepts as the same number, or null if none
	 * does.
	 */
	private PrivateNumber getPrivateNumber(Context context, String address)
	{
		PrivateNumber pn = null;
		for (PrivateNumber p : Database.getPrivateNumbers(context))
		{
			if (PhoneNumberUtils.compare(address, p.getAddress()))
			{
				pn = p;
				break;
			}
		}
		return pn;
	}

}
