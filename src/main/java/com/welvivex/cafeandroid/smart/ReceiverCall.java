/*
 * Each broadcast only calls startService. If ServiceClass is already running, that delivers a new
 * start command rather than creating it again.
 */
package com.welvivex.cafeandroid.smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ServiceClass for the minute tick: each tick starts ServiceClass again, which then
 * checks the rules for the new minute.
 */
public class ReceiverCall extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, ServiceClass.class));
	}
}
