/*
 * Lists the blocked messages stored in tbl8_data_smart, sender number and text, through
 * AdapterSampleTextBlockPublicity, and opens SearchActivity from the header icon. onCreate makes
 * the list and adapter, lets initializeUi bind the views and attach the adapter, then
 * fillSampleData copies every row into the shared list and notifies the adapter. The table is read
 * only in onCreate, so messages blocked while this screen is open appear only once it is created
 * again.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.smart.R;

import java.util.ArrayList;

public class TextBlockPublicityListView extends Activity {

	/**
	 * Points at the most recently created instance of this screen, set at the start of onCreate.
	 */
	public static Activity activity;

	private static final int _RES_LAYOUT = R.layout.search_list;

	private TextView txt_header;

	public ImageView search;

	DatabaseHelper dbh;
	SQLiteDatabase db;
	/**
	 * The same list object is handed to _adapter, so rows added in fillSampleData show up once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<StructureSampleTextBlockPublicity> _array;
	private AdapterSampleTextBlockPublicity _adapter;
	private ListView list_sample;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		activity = this;
		setContentView(_RES_LAYOUT);

		_array = new ArrayList<StructureSampleTextBlockPublicity>();
		_adapter = new AdapterSampleTextBlockPublicity(_array, this);

		// initializeUi must run before the click listener is set, because it assigns search.
		initializeUi();
		fillSampleData();
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen is not finished here, so the back key from the search screen returns
				// to it.
				startActivity(new Intent(getApplicationContext(),
						SearchActivity.class));
			}
		});

	}

	private void fillSampleData() {
		dbh = new DatabaseHelper(getApplicationContext());
		db = dbh.getReadableDatabase();

		Cursor cursors = db.rawQuery("select * from tbl8_data_smart", null);
		// The cursor starts before the first row and is moved once per counted row, so each row is
		// read once, in query order.
		for (int i = 0; i < cursors.getCount(); i++) {

			cursors.moveToNext();

			StructureSampleTextBlockPublicity sample = new StructureSampleTextBlockPublicity();

			// The sender number comes from the Id column, the same column SearchActivity shows as
			// the number.
			sample.pPhnnumber = cursors.getString(cursors
					.getColumnIndex(DatabaseHelper.Id));
			sample.pText = cursors.getString(cursors.getColumnIndex(DatabaseHelper.TEXT));

			_array.add(sample);

		}

		dbh.close();
		db.close();
		cursors.close();

		_adapter.notifyDataSetChanged();

	}

	private void initializeUi() {

		list_sample = (ListView) findViewById(R.id.list_sample);

		txt_header = (TextView) findViewById(R.id.txt_header);
		Typeface tf = Typeface
				.createFromAsset(getAssets(), "BZar.ttf");
		txt_header.setTypeface(tf);
		txt_header.setText("پیام های بلوکه شده");
		// The layout's img_time view serves as the search icon here; its image is replaced.
		search = (ImageView) findViewById(R.id.img_time);
		search.setImageResource(R.drawable.search);

		list_sample.setAdapter(_adapter);
		list_sample.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
			}

		});
	}

	public View getView(int pos, View convertView, ViewGroup parent) {

		View row;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		row = inflater.inflate(R.layout.adapter_sample, parent, false);

		// A pos outside _array throws IndexOutOfBoundsException.
		final StructureSampleTextBlockPublicity bsh = _array.get(pos);

		return row;

	}

}
