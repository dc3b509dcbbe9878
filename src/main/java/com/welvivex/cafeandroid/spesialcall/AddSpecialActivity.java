/*
 * Configures the shared add screen for special numbers: numbers go to tbl2_data_smart, and a save
 * restarts AllService.
 */
package com.welvivex.cafeandroid.spesialcall;

import com.welvivex.cafeandroid.main.AddNumberActivity;

/** Adds a number to tbl2_data_smart, the list of SpesialListView. */
public class AddSpecialActivity extends AddNumberActivity {

	@Override
	protected String table() {
		return "tbl2_data_smart";
	}

	@Override
	protected Class<?> list() {
		return SpesialListView.class;
	}

	@Override
	protected boolean restartsService() {
		return true;
	}
}
