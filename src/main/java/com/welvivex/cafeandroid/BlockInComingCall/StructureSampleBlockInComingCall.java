package com.welvivex.cafeandroid.BlockInComingCall;

import android.app.Activity;

/**
 * One block-list row: name, number without its leading 0, and pEnable, where 1 means enabled.
 */
public class StructureSampleBlockInComingCall extends Activity{
	public String pName = "";
	public String pPhnnumber = "";
	public int pEnable = 0;

	public StructureSampleBlockInComingCall() { }
	
	public StructureSampleBlockInComingCall(String name, String phnnum) {
		pName = name;
		pPhnnumber = phnnum;
	}
}
