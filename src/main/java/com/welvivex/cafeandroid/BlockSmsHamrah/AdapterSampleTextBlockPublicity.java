/*
 * Read-only adapter that shows each entry's text and sender number, with the Typeface set on each
 * bind. It recycles rows through a ViewHolder stored in the view's tag, the same way the other
 * adapters do, and it attaches no listeners.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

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

public class AdapterSampleTextBlockPublicity extends ArrayAdapter<StructureSampleTextBlockPublicity>
{
	private static final int _RES_LAYOUT = R.layout.adapter_sample_smsblock;
	ViewHolder				holder;

	static Context			mcontext;
	static DatabaseHelper	dbh;
	static SQLiteDatabase	db;

	public AdapterSampleTextBlockPublicity(ArrayList<StructureSampleTextBlockPublicity> array, Context context)
	{
		super(context, _RES_LAYOUT, array);
		mcontext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final StructureSampleTextBlockPublicity item = getItem(position);

		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(_RES_LAYOUT, parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			// A recycled row already carries its holder, so findViewById is not repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		// The adapter argument is passed but fill only sets text and fonts.
		holder.fill(this, item, position);
		return convertView;
	}

	private static class ViewHolder
	{
		TextView	txt_text, txt_phnnumber;

		public ViewHolder(View view)
		{
			txt_text = (TextView) view.findViewById(R.id.txt_text);
			txt_phnnumber = (TextView) view.findViewById(R.id.txt_pnumber);
		}

		public void fill(final ArrayAdapter<StructureSampleTextBlockPublicity> adapter, final StructureSampleTextBlockPublicity item, int position)
		{

			Typeface tf = Typeface.createFromAsset(mcontext.getAssets(), "BZar.ttf");
			txt_text.setTypeface(tf);
			txt_phnnumber.setTypeface(tf);

			// As in the other lists, the stored number lacks its leading zero, so "0" is prepended
			// for display.
			txt_phnnumber.setText("0" + item.pPhnnumber);
			txt_text.setText(item.pText);
		}
	}

}
