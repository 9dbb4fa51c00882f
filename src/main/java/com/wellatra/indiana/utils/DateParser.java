/*
 * Converts between epoch timestamps, Date objects and date strings, and builds chat-style time
 * labels. Methods documented as taking seconds multiply by 1000 before use; the cashflow variant
 * and generate_format take milliseconds. generate_format calls getMonth and getDay, passes their
 * results to isToday and isYesterday, and then chooses one of the four label formatters. Each
 * method makes its own Calendar or SimpleDateFormat, so calls share no state, and all of them use
 * the default time zone and locale.
 */
package com.wellatra.indiana.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.hs.yjseller.utils.L;

public class DateParser {

	public final static String FORMAT_yyyy_MM_dd_HH_mm_SS = "yyyy-MM-dd HH:mm:ss";
	public final static String FORMAT_yyyy_MM_dd_HH_mm_SS_2 = "yyyy年MM月dd日 HH:mm:ss";
	/**
	 * Date only, with no time fields, despite the name.
	 */
	public final static String FORMAT_yyyy_MM_dd_HH_mm_SS_4 = "yyyy年MM月dd日";
	public final static String FORMAT_yyyy_MM_dd = "yyyy-MM-dd";

	/**
	 * 判断是否是今天
	 */
	public static boolean isToday(int month, int day) {
		Calendar calendar = Calendar.getInstance();

		L.d("month:" + month);
		L.d("day:" + day);
		L.d("today month:" + (calendar.get(Calendar.MONTH) - 1));
		L.d("today month:" + calendar.get(Calendar.DAY_OF_MONTH));

		// Callers pass a 1-based month, while Calendar.MONTH is 0-based, hence month - 1; for
		// example November arrives as 11 and matches MONTH 10. The year is not checked here.
		return calendar.get(Calendar.MONTH) == month - 1 && calendar.get(Calendar.DATE) == day;
	}

	/**
	 * 判断是否是昨天
	 */
	public static boolean isYesterday(int month, int day) {
		Calendar calendar = Calendar.getInstance();

		L.d("month:" + month);
		L.d("day:" + day);
		L.d("today month:" + (calendar.get(Calendar.MONTH) - 1));
		L.d("today month:" + calendar.get(Calendar.DAY_OF_MONTH));

		// Matches only when the month is the same and the current day is one more than the given
		// day. On the 1st of a month, no day from getDay can satisfy this.
		return calendar.get(Calendar.MONTH) == month - 1 && calendar.get(Calendar.DATE) == day + 1;
	}

	/**
	 * 获得时间戳(秒)对应的月份
	 * @return 返回月份
	 */
	public static String getMonth(long timeStamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStamp * 1000l);

		return String.valueOf(calendar.get(Calendar.MONTH) + 1);
	}

	/**
	 * 获得时间戳(秒)对应的天数
	 * @return  返回天数
	 */
	public static String getDay(long timeStamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStamp * 1000l);

		return String.valueOf(calendar.get(Calendar.DATE));
	}

	/**
	 * 时间戳转string
	 */
	public static String timestamp2dateString(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		// Unlike getMonth, the input here is already in milliseconds; Date.toString uses its fixed
		// default layout.
		calendar.setTimeInMillis(timestamp);
		return calendar.getTime().toString();
	}

	/**
	 * 时间戳转date
	 */
	public static Date timestamp2date(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		return calendar.getTime();
	}

	/**
	 * 时间戳(秒)转自定义格式的时间
	 */
	public static String timestamp2dateStringFormat(long timestamp, String format) {
		/** 秒转成毫秒 */
		Date date = DateParser.timestamp2date(timestamp * 1000);
		// A new SimpleDateFormat is made per call because the class is not thread-safe; an invalid
		// pattern throws IllegalArgumentException.
		DateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

	/**
	 * 时间戳转自定义格式的时间(直接用毫秒时间戳)
	 */
	public static String timestamp2dateStringFormat4cashflow(long timestamp, String format) {
		/** 不需要转成毫秒 */
		Date date = DateParser.timestamp2date(timestamp);
		DateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

	/**
	 * 获取当前的时间格式
	 * @return HH:mm
	 */
	public static String today_format(long timestamp) {
		DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date date = new Date(timestamp);
		return dateFormat.format(date);
	}

	/**
	 * 获取昨天的时间格式(如：昨天 04:50)
	 * @return 昨天 HH:mm
	 */
	public static String yesterday_format(long timestamp) {
		DateFormat dateFormat = new SimpleDateFormat("昨天 HH:mm");
		Date date = new Date(timestamp);
		return dateFormat.format(date);
	}

	/**
	 * 七天之内的时间格式(如：周一 04:50)
	 * @return 周一 HH:mm
	 */
	public static String seven_day_format(long timestamp) {
		// E gives the short weekday name in the default locale, for example 周一 under a Chinese
		// locale.
		DateFormat dateFormat = new SimpleDateFormat("E HH:mm");
		Date date = new Date(timestamp);
		return dateFormat.format(date);
	}

	/**
	 * 其他普通天的时间格式(如：2015-06-30 04:50)
	 * @return yyyy-MM-dd HH:mm
	 */
	public static String normal_day_format(long timestamp) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(timestamp);
		return dateFormat.format(date);
	}

	/**
	 * Debug string used by dateString2timestamp's logging: the month stays 0-based and fields are
	 * unpadded, so 2015-06-30 04:05:09 gives "2015-5-30-4-5-9".
	 */
	public static String dateFormat(Date date) {
		StringBuilder dateString = new StringBuilder();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		dateString.append(cal.get(Calendar.YEAR));
		dateString.append("-");
		dateString.append(cal.get(Calendar.MONTH));
		dateString.append("-");
		dateString.append(cal.get(Calendar.DAY_OF_MONTH));
		dateString.append("-");
		dateString.append(cal.get(Calendar.HOUR_OF_DAY));
		dateString.append("-");
		dateString.append(cal.get(Calendar.MINUTE));
		dateString.append("-");
		dateString.append(cal.get(Calendar.SECOND));
		return dateString.toString();
	}

	public static long date2timestamp(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.getTimeInMillis();
	}


	/**
	 * Returns 0 when Util.isEmpty reports the string empty, -1 when parsing fails, and otherwise
	 * epoch milliseconds in the default time zone; "2015-06-30" with yyyy-MM-dd gives local
	 * midnight of that day.
	 */
	public static long dateString2timestamp(String dateString, String format) {
		long timestamp;
		if (Util.isEmpty(dateString)) {
			return 0;
		}
		L.d("dateString:" + dateString);
		DateFormat dateFormat = new SimpleDateFormat(format);
		try {
			Date date = dateFormat.parse(dateString);
			L.d("date:" + dateFormat(date));
			timestamp = DateParser.date2timestamp(date);
		} catch (ParseException e) {
			/** 解析错误返回-1 */
			e.printStackTrace();
			return -1;
		}
		return timestamp;
	}

	/**
	 * 获得一天的开始时间戳对应的string
	 */
	public static String getDayStartTime() {
		Calendar day_calendar = Calendar.getInstance();
		String start = day_calendar.get(Calendar.YEAR) + "-";
		String month = (day_calendar.get(Calendar.MONTH) + 1) + "-";
		String day = day_calendar.get(Calendar.DAY_OF_MONTH) + " ";
		// Fields are not zero-padded, e.g. "2015-6-5 00:00:00"; SimpleDateFormat still parses this
		// with FORMAT_yyyy_MM_dd_HH_mm_SS.
		start = start + month + day + "00:00:00";
		return start;
	}

	/**
	 * 获得一天的结束时间(即当前时刻)对应的string
	 */
	public static String getDayEndTime() {
		Calendar day_calendar = Calendar.getInstance();
		String start = day_calendar.get(Calendar.YEAR) + "-";
		String month = (day_calendar.get(Calendar.MONTH) + 1) + "-";
		String day = day_calendar.get(Calendar.DAY_OF_MONTH) + " ";
		String hour = day_calendar.get(Calendar.HOUR_OF_DAY) + ":";
		String minute = day_calendar.get(Calendar.MINUTE) + ":";
		String second = day_calendar.get(Calendar.SECOND) + "";
		start = start + month + day + hour + minute + second;
		return start;
	}

	/**
	 * 获取一星期的开始时间对应的string
	 */
	public static String getWeekStartTime() {
		Calendar calendar = Calendar.getInstance();

		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so stepping back dayOfWeek-1 days lands on
		// Sunday; Wednesday (4) goes back 3 days. add carries across month and year boundaries.
		dayOfWeek -= 1;
		calendar.add(Calendar.DAY_OF_MONTH, -dayOfWeek);
		String startTime = calendar.get(Calendar.YEAR) + "-";
		startTime += (calendar.get(Calendar.MONTH) + 1) + "-";
		startTime += calendar.get(Calendar.DAY_OF_MONTH) + " " + "00:00:00";
		return startTime;
	}

	/**
	 * 获取一星期的结束时间(即当前时刻)对应的string
	 */
	public static String getWeekEndTime() {
		Calendar calendar = Calendar.getInstance();
		String endTime = calendar.get(Calendar.YEAR) + "-";
		endTime += (calendar.get(Calendar.MONTH) + 1) + "-";
		endTime += calendar.get(Calendar.DAY_OF_MONTH) + " ";
		String hour = calendar.get(Calendar.HOUR_OF_DAY) + ":";
		String minute = calendar.get(Calendar.MINUTE) + ":";
		String second = calendar.get(Calendar.SECOND) + "";
		endTime = endTime + hour + minute + second;
		return endTime;
	}

	/**
	 * 根据时间戳判断生成格式 (注意 这里接受的时间戳是毫秒单位的)
	 */
	public static String generate_format(long timeStamp){
		L.e("ease", "-- start generate --" + timeStamp);
		// getMonth and getDay expect seconds, so the milliseconds are divided by 1000.
		int month = Integer.parseInt(getMonth(timeStamp / 1000));
		int day = Integer.parseInt(getDay(timeStamp / 1000));
		Calendar stampCalendar = Calendar.getInstance();
		stampCalendar.setTimeInMillis(timeStamp);
		// The year comparison gates only the today branch.
		boolean thisYear = stampCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		L.e("ease", "-- month --" + month);
		L.e("ease", "-- day --" + day);
		// Checked in order: today, yesterday, less than 604,800,000 ms (seven days) elapsed, then
		// the full date. A future timestamp gives a negative difference, so it gets the weekday
		// format unless it matched an earlier branch.
		if(thisYear && isToday(month, day)){
			/** 如果是今天 */
			return today_format(timeStamp);
		}else if(isYesterday(month, day)){
			/** 如果是昨天 */
			return yesterday_format(timeStamp);
		}else if((System.currentTimeMillis() - timeStamp) < 1000 * 60 * 60 * 24 * 7){
			/** 七天之内 */
			return seven_day_format(timeStamp);
		}else{
			return normal_day_format(timeStamp);
		}
	}

	/**
	 *  处理刷新消息的时间 (11-21 10:15:30)
	 * @param timestamp 秒单位
	 */
	public static String refreshMessageParse1(long timestamp){
		String time = "";
		// Zero means no time and yields an empty string; any other value is read as seconds and
		// formatted as MM-dd HH:mm:ss.
		if(timestamp != 0) {
			time = timestamp2dateStringFormat(timestamp, "MM-dd HH:mm:ss");
		}
		return time;
	}
}
