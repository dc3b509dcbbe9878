/*
 * Binds each blocked-number entry to a list row showing its name, its number with a "0" put in
 * front, and an enable checkbox, and makes the row's controls act on the tbl5_data_smart table at
 * once. A checkbox click writes the new enable flag to the row whose Id equals the entry's number.
 * The edit icon hands the entry to EditBlockSmsActivity through ObjectSample.structBlockSms, and
 * the delete icon drops the row from both the table and the adapter. The context, helper and
 * database fields are static, so every adapter instance and holder shares the context of the most
 * recently constructed adapter.
 */
package com.welvivex.cafeandroid.BlockSms;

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

public class AdapterSampleBlockSms extends ArrayAdapter<StructureSampleBlockSms> {	  
	  ViewHolder holder;
	  private static final int _RES_LAYOUT = R.layout.adapter_sample_spesial;
      static DatabaseHelper dbh;
      static SQLiteDatabase db;
	  /**
	   * Overwritten by each constructor, so a second adapter replaces the context used by rows of
	   * the first; the edit handler casts it to Activity, so it must be one or the cast throws
	   * ClassCastException.
	   */
	  static Context mcontext;

	  public AdapterSampleBlockSms( ArrayList<StructureSampleBlockSms> array , Context context ) {
	    super( context , _RES_LAYOUT, array );
	    mcontext= context ;
	  }
	 
	  @Override
	  public View getView( int position , View convertView , ViewGroup parent ) {
	 
	    StructureSampleBlockSms item = getItem( position ) ;
	 
	    // Recycled rows already carry their holder as a tag, so inflation and view lookups happen
	    // only for new rows; fill rebinds either way.
	    if ( convertView == null ) {
	      LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	      convertView = inflater.inflate( _RES_LAYOUT , parent , false); 

	      holder = new ViewHolder( convertView );
	      convertView.setTag( holder );
	
	    } else {
	      holder = (ViewHolder) convertView.getTag();
	    }
	 
	    holder.fill( this , item , position );
	 
	    return convertView;
	  }
	 
	  static class ViewHolder {
	    ViewGroup layout_item;
	    TextView  txt_name;
	    TextView txt_phnnumber;
	    CheckBox chbx_enable;
	    ImageView img_edit;
	    ImageView img_delete;
	 
	    public ViewHolder( View view ) {
	      layout_item= ( ViewGroup ) view. findViewById( R.id.layout_item);
	      txt_name =    (TextView ) view.findViewById( R.id.txt_name); 
	      txt_phnnumber = (TextView) view.findViewById(R.id.txt_phn_number) ;
	      chbx_enable = ( CheckBox) view.findViewById(R.id.chbx_xnable) ;
	      img_edit = ( ImageView ) view.findViewById(R.id.img_edit) ;
	      img_delete = ( ImageView ) view.findViewById(R.id.img_delete) ;
	    }
	 
	    /**
	     * Listeners are set again on every call because a recycled row must act on the item now at
	     * this position, not the one it showed before.
	     */
	    public void fill( final ArrayAdapter<StructureSampleBlockSms> adapter ,final StructureSampleBlockSms item , final int position ) {   
           Typeface typface = Typeface.createFromAsset(mcontext.getAssets(),"BZar.ttf");
	       
	       txt_name.setTypeface(typface);
           txt_phnnumber.setTypeface(typface);
	       txt_name.setText( item.pName );
	       // Numbers are stored without their leading zero, so a stored "123" shows as "0123".
	       txt_phnnumber.setText( "0"+item.pPhnnumber );
	       if(item.pEnable==1)
	       {
	    	chbx_enable.setChecked(true);
	       }
	       else
	       {
	    	chbx_enable.setChecked(false);
	       }
	       
	       chbx_enable.setOnClickListener(new View.OnClickListener() {				
 				@Override
 				public void onClick(View v) {
 					ContentValues data = new ContentValues();
 					if ( chbx_enable.isChecked()) data.put(DatabaseHelper.enable, 1); 
 					else data.put(DatabaseHelper.enable, 0); 
 								
 					dbh = new DatabaseHelper(mcontext);
 					db = dbh.getReadableDatabase();			
 					db.update("tbl5_data_smart", data, DatabaseHelper.Id +" = ?", new String[]{ item.pPhnnumber }) ;
 					// Keeping the in-memory flag in step with the table means a row recycled by
 					// scrolling redraws with the state just saved.
 					item.pEnable = chbx_enable.isChecked() ? 1 : 0;
 					dbh.close();  db.close();
 				}
 			});
	       
	       img_edit.setOnClickListener( new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The edit screen reads the entry from this static field rather than from the
					// Intent, so it must be set before that activity starts.
					ObjectSample.structBlockSms = item ;				
					mcontext.startActivity(new Intent(mcontext ,EditBlockSmsActivity.class));
					((Activity) mcontext).finish();
				}
			});
	       
	       img_delete.setOnClickListener( new View.OnClickListener() {				
				@Override
				public void onClick(View v) {			
					dbh = new DatabaseHelper(mcontext);
					db = dbh.getReadableDatabase();				
					db.delete("tbl5_data_smart",(DatabaseHelper.Id + "=?"),
					new String[]{ item.pPhnnumber }); 
					adapter.remove(item);
					dbh.close();  db.close();				
				}
			});
	       
		   // Even positions (0, 2, 4, ...) get one translucent white tint and odd positions
		   // another, giving striped rows.
		   if( position % 2 == 0 )
	       {
	    	layout_item.setBackgroundColor( Color.parseColor("#06ffffff"));
	       }
	       else
	       {
	    	layout_item.setBackgroundColor( Color.parseColor("#10ffffff"));   
	       }
	    }
	  }  
	}
