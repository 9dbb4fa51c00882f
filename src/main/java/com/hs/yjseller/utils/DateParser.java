/*
 * Static helpers that convert between timestamps, Date objects and formatted strings, and build
 * short display labels for message times. Some helpers take timestamps in seconds and multiply by
 * 1000, while others take milliseconds directly, so callers must match the unit each method
 * expects. generate_format combines the month/day extractors, the today/yesterday checks and the
 * four *_format methods into one label. Every method reads the default Calendar instance and a
 * freshly built SimpleDateFormat, so results follow the device's default time zone and locale.
 */
package com.hs.yjseller.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateParser {

	/**
	 * Pattern for full date-time strings with hyphens and colons, usable with dateString2timestamp
	 * or timestamp2dateStringFormat.
	 */
	public static final String FORMAT_yyyy_MM_dd_HH_mm_SS = "yyyy-MM-dd HH:mm:ss";

	public static final String FORMAT_yyyy_MM_dd_HH_mm_SS_2 = "yyyy年MM月dd日 HH:mm:ss";

	/**
	 * 格式为：x年x月x日
	 */
	public static final String FORMAT_yyyy_MM_dd_HH_mm_SS_4 = "yyyy年MM月dd日";

	/**
	 * Date-only pattern; parsing with it yields midnight of that day.
	 */
	public static final String FORMAT_yyyy_MM_dd = "yyyy-MM-dd";

	/*
	 * 判断是否是同一天
	 */
	public static boolean isToday(int month, int day) {
		// month is 1-based, as getMonth returns it, so it is lowered by one to match Calendar's
		// zero-based MONTH. The year is not compared here, which is why generate_format checks the
		// year itself.
		Calendar pre = Calendar.getInstance();

		L.d("month:" + month);
		L.d("day:" + day);

		L.d("today month:" + (pre.get(Calendar.MONTH) - 1));
		L.d("today month:" + pre.get(Calendar.DAY_OF_MONTH));

		if (pre.get(Calendar.MONTH) == (month - 1) && pre.get(Calendar.DAY_OF_MONTH) == (day)) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 判断是否是昨天
	 */
	public static boolean isYesterday(int month, int day) {
		Calendar pre = Calendar.getInstance();

		L.d("month:" + month);
		L.d("day:" + day);

		L.d("today month:" + (pre.get(Calendar.MONTH) - 1));
		L.d("today month:" + pre.get(Calendar.DAY_OF_MONTH));

		// step back one day so month boundaries are handled
		pre.add(Calendar.DAY_OF_MONTH, -1);
		if (pre.get(Calendar.MONTH) == (month - 1) && pre.get(Calendar.DAY_OF_MONTH) == (day)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * get month from timestamp
	 *
	 * @param time 以秒为单位的时间戳
	 * @return
	 */
	public static String getMonth(long time) {
		Calendar pre = Calendar.getInstance();
		// Seconds are widened to milliseconds; the 1000L literal keeps the multiplication in long
		// arithmetic.
		pre.setTimeInMillis(time * 1000L);
		// Adds one to the zero-based Calendar month, so January gives "1".
		return pre.get(Calendar.MONTH) + 1 + "";
	}

	/**
	 * get day from timestamp
	 *
	 * @param time 以秒为单位的时间戳
	 * @return
	 */
	public static String getDay(long time) {
		Calendar pre = Calendar.getInstance();
		pre.setTimeInMillis(time * 1000L);
		return pre.get(Calendar.DAY_OF_MONTH) + "";
	}

	public static String timestamp2dateString(long timestamp) {
		Calendar date_calendar = Calendar.getInstance();
		// Unlike the seconds-based helpers, this one takes milliseconds as-is.
		date_calendar.setTimeInMillis(timestamp);
		return date_calendar.getTime().toString();
	}

	public static Date timestamp2date(long timestamp) {
		Calendar date_calendar = Calendar.getInstance();
		date_calendar.setTimeInMillis(timestamp);
		return date_calendar.getTime();
	}

	/**
	 * Takes milliseconds, whereas timestamp2dateStringFormat below expects seconds.
	 */
	public static String timestamp2dateStringFormat4cashflow(long timestamp, String formatString) {
		Date date = timestamp2date(timestamp);
		DateFormat format = new SimpleDateFormat(formatString);
		return format.format(date);
	}

	/**
	 * 时间戳转 指定格式的时间
	 *
	 * @param timestamp    此时间戳是以秒为单位
	 * @param formatString
	 * @return
	 */
	public static String timestamp2dateStringFormat(long timestamp, String formatString) {
		// 1000 is promoted to long because timestamp is long, so large second values do not
		// overflow int.
		Date date = timestamp2date(1000 * timestamp);
		DateFormat format = new SimpleDateFormat(formatString);
		return format.format(date);
	}

	/**
	 * 格式为时分
	 *
	 * @param date
	 * @return
	 */
	public static String today_format(long date) {
		DateFormat format;
		format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(date));
	}

	/**
	 * 格式为昨天 时分
	 *
	 * @param date
	 * @return
	 */
	public static String yesterday_format(long date) {

		// Characters that are not ASCII letters are copied to the output literally, so only HH:mm
		// is substituted.
		DateFormat format = new SimpleDateFormat("昨天 HH:mm");
		return format.format(new Date(date));
	}

	/**
	 * 格式为星期 时分
	 *
	 * @param date
	 * @return
	 */
	public static String seven_day_format(long date) {
		// E prints the weekday name in the default locale.
		DateFormat format = new SimpleDateFormat("E HH:mm");
		return format.format(new Date(date));
	}

	/**
	 * 格式是 年月日 时分
	 *
	 * @param date
	 * @return
	 */
	public static String normal_day_format(long date) {

		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(date));
	}

	/**
	 * dateFormat
	 *
	 * @param date
	 * @return
	 */
	public static String dateFormat(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Emits Calendar's zero-based month unchanged, so March appears as 2, and no field is
		// zero-padded. It is used only for log output.
		return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.HOUR_OF_DAY) + "-" + calendar.get(Calendar.MINUTE) + "-" + calendar.get(Calendar.SECOND);
	}

	/**
	 * date to timestamp
	 *
	 * @param date
	 * @return
	 */
	public static long date2timestamp(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.getTimeInMillis();
	}

	/**
	 * dateString to timestamp
	 *
	 * @param dateString
	 * @param formatString
	 * @return
	 */
	public static long dateString2timestamp(String dateString, String formatString) {
		// Returns 0 when Util.isEmpty reports the input empty, -1 when parsing fails, and
		// otherwise the parsed time in milliseconds.
		long reuslt = 0;
		if (Util.isEmpty(dateString)) {
			reuslt = 0;
		} else {
			L.d("dateString:" + dateString);
			DateFormat format = new SimpleDateFormat(formatString);
			try {
				Date date = format.parse(dateString);
				L.d("date:" + dateFormat(date));
				reuslt = date2timestamp(date);
			} catch (ParseException e) {
				reuslt = -1;
				e.printStackTrace();
			}
		}
		return reuslt;
	}

	/**
	 * 根据时间戳生成显示用的时间文本
	 *
	 * @param time 以毫秒为单位的时间戳
	 * @return
	 */
	public static String generate_format(long time) {
		String display_time = "";
		L.e("ease", "-- start generate --" + time);
		// time is in milliseconds but getMonth and getDay expect seconds, hence the division by
		// 1000.
		int get_message_month = Integer.parseInt(DateParser.getMonth(time / 1000));
		int get_message_day = Integer.parseInt(DateParser.getDay(time / 1000));
		Calendar message_calendar = Calendar.getInstance();
		message_calendar.setTimeInMillis(time);
		boolean is_this_year = message_calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);

		L.e("ease", "-- month --" + get_message_month);
		L.e("ease", "-- day --" + get_message_day);
		if (is_this_year && DateParser.isToday(get_message_month, get_message_day)) {
			display_time = DateParser.today_format(time);
		} else {
			// Yesterday is checked without a year test. A message older than two days goes on to
			// the distance test.
			if (DateParser.isYesterday(get_message_month, get_message_day)) {
				display_time = DateParser.yesterday_format(time);// check if is yesterday
			} else {
				long date_distance = System.currentTimeMillis() - time;
				// check if is whether in 7 days
				// 604 800 000
				if (date_distance < 604800000L) {
					display_time = DateParser.seven_day_format(time);
				} else {
					display_time = DateParser.normal_day_format(time);
				}
			}
		}
		return display_time;
	}

	public static String refreshMessageParse1(long dateTime) {
		String tv_timeline = "";
		// A zero timestamp yields an empty string. Any other value is treated as seconds.
		if (dateTime != 0) {
			tv_timeline = (DateParser.timestamp2dateStringFormat(dateTime, "MM-dd HH:mm:ss"));
		}
		return tv_timeline;
	}

	public static String getDayStartTime() {
		Calendar day_calendar = Calendar.getInstance();
		String year = day_calendar.get(Calendar.YEAR) + "-";
		String month = day_calendar.get(Calendar.MONTH) + 1 + "-";
		String day = day_calendar.get(Calendar.DAY_OF_MONTH) + " ";
		// Builds midnight of today as text without zero padding, so single-digit months and days
		// appear as one digit.
		return year + month + day + "00:00:00";
	}

	public static String getDayEndTime() {
		Calendar day_calendar = Calendar.getInstance();
		String year = day_calendar.get(Calendar.YEAR) + "-";
		String month = day_calendar.get(Calendar.MONTH) + 1 + "-";
		String day = day_calendar.get(Calendar.DAY_OF_MONTH) + " ";
		// Uses the current hour, minute and second rather than 23:59:59, so the result is the
		// present moment.
		String hour = day_calendar.get(Calendar.HOUR_OF_DAY) + ":";
		String minute = day_calendar.get(Calendar.MINUTE) + ":";
		String seconds = day_calendar.get(Calendar.SECOND) + "";
		return year + month + day + hour + minute + seconds;
	}

	public static String getWeekStartTime() {
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK counts Sunday as 1, so week_day is 0 on Sunday and 3 on Wednesday. Stepping
		// back that many days lands on Sunday.
		int week_day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// move to the first day of the week, crossing month/year boundaries if needed
		calendar.add(Calendar.DAY_OF_MONTH, -week_day);
		String year = calendar.get(Calendar.YEAR) + "-";
		String month = calendar.get(Calendar.MONTH) + 1 + "-";
		String day = calendar.get(Calendar.DAY_OF_MONTH) + " ";
		return year + month + day + "00:00:00";
	}

	public static String getWeekEndTime() {
		// Like getDayEndTime, this formats the current moment rather than a fixed end of the week.
		Calendar calendar = Calendar.getInstance();
		String year = calendar.get(Calendar.YEAR) + "-";
		String month = calendar.get(Calendar.MONTH) + 1 + "-";
		String day = calendar.get(Calendar.DAY_OF_MONTH) + " ";
		String hour = calendar.get(Calendar.HOUR_OF_DAY) + ":";
		String minute = calendar.get(Calendar.MINUTE) + ":";
		String seconds = calendar.get(Calendar.SECOND) + "";
		return year + month + day + hour + minute + seconds;
	}

}
