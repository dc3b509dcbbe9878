/*
 * Builds a form for one scheduled phone-mode entry and saves it as a database row. The entry holds
 * a title, the active weekdays, a start time, an end time and a mode. Start and end times are
 * picked in a translucent dialog with up and down arrows. Confirming the dialog fills
 * start_h/start_m or end_h/end_m. Save only goes ahead once all four are set: it turns the
 * checkboxes into 0/1 flags in days, writes the row under the id read at creation, stores the next
 * id in default shared preferences, starts ServiceClass and reopens Alaghelistview.
 */
package com.welvivex.cafeandroid.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivex.cafeandroid.main.DatabaseHelper;

public class AddActivity extends Activity {
	/**
	 * The fields from here down to the end of the declarations are the form's state, shared by the
	 * click handlers created in listener() and dialog().
	 */
	String start;
	String end;
	String title;
	EditText edt_txt;
	CheckBox chbx_saturday;
	CheckBox chbx_sunday;
	CheckBox chbx_monday;
	CheckBox chbx_teusday;
	CheckBox chbx_wednesday;
	CheckBox chbx_thursday;
	CheckBox chbx_friday;
	Button btn_cancel;
	Button btn_save;
	Button btn_start;
	Button btn_end;
	Button btn_saved;
	RadioGroup rdb_grp;
	/**
	 * Seven 0/1 flags, index 0 Saturday through index 6 Friday, in the order save fills them and
	 * passes them to AddRowtable.
	 */
	int[] days;
	/**
	 * Row id for the new entry, copied from Value.num when the activity is created and reused by
	 * saveId.
	 */
	int id;
	DatabaseHelper dbh;
	String time_start = null;
	String time_end = null;
	SharedPreferences sp;
	SharedPreferences.Editor edit;
	/**
	 * Stays 0 unless the checked radio label matches one of the three labels in the save handler.
	 */
	int modephone = 0;
	public static Activity act;
	boolean check = false;
	Dialog dialog;
	/**
	 * Working values for the time dialog; dialog() resets both to 0 each time it opens.
	 */
	int hourforedit;
	int minutforedit;
	Typeface tf;
	/**
	 * Unpadded time parts, null until the matching dialog is confirmed; save refuses to proceed
	 * while any of the four is null.
	 */
	String start_h = null;
	String start_m = null;
	String end_h = null;
	String end_m = null;
	public static boolean exist = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_silent);

		// The id is read before initialize() so it is fixed for this screen even if Value.num
		// changes later.
		id = Value.num;
		// The existing list screen is closed here, so every way out of this form reopens it with
		// startActivity instead of returning to it.
		Alaghelistview.activity.finish();
		initialize();
		listener();

	}

	void initialize() {
		dbh = new DatabaseHelper(getApplicationContext());
		// Publishes this instance and marks it as open through the static fields act and exist.
		act = this;
		exist = true;
		days = new int[7];
		for (int i = 0; i < 7; i++) {

			days[i] = 0;
		}
		tf = Typeface.createFromAsset(getAssets(), "BZar.ttf");
		edt_txt = (EditText) findViewById(R.id.edt_title);
		edt_txt.setTypeface(tf);
		chbx_saturday = (CheckBox) findViewById(R.id.Chbx_saturday);
		chbx_sunday = (CheckBox) findViewById(R.id.Chbx_sunday);
		chbx_monday = (CheckBox) findViewById(R.id.Chbx_monday);
		chbx_teusday = (CheckBox) findViewById(R.id.Chbx_tuesday);
		chbx_wednesday = (CheckBox) findViewById(R.id.Chbx_wednesday);
		chbx_thursday = (CheckBox) findViewById(R.id.Chbx_thursday);
		chbx_friday = (CheckBox) findViewById(R.id.Chbx_friday);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_end = (Button) findViewById(R.id.btn_end);
		btn_cancel.setTypeface(tf);
		btn_save.setTypeface(tf);
		btn_start.setTypeface(tf);
		btn_end.setTypeface(tf);
		rdb_grp = (RadioGroup) findViewById(R.id.rdb_grp);
		sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit = sp.edit();
		TextView txt_header = (TextView) findViewById(R.id.txt_header);
		TextView txt_mozo = (TextView) findViewById(R.id.txt_mozo);
		TextView txt_activeday = (TextView) findViewById(R.id.txt_activeday);
		TextView txt_time = (TextView) findViewById(R.id.txt_time);
		TextView txt_mode = (TextView) findViewById(R.id.txt_mode);
		RadioButton rdb0 = (RadioButton) findViewById(R.id.radio0);
		RadioButton rdb1 = (RadioButton) findViewById(R.id.radio1);
		RadioButton rdb2 = (RadioButton) findViewById(R.id.radio2);

		txt_header.setTypeface(tf);
		txt_mozo.setTypeface(tf);
		txt_activeday.setTypeface(tf);
		txt_time.setTypeface(tf);
		txt_mode.setTypeface(tf);
		rdb0.setTypeface(tf);
		rdb1.setTypeface(tf);
		rdb2.setTypeface(tf);
	}

	void listener() {
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), Alaghelistview.class));

			}
		});
		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// All four time parts must be set, which only happens after both the start and end
				// dialogs were confirmed with a valid time.
				if ((start_h != null) && (start_m != null) && (end_h != null) && (end_m != null)) {
					title = edt_txt.getText().toString();
					RadioButton rdb = (RadioButton) findViewById(rdb_grp.getCheckedRadioButtonId());
					String str = rdb.getText().toString();
					// map the selected radio label to the phone mode stored in the database
					if (str.equals("سکوت")) {
						modephone = 1;
					} else if (str.equals("ویبره")) {
						modephone = 2;
					} else if (str.equals("هواپیما")) {
						modephone = 3;
					}
					// Each checkbox writes its own slot, so unchecked days are reset to 0 as well
					// as checked ones set to 1.
					setDayFlag(0, chbx_saturday.isChecked());
					setDayFlag(1, chbx_sunday.isChecked());
					setDayFlag(2, chbx_monday.isChecked());
					setDayFlag(3, chbx_teusday.isChecked());
					setDayFlag(4, chbx_wednesday.isChecked());
					setDayFlag(5, chbx_thursday.isChecked());
					setDayFlag(6, chbx_friday.isChecked());
					// The second argument is passed as the constant 1; times go in unpadded, so
					// 7:05 is stored as "7" and "5".
					dbh.AddRowtable(id, 1, title, days[0], days[1], days[2], days[3], days[4], days[5], days[6],
							start_h, start_m, end_h, end_m, modephone);

					// The next id is saved before the service starts, so the following new entry
					// gets id + 1.
					saveId(id);
					dbh.close();
					Toast.makeText(getApplicationContext(), "ساعت هوشمند به برنامه اضافه شد", Toast.LENGTH_LONG).show();
					startService(new Intent(getApplicationContext(), ServiceClass.class));
					startActivity(new Intent(getApplicationContext(), Alaghelistview.class));

				} else {
					Toast.makeText(getApplicationContext(), "ساعت آغاز و پایان را مشخص کنید!", Toast.LENGTH_LONG).show();
				}
			}
		});
		btn_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog(true);
			}
		});
		btn_end.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog(false);

			}
		});

	}

	/**
	 * Stores 1 for enabled and 0 for disabled at position pos, which must be 0 to 6.
	 */
	void setDayFlag(int pos, boolean enable) {

		if (enable) {
			days[pos] = 1;
		} else {
			days[pos] = 0;
		}
	}

	/**
	 * Opens the time picker; time true fills the start fields and btn_start, false fills the end
	 * fields and btn_end.
	 */
	void dialog(final boolean time) {
		dialog = new Dialog(this);

		dialog = new Dialog(this, android.R.style.Theme_Translucent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog);
		// The counters start at 0 and the labels at "00" for every opening, so an earlier choice
		// is not shown again.
		hourforedit = 0;
		minutforedit = 0;
		final TextView edt_h = (TextView) dialog.findViewById(R.id.edt_h);
		final TextView edt_m = (TextView) dialog.findViewById(R.id.edt_m);
		edt_h.setText("00");
		edt_m.setText("00");
		edt_h.setTypeface(tf);
		edt_m.setTypeface(tf);
		final ImageView img_uph = (ImageView) dialog.findViewById(R.id.img_uph);
		final ImageView img_upm = (ImageView) dialog.findViewById(R.id.img_upm);
		final ImageView img_downh = (ImageView) dialog.findViewById(R.id.img_downh);
		final ImageView img_downm = (ImageView) dialog.findViewById(R.id.img_downm);
		final Button btn_ok = (Button) dialog.findViewById(R.id.btn_sav);
		final Button btn_fail = (Button) dialog.findViewById(R.id.btn_fail);
		btn_ok.setTypeface(tf);
		btn_fail.setTypeface(tf);
		final Animation anim_zoomout_h = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
		final Animation anim_zoomout_m = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
		dialog.show();
		img_uph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (edt_h.getText().toString().length() > 0) {
					hourforedit = Integer.parseInt(edt_h.getText().toString());
					// Hours stop at 23: at 23 nothing changes. Values below 9 get a leading zero
					// after the increment, so 8 becomes "09" while 9 becomes "10".
					if (hourforedit < 23) {
						if (hourforedit < 9) {
							hourforedit++;
							edt_h.setText("0" + hourforedit);
						} else {
							hourforedit++;
							edt_h.setText("" + hourforedit);
						}
					}
				} else {
					// With an empty label the current counter is written back unchanged.
					edt_h.setText("" + hourforedit);
				}
				edt_h.setVisibility(View.VISIBLE);
				edt_h.startAnimation(anim_zoomout_h);
				edt_h.setVisibility(View.INVISIBLE);
			}
		});
		img_downh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (edt_h.getText().toString().length() > 0) {
					hourforedit = Integer.parseInt(edt_h.getText().toString());
					// Hours stop at 0. Values up to 10 get a leading zero after the decrement, so
					// 10 becomes "09" and 11 becomes "10".
					if (hourforedit > 0) {
						if (hourforedit <= 10) {
							hourforedit--;
							edt_h.setText("0" + hourforedit);
						} else {
							hourforedit--;
							edt_h.setText("" + hourforedit);
						}
					}
				} else {
					edt_h.setText("" + hourforedit);
				}
				edt_h.setVisibility(View.VISIBLE);
				edt_h.startAnimation(anim_zoomout_h);
				edt_h.setVisibility(View.INVISIBLE);
			}
		});

		img_upm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (edt_m.getText().toString().length() > 0) {
					minutforedit = Integer.parseInt(edt_m.getText().toString());
					// Minutes follow the same rule as hours but stop at 59; 8 becomes "09" and 58
					// becomes "59".
					if (minutforedit < 59) {
						if (minutforedit < 9) {
							minutforedit++;
							edt_m.setText("0" + minutforedit);
						} else {
							minutforedit++;
							edt_m.setText("" + minutforedit);
						}
					}
				} else {
					edt_m.setText("" + minutforedit);
				}
				edt_m.setVisibility(View.VISIBLE);
				edt_m.startAnimation(anim_zoomout_m);
				edt_m.setVisibility(View.INVISIBLE);
			}
		});
		img_downm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (edt_m.getText().toString().length() > 0) {
					minutforedit = Integer.parseInt(edt_m.getText().toString());
					// Minutes stop at 0; 10 becomes "09" and 11 becomes "10".
					if (minutforedit > 0) {
						if (minutforedit <= 10) {
							minutforedit--;
							edt_m.setText("0" + minutforedit);
						} else {
							minutforedit--;
							edt_m.setText("" + minutforedit);
						}
					}
				} else {
					edt_m.setText("" + minutforedit);
				}
				edt_m.setVisibility(View.VISIBLE);
				edt_m.startAnimation(anim_zoomout_m);
				edt_m.setVisibility(View.INVISIBLE);
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String h_s, m_s;
				if (edt_h.getText().toString().length() > 0 && edt_m.getText().toString().length() > 0) {
					int hour = Integer.parseInt(edt_h.getText().toString());
					int minut = Integer.parseInt(edt_m.getText().toString());
					// If the time is out of range the dialog stays open and nothing is stored.
					if ((hour >= 0 && hour < 24) && (minut >= 0 && minut < 60)) {
						// Padded strings are only for the button label; the stored fields keep the
						// unpadded numbers, so 7 and 5 show as "07:05" but store "7" and "5".
						if (hour < 10) {
							h_s = "0" + hour;
						} else {
							h_s = "" + hour;
						}
						if (minut < 10) {
							m_s = "0" + minut;
						} else {
							m_s = "" + minut;
						}
						if (time) {
							start_h = "" + hour;
							start_m = "" + minut;
							btn_start.setText(h_s + ":" + m_s);

						} else {
							end_h = "" + hour;
							end_m = "" + minut;
							btn_end.setText(h_s + ":" + m_s);
						}
						dialog.cancel();
					}

				}

			}
		});
		btn_fail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.cancel();
			}
		});

	}

	/**
	 * Stores id + 1 under "num" (id 4 gives 5) and sets "yes" to true, committing both in one
	 * write.
	 */
	void saveId(int id) {

		edit.putInt("num", id + 1);
		edit.putBoolean("yes", true);
		edit.commit();
	}

	/**
	 * Starts ServiceClass only while the "startflag" preference is false, and sets that flag to
	 * true in the editor.
	 */
	void startService() {
		boolean startflag;
		startflag = sp.getBoolean("startflag", false);
		if (!startflag) {
			edit.putBoolean("startflag", true);
			Intent intent = new Intent(this, ServiceClass.class);
			startService(intent);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back opens the list screen; the call to super then applies the default back handling to
		// this activity.
		case KeyEvent.KEYCODE_BACK:
			startActivity(new Intent(getApplicationContext(), Alaghelistview.class));
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
