/*
 * Tests the private-number list activity behind its PIN, and holds the static steps that
 * MessagesTest imports. The PIN is kept in default shared preferences under the key password;
 * open() writes it before building MainActivity, which starts PasswordActivity only when a PIN is
 * set. Screens reached by intents are built from the last started intent with next(), and results
 * are handed back by hand with receiveResult, since nothing routes them otherwise. Buttons are
 * found by the text they show, so the tests follow the labels the user sees.
 */
package com.welvivex.cafeandroid.privatemessage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.welvivex.cafeandroid.Device;
import com.welvivex.cafeandroid.privatemessage.Beans.PrivateNumber;
import com.welvivex.cafeandroid.privatemessage.Database.Database;
import com.welvivex.cafeandroid.smart.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The PIN-locked list of private numbers; and the user's steps for this package's tests. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {
	/**
	 * The number used for every private-number row these tests create.
	 */
	static final String NUMBER = "09121234567";

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View v, String text) {
		// Depth-first search; Button is a TextView, so labelled buttons match too, and the search
		// stops at the first hit.
		View found = v instanceof TextView && text.equals(text(v)) ? v : null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found = find(((ViewGroup) v).getChildAt(i), text);
		return found;
	}

	/** Clicks the activity's view that shows this text (a string or its id). */
	static void click(Activity a, Object text) {
		// A text that no view shows makes find return null, so the click then throws.
		find(a.getWindow().getDecorView(), text instanceof String ? (String) text : a.getString((Integer) text)).performClick();
		idle();
	}

	/** Taps Persian digits on the PIN pad (C: clear); the check's short wait runs at once. */
	static void pin(Activity a, String keys) {
		// Runs AsyncTasks on the calling thread, so each PIN check finishes before the next key is
		// tapped.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		for (char c : keys.toCharArray())
			click(a, c == 'C' ? (Object) R.string.delete : "" + (char) (c - '0' + '۰'));
	}

	static void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	/** Opens the activity that the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails if the last started activity is of another class.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static void assertToast(int text) {
		assertEquals(app().getString(text), ShadowToast.getTextOfLatestToast());
	}

	/** A row of a list screen: a private number or a message bubble. */
	static View row(ListActivity a, int i) {
		// Built with no recycled view, so it works whether or not the list has been laid out.
		return a.getListAdapter().getView(i, null, a.getListView());
	}

	static PrivateNumber first() {
		// Throws when no private number is stored.
		return Database.getPrivateNumbers(app())[0];
	}

	static int addNumber() {
		// Returns the new row's id, which MessagesTest also uses as the notification id.
		return (int) Database.addPrivateNumber(app(), -1, "Ali", NUMBER, null);
	}

	private MainActivity main;

	/** Opens the list with that PIN stored; returns the PIN screen it asks with, if any. */
	private PasswordActivity open(String stored) {
		prefs().edit().putString("password", stored).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With an empty PIN nothing is started, and null is returned.
		return shadowOf(main).peekNextStartedActivity() == null ? null : next(main, PasswordActivity.class);
	}

	private void menu(int item, int dialogButton) {
		click(main, item);
		// Zero means the menu item is expected to open no dialog.
		if (dialogButton != 0)
			dialogClick(dialogButton);
	}

	/** The PIN screen reached from the menu (and its dialog's button, if any). */
	private PasswordActivity fromMenu(int dialogButton) {
		menu(R.string.password, dialogButton);
		return next(main, PasswordActivity.class);
	}

	private static String stored() {
		// An unset PIN reads as the empty string, the same as a removed one.
		return prefs().getString("password", "");
	}

	private static void assertTitle(Activity a, int text) {
		assertEquals(a.getString(text), text(a.findViewById(R.id.textViewTitle)));
	}

	private static void assertVibrated(Activity a) {
		// Every wrong or mismatched PIN in these tests vibrates for 300 ms.
		assertEquals(300, shadowOf((Vibrator) a.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
	}

	private AddEditActivity add() {
		// No PIN is stored, so the list opens straight away.
		open("");
		click(main, R.string.add_number);
		return next(main, AddEditActivity.class);
	}

	private static void type(Activity a, String name, String number) {
		((EditText) a.findViewById(R.id.editTextName)).setText(name);
		((EditText) a.findViewById(R.id.editTextAddress)).setText(number);
	}

	/** Answers the last request with that URI; returns the request. */
	private static Intent answer(Activity a, String uri) {
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		// Hands the result to the activity as if the app that was asked had replied with this URI.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
		return asked;
	}

	private static void photo(AddEditActivity a, int button) {
		a.findViewById(R.id.imageViewPhoto).performClick();
		dialogClick(button);
	}

	private static int count() {
		return Database.getPrivateNumbers(app()).length;
	}

	private static PrivateNumber only() {
		assertEquals(1, count());
		return first();
	}

	private void longPressRow(int dialogButton) {
		open("");
		row(main, 0).performLongClick();
		dialogClick(dialogButton);
	}

	@Test
	public void pinSetTwiceAMismatchAsksAgain() {
		// No PIN is stored, so opening shows no PIN screen.
		assertNull(open(""));
		// With no PIN, the menu item opens the PIN screen without a dialog.
		PasswordActivity p = fromMenu(0);
		pin(p, "1234");
		assertTitle(p, R.string.password_state_3);
		// A different second entry vibrates and stores nothing.
		pin(p, "4321");
		assertVibrated(p);
		assertEquals("", stored());
		// One more entry of the first PIN finishes, so the first PIN was kept through the
		// mismatch.
		pin(p, "1234");
		assertTrue(p.isFinishing());
		assertEquals("1234", stored());
	}

	@Test
	public void pinAskedOnOpeningWrongVibratesAndClearsRightShowsList() {
		PasswordActivity p = open("1234");
		assertTitle(p, R.string.password_state_1);
		pin(p, "1111");
		assertVibrated(p);
		assertFalse(p.isFinishing());
		// After a wrong PIN the image view shows ic_null.
		assertEquals(R.drawable.ic_null,
				shadowOf(((ImageView) p.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		// C removes the last digit: 1, 5, C leaves 1, then 2, 3, 4 gives 1234.
		pin(p, "15C234");
		// Forwards the PIN screen's result to the list by hand; after a correct PIN the list stays
		// open.
		shadowOf(main).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertFalse(main.isFinishing());
	}

	@Test
	public void backOnPinClosesList() {
		PasswordActivity p = open("1234");
		// Back on the PIN screen sets a result that makes the list finish.
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(main).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void pinChangeOldNewConfirm() {
		open("1234");
		PasswordActivity p = fromMenu(R.id.buttonChangePassword);
		// With a PIN stored, the dialog hides the set button and leaves change and remove.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.buttonSetPassword).getVisibility());
		// A wrong current PIN vibrates and shows state_4; the right one moves to state_5, a new
		// PIN to state_6, and repeating it stores it.
		pin(p, "9999");
		assertVibrated(p);
		assertTitle(p, R.string.password_state_4);
		pin(p, "1234");
		assertTitle(p, R.string.password_state_5);
		pin(p, "5678");
		assertTitle(p, R.string.password_state_6);
		pin(p, "5678");
		assertTrue(p.isFinishing());
		assertEquals("5678", stored());
	}

	@Test
	public void pinRemoveNeedsTheStoredPin() {
		open("1234");
		PasswordActivity p = fromMenu(R.id.buttonRemovePassword);
		// Removal keeps the PIN until the stored one is entered.
		pin(p, "4321");
		assertVibrated(p);
		assertEquals("1234", stored());
		pin(p, "1234");
		assertTrue(p.isFinishing());
		assertEquals("", stored());
	}

	@Test
	public void addByHandWithoutPhoto() {
		AddEditActivity a = add();
		type(a, "Ali", NUMBER);
		click(a, R.string.ok);
		assertTrue(a.isFinishing());
		PrivateNumber pn = only();
		assertEquals("Ali", pn.getName());
		assertEquals(NUMBER, pn.getAddress());
		// When no photo is chosen, the URI stays null.
		assertNull(pn.getPhotoUri());
		open("");
		assertEquals("Ali", text(row(main, 0).findViewById(R.id.textViewName)));
	}

	@Test
	public void addFromPickedContact() {
		Device.install();
		Uri contact = Device.addContact("Sara", "09351112233");
		AddEditActivity a = add();
		click(a, R.string.choose_from_contacts);
		answer(a, contact.toString());
		assertEquals("Sara", text(a.findViewById(R.id.editTextName)));
		click(a, R.string.ok);
		assertEquals("09351112233", only().getAddress());
		// The stored contact id equals the last path segment of the picked contact's URI.
		assertEquals(contact.getLastPathSegment(), "" + only().getContactId());
	}

	@Test
	public void photoFromGallery() {
		AddEditActivity a = add();
		type(a, "Ali", NUMBER);
		photo(a, R.id.buttonSelectGallery);
		// Choosing the gallery sends an ACTION_PICK request, and its answer becomes the photo URI.
		assertEquals(Intent.ACTION_PICK, answer(a, "file:///sdcard/7.jpg").getAction());
		click(a, R.string.ok);
		assertEquals("file:///sdcard/7.jpg", only().getPhotoUri());
	}

	@Test
	public void photoFromCameraThroughCrop() {
		// This camera path runs with external storage mounted, unlike the test below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AddEditActivity a = add();
		type(a, "Ali", NUMBER);
		photo(a, R.id.buttonCaptureCamera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(a, "file:///sdcard/8.jpg").getAction());
		// The crop request is built on the captured image's URI, and the crop result is what gets
		// stored.
		Intent crop = answer(a, "file:///sdcard/crop.jpg");
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals("file:///sdcard/8.jpg", crop.getDataString());
		click(a, R.string.ok);
		assertEquals("file:///sdcard/crop.jpg", only().getPhotoUri());
	}

	@Test
	public void photoFromCameraWithoutUriOrCrop() {
		AddEditActivity a = add();
		type(a, "Ali", NUMBER);
		photo(a, R.id.buttonCaptureCamera);
		// Makes starting an activity that nothing resolves throw, as on a device without the
		// needed app.
		shadowOf(a.getApplication()).checkActivities(true);
		// The camera answers with an empty intent, which carries no image URI.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertToast(R.string.image_not_received_from_device);
		click(a, R.string.ok);
		// Saving still succeeds, without a photo.
		assertNull(only().getPhotoUri());
	}

	@Test
	public void editFromLongPressRemovingPhoto() {
		Database.addPrivateNumber(app(), -1, "Ali", NUMBER, "file:///sdcard/7.jpg");
		longPressRow(R.id.buttonEdit);
		AddEditActivity a = next(main, AddEditActivity.class);
		assertEquals(NUMBER, text(a.findViewById(R.id.editTextAddress)));
		type(a, "Reza", "09127654321");
		photo(a, R.id.buttonRemovePhoto);
		click(a, R.string.ok);
		PrivateNumber pn = only();
		assertEquals("Reza", pn.getName());
		assertEquals("09127654321", pn.getAddress());
		// Removing a photo stores an empty string, while never choosing one leaves null.
		assertEquals("", pn.getPhotoUri());
	}

	@Test
	public void deleteFromLongPress() {
		addNumber();
		longPressRow(R.id.buttonDelete);
		assertEquals(0, count());
		// The list adapter drops the row as well as the database.
		assertEquals(0, main.getListAdapter().getCount());
	}

	@Test
	public void menuDeletesAllMessagesOrAllDataAfterYes() {
		int id = addNumber();
		// One message added this way counts as one unread message.
		Database.addMessage(app(), id, "x", 0, 0, 0);
		open("");
		// No leaves the message unread, and yes clears it.
		menu(R.string.delete_all_messages, R.id.buttonNo);
		assertEquals(1, only().getUnreadMessages());
		menu(R.string.delete_all_messages, R.id.buttonYes);
		assertEquals(0, only().getUnreadMessages());
		Database.addMessage(app(), id, "y", 0, 0, 0);
		menu(R.string.delete_all_data, R.id.buttonNo);
		// only() asserts that the number survived the No.
		only();
		menu(R.string.delete_all_data, R.id.buttonYes);
		assertEquals(0, count());
		// Deleting all data removes the numbers and their messages.
		assertEquals(0, Database.getMessages(app(), id).length);
	}
}
