/*
 * Raises the ringer to full volume when a call comes from an enabled stored number, and sets the
 * ringer mode back afterwards. The constructor loads all numbers and enabled flags into parallel
 * arrays once, so rows changed later are seen only by a new instance. incomingCallOpreations
 * normalizes the caller's number and scans the arrays, while endCall picks the ringer mode from
 * ObjectSample.mode.
 */
package com.welvivex.cafeandroid.spesialcall;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.util.Log;

import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.smart.ObjectSample;

public class SpecialCall {
	AudioManager am;
 	String [] numbers;
	boolean flag = false;
	int [] enable;
	DatabaseHelper dbh;
	SQLiteDatabase db;
	
	public SpecialCall (Context context) {

	  dbh = new DatabaseHelper(context);
		db = dbh.getReadableDatabase();
		flag = false;
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Load the stored numbers and their enabled flags
		String selectQuery = "select * from " + "tbl2_data_smart";
		Cursor cursor = db.rawQuery(selectQuery, null);
		// Both arrays are sized by the row count, so index i in each refers to the same row.
		numbers = new String [cursor.getCount()];
		enable = new int [cursor.getCount()];
		for(int i=0 ;i<cursor.getCount();i++){
			cursor.moveToNext();
			numbers[i]=cursor.getString(cursor.getColumnIndex(DatabaseHelper.Id));
			enable[i]=cursor.getInt(cursor.getColumnIndex(DatabaseHelper.enable));
		}
		dbh.close();	
		db.close();
		cursor.close();

	}
	
	public void incomingCallOpreations (String incomingNumber) {
		// "0555" becomes "555" and "+98555" becomes "555", which matches numbers as the edit
		// screen saves them.
		if(incomingNumber.startsWith("0")){
			incomingNumber = incomingNumber.substring("0".length());
		}
		if(incomingNumber.startsWith("+98")){
			incomingNumber = incomingNumber.substring("+98".length());
		}
		for( int i=0 ; i < numbers.length ; i++ ){
			// The first match that is also enabled raises the ring volume and stops the scan; a
			// matching but disabled entry is skipped.
			if (numbers[i].equals(incomingNumber)&& enable[i]==1){
				am.setStreamVolume(AudioManager.STREAM_RING
						, am.getStreamMaxVolume(AudioManager.STREAM_RING) , AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
				flag = true;
				Log.d("MyPhoneListener","on");
				break ;
			}
		}
		
	}
	 
	public void endCall () {
		// Mode 1 sets silent, mode 2 sets vibrate, and mode 3 or any other value leaves the ringer
		// mode as it is.
		switch (ObjectSample.mode) {
        case 1:
   			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
   			break;
        case 2:
   			am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
   			break;
        case 3:
  			break;
        }
	}
	

	public void onDestroy(){

	}
}
