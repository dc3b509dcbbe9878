/*
 * Holds one number-list entry: name, the number used as its row key, and an enable flag.
 */
package com.welvivex.cafeandroid.BlockSmsHamrah;

import android.app.Activity;

public class StructureSampleBSH extends Activity {

	public String pName = "";
	public String pPhnnumber = "";
	public int pEnable = 0;

	public StructureSampleBSH() {

	}

	public StructureSampleBSH(String name, String phnnum) {
		pName = name;
		pPhnnumber = phnnum;
	}

}
