/*
 * Toggles a phone profile each time it is launched, then closes at once. It reads the stored mode
 * and the enable_unable flag from the default shared preferences. With the flag false it sets the
 * normal ringer or toggles airplane mode. With it true it applies silent, vibrate or toggles
 * airplane mode. Either way it flips the flag, commits and finishes.
 */
package com.welvivex.cafeandroid.smart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

public class Activitys extends Activity {
	AudioManager am;
	SharedPreferences sp;
	SharedPreferences.Editor edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.smarttime);
		  am = (AudioManager) getBaseContext().getSystemService(
					Context.AUDIO_SERVICE);
		  
		  sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		  edit =sp.edit();
		  
		  // A missing current_mode reads as -1, which matches no case, so only the flag flips.
		  int currentMode = sp.getInt("current_mode", -1);
		  boolean current = sp.getBoolean("enable_unable", false);
		  
		  	// Modes 1 and 2 both return the ringer to normal here, and the flag is set true so
		  	// that the next launch applies the stored mode.
		  	if(current == false){
		  		switch(currentMode){
		  			case 3 : 
		  				// toggle airplane mode and notify the system
		  				boolean isAirplaneModeOn = Settings.Global.getInt(getContentResolver(), 
		  												Settings.Global.AIRPLANE_MODE_ON,0 ) == 1;
		  				// Only a system app may write this setting and send its broadcast.
		  				try {
		  				// If this write throws SecurityException, the broadcast is skipped, but
		  				// the flag below is still flipped.
		  				Settings.Global.putInt(getContentResolver(), 
		  										Settings.Global.AIRPLANE_MODE_ON,isAirplaneModeOn? 0 : 1);
		  				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		  				// The extra carries the new airplane state: a setting of 1 before is
		  				// written as 0 and broadcast as false.
		  				intent.putExtra("state",!isAirplaneModeOn? true : false );
		  				sendBroadcast(intent);
		  				} catch (SecurityException e) {
		  					e.printStackTrace();
		  				}
		  				break;
		  			case 1 :
		  				am.setRingerMode(am.RINGER_MODE_NORMAL);
		  				
		  				break;
		  			case 2 : 
		  				am.setRingerMode(am.RINGER_MODE_NORMAL);
		  				
		  				break;
		  		}
		  		edit.putBoolean("enable_unable", true);
		  	}else if(current == true){
		  		// Flag true: mode 1 applies silent and mode 2 vibrate, then the flag is cleared so
		  		// the next launch restores the normal ringer.
		  		switch(currentMode){
		  			case 3 : 
		  				// toggle airplane mode and notify the system
		  				boolean isAirplaneModeOn = Settings.Global.getInt(getContentResolver(), 
		  														Settings.Global.AIRPLANE_MODE_ON,0 ) == 1;
		  				try {
		  				Settings.Global.putInt(getContentResolver(), 
		  							Settings.Global.AIRPLANE_MODE_ON,isAirplaneModeOn? 0 : 1);
		  				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		  				intent.putExtra("state",isAirplaneModeOn? false : true );
		  				sendBroadcast(intent);
		  				} catch (SecurityException e) {
		  					e.printStackTrace();
		  				}
		  				break;
		  			case 1 :
		  				am.setRingerMode(am.RINGER_MODE_SILENT);
		  				
		  				break;
		  			case 2 : 
		  				am.setRingerMode(am.RINGER_MODE_VIBRATE);
		  				
		  				break;
		  		}
		  		edit.putBoolean("enable_unable", false);
		  	}
		  	// commit writes synchronously, so the flipped flag is stored before finish closes the
		  	// activity.
		  	edit.commit();
		  	finish();
	}

}
