/*
 * Holds one schedule entry's values in public fields: an id, an enable flag, a title, a
 * description, an end text, an int per weekday, start and end hour and minute strings, and a phone
 * mode.
 */
package com.welvivex.cafeandroid.smart;

import android.app.Activity;

public class StructureSample extends Activity{


        public int pId = 0;
        public int pEnable = 0;
        public String pTitle = "";
        public String pDescription = "";
        public String pend = "";
        public int pSaturday = 0;
        public int pSunday = 0;
        public int pMonday = 0;
        public int pTuesday = 0;
        public int pWednesday = 0;
        public int pThursday = 0;
        public int pFriday = 0;
        public String pStartt_h = "";
        public String pStartt_m = "";
        public String pEndt_h = "";
        public String pEndt_m = "";
        public int pModePhone = 0;



        public StructureSample()
        {

        }

        /**
         * Sets only the title, description and end text, and every other field keeps its default
         * of 0 or "".
         */
        public StructureSample(String title,String description,String end){
            pTitle = title;
            pDescription = description;
            pend = end;
        }


    }
