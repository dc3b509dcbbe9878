/*
 * Binds StructureSample rows to list items that let the user edit, delete or enable each entry,
 * writing changes to tbl1_data_smart. The constructor stores the context and opens the database in
 * static fields that fill and the click listeners rely on. getView reuses recycled row views
 * through a ViewHolder kept in the view tag and attaches the edit and checkbox listeners. It then
 * calls fill, which sets the fonts, text, day list, mode label, delete listener and an alternating
 * background. Edit passes the row to EditActivity through the static ObjectSample.struct.
 */
package com.welvivex.cafeandroid.smart;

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

import java.util.ArrayList;

public class AdapterSample extends ArrayAdapter<StructureSample> {

	private static final int _RES_LAYOUT = R.layout.adapter_sample;
	
	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder{
		TextView txt_title;
		TextView txt_description;
		TextView txt_days;
		TextView txt_mode;
		CheckBox chbx_enable;
		ImageView img_edit;
		ImageView img_delete;
		ViewGroup layout_item;
		public ViewHolder(View view) {
			layout_item = (ViewGroup) view.findViewById(R.id.layout_item);
			txt_title = (TextView) view.findViewById(R.id.txt_title);
			txt_description = (TextView) view.findViewById(R.id.txt_descript);
			txt_days = (TextView) view.findViewById(R.id.txt_days);
			txt_mode = (TextView) view.findViewById(R.id.txt_mode);
			chbx_enable = (CheckBox) view.findViewById(R.id.chbx_xnable);
			img_edit = (ImageView) view.findViewById(R.id.img_edit);
			img_delete = (ImageView) view.findViewById(R.id.img_delete);
		}
		/**
		 * Reads the static mcontext and db, so an AdapterSample must have been constructed first.
		 */
		public void fill(final ArrayAdapter<StructureSample> adapter,final StructureSample item,final int position){

			Typeface tf = Typeface.createFromAsset(mcontext.getAssets(),"BZar.ttf");
			txt_title.setTypeface(tf);
			txt_description.setTypeface(tf);
			txt_days.setTypeface(tf);
			txt_mode.setTypeface(tf);
			
			txt_title.setText(item.pTitle);
			txt_description.setText(item.pDescription);
			
			// For each day flag equal to 1, in order from Saturday to Friday, appends that day's
			// label plus "-". For example, Saturday and Monday give two labels joined by a dash,
			// after the trailing dash is trimmed.
			if (item.pSaturday == 1)
				days += "ش"+"-";
			if (item.pSunday == 1)
				days += "یک"+"-";
			if (item.pMonday == 1)
				days += "دو"+"-";
			if (item.pTuesday == 1)
				days += "سه"+"-";
			if (item.pWednesday == 1)
				days += "چهار"+"-";
			if (item.pThursday == 1)
				days += "پنج"+"-";
			if (item.pFriday == 1)
				days += "ج"+"-";
			
			
			// With no day flagged, the text stays empty.
			if(days.endsWith("-"))
				days = days.substring(0,days.length() - "-".length());
				
			txt_days.setText(days);
			// Reset because days is static and shared by every bind.
			days = "";
			
			// Only values 1 to 3 set a label; any other value leaves txt_mode unchanged.
			switch(item.pModePhone){
			case 1 : txt_mode.setText("سایلنت");
					 break;
			case 2 : txt_mode.setText("ویبره");
					 break;
			case 3 : txt_mode.setText("هواپیما");
					 break;
			}
			
			if (item.pEnable == 1)
				chbx_enable.setChecked(true);
			else
				chbx_enable.setChecked(false);
			
			// Deletes the row by pId, then removes the item from the adapter, which by default
			// notifies the list.
			img_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					db.delete("tbl1_data_smart", DatabaseHelper.id+" = "+item.pId, null);
					adapter.remove(item);
				}
			});
			// Even positions get a lighter tint than odd ones, so the rows alternate.
			if((position % 2) == 0)
				layout_item.setBackgroundColor(Color.parseColor ("#06ffffff")); 
			else
				layout_item.setBackgroundColor(Color.parseColor("#10ffffff")); 
			
			
		}
	}

	static String days = "";
	/**
	 * These static fields are shared by all instances, and each constructor call overwrites them.
	 */
	static Context mcontext;
	ViewHolder holder;
	static DatabaseHelper dbh;
	static SQLiteDatabase db;
	public AdapterSample(ArrayList<StructureSample> array,Context context) {
				super(context,_RES_LAYOUT, array);
		mcontext = context;
		dbh = new DatabaseHelper(mcontext);
		db =dbh.getReadableDatabase();
		
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final StructureSample  item =getItem(position); 
		// Inflate only when there is no recycled view to reuse.
		if(v==null){
			LayoutInflater inflater =(LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(_RES_LAYOUT, parent, false);
			holder= new ViewHolder(v);
			v.setTag(holder);
		}else{
			holder =(ViewHolder) v.getTag();
		}
		
		// Listeners are reattached on every bind so they capture the item currently shown in a
		// recycled row.
		holder.img_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Must be set before startActivity so EditActivity finds the item.
				ObjectSample.struct = item;
				mcontext.startActivity(new Intent(mcontext, EditActivity.class));
			}
		});
		
		
		holder.chbx_enable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ContentValues data = new ContentValues();
				// The checkbox has already toggled by click time, so isChecked is the new state.
				// It is stored as 1 or 0 and mirrored in pEnable for later binds.
				if(((CheckBox) arg0).isChecked() == true)
					data.put(DatabaseHelper.Enable, 1);
				else
					data.put(DatabaseHelper.Enable, 0);
				 db.update("tbl1_data_smart", data, DatabaseHelper.id+" = "+item.pId, null);
				item.pEnable = ((CheckBox) arg0).isChecked() ? 1 : 0;
			}
		});
		
		holder.fill(this,item,position);
		return v;
	}
	
}
