/*
 * Builds a six-digit unlock code from the device's current local month, day and hour.
 */
package com.pay.greatway;

import java.util.Calendar;

public class PayUtils {
	public static String getPaySecret() {
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		// MONTH is zero-based; adding 10 below 10 keeps the value two digits, so 0–9 become 10–19
		// while 10 and 11 stay.
		if(month < 10) {
			month += 10 ;
		}
		// Example: MONTH 2, day 5, hour 3 gives month 12, day plus 9 equal to 14 and hour plus 10
		// equal to 13, so the result is "21" + "41" + "13" = "214113".
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// digits of month and day are written in reverse order, followed by hour + 10
		return month%10 + ""+ month/10
				+ (day + 9)%10 + ""+ (day+9)/10+ (hour + 10);
	}
}
