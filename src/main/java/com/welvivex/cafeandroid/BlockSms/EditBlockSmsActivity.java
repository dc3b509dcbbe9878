/*
 * Lets the user change or delete one blocked-number entry that was placed in
 * ObjectSample.structBlockSms before this screen started. The entry's old number is the key:
 * saving rewrites the Name and Id of the tbl5_data_smart row whose Id equals it, and deleting
 * removes that row. A contact picker can refill both fields from the first phone row of the chosen
 * contact. Save, delete and the back key each close the database and start a fresh
 * BlockSmsListView before finishing.
 */
package com.welvivex.cafeandroid.BlockSms;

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

public class EditBlockSmsActivity extends Activity implements View.OnClickListener {

	DatabaseHelper dbh;
	SQLiteDatabase db; 
	
	EditText editText_name ;
	EditText editText_number ;	
	Button btn_save ;
	Button btn_contact ;
	Button btn_delete ;
	
	/**
	 * Entry being edited; its pPhnnumber stays the old key even after the number field is changed.
	 */
	StructureSampleBlockSms structBlockSms ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_spesialcall);
		initialize();		
	}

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
		
		// ObjectSample.structBlockSms must be set before this screen starts; if it is null these
		// lines throw NullPointerException.
		structBlockSms = ObjectSample.structBlockSms ;
		editText_name.setText(structBlockSms.pName);
		editText_number.setText(""+structBlockSms.pPhnnumber);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.btn_save_spesial) {
			String phn_name = editText_name.getText().toString();
			String phn_number = editText_number.getText().toString();
			if ( phn_number.equals("") ) {
				Toast.makeText(this, "Please Enter A Phone Number", Toast.LENGTH_LONG).show();
			}  
			else {
				// Strips one leading "0", then a "+98" prefix, so "0123" and "+98123" both become
				// "123", the form the list shows with a "0" put back in front.
				if ( phn_number.startsWith("0")) phn_number = phn_number.substring("0".length()); 
				if ( phn_number.startsWith("+98")) phn_number = phn_number.substring("+98".length());
				dbh.close(); db.close();
				dbh = new DatabaseHelper(getApplicationContext());
				db = dbh.getWritableDatabase();
				ContentValues data = new ContentValues();
				data.put(DatabaseHelper.Name, phn_name);
				data.put(DatabaseHelper.Id, phn_number);
				// Only Name and Id are written, so the enable flag keeps its stored value and a
				// changed number becomes the row's new key.
				db.update("tbl5_data_smart",data, DatabaseHelper.Id + " = ?", new String[]{ structBlockSms.pPhnnumber });
				dbh.close(); db.close();
				startActivity(new Intent(getApplicationContext() ,BlockSmsListView.class));
				finish();
			}
		}
		else if (v.getId() == R.id.btn_contacts) {
			// The result arrives in onActivityResult, which does not check this request code.
			int REQUEST_PICK_CONTACT = 1;
			Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_CONTACT);
		}
		else if(v.getId()== R.id.btn_cancel_spesial){
			// Uses the database opened in initialize, still open here because only the save branch
			// closes it.
			db.delete(
				    "tbl5_data_smart",
				    DatabaseHelper.Id + " = ?",
				    new String[]{ structBlockSms.pPhnnumber });
			    dbh.close(); db.close();	                                  
			startActivity(new Intent(getApplicationContext() ,BlockSmsListView.class));
			finish();
		}
	}

	@Override 
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	 super.onActivityResult(reqCode, resultCode, data);	
     if (resultCode == Activity.RESULT_OK) {
        // Both fields are cleared for the picked contact; cancelling the picker leaves them as
        // they were.
        editText_name.setText(null);
        editText_number.setText(null);
        try {
           Uri contactData = data.getData();
           Cursor cur = managedQuery(contactData, null, null, null, null);
           ContentResolver contect_resolver = getContentResolver();
           // Only the first contact row and its first phone row are read; a contact with no phone
           // leaves name and number as empty strings, so both fields end blank.
           if (cur.moveToFirst()) {
              String id = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
              String name = "";   
              String no = "";
              Cursor phoneCur =contect_resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                       ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
               
              if (phoneCur.moveToFirst()) {
                  name =phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                  no = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
              } 
              phoneCur.close();
             
              Log.e("Phone no & name :***: ", name + " : " + no);         
              editText_name.append(name); 
              editText_number.append(no);
           } 
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
             Log.e("IllegalArgumentException :: " , e.toString());  
        } catch(Exception e){
        	e.printStackTrace();
            Log.e("Error :: " , e.toString());  
        }
      }
}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  	    // Back is consumed so it closes the database and opens a new list instead of doing the
	  	    // default back action.
	  	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	  		dbh.close();  db.close();
	  		startActivity(new Intent(getApplicationContext(),BlockSmsListView.class));
	  		finish();
	  		return true;
	  	     }
	  	    return super.onKeyDown(keyCode, event);
	  	} 
}
