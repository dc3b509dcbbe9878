/*
 * Holds one blocked message, sender number and text, both empty by default; the two-argument
 * constructor takes text first.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

import android.app.Activity;

public class StructureSampleTextBlockPublicity extends Activity {

	public String pPhnnumber = "";
	public String pText = "";

	public StructureSampleTextBlockPublicity() {

	}

	public StructureSampleTextBlockPublicity(String text, String phnnum) {
		pText = text;
		pPhnnumber = phnnum;
	}

}
