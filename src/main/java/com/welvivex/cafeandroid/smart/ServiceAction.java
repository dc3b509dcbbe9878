/*
 * Applies or undoes a scheduled phone mode, depending on the extras of the intent that starts it.
 * "start_or_end" picks applying (true) or undoing (false), "modephon" picks the mode (1 silent, 2
 * vibrate, 3 airplane toggle), and "hour"/"minute" carry the end time shown in the notification.
 * Every start first stores the mode under "current_mode" in the default shared preferences and in
 * ObjectSample.mode. Applying keeps the service in the foreground with a notification that opens
 * Activitys. Undoing restores the normal ringer, or flips airplane mode back unless
 * "enable_unable" is set, and then stops the service.
 */
package com.welvivex.cafeandroid.smart;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

public class ServiceAction extends Service {

	/**
	 * One id is used for both startForeground and notify, so both calls refer to the same
	 * notification.
	 */
	static final int myID = 123;
		
	/**
	 * sp, edit and am are fetched again on every start, so they always belong to the latest
	 * onStart call.
	 */
	SharedPreferences sp; 
	SharedPreferences.Editor edit;
	AudioManager am;
	
	@Override
	public IBinder onBind(Intent arg0) {
		
		// Binding is refused, so the service only runs through startService.
		return null;
	}
	@Override
    public void onCreate() {
       
        super.onCreate();
      
        Log.d("Testing", "Service got created");
    }
     
    @Override
    public void onDestroy() {
      
        super.onDestroy();
      
       
    }
     
    @Override
    public void onStart(Intent intent, int startid)
    {
       
        super.onStart(intent, startid);
      
        Log.d("Testing", "Service got started");
        // A missing extra defaults to false, so such an intent takes the undo branch.
        boolean start_or_end = intent.getBooleanExtra("start_or_end",false);
        // The default of -1 matches no case, so the ringer is left alone, but -1 is still stored
        // as "current_mode".
        int mode = intent.getIntExtra("modephon", -1);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = sp.edit();
        edit.putInt("current_mode",mode);
        edit.commit();

        ObjectSample.mode = mode;

        // The end time arrives as strings and is only used for the notification text in the start
        // branch.
        String endDateTime_H = intent.getStringExtra("hour");
        String endDateTime_M = intent.getStringExtra("minute");     
       
        am =  (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
    	if(start_or_end==true)
    	{
    		// A new start is undone by the next tap, whatever a tap of an earlier start left.
    		edit.putBoolean("enable_unable", false).commit();
    		// Values below 10 are zero-padded for display, so hour "7" and minute "5" show as
    		// "07:05", while "30" stays unchanged.
    		if(Integer.parseInt(endDateTime_H)<10)
    		{
    			endDateTime_H="0"+endDateTime_H;
    		}
    		if(Integer.parseInt(endDateTime_M)<10)
    		{
    			endDateTime_M="0"+endDateTime_M;
    		}
        
	    	// A mode other than 1 to 3 changes nothing here, but the notification is still shown.
	    	switch (mode) {
			case 1:
			{
				am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				break;
			}
			case 2:
			{
				am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				break;
			}
			case 3:
			{
				// The current state is read and its opposite is written, so mode 3 toggles
				// airplane mode rather than forcing it on.
				boolean isEnabled = Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
				// Only a system app may write this setting and send its broadcast; elsewhere the
				// refusal is logged and the service goes on.
				try {
		        Settings.Global.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);

		        Intent airplaneIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);

		        // The broadcast's "state" extra carries the new value, the inverse of the one just
		        // read.
		        airplaneIntent.putExtra("state", !isEnabled);
		        sendBroadcast(airplaneIntent);
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				
		        
		        
				break;
			}
			 
	    	}
	    	
	       
	        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	        //new intent when click
	        Intent NotificationIntent = new Intent(this, Activitys.class);
	        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.silent)
	        		.setTicker(getText(R.string.app_name)).setWhen(System.currentTimeMillis())
	        		.setContentTitle(getText(R.string.app_name)).setContentText("برای لغو یا راه اندازی مجدد اینجا را لمس کنید!"+"پایان:"+endDateTime_H+":"+endDateTime_M)
	        		.setContentIntent(PendingIntent.getActivity(getBaseContext(), 0, NotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)).build();
	        startForeground(myID, notification);
	        notificationManager.notify(myID, notification);
	        

    	}
        else if(start_or_end == false)
        {
            // Modes 1 and 2 both return to RINGER_MODE_NORMAL, whatever the ringer mode was before
            // the start.
            switch (mode) {
                case 1: {
                    am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                    break;
                }
                case 2:
                {
                	am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                    break;
                }
                case 3:
                {
                	// When this flag is true, the airplane toggle is skipped. The start branch
                	// resets it to false.
                	boolean enable_unable = sp.getBoolean("enable_unable", false);
                	if(enable_unable == false)
                	{
                	boolean isEnabled = Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
                	try {
			        Settings.Global.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);

			        Intent airplaneIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);

			        airplaneIntent.putExtra("state", !isEnabled);
			        sendBroadcast(airplaneIntent);
                	} catch (SecurityException e) {
                		e.printStackTrace();
                	}
                	}
			        break;

                }
            }
            
            // The incoming intent names this service, so this call stops it after undoing.
            stopService(intent);
        }
        
    }
	 
}
