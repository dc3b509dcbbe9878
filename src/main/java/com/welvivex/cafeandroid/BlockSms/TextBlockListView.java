/*
 * Lists every stored blocked message. onCreate makes an empty list and adapter, initializeUi binds
 * the list view, header and search icon, and fillSampleData copies each tbl6_data_smart row into a
 * StructureSampleTextBlock and notifies the adapter. Tapping the header icon opens SearchActivity.
 */
package com.welvivex.cafeandroid.BlockSms;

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

public class TextBlockListView extends Activity {

	private ArrayList<StructureSampleTextBlock> _array;

	private AdapterSampleTextBlock _adapter;
	private ListView list_sample;
	private TextView txt_header;

	public ImageView search;

	private static final int _RES_LAYOUT = R.layout.search_list;

	DatabaseHelper dbh;

	SQLiteDatabase db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(_RES_LAYOUT);

		// _array is the adapter's backing list, so rows added to it later appear once
		// notifyDataSetChanged is called.
		_array = new ArrayList<StructureSampleTextBlock>();
		_adapter = new AdapterSampleTextBlock(_array, TextBlockListView.this);

		// initializeUi must run before the listener is set below, because it assigns search and
		// attaches the adapter that fillSampleData notifies.
		initializeUi();
		fillSampleData();

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(getApplicationContext(),
						SearchActivity.class));

			}
		});

	}

	private void fillSampleData() {

		dbh = new DatabaseHelper(getApplicationContext());

		db = dbh.getReadableDatabase();

		Cursor txtsms = db.rawQuery(
				"select * from " + "tbl6_data_smart", null);
		// Id becomes pPhnnumber and TEXT becomes pText, appended in cursor order; an empty table
		// leaves the list empty.
		for (int i = 0; i < txtsms.getCount(); i++) {
			txtsms.moveToNext();

			StructureSampleTextBlock pobject = new StructureSampleTextBlock();

			pobject.pPhnnumber = txtsms.getString(txtsms
					.getColumnIndex(DatabaseHelper.Id));
			pobject.pText = txtsms.getString(txtsms
					.getColumnIndex(DatabaseHelper.TEXT));

			_array.add(pobject);
		}

		// The row values are already copied into _array, so the cursor and database can be closed
		// before the list is refreshed.
		dbh.close();

		db.close();

		txtsms.close();

		_adapter.notifyDataSetChanged();
	}

	private void initializeUi() {
		list_sample = (ListView) findViewById(R.id.list_sample);
		txt_header = (TextView) findViewById(R.id.txt_header);

		Typeface tf = Typeface.createFromAsset(getAssets(), "BZar.ttf");
		txt_header.setTypeface(tf);
		txt_header.setText("پیام های بلوکه شده");

		// The header's img_time view is reused as the search button by giving it the search icon.
		search = (ImageView) findViewById(R.id.img_time);

		search.setImageResource(R.drawable.search);

		list_sample.setAdapter(_adapter);

		list_sample.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
			}

		});

	}

	/**
	 * Inflates a new adapter_sample row on every call, ignoring convertView, and returns it
	 * without putting the item's data into it.
	 */
	public View getView(final int pos, final View convertView,
			final ViewGroup parent) {

		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.adapter_sample, parent, false);

		final StructureSampleTextBlock item = _array.get(pos);

		return view;
	}

}
