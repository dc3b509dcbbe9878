/*
 * Entry screen of the SMS faker: each public handler taking a View opens one screen (edit, add
 * received, add sent, pending list) or shows the clear-all confirmation dialog, with no state kept
 * between them.
 */
package com.welvivex.cafeandroid.smsfaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welvivex.cafeandroid.smart.R;

public class MainActivity extends Activity {
	/**
	 * Root URI of the system SMS content provider, shared as a constant for code that reads or
	 * writes all messages.
	 */
	public static final Uri URL_ALL_SMS = Uri.parse("content://sms");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_smsfaker);
	}

	public void buttonEditMessage_click(View v) {
		startActivity(new Intent(this, SelectMessageActivity.class));
	}

	public void buttonClearAllMessage_click(View v) {
		ClearMessageConfirmDialog dlg = new ClearMessageConfirmDialog(this);
		dlg.show();
	}

	public void buttonAddReceivedMessage_click(View v) {
		startActivity(new Intent(this, AddReceivedSmsActivity.class));
	}

	public void buttonPendingListActivity_click(View v) {
		startActivity(new Intent(this, PendingListActivity.class));
	}

	public void buttonAddSentMessage_click(View v) {
		startActivity(new Intent(this, AddSentMessageActivity.class));
	}
}
