/*
 * Renders one list row per stored number, showing its name, its number and an enable checkbox, and
 * lets each row change the database directly. getView reuses row views through a ViewHolder kept
 * in the view tag. fill rebinds the texts and all three click listeners every time, so a recycled
 * row always acts on its current item. The checkbox writes the enabled flag and the delete icon
 * removes the row; both find the row by the stored number in DatabaseHelper.Id and then restart
 * AllService. The edit icon hands the item to EditSpesialActivity through
 * ObjectSample.structspesial.
 */
package com.welvivex.cafeandroid.spesialcall;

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

public class AdapterSampleSpesial extends ArrayAdapter<StructureSampleSpesial> {

	private static final int _RES_LAYOUT = R.layout.adapter_sample_spesial;
	/**
	 * Static, so every adapter and holder uses the context of the most recently constructed
	 * adapter; the edit handler casts it to Activity, so it must be one.
	 */
	static Context mcontext;
	static SQLiteDatabase db;
	static DatabaseHelper dbh;
	public AdapterSampleSpesial(ArrayList<StructureSampleSpesial> data, Context context) {
		super(context, _RES_LAYOUT, data);
		mcontext = context;
	}
	/**
	 * Overwritten on every getView call; it only carries the holder for the row being bound in
	 * that call.
	 */
	ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StructureSampleSpesial item = getItem(position);
		
		// A fresh row is inflated and its views are looked up once; a recycled row gets its holder
		// back from the tag instead of searching the view tree again.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(_RES_LAYOUT, parent, false);
			this.holder = new ViewHolder(convertView);
			convertView.setTag(this.holder);
		} else {
			this.holder = (ViewHolder)convertView.getTag();
		}
		
		this.holder.fill(this, item, position);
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
			this.layout_item = (ViewGroup)view.findViewById(R.id.layout_item);
			this.txt_name = (TextView)view.findViewById(R.id.txt_name);
			this.txt_phnnumber = (TextView)view.findViewById(R.id.txt_phn_number);
			this.chbx_enable = (CheckBox)view.findViewById(R.id.chbx_xnable);
			this.img_edit = (ImageView)view.findViewById(R.id.img_edit);
			this.img_delete = (ImageView)view.findViewById(R.id.img_delete);
		}
		
		public void fill(final ArrayAdapter<StructureSampleSpesial> adapter, final StructureSampleSpesial item, final int position) {

			// The font asset is loaded again on every bind.
			Typeface tf=Typeface.createFromAsset(mcontext.getAssets(),"BZar.ttf");
			txt_name.setTypeface(tf);
			txt_phnnumber.setTypeface(tf);
			txt_name.setText(item.pName);
			// Numbers are stored without their leading zero, so one is added back for display:
			// stored "555" shows as "0555".
			txt_phnnumber.setText("0" + item.pPhnnumber);
			// The checked state is set on each bind because a recycled view still shows the
			// previous item's state.
			if (item.pEnable == 1) {
				chbx_enable.setChecked(true);
			} else {
				chbx_enable.setChecked(false);
			}
			
			chbx_enable.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ContentValues data = new ContentValues();
					if(chbx_enable.isChecked()) {
						data.put(DatabaseHelper.enable, 1);
					} else {
						data.put(DatabaseHelper.enable, 0);
					}
		            dbh = new DatabaseHelper(mcontext);
		            db = dbh.getReadableDatabase();
		            // The row is found by its stored number, since DatabaseHelper.Id holds the
		            // number itself.
		            db.update("tbl2_data_smart", data, DatabaseHelper.Id + " = ?", new String[]{String.valueOf(item.pPhnnumber)});
		            // The in-memory item is updated too, so a later rebind of this row shows the
		            // new state without reloading from the database.
		            item.pEnable = chbx_enable.isChecked() ? 1 : 0;
		            dbh.close();
		            db.close();	
		            // AllService is stopped only when ObjectSample.sevice marks it as running, and
		            // the flag is then cleared; the service is started in every case so it works
		            // from the changed table.
		            if(ObjectSample.sevice) {
		            	mcontext.stopService(new Intent(mcontext,AllService.class));
		            	ObjectSample.sevice = false;
	                }
	                mcontext.startService(new Intent(mcontext,AllService.class));
				}
				
			});
			
			img_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// EditSpesialActivity reads the item from this shared field during setup, so
					// the field must be set before that activity starts.
					ObjectSample.structspesial = item;
					mcontext.startActivity(new Intent(mcontext,EditSpesialActivity.class));
					((Activity) mcontext).finish();
				}
			});
			
			img_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dbh = new DatabaseHelper(mcontext);
		            db = dbh.getReadableDatabase();
		            db.delete("tbl2_data_smart", DatabaseHelper.Id + "=?", new String[]{String.valueOf(item.pPhnnumber)});
		            // Removing the item from the adapter also notifies the list, so the row
		            // disappears without a reload.
		            adapter.remove(item);
		            dbh.close();
		            db.close();
		            if(ObjectSample.sevice) {
		            	mcontext.stopService(new Intent(mcontext,AllService.class));
		            	ObjectSample.sevice = false;
	                }
	                mcontext.startService(new Intent(mcontext,AllService.class));
					
				}
			});
			
			// Even and odd positions get two translucent white tints with different alpha, which
			// stripes the list.
			if (position % 2 == 0) {
				layout_item.setBackgroundColor(Color.parseColor("#06ffffff"));
			} else {
				layout_item.setBackgroundColor(Color.parseColor("#10ffffff"));
			}
		}
	}
	

}
