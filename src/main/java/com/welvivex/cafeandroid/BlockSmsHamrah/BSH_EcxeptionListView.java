/*
 * Shows the rows of tbl9_data_smart, the exception list that SmsTest checks before blocking, in a
 * ListView fed by AdapterSampleBSH_Ecxeption. onCreate makes an empty list and adapter, binds the
 * views and attaches the adapter in initializeUi, then fillSampleData copies the table into that
 * same list and notifies the adapter. The add icon opens AddBSH with the table name in the "tbl"
 * extra and finishes this screen, so the table is read again only when this screen is created
 * anew.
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

public class BSH_EcxeptionListView extends Activity {

	/**
	 * Points at the most recently created instance of this screen, set at the start of onCreate.
	 */
	public static Activity activity;

	private static final int _RES_LAYOUT = R.layout.search_list;

	private TextView txt_header;

	public ImageView Add;

	DatabaseHelper dbh;
	SQLiteDatabase db;
	/**
	 * The same list object is handed to _adapter, so rows added here show up once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<StructureSampleBSH> _array;
	private AdapterSampleBSH_Ecxeption _adapter;
	private ListView list_sample;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		activity = this;
		setContentView(_RES_LAYOUT);

		_array = new ArrayList<StructureSampleBSH>();
		_adapter = new AdapterSampleBSH_Ecxeption(_array, this);

		initializeUi();
		fillSampleData();

		listener();

	}

	private void fillSampleData() {
		dbh = new DatabaseHelper(getApplicationContext());
		db = dbh.getReadableDatabase();

		Cursor cursors = db.rawQuery("select * from tbl9_data_smart", null);
		// The cursor starts before the first row and is moved once per counted row, so each row is
		// read once, in query order; an empty table adds nothing.
		for (int i = 0; i < cursors.getCount(); i++) {

			cursors.moveToNext();

			StructureSampleBSH sample = new StructureSampleBSH();

			sample.pName = cursors.getString(cursors.getColumnIndex(DatabaseHelper.Name));
			// The phone number is read from the Id column, the same column EditBShHActivity and
			// SmsTest use as the key.
			sample.pPhnnumber = cursors.getString(cursors
					.getColumnIndex(DatabaseHelper.Id));
			// SmsTest only honours an exception whose enable value is exactly 1.
			sample.pEnable = cursors.getInt(cursors.getColumnIndex(DatabaseHelper.enable));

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
		txt_header.setText("استثنائات بلوکر تبلیغات");
		Add = (ImageView) findViewById(R.id.img_time);
		Add.setImageResource(R.drawable.add_spesial);

		list_sample.setAdapter(_adapter);
		list_sample.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
			}

		});
	}

	private void listener() {
		Add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// open the add screen for the exception table
				Intent intent = new Intent(getApplicationContext(),
						AddBSH.class);
				// The table name tells the next screen which list to write to; EditBShHActivity
				// reads the same "tbl" key and compares it with tbl7_data_smart and
				// tbl9_data_smart.
				intent.putExtra("tbl", "tbl9_data_smart");

				startActivity(intent);

				// Finishing drops this instance, whose list was loaded only in onCreate.
				finish();

			}
		});
	}

	public View getView(int pos, View convertView, ViewGroup parent) {

		View row;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		row = inflater.inflate(R.layout.adapter_sample, parent, false);

		// A pos outside _array throws IndexOutOfBoundsException.
		final StructureSampleBSH bsh = _array.get(pos);

		return row;

	}

}
