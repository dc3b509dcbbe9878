/*
 * Configures the shared add screen for the miss-call list: numbers go to tbl4_data_smart, which
 * AllService reads when it starts, so a save restarts that service.
 */
package com.welvivex.cafeandroid.MissCallDetection;

import com.welvivex.cafeandroid.main.AddNumberActivity;

/** Adds a number to tbl4_data_smart, the list of MissCallDetectionListView. */
public class AddMissCallDetectionActivity extends AddNumberActivity {

	@Override
	protected String table() {
		return "tbl4_data_smart";
	}

	@Override
	protected Class<?> list() {
		return MissCallDetectionListView.class;
	}

	@Override
	protected boolean restartsService() {
		return true;
	}
}
