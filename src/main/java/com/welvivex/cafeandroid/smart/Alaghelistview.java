/*
 * Shows the rows of the tbl1_data_smart table as a list, each labelled with a zero-padded
 * "HH:MM-HH:MM" range built from its stored start and end hour and minute. onCreate first finishes
 * any add or edit screen that reports itself open, then loads the rows into the list behind the
 * adapter and attaches a right-side sliding menu. Tapping a row passes its record to EditActivity
 * through the static ObjectSample.struct. Both add paths set Value.num from shared preferences
 * before starting AddActivity. Public View handlers open the menu, delete all rows, send mail and
 * open the store page.
 */
package com.welvivex.cafeandroid.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class Alaghelistview extends Activity 
{
	   private static final int _RES_LAYOUT = R.layout.main_smart;
	   /**
	    * Assigned this instance in onCreate; being public and static, it stays reachable from
	    * other classes.
	    */
	   public static Activity activity;
	private SlidingMenu menu;
	SQLiteDatabase db;
   
    private AdapterSample _adapter;
    private ArrayList<StructureSample> _array;

    private TextView txt_header;
   
    private ListView list_sample;
	ImageView img_menu;
	public ImageView Add;
	int k;
	SharedPreferences sp;
	DatabaseHelper dbh;
   
    @Override
    public void onCreate(Bundle savedInstanceState)
    {    	
    	super.onCreate(savedInstanceState);
    	activity=this;
    	// If AddActivity or EditActivity flags itself as still open, its static instance is
    	// finished before this list is built.
    	if(AddActivity.exist){
    		AddActivity.act.finish();
        }
    	if(EditActivity.editactivity_exist)
    		EditActivity.editactivity.finish();
    	this.setContentView(_RES_LAYOUT);
      
      
        _array = new ArrayList<StructureSample>();
	   
        // The adapter holds the same _array instance that fillSampleData fills, so later additions
        // show once notifyDataSetChanged is called.
        this._adapter = new AdapterSample(_array,this);
        
       
        TextView txt_header = ( TextView )
		        this.findViewById( R.id.txt_header );
        Typeface tf = Typeface.createFromAsset( getAssets(),  // adds font
		                                                "BZar.ttf" );
        txt_header.setTypeface( tf );
        
        // Order matters: initializeUi assigns Add and sp, which the click listener and hasSavedId below
        // use, and the sliding menu attaches only after setContentView.
        initializeUi();
        initSlidingMenu();
        fillSampleData();     
        
       
        Add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getIntent();
				// When the "yes" preference is true, Value.num takes the stored "num"; otherwise
				// it is reset to 0 before AddActivity starts.
				if(hasSavedId()) loadSavedId();
				else Value.num=0;
				startActivity(new Intent(getApplicationContext(),AddActivity.class));
				
			}
		});
        
    }
	
	private void fillSampleData()
    {
		String h_s,m_s,h_e,m_e;
		 dbh=new DatabaseHelper(getApplicationContext());
         db=dbh.getReadableDatabase();
         // The cursor starts before the first row, so calling moveToNext once per counted row
         // visits every row in order.
         Cursor cursors = db.rawQuery("select * from "+"tbl1_data_smart",null);
         for(int i=0;i<cursors.getCount();i++)
         {   
               cursors.moveToNext();
               StructureSample Structure = new StructureSample();
               
       		  Structure.pId = cursors.getInt(cursors.getColumnIndex("ID"));
       		  Structure.pEnable = cursors.getInt(cursors.getColumnIndex("Enable"));
       		  Structure.pTitle = cursors.getString(cursors.getColumnIndex("subject"));
       		  Structure.pSaturday =cursors.getInt(cursors.getColumnIndex("Saturday"));
              Structure.pSunday = cursors.getInt(cursors.getColumnIndex("Sunday"));
              Structure.pMonday = cursors.getInt(cursors.getColumnIndex("Monday"));
              Structure.pTuesday = cursors.getInt(cursors.getColumnIndex("Tuesday"));
              Structure.pWednesday = cursors.getInt(cursors.getColumnIndex("Wednesday"));
              Structure.pThursday = cursors.getInt(cursors.getColumnIndex("Thursday"));
              Structure.pFriday = cursors.getInt(cursors.getColumnIndex("Friday"));
       		  Structure.pStartt_h = cursors.getString(cursors.getColumnIndex(DatabaseHelper.start_hour));
       		  Structure.pStartt_m = cursors.getString(cursors.getColumnIndex(DatabaseHelper.start_minute));
       		  Structure.pEndt_h = cursors.getString(cursors.getColumnIndex(DatabaseHelper.end_hour));
       		  Structure.pEndt_m = cursors.getString(cursors.getColumnIndex(DatabaseHelper.end_minute));
       		  Structure.pModePhone = cursors.getInt(cursors.getColumnIndex("modephone"));
       
       // Each stored hour and minute string is parsed and given a leading zero below 10. For
       // example, start 7 and 5 with end 13 and 30 gives "07:05-13:30". A non-numeric value makes
       // parseInt throw NumberFormatException, which ends the load.
       if(Integer.parseInt(Structure.pStartt_h)<10)
       {
       	h_s="0"+Integer.parseInt(Structure.pStartt_h);
       }
       else
       	h_s=""+Integer.parseInt(Structure.pStartt_h);
       
       
       if(Integer.parseInt(Structure.pStartt_m)<10)
       {
       	m_s="0"+Integer.parseInt(Structure.pStartt_m);
       }
       else
       	m_s=""+Integer.parseInt(Structure.pStartt_m);
       
       
       if(Integer.parseInt(Structure.pEndt_h)<10)
       {
       	h_e="0"+Integer.parseInt(Structure.pEndt_h);
       }
       else
       	h_e=""+Integer.parseInt(Structure.pEndt_h);
       
       
       if(Integer.parseInt(Structure.pEndt_m)<10)
       {
       	m_e="0"+Integer.parseInt(Structure.pEndt_m);
       }
       else
       	m_e=""+Integer.parseInt(Structure.pEndt_m);
       
       Structure.pDescription=h_s+":"+m_s+"-"+h_e+":"+m_e;
       _array.add(Structure);
     
   }
   dbh.close();
   db.close();
   cursors.close();
   // Without this call the list would not redraw with the rows just added to _array.
   this._adapter.notifyDataSetChanged(); 
    }
	 private void initializeUi()
	    {
		 list_sample = (ListView) findViewById( R.id.list_sample );   
		 txt_header = (TextView) findViewById( R.id.txt_header );
		 Add=(ImageView) findViewById(R.id.img_time);
		 list_sample.setAdapter(_adapter);
	     txt_header.setText("موبایل هوشمند");
	     sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    	 list_sample.setOnItemClickListener(new AdapterView.OnItemClickListener(){

						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					    	// The tapped position indexes _array directly, so the displayed order
					    	// must match _array's order. The record travels through a static
					    	// field, not intent extras.
					    	ObjectSample.struct=_array.get(pos);
					    	startActivity(new Intent(getApplicationContext(),EditActivity.class));
					    	
					    }
	    	 });
	    
	    }
	 private void initSlidingMenu(){
		 menu = new SlidingMenu(this);
		 menu.setMode(SlidingMenu.RIGHT);
		 menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		 menu.setShadowWidthRes(R.dimen.shadow_width);
		 menu.setShadowDrawable(R.drawable.shadow);
		 menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		 menu.setFadeDegree(0.35f);
		 
		 // SLIDING_CONTENT slides only the content area rather than the whole window including the
		 // title bar.
		 menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		 menu.setMenu(R.layout.slidingmenu_smart);
		 }
	 public void onMenuButtonClick(View v) {
			menu.showMenu(true);
		}
	 /**
	  * Shows a yes/no dialog; only the yes button touches the database.
	  */
	 public void onDeleteAllDataClick(View v) {
			final Dialog dialog = new Dialog(this, R.style.Dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_yes_no);

			TextView textViewMessage = (TextView) dialog
					.findViewById(R.id.textViewMessage);
			Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
			Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);

			buttonYes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dbh = new DatabaseHelper(getApplicationContext());
					db = dbh.getReadableDatabase();
					// A null where clause deletes every row of the table. _adapter.clear() then
					// empties the visible list without querying again.
					db.delete("tbl1_data_smart", null, null);
					_adapter.clear();
					dbh.close();
		            db.close();
					dialog.dismiss();
				}
			});
			buttonNo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			textViewMessage.setText(R.string.do_you_want_to_delete_all_data);
			dialog.show();

		}
	 public void onAddNewClick(View v) {
		 // Same Value.num choice as the add button in onCreate, so both entry points open
		 // AddActivity in the same state.
		 if(hasSavedId()) loadSavedId();
			else Value.num=0;
		 startActivity(new Intent(getApplicationContext(),AddActivity.class)); 
		}
	 public void onContactClick(View v) {
		 
		 Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_EMAIL, new String[]{ "contact@mail.example"});
			email.putExtra(Intent.EXTRA_SUBJECT, "subject");
			email.putExtra(Intent.EXTRA_TEXT, "message");
			// The message/rfc822 type steers the chooser toward mail apps; the address, subject
			// and body are prefilled.
			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, "ایمیل خود را انتخاب کنید:"));
		}
	 public void onRateClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market: scheme asks an installed app store to open this package's listing.
			// startActivity throws ActivityNotFoundException if no app handles it.
			intent.setData(Uri.parse("market://details?id=com.welvivex.cafeandroid.smart"));
			startActivity(intent);
		}
     /**
      * Inflates a new adapter_sample row on each call instead of reusing convertView.
      */
     public View getView(int pos, View convertView, ViewGroup parent) {
           
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.adapter_sample, parent, false);
           
        StructureSample Structure = _array.get(pos);
                

        return row;
            
             }
	 boolean hasSavedId() {
		 // The boolean under key "yes" defaults to false, so a fresh install takes the Value.num =
		 // 0 path.
		 return sp.getBoolean("yes", false);
	 }
	 void loadSavedId() {
		 // Falls back to -1 when no "num" value is stored, although hasSavedId normally guards
		 // this call.
		 Value.num = sp.getInt("num", -1);
	 }
}
