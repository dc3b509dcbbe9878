/*
 * Binds each miss-call entry to a list row with its name, number and enable checkbox, and turns
 * row taps into changes on table tbl4_data_smart. getView inflates or reuses the row, and
 * ViewHolder.fill sets the row's text and its listeners for the item. The checkbox and delete
 * handlers find the database row by comparing its Id column with the entry's number, then restart
 * AllService. The edit icon passes the item through ObjectSample.structmisscall to the edit
 * screen.
 */
package com.welvivex.cafeandroid.MissCallDetection;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivex.cafeandroid.main.AllService;
import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.smart.ObjectSample;
import com.welvivex.cafeandroid.smart.R;

import java.util.ArrayList;

public class AdapterSampleMissCallDetection extends
		ArrayAdapter<StructureSampleMissCallDetection> {

	private static final int _RES_LAYOUT = R.layout.adapter_sample_spesial;
	ViewHolder holder;
	/**
	 * Static, so every holder uses the context of the most recently constructed adapter; the edit
	 * handler casts it to Activity, so it must be one.
	 */
	static Context mcontext;

	static SQLiteDatabase db;
	static DatabaseHelper dbh;

	public AdapterSampleMissCallDetection(
			ArrayList<StructureSampleMissCallDetection> array, Context context) {
		super(context, _RES_LAYOUT, array);
		mcontext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final StructureSampleMissCallDetection item = getItem(position);

		// Without a recycled view the layout is inflated and its holder kept as the tag; a
		// recycled view reuses that holder, so the findViewById lookups are not repeated.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(_RES_LAYOUT, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		holder.fill(this, item, position);

		return convertView;

	}

	static class ViewHolder {

		ViewGroup layout_item;
		TextView txt_name;
		TextView txt_phnnumber;
		CheckBox chbx_enable;
		ImageView img_edit;
		ImageView img_delete;

		public ViewHolder(View view) {
			layout_item = (ViewGroup) view.findViewById(R.id.layout_item);
			txt_name = (TextView) view.findViewById(R.id.txt_name);
			txt_phnnumber = (TextView) view.findViewById(R.id.txt_phn_number);
			chbx_enable = (CheckBox) view.findViewById(R.id.chbx_xnable);
			img_edit = (ImageView) view.findViewById(R.id.img_edit);
			img_delete = (ImageView) view.findViewById(R.id.img_delete);
		}

		/**
		 * Runs on every bind; setOnClickListener replaces the earlier listener, so on a recycled
		 * row the handlers act on the item now shown.
		 */
		public void fill(ArrayAdapter<StructureSampleMissCallDetection> adapter,
				final StructureSampleMissCallDetection item, int position) {

			Typeface tf = Typeface.createFromAsset(mcontext.getAssets(),
					"BZar.ttf");
			txt_name.setTypeface(tf);
			txt_phnnumber.setTypeface(tf);

			txt_name.setText(item.pName);
			// Numbers are stored with the leading 0 stripped on save, so one "0" is
			// added back for display. Stored "123" shows as "0123".
			txt_phnnumber.setText("0" + item.pPhnnumber);
			if (item.pEnable == 1) {
				chbx_enable.setChecked(true);
			} else {
				chbx_enable.setChecked(false);
			}

			chbx_enable.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					ContentValues data = new ContentValues();

					// The click listener runs after the checkbox has toggled, so isChecked already
					// gives the new state, stored as 1 or 0.
					if (chbx_enable.isChecked()) {

						data.put(DatabaseHelper.enable, 1);

					} else {

						data.put(DatabaseHelper.enable, 0);

					}

					dbh = new DatabaseHelper(mcontext);
					db = dbh.getReadableDatabase();

					// The Id column holds the number, so the entry's number selects the row; if
					// none matches, nothing changes.
					db.update("tbl4_data_smart", data, DatabaseHelper.Id
							+ " = ?", new String[] { String.valueOf(item.pPhnnumber) });
					item.pEnable = chbx_enable.isChecked() ? 1 : 0;

					dbh.close();
					db.close();

					// When ObjectSample.sevice is set, the service is stopped and the flag
					// cleared; the service is started again in either case.
					if (ObjectSample.sevice == true) {
						mcontext.stopService(new Intent(mcontext, AllService.class));
						ObjectSample.sevice = false;
					}

					mcontext.startService(new Intent(mcontext, AllService.class));

				}
			});

			img_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// EditMissCallDetectionActivity reads this field during its setup, so it must
					// be assigned before that activity starts.
					ObjectSample.structmisscall = item;

					mcontext.startActivity(new Intent(mcontext,
							EditMissCallDetectionActivity.class));
					((Activity) mcontext).finish();
				}
			});

			img_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					dbh = new DatabaseHelper(mcontext);
					db = dbh.getReadableDatabase();

					db.delete("tbl4_data_smart", DatabaseHelper.Id + "=?",
							new String[] { String.valueOf(item.pPhnnumber) });

					adapter.remove(item);
					dbh.close();
					db.close();

					if (ObjectSample.sevice == true) {
						mcontext.stopService(new Intent(mcontext, AllService.class));
						ObjectSample.sevice = false;
					}

					mcontext.startService(new Intent(mcontext, AllService.class));

				}
			});

			// Alternates backgrounds by position: even positions get #06ffffff, odd ones
			// #10ffffff.
			if (position % 2 == 0) {
				layout_item.setBackgroundColor(Color.parseColor("#06ffffff"));

			} else {
				layout_item.setBackgroundColor(Color.parseColor("#10ffffff"));

			}

		}

	}

}
