/*
 * Binds each blocked-message entry to a read-only row showing the message text and its sender
 * number with a "0" put in front, in the BZar font loaded from assets; nothing is written back.
 */
package com.welvivex.cafeandroid.BlockSms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.smart.R;

import java.util.ArrayList;

public class AdapterSampleTextBlock extends ArrayAdapter<StructureSampleTextBlock>
{	  
	  ViewHolder holder;
	  private static final int _RES_LAYOUT = R.layout.adapter_sample_smsblock;
      static DatabaseHelper dbh;
      static SQLiteDatabase db;
	  /**
	   * Static, so each new adapter replaces the context every holder uses to load the font.
	   */
	  static Context mcontext;
	  
	  public AdapterSampleTextBlock( ArrayList<StructureSampleTextBlock> array , Context context ) {
	    super( context , _RES_LAYOUT, array);
	    mcontext= context ;
	  }
	  
	  @Override
	  public View getView( int position , View convertView , ViewGroup parent ) {
	 
	    StructureSampleTextBlock item = getItem( position ) ;
	 
	    // Only new rows are inflated and searched for their views; recycled rows reuse the holder
	    // stored in their tag.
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
	  
	  private static class ViewHolder {
		    ViewGroup layout_item;
		    TextView txt_textsms;
		    TextView txt_phnnumbersms;
		 
		    public ViewHolder( View view ) {
		       txt_textsms = (TextView) view.findViewById( R.id.txt_text);
		       txt_phnnumbersms = (TextView) view.findViewById( R.id.txt_pnumber);
		    }
		 
			public void fill( final ArrayAdapter<StructureSampleTextBlock> adapter ,final StructureSampleTextBlock item , final int position ) {   
			   // The font is loaded from the app's assets on every bind, so once per row drawn.
			   Typeface typface = Typeface.createFromAsset(mcontext.getAssets(),"BZar.ttf");
			   txt_textsms.setTypeface(typface);
			   txt_phnnumbersms.setTypeface(typface);
		       // Stored numbers lack their leading zero, so a stored "123" displays as "0123".
		       txt_phnnumbersms.setText("0"+item.pPhnnumber);
		       txt_textsms.setText(item.pText);
		    }
		  }
}
