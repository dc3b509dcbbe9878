/*
 * Exercises the SMS faker under Robolectric. The add forms store a message through MessageTool at
 * once when its time is past. Otherwise they keep it pending with an AlarmManager alarm whose
 * firing stores it; a received message also vibrates and starts a MediaPlayer. Other tests cover
 * the select list with its edit-or-delete dialog, the editor's address sources, refresh, clear-all
 * and the main screen's buttons. setUp makes AsyncTask work run inline and records every
 * MediaPlayer, and idle() then delivers the results queued on the main looper, so list screens are
 * checked only after it.
 */
package com.welvivex.cafeandroid.smsfaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvivex.cafeandroid.Device;
import com.welvivex.cafeandroid.smart.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsFakerTest {
	/**
	 * One day in milliseconds, used to put a message's time clearly in the past or the future.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Shadows of every MediaPlayer created during the test, filled by the create listener in
	 * setUp; an empty list means no player was made.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		Device.install();
		// AsyncTask bodies run on the calling thread instead of a pool, so their work is done when
		// the click or build returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** Fills a new message form with the time and presses OK. */
	private void add(Class<? extends Activity> form, long time) {
		Activity a = Robolectric.buildActivity(form).setup().get();
		Calendar c = Calendar.getInstance();
		// Only date, hour and minute go into the pickers, so the seconds and milliseconds of time
		// are lost; that is why assertStored compares at minute resolution.
		c.setTimeInMillis(time);
		((EditText) a.findViewById(R.id.editTextAddress)).setText("09120000000");
		((EditText) a.findViewById(R.id.editTextBody)).setText("salam");
		((DatePicker) a.findViewById(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		TimePicker t = a.findViewById(R.id.timePicker);
		t.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		t.setCurrentMinute(c.get(Calendar.MINUTE));
		a.findViewById(R.id.buttonOk).performClick();
		// Pressing OK on a valid form must finish the activity.
		assertTrue(a.isFinishing());
	}

	private Message[] store() {
		return new MessageTool(app).getMessages(app);
	}

	/**
	 * In these tests type 1 marks a received message and type 2 a sent one. Dividing both times by
	 * 60000 compares whole minutes, so 10:15:42 and 10:15:00 agree.
	 */
	private void assertStored(int type, long time) {
		Message[] m = store();
		assertEquals(1, m.length);
		assertEquals("09120000000", m[0].getAddress());
		assertEquals("salam", m[0].getBody());
		assertEquals(type, m[0].getType());
		assertEquals(time / 60000, m[0].getDate() / 60000);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private boolean vibrated() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	/**
	 * Runs what is queued on the main looper, such as the results the list-loading tasks post
	 * back.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Row i of a list screen, made by its adapter. */
	private static View row(android.app.ListActivity a, int i) {
		// The adapter builds a new view with nothing to recycle.
		return a.getListAdapter().getView(i, null, a.getListView());
	}

	private static TextView text(View row, int id) {
		return row.findViewById(id);
	}

	/** Checks the sent/received label of the pending list's only row. */
	private void assertPendingLabel(int label, int colour) {
		// The pending list is read after idle(), and the label colour is resolved through the
		// application so that it matches the resource exactly.
		PendingListActivity p = Robolectric.buildActivity(PendingListActivity.class).setup().get();
		idle();
		assertEquals(1, p.getListAdapter().getCount());
		TextView t = text(row(p, 0), R.id.textViewSentOrReceived);
		assertEquals(app.getString(label), t.getText().toString());
		assertEquals(app.getColor(colour), t.getCurrentTextColor());
	}

	private SelectMessageActivity select() {
		SelectMessageActivity a = Robolectric.buildActivity(SelectMessageActivity.class).setup().get();
		idle();
		return a;
	}

	/** Clicks list item i and returns the edit-or-delete dialog it opens. */
	private static Dialog clickItem(SelectMessageActivity a, int i) {
		// The item is clicked with a null view, position i and id i.
		a.getListView().performItemClick(null, i, i);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void receivedWithPastTimeIsStoredAsReceived() {
		long past = System.currentTimeMillis() - DAY;
		add(AddReceivedSmsActivity.class, past);
		// A past time skips both the alarm and the vibrator.
		assertStored(1, past);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertFalse(vibrated());
	}

	@Test
	public void receivedWithLaterTimeIsPendingUntilItsAlarmStoresItVibratesAndRings() {
		long later = System.currentTimeMillis() + DAY;
		add(AddReceivedSmsActivity.class, later);
		// A future message stays out of the store until its alarm fires.
		assertEquals(0, store().length);
		assertPendingLabel(R.string.received, R.color.received_color);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// The alarm triggers at the chosen minute.
		assertEquals(later / 60000, alarm.triggerAtTime / 60000);

		alarms().fireAlarm(alarm);
		idle();
		assertStored(1, later);
		assertTrue(vibrated());
		// The first MediaPlayer created was started.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void sentWithPastTimeIsStoredAsSent() {
		long past = System.currentTimeMillis() - DAY;
		add(AddSentMessageActivity.class, past);
		assertStored(2, past);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void sentWithLaterTimeIsPendingAsSentUntilItsAlarmStoresItQuietly() {
		long later = System.currentTimeMillis() + DAY;
		add(AddSentMessageActivity.class, later);
		assertEquals(0, store().length);
		assertPendingLabel(R.string.sent, R.color.sent_color);

		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
		assertStored(2, later);
		assertFalse(vibrated());
		// No MediaPlayer is created at all for a sent message.
		assertTrue(players.isEmpty());
	}

	@Test
	public void selectListShowsNameOrAddressBodyDateAndColouredLabel() {
		Device.addContact("Ali", "09121234567");
		new MessageTool(app).addReceivedMessage("09121234567", "hi", new Date(1000000000000L));
		new MessageTool(app).addSentMessage("0935", "bye", new Date(2000000000000L));
		SelectMessageActivity a = select();
		// Loading showed a dialog, and it is closed by the time the list is filled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Row 0 is the sent message, which has the later date, and row 1 is the received one.
		View sent = row(a, 0), received = row(a, 1);
		assertEquals("0935", text(sent, R.id.textViewAddress).getText().toString());
		assertEquals("bye", text(sent, R.id.textViewBody).getText().toString());
		assertEquals(new Date(2000000000000L).toString(), text(sent, R.id.textViewDate).getText().toString());
		assertEquals(app.getString(R.string.sent), text(sent, R.id.textViewSentOrReceived).getText().toString());
		assertEquals(app.getColor(R.color.sent_color), text(sent, R.id.textViewSentOrReceived).getCurrentTextColor());
		// A number that matches a contact shows the contact's name instead of the address.
		assertEquals("Ali", text(received, R.id.textViewAddress).getText().toString());
		assertEquals(app.getString(R.string.received), text(received, R.id.textViewSentOrReceived).getText().toString());
		assertEquals(app.getColor(R.color.received_color), text(received, R.id.textViewSentOrReceived).getCurrentTextColor());
	}

	@Test
	public void itemDialogEditOpensEditorWhichSavesAddressBodyAndTime() {
		new MessageTool(app).addReceivedMessage("0912", "hi", new Date(1000000000000L));
		SelectMessageActivity a = select();
		clickItem(a, 0).findViewById(R.id.button_edit).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(EditMessageActivity.class.getName(), i.getComponent().getClassName());

		// The editor is built from the intent the dialog started, so it opens on the clicked
		// message.
		EditMessageActivity e = Robolectric.buildActivity(EditMessageActivity.class, i).setup().get();
		EditText body = e.findViewById(R.id.editTextBody);
		assertEquals("hi", body.getText().toString());
		body.setText("hello");
		((EditText) e.findViewById(R.id.editTextAddress)).setText("0935");
		((DatePicker) e.findViewById(R.id.datePicker)).updateDate(2020, 0, 2);
		e.findViewById(R.id.buttonOk).performClick();
		Message m = store()[0];
		assertEquals("0935", m.getAddress());
		assertEquals("hello", m.getBody());
		// Editing keeps the message's received type.
		assertEquals(1, m.getType());
		// Only the date changed, so the expected time keeps the time of day of 1000000000000 ms
		// and takes just its year, month and day from the picker, within one second.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(1000000000000L);
		c.set(2020, 0, 2);
		assertEquals(c.getTimeInMillis(), m.getDate(), 1000);
	}

	@Test
	public void editorTakesAddressFromLastMessageClipboardOrContact() {
		new MessageTool(app).addReceivedMessage("0911", "old", new Date(1000L));
		new MessageTool(app).addReceivedMessage("0912", "new", new Date(2000L));
		EditMessageActivity e = Robolectric.buildActivity(EditMessageActivity.class).setup().get();
		EditText address = e.findViewById(R.id.editTextAddress);
		// Item 3 fills in the address of the latest message, 0912 dated 2000 ms, not 0911.
		e.onContextItemSelected(new RoboMenuItem(3));
		assertEquals("0912", address.getText().toString());

		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("n", "0913"));
		// Item 2 takes the clipboard's plain text.
		e.onContextItemSelected(new RoboMenuItem(2));
		assertEquals("0913", address.getText().toString());

		Uri contact = Device.addContact("Ali", "0914");
		// Item 1 starts ACTION_PICK for a result; returning the contact's URI with RESULT_OK fills
		// in that contact's phone number.
		e.onContextItemSelected(new RoboMenuItem(1));
		Intent pick = shadowOf(e).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals("0914", address.getText().toString());
	}

	@Test
	public void itemDialogDeleteRemovesTheMessage() {
		new MessageTool(app).addReceivedMessage("0912", "hi", new Date(1000L));
		SelectMessageActivity a = select();
		clickItem(a, 0).findViewById(R.id.button_delete).performClick();
		// The delete and the list reload go through posted work, hence the idle before checking.
		idle();
		assertEquals(0, store().length);
		assertEquals(0, a.getListAdapter().getCount());
		assertEquals(app.getString(R.string.item_deleted_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsMenuRefreshReloadsTheList() {
		SelectMessageActivity a = select();
		assertNotNull(a.getActionBar());
		// The options menu has item id 1 titled refresh; a message added after loading shows only
		// once that item is clicked.
		assertEquals(app.getString(R.string.refresh), shadowOf(a).getOptionsMenu().findItem(1).getTitle().toString());
		assertEquals(0, a.getListAdapter().getCount());
		new MessageTool(app).addSentMessage("0912", "hi", new Date(1000L));
		shadowOf(a).clickMenuItem(1);
		idle();
		assertEquals(1, a.getListAdapter().getCount());
	}

	@Test
	public void clearAllAsksFirstThenEmptiesTheStore() {
		new MessageTool(app).addReceivedMessage("0912", "hi", new Date(1000L));
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.buttonClearAllMessages).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Cancel closes the dialog and keeps the message; OK in the second dialog empties the
		// store.
		d.findViewById(R.id.buttonCancel).performClick();
		assertFalse(d.isShowing());
		assertEquals(1, store().length);

		a.findViewById(R.id.buttonClearAllMessages).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		assertEquals(0, store().length);
	}

	@Test
	public void mainScreenButtonsOpenTheirScreens() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = { R.id.buttonAddReceivedMessage, R.id.buttonAddSentMessage, R.id.buttonEditMessage,
				R.id.ButtonPindingList };
		Class<?>[] screens = { AddReceivedSmsActivity.class, AddSentMessageActivity.class,
				SelectMessageActivity.class, PendingListActivity.class };
		// buttons and screens pair by index, so each click must start the screen at the same
		// position.
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
