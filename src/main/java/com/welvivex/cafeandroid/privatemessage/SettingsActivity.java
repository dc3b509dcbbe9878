/*
 * Settings screen for the three preferences read by SMSReceiver: "active", "notification" and
 * "notification_option". onCreate loads the default shared preferences, and initCompo sets the
 * toggles and radio buttons from the stored values. Each click handler commits its change at once,
 * so the next incoming SMS uses it.
 */
package com.welvivex.cafeandroid.privatemessage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.welvivex.cafeandroid.privatemessage.Preference.PrefDictionary;
import com.welvivex.cafeandroid.smart.R;

public class SettingsActivity extends Activity
{
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		initCompo();
	}

	/**
	 * The defaults (true, true and NOTIFICATION_OPTION_DEFAULT) match the ones SMSReceiver uses,
	 * so the screen shows the behaviour the receiver will actually apply; when notifications are
	 * off, the radio group keeps its layout visibility.
	 */
	private void initCompo()
	{
		ToggleButton toggleButtonActive = (ToggleButton) findViewById(R.id.toggleButtonActive);
		ToggleButton toggleBottonNotification = (ToggleButton) findViewById(R.id.toggleButtonNotification);
		RadioGroup radioGroupNotificationOption = (RadioGroup) findViewById(R.id.radioGroupNotificationOption);
		toggleButtonActive.setChecked(prefs.getBoolean("active", true));
		toggleBottonNotification.setChecked(prefs.getBoolean("notification", true));
		if(prefs.getBoolean("notification", true)){
			radioGroupNotificationOption.setVisibility(View.VISIBLE);
		}
		RadioButton radioButton = null;
		// Maps the stored index to its radio button using the same numbering as the switch in
		// SMSReceiver: 0 sound, 1 vibrate, 2 both, 3 the phone's own setting.
		switch (prefs.getInt("notification_option", PrefDictionary.NOTIFICATION_OPTION_DEFAULT))
		{
		case 0:
			radioButton =(RadioButton) findViewById(R.id.radioButtonSound);
			break;
		case 1:
			radioButton =(RadioButton) findViewById(R.id.radioButtonVibrate);
			break;
		case 2:
			radioButton =(RadioButton) findViewById(R.id.radioButtonSoundAndVibrate);
			break;
		case 3:
			radioButton =(RadioButton) findViewById(R.id.radioButtonCellPhoneSetting);
			break;
		}
		radioButton.setChecked(true);
	}

	public void onActiveAppClick(View v)
	{
		ToggleButton tb = (ToggleButton) v;
		prefs.edit().putBoolean("active", tb.isChecked()).commit();
	}

	/**
	 * Saves the toggle state first; turning it on shows the option group with a fade-in, and
	 * turning it off runs the delayed fade-out below.
	 */
	public void onNotification(View v)
	{
		final ToggleButton tb = (ToggleButton) v;
		final RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroupNotificationOption);
		prefs.edit().putBoolean("notification", tb.isChecked()).commit();
		if (tb.isChecked())
		{
			rg.setVisibility(View.VISIBLE);
			rg.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		} else
		{
			// fade out first, then hide once the animation has had time to run
			new AsyncTask<Void, Integer, Void>()
			{

				// Runs off the UI thread: it publishes 0 to start the fade-out, waits 400 ms, then
				// publishes 1 to hide the group, so the view is never touched from this thread.
				@Override
				protected Void doInBackground(Void... params)
				{
					publishProgress(0);
					try
					{
						Thread.sleep(400);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}

					publishProgress(1);
					return null;
				}

				@Override
				protected void onProgressUpdate(Integer... values)
				{
					switch (values[0])
					{
					case 0:
						rg.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out));
						break;
					case 1:
						rg.setVisibility(View.GONE);
						break;
					}
				}
			}.execute();

		}
	}

	/**
	 * Reads the checked button from the clicked view's parent group and turns it back into an
	 * index with the same 0 to 3 numbering that initCompo and SMSReceiver use; an id that is not
	 * listed stores 0, which is sound.
	 */
	public void onNotificationOptionClick(View v)
	{
		RadioGroup rg = (RadioGroup) v.getParent();
		int selectedIndex = 0;
		switch (rg.getCheckedRadioButtonId())
		{
		case R.id.radioButtonCellPhoneSetting:
			selectedIndex = 3;
			break;
		case R.id.radioButtonSound:
			selectedIndex = 0;
			break;
		case R.id.radioButtonSoundAndVibrate:
			selectedIndex = 2;
			break;
		case R.id.radioButtonVibrate:
			selectedIndex = 1;
			break;
		}
		prefs.edit().putInt("notification_option", selectedIndex).commit();

	}
}
