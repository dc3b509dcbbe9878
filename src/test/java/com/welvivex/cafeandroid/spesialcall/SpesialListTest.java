/*
 * Reuses NumberListTest with tbl2_data_smart, SpesialListView and a ring stream at full volume as
 * its table, its screen and its sign that an incoming call was acted on. It adds one test of what
 * happens to the ringer when the call ends.
 */
package com.welvivex.cafeandroid.spesialcall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welvivex.cafeandroid.main.DatabaseHelper;
import com.welvivex.cafeandroid.main.NumberListTest;
import com.welvivex.cafeandroid.smart.ObjectSample;

@RunWith(RobolectricTestRunner.class)
public class SpesialListTest extends NumberListTest {

	@Override
	protected String table() {
		return "tbl2_data_smart";
	}

	@Override
	protected Class<SpesialListView> list() {
		return SpesialListView.class;
	}

	@Override
	protected boolean acted() {
		return audio.getStreamVolume(AudioManager.STREAM_RING) == audio.getStreamMaxVolume(AudioManager.STREAM_RING);
	}

	@Test
	public void backToIdleTheRingerModeFollowsTheMode() {
		// The number is stored without its leading 0, yet it matches the ringing 09120000000.
		new DatabaseHelper(app).AddRowtable(table(), "a", "9120000000", 1);
		ring("09120000000");
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// ObjectSample.mode is read when the call goes idle: 2 leaves the ringer on vibrate and 1
		// leaves it silent.
		ObjectSample.mode = 2;
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		ObjectSample.mode = 1;
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}
}
