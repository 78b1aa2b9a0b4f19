/*
 * Reports whether a string is null or has zero length; whitespace-only text counts as content.
 */
package com.telbelia.jpush;

public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
