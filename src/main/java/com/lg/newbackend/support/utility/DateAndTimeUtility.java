/*
 * Converts dates and times between string layouts, Date, Calendar and epoch milliseconds, shifts
 * the current time by days, weeks or months, builds period bounds and time-zone listings, and
 * compares instants for reminder and scheduling checks. Most parsing goes through SimpleDateFormat
 * with one of the pattern constants below. The layout exchanged with the server is "yyyy-MM-dd
 * HH:mm:ss.SSS". Display layouts are chosen by isZh(context), by a string resource or by the app
 * language. Every method builds its own formatter and Calendar on each call, so no mutable object
 * is shared between calls. Failure handling differs by method: some return null, some the current
 * time, some the input unchanged, and some need input that parses because they format the parsed
 * Date directly.
 */
package com.lg.newbackend.support.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.learninggenie.publicmodel.utils.LogUtils;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.TimeZoneBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.democlass.DemoClassGenerater;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.format.ISOPeriodFormat;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class DateAndTimeUtility {

    // 尽量复用这里面的日期格式对象
    public static final String             USA_MDYHM    = "MMM dd hh:mm";
    public static final String             YMDHMSA    = "yyyy/MM/dd hh:mm";
    /**
     * Pairs 24-hour HH with an AM/PM marker; parseTime prints into this pattern.
     */
    public static final String             YMDHMSA2    = "yyyy/MM/dd HH:mm a";
    /**
     * 12-hour layout with a marker; the context-aware helpers below use it as the zh display
     * layout and use YMDHMSA4 for every other language.
     */
    public static final String             YMDHMSA3    = "yyyy/MM/dd hh:mm a";
    public static final String             YMDHMSA4    = "MM/dd/yyyy hh:mm a";
    public static final String             YMDHMSA5    = "hh:mm a";

    public static final String Y                     = "yyyy";
    public static final String YMD                   = "yyyy-MM-dd";
    public static final String USA_MDY               = "MM/dd/yyyy";
    public static final String YYYYMMDD              = "yyyyMMdd";

    public static final String MD                    = "MMdd";
    public static final String MD2                   = "MM/dd";

    //年-月 的格式
    public static final String MY                    = "MM/yyyy";
    public static final String YMDHMSS_WITH_SEPARATION_EN = "MM/dd/yyyy HH:mm:ss.SSS";
    /**
     * Server exchange layout; parseDate(String) tries it first and falls back to the _EN variant.
     */
    public static final String YMDHMSS_WITH_SEPARATION_ZH = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Seventeen characters long; getDateFromString picks this pattern purely because the input
     * length is 17.
     */
    public static final String YMDHMSS_NO_SEPARATION      = "yyyyMMddHHmmssSSS";
    /**
     * Same pattern text as YMDHMSS_WITH_SEPARATION_ZH.
     */
    public static final String DATESERVICE ="yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Parses with the given pattern in the default locale and never returns null. Empty input, or
     * a ParseException, leaves the Calendar at the current time. The one-argument overload signals
     * failure with null instead.
     */
    public static Calendar parseDate(String dateTime, String strFormat){
        Calendar rightNow = Calendar.getInstance();
        if (TextUtils.isEmpty(dateTime)) {
            return rightNow;
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(strFormat);
            Date date = formatter.parse(dateTime);
            rightNow.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rightNow;
    }

    /**
     * Current time in the given pattern, using the locale from Utility.getLocale().
     */
    public static String getLocalDate(String format) {
        return new SimpleDateFormat(format, Utility.getLocale()).format(Calendar.getInstance().getTime());
    }


    //获取半年前的时间
    public static String getHalfYearAgoDate(String format) {
        // Moves the current time back six calendar months. Calendar.add clamps the day, so
        // starting from the 31st the result lands on the last day of the shorter target month.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Utility.getLocale());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -6);
        return dateFormat.format(cal.getTime());
    }

    /**
     * 获取当前时间
     * @param format
     * @return
     */
    public static String getLogDate(String format) {
        // Returns the current time formatted with the pattern on every path. The stored "LOGTIME"
        // preference only feeds a day difference that is printed to the log. When that preference
        // is non-empty, it is replaced by the current time before the difference is taken.
        String result = new SimpleDateFormat(format, Utility.getLocale()).format(Calendar.getInstance().getTime());
        String logTime = SharedPreferencesUtils.getString(GlobalApplication.getInstance().getBaseContext(), "LOGTIME");
        if (!TextUtils.isEmpty(logTime)){
            logTime = result;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date d1 = sdf.parse(result);
            Date d2 = sdf.parse(logTime);
            // Integer division by 86,400,000 ms truncates, so two times 14.9 days apart count as
            // 14.
            long days = (d1.getTime() - d2.getTime()) / (24 *60 * 60 * 1000);
            LogUtils.print("日志相差时间："+ days);
            if (days > 14){
                return result;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * n is added as months, so a negative n reaches into the past: n = -3 from the middle of a
     * month gives the middle of the month three earlier. The day is clamped as in
     * getHalfYearAgoDate.
     */
    public static String getMonthAgoDate(String format, int n) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Utility.getLocale());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, n);
        return dateFormat.format(cal.getTime());
    }

    //获取前几周的时间
    public static String getWeekAgoDate(String format, int n) {
        // Shifts by n weeks (7 × n days) through WEEK_OF_YEAR; n = -2 gives the date 14 days ago
        // at the same time of day.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Utility.getLocale());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.WEEK_OF_YEAR, n);
        return dateFormat.format(cal.getTime());
    }

    //获取前几个时间的天  n代表天数； 0代表当天，-1代表前一天，1代表后一天
    public static String getDayAgoDate(String format, int n) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Utility.getLocale());
        Calendar cal = Calendar.getInstance();
        // Adding to DAY_OF_YEAR carries into month and year, so n = 1 on the last day of a year
        // gives the first day of the next year.
        cal.add(Calendar.DAY_OF_YEAR, n);
        return dateFormat.format(cal.getTime());
    }

    //让Date格式的时间变成其他的形式
    public static String Date2String(String format, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Utility.getLocale());
        return dateFormat.format(date);
    }

    /**
     * month is 1-based here (converted by month - 1), while hour, minute and second keep the
     * current time's values. The calendar is lenient, so an out-of-range day rolls forward: year
     * 2021, month 2, day 30 formats as the 2nd of March.
     */
    public static String getDate(String format, int year, int month, int day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Utility.getLocale());
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Parses a service-layout or US-layout timestamp through parseDate and returns {year, month,
     * day} with a 1-based month, e.g. "2021-03-12 09:30:00.000" → {2021, 3, 12}. Returns null when
     * the text parses in neither layout.
     */
    public static int[] getDateArr(String dateTime) {
        Calendar date = parseDate(dateTime);
        if (date == null) {
            return null;
        }
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        return new int[]{year, month, day};
    }

    /**
     * Same parsing as getDateArr, but returns the date as eight digits, e.g. "20210312"; null when
     * unparseable.
     */
    public static String getDateStrArr(String param) {
        Calendar date = parseDate(param);
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(YYYYMMDD, Utility.getLocale());
        return format.format(date.getTime());
    }

    /**
     * Reads yyyy-MM-dd and reformats with the format_time_noteSelect resource pattern. On
     * ParseException the original string comes back unchanged, so callers may receive either
     * layout.
     */
    public static String getFormatDate(String dateTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(YMD, Utility.getLocale());
            Date date = sdf.parse(dateTime);
            SimpleDateFormat sdf2 = new SimpleDateFormat(GlobalApplication.getInstance().getString(R.string.format_time_noteSelect), Utility.getLocale());
            dateTime = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Parses through parseDate, then formats with the reminder_time_format resource. Returns ""
     * when the text is empty or matches neither parse layout, and also when building or applying
     * that pattern throws.
     */
    public static String getReminderTime(String dateTime) {
        Calendar calendar = parseDate(dateTime);
        if (calendar != null) {
            int cnHour = calendar.get(Calendar.AM_PM);
            try {
                SimpleDateFormat reminderSdf = new SimpleDateFormat(GlobalApplication.getInstance().getString(R.string.reminder_time_format), Utility.getLocale());
                return reminderSdf.format(calendar.getTime());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Unlike the six-argument overload, month here is 1-based; every field other than year, month
     * and day keeps the current time's value.
     */
    public static String transformDate(int year, int month, int day, String result_format) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat dateFormat = new SimpleDateFormat(result_format, Utility.getLocale());
        return dateFormat.format(cal.getTime());
    }

    /**
     * month goes straight into Calendar.MONTH, so it must be 0-based (0 = January), unlike the
     * five-argument overload. Seconds and milliseconds keep the current time's values, which
     * matters only if the pattern prints them.
     */
    public static String transformDate(int year, int month, int day, int hour, int minute, String result_format) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        SimpleDateFormat dateFormat = new SimpleDateFormat(result_format, Utility.getLocale());
        return dateFormat.format(cal.getTime());
    }

    /**
     * Returns the text before the first space, e.g. the date part of "2021-03-12 09:30:00.000";
     * input with no space comes back whole.
     */
    public static String getDate(String dateTime) {
        return dateTime == null ? null : dateTime.split(" ")[0];
    }

    /**
     * Returns the token after the first space; input without a space splits into one token, so [1]
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String getTime(String dateTime) {
        return dateTime == null ? null : dateTime.split(" ")[1];
    }

    /**
     * index 0 yields the hours and index 1 the minutes of the time part: "09:30:00.000" gives "09"
     * and "30".
     */
    public static String getHourOrMin(String dateTime, int index) {
        return dateTime == null ? null : getTime(dateTime).split(":")[index];
    }

    /**
     * Splits the date part on '-': for "2021-03-12 ..." indexes 0, 1 and 2 give "2021", "03" and
     * "12". A slash-separated date yields one token, so indexes 1 and 2 throw.
     */
    public static String getYearOrMouthOrDay(String dateTime, int yearOrMouthOrDay) {
        return dateTime == null ? null : getDate(dateTime).split("-")[yearOrMouthOrDay];
    }

    public static String getYear(String dateTime) {
        return getYearOrMouthOrDay(dateTime, 0);
    }

    public static String getMouth(String dateTime) {
        return getYearOrMouthOrDay(dateTime, 1);
    }

    public static String getDay(String dateTime) {
        return getYearOrMouthOrDay(dateTime, 2);
    }

    public static String getHour(String dateTime) {
        return getHourOrMin(dateTime, 0);
    }

    public static String getMin(String dateTime) {
        return getHourOrMin(dateTime, 1);
    }

    /**
     * Same flow as getReminderTime, but with the fixed pattern "MMM dd, yyyy", whose month
     * abbreviation follows Utility.getLocale(); "" when parsing fails.
     */
    public static String getMouthUs(String dateTime) {
        Calendar calendar = parseDate(dateTime);
        if (calendar != null) {
            int cnHour = calendar.get(Calendar.AM_PM);
            try {
                SimpleDateFormat reminderSdf = new SimpleDateFormat("MMM dd, yyyy", Utility.getLocale());
                return reminderSdf.format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Needs text that parseDate accepts: for unparseable input getHourAndMin returns null, and
     * indexing arr then throws NullPointerException.
     */
    public static String getAmPmTime(String dateTime) {
        int[] arr = getHourAndMin(dateTime);
        return getAmPmTime(arr[0], arr[1]);
    }

    /**
     * Only hour and minute are set on today's calendar. h is 24-hour (0–23) and the output is
     * 12-hour. The marker goes first for a zh app language ("a hh:mm") and last otherwise, so h =
     * 14, m = 5 gives "02:05 PM" in English.
     */
    public static String getAmPmTime(int h, int m) {
        SimpleDateFormat sdf = null;
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, h);
        date.set(Calendar.MINUTE, m);
        String language = Utility.getCurrentAppLanguage();
        if (language.toLowerCase().contains("zh")) {
            sdf = new SimpleDateFormat("a hh:mm", Utility.getLocale());
        } else {
            sdf = new SimpleDateFormat("hh:mm a", Utility.getLocale());
        }
        return sdf.format(date.getTime());
    }

    //获取手机当前时区的 name
    public static String getLocalTimeZoneId() {
        // Returns the device's default zone id, for example "America/New_York".
        return TimeZone.getDefault().getID();
    }

    public static TimeZoneBean getLocalTimeZoneBean() {
        return getTimeZoneBean(getLocalTimeZoneId());
    }

    /**
     * A null or empty id falls back to the device zone; passing true as the first argument asks
     * for the long daylight-saving form of the name.
     */
    public static String getTimeZoneNameFromId(String timeZoneId) {
        TimeZone tz = TextUtils.isEmpty(timeZoneId)
                ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId);
        return tz.getDisplayName(true, TimeZone.LONG);
    }

    /**
     * Bundles the id, the long daylight-time display name, the "GMT±HH:MM" text from
     * offSetToGMTTimeZone and the raw offset in ms. getRawOffset excludes daylight saving, so the
     * offset text shows the standard offset. An empty id gives null.
     */
    public static TimeZoneBean getTimeZoneBean(String timeZoneId) {
        if (TextUtils.isEmpty(timeZoneId)) {
            return null;
        }
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        if (tz == null) {
            return null;
        }
        String localtime = tz.getDisplayName(true, TimeZone.LONG);
        String timeZoneOffset = offSetToGMTTimeZone(tz.getRawOffset());
        return new TimeZoneBean(timeZoneId, localtime, timeZoneOffset, tz.getRawOffset());
    }

    /**
     * Walks the ids from TimeZone.getAvailableIDs() in order and keeps one bean per distinct long
     * display name, taking the first id seen for that name. Ids that share a name therefore
     * collapse into one entry.
     */
    public static List<TimeZoneBean> getTimeZones() {
        String[] ids = TimeZone.getAvailableIDs();
        List<String> localtimeList = new ArrayList<>();
        List<TimeZoneBean> timeZones = new ArrayList<>();
        for (String id : ids) {
            TimeZone tz = TimeZone.getTimeZone(id);
            String localtime = tz.getDisplayName(true, TimeZone.LONG);
            if (localtimeList.contains(localtime)) {
                continue;
            }
            //过滤 GMT  UTC 开头的名字
            if (localtime.startsWith("GMT") || localtime.startsWith("UTC")) {
                continue;
            }
            // The name is recorded only after it passes the GMT/UTC filter, so localtimeList holds
            // exactly the names already emitted.
            localtimeList.add(localtime);
            int offset = tz.getRawOffset();
            String timeZoneOffset = offSetToGMTTimeZone(offset);
            timeZones.add(new TimeZoneBean(id, localtime, timeZoneOffset, offset));

        }
        return timeZones;
    }

    /**
     * @param offsetTimeZone offsetTimeZone
     * @return Server standard timezone
     */
    public static String offSetToGMTTimeZone(int offsetTimeZone) {
        // offsetTimeZone is in milliseconds; hours first holds total minutes (ms / 1000 / 60),
        // which are then split into whole hours and remaining minutes. Example: 19,800,000 ms →
        // 330 → GMTplus 5, GMTminute 30 → "GMT+05:30". Likewise -12,600,000 → -210 → -3 and 30 →
        // "GMT-03:30".
        int hours = offsetTimeZone / 1000 / 60;
        int GMTplus = hours / 60;
        int GMTminute = Math.abs(hours) % 60;
        int abs = Math.abs(GMTplus);
        boolean b = false;
        // GMTplus + abs equals 2 × GMTplus when GMTplus is positive and 0 otherwise, so the sign
        // is "+" only for a positive whole-hour part.
        if (GMTplus + abs != 0) {
            b = true;
        }
        // Single-digit hours and minutes get a leading zero; real offsets keep hours within two
        // digits.
        return "GMT" + (b ? "+" : "-") + (String.valueOf(abs).length() == 2 ? abs : "0" + abs) + ":" + (String.valueOf(GMTminute).length() == 2 ? GMTminute : "0" + GMTminute);
    }

    /**
     * Maps a string by its last two characters, "01" to "12", onto the R.array.mmm entry at index
     * month - 1, e.g. "2021-03" → mmmName[2]. Any other ending returns the input unchanged. Only
     * the suffix is read, so the month must be the final two characters, and the array needs at
     * least twelve entries.
     */
    public static String parseMMToMMM(String dateStr) {
        Resources resources = GlobalApplication.getInstance().getResources();
        String[] mmmName = resources.getStringArray(R.array.mmm);
        if (dateStr.endsWith("01")) {
            dateStr = mmmName[0];
        } else if (dateStr.endsWith("02")) {
            dateStr = mmmName[1];
        } else if (dateStr.endsWith("03")) {
            dateStr = mmmName[2];
        } else if (dateStr.endsWith("04")) {
            dateStr = mmmName[3];
        } else if (dateStr.endsWith("05")) {
            dateStr = mmmName[4];
        } else if (dateStr.endsWith("06")) {
            dateStr = mmmName[5];
        } else if (dateStr.endsWith("07")) {
            dateStr = mmmName[6];
        } else if (dateStr.endsWith("08")) {
            dateStr = mmmName[7];
        } else if (dateStr.endsWith("09")) {
            dateStr = mmmName[8];
        } else if (dateStr.endsWith("10")) {
            dateStr = mmmName[9];
        } else if (dateStr.endsWith("11")) {
            dateStr = mmmName[10];
        } else if (dateStr.endsWith("12")) {
            dateStr = mmmName[11];
        }
        return dateStr;
    }

    /**
     * Returns {hour 0–23, minute} from a service-layout or US-layout timestamp, or null when
     * dateTime is null or matches neither layout.
     */
    public static int[] getHourAndMin(String dateTime) {
        if (dateTime == null) {
            return null;
        }

        Calendar date = parseDate(dateTime);
        if (date == null) {
            return null;
        }
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int min = date.get(Calendar.MINUTE);
        return new int[]{hour, min};
    }

    /**
     * dateTime必须为"yyyy-MM-dd HH:mm:ss.SSS"格式
     */
    public static long getMillisecondFromFullDate(String dateTime) {
        // Returns epoch ms for the parsed instant in the device zone, or -1 when parseDate fails.
        // parseDate also tries MM/dd/yyyy HH:mm:ss.SSS, so that layout is accepted as well.
        Calendar date = parseDate(dateTime);
        if (date == null) {
            return -1;
        }
        return date.getTimeInMillis();
    }

    /**
     * Epoch ms of local midnight at the start of today. All four sub-day fields must be zeroed, or
     * leftover seconds and milliseconds from the current time would remain.
     */
    public static long getTodayMills() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        return startDate.getTimeInMillis();
    }

    /**
     * Tries yyyy-MM-dd HH:mm:ss.SSS first, then MM/dd/yyyy HH:mm:ss.SSS, and returns null for
     * empty input or when both fail. Several methods here test for that null.
     */
    public static Calendar parseDate(String dateTime) {
        Calendar rightNow = null;
        if (TextUtils.isEmpty(dateTime)) {
            return rightNow;
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_ZH, Utility.getLocale());
            Date date = formatter.parse(dateTime);
            // The Calendar is created only after a successful parse, so rightNow stays null when
            // the parse fails.
            rightNow = Calendar.getInstance();
            rightNow.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            //Try US date format
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_EN, Utility.getLocale());
                Date date = formatter.parse(dateTime);
                rightNow = Calendar.getInstance();
                rightNow.setTime(date);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return rightNow;
    }

    /**
     * Produces {year, 0-based month, day} from one of three layouts, told apart after trimming to
     * ten characters by length 8 or by a dash. "20210312", "2021-03-12 08:00" and "03/12/2021" all
     * give {2021, 2, 12}. A null input becomes today in MM/dd/yyyy. Any other layout, or a shorter
     * string, throws NumberFormatException or StringIndexOutOfBoundsException.
     */
    public static int[] initDatePicker(String startDate) {
        int[] date = new int[3];
        if (startDate == null) {
            startDate = getLocalDate(USA_MDY);
        }
        //1.确认传进来的格式，截取适合的大小
        if (startDate.length() > 10) {
            startDate = startDate.substring(0, 10);
        }
        //判断日期格式
        if (startDate.length() == 8) {
            //为纯数字八位数的时候,用YYYYMMDD,截取即可
            date[0] = Integer.parseInt(startDate.substring(0, 4));
            // The month is decremented so it matches the 0-based Calendar.MONTH convention; the
            // same happens in the other two branches.
            date[1] = Integer.parseInt(startDate.substring(4, 6)) - 1;
            date[2] = Integer.parseInt(startDate.substring(6, 8));
        } else if (startDate.contains("-")) {
            //有符号，08-23
            date[0] = Integer.parseInt(startDate.substring(0, 4));
            date[1] = Integer.parseInt(startDate.substring(5, 7)) - 1;
            date[2] = Integer.parseInt(startDate.substring(8, 10));
        } else {
            //有符号，08/23
            date[0] = Integer.parseInt(startDate.substring(6, 10));
            date[1] = Integer.parseInt(startDate.substring(0, 2)) - 1;
            date[2] = Integer.parseInt(startDate.substring(3, 5));
        }
        return date;
    }

    /**
     * 单双个位转双位
     *
     * @param date date
     * @return 双位  07
     */
    public static String changeSingleToDouble(int date) {
        // Pads by the length of the decimal text: 7 → "07" and 12 → "12". Any value whose text is
        // longer than two characters (100, -10) yields "", and -5 stays "-5".
        String tempDate = "";
        if (("" + date).length() == 1) {
            tempDate = "0" + date;
        } else if (("" + date).length() == 2) {
            tempDate = date + "";
        }
        return tempDate;
    }

    /**
     * 转换Youtube中的时间
     *
     * @param param formart ： PT2M16S
     * @return 时间：hh:mm:ss
     * @throws IOException
     */
    public static String convertYoutubeVideoDuration(String param) throws IOException {
        // Parses an ISO-8601 duration with Joda-Time and prints hours:minutes:seconds, each at
        // least two digits and zero fields included. PT2M16S → "00:02:16" and PT1H5S → "01:00:05".
        // Malformed text makes parsePeriod throw IllegalArgumentException.
        PeriodFormatter formatter = ISOPeriodFormat.standard();
        PeriodFormatter minutesFormatter = new PeriodFormatterBuilder().printZeroAlways().minimumPrintedDigits(2) // gives the '01'
                .appendHours()
                .appendLiteral(":")
                .appendMinutes()
                .appendLiteral(":")
                .appendSeconds()
                .toFormatter();
        return minutesFormatter.print(formatter.parsePeriod(param));
    }

    /**
     * 解析字符串为Date
     */
    public static Date getDateFromString(String param) {
        // Accepts three layouts and returns null for empty input or when none parses. Exactly 17
        // characters is tried as yyyyMMddHHmmssSSS first. Otherwise, or when that parse fails, the
        // first ten characters are tried as yyyy-MM-dd and then as MM/dd/yyyy.
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        if (param.length() == 17) {
            //长度为17时按yyyyMMddHHmmssSSS解析
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(YMDHMSS_NO_SEPARATION, Utility.getLocale());
                return sdf.parse(param);
            } catch (ParseException e) {
                e.printStackTrace();

            }
        }
        //1.确认传进来的格式，截取适合的大小
        if (param.length() > 10) {
            // Truncating to ten characters keeps only the date part of input like "2021-03-12
            // 09:30:00.000", so such results carry local midnight.
            param = param.substring(0, 10);
        }
        //判断日期格式
        Date chinaDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(YMD, Utility.getLocale());
            chinaDate = sdf.parse(param);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(USA_MDY, Utility.getLocale());
                chinaDate = sdf.parse(param);
            } catch (ParseException e1) {
                e.printStackTrace();
            }
        }
        return chinaDate;
    }

    /**
     * 比较 是否 开始时间在 toTime 之前
     *
     * @param fromTime originDate
     * @param toTime compareDate
     * @return true or false
     */
    public static boolean isEarlyDate(String fromTime, String toTime) {
        // Strict comparison: equal dates give false, and so does any input getDateFromString
        // cannot parse. Longer strings are cut to their date part (except 17-character compact
        // timestamps), so two times on the same day compare as equal.
        Date stDate = getDateFromString(fromTime);
        Date edDate = getDateFromString(toTime);
        if (stDate != null && edDate != null) {
            if (stDate.before(edDate)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Adds one day to the parsed date before comparing it with now, so the result is true only for
     * yesterday or earlier. Today at midnight becomes tomorrow at midnight, which is not before
     * now. Unparseable input returns true.
     */
    public static boolean isEarlyToday(String setDate) {
        Date soDate = getDateFromString(setDate);
        Date today = new Date();
        if (soDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(soDate);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            soDate = calendar.getTime();
            return soDate.before(today);
        }
        return true;
    }

    /**
     * Formats the Calendar's instant as yyyy-MM-dd with the locale from Utility.getLocale().
     */
    public static String getStringForCalendar(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(YMD, Utility.getLocale());
        return format.format(calendar.getTime());

    }

    /**
     * Parses with the format_time_contentTitle resource pattern, then with yyyy-MM-dd. Empty input
     * first becomes today's date in the resource pattern. If both parses fail, the current time is
     * returned, so the result is never null.
     */
    public static Calendar getCalendarForString(String strDateTime) {
        String strFromate = GlobalApplication.getInstance().getString(R.string.format_time_contentTitle);
        if (TextUtils.isEmpty(strDateTime)) {
            strDateTime = getLocalDate(strFromate);
        }
        try {
            SimpleDateFormat formatChina = new SimpleDateFormat(strFromate, Utility.getLocale());
            Date date = formatChina.parse(strDateTime);
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(date);
            return rightNow;
        } catch (ParseException e) {
            try {
                SimpleDateFormat formatUS = new SimpleDateFormat(YMD, Utility.getLocale());
                Date date = formatUS.parse(strDateTime);
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTime(date);
                return rightNow;
            } catch (ParseException e1) {
                e1.printStackTrace();
                return Calendar.getInstance();
            }
        }
    }

    /**
     * Builds an active default period, formatted yyyy-MM-dd, that runs from one month before today
     * to one month after, with an id from DemoClassGenerater.generateId().
     */
    public static PeriodsBean getDemoDefault() {
        PeriodsBean periodsBean = new PeriodsBean();
        SimpleDateFormat dateFormat = new SimpleDateFormat(YMD, Utility.getLocale());
        Calendar cal = Calendar.getInstance();
        //前一个月
        cal.add(Calendar.MONTH, -1);
        periodsBean.setFromDate(dateFormat.format(cal.getTime()));
        //后两个月
        cal.add(Calendar.MONTH, 2);
        periodsBean.setToDate(dateFormat.format(cal.getTime()));
        String id = DemoClassGenerater.generateId();
        Log.d("TAG", "初始化的demoClass 的评分周期的Id=" + id);
        periodsBean.setId(id);

        // The localized label is used only when both PropertyUtil.isCn() and Utility.isChinese()
        // are true; every other combination gets the English label.
        if (PropertyUtil.isCn()) {
            if (Utility.isChinese()) {
                String  alias = "2018-2019 第一学期";
                periodsBean.setAlias(alias);
                periodsBean.setDisplayAlias(alias);
            } else {
                String  alias = "2018-2019 Time1";
                periodsBean.setAlias(alias);
                periodsBean.setDisplayAlias(alias);
            }
        } else {
            String alias = "2018-2019 Time1";
            periodsBean.setAlias(alias);
            periodsBean.setDisplayAlias(alias);
        }
        periodsBean.setIsActived(true);
        return periodsBean;
    }

    /**
     * 解析service下发的 时间格式 ：2017-05-17 09:54:13.573
     */
    public static String showDate(Context context,String serviceFormat,String activeData) {
        //服务器时间格式 ---e.g. 2018-03-12 11:43:00.0
        SimpleDateFormat sdFormat = new SimpleDateFormat(serviceFormat);
        //中国 显示格式 如 ：2018/03/03 00:00 AM
        SimpleDateFormat showFormat_cn = new SimpleDateFormat(context.getResources().getString(R.string.format_time_contentTitle));

        // Parses activeData with the caller's server pattern, in the default locale. When
        // PropertyUtil.isCn() is false, the date is shown in the format_time_contentTitle resource
        // pattern. When it is true, the date is reprinted in the server pattern itself. Any
        // exception during parsing or formatting returns activeData unchanged.
        try {
            //解析字符串为Date对象
            Date dateAllActive = sdFormat.parse(activeData);
            //如果境外地区(如美国)
            if(!PropertyUtil.isCn()){
                return showFormat_cn.format(dateAllActive);
            }else{
                //默认为境内
                return sdFormat.format(dateAllActive);
            }
        } catch (Exception e) {
            return activeData;
        }
    }
    //显示成 plg格式
    public static String showCnDate(Context context,String serviceFormat,String activeData) {
        //服务器时间格式 ---e.g. 2018-03-12 11:43:00.0
        SimpleDateFormat sdFormat = new SimpleDateFormat(serviceFormat);
        //中国 显示格式 如 ：2018/03/03 00:00 AM
        SimpleDateFormat showFormat_cn = new SimpleDateFormat(context.getResources().getString(R.string.format_time_contentTitle_plg));
        // Like showDate, but always reformats into the format_time_contentTitle_plg resource
        // pattern; failures return activeData unchanged.
        try {
            //解析字符串为Date对象
            Date dateAllActive = sdFormat.parse(activeData);
            return showFormat_cn.format(dateAllActive);
        } catch (Exception e) {
            return activeData;
        }
    }

    //数据库保存格式
    public static String saveDbDate(String dateString) {
        // Normalizes any layout getDateFromString accepts to yyyy-MM-dd. The input must parse,
        // because the resulting Date is formatted without a null check.
        Date date = getDateFromString(dateString);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    //上传格式
    public static String toUploadDate(Context context,String dateString) {
        // Converts from the format_time_contentTitle resource layout to yyyy-MM-dd; text that does
        // not parse is returned as given.
        SimpleDateFormat lastDate = new SimpleDateFormat(context.getResources().getString(R.string.format_time_contentTitle));
        SimpleDateFormat newDate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            //解析字符串为Date对象
            Date d = lastDate.parse(dateString);
            return newDate.format(d);
        } catch (Exception e) {
            return dateString;
        }
    }

    /**
     * Same conversion as the Context overload, but the source pattern comes from the caller.
     */
    public static String toUploadDate(String exportFrontFormat,String dateString){//dateString：yyyy/MM/dd
        SimpleDateFormat lastDate = new SimpleDateFormat(exportFrontFormat);
        SimpleDateFormat newDate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            //解析字符串为Date对象
            Date d = lastDate.parse(dateString);
            return newDate.format(d);
        }catch(Exception e){
            return dateString;
        }

    }

    //秒转成：00'00'
    @SuppressLint("DefaultLocale")
    public static String toTime(int time) {
        // Splits a count of seconds into minutes and seconds for the "%02d:%02d\"" output: 125 →
        // minute 2, second 5 → "02:05\"", and 59 → "00:59\"".
        String result = "";
        int minute = 0;
        int hour = 0;
        int second = 0;
        if (time >= 60) {
            minute = time / 60;
            if (minute >= 60) {
                hour = minute / 60;
                minute = minute % 60;
            }
            second = time % 60;
        } else {
            second = time % 60;
        }
        result = String.format("%02d:%02d\"", minute, second);
        return result;
    }

    //string转long型
    public static long stringToLong(String dateString,String format) throws ParseException {

        // Returns 0 only if stringToDate yields null; a ParseException from the parse propagates
        // to the caller instead.
        Date strToDate =stringToDate(dateString,format);
        if(strToDate == null){
            return 0;
        }
        return dateToLong(strToDate);
    }

    //string转date型
    public static Date stringToDate(String dateString,String format) throws ParseException {
        // Uses the default locale; DateFormat.parse reads from the start of the text and may
        // ignore trailing characters that the pattern does not cover.
        DateFormat sdf = new SimpleDateFormat(format);
        return sdf.parse(dateString);
    }

    //date型转long

    public static long dateToLong(Date date)    {
        return date.getTime();
    }

    //utc 的String类型转换为本地时间的String类型
    public static String utcToLocal(String utcTime) {
        // Reads the text as UTC wall-clock time and prints the same instant in the device zone. In
        // a UTC+8 zone, "2021-03-12 00:00:00.000" becomes "2021-03-12 08:00:00.000". The text must
        // parse, because date is dereferenced after the catch.
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = sdf.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        sdf1.setTimeZone(TimeZone.getDefault());
        return sdf1.format(date.getTime());
    }

    //utc 的String类型转换为本地时间的String类型
    public static String utcToLocal2(String utcTime) {
        // Same conversion as utcToLocal, but the output is "MM/dd/yy HH:mm aa", e.g. "03/12/21
        // 08:00 AM" for the UTC+8 example above.
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = sdf.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yy HH:mm aa");
        sdf1.setTimeZone(TimeZone.getDefault());
        return sdf1.format(date.getTime());
    }

    //本地文件时间转换
    public static String fileDataFmort(long filedata){
        // Formats epoch ms in the device zone with the same "MM/dd/yy HH:mm aa" layout as
        // utcToLocal2.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yy HH:mm aa");
        Date date = new Date(filedata);
        return sdf1.format(date);
    }

    //转换为localtime
    public static Calendar changeDataFromService(String time){
        // Parses the service layout as device-zone time; returns null on ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_ZH);
        Date dates = null;
        Calendar rightNow = null;
        try {
            dates = sdf.parse(time);
            rightNow = Calendar.getInstance();
            rightNow.setTime(dates);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rightNow;
    }

    //时间转换
    public static String changeDataFromService2(String time){
        // Reformats service-layout text into YMDHMSA3, e.g. "2021-03-12 14:05:00.000" →
        // "2021/03/12 02:05 PM" under an English default locale. The input must parse, because the
        // Date is formatted after the catch.
        SimpleDateFormat sdf = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_ZH);
        Date dates = null;
        try {
            dates = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat(YMDHMSA3);
        return sdf1.format(dates);
    }

    //时间转换 yyyy/MM/dd HH:mm a
    public static String parseTime(String time){
        // The input is 12-hour with a marker, so "2018/03/12 02:30 PM" prints as "2018/03/12 14:30 PM".
        SimpleDateFormat sdf = new SimpleDateFormat(YMDHMSA3);
        // The input must parse, because the Date is formatted after the catch.
        Date dates = null;
        try {
            dates = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat(YMDHMSA2);
        return sdf1.format(dates);
    }

    /**
     * Both strings use YMDHMSA3. The result is true when timeB minus 59 seconds is still after
     * timeA, so with minute-precision input, true means timeB is at least a minute later. A 10:00
     * and B 10:01 → 10:00:01 is after 10:00 → true, while equal times give false. A parse failure
     * returns false.
     */
    public static Boolean compareTime(String timeA,String timeB){
        SimpleDateFormat sdf = new SimpleDateFormat(YMDHMSA3);
        Date dateA = null;
        Date dateB = null;
        try {
            dateA = sdf.parse(timeA);
            dateB = sdf.parse(timeB);
            Date dateB_59s  = new Date(dateB.getTime()-59*1000);
            if (dateB_59s.after(dateA)) return true;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when timeMillis is strictly after the service-layout timeA; a parse failure gives
     * false.
     */
    public static Boolean compareTime2(String timeA,long timeMillis){
        SimpleDateFormat sdf = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_ZH);
        Date dateA = null;
        try {
            dateA = sdf.parse(timeA);
            Date dateB = new Date(timeMillis);
            if (dateB.after(dateA)) return true;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Epoch ms to the service layout in the device zone and default locale.
     */
    public static String changeTimeGetEventDown(long time){
        SimpleDateFormat sdf = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_ZH);

        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Reads the language of the Resources configuration locale, not
     * Utility.getCurrentAppLanguage(), and is true when that language code ends in "zh".
     */
    public static  boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;

        return false;

    }
    /**
     * month is 0-based (set straight into Calendar.MONTH) and hour is 0–23. The output uses
     * YMDHMSA3 when isZh(context) and YMDHMSA4 otherwise, e.g. 2021, 2, 12, 14, 5 → "03/12/2021
     * 02:05 PM" in English.
     */
    public static String paseYearMonthDayHourMinute(Context context,int year, int month, int day, int hour, int minute){
        SimpleDateFormat sdf = null;

        if(isZh(context)){
            sdf = new SimpleDateFormat(YMDHMSA3);
        }else{
            sdf = new SimpleDateFormat(YMDHMSA4);
        }
        GregorianCalendar gc = new GregorianCalendar();
        gc.set(Calendar.YEAR,year);
        gc.set(Calendar.MONTH,month);
        gc .set(Calendar.DAY_OF_MONTH,day);
        gc .set(Calendar.HOUR_OF_DAY,hour);
        gc.set(Calendar.MINUTE,minute);

        return sdf.format(gc.getTime());
    }
    /**
     * Parses the service layout as device-zone time, the same steps as changeDataFromService; null
     * when the text does not parse.
     */
    public static Calendar paseServiceTimeToDate(String time){
        SimpleDateFormat sdf = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_ZH);
        Date dates = null;
        Calendar rightNow = null;
        try {
            dates = sdf.parse(time);
            rightNow = Calendar.getInstance();
            rightNow.setTime(dates);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rightNow;
    }
    /**
     * Parses display text in the isZh-selected layout, the same pair paseYearMonthDayHourMinute
     * prints with; null on failure.
     */
    public static Calendar paseServiceTimeToDate2(Context context,String time){
        SimpleDateFormat sdf = null;
        if(isZh(context)){
             sdf = new SimpleDateFormat(YMDHMSA3);
        }else{
            sdf = new SimpleDateFormat(YMDHMSA4);
        }

        Date dates = null;
        Calendar rightNow = null;
        try {
            dates = sdf.parse(time);
            rightNow = Calendar.getInstance();
            rightNow.setTime(dates);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rightNow;
    }
    public static Boolean compareFromTimeToTime(Context context,String timeA,String timeB){ //过来时间timeB-59s,看看timeB是否在timeA时间之后
        SimpleDateFormat sdf = null;
        if(isZh(context)){
            sdf = new SimpleDateFormat(YMDHMSA3);
        }else{
            sdf = new SimpleDateFormat(YMDHMSA4);
        }
        Date dateA = null;
        Date dateB = null;
        try {
            dateA = sdf.parse(timeA);
            dateB = sdf.parse(timeB);
            // Same 59-second rule as compareTime: timeA "03/12/2021 10:00 AM" and timeB
            // "03/12/2021 10:01 AM" → true.
            Date dateB_59s  = new Date(dateB.getTime()-59*1000);
            if (dateB_59s.after(dateA)) return true;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * True when timeA lies later than now plus 9 × 60 × 1000 + 5900 = 545,900 ms. timeA must parse
     * in the isZh-selected layout, because dateA is used after the catch.
     */
    public static Boolean compareFromTimeToSysTime(Context context,String timeA){
        SimpleDateFormat sdf = null;
        if(isZh(context)){
            sdf = new SimpleDateFormat(YMDHMSA3);
        }else{
            sdf = new SimpleDateFormat(YMDHMSA4);
        }
        Date dateA = null;
        Date dateB = null;

        dateB = new Date(System.currentTimeMillis()+9*60*1000+5900);
        try {
            dateA = sdf.parse(timeA);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateA.after(dateB);
    }

    /**
     * Converts display layout (per isZh) to the service layout, both in the device zone; seconds
     * and milliseconds print as zero. "03/12/2021 02:05 PM" → "2021-03-12 14:05:00.000". The input
     * must parse.
     */
    public static String paseLocationTimeToServiceTime(Context context,String time){
        SimpleDateFormat sdf1 = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_ZH);
        SimpleDateFormat sdf = null;
        if(isZh(context)){
            sdf = new SimpleDateFormat(YMDHMSA3);
        }else{
            sdf = new SimpleDateFormat(YMDHMSA4);
        }

        Date dates = null;
        try {
            dates = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf1.format(dates);
    }
    /**
     * The reverse of paseLocationTimeToServiceTime: service layout to the isZh-selected display
     * layout, dropping seconds and milliseconds. The input must parse.
     */
    public static String paseServiceTimeToLoacationTime(Context context,String time){
        SimpleDateFormat sdf1 = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_ZH);
        SimpleDateFormat sdf = null;
        if(isZh(context)){
            sdf = new SimpleDateFormat(YMDHMSA3);
        }else{
            sdf = new SimpleDateFormat(YMDHMSA4);
        }

        Date dates = null;
        try {
            dates = sdf1.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(dates);
    }
    /**
     * Formats the current wall-clock time from new Date() in the service layout.
     */
    public static String locationSysTimePaseServiceTime(){
        SimpleDateFormat sdf = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_ZH);
        long currentTime = SystemClock.currentThreadTimeMillis();
        return sdf.format(new Date());
    }
    /**
     * Parses display text as device-zone time and prints the same instant in the service layout in
     * GMT. In a UTC+8 zone, "2021/03/12 08:00 AM" → "2021-03-12 00:00:00.000".
     */
    public static String locationTimeToUTCTime(Context context,String time){
        SimpleDateFormat sdf1 = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_ZH);
        // TimeZone.getTimeZone returns GMT for any id it cannot resolve, so this formatter works
        // in GMT.
        sdf1.setTimeZone(TimeZone.getTimeZone("gmt"));
        SimpleDateFormat sdf = null;
        if(isZh(context)){
            sdf = new SimpleDateFormat(YMDHMSA3);
        }else{
            sdf = new SimpleDateFormat(YMDHMSA4);
        }

        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf1.format(date);
    }

    /**
     * Builds a range label from two service-layout times. If both fall on the same local day, the
     * end shows only "hh:mm a"; otherwise both ends show the full date. The date layout comes from
     * isZh(context), while the marker wording comes from Utility.isChinese(). In English,
     * "2021-03-12 09:00:00.000" to "2021-03-12 10:30:00.000" → "03/12/2021 09:00 AM ~ 10:30 AM".
     */
    public static String fromTimeAndToTime(Context context,String fromTime,String toTime){
        SimpleDateFormat sourceClassTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        //中国时间
        SimpleDateFormat cnTime = null;
        //美国时间
        SimpleDateFormat usTime = null;
        //时间
        SimpleDateFormat exTime = null;

        if(Utility.isChinese()){
            cnTime = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.CHINESE);
            usTime = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.CHINESE);
            exTime = new SimpleDateFormat("hh:mm a", Locale.CHINESE);
        }else{
            cnTime = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.ENGLISH);
            usTime = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
            exTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        }

        Date sourceDate = null;
        Date endDate = null;

        try{
            sourceDate = sourceClassTime.parse(fromTime);
            endDate = sourceClassTime.parse(toTime);

        }catch (ParseException e){
            e.printStackTrace();
        }
        // isOneDay parses the same strings again and formats the parsed Dates, so both times must
        // be valid service-layout text.
        if(isOneDay(fromTime,toTime)){
            return isZh(context)?cnTime.format(sourceDate)+" ~ "+exTime.format(endDate): usTime.format(sourceDate)+" ~ "+exTime.format(endDate);
        }
        return isZh(context)?cnTime.format(sourceDate)+" ~ "+cnTime.format(endDate): usTime.format(sourceDate)+" ~ "+usTime.format(endDate);
    }

    /**
     * The inputs are already display text in the isZh-selected layout, and fromTime is echoed
     * verbatim. On the same day only the end's "hh:mm a" is appended, giving "03/12/2021 09:00 AM
     * ~ 10:30 AM". Otherwise both strings are joined unchanged.
     */
    public static String fromTimeAndToTime2(Context context,String fromTime,String toTime){
        SimpleDateFormat sourceClassTime = null;
        if(isZh(context)){
            sourceClassTime = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
        }else{
            sourceClassTime = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        }
        //美国时间
        SimpleDateFormat usTime = new SimpleDateFormat("hh:mm a");


        Date sourceDate = null;
        Date endDate = null;

        try{
            sourceDate = sourceClassTime.parse(fromTime);
            endDate = sourceClassTime.parse(toTime);

        }catch (ParseException e){
            e.printStackTrace();
        }
        if(isOneDay2(context,fromTime,toTime)){
            return fromTime+" ~ "+usTime.format(endDate);
        }
        return fromTime+" ~ "+toTime;
    }

    /**
     * Compares the yyyyMMdd renderings of both parsed service-layout instants in the device zone,
     * so 23:59 and 00:01 the next day are different days.
     */
    public static Boolean isOneDay(String fromTime,String toTime){
        SimpleDateFormat startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat datetime = new SimpleDateFormat("yyyyMMdd");

        Date sourceDate = null;
        Date endDate = null;

        try{
            sourceDate = startTime.parse(fromTime);
            endDate = startTime.parse(toTime);

        }catch (ParseException e){
            e.printStackTrace();
        }
        boolean isOneDay = datetime.format(sourceDate).equals(datetime.format(endDate));
        if(isOneDay){
            return true;
        }else{
            return false;
        }

    }

    /**
     * The same calendar-day test as isOneDay, for display strings in the isZh-selected layout.
     */
    public static Boolean isOneDay2(Context context,String fromTime,String toTime){
        SimpleDateFormat startTime = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat datetime = null;
        if(isZh(context)){
            datetime = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
        }else{
            datetime = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        }


        Date sourceDate = null;
        Date endDate = null;

        try{
            sourceDate = datetime.parse(fromTime);
            endDate = datetime.parse(toTime);

        }catch (ParseException e){
            e.printStackTrace();
        }
        boolean isOneDay = startTime.format(sourceDate).equals(startTime.format(endDate));
        if(isOneDay){
            return true;
        }else{
            return false;
        }

    }


    /**
     * Epoch ms to yyyy-MM-dd in the device zone and default locale.
     */
    public static String formartDateToMYD(long timeMillis){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timeMillis);
        return sdf.format(date);
    }

    public static String formartCalendarToMYD(Calendar calendar){
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Setting MONTH to its own value leaves the month as it is, so the result is the first day of
     * the current month as yyyy-MM-dd.
     */
    public static String getTimeOfMonthStart(){

        Calendar rightNow = Calendar.getInstance();
        rightNow.set(Calendar.DAY_OF_MONTH,1);
        rightNow.set(Calendar.MONTH,rightNow.get(Calendar.MONTH));
        return formartDateToMYD(rightNow.getTimeInMillis());
    }
    public static String getTimeOfNextMonthStart(){

        Calendar rightNow = Calendar.getInstance();
        // The day is set to 1 before the month is bumped. Moving the month first from the 31st
        // would name a day the next month may lack, and the lenient calendar would roll past it.
        rightNow.set(Calendar.DAY_OF_MONTH,1);
        // The lenient calendar carries month index 12 into January of the next year, so in
        // December this yields the next year's first day.
        rightNow.set(Calendar.MONTH,rightNow.get(Calendar.MONTH)+1);
        return formartDateToMYD(rightNow.getTimeInMillis());
    }
    public static String DatetoMYD(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
    /**
     * Same pattern as the MY constant.
     */
    public static String DatetoMY(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");
        return sdf.format(date);
    }

    public static String DatetoY(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date);
    }


    /**
     * First day of date's month, as yyyy-MM-dd.
     */
    public static String DateToMonthStart(Date date){

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        rightNow.set(Calendar.DAY_OF_MONTH,1);
        rightNow.set(Calendar.MONTH,rightNow.get(Calendar.MONTH));
        return formartDateToMYD(rightNow.getTimeInMillis());
    }
    /**
     * First day of the month after date; as in getTimeOfNextMonthStart, December rolls into
     * January of the next year.
     */
    public static String DateToNextMonthStart(Date date){

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        rightNow.set(Calendar.DAY_OF_MONTH,1);
        rightNow.set(Calendar.MONTH,rightNow.get(Calendar.MONTH)+1);
        return formartDateToMYD(rightNow.getTimeInMillis());
    }

    /**
     * January 1 of date's year, as yyyy-MM-dd.
     */
    public static String DateToYearStart(Date date){

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        rightNow.set(Calendar.DAY_OF_MONTH,1);
        rightNow.set(Calendar.MONTH,0);
        return formartDateToMYD(rightNow.getTimeInMillis());
    }

    /**
     * January 1 of the year after date: a date in 2021 gives "2022-01-01".
     */
    public static String DateToNextYearStart(Date date){

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        rightNow.set(Calendar.YEAR,rightNow.get(Calendar.YEAR)+1);
        rightNow.set(Calendar.DAY_OF_MONTH,1);
        rightNow.set(Calendar.MONTH,0);
        return formartDateToMYD(rightNow.getTimeInMillis());
    }
    /**
     * Today's date as yyyy-MM-dd.
     */
    public static String getTimeOfTady(){
        Calendar rightNow = Calendar.getInstance();
        return formartDateToMYD(rightNow.getTimeInMillis());
    }

    /**
     * Converts yyyy-MM-dd to MM/yyyy. Text that does not parse leaves date at the current time, so
     * the current month is returned.
     */
    public static String changeYMDToMY(String time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat_my = new SimpleDateFormat("MM/yyyy");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return simpleDateFormat_my.format(date);
    }
    /**
     * Converts yyyy-MM-dd to MM/dd; on a parse failure the current day is returned, as in
     * changeYMDToMY.
     */
    public static String changeYMDToMD(String time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat_md = new SimpleDateFormat("MM/dd");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return simpleDateFormat_md.format(date);
    }

    /**
     * Compares YEAR and MONTH in the device zone; both must match, so the same month in different
     * years gives false.
     */
    public static boolean isSameMonth(Date date1,Date date2){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date2);
        boolean isSameYear = calendar.get(Calendar.YEAR)==calendar1.get(Calendar.YEAR);
        boolean isSameMonth = calendar.get(Calendar.MONTH) == calendar1.get(Calendar.MONTH);
        return isSameYear && isSameMonth;
    }

    /**
     * Parses yyyy-MM-dd; on failure the current time is returned, which a caller cannot tell apart
     * from a successful parse of today.
     */
    public static Date mdyToDate(String dateString){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses yyyy to January 1 of that year at local midnight; on failure the current time is
     * returned.
     */
    public static Date yToDate(String dateString){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Reduces text such as "GMT-05:00" from Utility.getLocalTZ() to a signed whole-hour string,
     * dropping the minutes and the plus sign. "GMT-05:00" → "-5", "GMT+10:00" → "10" and
     * "GMT+05:30" → "5".
     */
    public static String getCurrentTimeZone(){
        String mLocalTZ = Utility.getLocalTZ();
        String s = mLocalTZ.replace("GMT","").replace("+","");
        String symbol = "";
        if(s.contains("-")){
            symbol = "-";
            s = s.replace("-","");
        }
        String[] strings = s.split(":");
        // Only one leading zero is stripped, so "00" becomes "0".
        if(strings[0].startsWith("0") ){
            s = symbol+strings[0].substring(1);
        }else{
            s = symbol+strings[0].replace(":","");
        }
        Log.d("TimeZoneOffset",s);
        return s;
    }

    /**
     * True when the service-layout timeB is more than ten minutes after now. The input must parse,
     * because before() receives the parsed Date.
     */
    public static boolean compareTimeTenMinute(String timeB){
        SimpleDateFormat sdf = new SimpleDateFormat(YMDHMSS_WITH_SEPARATION_ZH);
        Date timeB_Date = null;
        Date tiemA = new Date(System.currentTimeMillis()+10*60*1000);
        try {
            timeB_Date = sdf.parse(timeB);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tiemA.before(timeB_Date);
    }
    /**
     * Converts MM/dd/yyyy to yyyy-MM-dd, e.g. "03/12/2021" → "2021-03-12"; returns "" when parsing
     * fails.
     */
    public static String fmortUsDataZh(String timeUsString){
        SimpleDateFormat sdf_us = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdf_zh = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = "";
        try {
            dateString = sdf_zh.format(sdf_us.parse(timeUsString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

}
