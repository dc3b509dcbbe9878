/*
 * Searches the blocked messages stored in tbl8_data_smart for the typed text and shows the number
 * and text of the first row whose text contains it. onCreate sets the font on the input and result
 * views and opens a readable database; each search click replaces that connection with a new one,
 * scans the table and closes it, and onDestroy closes the last helper.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.smart.R;

public class SearchActivity extends Activity {
	DatabaseHelper dbh;
	SQLiteDatabase db;

	ImageView img_search;
	EditText edt_search;

	Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		tf = Typeface
				.createFromAsset(getAssets(), "BZar.ttf");

		edt_search = (EditText) findViewById(R.id.edt_search);
		edt_search.setTypeface(tf);

		dbh = new DatabaseHelper(getApplicationContext());
		db = dbh.getReadableDatabase();

		final TextView txt_number = (TextView) findViewById(R.id.txt_number);
		final TextView txt_message = (TextView) findViewById(R.id.txt_message);
		txt_number.setTypeface(tf);
		txt_message.setTypeface(tf);

		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new helper is opened on each click and closed at the end; it replaces the one
				// opened in onCreate, which is closed first.
				dbh.close();
				db.close();
				dbh = new DatabaseHelper(getApplicationContext());
				db = dbh.getReadableDatabase();
				String text = "";
				boolean isExist = false;

				String tbl_select_all = "select * from "
						+ "tbl8_data_smart";
				Cursor cursors = db.rawQuery(tbl_select_all, null);
				// Rows are checked in query order and the loop stops at the first match, so later
				// matches are never shown.
				for (int i = 0; i < cursors.getCount(); i++) {

					cursors.moveToNext();

					text = cursors.getString(cursors
							.getColumnIndex(DatabaseHelper.TEXT));
					// Matching is a case-sensitive substring test; an empty search text is
					// contained in every string, so it matches the first row.
					if (text.contains(edt_search.getText().toString())) {
						txt_number.setText(cursors.getString(cursors
								.getColumnIndex(DatabaseHelper.Id)));
						txt_message.setText(text);
						isExist = true;
						break;
					}

				}

				// With no match, or an empty table, the fixed not-found text is shown and the
				// number is cleared.
				if (!isExist) {
					txt_message.setText("کلمه مورد نظر در پیام ها یافت نشد!");
					txt_number.setText("");
				}
				dbh.close();
				db.close();

				cursors.close();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes whichever helper is current, whether it came from onCreate or from the latest
		// click.
		dbh.close();
		db.close();
	}

}
