/*
 * Runs a four-digit PIN pad that checks, sets, changes or removes the password kept under
 * "password" in the default shared preferences. The role passed in the intent chooses the step;
 * checkPassword acts once four digits are entered and may move to the next step, as in set-new to
 * set-confirm and change-old to change-new to change-confirm. The first entry of a new password
 * waits in passingArgument until the confirm step compares it with the second entry. Only the
 * verify role is started for a result: it returns RESULT_OK on a match, and the back key returns
 * RESULT_CANCELED.
 */
package com.welvivex.cafeandroid.privatemessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivex.cafeandroid.smart.R;

public class PasswordActivity extends Activity {

	/**
	 * Role values mark steps in the flow; some are reached only from checkPassword, never from a
	 * launcher.
	 */
	public static final int ROLE_VERIFY = 1;

	public static final int ROLE_SET_NEW = 2;
	public static final int ROLE_SET_CONFIRM = 3;

	public static final int ROLE_CHANGE_OLD = 4;
	public static final int ROLE_CHANGE_NEW = 5;
	public static final int ROLE_CHANGE_CONFIRM = 6;

	public static final int ROLE_REMOVE = 7;

	public static final String ROLE = "role";
	public static final String PASSING_ARGUMENT = "passing_argument";

	private SharedPreferences prefs;
	private Intent intent;

	/**
	 * Digits entered so far, at most four; emptied after each check that does not finish the
	 * activity.
	 */
	private String password = "";

	private TextView textViewTitle;

	private ImageView[] imageViewsPassword;
	private int role;
	/**
	 * Holds the first entry of a new password until the confirm step; it can also arrive as the
	 * PASSING_ARGUMENT extra.
	 */
	private String passingArgument;

	private LinearLayout passwordPanel;

	/**
	 * The context must be an Activity, because the result goes back through its onActivityResult;
	 * passing 0, 0 to overridePendingTransition turns off the transition animation.
	 */
	public static void launchForVerify(Context context, int requestCode) {
		Intent intent = new Intent(context, PasswordActivity.class);
		intent.putExtra(ROLE, ROLE_VERIFY);
		Activity act = ((Activity) context);
		act.startActivityForResult(intent, requestCode);
		act.overridePendingTransition(0, 0);
	}

	public static void launchForChange(Context context) {
		Intent intent = new Intent(context, PasswordActivity.class);
		intent.putExtra(ROLE, ROLE_CHANGE_OLD);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(0, 0);
	}

	public static void launchForRemove(Context context) {
		Intent intent = new Intent(context, PasswordActivity.class);
		intent.putExtra(ROLE, ROLE_REMOVE);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(0, 0);
	}

	public static void launchForSet(Context context) {
		Intent intent = new Intent(context, PasswordActivity.class);
		intent.putExtra(ROLE, ROLE_SET_NEW);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_activity);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		intent = getIntent();

		// Gives -1 when the intent has no role extra.
		role = intent.getIntExtra(ROLE, -1);

		if (role == -1) {
			finish();
			overridePendingTransition(0, 0);
		}

		passingArgument = intent.getStringExtra(PASSING_ARGUMENT);

		initCompo();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back sets RESULT_CANCELED, so a caller waiting on verification receives a failure.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(0, 0);
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void initCompo() {
		// One indicator per digit of the four-digit password.
		imageViewsPassword = new ImageView[4];
		imageViewsPassword[0] = (ImageView) findViewById(R.id.imageView1);
		imageViewsPassword[1] = (ImageView) findViewById(R.id.imageView2);
		imageViewsPassword[2] = (ImageView) findViewById(R.id.imageView3);
		imageViewsPassword[3] = (ImageView) findViewById(R.id.imageView4);

		passwordPanel = (LinearLayout) findViewById(R.id.passwordPanel);

		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		int textResourceId = 0;
		switch (role) {
		case ROLE_VERIFY:
			textResourceId = R.string.password_state_1;
			break;
		case ROLE_SET_NEW:
			textResourceId = R.string.password_state_2;
			break;
		case ROLE_SET_CONFIRM:
			textResourceId = R.string.password_state_3;
			break;
		case ROLE_CHANGE_OLD:
			textResourceId = R.string.password_state_4;
			break;
		case ROLE_CHANGE_NEW:
			textResourceId = R.string.password_state_5;
			break;
		case ROLE_CHANGE_CONFIRM:
			textResourceId = R.string.password_state_6;
			break;
		case ROLE_REMOVE:
			textResourceId = R.string.password_state_7;
			break;
		default:
			break;
		}
		// An unknown role leaves the resource id at 0.
		textViewTitle.setText(textResourceId);
	}

	public void onButtonClick(View v) {
		// Taps count only while fewer than four digits are entered; at four, input is ignored
		// until checkPassword clears it or the activity finishes.
		if (password.length() <= 3) {
			switch (v.getId()) {
			case R.id.buttonNumber1:
				password += "1";
				break;
			case R.id.buttonNumber2:
				password += "2";
				break;
			case R.id.buttonNumber3:
				password += "3";
				break;
			case R.id.buttonNumber4:
				password += "4";
				break;
			case R.id.buttonNumber5:
				password += "5";
				break;
			case R.id.buttonNumber6:
				password += "6";
				break;
			case R.id.buttonNumber7:
				password += "7";
				break;
			case R.id.buttonNumber8:
				password += "8";
				break;
			case R.id.buttonNumber9:
				password += "9";
				break;
			case R.id.buttonNumber0:
				password += "0";
				break;
			case R.id.buttonClear:
				if (password.length() > 0) {
					// Clear deletes only the last digit, for example "123" becomes "12", and does
					// nothing on an empty entry.
					password = password.substring(0, password.length() - 1);
				}
				break;

			default:
				break;
			}
			setPasswordForImageViews();
			// For example, "123" plus a tap on 4 gives "1234", which starts the check.
			if (password.length() == 4) {

				// Short delay so the last dot is visible before checking
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {

						try {
							// Waits 400 ms on a background thread, then onPostExecute runs on the
							// UI thread.
							Thread.sleep(400);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						checkPassword();
						// The title is set again because checkPassword may have moved the role on,
						// for example from set-new to set-confirm.
						int textResourceId = 0;
						switch (role) {
						case ROLE_VERIFY:
							textResourceId = R.string.password_state_1;
							break;
						case ROLE_SET_NEW:
							textResourceId = R.string.password_state_2;
							break;
						case ROLE_SET_CONFIRM:
							textResourceId = R.string.password_state_3;
							break;
						case ROLE_CHANGE_OLD:
							textResourceId = R.string.password_state_4;
							break;
						case ROLE_CHANGE_NEW:
							textResourceId = R.string.password_state_5;
							break;
						case ROLE_CHANGE_CONFIRM:
							textResourceId = R.string.password_state_6;
							break;
						case ROLE_REMOVE:
							textResourceId = R.string.password_state_7;
							break;
						default:
							break;
						}
						textViewTitle.setText(textResourceId);
					}

				}.execute();
			}
		}
	}

	private void checkPassword() {
		switch (role) {
		case ROLE_VERIFY:
			// Compares with the stored password; a match returns RESULT_OK, and a mismatch
			// vibrates and clears.
			if (password.equals(prefs.getString("password", ""))) {
				Intent data = new Intent();
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(0, 0);
			} else {
				shakeAndClear();
			}
			break;
		case ROLE_SET_NEW:
			// For example, entering 1234 keeps "1234" for the confirm step, whose screen then
			// starts empty.
			passingArgument = password;
			role = ROLE_SET_CONFIRM;

			clear();
			break;
		case ROLE_SET_CONFIRM:
			// A wrong confirmation keeps passingArgument and the confirm role, so only the second
			// entry has to be retried; a match writes it with commit, which saves it before the
			// activity finishes.
			if (password.equals(passingArgument)) {
				prefs.edit().putString("password", password).commit();
				finish();
				overridePendingTransition(0, 0);
			} else {
				shakeAndClear();
			}
			break;
		case ROLE_CHANGE_OLD:
			if (password.equals(prefs.getString("password", ""))) {
				// The new password can be entered only after the old one matches.
				role = ROLE_CHANGE_NEW;
				clear();
			} else {
				shakeAndClear();
			}
			break;
		case ROLE_CHANGE_NEW:
			passingArgument = password;
			role = ROLE_CHANGE_CONFIRM;
			clear();
			break;
		case ROLE_CHANGE_CONFIRM:
			if (password.equals(passingArgument)) {
				prefs.edit().putString("password", password).commit();
				finish();
				overridePendingTransition(0, 0);
			} else {
				shakeAndClear();
			}
			break;
		case ROLE_REMOVE:
			if (password.equals(prefs.getString("password", ""))) {
				// An empty string is read by MainActivity as no password being set.
				prefs.edit().putString("password", "").commit();
				finish();
				overridePendingTransition(0, 0);
			} else {
				shakeAndClear();
			}
			break;
		default:
			break;
		}

	}

	private void clear() {
		password = "";
		for (ImageView imageView : imageViewsPassword) {
			imageView.setImageResource(R.drawable.ic_null);
		}
	}

	/**
	 * Same reset as clear, with a 300 ms vibration to signal a wrong entry.
	 */
	private void shakeAndClear() {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(300);
		password = "";
		for (ImageView imageView : imageViewsPassword) {
			imageView.setImageResource(R.drawable.ic_null);
		}
	}

	private void setPasswordForImageViews() {
		// Blanks all four indicators first, then marks one dot per digit; for example, two digits
		// fill the first two indicators.
		for (ImageView imageView : imageViewsPassword) {
			imageView.setImageResource(R.drawable.ic_null);
		}
		for (int i = 0; i < password.length(); i++) {
			imageViewsPassword[i].setImageResource(R.drawable.ic_dot);
		}

	}
}
