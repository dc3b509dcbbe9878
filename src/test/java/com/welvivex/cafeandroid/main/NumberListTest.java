/*
 * Abstract suite that every number-list feature reuses: a subclass names its table, its list
 * activity and how to tell whether a ringing call got its treatment. Tests drive the add, edit and
 * list screens through Robolectric, read the table back through rows(), then fire a ringing call
 * at an AllService instance and ask acted(). When a screen is expected to restart the service,
 * restarted() checks the start request and drops the old service, so the next ring() builds a
 * fresh one from the current table. The Telecom shadow's request log is static and is cleared at
 * each ring.
 */
package com.welvivex.cafeandroid.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

import com.welvivex.cafeandroid.Device;
import com.welvivex.cafeandroid.smart.ObjectSample;
import com.welvivex.cafeandroid.smart.R;

/**
 * The jobs of a number list (its list, add and edit screens) and what AllService does for its
 * numbers; each list's test names its table, list screen and what a ringing listed number gets.
 */
@Config(shadows = NumberListTest.Telecom.class)
public abstract class NumberListTest {

	/** Records what the app asks of the TelecomManager. */
	@Implements(TelecomManager.class)
	public static class Telecom extends ShadowTelecomManager {
		/**
		 * Static so that a subclass's acted() can read it; ring() clears it before each call, so
		 * it holds only the requests made for that one call.
		 */
		public static List<String> asked = new ArrayList<String>();

		@Implementation
		protected void acceptRingingCall() {
			asked.add("accept");
		}

		@Implementation
		protected void silenceRinger() {
			asked.add("silence");
		}
	}

	protected abstract String table();

	protected abstract Class<? extends Activity> list();

	/** Whether the last ringing call got this list's treatment. */
	protected abstract boolean acted();

	protected Application app = RuntimeEnvironment.getApplication();
	protected AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private ServiceController<AllService> service;

	@Before
	public void setUp() {
		// Static flag shared with the app; it is reset here so that a test which sets it, as the
		// edit test does, does not carry it into the next test.
		ObjectSample.sevice = false;
	}

	/**
	 * The service is created once and reused until restarted() drops it, so a ring after a table
	 * change still reaches the old service unless restarted() ran first. The answer is whatever
	 * acted() sees right after the ringing state is set.
	 */
	protected boolean ring(String number) {
		if (service == null)
			service = Robolectric.buildService(AllService.class).create();
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		Telecom.asked.clear();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		return acted();
	}

	/** The service was started again and a new one acts on the lists. */
	private void restarted() {
		// Fails unless the screen under test asked for AllService to be started.
		assertEquals(AllService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		if (service != null)
			service.destroy();
		// Nulling the controller makes the next ring() create a new service.
		service = null;
	}

	private String rows() {
		// The Id column holds the stored number, so a row reads like 9121234567,a,1; and an empty
		// table gives the empty string.
		Cursor c = new DatabaseHelper(app).getReadableDatabase().rawQuery("select Id, Name, enable from " + table(), null);
		String s = "";
		while (c.moveToNext())
			s += c.getString(0) + "," + c.getString(1) + "," + c.getInt(2) + ";";
		c.close();
		return s;
	}

	private Activity open(Class<? extends Activity> screen) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		// Runs the work the screen posted during setup, so the list is filled before the test
		// touches it.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@SuppressWarnings("unchecked")
	private Activity next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Passes the started intent along so the new screen gets its extras; throws if nothing was
		// started.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** Clicks the shown button that has this text. */
	private void click(Activity a, int text) {
		ArrayList<View> found = new ArrayList<View>();
		// Takes the first view with matching text; throws when none is shown.
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private View row(Activity list) {
		// getChildAt returns a laid-out child, which exists only while the list has at least one
		// row.
		return ((ListView) list.findViewById(R.id.list_sample)).getChildAt(0);
	}

	private Activity add() throws Exception {
		Activity list = open(list());
		// The img_time button on the list screen opens the add screen.
		list.findViewById(R.id.img_time).performClick();
		return next(list);
	}

	private Activity edit() throws Exception {
		// Stored with enable 1; the edit screen must then show the number exactly as stored,
		// without a leading zero.
		new DatabaseHelper(app).AddRowtable(table(), "a", "9120000000", 1);
		Activity list = open(list());
		row(list).findViewById(R.id.img_edit).performClick();
		Activity edit = next(list);
		assertEquals("9120000000", ((TextView) edit.findViewById(R.id.editText)).getText().toString());
		return edit;
	}

	private Activity save(Activity screen, String name, String number) {
		((EditText) screen.findViewById(R.id.EditText01)).setText(name);
		((EditText) screen.findViewById(R.id.editText)).setText(number);
		screen.findViewById(R.id.btn_save_spesial).performClick();
		return screen;
	}

	@Test
	public void addsFromTheListAndTheServiceActsOnIt() throws Exception {
		// The leading 0 is dropped before storing, and saving sends the user back to the list
		// screen.
		Activity add = save(add(), "a", "09121234567");
		assertEquals("9121234567,a,1;", rows());
		assertEquals(list().getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		restarted();
		assertTrue(ring("09121234567"));
	}

	@Test
	public void emptyNumberIsNotSaved() throws Exception {
		// An empty number shows a toast, stores nothing and leaves the add screen open.
		Activity add = save(add(), "a", "");
		assertEquals("Please Enter A Phone Number", ShadowToast.getTextOfLatestToast());
		assertEquals("", rows());
		assertFalse(add.isFinishing());
	}

	@Test
	public void editsAndTheRestartedServiceActsOnTheChange() throws Exception {
		// With this flag set, saving is expected to stop AllService before it is started again.
		ObjectSample.sevice = true;
		save(edit(), "b", "09121111111");
		assertEquals("9121111111,b,1;", rows());
		assertEquals(AllService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		restarted();
		assertTrue(ring("09121111111"));
		// After the restart the old number is no longer handled.
		assertFalse(ring("09120000000"));
	}

	@Test
	public void deletesOnTheEditScreen() throws Exception {
		Activity edit = edit();
		// Uses the service from before the delete; it keeps handling the number until restarted()
		// replaces it.
		assertTrue(ring("09120000000"));
		// On the edit screen, btn_cancel_spesial deletes the row.
		edit.findViewById(R.id.btn_cancel_spesial).performClick();
		assertEquals("", rows());
		restarted();
		assertFalse(ring("09120000000"));
	}

	@Test
	public void contactsButtonFillsNameAndNumber() throws Exception {
		Device.install();
		Uri uri = Device.addContact("Ali", "09127654321");
		// Both a new add screen and an edit screen must fill the name and number from a picked
		// contact.
		for (Activity screen : new Activity[] { add(), edit() }) {
			screen.findViewById(R.id.btn_contacts).performClick();
			Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// Returns the contact URI as the pick result, as a contacts app would.
			shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
			assertEquals("Ali", ((TextView) screen.findViewById(R.id.EditText01)).getText().toString());
			assertEquals("09127654321", ((TextView) screen.findViewById(R.id.editText)).getText().toString());
		}
	}

	@Test
	public void enableBoxOfARow() throws Exception {
		// Stored disabled, so the row's checkbox starts unchecked.
		new DatabaseHelper(app).AddRowtable(table(), "a", "9120000000", 0);
		Activity list = open(list());
		assertEquals("09120000000", ((TextView) row(list).findViewById(R.id.txt_phn_number)).getText().toString());
		CheckBox box = (CheckBox) row(list).findViewById(R.id.chbx_xnable);
		assertFalse(box.isChecked());
		box.performClick();
		assertEquals("9120000000,a,1;", rows());
		ListView view = (ListView) list.findViewById(R.id.list_sample);
		// A freshly built row view reads the new enable value, so the adapter's data changed as
		// well as the table.
		assertTrue(((CheckBox) view.getAdapter().getView(0, null, view).findViewById(R.id.chbx_xnable)).isChecked());
		restarted();
		assertTrue(ring("09120000000"));
	}

	@Test
	public void deletesFromItsRow() throws Exception {
		new DatabaseHelper(app).AddRowtable(table(), "a", "9120000000", 1);
		Activity list = open(list());
		row(list).findViewById(R.id.img_delete).performClick();
		assertEquals("", rows());
		assertEquals(0, ((ListView) list.findViewById(R.id.list_sample)).getCount());
		restarted();
		assertFalse(ring("09120000000"));
	}

	@Test
	public void deletesAllFromTheSlidingMenu() throws Exception {
		new DatabaseHelper(app).AddRowtable(table(), "a", "9120000000", 1);
		new DatabaseHelper(app).AddRowtable(table(), "b", "9121111111", 1);
		Activity list = open(list());
		assertTrue(ring("09120000000"));
		click(list, R.string.menu);
		click(list, R.string.delete_all_data);
		// Delete all asks for confirmation; only its yes button clears the table.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
		assertEquals("", rows());
		assertEquals(0, ((ListView) list.findViewById(R.id.list_sample)).getCount());
		restarted();
		assertFalse(ring("09120000000"));
	}

	@Test
	public void numbersAreStoredWithoutZeroOrPlus98() throws Exception {
		// Both the +98 and the 0 prefix are stripped; rows come back in insert order, so the row
		// from edit() comes first.
		save(edit(), "b", "+989122222222");
		save(add(), "a", "+989121234567");
		assertEquals("9122222222,b,1;9121234567,a,1;", rows());
		// Incoming numbers are matched whether they carry +98 or 0.
		assertTrue(ring("+989122222222"));
		assertTrue(ring("09121234567"));
	}

	@Test
	public void disabledAndUnknownNumbersGetNothing() throws Exception {
		new DatabaseHelper(app).AddRowtable(table(), "a", "9120000000", 0);
		// No restarted() is needed here: the first ring() creates the service after the row
		// already exists.
		assertFalse(ring("09120000000"));
		assertFalse(ring("09121111111"));
	}
}
