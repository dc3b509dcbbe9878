/*
 * Lists every stored number through the row adapter and adds a sliding side menu of actions.
 * onCreate builds the backing list and the adapter first, attaches the adapter in initializeUi,
 * then loads the table's rows into that same list and refreshes it. The add icon and onAddNewClick
 * open AddSpecialActivity and finish this screen. The delete-all handler wipes the table after a
 * yes/no dialog and restarts AllService, and the remaining menu handlers open an email chooser or
 * the store page.
 */
package com.welvivex.cafeandroid.spesialcall;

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

public class SpesialListView extends Activity {
	SQLiteDatabase db;
	DatabaseHelper dbh;
	private static final int _RES_LAYOUT = R.layout.main_smart;
	private ListView list_sample;
	private TextView txt_header;
	private AdapterSampleSpesial _adapter;
	private ArrayList<StructureSampleSpesial> _array;
	/**
	 * Holds the most recently created instance and is replaced on each onCreate.
	 */
	public static Activity activity;
	private SlidingMenu menu;
	public ImageView Add;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(_RES_LAYOUT);
		// The adapter keeps this list as its data, so rows that fillSampleData adds to _array
		// appear after notifyDataSetChanged.
		_array = new ArrayList<StructureSampleSpesial>();
		_adapter = new AdapterSampleSpesial(_array, this);
		// Must run before the listener below is set, because it assigns Add.
		initializeUi();
		initSlidingMenu();
		fillSampleData();
		Add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
	                startActivity(new Intent(getApplicationContext(),AddSpecialActivity.class));
					finish();
				}
			});
	}
	
	private void fillSampleData() {
      dbh	= new DatabaseHelper(getApplicationContext());
      db = dbh.getReadableDatabase();
      String selectQuery = "select * from " + "tbl2_data_smart";
	    // Reads the whole table; the edit screen starts this activity again after saving or
	    // deleting, so the list is reloaded then.
	    Cursor cursors = db.rawQuery(selectQuery, null);

   	    for (int i = 0; i<cursors.getCount() ;i++) {
   	    	cursors.moveToNext();
   	    	StructureSampleSpesial sample = new StructureSampleSpesial();
		    // Column Name holds the display name, Id the number as saved, and enable the 0/1 flag.
		    sample.pName = cursors.getString(cursors.getColumnIndex(DatabaseHelper.Name));
			sample.pPhnnumber = cursors.getString(cursors.getColumnIndex(DatabaseHelper.Id));
			sample.pEnable = cursors.getInt(cursors.getColumnIndex(DatabaseHelper.enable));
			_array.add(sample);
		}
   	 	dbh.close();
		db.close();
		cursors.close();
		// Without this call, the list attached to the adapter would not redraw with the loaded
		// rows.
		_adapter.notifyDataSetChanged();
	}
	
	private void initializeUi() {
		list_sample = (ListView)findViewById(R.id.list_sample);
		txt_header = (TextView)findViewById(R.id.txt_header);
		Typeface tf=Typeface.createFromAsset(getAssets(),"BZar.ttf");
		txt_header.setTypeface(tf);
		txt_header.setText("\u0645\u062e\u0627\u0637\u0628 \u062e\u0627\u0635");
		Add = (ImageView) findViewById(R.id.img_time);
	    Add.setImageResource(R.drawable.add_spesial);
		list_sample.setAdapter(_adapter);
		// Row taps do nothing; editing and deleting go through the icons in each row.
		list_sample.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			}
		});
	}

    private void initSlidingMenu() {
		// The menu slides in from the right, opens with a swipe anywhere on the screen, and is
		// attached over the activity content.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu_smart);
		((Button)findViewById(R.id.btn_addfield)).setText("\u0627\u0636\u0627\u0641\u0647 \u06a9\u0631\u062f\u0646 \u0645\u062e\u0627\u0637\u0628 \u062e\u0627\u0635");
		
	}
	
	public void onMenuButtonClick(View v) {
		menu.showMenu(true);
	}
	
	public void onDeleteAllDataClick(View v) {

		// A custom dialog with no title bar asks for confirmation before anything is deleted.
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_yes_no);
		TextView textViewMessage = (TextView) dialog.findViewById(R.id.textViewMessage);
		Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
		Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);

		buttonYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dbh	= new DatabaseHelper(getApplicationContext());
				db = dbh.getReadableDatabase();
	            // A null where clause deletes every row.
	            db.delete("tbl2_data_smart", null,null);
	            // Clearing the adapter also empties _array and refreshes the list.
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
		textViewMessage.setText(R.string.do_you_want_to_delete_all_data);
		dialog.show();

	}
	
	
	public void onAddNewClick(View v) {
		startActivity(new Intent(getApplicationContext(),AddSpecialActivity.class));
		finish();
	}
	
	public void onContactClick(View v) {
		// ACTION_SEND with type message/rfc822 targets email apps, and the recipient, subject and
		// body are filled in beforehand.
		Intent email = new Intent(android.content.Intent.ACTION_SEND);

		email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"developer@mail.example"});
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject");
		email.putExtra(android.content.Intent.EXTRA_TEXT, "message");
		email.setType("message/rfc822");

		startActivity(Intent.createChooser(email, "\u0627\u06cc\u0645\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f:"));
	}
	
	public void onRateClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the store page through a market: URI; startActivity throws
		// ActivityNotFoundException if no app handles it.
		intent.setData(Uri.parse("market://details?id=com.welvivex.cafeandroid.smart"));
		startActivity(intent);
	}
	
	
	public View getView(final int pos, View convertview, ViewGroup parent) {
		// Inflates a new row on every call with no view reuse, and the lookup below throws
		// IndexOutOfBoundsException for a position outside _array.
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.adapter_sample, parent, false);
		StructureSampleSpesial spesial = _array.get(pos);
		
		return row;
	}


}
