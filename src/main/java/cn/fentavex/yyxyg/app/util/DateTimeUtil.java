/*
 * Formats and compares times for display. The Unix-second helpers parse a decimal string of
 * seconds and multiply it by 1000. Each one formats the result with a new SimpleDateFormat pinned
 * to Asia/Shanghai. getCurrentTime, getAge, getSecondToNow and getEndTime read the device clock
 * instead. getDuration turns a length in milliseconds into a clock-style string, and get0Num pads
 * each of its fields. getEndTime builds a relative label by combining several of the single-field
 * formatters, and no state is kept between calls.
 */
package cn.fentavex.yyxyg.app.util;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期时间处理共工具
 * 
 */
public class DateTimeUtil {
    /**
     * 返回格式化当前时间，格式yyyy-MM-dd HH:mm:ss
     * 
     * @return String Time
     */
    public static String getCurrentTime() {
        // Uses android.text.format.DateFormat, so the time is shown in the device's default time
        // zone, unlike the Asia/Shanghai methods below.
        return DateFormat.format("yyyy-MM-dd HH:mm:ss",
                new Date(System.currentTimeMillis())).toString();
    }

    /**
     * 返回格式化当前时间
     * 
     * @param format
     *            yyyy-MM-dd表示返回日期，HH:mm:ss表示返回时间
     * @return String Time
     */
    public static String getCurrentTime(String format) {
        // A null format falls back to the same pattern the no-argument overload uses.
        return DateFormat
                .format(format == null ? "yyyy-MM-dd HH:mm:ss" : format,
                        new Date(System.currentTimeMillis())).toString();
    }

    /**
     * 返回格式化时间戳
     * 
     * @returnUnix时间戳
     */
    public static long getUnixTimeStamp() {
        // Integer division drops the leftover milliseconds, so 12999 ms becomes 12 s.
        long second = System.currentTimeMillis() / 1000;
        return second;
    }

    /**
     * 返回格式化时间戳
     * 
     * @param 指定时间
     * 
     * @returnUnix时间戳
     */
    public static long getUnixTimeStamp(Date date) {
        // A null date throws NullPointerException, and leftover milliseconds are truncated as
        // above.
        long second = date.getTime() / 1000;
        return second;
    }

    /**
     * 返回按服务器实际数据得到的年龄
     * 
     * @param longTime
     *            服务器提供的时间戳（主要包含出生年月信息）
     * @return 年龄
     */
    public static int getAge(long longTime) {

        // 用于形式化时间信息
        Date beginDate = new Date(longTime * 1000);
        // The input is in seconds. The millisecond gap is split into 365-day years and truncated,
        // so leap days are not counted separately: 7300 elapsed days gives 20, and 7299 days gives
        // 19 (7299/365 ≈ 19.997). A timestamp in the future gives zero or a negative value.
        Date endDate = new Date(System.currentTimeMillis());
        // 定义并初始化毫秒数
        int age = (int) ((endDate.getTime() - beginDate.getTime()) / 24 / 60
                / 60 / 1000 / 365);
        return age;

    }

    /**
     * 返回按服务器实际数据得到与当前时间的相差秒数
     * 
     * @param longTime
     *            服务器提供的时间戳
     * @return 到现在-相差秒数
     */
    public static int getSecondToNow(long longTime) {
        // 用于形式化时间信息
        Date beginDate = new Date(longTime * 1000);
        // The result is positive for past timestamps and negative for future ones. The int cast
        // holds the gap only while it fits in an int, which is about 68 years of seconds.
        Date endDate = new Date(System.currentTimeMillis());
        // 定义并初始化毫秒数
        int second = (int) ((endDate.getTime() - beginDate.getTime()) / 1000);
        return second;
    }

    /**
     * 根据毫秒数得到时间长度
     * 
     * @param mills
     *            毫秒数
     * @return 00：00：00格式时间串
     */
    public static String getDuration(long mills) {
        // Leftover milliseconds are dropped. Example with 3725000 ms: s=3725, minu=62, hours=1,
        // which gives "01:02:05". Below an hour the hour field is "00". Below a minute only two
        // fields are built, so 45000 ms gives "00:45". Hours are not wrapped, so 100 hours prints
        // "100".
        String duration = "";
        long s = mills / 1000;
        if (s >= 60) {
            int minu = (int) (s / 60);
            if (minu >= 60) {
                int hours = minu / 60;
                duration = get0Num(hours) + ":" + get0Num(minu % 60)
                        + ":" + get0Num((int) s % 60);
            } else {
                duration = "00:" + get0Num(minu) + ":" + get0Num((int) s % 60);
            }
        } else {
            duration = "00:" + get0Num((int) s);
        }
        return duration;
    }

    /**
     * 统一生成格式数据
     * 
     * @param num
     *            单位数据
     * @return 不足两位时补0的数据
     */
    public static String get0Num(int num) {
        String str = "";
        // Only values below 10 get a leading zero: 7 becomes "07", and 12 stays "12".
        if (num < 10) {
            str = "0" + num;
        } else {
            str = String.valueOf(num);
        }
        return str;
    }

    public static String getUnixLongDate(String time) {
        // time must be a decimal count of seconds, because Long.parseLong throws
        // NumberFormatException for null or non-numeric text. The output is shown in Asia/Shanghai
        // whatever the device zone is: "0" gives "1970-01-01 08:00:00". The getUnix* and getDate*
        // methods below all follow this same parse-and-format path.
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    public static String getUnixDate(String time) {
        // Same conversion as getUnixLongDate, keeping only the date part.
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    // 返回月日
    public static String getUnixDateMonDay(String time) {
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    // 返回年份
    public static String getUnixDateYear(String time) {
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    // 返回月份
    public static String getUnixDateMonth(String time) {
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "MM";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    // 返回天
    public static String getUnixDateDay(String time) {
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "dd";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    // 返回月日时分
    public static String getUnixDateMonDayHouMin(String time) {
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    /**
     * 格式化年份字符串
     * 
     * @param time
     *            UNIX时间戳
     * @return 年份字符串
     */
    public static String getUnixShortDate(String time) {
        // Produces the same output as getUnixDateYear.
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    /**
     * 格式化时间
     * 
     * @param time
     *            UNIX时间戳
     * @return 时分秒字符串
     */
    public static String getDate(String time) {
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    // 返回时分
    public static String getDateHouMin(String time) {
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    // 返回分钟
    public static String getDateMin(String time) {
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    // 返回秒
    public static String getDateSecond(String time) {
        Long timestamp = Long.parseLong(time) * 1000;
        String date = null;
        String formats = "ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        return date;
    }

    /**
     * dateStr is Unix seconds as text. The result is "今天 HH:mm" when the month and day match
     * today, and "昨天 HH:mm" for the previous day of the same month. An earlier year or month gives
     * "MM-dd", and any other case gives "MM-dd HH:mm".
     */
    public static String getEndTime(String dateStr) {
        // nowTime uses the device zone, while the stored date below is shown in Asia/Shanghai. The
        // two strings are compared directly, so they agree only when the device is in that zone.
        String nowTime = DateFormat.format("MM-dd",
                new Date(System.currentTimeMillis())).toString();
        String date = null;
        Long timestamp = Long.parseLong(dateStr) * 1000;
        String formats = "MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        date = sdf.format(new Date(timestamp));
        // A month-day match takes the today label at once. Otherwise the year, month and day are
        // compared as numbers.
        if (nowTime.equals(date)) {
            date = getDateHouMin(dateStr);
            date = "今天 " + date;
        } else {
            // Calendar.getInstance reads the current time in the device zone. The stored fields
            // are parsed from the Asia/Shanghai strings, so "03" becomes 3.
            Calendar calendar = Calendar.getInstance();
            int NowTime_year = calendar.get(Calendar.YEAR);// 获取年份
            int NowTime_month = calendar.get(Calendar.MONTH) + 1;// 获取月份
            int NowTime_day = calendar.get(Calendar.DAY_OF_MONTH);// 获取日
            int dataTime_year = Integer.parseInt(getUnixDateYear(dateStr));// 获取服务器年份
            int dataTime_month = Integer.parseInt(getUnixDateMonth(dateStr));// 获取服务器月份
            int dataTime_day = Integer.parseInt(getUnixDateDay(dateStr));// 获取日
            if (NowTime_year > dataTime_year) {
                date = getUnixDateMonDay(dateStr);
            } else {
                if (NowTime_month > dataTime_month) {
                    date = getUnixDateMonDay(dateStr);
                } else {
                    // Reached only when the current year and month are not past the stored ones.
                    // Example: today is 15 March and the stored time is 14 March at 09:05, giving
                    // "昨天 09:05". A stored 10 March instead gives "03-10 09:05".
                    if ((NowTime_day - dataTime_day) == 0) {
                        date = "今天 " + getDateHouMin(dateStr);
                    } else if ((NowTime_day - dataTime_day) == 1) {
                        date = "昨天 " + getDateHouMin(dateStr);
                    } else {
                        date = getUnixDateMonDayHouMin(dateStr);
                    }
                }
            }
        }

        return date;
    }

}
