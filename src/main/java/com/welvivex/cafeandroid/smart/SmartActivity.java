/*
 * Shows the schedule screen. Each time the activity is created, it sets a repeating RTC_WAKEUP
 * alarm that starts ServiceClass at once and then every minute. Tapping the image opens
 * AddActivity. The static activity field holds the latest instance so other code can reach it.
 */
package com.welvivex.cafeandroid.smart;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class SmartActivity extends Activity {

	public ImageView Add;
	/**
	 * Holds the most recently created instance, overwritten on each onCreate.
	 */
	public static Activity activity;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);		
		setContentView(R.layout.main_smart);
		
		activity = this;
		Add =(ImageView)findViewById(R.id.img_time);
				
		Intent intent = new Intent(this, ServiceClass.class);
		// Request code 0 with flags 0 gives an equal PendingIntent on every onCreate, so
		// setRepeating replaces the earlier alarm instead of adding another.
		PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
		AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// The schedule is matched to the minute, so the check repeats every minute.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 1000,
		pintent);
		
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent NotificationIntent = new Intent(this, SmartActivity.class);
		
		Add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent(getApplicationContext(),AddActivity.class));
				
			}
		});
		
    }

}
