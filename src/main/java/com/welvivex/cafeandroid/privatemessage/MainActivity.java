/*
 * Shows the saved private numbers in a list backed by Database, with a right-hand sliding menu for
 * password, settings, rating and bulk-delete actions. The list array privateNumbers is reloaded
 * from Database in onResume and after each delete, then the adapter is notified so rows are
 * rebuilt from the new array. When a password is stored, onCreate starts PasswordActivity for
 * verification and onActivityResult closes this screen unless it returns RESULT_OK. A static
 * reference to the resumed instance lets other code ask whether the list is visible and trigger a
 * reload through staticRefresh.
 */
package com.welvivex.cafeandroid.privatemessage;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivex.cafeandroid.privatemessage.Beans.PrivateNumber;
import com.welvivex.cafeandroid.privatemessage.Database.Database;
import com.welvivex.cafeandroid.smart.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity extends ListActivity {

	private static final int REQUEST_CODE_PASSWOD_VERIFICATION = 1;

	/**
	 * Set in onResume and cleared in onPause, so it is non-null only while this activity is in the
	 * foreground.
	 */
	private static MainActivity instance;

	private PrivateNumber[] privateNumbers;
	private PrivateNumberAdapter adapter;

	/**
	 * True when the "password" preference holds a non-empty string; an empty or absent value means
	 * no password.
	 */
	private boolean isPasswordActive;

	private SlidingMenu menu;

	/**
	 * Reports whether an instance is between onResume and onPause, not merely whether one exists.
	 */
	public static final boolean isShowingOnTop() {
		return instance != null;
	}

	/**
	 * Does nothing when the activity is paused; otherwise reloads the list from Database and
	 * redraws the rows.
	 */
	public static final void staticRefresh() {
		if (instance != null) {
			instance.privateNumbers = Database.getPrivateNumbers(instance);
			instance.adapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("MainActivity", "Activity Lunched");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initSlidingMenu();

		adapter = new PrivateNumberAdapter();
		setListAdapter(adapter);

		// Read before deciding whether to demand verification, so a stored password forces the
		// verify screen on every fresh creation of this activity.
		isPasswordActive = !PreferenceManager
				.getDefaultSharedPreferences(this).getString("password", "")
				.equals("");

		if (isPasswordActive) {
			PasswordActivity.launchForVerify(this,
					REQUEST_CODE_PASSWOD_VERIFICATION);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;

		// Reloading here picks up numbers added or edited in other screens before the list is
		// shown again.
		privateNumbers = Database.getPrivateNumbers(this);
		adapter.notifyDataSetChanged();

		// Read again because PasswordActivity may have set, changed or removed the password while
		// this activity was in the background.
		isPasswordActive = !PreferenceManager
				.getDefaultSharedPreferences(this).getString("password", "")
				.equals("");

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Collapses the sliding menu back to the list, so the screen does not reopen with the menu
		// showing.
		menu.showContent(false);
		instance = null;
	}

	// Closes the activity unless the password was verified successfully.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d("MainActivity", "onActivityResult called");

		if (resultCode != RESULT_OK || requestCode != REQUEST_CODE_PASSWOD_VERIFICATION) {
			finish();
		}
	}

	public void onRateClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="
				+ getApplication().getPackageName()));
		startActivity(intent);
	}

	public void onDeleteAllMessagesClick(View v) {
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_yes_no);

		TextView textViewMessage = (TextView) dialog
				.findViewById(R.id.textViewMessage);
		Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
		Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);

		buttonYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Database.deleteAllMessages(getApplicationContext());
				// Reloading after the delete keeps the array and the adapter in step with what is
				// now stored.
				privateNumbers = Database
						.getPrivateNumbers(getApplicationContext());
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		buttonNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		textViewMessage.setText(R.string.do_you_want_to_delete_all_messages);
		dialog.show();
	}

	public void onDeleteAllDataClick(View v) {
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_yes_no);

		TextView textViewMessage = (TextView) dialog
				.findViewById(R.id.textViewMessage);
		Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
		Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);

		buttonYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Database.deleteAllData(getApplicationContext());
				privateNumbers = Database
						.getPrivateNumbers(getApplicationContext());
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		buttonNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		textViewMessage.setText(R.string.do_you_want_to_delete_all_data);
		dialog.show();

	}

	public void onPasswordClick(View v) {

		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_menu_password);

		Button buttonChangePassword = (Button) dialog
				.findViewById(R.id.buttonChangePassword);
		Button buttonSetPassword = (Button) dialog
				.findViewById(R.id.buttonSetPassword);
		Button buttonRemovePassword = (Button) dialog
				.findViewById(R.id.buttonRemovePassword);
		// With a password stored, the dialog offers change and remove and hides the set button;
		// without one, the dialog is skipped and the set flow starts directly.
		if (isPasswordActive) {
			buttonSetPassword.setVisibility(View.GONE);

			buttonChangePassword.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onChangePasswordClick();
					dialog.dismiss();
				}
			});
			buttonSetPassword.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onSetPasswordClick();
					dialog.dismiss();
				}
			});
			buttonRemovePassword.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onRemovePasswordClick();
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			onSetPasswordClick();
		}

	}

	public void onSetPasswordClick() {
		PasswordActivity.launchForSet(this);
	}

	public void onChangePasswordClick() {
		PasswordActivity.launchForChange(this);
	}

	public void onRemovePasswordClick() {
		PasswordActivity.launchForRemove(this);
	}

	public void onSettingsMenuButtonClick(View v) {
		Intent settingsIntent = new Intent(this, SettingsActivity.class);
		startActivity(settingsIntent);
	}

	public void onMenuButtonClick(View v) {
		menu.showMenu(true);
	}

	public void addNewPrivateNumber(View v) {
		Intent addNewPrivateNumberIntent = new Intent(this,
				AddEditActivity.class);
		startActivity(addNewPrivateNumberIntent);
	}

	/**
	 * Attaches a menu that slides in from the right, can be opened by a swipe anywhere on the
	 * screen, and fades its content by 0.35 while moving.
	 */
	private void initSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.sliding_menu);
	}

	/**
	 * Rows are built straight from privateNumbers by position; the click handlers capture each
	 * PrivateNumber directly, so getItem and getItemId are not needed to find the row's data.
	 */
	private class PrivateNumberAdapter extends BaseAdapter {

		private String newMessages;

		public PrivateNumberAdapter() {
			// The leading space separates the unread count from the label when the two are joined
			// in getView.
			newMessages = " "
					+ MainActivity.this.getResources().getString(
							R.string.new_messages);

		}

		@Override
		public int getCount() {
			// Reports an empty list while privateNumbers is still null, before the first load in
			// onResume.
			return privateNumbers != null ? privateNumbers.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call instead of reusing convertView.
			View v = ((LayoutInflater) MainActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.list_item_private_number, parent, false);

			final PrivateNumber pn = privateNumbers[position];

			TextView textViewName = (TextView) v
					.findViewById(R.id.textViewName);
			TextView textViewNewMessages = (TextView) v
					.findViewById(R.id.textViewUnreadMessages);

			ImageView imageView = (ImageView) v.findViewById(R.id.imageView);

			String uriString = pn.getPhotoUri();

			// If parsing the stored photo URI or loading it throws, the row falls back to the
			// unknown-contact image.
			try {
				imageView.setImageURI(Uri.parse(uriString));
			} catch (Exception e) {
				imageView.setImageResource(R.drawable.unknown);
			}

			textViewName.setText(pn.getName());
			// For example, 3 unread messages give the count 3, a space, then the new_messages
			// string.
			textViewNewMessages.setText(pn.getUnreadMessages() + newMessages);

			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent converstationIntent = new Intent(
							getApplicationContext(), ConverstationActivity.class);
					// The conversation screen receives only the id and looks the number up from
					// it.
					converstationIntent.putExtra("private_number_id",
							pn.getId());
					startActivity(converstationIntent);
				}
			});
			// The long press opens a menu for this row with conversation, delete and edit choices.
			v.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					final Dialog dialog = new Dialog(MainActivity.this,
							R.style.Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_menu_private_number);

					Button buttonDelete = (Button) dialog
							.findViewById(R.id.buttonDelete);
					Button buttonEdit = (Button) dialog
							.findViewById(R.id.buttonEdit);
					Button buttonConverstation = (Button) dialog
							.findViewById(R.id.buttonConverstation);

					buttonConverstation.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent converstationIntent = new Intent(
									getApplicationContext(),
									ConverstationActivity.class);
							converstationIntent.putExtra("private_number_id",
									pn.getId());
							startActivity(converstationIntent);
							dialog.dismiss();
						}
					});

					buttonDelete.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Removes the number, then reloads the whole list so the deleted row
							// disappears.
							Database.deletePrivateNumber(
									getApplicationContext(), pn);
							privateNumbers = Database
									.getPrivateNumbers(getApplicationContext());
							adapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});

					buttonEdit.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent editIntent = new Intent(
									getApplicationContext(),
									AddEditActivity.class);
							// The edit screen receives the number's id together with the edit
							// role, so it opens for editing rather than adding.
							editIntent.putExtra("edit_id", pn.getId());
							editIntent.putExtra(AddEditActivity.ROLE, AddEditActivity.ROLE_EDIT);
							startActivity(editIntent);
							dialog.dismiss();
						}
					});

					dialog.show();

					// Returning true consumes the long press, so the row's ordinary click does not
					// also fire.
					return true;
				}
			});

			return v;
		}
	}

}
