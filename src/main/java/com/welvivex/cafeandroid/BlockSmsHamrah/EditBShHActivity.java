/*
 * Edits or deletes one entry of a number list, tbl7_data_smart or tbl9_data_smart, named by the
 * "tbl" extra. The entry arrives through the static ObjectSample.structBSH, read once in
 * initialize, and its original number is the key for both update and delete. Save strips a leading
 * 0 and then a leading +98, writes name and number, and reopens the matching list screen; delete
 * and the back key do the same navigation. The contacts button picks a contact, and
 * onActivityResult fills the fields with its first phone number.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.smart.ObjectSample;
import com.welvivex.cafeandroid.smart.R;

public class EditBShHActivity extends Activity implements View.OnClickListener {
	Button btn_save, btn_delete, btn_contact;
	EditText editText_name, editText_number;
	StructureSampleBSH structbsh;
	String tbl;

	DatabaseHelper dbh;
	SQLiteDatabase db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_spesialcall);

		initialize();
		// A missing "tbl" extra leaves tbl null, and the later tbl.equals calls then throw
		// NullPointerException.
		tbl = getIntent().getStringExtra("tbl");

	}

	void initialize() {

		dbh = new DatabaseHelper(getApplicationContext());
		// This writable connection serves the delete button; saving closes it and opens a new one.
		db = dbh.getWritableDatabase();

		editText_name = (EditText) findViewById(R.id.EditText01);
		editText_number = (EditText) findViewById(R.id.editText);

		btn_save = (Button) findViewById(R.id.btn_save_spesial);
		btn_save.setOnClickListener(this);
		btn_save.setText("ذخیره");
		btn_contact = (Button) findViewById(R.id.btn_contacts);
		btn_contact.setOnClickListener(this);
		btn_delete = (Button) findViewById(R.id.btn_cancel_spesial);
		btn_delete.setOnClickListener(this);
		btn_delete.setText("حذف");

		// ObjectSample.structBSH must be set before this screen starts; its pPhnnumber stays
		// unchanged as the key of the row being edited.
		structbsh = ObjectSample.structBSH;

		editText_name.setText(structbsh.pName);
		editText_number.setText(structbsh.pPhnnumber);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save_spesial) {
			String phn_name = editText_name.getText().toString();
			String phn_number = editText_number.getText().toString();

			// Only an empty number is refused; an empty name is saved as is.
			if (phn_number.equals("")) {
				Toast.makeText(this, "Please Enter A Phone Number",
						Toast.LENGTH_LONG).show();

			} else {
				// removing 0 if number begin with 0
				if (phn_number.startsWith("0")) {
					// Only one leading 0 is removed, so "00123" becomes "0123".
					phn_number = phn_number.substring("0".length());
				}
				// removing flagcode if number begin with +98
				if (phn_number.startsWith("+98")) {
					// Because the 0 check runs first, both "0123" and "+98123" end as "123".
					phn_number = phn_number.substring("+98".length());
				}
				// saving data

				dbh.close();
				db.close();
				dbh = new DatabaseHelper(getApplicationContext());
				db = dbh.getWritableDatabase();

				ContentValues data = new ContentValues();
				data.put(DatabaseHelper.Name, phn_name);
				data.put(DatabaseHelper.Id, phn_number);

				// The match uses the number loaded from structBSH, not the typed one, so editing
				// the number rewrites the key of the existing row; every row with that number is
				// updated and the enable column is left as it was.
				db.update(tbl, data, DatabaseHelper.Id + " = ?",
						new String[] { String.valueOf(structbsh.pPhnnumber) });
				dbh.close();
				db.close();

				// For any other table name no screen is opened, but finish still closes this one.
				if (tbl.equals("tbl7_data_smart")) {
					startActivity(new Intent(getApplicationContext(),
							BSHListView.class));
				} else if (tbl.equals("tbl9_data_smart")) {
					startActivity(new Intent(getApplicationContext(),
							BSH_EcxeptionListView.class));
				}

				finish();

			}

		} else if (v.getId() == R.id.btn_contacts) {

			// onActivityResult does not check this request code, so any RESULT_OK is handled as a
			// contact pick.
			int REQUEST_PICK_CONTACT = 1;
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_CONTACT);

		} else if (v.getId() == R.id.btn_cancel_spesial) {
			// Deletes with the connection opened in initialize, removing every row whose Id equals
			// the original number.
			db.delete(tbl, DatabaseHelper.Id + " = ?",
					new String[] { String.valueOf(structbsh.pPhnnumber) });
			dbh.close();
			db.close();

			if (tbl.equals("tbl7_data_smart")) {
				startActivity(new Intent(getApplicationContext(),
						BSHListView.class));
			} else if (tbl.equals("tbl9_data_smart")) {
				startActivity(new Intent(getApplicationContext(),
						BSH_EcxeptionListView.class));
			}

			finish();

		}

	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Both fields are cleared for the picked contact; a cancelled pick leaves them as
			// they were.
			editText_name.setText(null);
			editText_number.setText(null);
			try {
				// managedQuery ties the picked contact's cursor to this activity, so it is not
				// closed here.
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cur = managedQuery(contactData, null, null, null,
						null);
				ContentResolver contect_resolver = getContentResolver();

				if (cur.moveToFirst()) {

					// The contact _ID selects that contact's rows in the phone data table.
					String id = cur.getString(cur
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String name = "";
					String no = "";

					/*
					 * Get the phone number
					 */
					Cursor phoneCur = contect_resolver.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[] { id }, null);
					// The break limits the loop to one pass, taking only the first phone row; a
					// contact without phone numbers leaves both fields empty.
					while (phoneCur.moveToFirst()) {
						name = phoneCur
								.getString(phoneCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						no = phoneCur
								.getString(phoneCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						break;
					}
					phoneCur.close();

					Log.e("Phone no & name :***: ", name + " : " + no);

					// Appending to the fields cleared above leaves exactly the picked name and
					// number.
					editText_name.append(name);
					editText_number.append(no);

				}
			} catch (IllegalArgumentException e) {
				// Errors are only logged; the fields stay cleared.
				e.printStackTrace();
				Log.e("IllegalArgumentException :: ", e.toString());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Error :: ", e.toString());
			}
		}
	}

	// do this when the back key pushed
	@SuppressWarnings("unused")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the matching list screen and closes the database, as save and delete
		// do, and returning true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (tbl.equals("tbl7_data_smart")) {
				startActivity(new Intent(getApplicationContext(),
						BSHListView.class));
			} else if (tbl.equals("tbl9_data_smart")) {
				startActivity(new Intent(getApplicationContext(),
						BSH_EcxeptionListView.class));
			}
			dbh.close();
			db.close();

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
