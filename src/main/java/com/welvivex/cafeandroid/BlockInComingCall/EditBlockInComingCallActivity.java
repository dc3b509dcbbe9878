/*
 * Edits or deletes the block-list entry in tbl3_data_smart that AdapterSampleIntrusion placed in
 * ObjectSample.structintrusion before starting this screen. initialize opens a writable handle and
 * prefills the name and number fields. The save, contact and delete buttons all go through
 * onClick, and the contact picker's answer comes back in onActivityResult. Save, delete and the
 * back key each close the handle, return to BlockInComingCallListView and finish this activity;
 * save and delete also restart AllService.
 */
package com.welvivex.cafeandroid.BlockInComingCall;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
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

public class EditBlockInComingCallActivity extends Activity implements View.OnClickListener{
	EditText editText_name, editText_number;
	Button btn_save, btn_contact, btn_delete ;
	StructureSampleBlockInComingCall structintrusion;
	SQLiteDatabase db;
	DatabaseHelper dbh;
 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_spesialcall);
		initialize();
	}
	private void initialize() {
		dbh = new DatabaseHelper(getApplicationContext());
		// This handle stays open for the save and delete buttons and the back key, which close it.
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
		
		// ObjectSample.structintrusion must be set before this screen opens. Its original number
		// is kept here as the key for the later update or delete.
		structintrusion = ObjectSample.structintrusion;
		editText_name.setText(structintrusion.pName);
		// The number is shown as stored, without the leading 0 that the list adds.
		editText_number.setText("" + structintrusion.pPhnnumber);
	}
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save_spesial) {
			String phn_name = editText_name.getText().toString();
			String phn_number = editText_number.getText().toString();
			// An empty number is refused with a toast and nothing is written; an empty name is
			// allowed.
			if (phn_number.equals(""))
				Toast.makeText(EditBlockInComingCallActivity.this, "Please Enter A Phone Number", Toast.LENGTH_LONG).show();
			else {
				// Prefixes are stripped to match how numbers are stored: 09121234567 becomes
				// 9121234567, and +989121234567 skips the first check and becomes 9121234567.
				if (phn_number.startsWith("0"))
					phn_number = phn_number.substring("0".length());
				if (phn_number.startsWith("+98"))
					phn_number = phn_number.substring("+98".length());
				// The handle opened in initialize is closed, and a new writable one is opened for
				// the update.
				db.close();
				dbh.close();
				dbh = new DatabaseHelper(getApplicationContext());
				db = dbh.getWritableDatabase();
				ContentValues data = new ContentValues();
				data.put(DatabaseHelper.Name, phn_name);
				data.put(DatabaseHelper.Id, phn_number);
				// The row is found by its original number, and both Name and Id are replaced, so
				// changing the number moves the entry to the new key.
				db.update("tbl3_data_smart", data, DatabaseHelper.Id + " = ?", new String[]{String.valueOf(structintrusion.pPhnnumber)});
				db.close();
				dbh.close();
				// The service is stopped only if it is flagged as running, then always started
				// again so it picks up the edit.
				if (ObjectSample.sevice) {
					stopService(new Intent(getApplicationContext(), AllService.class));
					ObjectSample.sevice = false;
				}
				startService(new Intent(getApplicationContext(), AllService.class));
				startActivity(new Intent(getApplicationContext(), BlockInComingCallListView.class));
				finish();
			}

		} else if (v.getId() == R.id.btn_contacts) {
			// onActivityResult does not check this code; the picker is the only activity started
			// for a result here.
			final int REQUEST_PICK_CONTACT = 1;
			Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_CONTACT);
		}
		else if (v.getId() == R.id.btn_cancel_spesial)
		{
			// Deletes by the original number and ignores anything typed into the fields. Here the
			// service is stopped and started without checking or clearing ObjectSample.sevice.
			db.delete("tbl3_data_smart", DatabaseHelper.Id + " = ?", new String[]{String.valueOf(structintrusion.pPhnnumber)});
			dbh.close();
			db.close();
			stopService(new Intent(getApplicationContext(), AllService.class));
			startService(new Intent(getApplicationContext(), AllService.class));
			startActivity(new Intent(getApplicationContext(), BlockInComingCallListView.class));
			finish();
		}
	}
	
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Both fields are cleared for the picked contact; a cancelled pick leaves them as
			// they were.
			editText_name.setText(null);
			editText_number.setText(null);
			try {
				Uri contactData = data.getData();
				// The picked contact URI yields a row whose _ID is used to find that contact's
				// phone entries.
				Cursor cur =  managedQuery(contactData, null, null, null, null);
				ContentResolver contect_resolver = getContentResolver();
				if (cur.moveToFirst()) {
					//	Get contact id
					String id = cur.getString(cur.getColumnIndexOrThrow(BaseColumns._ID));
					String name = "";
					String no = "";
					//	Query the contact's phones and take the first one
					Cursor phoneCur = contect_resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { id }, null);
					// If the contact has several phones, only the first row is used. If it has
					// none, name and number stay empty and the cleared fields stay blank.
					if (phoneCur.moveToFirst()) {
						name = phoneCur.getString(phoneCur.getColumnIndex(Phone.DISPLAY_NAME));
						no = phoneCur.getString(phoneCur.getColumnIndex(Phone.NUMBER));
					}
					phoneCur.close();
					Log.e("Phone no & name :***: ", name + " : " + no);
					// The picked number is inserted as the contacts provider holds it; prefixes
					// are stripped only on save.
					editText_name.append(name);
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  	   // Back closes the handle from initialize, opens a new list screen and returns true so
	  	   // the default back handling does not also run; other keys go to the default handling.
	  	   if(keyCode == KeyEvent.KEYCODE_BACK) {
	  		   dbh.close();
	  		   db.close();
				startActivity(new Intent(getApplicationContext(), BlockInComingCallListView.class));
				finish(); 
	  	       return true;
	  	   }
	  	   return super.onKeyDown(keyCode, event);
	   }
}
