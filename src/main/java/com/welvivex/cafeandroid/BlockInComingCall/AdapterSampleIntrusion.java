/*
 * Binds each block-list entry to a row showing a name, a number, an enable checkbox and edit and
 * delete icons, and turns taps on them into changes to tbl3_data_smart. getView recycles rows
 * through ViewHolder, and ViewHolder.fill rebinds the text and listeners for the current item on
 * every call. The helper, database handle and context are static so the nested static ViewHolder
 * can reach them, which means every adapter instance shares them. Each write opens its own helper
 * and closes it afterwards.
 */
package com.welvivex.cafeandroid.BlockInComingCall;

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

/**
 * Rows of the block list. Each row's checkbox and delete icon write straight to tbl3_data_smart
 * and then restart AllService; the edit icon opens EditBlockInComingCallActivity.
 */
public class AdapterSampleIntrusion extends ArrayAdapter<StructureSampleBlockInComingCall>{

	/**
	 * Shared by all instances and replaced by each constructor call, so every row uses the context
	 * of the most recently created adapter.
	 */
	static DatabaseHelper dbh;
	static SQLiteDatabase db;
	static Context mcontext;
	ViewHolder holder;

	private static final int _RES_LAYOUT = R.layout.adapter_sample_spesial;

	public AdapterSampleIntrusion(ArrayList<StructureSampleBlockInComingCall> array, Context context){
		super(context, _RES_LAYOUT, array);
		mcontext = context;
		dbh = new DatabaseHelper(mcontext);
		db = dbh.getReadableDatabase();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		StructureSampleBlockInComingCall item = getItem(position);

		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in its tag. Otherwise the cached holder is reused, which avoids
		// repeated findViewById calls.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(_RES_LAYOUT, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// fill runs on every bind, not only after inflating, because a recycled row must get the
		// new item's text and listeners. Without this, taps would act on the item the row showed
		// before.
		holder.fill(this, item, position);
		return convertView;
	}

	static class ViewHolder{
		ViewGroup layout_item;
		TextView txt_name;
		TextView txt_phnnumber;
		CheckBox chbx_enable;
		ImageView img_edit;
		ImageView img_delete;
		
		public ViewHolder(View view){
			layout_item = (ViewGroup)view.findViewById(R.id.layout_item);
			txt_name = (TextView)view.findViewById(R.id.txt_name);
			txt_phnnumber = (TextView)view.findViewById(R.id.txt_phn_number);
			chbx_enable = (CheckBox)view.findViewById(R.id.chbx_xnable);
			img_edit = (ImageView)view.findViewById(R.id.img_edit);
			img_delete = (ImageView)view.findViewById(R.id.img_delete);
		}
		
		public void fill(final ArrayAdapter<StructureSampleBlockInComingCall> adapter, final StructureSampleBlockInComingCall item, int position){
			Typeface tf = Typeface.createFromAsset(mcontext.getAssets(), "BZar.ttf");
			txt_name.setTypeface(tf);
			txt_phnnumber.setTypeface(tf);
			txt_name.setText(item.pName);
			// Numbers are kept without their leading 0, so it is put back for display: a stored
			// 9121234567 shows as 09121234567.
			txt_phnnumber.setText("0" + item.pPhnnumber);
			if (item.pEnable==1) {
				chbx_enable.setChecked(true);
			} else {
				chbx_enable.setChecked(false);
			}
			chbx_enable.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ContentValues data = new ContentValues();
					// By the time onClick runs, the checkbox has already toggled, so isChecked
					// gives the new state, which is written as 1 or 0.
					if (chbx_enable.isChecked()) {
						data.put(DatabaseHelper.enable, 1);
					} else {
						data.put(DatabaseHelper.enable, 0);
					}
					dbh = new DatabaseHelper(mcontext);
					db = dbh.getReadableDatabase();
					// Rows are keyed by the number held in the DatabaseHelper.Id column, so the
					// item's number selects the row to change.
					db.update("tbl3_data_smart", data, DatabaseHelper.Id + " = ?", new String[]{String.valueOf(item.pPhnnumber)});
					// The item is updated as well, so a later rebind shows the same state without
					// reloading the table.
					item.pEnable = chbx_enable.isChecked() ? 1 : 0;
					dbh.close();
					db.close();
					// The service is stopped only when ObjectSample.sevice marks it as running,
					// and that flag is then cleared; the service is started in either case.
					if (ObjectSample.sevice) {
						mcontext.stopService(new Intent(mcontext, AllService.class));
						ObjectSample.sevice = false;
					}
					mcontext.startService(new Intent(mcontext, AllService.class));
				}
			});
			img_edit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					// The chosen item is handed over through this static field, which
					// EditBlockInComingCallActivity reads when it starts. The cast requires the
					// adapter's context to be an Activity.
					ObjectSample.structintrusion = item;
					mcontext.startActivity(new Intent(mcontext, EditBlockInComingCallActivity.class));
					((Activity) mcontext).finish();
				}
			});
			img_delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					dbh = new DatabaseHelper(mcontext);
					db = dbh.getReadableDatabase();
					db.delete("tbl3_data_smart", DatabaseHelper.Id + "=?", new String[]{String.valueOf(item.pPhnnumber)});
					// ArrayAdapter.remove drops the item from the backing list and refreshes the
					// ListView, so the row disappears without a reload.
					adapter.remove(item);
					dbh.close();
					db.close();
					if (ObjectSample.sevice) {
						mcontext.stopService(new Intent(mcontext, AllService.class));
						ObjectSample.sevice = false;
					}
					mcontext.startService(new Intent(mcontext, AllService.class));
				}
			});
			
			// Even and odd positions get two different translucent whites, giving alternating row
			// shades: positions 0 and 2 share one shade and position 1 takes the other.
			if(position % 2 == 0)
				layout_item.setBackgroundColor(Color.parseColor("#06ffffff"));
			else
				layout_item.setBackgroundColor(Color.parseColor("#10ffffff"));
		}
	}
}
