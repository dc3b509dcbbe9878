/*
 * Shows scheduled messages whose send time is still in the future: onCreate starts a loader that
 * shows a loading dialog, reads the pending rows from PendingMessageListDatabase on a worker
 * thread, then binds them to the list on the UI thread.
 */
package com.welvivex.cafeandroid.smsfaker;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.welvivex.cafeandroid.smart.R;

public class PendingListActivity extends ListActivity {
	/**
	 * Written by the background load and read in onPostExecute, which AsyncTask runs after
	 * doInBackground finishes, so the adapter sees the finished array.
	 */
	private Message[] messages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pending_list);
		new MessageLoader().execute();
	}

	class MessageLoader extends AsyncTask<Void, Void, Void> {
		private Dialog dlg;

		@Override
		protected void onPreExecute() {
			dlg = new Dialog(PendingListActivity.this);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlg.setContentView(R.layout.dialog_loading);
			dlg.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			PendingMessageListDatabase pmldb = new PendingMessageListDatabase(
					PendingListActivity.this);
			messages = pmldb.getMessages();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dlg.dismiss();
			SelectMessageListAdapter adapter = new SelectMessageListAdapter(
					messages, PendingListActivity.this);
			setListAdapter(adapter);
			super.onPostExecute(result);
		}
	}
}
