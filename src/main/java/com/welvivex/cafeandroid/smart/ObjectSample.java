/*
 * Static fields shared across screens: one current entry object for each feature type, four
 * service flags and a mode number. In this module EditActivity reads struct as the entry it edits,
 * so the opener sets it first.
 */
package com.welvivex.cafeandroid.smart;

import com.welvivex.cafeandroid.BlockInComingCall.StructureSampleBlockInComingCall;
import com.welvivex.cafeandroid.BlockSms.StructureSampleBlockSms;
import com.welvivex.cafeandroid.BlockSmsHamrah.StructureSampleBSH;
import com.welvivex.cafeandroid.MissCallDetection.StructureSampleMissCallDetection;
import com.welvivex.cafeandroid.spesialcall.StructureSampleSpesial;

public class ObjectSample {
	 public static StructureSample struct ;
	 public static StructureSampleBlockSms structBlockSms ;
	 public static StructureSampleSpesial structspesial ;
	 public static StructureSampleMissCallDetection structmisscall ;
	 public static StructureSampleBSH structBSH ;
	 public static boolean sevice =false ;
	 public static boolean seviceSpecialCall =false ;
	 public static boolean seviceMissCall =false ;
	 public static boolean seviceBlockCall =false ;
	 public static int mode ;
	 public static StructureSampleBlockInComingCall  structintrusion ; 

}
