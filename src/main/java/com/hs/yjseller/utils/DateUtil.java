/*
 * Parses and formats date-time strings in the server's pattern and derives durations and display
 * labels from them. The private parse and format methods create a new SimpleDateFormat in the
 * default locale on each call, so no formatter state is shared; they return null or "" on bad
 * input. The public helpers build fallbacks and arithmetic in milliseconds on top of them.
 */
package com.hs.yjseller.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具, 服务端时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_DATE_TIME_NO_SECOND = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_DATE = "yyyy-MM-dd";

    /**
     * Units are in milliseconds; DAY works out to 86,400,000.
     */
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static Date parse(String str, String pattern) {
        if (Util.isEmpty(str)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default and ignores text after the matched pattern,
            // so a full time with seconds still parses under the minute pattern.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String toPattern(long timeMillis, String pattern) {
        return format(new Date(timeMillis), pattern);
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss(或 yyyy-MM-dd)的时间换成 pattern 格式; 无法解析时原样返回
     */
    public static String toPattern(String dateTime, String pattern) {
        // toDate tries the full pattern first and then the date-only one.
        Date date = toDate(dateTime);
        if (date == null) {
            // Unparseable input comes back unchanged, and null becomes "".
            return dateTime == null ? "" : dateTime;
        }
        return format(date, pattern);
    }

    /**
     * 当前时间, yyyy-MM-dd HH:mm:ss
     */
    public static String getNowString() {
        return getNowString(PATTERN_DATE_TIME);
    }

    public static String getNowString(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * 比较两个 yyyy-MM-dd HH:mm 时间: 前者晚返回1, 相同返回0, 前者早返回-1; 无法解析时返回0
     */
    public static int compareDateTimeNoSecond(String dateTime1, String dateTime2) {
        // Both values are read only to the minute, so seconds never affect the result; if either
        // is unparseable the method returns 0, the same as for equal times.
        Date d1 = parse(dateTime1, PATTERN_DATE_TIME_NO_SECOND);
        Date d2 = parse(dateTime2, PATTERN_DATE_TIME_NO_SECOND);
        if (d1 == null || d2 == null) {
            return 0;
        }
        int res = d1.compareTo(d2);
        return res > 0 ? 1 : (res < 0 ? -1 : 0);
    }

    /**
     * 时间加上若干秒, 无法解析时返回 null
     */
    public static String getDateAfterTime(String dateTime, long seconds) {
        Date date = parse(dateTime, PATTERN_DATE_TIME);
        if (date == null) {
            return null;
        }
        // A negative seconds value moves the time backward.
        return format(new Date(date.getTime() + seconds * SECOND), PATTERN_DATE_TIME);
    }

    /**
     * 从 startTime 到 endTime 的时长, 如 "1天2小时3分4秒", 为0的高位不显示;
     * 已到期或无法解析时返回 ""
     */
    public static String calFormatDatesDuringCom(String startTime, String endTime) {
        // 93,784,000 ms is 1 day 2 h 3 m 4 s and gives "1天2小时3分4秒"; 65 s gives "1分5秒"; once a
        // higher unit is shown, a zero below it still appears, so 3,605 s gives "1小时0分5秒".
        long during = getDuring(startTime, endTime);
        if (during <= 0) {
            return "";
        }
        long days = during / DAY;
        long hours = (during % DAY) / HOUR;
        long minutes = (during % HOUR) / MINUTE;
        long seconds = (during % MINUTE) / SECOND;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            sb.append(minutes).append("分");
        }
        sb.append(seconds).append("秒");
        return sb.toString();
    }

    /**
     * 拼团剩余时长, 如 "1天 02:03:04", 不足一天为 "02:03:04";
     * 已到期或无法解析时返回 ""
     */
    public static String calFormatDatesDuringGrp(String startTime, String endTime) {
        long during = getDuring(startTime, endTime);
        if (during <= 0) {
            return "";
        }
        long days = during / DAY;
        long hours = (during % DAY) / HOUR;
        long minutes = (during % HOUR) / MINUTE;
        long seconds = (during % MINUTE) / SECOND;
        // Hours, minutes and seconds are padded to two digits but days are not: 3,725 s gives
        // "01:02:05", and one day more gives "1天 01:02:05".
        String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + "天 " + hms : hms;
    }

    /**
     * Returns end minus start in milliseconds, or 0 when either value fails to parse, which
     * callers treat the same as expired.
     */
    private static long getDuring(String startTime, String endTime) {
        Date start = parse(startTime, PATTERN_DATE_TIME);
        Date end = parse(endTime, PATTERN_DATE_TIME);
        if (start == null || end == null) {
            return 0;
        }
        return end.getTime() - start.getTime();
    }

    /**
     * 消息时间: 今天显示 HH:mm, 今年显示 MM-dd HH:mm, 更早显示 yyyy-MM-dd HH:mm
     */
    public static String toHourMinute(long timeMillis) {
        // Year is compared before day of year, both in the default time zone, so a later time on
        // the same day also shows as HH:mm.
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            return toPattern(timeMillis, "yyyy-MM-dd HH:mm");
        }
        if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
            return toPattern(timeMillis, "MM-dd HH:mm");
        }
        return toPattern(timeMillis, "HH:mm");
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd
     */
    public static Date toDate(String str) {
        // A date-only string fails the full pattern and is read as midnight of that day.
        Date date = parse(str, PATTERN_DATE_TIME);
        if (date == null) {
            date = parse(str, PATTERN_DATE);
        }
        return date;
    }

    /**
     * MM-dd
     */
    public static String toMonthAndDay(Date date) {
        // A null date gives "".
        return format(date, "MM-dd");
    }
}
