/*
 * Drives smart mode end to end under Robolectric. Rules are added, edited and deleted by clicking
 * through Alaghelistview, AddActivity and EditActivity, then checked both in tbl1_data_smart
 * through DatabaseHelper and in the list rows the adapter builds. The tick tests insert a rule for
 * the current minute, deliver ACTION_TIME_TICK to ServiceClass and run the ServiceAction intents
 * it starts, then read the ringer mode, the airplane setting and the notification. A click queues
 * an activity intent and next() consumes that intent to build the screen, so each click that opens
 * a screen needs exactly one next() before the following one.
 */
package com.welvivex.cafeandroid.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.welvivex.cafeandroid.main.DatabaseHelper;

/** Smart mode: rules added, edited and deleted through the screens, and applied on the minute tick. */
@RunWith(RobolectricTestRunner.class)
public class SmartModeTest {

	/**
	 * Every helper shares this application, so the DatabaseHelper here reads the same
	 * tbl1_data_smart that the screens and services write.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final DatabaseHelper dbh = new DatabaseHelper(app);
	private final AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	/**
	 * Returns the first column of the query's first row as a string, which lets a test compare
	 * several stored columns at once by concatenating them in SQL.
	 */
	private String q(String sql) {
		return DatabaseUtils.stringForQuery(dbh.getReadableDatabase(), sql, null);
	}

	private long count() {
		return DatabaseUtils.queryNumEntries(dbh.getReadableDatabase(), "tbl1_data_smart");
	}

	/**
	 * Inserts a rule titled "کار". d holds the seven day flags in Saturday-to-Friday order, and
	 * the times are unpadded strings such as "7" and "5", the form h() and m() produce.
	 */
	private void rule(int enable, int[] d, String sh, String sm, String eh, String em, int mode) {
		dbh.AddRowtable(0, enable, "کار", d[0], d[1], d[2], d[3], d[4], d[5], d[6], sh, sm, eh, em, mode);
	}

	/**
	 * Flags Saturday and Monday, at indexes 0 and 2 in that order.
	 */
	private static final int[] SAT_MON = { 1, 0, 1, 0, 0, 0, 0 };

	/**
	 * Takes the next activity the app started, checks that it is the expected screen and builds it
	 * from that same intent so the screen sees its extras; each call consumes one queued intent.
	 */
	private <T extends Activity> T next(Class<T> screen) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	private Alaghelistview list() {
		return Robolectric.buildActivity(Alaghelistview.class).setup().get();
	}

	private static ListView rows(Activity a) {
		return (ListView) a.findViewById(R.id.list_sample);
	}

	/**
	 * Asks the adapter for a new view each time, with none to recycle, so calling it again after a
	 * change shows the current data.
	 */
	private static View row(Activity a, int pos) {
		return rows(a).getAdapter().getView(pos, null, rows(a));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The shown view with this text. */
	private static View find(Activity a, int text) {
		// findViewsWithText collects views whose text contains the resource string; if none is
		// shown, get(0) throws IndexOutOfBoundsException.
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/**
	 * The img_time button on the list opens the add form.
	 */
	private AddActivity add() {
		list().findViewById(R.id.img_time).performClick();
		return next(AddActivity.class);
	}

	/** Opens the picker from a time button, taps the up arrows and OK. */
	private static void pick(Activity a, int button, int hourUps, int minuteUps) {
		// The picker opens at 00 for a new rule and at the saved time when editing, so the ups
		// count from there: 7 hour ups and 5 minute ups on a new rule give 07:05, and 1 hour up on
		// a saved 7:5 gives 8:5.
		a.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		for (int i = 0; i < hourUps; i++)
			d.findViewById(R.id.img_uph).performClick();
		for (int i = 0; i < minuteUps; i++)
			d.findViewById(R.id.img_upm).performClick();
		d.findViewById(R.id.btn_sav).performClick();
	}

	@Test
	public void addedRuleShowsInList() {
		AddActivity a = add();
		((EditText) a.findViewById(R.id.edt_title)).setText("کلاس");
		a.findViewById(R.id.Chbx_saturday).performClick();
		a.findViewById(R.id.Chbx_monday).performClick();
		pick(a, R.id.btn_start, 7, 5);
		pick(a, R.id.btn_end, 18, 30);
		a.findViewById(R.id.radio1).performClick();
		a.findViewById(R.id.btn_save).performClick();
		// The list comes back through a new started intent; its row pads times to two digits and
		// joins the chosen day labels with "-".
		View r = row(next(Alaghelistview.class), 0);
		assertEquals("کلاس", text(r, R.id.txt_title));
		assertEquals("07:05-18:30", text(r, R.id.txt_descript));
		assertEquals("ش-دو", text(r, R.id.txt_days));
		assertEquals("ویبره", text(r, R.id.txt_mode));
	}

	@Test
	public void saveWithoutEndTimeWarns() {
		AddActivity a = add();
		pick(a, R.id.btn_start, 7, 0);
		a.findViewById(R.id.btn_save).performClick();
		// Without an end time the form shows a toast and writes nothing.
		assertEquals("ساعت آغاز و پایان را مشخص کنید!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count());
	}

	@Test
	public void editChangesRule() {
		rule(1, SAT_MON, "7", "5", "18", "30", 1);
		row(list(), 0).findViewById(R.id.img_edit).performClick();
		EditActivity e = next(EditActivity.class);
		// The edit picker starts at the saved 7:05, so one hour up gives 8:05.
		pick(e, R.id.btn_start_edit, 1, 0);
		// Each click toggles a box: Saturday goes off and Friday on, which turns the flags 1010000
		// into 0010001, and rdb2_edit stores modephone 3.
		e.findViewById(R.id.Chbx_saturday_edit).performClick();
		e.findViewById(R.id.Chbx_friday_edit).performClick();
		e.findViewById(R.id.rdb2_edit).performClick();
		e.findViewById(R.id.btn_save_edit).performClick();
		// The table keeps hour and minute unpadded ("8:5") while the list pads them ("08:05").
		assertEquals("8:5 0010001 3", q("select start_hour||':'||start_minute||' '||Saturday||Sunday||Monday"
				+ "||Tuesday||Wednesday||Thursday||Friday||' '||modephone from tbl1_data_smart"));
		assertEquals("08:05-18:30", text(row(next(Alaghelistview.class), 0), R.id.txt_descript));
	}

	@Test
	public void editDeletesRule() {
		rule(1, SAT_MON, "7", "5", "18", "30", 1);
		row(list(), 0).findViewById(R.id.img_edit).performClick();
		next(EditActivity.class).findViewById(R.id.btn_delete_edit).performClick();
		assertEquals(0, count());
	}

	@Test
	public void rowBoxDisablesRule() {
		rule(1, SAT_MON, "7", "5", "18", "30", 1);
		Alaghelistview l = list();
		row(l, 0).findViewById(R.id.chbx_xnable).performClick();
		// Unchecking the row's box writes Enable 0 at once, and a newly made row reads it back
		// unchecked.
		assertEquals("0", q("select Enable from tbl1_data_smart"));
		assertFalse(((CheckBox) row(l, 0).findViewById(R.id.chbx_xnable)).isChecked());
	}

	@Test
	public void rowDeletesRule() {
		rule(1, SAT_MON, "7", "5", "18", "30", 1);
		Alaghelistview l = list();
		row(l, 0).findViewById(R.id.img_delete).performClick();
		assertEquals(0, count());
		// Deleting from the row removes the rule from both the table and the adapter.
		assertEquals(0, rows(l).getAdapter().getCount());
	}

	@Test
	public void menuDeletesAllAfterYes() {
		rule(1, SAT_MON, "7", "5", "18", "30", 1);
		rule(1, SAT_MON, "9", "0", "10", "0", 2);
		Alaghelistview l = list();
		// The menu entry must be opened before delete_all_data can be found. The same view is then
		// clicked twice: first answered No, which keeps both rules, then Yes.
		find(l, R.string.menu).performClick();
		View deleteAll = find(l, R.string.delete_all_data);
		deleteAll.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonNo).performClick();
		assertEquals(2, count());
		deleteAll.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
		assertEquals(0, count());
		assertEquals(0, rows(l).getAdapter().getCount());
	}

	@Test
	public void menuContactOpensEmailChooser() {
		list().findViewById(R.id.btn_contact).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// The contact button wraps a message/rfc822 email intent in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "contact@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void menuRateOpensStorePage() {
		list().findViewById(R.id.btn_rate).performClick();
		assertEquals("market://details?id=com.welvivex.cafeandroid.smart",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	/** Now, away from a minute's end so that the tick falls in the same minute. */
	private static Calendar now() {
		// Sleeping 5.5 s from second 55 or later lands just past the start of the next minute,
		// which leaves close to a minute before the tick's minute could differ from the one
		// returned; an interrupt only cuts the wait short.
		if (Calendar.getInstance().get(Calendar.SECOND) >= 55)
			try {
				Thread.sleep(5500);
			} catch (InterruptedException e) {
			}
		return Calendar.getInstance();
	}

	private static String h(Calendar c, int plus) {
		// Adds plus hours and wraps past midnight, unpadded: hour 23 with plus 1 gives "0".
		return "" + (c.get(Calendar.HOUR_OF_DAY) + plus) % 24;
	}

	private static String m(Calendar c) {
		return "" + c.get(Calendar.MINUTE);
	}

	/** Only today, in the order Saturday … Friday. */
	private static int[] today(Calendar c) {
		int[] d = new int[7];
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so % 7 maps Saturday to 0, Sunday to 1 and
		// Friday to 6, the Saturday-first order of the day columns.
		d[c.get(Calendar.DAY_OF_WEEK) % 7] = 1;
		return d;
	}

	/** Sends the minute tick to a running ServiceClass; the first ServiceAction it starts. */
	private Intent tick() {
		// Creating ServiceClass registers it for the tick. Idling the main looper delivers the
		// broadcast, after which ServiceClass starts itself again.
		Robolectric.buildService(ServiceClass.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = shadowOf(app).getNextStartedService();
		assertEquals(ServiceClass.class.getName(), again.getComponent().getClassName());
		// Clearing the queue leaves only the services the second start issues, so the return value
		// is the first ServiceAction, or null when no rule fires.
		shadowOf(app).clearStartedServices();
		Robolectric.buildService(ServiceClass.class, again).create().startCommand(0, 1);
		return shadowOf(app).getNextStartedService();
	}

	private static void run(Intent action) {
		assertEquals(ServiceAction.class.getName(), action.getComponent().getClassName());
		// Runs ServiceAction's start command with the intent tick() returned.
		Robolectric.buildService(ServiceAction.class, action).create().startCommand(0, 1);
	}

	private Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(ServiceAction.myID);
	}

	/** Taps the notification: it opens Activitys. */
	private void tap() {
		try {
			// contentIntent is a PendingIntent whose send can throw a checked exception; here that
			// exception becomes a test failure.
			notification().contentIntent.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		next(Activitys.class);
	}

	@Test
	public void startMinuteSilencesWithEndInNotification() {
		Calendar c = now();
		// The rule starts this minute and ends at :05 of the next hour, so the notification shows
		// a padded end time: 13:40 gives 14:05, and 23:40 gives 00:05.
		rule(1, today(c), h(c, 0), m(c), h(c, 1), "5", 1);
		run(tick());
		assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
		String end = String.format("پایان:%02d:05", (c.get(Calendar.HOUR_OF_DAY) + 1) % 24);
		assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(end));
	}

	@Test
	public void endMinuteRestoresRinger() {
		Locale.setDefault(new Locale("fa", "IR"));
		am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Calendar c = now();
		// The rule starts an hour from now and ends this minute, so only its end fires. Mode 2
		// takes the ringer from vibrate to normal, with a Persian default locale in place.
		rule(1, today(c), h(c, 1), m(c), h(c, 0), m(c), 2);
		run(tick());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
	}

	private int airplane() {
		return Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
	}

	@Test
	public void airplaneFlipsAtStartAndBackAtEnd() {
		Calendar c = now();
		// A rule that starts and ends in the same minute queues two ServiceAction intents, the
		// start first and the end after it.
		rule(1, today(c), h(c, 0), m(c), h(c, 0), m(c), 3);
		Intent start = tick();
		Intent end = shadowOf(app).getNextStartedService();
		run(start);
		assertEquals(1, airplane());
		run(end);
		assertEquals(0, airplane());
	}

	@Test
	public void notificationTapFlipsSavedMode() {
		Calendar c = now();
		rule(1, today(c), h(c, 0), m(c), h(c, 1), "5", 1);
		run(tick());
		// Each tap flips between the saved mode and normal: silent becomes normal, then silent
		// again.
		tap();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
		tap();
		assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
	}

	// The rules the jobs rest on.

	@Test
	public void pickerPadsAndStopsAtItsEnds() {
		// The hour field starts at 00 and stays there going down, pads single digits, and stops at
		// 23. For example, 10 minus 1 gives 09, and 20 more ups end at 23, not 29.
		add().findViewById(R.id.btn_start).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		TextView hour = (TextView) d.findViewById(R.id.edt_h);
		d.findViewById(R.id.img_downh).performClick();
		assertEquals("00", hour.getText().toString());
		for (int i = 0; i < 9; i++)
			d.findViewById(R.id.img_uph).performClick();
		assertEquals("09", hour.getText().toString());
		d.findViewById(R.id.img_uph).performClick();
		assertEquals("10", hour.getText().toString());
		d.findViewById(R.id.img_downh).performClick();
		assertEquals("09", hour.getText().toString());
		for (int i = 0; i < 20; i++)
			d.findViewById(R.id.img_uph).performClick();
		assertEquals("23", hour.getText().toString());
	}

	@Test
	public void dayLabelsBelongToTheirRow() {
		// Saturday and Friday give "ش-ج"; a rule with no days shows an empty label rather than the
		// first row's.
		rule(1, new int[] { 1, 0, 0, 0, 0, 0, 1 }, "7", "5", "18", "30", 1);
		rule(1, new int[7], "7", "5", "18", "30", 1);
		Alaghelistview l = list();
		assertEquals("ش-ج", text(row(l, 0), R.id.txt_days));
		assertEquals("", text(row(l, 1), R.id.txt_days));
	}

	@Test
	public void disabledOrOtherDayRulesDoNothing() {
		Calendar c = now();
		int[] all = { 1, 1, 1, 1, 1, 1, 1 };
		rule(0, all, h(c, 0), m(c), h(c, 0), m(c), 1);
		int[] otherDays = all.clone();
		// Uses the same % 7 mapping as today() and clears only today's flag.
		otherDays[c.get(Calendar.DAY_OF_WEEK) % 7] = 0;
		rule(1, otherDays, h(c, 0), m(c), h(c, 0), m(c), 1);
		// Neither a disabled rule nor one set off today starts a ServiceAction.
		assertNull(tick());
	}

	@Test
	public void tapDoesNotCarryToTheNextStart() {
		Calendar c = now();
		rule(1, today(c), h(c, 0), m(c), h(c, 0), m(c), 3);
		Intent start = tick();
		Intent end = shadowOf(app).getNextStartedService();
		run(start);
		// The tap turns airplane mode off, and running the start and end intents again still
		// leaves it off.
		tap();
		assertEquals(0, airplane());
		run(start);
		run(end);
		assertEquals(0, airplane());
	}
}
