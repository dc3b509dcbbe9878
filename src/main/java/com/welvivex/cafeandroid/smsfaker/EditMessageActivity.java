/*
 * Edits one existing message. It is launched with the extras "id", "address", "body" and "date" in
 * milliseconds, fills the form from them, and on OK writes the address, body and picked time back
 * through MessageTool.updateMessage. The address field carries a context menu offering the last
 * message's number, the clipboard text or the contact picker. The picker's result fills the field
 * with the contact's first phone number.
 */
package com.welvivex.cafeandroid.smsfaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welvivex.cafeandroid.smart.R;

import java.util.Calendar;

public class EditMessageActivity extends Activity {

    // Menu identifiers
    private static final int SELECT_FROM_CONTACTS = 1;
    private static final int SELECT_FROM_CLIPBOARD = 2;
    private static final int SELECT_LAST_MESSAGE_NUMBER = 3;
    private static final int PICK_CONTACT = 4;


    private EditText editTextAddress;
    private EditText editTextBody;
    private DatePicker datePicker;
    private TimePicker timePicker;

    private int id;
    /**
     * Holds the seconds of the original time, which the pickers cannot show, so saving keeps them:
     * 10:15:42 edited to 10:20 is stored as 10:20:42.
     */
    private int sec;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_message);

        initComponents();
        // initComponents must run first, because this registration needs editTextAddress to be
        // set.
        registerForContextMenu(editTextAddress);

        Intent i = getIntent();
        String body = i.getStringExtra("body");
        String address = i.getStringExtra("address");

        // A missing id falls back to 0.
        id = i.getIntExtra("id", 0);
        Calendar c = Calendar.getInstance();
        // A missing date falls back to 1 millisecond after the epoch, and the pickers show that
        // moment.
        c.setTimeInMillis(i.getLongExtra("date", 1));
        sec = c.get(Calendar.SECOND);

        editTextBody.setText(body);
        editTextAddress.setText(address);
        datePicker.updateDate(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // HOUR_OF_DAY gives 0 to 23, which the picker takes as is.
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));

        editTextBody.requestFocus();
    }

    public void buttonOK_click(View v) {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        int hour = timePicker.getCurrentHour();
        int min = timePicker.getCurrentMinute();

        String address = editTextAddress.getText().toString();
        String body = editTextBody.getText().toString();

        Calendar c = Calendar.getInstance();
        // The saved seconds are reused, and the milliseconds come from Calendar.getInstance, the
        // current time.
        c.set(year, month, day, hour, min, sec);

        MessageTool tool = new MessageTool(this);
        tool.updateMessage(id, address, body, c.getTime());

        finish();
        Toast.makeText(this, getResources().
                getString(R.string.message_edited), Toast.LENGTH_LONG).show();
    }

    public void buttonCancel_click(View v) {
        finish();
    }

    /*
     * will be called when long pressed on editTextAddress
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is built only for the address field, and clear() drops any items added earlier.
        if (v.equals(editTextAddress)) {
            menu.clear();
            menu.setHeaderTitle(R.string.select_number_context_menu_title);
            // Items appear in the order added: last message's number, clipboard, contacts.
            menu.add(0,  SELECT_LAST_MESSAGE_NUMBER, 0, R.string.select_last_message_number);
            menu.add(0, SELECT_FROM_CLIPBOARD, 0, R.string.select_from_clipboard);
            menu.add(0, SELECT_FROM_CONTACTS, 0, R.string.select_from_contact);
        }

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /*
     *
     * Will be called when the user selects a context menu item
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case SELECT_FROM_CONTACTS:
            	Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(pickIntent, PICK_CONTACT);
            
                break;

            case SELECT_FROM_CLIPBOARD:
                ClipboardManager cbm = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);

                // The field changes only when the clipboard holds text.
                if (cbm.hasText()) {
                    editTextAddress.setText(cbm.getText());
                }

                break;

            case SELECT_LAST_MESSAGE_NUMBER:
                // The first row returned in the provider's default order supplies the address, and
                // an empty result leaves the field unchanged.
                Cursor cursor = getContentResolver().query(
                        Uri.parse("content://sms"), null, null, null, null);
                if (cursor.moveToFirst()) {
                    editTextAddress.setText(cursor.
                            getString(cursor.getColumnIndex("address")));
                }
                cursor.close();
                break;
        }

        // The handled cases do not return true themselves, so the return value comes from the base
        // class.
        return super.onContextItemSelected(item);
    }
    /*
     * Will be called when the user selects a contact from pick contacts list
     */
    @Override
   	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
    	
    	if (reqCode == PICK_CONTACT && resultCode == Activity.RESULT_OK) {
   	 
   	        Uri contactData= data.getData();
        	// The managed cursor is left to the activity, while phones is closed after each
        	// contact row.
        	Cursor c =  managedQuery(contactData, null, null, null, null);
        	while (c.moveToNext()) {
            	String id = 
        	 	c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
            	Cursor phones =  getContentResolver().query(
        	                 ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
        	                 ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = " + id, null, null);
        	     // The first number found wins, and a contact without a number leaves the address
        	     // unchanged.
        	     if (phones.moveToNext()) 
        	     {
        	    	 String phone = 
        	    	 phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        	    	 editTextAddress.setText(phone);
        	    	 
        	     }
        	     phones.close();
   	 
   	    
   		
        	}
   	 
        } 
    }

    private void initComponents() {
        editTextAddress = (EditText) findViewById(R.id.editTextAddress);
        editTextBody = (EditText) findViewById(R.id.editTextBody);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
    }


}
