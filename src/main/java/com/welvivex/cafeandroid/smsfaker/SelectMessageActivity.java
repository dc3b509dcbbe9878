/*
 * Lists the phone's messages and lets the user edit or delete one. Messages are reloaded through
 * MessageTool on a background task whenever the activity resumes, after a delete and on the
 * refresh menu item; each load replaces the messages array and rebinds a new adapter plus the
 * click and long-click listeners. Tapping a row opens a dialog whose buttons either hand the row's
 * fields to EditMessageActivity or delete it and reload.
 */
package com.welvivex.cafeandroid.smsfaker;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.welvivex.cafeandroid.smart.R;

public class SelectMessageActivity extends ListActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private static final int CONTEXT_MENU_EDIT = 2;
	private static final int CONTEXT_MENU_DELETE = 1;
	private Message[] messages;
	/**
	 * Set by onItemLongClick to the position last long-pressed.
	 */
	private int longClickIndex = 0;
	private static final int OPTION_MENU_REFRESH = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selelct_message);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Loading here rather than in onCreate refreshes the list after returning from
		// EditMessageActivity.
		new MessageLoader().execute();
	}

	class MessageLoader extends AsyncTask<Void, Void, Void>
	{
		private Dialog dlg;

		@Override
		protected void onPreExecute()
		{
			dlg = new Dialog(SelectMessageActivity.this);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlg.setContentView(R.layout.dialog_loading);
			dlg.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			messages = new MessageTool(SelectMessageActivity.this).getMessages(SelectMessageActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			dlg.dismiss();
			SelectMessageListAdapter adapter = new SelectMessageListAdapter(messages, SelectMessageActivity.this);
			setListAdapter(adapter);
			getListView().setOnItemClickListener(SelectMessageActivity.this);
			getListView().setOnItemLongClickListener(SelectMessageActivity.this);
			registerForContextMenu(getListView());
			super.onPostExecute(result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		// position is captured at click time and indexes whatever messages holds when a button is
		// pressed.
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_edit_or_delete);
		Button button_edit = (Button) dialog.findViewById(R.id.button_edit);
		Button button_delete = (Button) dialog.findViewById(R.id.button_delete);
		// The intent carries body, address, id and date as extras; type is not passed.
		final Intent i = new Intent(this, EditMessageActivity.class);
		button_edit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String body = messages[position].getBody();
				String address = messages[position].getAddress();
				int id = messages[position].getId();
				long date = messages[position].getDate();
				i.putExtra("body", body);
				i.putExtra("address", address);
				i.putExtra("id", id);
				i.putExtra("date", date);
				startActivity(i);
				dialog.dismiss();
			}
		});
		button_delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only a successful delete shows the toast, reloads and closes the dialog; on
				// failure the dialog stays open.
				if(new MessageTool(getApplicationContext()).deleteMessage(messages[position].getId())){
					Toast.makeText(getApplicationContext(), R.string.item_deleted_successfully, Toast.LENGTH_LONG).show();
					new MessageLoader().execute();
					dialog.dismiss();
				}
			}
		});
		dialog.show();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, OPTION_MENU_REFRESH, 0, R.string.refresh).setIcon(R.drawable.ic_menu_reload);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case OPTION_MENU_REFRESH:
			// Starts a fresh loader, since an AsyncTask instance can only be executed once.
			new MessageLoader().execute();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		longClickIndex = position;
		// Returning false leaves the long press unconsumed, so the context menu registered on the
		// list can still open.
		return false;
	}

}
