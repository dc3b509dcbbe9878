/*
 * Shows every entry of the tbl5_data_smart table in a list backed by AdapterSampleBlockSms, with a
 * right-side sliding menu and screen-level actions. onCreate builds an empty list and its adapter,
 * wires the views, then loads the table into that same list and signals the adapter, so rows
 * appear after the load. The add icon replaces this screen with AddBlockSmsActivity, and the
 * delete-all action empties tbl5_data_smart and tbl6_data_smart after a yes/no dialog. Other click
 * handlers open TextBlockListView, an email chooser or the store page.
 */
package com.welvivex.cafeandroid.BlockSms;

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

import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.smart.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class BlockSmsListView extends Activity {

	/**
	 * Set in onCreate to the most recently created instance, so other code can reach it.
	 */
	public static Activity activity;
	private ListView list_sample ;
	public ImageView Add;
	private ArrayList<StructureSampleBlockSms> _array ;
	private AdapterSampleBlockSms _adapter ;
	private TextView txt_header ;
	private SlidingMenu menu ;
	DatabaseHelper dbh;
	SQLiteDatabase db;
	private static final int _RES_LAYOUT = R.layout.main_block;
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState ) ;
		activity = this ;
		setContentView( _RES_LAYOUT ) ;
		// The adapter keeps this same list, so rows added later by fillSampleData show up after
		// notifyDataSetChanged without building a new adapter.
		_array = new ArrayList<StructureSampleBlockSms>() ;
		_adapter = new AdapterSampleBlockSms( _array , this ) ;
		// Must run after the adapter exists, since it hands the adapter to the list, and before
		// listener, since it assigns the Add view that listener attaches a handler to.
		initializeUi() ;
		initSlidingMenu();
		fillSampleData() ;
		listener();
	}
	private void fillSampleData() {
		// fill sample data to arraylist of SampleStructure and then fill adapter
		dbh = new DatabaseHelper(getApplicationContext());
		db = dbh.getReadableDatabase();
        String sqLiteQuery = "select * from "+"tbl5_data_smart";
		Cursor cursors = db.rawQuery(sqLiteQuery, null);
			// Walks the rows by count, moving forward once per pass; an empty table skips the loop
			// and leaves the list empty.
			for(int i=0; i < cursors.getCount(); i++){
				cursors.moveToNext();				
				StructureSampleBlockSms s = new StructureSampleBlockSms() ;
				
				int cursor_name = cursors.getColumnIndex(DatabaseHelper.Name);
				s.pName = cursors.getString(cursor_name);
				
				// The Id column holds the phone number, which the adapter and edit screen also use
				// as the key for updates and deletes.
				int cursor_phn = cursors.getColumnIndex(DatabaseHelper.Id);	
				s.pPhnnumber = cursors.getString(cursor_phn);
				
				int cursor_enable = cursors.getColumnIndex(DatabaseHelper.enable);
				s.pEnable=cursors.getInt(cursor_enable);
				
				_array.add(s);
			}
			// Every row is already copied into plain objects, so the cursor and database can be
			// closed before the adapter is told to redraw.
			dbh.close(); db.close(); cursors.close();
		_adapter.notifyDataSetChanged();
	 }
	  private void initializeUi() {
		list_sample = ( ListView ) findViewById( R.id.list_sample ) ;
		txt_header = (TextView) findViewById(R.id.txt_header);
		Typeface typface = Typeface.createFromAsset(getAssets(),"BZar.ttf");		
		txt_header.setTypeface(typface);
		txt_header.setText("بلوکر پیام");
    	Add = (ImageView) findViewById(R.id.img_time);
    	Add.setImageResource(R.drawable.add_spesial);
    	list_sample.setAdapter(_adapter);
    	list_sample.setOnItemClickListener( new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    			
    		}
    	});
	}
	 private void initSlidingMenu() {
	        menu = new SlidingMenu(this);
	        menu.setMode(SlidingMenu.RIGHT);
	        // The menu slides in from the right and opens with a swipe anywhere on the screen.
	        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	        menu.setShadowWidthRes(R.dimen.shadow_width);
	        menu.setShadowDrawable(R.drawable.shadow);
	        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	        menu.setFadeDegree(0.35f);
	        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	        menu.setMenu(R.layout.slidingmenu_smart);      
	        Button btn_addfield = (Button) findViewById(R.id.btn_addfield);
	        btn_addfield.setText("جستجو در پیام های بلوکه شده");
	    }
	  public void onMenuButtonClick(View v) {
	        menu.showMenu(true);
	    }
	  public void onDeleteAllDataClick(View v) {
	    	final Dialog dialog = new Dialog(BlockSmsListView.this , R.style.Dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_yes_no);
			TextView textViewMessage = (TextView) dialog.findViewById(R.id.textViewMessage);
			Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
			Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);
			buttonYes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dbh = new DatabaseHelper(getApplicationContext());
					db = dbh.getReadableDatabase();
				    // Both tables are emptied with no filter, then the adapter is cleared so the
				    // list goes blank without a reload.
				    db.delete("tbl5_data_smart",null,null);
				    db.delete("tbl6_data_smart",null,null);
					_adapter.clear();
					dbh.close(); db.close();
					dialog.dismiss();
				}
			});
			buttonNo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			textViewMessage.setText(R.string.do_you_want_to_delete_all_data);
			dialog.show();
	    }
	  public void onAddNewClick(View v) {
		    startActivity(new Intent(getApplicationContext(),TextBlockListView.class));
		}
	  public void onContactClick(View v) {
		  	Intent i = new Intent(android.content.Intent.ACTION_SEND);
		    i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
		    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject");
		    i.putExtra(android.content.Intent.EXTRA_TEXT,"message");
		    // The message/rfc822 type narrows the chooser to apps that handle email.
		    i.setType("message/rfc822");
			 startActivity(Intent.createChooser(i,"ایمیل خود را انتخاب کنید:"));
		 }
	   public void onRateClick(View v) {
		      Intent intent = new Intent(Intent.ACTION_VIEW);
		      intent.setData(Uri.parse("market://details?id=com.welvivex.cafeandroid.smart"));
		      startActivity(intent);
	   }
	      private void listener() {   	     
		      Add.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext() ,AddBlockSmsActivity.class));
					// Finishing drops this list, so any return to it needs a fresh instance, whose
					// onCreate reloads the table.
					finish();
				}
			}) ;	       
		 }	 
		
	  public View getView( int pos , View view , ViewGroup group ) {
	 
	    LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	    view = inflater.inflate( R.layout.adapter_sample , group , false);

	    StructureSampleBlockSms s = _array.get( pos ) ;
	 
	    return view;
    }
}
