package com.solnezo.lawyerdiary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers. Every date of the app is a "dd/MM/yyyy" string in Locale.US.
 */
public class DateUtil {

	private static final String DATE_FORMAT = "dd/MM/yyyy";

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setLenient(false);
		return format;
	}

	public static String getCurrentDate() {
		return format(DATE_FORMAT).format(new Date());
	}

	public static String getTomorrowDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		return format(DATE_FORMAT).format(calendar.getTime());
	}

	/**
	 * monthOfYear is 0-based, as DatePickerDialog gives it.
	 */
	public static String genDateString(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, monthOfYear, dayOfMonth);
		return format(DATE_FORMAT).format(calendar.getTime());
	}

	/**
	 * Null for text that does not parse as a real date.
	 */
	public static Date getStringToDate(String date) {
		if (!AppUtils.isNotNull(date))
			return null;
		try {
			return format(DATE_FORMAT).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * {year, 0-based month, day} of the date, or null when it does not parse.
	 */
	public static int[] getDateStringArray(String date) {
		Date parsed = getStringToDate(date);
		if (parsed == null)
			return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parsed);
		return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
	}

	public static boolean isDateCorrect(String date) {
		return getStringToDate(date) != null;
	}

	/**
	 * True when date1 is a later day than date2; false when either does not parse.
	 */
	public static boolean isDtVal1GreaterThanDtVal2(String date1, String date2) {
		Date d1 = getStringToDate(date1);
		Date d2 = getStringToDate(date2);
		return d1 != null && d2 != null && d1.after(d2);
	}

	public static boolean isSunday(String date) {
		Date parsed = getStringToDate(date);
		if (parsed == null)
			return false;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parsed);
		return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
	}

	/**
	 * Whole days from the first time to the second, e.g. the 1st to the 8th gives 7.
	 */
	public static int getDateDifferenceinDays(long fromMillis, long toMillis) {
		return (int) TimeUnit.MILLISECONDS.toDays(toMillis - fromMillis + TimeUnit.HOURS.toMillis(1));
	}

	/**
	 * "Wed, 16 Dec 2026" for "16/12/2026"; empty text when the date does not parse.
	 */
	public static String getDateinEEEddMMMYYYYFormat(String date) {
		Date parsed = getStringToDate(date);
		return parsed == null ? "" : format("EEE, dd MMM yyyy").format(parsed);
	}

	public static String getCurrentDateyyyyMMddFormat() {
		return format("yyyyMMdd").format(new Date());
	}

	public static String getCurrentFullDate() {
		return format(DATE_FORMAT + " hh:mm a").format(new Date());
	}

	public static String getCurrentTimehhmma() {
		return format("hh:mm a").format(new Date());
	}

	/**
	 * "7:5" gives "07:05 AM" and "19:30" gives "07:30 PM"; unparseable text comes back as it is.
	 */
	public static String convertHHmmTohhmma(String time) {
		try {
			return format("hh:mm a").format(format("H:m").parse(time));
		} catch (ParseException e) {
			return time;
		}
	}
}
