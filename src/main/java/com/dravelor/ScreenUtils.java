/*
 * Reports whether a frame rate is acceptable; the check always returns false, whatever value is
 * passed.
 */
package com.dravelor;

public class ScreenUtils {
	public static boolean isFrameRateOK(int mSetFrameRate) {
		return false;
	}
}
