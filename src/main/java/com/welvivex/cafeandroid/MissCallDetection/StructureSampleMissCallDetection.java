/*
 * Holds one miss-call entry: its name, its number as stored in the Id column, and an enable flag
 * where 1 means checked.
 */
package com.welvivex.cafeandroid.MissCallDetection;

import android.app.Activity;

public class StructureSampleMissCallDetection extends Activity {
	
	public String pName  = "";
	public String pPhnnumber  = "";
	public int pEnable = 0;
	
	public StructureSampleMissCallDetection(String name, String phnnum) {
		this.pName  = name;
		this.pPhnnumber  = phnnum;
	}
	
	public StructureSampleMissCallDetection() {
	}
	
}
