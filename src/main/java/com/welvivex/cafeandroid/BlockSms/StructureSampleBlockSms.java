package com.welvivex.cafeandroid.BlockSms;

import android.app.Activity;

public class StructureSampleBlockSms extends Activity {
		public String pName = "";
		public String pPhnnumber = "";
		public int pEnable = 0;

		/**
		 * This constructor leaves pEnable at 0.
		 */
		public StructureSampleBlockSms() {
			// Required empty public constructor
		}

		/**
		 * pEnable stays 0 unless it is set afterwards.
		 */
		public StructureSampleBlockSms(String name, String phnnum) {
			this.pName = name;
			this.pPhnnumber = phnnum;
		}
	
}
