/*
 * Holds one blocked message, its text and sender number, as TextBlockListView copies it from
 * tbl6_data_smart.
 */
package com.welvivex.cafeandroid.BlockSms;

import android.app.Activity;

public class StructureSampleTextBlock extends Activity {
	public String pText = "";
	public String pPhnnumber = "";

	public StructureSampleTextBlock() {
		// Required empty public constructor
	}

	public StructureSampleTextBlock(String text, String phnnum) {
		this.pText = text;
		this.pPhnnumber = phnnum;
	}
}
