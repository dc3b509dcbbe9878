/*
 * Screen for creating or editing one private number record. The caller passes a role and, when
 * editing, the record id, and the activity keeps one PrivateNumber that every input path updates.
 * Gallery picks, camera captures and contact picks are started with startActivityForResult, and
 * all of them return through onActivityResult, which writes into that record and the views. The OK
 * button copies the two text fields into the record last. It then inserts or updates the record
 * through Database according to the role and closes the screen.
 */
package com.welvivex.cafeandroid.privatemessage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivex.cafeandroid.privatemessage.Beans.PrivateNumber;
import com.welvivex.cafeandroid.privatemessage.Database.Database;
import com.welvivex.cafeandroid.smart.R;

import java.io.File;
import java.io.IOException;

public class AddEditActivity extends Activity
{
	/**
	 * Intent extra keys the caller sets. ROLE takes ROLE_ADD or ROLE_EDIT, and EDIT_ID is read
	 * only in the edit role.
	 */
	public static final String EDIT_ID = "edit_id";
	public static final String ROLE = "role";
	public static final int ROLE_ADD = 0, ROLE_EDIT = 1;

	// Request Codes
	private static final int REQUEST_SELECT_IMAGE = 1313;
	/**
	 * Camera results are not stored directly. They are handed to a crop activity whose result
	 * returns under REQUEST_SELECT_IMAGE.
	 */
	private static final int REQUEST_CAPTURE_IMAGE = 1414;
	private static final int REQUEST_CODE_CHOOSE_CONTACT = 1212;

	// Private members
	private int role;
	/**
	 * The record being edited. It is created or loaded in onCreate and changed by every picker
	 * before onOkClick saves it.
	 */
	private PrivateNumber privateNumber;

	// View Compo
	private EditText editTextName;
	private EditText editTextAddress;
	private ImageView imageViewPhoto;
	private TextView textViewTitle;
	private ImageView imageViewTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit);

		// Init
		role = getIntent().getIntExtra(ROLE, ROLE_ADD);
		// initCompo reads role to choose the title, so role must be assigned before this call.
		initCompo();

		// Role
		switch (role)
		{
			case ROLE_ADD:
				// Blank record for a new entry; nothing is written to the database until
				// onOkClick.
				privateNumber = new PrivateNumber(-1, -1, "", "", 0, null);
				break;
			case ROLE_EDIT:
				// Loads the record by the passed id, which is -1 when the extra is absent, and
				// fills the fields and photo from it.
				privateNumber = Database.getPrivateNumber(this, getIntent().getIntExtra(EDIT_ID, -1));
				setPrivateNumberToViewControls();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled pickers fall through, leaving the record and views unchanged.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_SELECT_IMAGE:
					// Both a gallery pick and a crop chained from a camera capture arrive here.
					// The returned content URI is kept as a string in the record.
					if (data.getData() != null)
					{
						privateNumber.setPhotoUri(data.getData().toString());
						imageViewPhoto.setImageURI(data.getData());
					}
					else
						Toast.makeText(this, R.string.image_not_received_from_device, Toast.LENGTH_LONG).show();
					break;
				case REQUEST_CAPTURE_IMAGE:
					try
					{
						// Hands the captured image to a crop activity, asking for a 144 by 144
						// square saved to a fresh file. If no activity handles the action,
						// startActivityForResult throws and the catch below uses the raw capture
						// instead.
						Intent cropIntent = new Intent("com.android.camera.action.CROP");
						cropIntent.setData(data.getData());
						cropIntent.putExtra("outputX", 144);
						cropIntent.putExtra("outputY", 144);
						cropIntent.putExtra("aspectX", 1);
						cropIntent.putExtra("aspectY", 1);
						cropIntent.putExtra("scale", true);
						cropIntent.putExtra("noFaceDetection", true);
						cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, newImageFile());

						// Reusing REQUEST_SELECT_IMAGE routes the cropped result through the
						// gallery branch above.
						startActivityForResult(cropIntent, REQUEST_SELECT_IMAGE);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Toast.makeText(this, R.string.crop_is_not_supported, Toast.LENGTH_LONG).show();
						// A camera may return no content uri, as the gallery branch allows for.
						if (data == null || data.getData() == null)
						{
							Toast.makeText(this, R.string.image_not_received_from_device, Toast.LENGTH_LONG).show();
							break;
						}
						privateNumber.setPhotoUri(data.getData().toString());
						Log.d("Uri", data.getData().toString());
						imageViewPhoto.setImageURI(data.getData());
					}
					break;
				case REQUEST_CODE_CHOOSE_CONTACT:
					ContentResolver cr = getContentResolver();
					// Queries the picked contact URI. Each row with a phone number overwrites the
					// record, so when there are several rows the last one wins.
					Cursor cur = cr.query(data.getData(), null, null, null, null);
					if (cur.getCount() > 0)
					{// that means some result has been found
						while (cur.moveToNext())
						{
							String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
							String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
							// PHOTO_URI may be absent from the cursor. In that case getColumnIndex
							// gives -1 and the photo stays null.
							int photoColumn = cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI);
							String photoUri = null;
							if (photoColumn != -1)
								photoUri = cur.getString(photoColumn);

							if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)
							{
								// Query the contact's phone numbers
								Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
								// Only the first phone number of the contact is used.
								if (pCur.moveToNext())
								{
									String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

									privateNumber.setContactId(Integer.parseInt(id));
									privateNumber.setName(name);
									privateNumber.setAddress(phoneNo);
									privateNumber.setPhotoUri(photoUri);
								}
								else
								{
									Toast.makeText(this, "Invalid Contact", Toast.LENGTH_LONG).show();
								}
								pCur.close();
							}
						}
					}
					cur.close();
					// Copies the record back to the views even when no row matched, which rewrites
					// the text fields with the record's values and drops any unsaved typing.
					setPrivateNumberToViewControls();
					break;
			}
		}
	}

	public void onImageClick(View v)
	{
		// Offers three photo actions in a dialog with no title; each button closes the dialog
		// after acting.
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_menu_image);

		Button buttonSelectGallery = (Button) dialog.findViewById(R.id.buttonSelectGallery);
		Button buttonCaptureCamera = (Button) dialog.findViewById(R.id.buttonCaptureCamera);
		Button buttonRemovePhoto = (Button) dialog.findViewById(R.id.buttonRemovePhoto);

		buttonSelectGallery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectImageFromGallery();
				dialog.dismiss();
			}
		});

		buttonCaptureCamera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				captureImageFromCamera();
				dialog.dismiss();
			}
		});

		buttonRemovePhoto.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				privateNumber.setPhotoUri("");
				imageViewPhoto.setImageResource(R.drawable.add_photo);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void selectImageFromGallery()
	{
		try
		{
			// call android default gallery
			Intent gallIntent = new Intent();
			// set the type to 'image/*'
			gallIntent.setType("image/*");
			// Crop extras ask the picker for a square 144 by 144 JPEG, written to a fresh file and
			// also returned as data.
			gallIntent.putExtra("crop", "true");
			gallIntent.putExtra("aspectX", 1);
			gallIntent.putExtra("aspectY", 1);
			gallIntent.putExtra("outputX", 144);
			gallIntent.putExtra("outputY", 144);
			gallIntent.putExtra(MediaStore.EXTRA_OUTPUT, newImageFile());
			gallIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			gallIntent.putExtra("noFaceDetection", true);
			gallIntent.putExtra("return-data", true);
			gallIntent.setAction(Intent.ACTION_PICK);
			startActivityForResult(gallIntent, REQUEST_SELECT_IMAGE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, R.string.crop_is_not_supported, Toast.LENGTH_LONG).show();
			// Fallback retries with a plain image pick that has no crop extras.
			Intent gallIntent = new Intent();
			gallIntent.setType("image/*");
			gallIntent.setAction(Intent.ACTION_PICK);
			startActivityForResult(gallIntent, REQUEST_SELECT_IMAGE);
		}
	}

	public void captureImageFromCamera()
	{
		Intent captureIntent = new Intent();
		captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// No output file is given, so the result handler reads the capture from the returned
		// intent's data URI.
		startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
	}

	// Inner methods
	private void setPrivateNumberToViewControls()
	{
		editTextName.setText(privateNumber.getName());
		editTextAddress.setText(privateNumber.getAddress());
		try
		{
			// Any failure to parse or load the stored URI, such as a null one throwing, shows the
			// placeholder instead.
			imageViewPhoto.setImageURI(Uri.parse(privateNumber.getPhotoUri()));
		}
		catch (Exception e)
		{
			imageViewPhoto.setImageResource(R.drawable.add_photo);
		}
	}

	private void initCompo()
	{
		editTextName = (EditText) findViewById(R.id.editTextName);
		editTextAddress = (EditText) findViewById(R.id.editTextAddress);
		imageViewPhoto = (ImageView) findViewById(R.id.imageViewPhoto);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);

		// Set title
		switch (role)
		{
			case ROLE_ADD:
				textViewTitle.setText(R.string.add_number);
				break;
			case ROLE_EDIT:
				textViewTitle.setText(R.string.edit_number);
				break;
		}
	}

	public void onOkClick(View v)
	{
		// Typed text is copied last, so it overrides any name or address filled in from a contact.
		privateNumber.setName(editTextName.getText().toString());
		privateNumber.setAddress(editTextAddress.getText().toString());

		// ROLE_ADD inserts and ROLE_EDIT updates. Any other role saves nothing but still closes
		// the screen.
		switch (role)
		{
			case ROLE_ADD:
				Database.addPrivateNumber(this, privateNumber);
				break;
			case ROLE_EDIT:
				Database.setPrivateNumber(this, privateNumber);
				break;
		}
		finish();
	}

	public void onCancelClick(View v)
	{
		finish();
	}

	public void onChooseContactClick(View v)
	{
		Intent chooseContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(chooseContactIntent, REQUEST_CODE_CHOOSE_CONTACT);
	}

	public Uri newImageFile()
	{
		// The millisecond timestamp prefix gives each call a new name; for example, 1000 gives
		// 1000croptedImage.
		return Uri.fromFile(createFile(System.currentTimeMillis() + "croptedImage"));
	}

	private File createFile(String name)
	{
		File file = null;
		// When external storage is not mounted, no file is created and null is returned.
		if (isSDCARDMounted())
		{
			file = new File(getExternalFilesDir(null), name);
			try
			{
				// Replaces any file of the same name with an empty one. An IOException is ignored,
				// and the File is returned anyway.
				if (file.exists())
					file.delete();
				file.createNewFile();
			}
			catch (IOException e)
			{
			}
		}
		return file;
	}

	private boolean isSDCARDMounted()
	{
		String status = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts, so read-only mounts are treated as unavailable.
		return status.equals(Environment.MEDIA_MOUNTED);
	}
}
