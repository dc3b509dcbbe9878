/*
 * Runs once per start, which SmartActivity's alarm triggers every minute, and checks the schedule
 * table tbl1_data_smart against today's weekday and the current hour and minute. If an enabled row
 * starts now, ServiceAction gets a start intent with the row's mode and end time. If an enabled
 * row ends now, it gets an undo intent with the mode. onCreate also registers a ReceiverCall for
 * ACTION_TIME_TICK, and onDestroy unregisters it.
 */
package com.welvivex.cafeandroid.smart;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

import com.welvivex.cafeandroid.main.DatabaseHelper;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ServiceClass extends Service {
			
	static final int myID = 1234;
	DatabaseHelper dbh;
	SQLiteDatabase db;
	/**
	 * The database and cursor are opened in onStart and closed at its end, and the cursor is
	 * reused for both queries.
	 */
	Cursor cursor;
	AudioManager am;
	ReceiverCall myReceiver;
	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}
	
	@Override
    public void onCreate() {
       
        super.onCreate();      
        Log.d("Testing", "Service got created");
        myReceiver = new ReceiverCall();
        // ACTION_TIME_TICK reaches only receivers registered in code, which is why registration
        // happens here rather than in a manifest.
        registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

    }
     
    @Override
    public void onDestroy() {
      
        super.onDestroy();
        // the same instance that was registered must be unregistered
        unregisterReceiver(myReceiver);      
       
    }
     
    @Override
    public void onStart(Intent intent, int startid)
    {
    
        super.onStart(intent, startid);      
        Log.d("Testing", "Service got started");
        
        // The day name is used as a column name in the query, so it must match a column of
        // tbl1_data_smart (Saturday ... Friday), so "EEEE" is formatted in English whatever the
        // phone's language.
        Format formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String str_day = formatter.format(new Date());
        
        String current_h = null;
        
        Calendar c = Calendar.getInstance(); 
         
      	// Calendar.HOUR runs from 0 to 11, so 12 is added in the afternoon: 3 PM gives 15, and
      	// midnight gives 0.
      	if(c.get(Calendar.AM_PM)==Calendar.AM)
      		current_h = ""+c.get(Calendar.HOUR);
      	else if(c.get(Calendar.AM_PM)==Calendar.PM)
      		current_h = ""+(c.get(Calendar.HOUR)+12);
      	
      	// The minute is not padded, so 9:05 gives hour "9" and minute "5".
      	String current_m = ""+c.get(Calendar.MINUTE);
      	
       
        dbh = new DatabaseHelper(getApplicationContext());
		db = dbh.getReadableDatabase();
		
		am =  (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		
		
		// The values are spliced into the SQL text. On a Monday at 15:05 this reads "where
		// Monday=1 and <start hour column> = 15 and <start minute column> = 5 and <enable
		// column>=1", and only the first matching row is used.
		cursor = db.rawQuery("select * from tbl1_data_smart where "+str_day+"=1 and "+DatabaseHelper.start_hour+" = "+current_h+" and "+DatabaseHelper.start_minute+" = "+current_m+" and "+DatabaseHelper.Enable+"=1", null);
		
		if(cursor.moveToNext())
		{        		
    		int mode = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.MODEPHONE));
    		String endDateTime_H = cursor.getString(cursor.getColumnIndex(DatabaseHelper.end_hour));
            String endDateTime_M = cursor.getString(cursor.getColumnIndex(DatabaseHelper.end_minute));
    	

         Intent intentservice = new Intent(getApplicationContext(),ServiceAction.class);
         intentservice.putExtra("start_or_end",true);
         intentservice.putExtra("modephon", mode);
 		 intentservice.putExtra("hour", endDateTime_H);
		 intentservice.putExtra("minute", endDateTime_M);
 		 startService(intentservice); 
		}
		// The first cursor is closed before the variable is reused for the end-time query.
		cursor.close();
		// This query names the column "modephone" literally, and that same name is read back
		// below.
		cursor = db.rawQuery("select modephone from tbl1_data_smart where "+str_day+"=1 and "+DatabaseHelper.end_hour+" = "+current_h+" and "+DatabaseHelper.end_minute+" = "+current_m+" and "+DatabaseHelper.Enable+"=1", null);
		
		// If a row starts and ends in the same minute, both intents are sent, the start first.
		if(cursor.moveToNext())
		{        		
    		int mode = cursor.getInt(cursor.getColumnIndex("modephone"));
    		
         Intent intentservice = new Intent(getApplicationContext(),ServiceAction.class);
         intentservice.putExtra("start_or_end",false);
         intentservice.putExtra("modephon", mode);
 		 startService(intentservice); 
		}
  
		dbh.close();
		db.close();
		cursor.close();
    }
     
}
