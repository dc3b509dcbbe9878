/*
 * Plain holder for one stored number: its display name, the number as stored, and an enabled flag
 * where 1 means enabled.
 */
package com.welvivex.cafeandroid.spesialcall;

import android.app.Activity;

public class StructureSampleSpesial extends Activity{
	public String pName = "";
	public String pPhnnumber = "";
	public int pEnable = 0;
	
	
	public StructureSampleSpesial() {
		
	}

	public StructureSampleSpesial(String name, String phnnum) {
		pName = name;
		pPhnnumber = phnnum;
	}
	
}
