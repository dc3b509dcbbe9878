/*
 * Tests how the app takes in SMS from private numbers, notifies about them according to its
 * settings, and shows and sends messages on the conversation screen. Incoming SMS are sent through
 * Device.sms, and a lower-priority receiver counts the ones the app lets through. Each test starts
 * with one private number whose row id also keys its messages and its notification. The list and
 * conversation screens are driven with ListTest's helpers.
 */
package com.welvivex.cafeandroid.privatemessage;

import static com.welvivex.cafeandroid.Device.sms;
import static com.welvivex.cafeandroid.privatemessage.ListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.telephony.*;
import android.view.*;
import android.widget.*;

import com.welvivex.cafeandroid.Device;
import com.welvivex.cafeandroid.privatemessage.Beans.Message;
import com.welvivex.cafeandroid.privatemessage.Beans.PrivateNumber;
import com.welvivex.cafeandroid.privatemessage.Database.Database;
import com.welvivex.cafeandroid.smart.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** SMS of private numbers: SMSReceiver, its settings, ConverstationActivity. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/** SMS that reached a receiver below this app's. */
	private int passed;
	/**
	 * Row id of the private number from setUp; messages and the notification are keyed by it.
	 */
	private int id;

	@Before
	public void setUp() {
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Below the app's receiver, so it counts only SMS that the app did not keep for itself.
		filter.setPriority(-1);
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				passed++;
			}
		}, filter);
		id = addNumber();
		// Screens earlier tests left resumed are not on top.
		ReflectionHelpers.setStaticField(MainActivity.class, "instance", null);
		ReflectionHelpers.setStaticField(ConverstationActivity.class, "instance", null);
	}

	private Notification note() {
		// Null when nothing was posted under this number's id.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private Message[] messages() {
		return Database.getMessages(app(), id);
	}

	private static ConverstationActivity conversation() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking a number's row opens its conversation.
		row(main, 0).performClick();
		return next(main, ConverstationActivity.class);
	}

	private static SettingsActivity settings() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private static boolean checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	private static int shown(Activity a) {
		return a.findViewById(R.id.radioGroupNotificationOption).getVisibility();
	}

	private static int gravity(View bubble) {
		// Received bubbles are expected on the left and sent ones on the right.
		return ((LinearLayout.LayoutParams) bubble.findViewById(R.id.buttonMessage).getLayoutParams()).gravity;
	}

	@Test
	public void smsFromPrivateNumberInAnyFormIsTakenIn() {
		// Two parts of one SMS are joined: Sal and am are stored as Salam.
		sms("+989121234567", "Sal", "am");
		sms("09121234567", "b");
		sms("9121234567", "c");
		// None of the three reached the lower receiver, so every form of the number matched.
		assertEquals(0, passed);
		assertEquals(3, first().getUnreadMessages());
		assertEquals("Salam", messages()[0].getBody());
		assertEquals(Database.FIELD_TYPE_RECEIVED, messages()[0].getType());
		assertNotNull(note());
	}

	@Test
	public void smsFromOtherNumbersOrWithActiveOffPass() {
		// An unknown number passes through and is not stored.
		sms("09350000000", "x");
		assertEquals(1, passed);
		// Turning Active off lets even a private number's SMS pass.
		settings().findViewById(R.id.toggleButtonActive).performClick();
		sms(NUMBER, "x");
		assertEquals(2, passed);
		assertEquals(0, messages().length);
		assertNull(note());
	}

	@Test
	public void notificationFollowsSettingsWhichAreKept() {
		SettingsActivity s = settings();
		assertEquals(View.VISIBLE, shown(s));
		assertTrue(checked(s, R.id.radioButtonCellPhoneSetting));
		// Option: sound?, vibration?, defaults
		int[][] choices = { { R.id.radioButtonSound, 1, 0, 0 }, { R.id.radioButtonVibrate, 0, 1, 0 },
				{ R.id.radioButtonSoundAndVibrate, 1, 1, 0 }, { R.id.radioButtonCellPhoneSetting, 0, 0, 7 } };
		for (int[] c : choices) {
			s.findViewById(c[0]).performClick();
			sms(NUMBER, "x");
			// Each SMS replaces the notification, so note() reads the one for the option just
			// chosen.
			assertEquals(c[1] == 1, note().sound != null);
			assertEquals(c[2] == 1, note().vibrate != null);
			assertEquals(c[3], note().defaults);
		}
		s.findViewById(R.id.radioButtonVibrate).performClick();
		// Runs AsyncTasks inline, so the toggle's saved setting is in place before the next SMS.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		s.findViewById(R.id.toggleButtonNotification).performClick();
		idle();
		// Turning notifications off hides the option group.
		assertEquals(View.GONE, shown(s));
		Notification last = note();
		sms(NUMBER, "x");
		// With notifications off, the earlier notification is left untouched.
		assertSame(last, note());
		// A new settings screen reads the kept choices back.
		s = settings();
		assertFalse(checked(s, R.id.toggleButtonNotification));
		assertTrue(checked(s, R.id.radioButtonVibrate));
		assertEquals(View.GONE, shown(s));
	}

	@Test
	public void openListOrConversationRefreshesInsteadOfNotifying() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		sms(NUMBER, "x");
		// With the list open, the row's unread count updates and no notification is posted.
		assertEquals("1 " + main.getString(R.string.new_messages), text(row(main, 0).findViewById(R.id.textViewUnreadMessages)));
		ConverstationActivity c = conversation();
		sms(NUMBER, "x");
		// The open conversation gains the new message too: the first SMS plus this one.
		assertEquals(2, c.getListAdapter().getCount());
		assertNull(note());
	}

	@Test
	public void conversationShowsBubblesWithDatesAndMarksThemRead() {
		Database.addMessage(app(), id, "hi", 0, 0, 0);
		Database.addMessage(app(), id, "yo", 1, 1, 1);
		ConverstationActivity c = conversation();
		assertEquals("Ali", text(c.findViewById(R.id.TextViewTitle)));
		assertEquals("hi", text(row(c, 0).findViewById(R.id.buttonMessage)));
		assertEquals(Gravity.LEFT, gravity(row(c, 0)));
		assertEquals(Gravity.RIGHT, gravity(row(c, 1)));
		// The date reads as year/month/day hour:minute, with one or two digits for month and day.
		assertTrue(text(row(c, 1).findViewById(R.id.textViewDateTime)).matches("\\d{4}/\\d\\d?/\\d\\d? \\d\\d:\\d\\d"));
		// Opening the conversation marks its messages read.
		assertEquals(0, first().getUnreadMessages());
	}

	@Test
	public void sendingGoesInPartsIsKeptAndReported() throws Exception {
		Device.install();
		ConverstationActivity c = conversation();
		// 200 characters is more than the 160 of a single GSM SMS, so the send is split into
		// parts.
		String body = new String(new char[200]).replace('\0', 'a');
		((EditText) c.findViewById(R.id.editTextMessage)).setText(body);
		click(c, R.string.send);
		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(NUMBER, sent.getDestinationAddress());
		assertEquals(2, sent.getParts().size());
		assertEquals(body, String.join("", sent.getParts()));
		assertEquals(body, messages()[0].getBody());
		assertEquals(Database.FIELD_TYPE_SENT, messages()[0].getType());
		assertEquals("", text(c.findViewById(R.id.editTextMessage)));
		// The same sent intent is fired twice, first as a failure and then as a success, to check
		// both toasts.
		sent.getSentIntents().get(0).send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		idle();
		assertToast(R.string.message_not_sent);
		sent.getSentIntents().get(0).send(Activity.RESULT_OK);
		idle();
		assertToast(R.string.message_sent_successfully);
		// The delivery report gives its own toast.
		sent.getDeliveryIntents().get(0).send();
		idle();
		assertToast(R.string.message_delivered_successfully);
	}

	@Test
	public void sendingToANumberSavedWithoutAddressIsReportedAndNotKept() {
		Device.install();
		// Gives the stored number an empty address.
		Database.setPrivateNumber(app(), new PrivateNumber(id, -1, "Ali", "", 0, null));
		ConverstationActivity c = conversation();
		((EditText) c.findViewById(R.id.editTextMessage)).setText("hi");
		click(c, R.string.send);
		assertToast(R.string.message_not_sent);
		// A failed send leaves no message stored.
		assertEquals(0, messages().length);
	}

	@Test
	public void bubbleLongPressCopiesOrDeletes() {
		Database.addMessage(app(), id, "hi", 0, 0, 0);
		ConverstationActivity c = conversation();
		row(c, 0).performLongClick();
		// Copy puts the text on the clipboard and shows a toast.
		dialogClick(R.id.buttonCopy);
		assertEquals("hi", ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertToast(R.string.message_copied);
		row(c, 0).performLongClick();
		dialogClick(R.id.buttonDelete);
		assertEquals(0, messages().length);
		// Delete clears both the database and the open list.
		assertEquals(0, c.getListAdapter().getCount());
	}
}
