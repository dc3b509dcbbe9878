/*
 * Template for the per-list add screens. A subclass names the table, the list screen to return to,
 * and whether a save restarts AllService. The table reaches AddBSH through the intent. AddBSH's
 * click and key handling always runs first, and this class only adds navigation after it.
 */
package com.welvivex.cafeandroid.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.welvivex.cafeandroid.BlockSmsHamrah.AddBSH;
import com.welvivex.cafeandroid.smart.ObjectSample;
import com.welvivex.cafeandroid.smart.R;

/**
 * The add screen of a part's number list: AddBSH saves the number into table(), and after a save,
 * a cancel or back this returns to the part's list, restarting AllService on a save where the
 * part's Edit screen does.
 */
public abstract class AddNumberActivity extends AddBSH {

	protected abstract String table();

	protected abstract Class<?> list();

	protected abstract boolean restartsService();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Placed before super.onCreate so the extra is already in the intent while AddBSH sets
		// itself up.
		getIntent().putExtra("tbl", table());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The list is reopened only when super.onClick finished the screen, so clicks that leave
		// it open add nothing.
		if (isFinishing()) {
			if (v.getId() == R.id.btn_save_spesial && restartsService()) {
				// A running instance is stopped first because AllService reads its lists only in
				// onCreate, and startService on a live service does not run onCreate again.
				if (ObjectSample.sevice) {
					stopService(new Intent(getApplicationContext(), AllService.class));
					ObjectSample.sevice = false;
				}
				startService(new Intent(getApplicationContext(), AllService.class));
			}
			startActivity(new Intent(getApplicationContext(), list()));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = super.onKeyDown(keyCode, event);
		// Back always reopens the list, after AddBSH's own handling and whatever it returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(getApplicationContext(), list()));
		}
		return handled;
	}
}
