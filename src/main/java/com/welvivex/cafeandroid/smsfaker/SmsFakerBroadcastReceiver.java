/*
 * Writes one message into the system SMS provider from a broadcast's extras body, address, type
 * and milis, using milis as the message date; for a received message it also vibrates and plays
 * the default notification sound.
 */
package com.welvivex.cafeandroid.smsfaker;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

public class SmsFakerBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Load Data
		Bundle bu = intent.getExtras();
		String body = bu.getString("body");
		String address = bu.getString("address");
		// Type 1 is handled as received here, matching the adapter's labelling.
		int type = bu.getInt("type");
		long milis = bu.getLong("milis");
		ContentValues values = new ContentValues();
		values.put("body", body);
		values.put("address", address);
		values.put("type", type);
		values.put("date", milis);
		context.getContentResolver().insert(Uri.parse("content://sms"), values);
		// Notify the user only for received messages (type 1)
		if(type==1){
			vibtrate(context);
			ring(context);
		}
	}

	private void ring(Context context){
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(context, notification);
		r.play();
	}
	
	private void vibtrate(Context context){
		// Starts at once, vibrates 500 ms, pauses 200 ms, vibrates 500 ms again, then pauses 200
		// ms; repeat index -1 plays the pattern only once.
		long[] pattern = new long[5];
		pattern[0] = 0;
		pattern[1] = 500;
		pattern[2] = 200;
		pattern[3] = 500;
		pattern[4] = 200;
		((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
	}
}
