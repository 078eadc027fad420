/*
 * Holds the Imgur client ID and secret as compile-time string constants.
 */
package com.daldevo.photif;

public class MyAppConstants {
	
	public static final String MY_IMGUR_CLIENT_ID="YOUR_IMGUR_CLIENT_ID";
	public static final String MY_IMGUR_CLIENT_SECRET="YOUR_IMGUR_CLIENT_SECRET";

}
