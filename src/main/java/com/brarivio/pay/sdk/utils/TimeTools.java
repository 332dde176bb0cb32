/*
 * Date helpers that build a fresh SimpleDateFormat on each call, using the default time zone and
 * locale. Formatters turn a Date into fixed patterns, parsers turn text into a Date, and
 * converters reparse text from one pattern into another. A null date gives "". Parse failures are
 * printed and give null or the input unchanged, depending on the method. When no pattern is given,
 * yyyy-MM-dd is used.
 */
package com.brarivio.pay.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTools {

	public static String formatDate(Date date) {
		if (date == null) {
			return "";
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd").format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return date.toString();
		}

	}

	public static String formatDate2(Date date) {
		if (date == null) {
			return "";
		}
		try {
			return new SimpleDateFormat("yyyyMMdd").format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return date.toString();
		}

	}
	
	public static String formatDate3(Date date) {
		if (date == null) {
			return "";
		}
		try {
			return new SimpleDateFormat("HH:mm:ss").format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return date.toString();
		}

	}
	
	public static String formatDateTotal(Date date) {
		if (date == null) {
			return "";
		}
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return date.toString();
		}

	}

	public static Date strToDate(String dateStr) {
		// Uses the yyyy-MM-dd default of the two-argument version.
		return strToDate(dateStr, null);
	}

	public static boolean dateGreatThan(String d1, String d2) {
		try {
			Date date1 = strToDate(d1);
			Date date2 = strToDate(d2);
			// Unparseable text makes strToDate return null, so getTime throws; that is caught and
			// gives false. Equal dates also give false.
			return (date1.getTime() > date2.getTime());
		} catch (Exception e) {
			return false;
		}

	}

	public static Date strToDate(String dateStr, String formater) {
		if (dateStr != null) {
			if (formater == null) {
				formater = "yyyy-MM-dd";
			}
			// SimpleDateFormat is lenient by default, so month 13 rolls into the next year instead
			// of failing. parse(String) reads only a leading match and ignores trailing text.
			SimpleDateFormat formatter = new SimpleDateFormat(formater);
			try {
				return formatter.parse(dateStr);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	public static int daysBetween(Date smdate, Date bdate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting and reparsing with yyyy-MM-dd drops the time of day. Both dates then sit at
		// local midnight, so partial days don't count.
		smdate = sdf.parse(sdf.format(smdate));
		bdate = sdf.parse(sdf.format(bdate));
		Calendar cal = Calendar.getInstance();
		cal.setTime(smdate);
		long time1 = cal.getTimeInMillis();
		cal.setTime(bdate);
		long time2 = cal.getTimeInMillis();
		// Rounding absorbs daylight-saving hour shifts between the two midnights.
		long between_days = Math.round((time2 - time1) / (1000d * 3600 * 24));

		// The result is bdate minus smdate in whole days, negative when bdate is earlier. The 1st
		// to the 3rd of a month gives 2.
		return Integer.parseInt(String.valueOf(between_days));
	}

	public static int daysBetween(String smdate, String bdate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		// A time part after the date is ignored by parse. Unparseable text throws ParseException
		// to the caller.
		cal.setTime(sdf.parse(smdate));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(bdate));
		long time2 = cal.getTimeInMillis();
		long between_days = Math.round((time2 - time1) / (1000d * 3600 * 24));

		return Integer.parseInt(String.valueOf(between_days));
	}

	public static String strToDateFormat(String dateStr) {
		return strToDateFormat(dateStr, null);
	}

	public static String strToDateFormat(String dateStr, String formater) {
		if (formater == null) {
			formater = "yyyy-MM-dd";
		}
		if (dateStr != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(formater);
			try {
				// Reparsing and reformatting with the same pattern normalizes the text, so a
				// single-digit month or day gains its leading zero. On failure the input comes
				// back unchanged.
				return sdf.format(sdf.parse(dateStr));
			} catch (Exception e) {
				e.printStackTrace();
				return dateStr;
			}
		}
		return "";
	}

	public static String changeDateFormat(String dateStr, String formater) {
		// Up to 12 characters after trimming is read as a date only, and longer text as date and
		// time. dateStr must not be null because trim is called on it.
		if (dateStr.trim().length() <= 12) {
			return changeDateFormat(dateStr, formater, "yyyy-MM-dd");
		} else {
			return changeDateFormat(dateStr, formater, "yyyy-MM-dd HH:mm:ss");
		}
	}

	public static String changeDateFormat(String dateStr, String fFormat, String oFormat) {
		if (oFormat == null) {
			return changeDateFormat(dateStr, fFormat);
		}
		if (fFormat == null) {
			fFormat = "yyyy-MM-dd";
		}
		if (dateStr != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(oFormat);
			try {
				Date date = sdf.parse(dateStr);
				// One formatter parses with oFormat, and then applyPattern switches it to fFormat
				// for the output.
				sdf.applyPattern(fFormat);
				return sdf.format(date);
			} catch (Exception e) {
				e.printStackTrace();
				return dateStr;
			}
		}
		return "";
	}

	public static String formatTimestamp(Date date) {
		if (date == null) {
			return "";
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return date.toString();
		}
	}

	public static String getToday() {
		return formatDate(new Date());
	}
}
