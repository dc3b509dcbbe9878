/*
 * Lets the user edit or delete one stored schedule entry, taken from the shared
 * ObjectSample.struct. initialize fills the form with the entry's title, seven day check boxes,
 * start and end times and phone mode, and listener wires the buttons. Times change only through a
 * popup built by dialog, which shares two sets of fields with the form: zero-padded strings for
 * display and unpadded strings for saving. Save updates the row in tbl1_data_smart by id, starts
 * ServiceClass and reopens the list screen. Delete and the back key also reopen the list screen.
 */
package com.welvivex.cafeandroid.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class EditActivity extends Activity {
	/**
	 * Static handle flag and instance reference, both assigned in initialize.
	 */
	public static boolean editactivity_exist ;
	public static Activity editactivity ;

	 Button btn_delete_edit ,btn_save_edit,btn_start_edit,btn_end_edit ;
	 SQLiteDatabase db ;
	 RadioGroup rdb_grp_edit ;
	 CheckBox chbx_friday_edit , chbx_monday_edit ,chbx_saturday_edit ,chbx_sunday_edit ,chbx_teusday_edit ,chbx_thursday_edit ,chbx_wednesday_edit ;
	 EditText edt_txt_edit  ;
	 DatabaseHelper dbh ;
	 StructureSample editStruct ;
	 /**
	  * Seven 0/1 flags, index 0 Saturday through 6 Friday, filled by setDayFlag just before a save
	  * and written to the matching day columns.
	  */
	 int[] days ;
	 /**
	  * start_h, start_m, end_h and end_m hold unpadded time parts (for example "7") that go
	  * straight into the database row.
	  */
	 String time_start = null  , time_end = null 
			  ,title  , start_h = null, start_m = null , 
			   end_h = null, end_m = null , start,end ;
	 /**
	  * Phone mode saved with the row: 1, 2 or 3 by checked label, keeping its earlier value (0 at
	  * first) if no label matches.
	  */
	 int modephone = 0 ;
	 Typeface tf ;
	 // dialog
	 Dialog dialog ;
	 /**
	  * Working values of the time dialog, reset to 0 each time it opens.
	  */
	 int hourforedit  , minutforedit  ;
	 /**
	  * Zero-padded two-digit time parts shown on the time buttons and used as the dialog's
	  * starting digits; the OK handler replaces them.
	  */
	 String h_s ,m_s ,h_e ,m_e ;
	
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.edit_form);
			initialize() ;
			listener() ;
			
		}

		private void initialize() {
			// Closes the list screen through its static handle; every exit from this screen starts
			// that screen again.
			Alaghelistview.activity.finish() ;
			editactivity_exist  = true ;
			editactivity = this ;
			
			dbh = new DatabaseHelper(getApplicationContext());
			db = dbh.getReadableDatabase();
			// The form edits the shared static entry, so it must be set before this screen starts.
			editStruct = ObjectSample.struct ;
			days = new int[7];
			
			tf = Typeface.createFromAsset(getAssets(), "BZar.ttf");
			edt_txt_edit = (EditText)findViewById(R.id.edt_title_edit);
			edt_txt_edit.setTypeface(tf);
			edt_txt_edit.setText(editStruct.pTitle );
			
			chbx_saturday_edit =(CheckBox) findViewById(R.id.Chbx_saturday_edit);
			chbx_sunday_edit =(CheckBox) findViewById(R.id.Chbx_sunday_edit);
			chbx_monday_edit =(CheckBox) findViewById(R.id.Chbx_monday_edit);
			chbx_teusday_edit =(CheckBox) findViewById(R.id.Chbx_tuesday_edit);
			chbx_wednesday_edit =(CheckBox) findViewById(R.id.Chbx_wednesday_edit);
			chbx_thursday_edit =(CheckBox) findViewById(R.id.Chbx_thursday_edit);
			chbx_friday_edit =(CheckBox) findViewById(R.id.Chbx_friday_edit);
			
			if(editStruct.pSaturday == 1){
				chbx_saturday_edit.setChecked(true);
			}
			if(editStruct.pSunday == 1){
				chbx_sunday_edit.setChecked(true);
			}
			if(editStruct.pMonday == 1){
				chbx_monday_edit.setChecked(true);
			}
			if(editStruct.pTuesday == 1){
				chbx_teusday_edit.setChecked(true);
			}
			if(editStruct.pWednesday == 1){
				chbx_wednesday_edit.setChecked(true);
			}
			if(editStruct.pThursday == 1){
				chbx_thursday_edit.setChecked(true);
			}
			if(editStruct.pFriday == 1){
				chbx_friday_edit.setChecked(true);
			}
			
			
			
			btn_delete_edit = (Button)findViewById(R.id.btn_delete_edit);
			btn_save_edit = (Button)findViewById(R.id.btn_save_edit);
			btn_start_edit = (Button)findViewById(R.id.btn_start_edit);
			btn_end_edit = (Button)findViewById(R.id.btn_end_edit);
			rdb_grp_edit =(RadioGroup)findViewById(R.id.rdb_grp_edit);

			btn_delete_edit.setTypeface(tf);
			btn_save_edit.setTypeface(tf);
			btn_start_edit.setTypeface(tf);
			btn_end_edit.setTypeface(tf);

			// Pads each stored part to two digits for display, e.g. "7" gives "07" and "15" stays
			// "15"; parseInt throws if the stored text is not a number.
			if(Integer.parseInt(editStruct.pStartt_h) < 10){
				h_s = "0" + Integer.parseInt(editStruct.pStartt_h) ;
			}else{
				h_s = ""+ Integer.parseInt(editStruct.pStartt_h) ;
			}
			if (Integer.parseInt(editStruct.pStartt_m) < 10) {
				m_s = "0" + Integer.parseInt(editStruct.pStartt_m) ;
			}else{
				m_s = ""+ Integer.parseInt(editStruct.pStartt_m) ;
			} 
			
			if (Integer.parseInt(editStruct.pEndt_h) < 10) {
				h_e = "0" + Integer.parseInt(editStruct.pEndt_h) ;
			}else{
				h_e = ""+ Integer.parseInt(editStruct.pEndt_h) ;
			}
			if (Integer.parseInt(editStruct.pEndt_m) < 10) {
				m_e = "0" + Integer.parseInt(editStruct.pEndt_m) ;
			}else{
				m_e = ""+ Integer.parseInt(editStruct.pEndt_m) ;
			}
			btn_start_edit.setText(h_s + ":" + m_s);
			btn_end_edit.setText(h_e + ":" + m_e);
			
			// Keeps the stored values, so saving without opening the dialog writes the original
			// times back unchanged.
			start_h = editStruct.pStartt_h;
			start_m = editStruct.pStartt_m;
			end_h = editStruct.pEndt_h;
			end_m = editStruct.pEndt_m;
			

			
			RadioButton rdb0_edit =(RadioButton) findViewById(R.id.rdb0_edit);
			RadioButton rdb1_edit =(RadioButton) findViewById(R.id.rdb1_edit);
			RadioButton rdb2_edit =(RadioButton) findViewById(R.id.rdb2_edit);
			
			rdb0_edit.setTypeface(tf);
			rdb1_edit.setTypeface(tf);
			rdb2_edit.setTypeface(tf);
			
			// Modes 1, 2 and 3 check the first, second and third buttons; any other value checks
			// none here.
			switch (editStruct.pModePhone){
			case 1:
				rdb0_edit.setChecked(true);
				break;
			case 2:
				rdb1_edit.setChecked(true);
				break;
			case 3:
				rdb2_edit.setChecked(true);
				break;
			}
			
			TextView txt_header = (TextView)findViewById(R.id.txt_header);
			TextView txt_mozo = (TextView)findViewById(R.id.txt_mozo);
			TextView txt_activeday = (TextView)findViewById(R.id.txt_activeday);
			TextView txt_time = (TextView)findViewById(R.id.txt_time);
			TextView txt_mode = (TextView)findViewById(R.id.txt_mode);
			txt_header.setTypeface(tf);
			txt_mozo.setTypeface(tf);
			txt_activeday.setTypeface(tf);
			txt_time.setTypeface(tf);
			txt_mode.setTypeface(tf);
		}
		
		void listener(){
			btn_delete_edit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Deletes by the entry's id in the where text, then closes the database and
					// helper, so this screen cannot query again afterwards.
					db.delete("tbl1_data_smart" , DatabaseHelper.id + " = "+ editStruct.pId , null) ;
					db.close();
					dbh.close() ;
					startActivity(new Intent(getApplicationContext(),Alaghelistview.class));
				}
			});
			
			btn_save_edit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Guard against unset time parts; the else branch shows a toast and saves
					// nothing.
					if((start_h != null) && (start_m != null) && (end_h != null) && (end_m != null)){
					
					title = edt_txt_edit.getText().toString() ;
					// The mode comes from the checked button's label, so these labels must match
					// the three strings below exactly.
					RadioButton rdb =(RadioButton)findViewById(rdb_grp_edit.getCheckedRadioButtonId());
					String  modeLabel =rdb.getText().toString();
					
					if(modeLabel.equals("سکوت")){
						modephone = 1 ;
					}else if(modeLabel.equals("ویبره")){
						modephone = 2 ;
					}else if(modeLabel.equals("هواپیما")){
						modephone = 3 ;
					} 
					Toast.makeText(getApplicationContext(), modephone+"", Toast.LENGTH_LONG).show();

					
					// Index order here must match the day columns written below.
					setDayFlag(0, chbx_saturday_edit.isChecked()) ;
					setDayFlag(1, chbx_sunday_edit.isChecked()) ;
					setDayFlag(2, chbx_monday_edit.isChecked()) ;
					setDayFlag(3, chbx_teusday_edit.isChecked()) ;
					setDayFlag(4, chbx_wednesday_edit.isChecked()) ;
					setDayFlag(5, chbx_thursday_edit.isChecked()) ;
					setDayFlag(6, chbx_friday_edit.isChecked()) ;

					ContentValues data = new ContentValues();	
					// Id and enable flag are copied unchanged; only title, days, times and mode
					// take the form's values.
					data.put(DatabaseHelper.id, editStruct.pId);
					data.put(DatabaseHelper.Enable, editStruct.pEnable);
					data.put(DatabaseHelper.subject, edt_txt_edit.getText().toString());
					data.put(DatabaseHelper.Saturday, days[0]);
					data.put(DatabaseHelper.Sunday, days[1]);
					data.put(DatabaseHelper.Monday, days[2]);
					data.put(DatabaseHelper.Tuesday, days[3]);
					data.put(DatabaseHelper.Wednesday, days[4]);
					data.put(DatabaseHelper.Thursday, days[5]);
					data.put(DatabaseHelper.Friday, days[6]);
					data.put(DatabaseHelper.start_hour, start_h);
					data.put(DatabaseHelper.start_minute, start_m);
					data.put(DatabaseHelper.end_hour, end_h);
					data.put(DatabaseHelper.end_minute, end_m);
					data.put(DatabaseHelper.MODEPHONE, modephone);

					// Updates the row with the same id, closes the database and helper, starts
					// ServiceClass and returns to the list.
					db.update("tbl1_data_smart", data, DatabaseHelper.id + " = "+editStruct.pId, null) ;
					db.close();
					dbh.close() ;
					startService(new Intent(getApplicationContext(), ServiceClass.class)) ;
					startActivity(new Intent(getApplicationContext(),Alaghelistview.class));

				}else{
					Toast.makeText(getApplicationContext(), "ساعت آغاز و پایان را مشخص کنید!", Toast.LENGTH_LONG).show();
				}
				}
			});	

			
			
			btn_start_edit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog(true);
				}
			});
			
			btn_end_edit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog(false);
				}
			});
			
		}
		/**
		 * Stores 1 for a checked box and 0 otherwise at days[pos].
		 */
		void setDayFlag(int pos , boolean checked){
			if(checked){
				days[pos] = 1 ;
			}else{
				days[pos] = 0;
			}
		}
		
		/**
		 * When time is true the dialog edits the start time, and when false the end time. Its
		 * first digits come from h_s/m_s or h_e/m_e, the time loaded or last chosen.
		 */
		void dialog(final boolean time){
			
			dialog = new Dialog(EditActivity.this);
			// The second Dialog replaces the first; only the translucent, untitled one is shown.
			dialog = new Dialog(EditActivity.this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);
			hourforedit = 0 ;
			minutforedit = 0 ;
			final TextView edt_h = (TextView) dialog.findViewById(R.id.edt_h);
			final TextView edt_m = (TextView) dialog.findViewById(R.id.edt_m);
			// These "00" texts are overwritten at once by the stored padded parts for the chosen
			// end.
			edt_h.setText("00");
			edt_m.setText("00");
			edt_h.setTypeface(tf);
			edt_m.setTypeface(tf);

			if(time){
				edt_h.setText(h_s);
				edt_m.setText(m_s);
			}else{
				edt_h.setText(h_e);
				edt_m.setText(m_e);
			}
			
			
			ImageView img_uph = (ImageView) dialog.findViewById(R.id.img_uph);
			ImageView img_upm = (ImageView) dialog.findViewById(R.id.img_upm);
			ImageView img_downh = (ImageView) dialog.findViewById(R.id.img_downh);
			ImageView img_downm = (ImageView) dialog.findViewById(R.id.img_downm);
			Button btn_ok = (Button) dialog.findViewById(R.id.btn_sav);
			Button btn_fail = (Button) dialog.findViewById(R.id.btn_fail);
			btn_ok.setTypeface(tf);
			btn_fail.setTypeface(tf);

			final Animation anim_zoomout_h = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.zoom_out);
			final Animation anim_zoomout_m = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.zoom_out);
			
			dialog.show();
			
			img_uph.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// An empty field shows the current counter; otherwise values below 24 rise by
					// one, padded when the old value is under 9, e.g. 8 gives "09" and 9 gives
					// "10"; the field can reach 24, which OK refuses.
					if (edt_h.getText().toString().length() > 0) {
						hourforedit = Integer.parseInt(edt_h.getText()
								.toString());
						if (hourforedit < 24) {
							if (hourforedit < 9) {
								edt_h.setText("0" + (++hourforedit));
							} else {
								edt_h.setText("" + (++hourforedit));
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

			img_downh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (edt_h.getText().toString().length() > 0) {
						hourforedit = Integer.parseInt(edt_h.getText()
								.toString());
						// Values above 0 drop by one, padded when the old value is 10 or less,
						// e.g. 10 gives "09" and 11 gives "10"; at 0 nothing changes.
						if (hourforedit > 0) {
							if (hourforedit <= 10) {
								edt_h.setText("0" + (--hourforedit));
							} else {
								edt_h.setText("" + (--hourforedit));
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
						minutforedit = Integer.parseInt(edt_m.getText()
								.toString());
						// Minutes rise only below 59, so 59 is the top; 8 gives "09".
						if (minutforedit < 59) {
							if (minutforedit < 9) {
								edt_m.setText("0" + (++minutforedit));
							} else {
								edt_m.setText("" + (++minutforedit));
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
						minutforedit = Integer.parseInt(edt_m.getText()
								.toString());
						// Minutes above 0 drop by one with the same padding rule as hours, e.g. 10
						// gives "09".
						if (minutforedit > 0) {
							if (minutforedit <= 10) {
								edt_m.setText("0" + (--minutforedit));
							} else {
								edt_m.setText("" + (--minutforedit));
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
					// Empty fields do nothing; hours outside 0..23 or minutes outside 0..59 return
					// early and leave the dialog open.
					if (edt_h.getText().toString().length() > 0
							&& edt_m.getText().toString().length() > 0) {
						int hour = Integer.parseInt(edt_h.getText()
								.toString());
						int minut = Integer.parseInt(edt_m.getText()
								.toString());
						if (hour < 0 || hour >= 24 || minut < 0
								|| minut >= 60) {
							return;
						}

						String hh_ss, mm_ss;

						// Pads to two digits for display, e.g. hour 7 and minute 5 show as
						// "07:05".
						if (hour < 10) {
							hh_ss = "0" + hour;
						} else {
							hh_ss = "" + hour;
						}
						if (minut < 10) {
							mm_ss = "0" + minut;
						} else {
							mm_ss = "" + minut;
						}
						// Writes unpadded parts for saving and padded parts for the button and the
						// next dialog, for whichever end this dialog edits.
						if (time) {
							start_h = "" + hour;
							start_m = "" + minut;
							btn_start_edit.setText(hh_ss + ":" + mm_ss);
							h_s = hh_ss;
							m_s = mm_ss;
						} else {
							end_h = "" + hour;
							end_m = "" + minut;
							btn_end_edit.setText(hh_ss + ":" + mm_ss);
							h_e = hh_ss;
							m_e = mm_ss;
						}
						
						dialog.cancel();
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

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back opens the list screen and returns true to consume the key; other keys go to the
			// default handling.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				startActivity(new Intent(getApplicationContext(), Alaghelistview.class));
				return true ;	
			}
			return super.onKeyDown(keyCode, event);
		}
}
