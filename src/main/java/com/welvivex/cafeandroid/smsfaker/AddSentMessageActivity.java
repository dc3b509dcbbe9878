/*
 * Form for adding a sent message with an address, body, date and time. A past time is written
 * straight away through MessageTool.addSentMessage. A future time is stored in
 * PendingMessageListDatabase, and an alarm at that moment broadcasts SMS_FAKER with type 2.
 * Long-pressing the address launches the contact picker, whose result fills the address with the
 * contact's first phone number.
 */
package com.welvivex.cafeandroid.smsfaker;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welvivex.cafeandroid.smart.R;

import java.util.Calendar;
import java.util.Date;

public class AddSentMessageActivity extends Activity {

    /**
     * Same action string as in AddReceivedSmsActivity, so one receiver can serve both screens,
     * with the "type" extra telling them apart.
     */
    public static final String SMS_FAKER = "smsFakerBroadcastReceiver";

    // Menu identifiers
    private static final int SELECT_FROM_CONTACTS = 1;
    private static final int SELECT_FROM_CLIPBOARD = 2;
    private static final int SELECT_LAST_MESSAGE_NUMBER = 3;
    /**
     * Request code matched in onActivityResult for the contact picker.
     */
    private static final int PICK_CONTACT = 4;


    private EditText editTextAddress;
    private EditText editTextBody;
    private DatePicker datePicker;
    private TimePicker timePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sent_message);

        initComponents();
    }

    public void buttonOK_click(View v) {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        int hour = timePicker.getCurrentHour();
        int min = timePicker.getCurrentMinute();
        // Seconds are taken from the current clock because the pickers stop at minutes.
        int sec = new Date().getSeconds();

        String address = editTextAddress.getText().toString();
        String body = editTextBody.getText().toString();

        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, min, sec);

        // Comparing with now decides between writing the message at once and scheduling it.
        if (c.getTimeInMillis() < System.currentTimeMillis()) {
            MessageTool tool = new MessageTool(this);
            tool.addSentMessage(address, body, c.getTime());
            Toast.makeText(this, getResources().
                    getString(R.string.sent_message_added), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(SMS_FAKER);
            intent.putExtra("address", address);
            intent.putExtra("body", body);
            // Type 2 marks a sent message, both in the broadcast and in the pending-list entry.
            intent.putExtra("type", 2);
            intent.putExtra("milis", c.getTimeInMillis());
            // The returned pending id serves as the request code, so each scheduled message keeps
            // its own alarm rather than replacing the previous one.
            int pendingId = new PendingMessageListDatabase(this).addPendingMessage(
                    address, body, 2, c.getTimeInMillis());
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTime().getTime(),
                    PendingIntent.getBroadcast(this, pendingId, intent, 0));

            Toast.makeText(this, R.string.sms_added_to_pending_list, Toast.LENGTH_LONG).show();
        }

        // The activity finishes whichever branch ran.
        finish();
    }

    public void buttonCancel_click(View v) {
        finish();
    }

    
    /*
     * Will be called when the user selects a contact from pick contacts list
     */
    @Override
   	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
    	
    	if (reqCode == PICK_CONTACT && resultCode == Activity.RESULT_OK) {
   	 
   	        Uri contactData= data.getData();
        	// The managed cursor is released by the activity, while the phones cursor below is
        	// closed by hand.
        	Cursor c =  managedQuery(contactData, null, null, null, null);
        	while (c.moveToNext()) {
            	String id = 
        	 	c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
            	Cursor phones =  getContentResolver().query(
        	                 ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
        	                 ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = " + id, null, null);
        	     // Only the contact's first phone number is copied, and a contact without numbers
        	     // leaves the field as it was.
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
        
        editTextAddress.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				Intent pickIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(pickIntent, PICK_CONTACT);
				// False lets the default long-press handling run after the picker is launched.
				return false;
			} 
		});
    }


}
