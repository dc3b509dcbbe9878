/*
 * Binds rows of tbl9_data_smart to list items that show a name and phone number, a checkbox, and
 * edit and delete icons. getView reuses recycled rows through a ViewHolder kept in the view's tag,
 * and fill then sets up the row for the current item. The checkbox and delete listeners write
 * straight to tbl9_data_smart, using the phone number as the Id key. The edit icon hands the item
 * to EditBShHActivity. The context and database handles are static, so every instance shares them
 * and the last constructor's context wins.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

import android.app.Activity;
import android.content.Context;
import android.content.ContentValues;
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

public class AdapterSampleBSH_Ecxeption extends ArrayAdapter<StructureSampleBSH>
{
	/**
	 * Used both to build the ArrayAdapter and to inflate each new row.
	 */
	private static final int _RES_LAYOUT = R.layout.adapter_sample_spesial;
	/**
	 * Holds whichever holder getView handled last; it is reassigned on every call.
	 */
	ViewHolder	holder;

	static Context	mcontext;
	static DatabaseHelper	dbh;
	static SQLiteDatabase	db;

	public AdapterSampleBSH_Ecxeption(ArrayList<StructureSampleBSH> array, Context context)
	{
		super(context, _RES_LAYOUT, array);
		mcontext = context;

		// Opens a database in the constructor; the click handlers open and close their own.
		dbh = new DatabaseHelper(mcontext);
		db = dbh.getReadableDatabase();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final StructureSampleBSH item = getItem(position);

		// A row is inflated only when the list gives no recycled view.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(_RES_LAYOUT, parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// fill runs for recycled rows too, so the listeners are rebound to the item now at this
		// position. Without this, a click would act on whatever item the row showed earlier.
		holder.fill(this, item, position);
		return convertView;
	}

	static class ViewHolder
	{
		ViewGroup layout_item;
		TextView txt_name, txt_phnnumber;
		ImageView img_edit, img_delete;
		CheckBox chbx_enable;

		public ViewHolder(View view)
		{
			layout_item = (ViewGroup) view.findViewById(R.id.layout_item);

			txt_name = (TextView) view.findViewById(R.id.txt_name);
			txt_phnnumber = (TextView) view.findViewById(R.id.txt_phn_number);
			chbx_enable = (CheckBox) view.findViewById(R.id.chbx_xnable);
			img_edit = (ImageView) view.findViewById(R.id.img_edit);
			img_delete = (ImageView) view.findViewById(R.id.img_delete);
		}

		public void fill(final ArrayAdapter<StructureSampleBSH> adapter, final StructureSampleBSH item, int position)
		{
			Typeface tf = Typeface.createFromAsset(mcontext.getAssets(), "BZar.ttf");
			txt_name.setTypeface(tf);
			txt_phnnumber.setTypeface(tf);

			txt_name.setText(item.pName);
			// Numbers are stored without the leading zero, because AddBSH strips "0" and "+98", so
			// the zero is added back for display: "9123456789" shows as "09123456789".
			txt_phnnumber.setText("0" + item.pPhnnumber);
			// ************enable********************
			if (item.pEnable == 1)
			{
				chbx_enable.setChecked(true);
			}
			else
			{
				chbx_enable.setChecked(false);
			}

			chbx_enable.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ContentValues data_enable = new ContentValues();

					// A CheckBox toggles before onClick runs, so isChecked already gives the new
					// state.
					if (chbx_enable.isChecked())
					{
						data_enable.put(DatabaseHelper.enable, 1);
					}
					else
					{
						data_enable.put(DatabaseHelper.enable, 0);
					}
					dbh = new DatabaseHelper(mcontext);
					db = dbh.getReadableDatabase();

					db.update("tbl9_data_smart", data_enable, DatabaseHelper.Id + " = ?", new String[]
					{ String.valueOf(item.pPhnnumber) });
					// Keeps the in-memory item in step with the table, so a rebind after scrolling
					// shows the new state without reloading.
					item.pEnable = chbx_enable.isChecked() ? 1 : 0;
					dbh.close();
					db.close();
				}
			});

			img_edit.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The item travels through a static field because the intent carries only the
					// table name.
					ObjectSample.structBSH = item;
					Intent edit_intent = new Intent(mcontext, EditBShHActivity.class);
					edit_intent.putExtra("tbl", "tbl9_data_smart");
					mcontext.startActivity(edit_intent);
					((Activity) mcontext).finish();
				}
			});

			img_delete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dbh = new DatabaseHelper(mcontext);
					db = dbh.getReadableDatabase();
					db.delete("tbl9_data_smart", DatabaseHelper.Id + " = ?", new String[]
					{ String.valueOf(item.pPhnnumber) });
					// remove also notifies the list, so the row disappears right after the
					// database delete.
					adapter.remove(item);
					dbh.close();
					db.close();
				}
			});

			// Rows alternate between two translucent backgrounds by even or odd position.
			if (position % 2 == 0) layout_item.setBackgroundColor(Color.parseColor("#06ffffff"));
			else layout_item.setBackgroundColor(Color.parseColor("#10ffffff"));
		}
	}
}
