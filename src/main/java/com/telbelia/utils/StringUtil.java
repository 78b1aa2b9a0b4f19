/*
 * Static helpers for strings, amounts, phone and email checks, dates and display units. Every date
 * helper uses the one yyyy-MM-dd pattern with Locale.CHINA. Text produced by formatNow() therefore
 * parses back in timeToMsec to midnight of that day in the device time zone.
 */
package com.telbelia.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 金额文本转数字，如"150"、"99.5"；空或无法识别的文本为0 */
	public static double toAmount(String text) {
		try {
			// trim() lets padded text such as " 99.5 " parse. Null gives a NullPointerException
			// and unreadable text a NumberFormatException; both are caught as RuntimeException,
			// and the method returns 0.
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 11位手机号 */
	public static boolean isPhone(String phone) {
		// Matches the whole string: a 1, then a digit from 3 to 9, then nine more digits, eleven
		// in all. So "13000000000" passes and "12000000000" fails.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isCorrectEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 今天的日期，显示在日期框中 */
	public static String NowString() {
		return formatNow();
	}

	/** 今天的日期，作为 thedate 发送 */
	public static String getCurrentTime() {
		return formatNow();
	}

	public static long timeToMillisecond() {
		return System.currentTimeMillis();
	}

	/** yyyy-MM-dd 转毫秒数，无法解析时为 0 */
	public static long timeToMsec(String date) {
		try {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
			// Text after a valid date is ignored, and text that does not start with a date gives
			// 0.
			return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 优惠券开始时间转毫秒数，格式同 refFormatNowDate */
	public static long toTimeMillis(String time) {
		return timeToMsec(time);
	}

	public static String refFormatNowDate() {
		return formatNow();
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating, to round to the nearest pixel: 3dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	private static String formatNow() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
	}
}
