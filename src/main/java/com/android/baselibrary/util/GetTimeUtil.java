package com.android.baselibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time formatting. Server times may come in seconds or in milliseconds: a value below
 * 100,000,000,000 is read as seconds.
 */
public class GetTimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Seconds or milliseconds to milliseconds. */
    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    private static long parseTime(String time) {
        try {
            return toMillis(Long.parseLong(time.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * UTC time of now minus the given number of days, as "yyyy-MM-ddTHH:mm:ssZ".
     */
    public static String getRestfulUTCTime(int daysAgo) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - daysAgo * DAY));
    }

    /**
     * Milliseconds since 1970-01-01 UTC.
     */
    public static long getUTCTime() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
    }

    /**
     * Age of a post: "刚刚" under a minute, "N分钟前", "N小时前" the same day, "昨天 HH:mm",
     * "MM-dd" this year, else "yyyy-MM-dd".
     */
    public static String getDynamicTime(String time) {
        long millis = parseTime(time);
        if (millis <= 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (sameDay(then, today)) {
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now - DAY);
        if (sameDay(then, yesterday)) {
            return "昨天 " + format(millis, "HH:mm");
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format(millis, "MM-dd");
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * Time of a visit: "HH:mm" today, "昨天" yesterday, "N天前" within a week, else "MM-dd".
     */
    public static String getRecentTime(String time) {
        long millis = parseTime(time);
        if (millis <= 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (sameDay(then, today)) {
            return format(millis, "HH:mm");
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now - DAY);
        if (sameDay(then, yesterday)) {
            return "昨天";
        }
        if (now - millis < 7 * DAY) {
            return (now - millis) / DAY + "天前";
        }
        return format(millis, "MM-dd");
    }

    /**
     * Time of a recommendation record, "MM-dd HH:mm".
     */
    public static String getRecommendTime(long time) {
        return format(toMillis(time), "MM-dd HH:mm");
    }

    /**
     * VIP or lover end date as "yyyy-MM-dd", from a time number or a "yyyy-MM-dd HH:mm:ss" text.
     */
    public static String getVipTime(String time) {
        if (time == null) {
            return "";
        }
        String text = time.trim();
        if (text.matches("\\d+")) {
            return format(toMillis(Long.parseLong(text)), "yyyy-MM-dd");
        }
        return text.length() > 10 ? text.substring(0, 10) : text;
    }

    /**
     * Date of a millisecond time, "yyyy-MM-dd"; equal strings mean the same day.
     */
    public static String getYMDTime1(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of a millisecond time.
     */
    public static String long2String(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * How long ago a user was active, measured against now.
     */
    public static String getDistanceTime(String time) {
        return distance(parseTime(time), System.currentTimeMillis());
    }

    /**
     * How long ago a user was active, measured against the server time sent with the list, or now
     * when the server time is 0.
     */
    public static String getDistanceTime(String time, long serviceTime) {
        long now = serviceTime > 0 ? toMillis(serviceTime) : System.currentTimeMillis();
        return distance(parseTime(time), now);
    }

    private static String distance(long millis, long now) {
        if (millis <= 0) {
            return "";
        }
        long diff = now - millis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return "30天前";
    }

    /**
     * Minutes as text: 45 gives "45分钟", 120 gives "2小时", 135 gives "2小时15分钟".
     */
    public static String transformMin(int minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
    }

    /**
     * True when the first "yyyy-MM-dd" date is before the second. Unreadable dates give false.
     */
    public static boolean isDateBeforLast(String date, String lastDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            return format.parse(date).before(format.parse(lastDate));
        } catch (ParseException e) {
            return false;
        }
    }
}
