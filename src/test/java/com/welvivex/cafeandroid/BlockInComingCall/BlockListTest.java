/*
 * Runs NumberListTest's shared cases against the blocked incoming call list in tbl3_data_smart. A
 * case counts as acted on when Telecom recorded a "silence" request.
 */
package com.welvivex.cafeandroid.BlockInComingCall;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welvivex.cafeandroid.main.NumberListTest;

@RunWith(RobolectricTestRunner.class)
public class BlockListTest extends NumberListTest {

	@Override
	protected String table() {
		return "tbl3_data_smart";
	}

	@Override
	protected Class<BlockInComingCallListView> list() {
		return BlockInComingCallListView.class;
	}

	/** A ringing call from the list has its ringer silenced. */
	@Override
	protected boolean acted() {
		return Telecom.asked.contains("silence");
	}
}
