/*
 * Shows all stored miss-call entries and offers the screen's actions. onCreate builds the list and
 * its adapter, wires the views, attaches a right-side sliding menu and loads every row of
 * tbl4_data_smart into the array that backs the adapter. Adding switches to
 * AddMissCallDetectionActivity and finishes this screen. The edit screen starts this screen again,
 * so each visit reloads from the database. Delete-all asks for confirmation in a dialog, empties
 * the table and the list, and restarts AllService; the remaining handlers open an email chooser
 * and the store page.
 */
package com.welvivex.cafeandroid.MissCallDetection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivex.cafeandroid.main.AllService;
import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.smart.ObjectSample;
import com.welvivex.cafeandroid.smart.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class MissCallDetectionListView extends Activity {
	// constant for Function
	private SlidingMenu menu;
	private TextView txt_header;
	public  ImageView Add;

	// constant for Layout
	private static final int _RES_LAYOUT = R.layout.main_smart;
	/**
	 * Static reference, set in onCreate to the latest instance.
	 */
	public static Activity activity;
	
	// constant for database
	SQLiteDatabase db;
	DatabaseHelper dbh;
	
	// constant for Adapter
	private AdapterSampleMissCallDetection _adapter;
	/**
	 * The adapter wraps this same list, so rows added here appear after notifyDataSetChanged.
	 */
	private ArrayList<StructureSampleMissCallDetection> _array;
	
	// constant for ListView
	private ListView list_sample;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.main_smart);

		//**************************** initialize Layout *********************************
		_array = new ArrayList<StructureSampleMissCallDetection>();
		// The array must exist before the adapter wraps it, and the adapter before initializeUi
		// attaches it to the ListView.
		_adapter = new AdapterSampleMissCallDetection(_array, this);
		// Assigns Add among the views, so Add is set before its listener is attached below.
		initializeUi();
		//***************************** initialize slide menu ***********************************
		initSlidingMenu();

		//******************************* Uplate Function ****************************************
		fillSampleData();

		//******************************* Button Add Listener ************************************
		Add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(),
						AddMissCallDetectionActivity.class));
				finish();
			}
		});
	}

	/************************************* Update Function **************************************** */
	private void fillSampleData() {

		dbh = new DatabaseHelper(getApplicationContext());
		db = dbh.getReadableDatabase();
		Cursor cursors = db.rawQuery("select * from "
				+ "tbl4_data_smart", null);
		// The cursor starts before the first row, so each moveToNext in the loop advances one row:
		// with three rows, i = 0..2 reads rows 0..2. An empty table leaves the list empty.
		for (int i = 0; i < cursors.getCount(); i++) {

			cursors.moveToNext();

			StructureSampleMissCallDetection sample = new StructureSampleMissCallDetection();
			sample.pName = cursors.getString(cursors
					.getColumnIndex(DatabaseHelper.Name));
			sample.pPhnnumber = cursors.getString(cursors
					.getColumnIndex(DatabaseHelper.Id));
			// Read as an int; the adapter treats only 1 as checked.
			sample.pEnable = cursors.getInt(cursors
					.getColumnIndex(DatabaseHelper.enable));

			_array.add(sample);

		}
		dbh.close();
		db.close();
		cursors.close();

		// A single notification after all rows are added refreshes the list once.
		_adapter.notifyDataSetChanged();

	}

	/******************************** Initialize Function *******************************************	 */
	private void initializeUi() {

		list_sample = (ListView) findViewById(R.id.list_sample);

		txt_header = (TextView) findViewById(R.id.txt_header);
		Typeface tf = Typeface.createFromAsset(getAssets(), "BZar.ttf");
		txt_header.setTypeface(tf);
		txt_header.setText("میس کال گیر");
		
		Add = (ImageView) findViewById(R.id.img_time);
		Add.setImageResource(R.drawable.addblocknumber);

		list_sample.setAdapter(_adapter);
		// Item taps do nothing; editing and deleting go through the icons in each row.
		list_sample.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}

		});

	}

	/*************************** Initialize Function for Slide Menu ********************************** */
	private void initSlidingMenu() {
		
		menu = new SlidingMenu(this);
		// The menu slides in from the right and can be dragged open from anywhere on the screen.
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu_smart);
		
		Button btn = (Button) findViewById(R.id.btn_addfield);
		btn.setText("اضافه کردن شماره جدید ");

	}

	/******************************* Open Slide Menu *********************************** */
	public void onMenuButtonClick(View v) {
		// Opens the menu with animation.
		menu.showMenu(true);
	}

	/********************************** Delete All Data ********************************************	 */
	public void onDeleteAllDataClick(View v) {
		
		final Dialog dialog = new Dialog(MissCallDetectionListView.this, R.style.Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_yes_no);

		TextView textViewMessage = (TextView) dialog
				.findViewById(R.id.textViewMessage);

		Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
		Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);
		buttonYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null WHERE clause deletes every row, and clearing the adapter empties the
				// on-screen list to match.
				dbh = new DatabaseHelper(getApplicationContext());
		db = dbh.getReadableDatabase();
		db.delete("tbl4_data_smart", null, null);
		_adapter.clear();
		// AllService reads its lists when it starts, so it is restarted to drop the deleted numbers.
		if(ObjectSample.sevice) {
			stopService(new Intent(getApplicationContext(),AllService.class));
			ObjectSample.sevice = false;
		}
		startService(new Intent(getApplicationContext(),AllService.class));
		dbh.close();
		db.close();
				dialog.dismiss();

			}
		});

		buttonNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		// The message is set before show, so the dialog appears with its text.
		textViewMessage.setText(R.string.do_you_want_to_delete_all_data);
		dialog.show();
		
	}

	/************************************* Button Add *****************************************  */

	public void onAddNewClick(View v) {
		
		// Same action as the Add icon: opens the add screen and finishes this one.
		startActivity(new Intent(getApplicationContext(),
				AddMissCallDetectionActivity.class));
		finish();
		
	}

	/************************************* Button ContactUs *****************************************  */

	public void onContactClick(View v) {
		
		// Sets recipient, subject and body, then lets the user pick the app through a chooser.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@mail.example" });
		email.putExtra(Intent.EXTRA_SUBJECT, "subject");
		email.putExtra(Intent.EXTRA_TEXT, "message");
		// need this to prompts email client only
		email.setType("message/rfc822");

		startActivity(Intent.createChooser(email, "ایمیل خود را انتخاب کنید:"));

	}
	
	/************************************* Button Rate IT *****************************************  */
	
	public void onRateClick(View v) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The market: scheme opens the app's store page; startActivity throws
		// ActivityNotFoundException if no app handles it.
		intent.setData(Uri
				.parse("market://details?id=com.welvivex.cafeandroid.smart"));
		startActivity(intent);
		
	}

	/**
	 * Inflates a new adapter_sample row on every call and returns it without filling it; pos must
	 * be a valid index into _array, or get throws IndexOutOfBoundsException.
	 */
	public View getView(int pos, View v, ViewGroup p) {

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.adapter_sample, p, false);

		StructureSampleMissCallDetection cstruct = _array.get(pos);

		return row;
	}

}
