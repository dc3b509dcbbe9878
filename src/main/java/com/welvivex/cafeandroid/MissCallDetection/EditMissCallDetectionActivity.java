/*
 * Edits one stored miss-call entry: the entry chosen in the list arrives through
 * ObjectSample.structmisscall and fills the name and number fields. Save normalizes the typed
 * number and rewrites the row matched by the old number, and delete removes that row. Both then
 * restart AllService and return to MissCallDetectionListView. The contacts button opens the system
 * contact picker, and onActivityResult copies the picked contact's name and first phone number
 * into the fields. The database opened in initialize is shared by save, delete and back, and each
 * of them closes it before leaving.
 */
package com.welvivex.cafeandroid.MissCallDetection;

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

import com.welvivex.cafeandroid.main.AllService;
import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.smart.ObjectSample;
import com.welvivex.cafeandroid.smart.R;

public class EditMissCallDetectionActivity extends Activity implements
	View.OnClickListener {

Button btn_contact;
Button btn_save;
Button btn_delete;
SQLiteDatabase db;
DatabaseHelper dbh;
EditText editText_name;
EditText editText_number;
StructureSampleMissCallDetection structmisscall;

public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.add_spesialcall);
	initialize();
}

/********************************** Function Define ************************************** */
private void initialize() {
	dbh = new DatabaseHelper(getApplicationContext());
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
	
	// Throws NullPointerException if ObjectSample.structmisscall was not set; the list adapter's
	// edit icon sets it before starting this screen. The number is shown as stored, without the
	// leading 0 the list adds.
	structmisscall = ObjectSample.structmisscall;
	editText_name.setText(structmisscall.pName);
	editText_number.setText("" + structmisscall.pPhnnumber);
}

public void onClick(View v) {
	/************************************* save data **************************************** */
	if (v.getId() == R.id.btn_save_spesial) {
		String phn_name = editText_name.getText().toString();
		String phn_number = editText_number.getText().toString();
		// Only an empty number is rejected; the name may be empty.
		if (phn_number.equals("")) {
			Toast.makeText(EditMissCallDetectionActivity.this,
					"Please Enter A Phone Number", Toast.LENGTH_LONG)
					.show();
		} else {
			// delete first 0
			if (phn_number.startsWith("0")) {
				// Strips at most one leading 0 and then a +98 prefix, in that order: "0123" and
				// "+98123" both become "123", and so does "0+98123".
				phn_number = phn_number.substring("0".length());
			}
			// delete +98
			if (phn_number.startsWith("+98")) {
				phn_number = phn_number.substring("+98".length());
			}
			db.close();
			dbh.close();
			dbh = new DatabaseHelper(getApplicationContext());
			db = dbh.getWritableDatabase();
			ContentValues data = new ContentValues();
			data.put(DatabaseHelper.Name, phn_name);
			data.put(DatabaseHelper.Id, phn_number);
			// The WHERE clause uses the number loaded at start, so a changed number rewrites the
			// key of the same row; the enable column keeps its value.
			db.update("tbl4_data_smart", data, DatabaseHelper.Id
					+ " = ?", new String[] { String.valueOf(structmisscall.pPhnnumber) });
			db.close();
			dbh.close();
			
			if (ObjectSample.sevice == true) {
				stopService(new Intent(getApplicationContext(), AllService.class));
				ObjectSample.sevice = false;
			}
			
			startService(new Intent(getApplicationContext(), AllService.class));
			
			startActivity(new Intent(getApplicationContext(),
					MissCallDetectionListView.class));
			finish();
		}
	} 
	
	/***************************** import Contact Avtivity *************************************** */
	else if (v.getId() == R.id.btn_contacts) {
		// onActivityResult does not check this request code and treats any OK result as a contact
		// pick.
		int REQUEST_PICK_CONTACT = 1;
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, REQUEST_PICK_CONTACT);
	} 
	
	/*********************************** Delete Record **************************************** */
	else if (v.getId() == R.id.btn_cancel_spesial) {
		
		db.delete("tbl4_data_smart", DatabaseHelper.Id
				+ " = ?", new String[] { String.valueOf(structmisscall.pPhnnumber) });
		
		dbh.close();
		db.close();
		// Stops and starts the service without reading or changing the ObjectSample.sevice flag.
		stopService(new Intent(getApplicationContext(), AllService.class));
		startService(new Intent(getApplicationContext(), AllService.class));
		
		startActivity(new Intent(getApplicationContext(),
				MissCallDetectionListView.class));
		finish();
	}
}

public void onActivityResult(int reqCode, int resultCode, Intent data) {
	super.onActivityResult(reqCode, resultCode, data);
	if (resultCode == Activity.RESULT_OK) {
		// Both fields are cleared for the picked contact; a cancelled pick leaves them as they were.
		editText_name.setText(null);
		editText_number.setText(null);
		try {
			Uri contactData = data.getData();
			Cursor cur = managedQuery(contactData, null, null, null,
					null);
			ContentResolver contect_resolver = getContentResolver();
			// Takes the contact id from the picked row and queries the phone table with it. Only
			// the first phone row is used, and a contact with no numbers leaves name and number as
			// empty strings, so the cleared fields stay empty.
			if (cur.moveToFirst()) {
				String id = cur
						.getString(cur
								.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
				String name = "";
				String no = "";

				Cursor phoneCur = contect_resolver
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[] { id },
								null);
				if (phoneCur.moveToFirst()) {
					name = phoneCur
							.getString(phoneCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					no = phoneCur
							.getString(phoneCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

				}
				phoneCur.close();
				// phone cursor

				Log.e("Phone no & name :***: ", name + " : " + no);
				editText_name.append(name);
				// The picked number is inserted as it is; the 0 and +98 prefixes are stripped only
				// when Save is pressed.
				editText_number.append(no);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.e("IllegalArgumentException :: ", e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error :: ", e.toString());
		}
	}
}

/*************************************ٍ Back Key ****************************************** */

public boolean onKeyDown(int keyCode, KeyEvent event) {

	// Back closes the database and reopens the list screen instead of only finishing; returning
	// true stops the default back handling.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		
		dbh.close();
		db.close();
		
		startActivity(new Intent(getApplicationContext(),
				MissCallDetectionListView.class));
		finish();
		return true;
	}

	return super.onKeyDown(keyCode, event);

}

}
