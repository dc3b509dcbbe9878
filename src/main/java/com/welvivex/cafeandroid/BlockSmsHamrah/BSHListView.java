/*
 * Main screen listing entries from tbl7_data_smart through AdapterSampleBSH, with a right-side
 * sliding menu. An add icon opens AddBSH for this table, and an exception icon opens
 * BSH_EcxeptionListView. onCreate builds the empty backing list and adapter first, then wires the
 * UI, then loads rows and attaches listeners. The public methods that take a View match the
 * signature that layout onClick attributes need. They open the menu, clear data after a
 * confirmation dialog, open other screens, start an email chooser, or open a market page.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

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

public class BSHListView extends Activity
{

	private static final int		_RES_LAYOUT	= R.layout.main_blockpublicity;

	private ArrayList<StructureSampleBSH>	_array;
	private AdapterSampleBSH				_adapter;

	private ListView	list_sample;
	private TextView	txt_header;
	public ImageView	exception, Add;

	SQLiteDatabase		db;
	DatabaseHelper		dbh;
	
	private SlidingMenu			menu;
	/**
	 * Set in onCreate, it holds the most recently created instance.
	 */
	public static Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity=this;
		setContentView(_RES_LAYOUT);

		_array = new ArrayList<StructureSampleBSH>();
		// The adapter wraps _array itself, so the rows fillSampleData adds show up once the
		// adapter is notified.
		_adapter = new AdapterSampleBSH(_array, this);

		initializeUi();
		initSlidingMenu();
		fillSampleData();
		listener();
	}

	private void fillSampleData()
	{
		dbh = new DatabaseHelper(getApplicationContext());
		db = dbh.getReadableDatabase();

		Cursor cursors = db.rawQuery("select * from " + "tbl7_data_smart", null);

		// The cursor starts before the first row, so each moveToNext lands on row i.
		for (int i = 0; i < cursors.getCount(); i++)
		{
			cursors.moveToNext();

			StructureSampleBSH sample = new StructureSampleBSH();

			sample.pName = cursors.getString(cursors.getColumnIndex(DatabaseHelper.Name));
			// The phone number comes from the Id column, the same key the adapters use to update
			// and delete.
			sample.pPhnnumber = cursors.getString(cursors.getColumnIndex(DatabaseHelper.Id));
			sample.pEnable = cursors.getInt(cursors.getColumnIndex(DatabaseHelper.enable));

			_array.add(sample);

		}

		dbh.close();
		db.close();
		cursors.close();

		// Adding to the backing list directly does not notify the adapter, so this call is needed
		// to refresh the list.
		_adapter.notifyDataSetChanged();
	}

	private void initializeUi()
	{
		list_sample = (ListView) findViewById(R.id.list_sample);
		txt_header = (TextView) findViewById(R.id.txt_header);
		Typeface tf = Typeface.createFromAsset(getAssets(), "BZar.ttf");
		
		txt_header.setTypeface(tf);
		txt_header.setText("بلوکر تبلیغات");
		
		// The img_time view is reused as the add button with a different image.
		Add = (ImageView) findViewById(R.id.img_time);
		Add.setImageResource(R.drawable.add_spesial);
		
		
		
		exception = (ImageView) findViewById(R.id.img_tick);

		list_sample.setAdapter(_adapter);

		list_sample.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{

			}
		});
	}
	
	
	private void initSlidingMenu()
	{
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu_smart);
		// This lookup comes after setMenu, which inflates the menu layout that holds btn_addfield.
		Button btn_addfield=(Button)findViewById(R.id.btn_addfield);
		btn_addfield.setText("جستجو در پیام های بلوکه شده");
		
	}
	
	public void onMenuButtonClick(View v)
	{
		menu.showMenu(true);
	}

	public void onDeleteAllDataClick(View v)
	{

		final Dialog dialog = new Dialog(this,R.style.Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_yes_no);
		
		TextView textViewMessage = (TextView) dialog.findViewById(R.id.textViewMessage);
		Button buttonYes = (Button)dialog.findViewById(R.id.buttonYes);
		Button buttonNo = (Button)dialog.findViewById(R.id.buttonNo);
		buttonYes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dbh = new DatabaseHelper(getApplicationContext());
				db = dbh.getReadableDatabase();
				// Confirming empties all three tables, not only the one listed here. clear then
				// empties the adapter so the list matches.
				db.delete("tbl7_data_smart", null, null);
				db.delete("tbl8_data_smart", null, null);
				db.delete("tbl9_data_smart", null, null);
				_adapter.clear();
				dbh.close();
				db.close();
				dialog.dismiss();
			}
		});
		
		buttonNo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		textViewMessage.setText(R.string.do_you_want_to_delete_all_data);
		
		dialog.show();
	}
	public void onAddNewClick(View v)
	{
		// Opens the text list screen; adding entries goes through the Add icon instead.
		Intent i =new Intent(getApplicationContext(), TextBlockPublicityListView.class);
		startActivity(i);
	}
	public void onContactClick(View v)
	{
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
		email.putExtra(Intent.EXTRA_SUBJECT, "subject");
		email.putExtra(Intent.EXTRA_TEXT, "message");
		email.setType("message/rfc822");
		startActivity(Intent.createChooser(email, "ایمیل خود را انتخاب کنید:"));
	}
	public void onRateClick(View v)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.welvivex.cafeandroid.smart"));
		startActivity(intent);
	}
	private void listener()
	{
		Add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent  i = new Intent (getApplicationContext(),AddBSH.class);
				// Passes this table so AddBSH saves here and comes back to this screen. finish
				// lets the new instance reload from the database.
				i.putExtra("tbl", "tbl7_data_smart");
				startActivity(i);
				finish();
			}
		});
		exception.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent  i = new Intent (getApplicationContext(),BSH_EcxeptionListView.class);
				// Unlike Add, this keeps the current screen open underneath.
				startActivity(i);
			}
		});
	}

	public View getView(int pos, View v, ViewGroup parent)
	{
		// Inflates a fresh adapter_sample view on every call and ignores the recycled view v.
		View view = null;
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = inflater.inflate(R.layout.adapter_sample, parent, false);

		StructureSampleBSH item = _array.get(pos);

		return view;
	}
}
