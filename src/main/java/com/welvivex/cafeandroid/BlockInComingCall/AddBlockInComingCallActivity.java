/*
 * Configures the shared add screen for blocked incoming calls: numbers go to tbl3_data_smart, and
 * a save restarts AllService so the service loads the changed list.
 */
package com.welvivex.cafeandroid.BlockInComingCall;

import com.welvivex.cafeandroid.main.AddNumberActivity;

/** Adds a number to tbl3_data_smart, the list of BlockInComingCallListView. */
public class AddBlockInComingCallActivity extends AddNumberActivity {

	@Override
	protected String table() {
		return "tbl3_data_smart";
	}

	@Override
	protected Class<?> list() {
		return BlockInComingCallListView.class;
	}

	@Override
	protected boolean restartsService() {
		return true;
	}
}
