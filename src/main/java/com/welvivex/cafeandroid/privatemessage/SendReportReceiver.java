package com.welvivex.cafeandroid.privatemessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.welvivex.cafeandroid.smart.R;

/**
 * Shows a success toast whenever its broadcast arrives. Neither the intent nor the result code is
 * examined.
 */
public class SendReportReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Toast.makeText(context, R.string.message_sent_successfully, Toast.LENGTH_SHORT).show();
		Log.d("SendReportReceiver", "messages sent successsfully");
	}

}
