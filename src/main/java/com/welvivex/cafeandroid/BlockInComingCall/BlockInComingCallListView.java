/*
 * Shows every row of tbl3_data_smart in a ListView through AdapterSampleIntrusion, with a
 * right-side sliding menu and a header button that leads to AddBlockInComingCallActivity. onCreate
 * creates the list and adapter first, then sets up the views and the menu, and loads the table
 * last, so the loaded rows land in the list the adapter already wraps. The other public methods
 * that take a View handle clicks: opening the menu, clearing the whole table after a yes/no
 * dialog, adding a number, sending mail and opening the store page. Screens launched from here
 * finish this activity, and the edit screen starts a new one when it closes.
 */
package com.welvivex.cafeandroid.BlockInComingCall;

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

public class BlockInComingCallListView extends Activity {

	private static final int _RES_LAYOUT = R.layout.main_smart;
	private SlidingMenu menu;
	private ListView list_sample;
	private TextView txt_header;
	private ArrayList<StructureSampleBlockInComingCall> _array;
	private AdapterSampleIntrusion _adapter;
	public ImageView Add;
	public static Activity activity;

	SQLiteDatabase db;
	DatabaseHelper dbh;
	 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		setContentView(_RES_LAYOUT);
		_array = new ArrayList<StructureSampleBlockInComingCall>();
		// The adapter wraps _array itself, so rows added to or removed from either one are seen by
		// both.
		_adapter = new AdapterSampleIntrusion(_array, this);
		initializeUi();
		initSlidingMenu();
		fillSampleData();
    
		// Add is assigned in initializeUi, so this listener can only be set after that call.
		Add.setOnClickListener(new View.OnClickListener() 
		{
	        public void onClick(View v) {
	        	startActivity(new Intent(getApplicationContext(), AddBlockInComingCallActivity.class));
	    		finish();	 
	        }
	     });
	}
	
	private void fillSampleData() {
		dbh = new DatabaseHelper(getApplicationContext());
		db = dbh.getReadableDatabase();
		// Every column of every row is read; the columns used are Name, Id (the number) and
		// enable.
		String selectquery = "select * from " + "tbl3_data_smart";
		Cursor cursor = db.rawQuery(selectquery, null);
		// The cursor starts before the first row, so the first moveToNext lands on row 0. An empty
		// table gives a count of 0 and adds no rows.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToNext();
			StructureSampleBlockInComingCall sample = new StructureSampleBlockInComingCall();
			sample.pName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Name));
			sample.pPhnnumber = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Id));
			sample.pEnable = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.enable)) ;
			_array.add(sample);
		}
		dbh.close();
		db.close();
		cursor.close();
		// Rows were added to the list directly rather than through the adapter, so the adapter is
		// told to redraw.
		_adapter.notifyDataSetChanged();
	}

	private void initializeUi(){
		list_sample = (ListView)findViewById(R.id.list_sample);
		txt_header = (TextView)findViewById(R.id.txt_header);
		Typeface tf = Typeface.createFromAsset(getAssets(), "BZar.ttf");
		txt_header.setTypeface(tf);
		txt_header.setText("مزاحم یاب");
		// The img_time view from the shared layout is reused here as the add button, with its
		// image replaced.
		Add = (ImageView)findViewById(R.id.img_time);
		Add.setImageResource(R.drawable.addblocknumber);
   		
		list_sample.setAdapter(_adapter);
		list_sample.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id){
		
			}
		});
	}

	private void initSlidingMenu(){
		menu = new SlidingMenu(this);

		// The menu slides in from the right and can be dragged from anywhere on the screen. Its
		// layout is set after it has been attached to the activity.
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu_smart);
		
		Button btn_addfield = (Button)findViewById(R.id.btn_addfield);
		btn_addfield.setText("اضافه کردن شماره جدید ");
	}
	
	public void onMenuButtonClick(View v){
		menu.showMenu(true);
	}

	public void onDeleteAllDataClick(View v){
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		//setting custom layout to dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_yes_no);
		TextView textViewMessage = (TextView)dialog.findViewById(R.id.textViewMessage);
		Button buttonYes = (Button)dialog.findViewById(R.id.buttonYes);
		Button buttonNo = (Button)dialog.findViewById(R.id.buttonNo);
		buttonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dbh = new DatabaseHelper(getApplicationContext());
				db = dbh.getReadableDatabase();
				// A null where clause with null arguments deletes every row. Clearing the adapter
				// then empties _array and the ListView together.
				db.delete("tbl3_data_smart", null, null);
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
		// Choosing No only closes the dialog and leaves the table untouched.
		buttonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		textViewMessage.setText(R.string.do_you_want_to_delete_all_data);
		dialog.show();
	}

	public void onAddNewClick(View v){
		startActivity(new Intent(getApplicationContext(), AddBlockInComingCallActivity.class));
		finish();
	}

	public void onContactClick(View v) {
		// Sends a fixed subject and body to the developer address through whichever mail app the
		// user picks in the chooser.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
		email.putExtra(Intent.EXTRA_SUBJECT, "subject");
		email.putExtra(Intent.EXTRA_TEXT, "message");

		//need this to prompts email client only
		email.setType("message/rfc822");

		startActivity(Intent.createChooser(email, "ایمیل خود را انتخاب کنید:"));
	}

	public void onRateClick(View v) {
			// Opens the app's listing through a market: URI, which needs an installed app that
			// handles that scheme. If there is none, startActivity throws
			// ActivityNotFoundException.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welvivex.cafeandroid.smart")));
	}

	public View getView(int pos, View convertView, ViewGroup parent){
		View row = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_sample, parent, false);
		StructureSampleBlockInComingCall call = _array.get(pos);
		return row;
	}
}
