/*
 * Runs the shared NumberListTest suite against the missed-call table and screen, where a ringing
 * number counts as handled once the TelecomManager shadow has recorded an accept request.
 */
package com.welvivex.cafeandroid.MissCallDetection;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welvivex.cafeandroid.main.NumberListTest;

@RunWith(RobolectricTestRunner.class)
public class MissCallListTest extends NumberListTest {

	@Override
	protected String table() {
		return "tbl4_data_smart";
	}

	@Override
	protected Class<MissCallDetectionListView> list() {
		return MissCallDetectionListView.class;
	}

	/** A ringing call from the list is answered. */
	@Override
	protected boolean acted() {
		return Telecom.asked.contains("accept");
	}
}
