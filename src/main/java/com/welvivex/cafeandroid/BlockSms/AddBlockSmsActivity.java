/*
 * Configures the shared add screen for blocked SMS: numbers go to tbl5_data_smart, and a save
 * leaves AllService running as it is.
 */
package com.welvivex.cafeandroid.BlockSms;

import com.welvivex.cafeandroid.main.AddNumberActivity;

/** Adds a number to tbl5_data_smart, the list of BlockSmsListView. */
public class AddBlockSmsActivity extends AddNumberActivity {

	@Override
	protected String table() {
		return "tbl5_data_smart";
	}

	@Override
	protected Class<?> list() {
		return BlockSmsListView.class;
	}

	@Override
	protected boolean restartsService() {
		return false;
	}
}
