/*
 * Edits or deletes one stored number chosen from the list, using the item that the adapter left in
 * ObjectSample.structspesial. Setup opens a writable database and fills the name and number fields
 * from that item. Save normalizes the typed number and updates the row found by the item's old
 * number, and delete removes that row; either one restarts AllService and returns to
 * SpesialListView. The contacts button opens the system contact picker, and onActivityResult
 * copies the first phone entry of the picked contact into the fields. The back key also returns to
 * the list instead of only closing this screen.
 */
package com.welvivex.cafeandroid.spesialcall;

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

public class EditSpesialActivity extends Activity implements View.OnClickListener {
	StructureSampleSpesial structspesial;
	Button btn_contact,btn_save,btn_delete; 
	EditText editText_name ,editText_number;
	DatabaseHelper dbh;
	SQLiteDatabase db;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_spesialcall);
		initialize();
	}
	
	/**
	 * This connection stays open until save, delete or back closes it.
	 */
	private void initialize() {
		  dbh	= new DatabaseHelper(getApplicationContext());
		  db = dbh.getWritableDatabase();
			editText_name = (EditText) findViewById(R.id.EditText01);
			editText_number = (EditText) findViewById(R.id.editText);
			btn_save = (Button) findViewById(R.id.btn_save_spesial);
			btn_save.setOnClickListener(this);
			btn_save.setText("\u0630\u062e\u06cc\u0631\u0647");
			btn_contact = (Button) findViewById(R.id.btn_contacts);
			btn_contact.setOnClickListener(this);
			
			btn_delete = (Button) findViewById(R.id.btn_cancel_spesial);
			btn_delete.setOnClickListener(this);
			btn_delete.setText("\u062d\u0630\u0641");
			
			// Throws NullPointerException if no item was left in ObjectSample.structspesial, so
			// this activity must only be started after the adapter sets it.
			structspesial = ObjectSample.structspesial;
			editText_name.setText(structspesial.pName);
			editText_number.setText("" + structspesial.pPhnnumber);
	}
	
	
	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.btn_save_spesial) {
	    	
	    	String phn_name = editText_name.getText().toString();
	    	String phn_number = editText_number.getText().toString();
	    	// An empty number shows a toast and leaves both the row and the screen unchanged.
	    	if (phn_number.equals("")) {
				Toast.makeText(this, "Please Enter A Phone Number", Toast.LENGTH_LONG).show();
			} else {
				// Strips one leading "0" and then a "+98" prefix, the same way SpecialCall treats
				// incoming numbers: "0555" and "+98555" both become "555".
				if (phn_number.startsWith("0")) {
					phn_number = phn_number.substring("0".length());
				}
				if (phn_number.startsWith("+98")) {
					phn_number = phn_number.substring("+98".length());
				}
				db.close();
				dbh.close();
				// A fresh helper and writable connection are used for this update and closed right
				// after it.
				dbh	= new DatabaseHelper(getApplicationContext());
				db = dbh.getWritableDatabase();
				
				ContentValues data = new ContentValues();
				data.put(DatabaseHelper.Name, phn_name);
				// Both name and number are replaced; the where clause uses the item's old number,
				// so changing the number rewrites the key the row is found by.
				data.put(DatabaseHelper.Id, phn_number);
				db.update("tbl2_data_smart", data, DatabaseHelper.Id + " = ?", new String[]{String.valueOf(structspesial.pPhnnumber)});
				db.close();
				dbh.close();
				// The service is stopped only when flagged as running, then always started so it
				// works from the edited table.
				if(ObjectSample.sevice) {
					stopService(new Intent(getApplicationContext(),AllService.class));
					ObjectSample.sevice = false;
				}
				startService(new Intent(getApplicationContext(),AllService.class));
				startActivity(new Intent(getApplicationContext(),SpesialListView.class));
				finish();
			}
	    } else if(v.getId()==R.id.btn_contacts){
	    	// onActivityResult acts on RESULT_OK alone and does not compare this request code.
	    	int REQUEST_PICK_CONTACT = 1;
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_CONTACT);
	    } else if(v.getId()==R.id.btn_cancel_spesial){
	    	// Removes the row whose key is the number as loaded; unlike save, this path stops and
	    	// starts the service without checking or clearing ObjectSample.sevice.
	    	db.delete("tbl2_data_smart", DatabaseHelper.Id + " = ?", new String[]{String.valueOf(structspesial.pPhnnumber)});
            dbh.close();
            db.close();
	    	stopService(new Intent(getApplicationContext(),AllService.class));
	    	startService(new Intent(getApplicationContext(),AllService.class));
	    	startActivity(new Intent(getApplicationContext(),SpesialListView.class));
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
				// managedQuery ties the contact cursor to this activity's lifecycle, so it is not
				// closed here; the phone cursor below is closed by hand.
				Uri contactData = data.getData();
				Cursor cur = managedQuery(contactData, null, null, null, null);
				ContentResolver contect_resolver = getContentResolver();

				if (cur.moveToFirst()) {
					// The contact's _ID links it to its rows in the phone data table.
					String id = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String name = "";
					String no = "";
						Cursor phoneCur = contect_resolver.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
						null, 
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[]{id}, null);
					// Only the first phone row is used; for a contact with no phone, name and
					// number stay "", so both fields remain blank.
					if (phoneCur.moveToFirst()) {
						name = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						no = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}
					phoneCur.close();
					Log.e("Phone no & name :***: ", name + " : " + no);

					editText_name.append(name);
					// The number is appended exactly as the contacts provider returns it; prefix
					// stripping happens only on save.
					editText_number.append(no);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Log.e("IllegalArgumentException :: ", e.toString());
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.e("Error :: ", e.toString());
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back closes the database opened in initialize and starts the list again, since the
	    // adapter finished the list activity when it opened this one.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	dbh.close();
            db.close();
	    	startActivity(new Intent(getApplicationContext(),SpesialListView.class));
	    	finish();
	        return true;
	    } else {
	    	return super.onKeyDown(keyCode, event);
	    }
	}
}
