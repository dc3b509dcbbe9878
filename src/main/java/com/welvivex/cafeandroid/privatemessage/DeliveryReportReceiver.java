/*
 * Broadcast receiver used for delivery reports of sent SMS parts, showing a long toast for each
 * report it receives.
 */
package com.welvivex.cafeandroid.privatemessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welvivex.cafeandroid.smart.R;

public class DeliveryReportReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Toast.makeText(context, R.string.message_delivered_successfully, Toast.LENGTH_LONG).show();
	}
}
