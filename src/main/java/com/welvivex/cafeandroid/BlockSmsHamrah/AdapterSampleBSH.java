/*
 * Builds one list row per StructureSampleBSH, with name, number, enable checkbox, edit icon and
 * delete icon, and reuses inflated rows through a ViewHolder kept as the view's tag. A checkbox
 * click writes the enable flag to tbl7_data_smart for the row's number. Delete removes that row
 * from the table and from the adapter, and edit hands the item to EditBShHActivity through
 * ObjectSample.structBSH and finishes the current activity. The helper, database and context are
 * static and shared by every holder; the edit path casts the context to Activity.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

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

import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.smart.ObjectSample;
import com.welvivex.cafeandroid.smart.R;

import java.util.ArrayList;

public class AdapterSampleBSH extends ArrayAdapter<StructureSampleBSH> {

	private static final int _RES_LAYOUT = R.layout.adapter_sample_spesial;

	ViewHolder holder;

	/**
	 * Each click handler assigns a new helper and database here and closes them before returning.
	 */
	static DatabaseHelper dbh;

	static SQLiteDatabase db;
	
	/**
	 * Static, so every new adapter replaces the context that all rows use for fonts, inflation and
	 * starting activities.
	 */
	static Context mcontext;

	public AdapterSampleBSH(ArrayList<StructureSampleBSH> array, Context context) {
		super(context, _RES_LAYOUT, array);
		mcontext=context;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		final StructureSampleBSH item = getItem(position);

		if (view == null) {

			final LayoutInflater inflater = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = inflater.inflate(_RES_LAYOUT, parent, false);

			holder = new ViewHolder(view);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// fill runs for new and recycled rows alike, so texts, checkbox state and all three
		// listeners are reset to the current item and position.
		holder.fill(this, item, position);
		return view;
	}

	static class ViewHolder {
		TextView txt_name;
		TextView txt_phnnumber;
		CheckBox chbx_enable;
		ImageView img_edit;
		ImageView img_delete;
		ViewGroup layout_item;

		public ViewHolder(final View view) {
			layout_item=(ViewGroup) view.findViewById(R.id.layout_item);
			txt_name = (TextView) view.findViewById(R.id.txt_name);
			txt_phnnumber = (TextView) view.findViewById(R.id.txt_phn_number);
			chbx_enable = (CheckBox) view.findViewById(R.id.chbx_xnable);
			img_edit = (ImageView) view.findViewById(R.id.img_edit);
			img_delete = (ImageView) view.findViewById(R.id.img_delete);
		}

		public void fill(

		final ArrayAdapter<StructureSampleBSH> adapter,
				final StructureSampleBSH item, final int position) {

			Typeface tf = Typeface.createFromAsset(mcontext.getAssets(),
					"BZar.ttf");

			txt_name.setTypeface(tf);
			txt_phnnumber.setTypeface(tf);

			txt_name.setText(item.pName);
			// Numbers are stored without the leading zero, so one is added for display, e.g.
			// "9121234567" shows as "09121234567".
			txt_phnnumber.setText("0" + item.pPhnnumber);

			if (item.pEnable == 1) {
				chbx_enable.setChecked(true);
			} else {
				chbx_enable.setChecked(false);
			}

			chbx_enable.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ContentValues data = new ContentValues();
					// A CheckBox toggles before its click listener runs, so isChecked already
					// gives the new state to store.
					if (chbx_enable.isChecked()) {
						data.put(DatabaseHelper.enable, 1);

					} else {
						data.put(DatabaseHelper.enable, 0);

					}

					dbh = new DatabaseHelper(mcontext);
					db = dbh.getReadableDatabase();

					// The update is keyed on the number, so every table row with that Id gets the
					// new flag.
					db.update("tbl7_data_smart", data,
							DatabaseHelper.Id + " = ?",
							new String[] { item.pPhnnumber });
					// The item is updated too, so a later fill of a recycled row shows the same
					// state as the table.
					item.pEnable = chbx_enable.isChecked() ? 1 : 0;

					dbh.close();
					db.close();

				}
			});

			img_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View arg0) {

					ObjectSample.structBSH = item;

					final Intent intent = new Intent(mcontext,
							EditBShHActivity.class);
					intent.putExtra("tbl", "tbl7_data_smart");
					ObjectSample.structBSH = item;
					mcontext.startActivity(intent);
					((Activity) mcontext).finish();
				}
			});

			img_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					dbh = new DatabaseHelper(mcontext);
					db = dbh.getReadableDatabase();

					db.delete("tbl7_data_smart", DatabaseHelper.Id
							+ "=?", new String[] { item.pPhnnumber });

					// Removing through the adapter refreshes the list, so the row disappears as
					// soon as it is deleted from the table.
					adapter.remove(item);

					dbh.close();
					db.close();

				}
			});

			// Even and odd positions get two different translucent white backgrounds, giving
			// alternating row shading.
			if ((position % 2) == 0) {
				layout_item.setBackgroundColor(Color
						.parseColor("#06ffffff"));
			} else {
				layout_item.setBackgroundColor(Color
						.parseColor("#10ffffff"));
			}

		}
	}
}
