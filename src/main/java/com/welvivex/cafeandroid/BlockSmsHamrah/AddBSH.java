/*
 * Adds a name and number row to the table named by the "tbl" intent extra. The number is
 * normalized before it is stored. The fields can be filled from a contact picked in the system
 * contacts app. Save, cancel and the back key all open the list activity for tbl7_data_smart or
 * tbl9_data_smart and then finish, so the list reopens fresh and reloads from the database.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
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
import com.welvivex.cafeandroid.smart.R;

public class AddBSH extends Activity implements View.OnClickListener
{
	EditText	editText_name, editText_number;
	Button		btn_save, btn_contacts, btn_cancel;
	DatabaseHelper				dbh;
	String						tbl;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_spesialcall);
		
		dbh=new DatabaseHelper(getApplicationContext());
		
		editText_name = (EditText) findViewById(R.id.EditText01);
		editText_number = (EditText) findViewById(R.id.editText);

		btn_save = (Button) findViewById(R.id.btn_save_spesial);
		btn_save.setOnClickListener(this);

		btn_contacts = (Button) findViewById(R.id.btn_contacts);
		btn_contacts.setOnClickListener(this);

		btn_cancel = (Button) findViewById(R.id.btn_cancel_spesial);
		btn_cancel.setOnClickListener(this);
		
		// Callers must pass "tbl", because every later branch calls tbl.equals on it.
		tbl=getIntent().getStringExtra("tbl");
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_save_spesial)
		{
			String phn_name = editText_name.getText().toString();
			String phn_number = editText_number.getText().toString();

			// Only the number is required; an empty name is stored as is.
			if (phn_number.equals(""))
			{
				Toast.makeText(this, "Please Enter A Phone Number", Toast.LENGTH_LONG).show();
			}
			else
			{
				dbh=new DatabaseHelper(getApplicationContext());
				// Drops one leading "0" or a "+98" prefix, so "09121234567" and "+989121234567"
				// both become "9121234567". The list adapters later prepend "0" to this stored
				// form.
				if (phn_number.startsWith("0")) phn_number = phn_number.substring("0".length());
				if (phn_number.startsWith("+98")) phn_number = phn_number.substring("+98".length());
				// The last argument stores the enable flag as 1, so new entries start checked.
				dbh.AddRowtable(tbl, phn_name, phn_number, 1);
				Toast.makeText(this, "Phone Number:" + phn_number, Toast.LENGTH_LONG).show();
				dbh.close();
				
				// A table name other than these two just finishes without opening a list.
				if(tbl.equals("tbl7_data_smart"))
				{
					Intent i =new Intent(getApplicationContext(), BSHListView.class);
					startActivity(i);
				}
				else if(tbl.equals("tbl9_data_smart"))
				{
					Intent i =new Intent(getApplicationContext(), BSH_EcxeptionListView.class);
					startActivity(i);
				}
				
				finish();
			}
		}
		else if (v.getId() == R.id.btn_contacts)
		{
			// onActivityResult does not check this request code; it reacts to any RESULT_OK.
			int REQUEST_PICK_CONTACT = 1;
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_CONTACT);
		}
		else if (v.getId() == R.id.btn_cancel_spesial)
		{
			if(tbl.equals("tbl7_data_smart"))
			{
				Intent i =new Intent(getApplicationContext(), BSHListView.class);
				startActivity(i);
			}
			else if(tbl.equals("tbl9_data_smart"))
			{
				Intent i =new Intent(getApplicationContext(), BSH_EcxeptionListView.class);
				startActivity(i);
			}
			
			finish();
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			// Clearing first makes the later append replace the text. On failure the fields stay
			// empty; a cancelled pick leaves them as they were.
			editText_name.setText(null);
			editText_number.setText(null);
			try
			{
				Uri contactData = data.getData();
				// The picked contact's row supplies its _ID, which is then used to look up its
				// phone rows.
				Cursor cur = managedQuery(contactData, null, null, null, null);
				ContentResolver contect_resolver = getContentResolver();

				if (cur.moveToFirst())
				{
					String id = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String name = "";
					String no = "";
					// using resolver for querying phone no after getting id
					// of
					// contact
					Cursor phoneCur = contect_resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]
							{ id }, null);

					// Only the first phone row is used; a contact with no phone yields empty
					// strings.
					if (phoneCur.moveToFirst())
					{
						// retriving name
						name = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						// retriving phone
						no = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}
					phoneCur.close();
					Log.e("Phone no & name :***: ", "" + name + " : " + no);
					// append fills the fields cleared above, so the picked contact replaces
					// earlier input.
					editText_name.append(name);
					editText_number.append(no);
				}
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
				Log.e("IllegalArgumentException :: ", e.toString());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("Error :: ", e.toString());
			}
		}
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed here so it follows the same return path as cancel.
		boolean r = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(tbl.equals("tbl7_data_smart"))
			{
				Intent i =new Intent(getApplicationContext(), BSHListView.class);
				startActivity(i);
			}
			else if(tbl.equals("tbl9_data_smart"))
			{
				Intent i =new Intent(getApplicationContext(), BSH_EcxeptionListView.class);
				startActivity(i);
			}	
			dbh.close();
			finish();
			r = true;
		}
		else
		{
			r = super.onKeyDown(keyCode, event);
		}
		return r;

	}
}
