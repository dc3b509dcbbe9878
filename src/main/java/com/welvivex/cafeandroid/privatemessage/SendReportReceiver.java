package com.welvivex.cafeandroid.privatemessage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.welvivex.cafeandroid.smart.R;

/**
 * Shows a success toast when its broadcast arrives with RESULT_OK, the send result code of
 * SmsManager, and a failure toast for any other code.
 */
public class SendReportReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (getResultCode() != Activity.RESULT_OK)
		{
			Toast.makeText(context, R.string.message_not_sent, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, R.string.message_sent_successfully, Toast.LENGTH_SHORT).show();
		Log.d("SendReportReceiver", "messages sent successsfully");
	}

}
