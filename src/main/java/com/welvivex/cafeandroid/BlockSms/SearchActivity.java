/*
 * Lets the user find a stored blocked message by its text. Each tap on the search icon reads
 * tbl6_data_smart and shows the number and text of the first row whose text contains the entered
 * string, or a not-found notice. A helper and database are opened in onCreate; the click handler
 * replaces them and onDestroy closes the last pair.
 */
package com.welvivex.cafeandroid.BlockSms;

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

	EditText edt_search;

	ImageView img_search;

	Typeface tf;

	DatabaseHelper dbh;

	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		tf = Typeface.createFromAsset(getAssets(), "BZar.ttf");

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
				// Each click closes the last helper and database, opens its own, and closes them
				// after the scan.
				dbh.close();
				db.close();
				dbh = new DatabaseHelper(getApplicationContext());

				db = dbh.getReadableDatabase();

				boolean numbertextexist = false;

				Cursor txtsms = db.rawQuery(
						"select * from " + "tbl6_data_smart",
						null);
				// Rows are scanned in cursor order and the loop stops at the first hit, so at most
				// one message is shown; an empty search string is contained in every text and so
				// shows the first row.
				for (int i = 0; i < txtsms.getCount(); i++) {
					txtsms.moveToNext();

					String text = txtsms.getString(txtsms
							.getColumnIndex(DatabaseHelper.TEXT));
					if (text
							.contains(edt_search.getText().toString())) {

						txt_number.setText(txtsms.getString(txtsms
								.getColumnIndex(DatabaseHelper.Id)));
						numbertextexist = true;
						txt_message.setText(text);
						break;
					}
				}

				// With no match, including an empty table, the notice goes into the message view
				// and the number view is cleared, so an earlier result does not remain.
				if (numbertextexist == false) {
					txt_message.setText("کلمه مورد نظر یافت نشد!");
					txt_number.setText("");
				}

				dbh.close();

				db.close();

				txtsms.close();

			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbh.close();
		db.close();
	}

}
