/*
 * Holds two static ints, num and mode, shared across the whole process.
 */
package com.welvivex.cafeandroid.smart;

public class Value {
	public static int num;
	public static int mode;

}
