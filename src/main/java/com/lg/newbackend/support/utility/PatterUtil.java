/*
 * Regex helpers that shorten names, check email, password and host formats, and turn time-zone
 * offsets and phone numbers into display strings. The formatting methods return their input
 * unchanged when the pattern finds nothing.
 */
package com.lg.newbackend.support.utility;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则工具类
 * <p/>
 * <br/>
 */
public class PatterUtil {

    /**
     * Keeps the first run of letters plus the first letter of the next word as an initial: "Alex
     * Kim" becomes "Alex K.", while a single word "Alex" becomes "Alex " with a trailing space. A
     * null or letter-free name is returned unchanged.
     */
    public static String parseToSafeName(String name) {
        String patt = "([a-zA-Z]+)\\s*([a-zA-Z]?)([a-zA-Z]*)";
        Pattern pattern = Pattern.compile(patt);
        if (name != null) {
            Matcher matcher = pattern.matcher(name);
            if (matcher.find()) {
                String s1 = matcher.group(1);
                String s2 = matcher.group(2);
                if (!s2.trim().equals("")) {
                    s2 = s2 + ".";
                }
                name = s1 + " " + s2;
            }
        }
        return name;
    }

    public static Boolean iSEmailFormat(String email) {
        String regex = "^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$".trim();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 校验字符串是否合法
     * 只能数字与字母的组合， 密码为8~20位 （必须包含数字和字母）
     *
     * @param password
     * @return
     */
    public static Boolean isPwdFormat(String password) {
        // Unlike PASS_WORD in LoginSignUpUtils, only letters and digits are allowed here, so
        // "abc1234!" fails even though it has both.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$".trim();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * 校验url是否合法
     *
     * @param url
     * @return
     */
    public static Boolean isHttpHostFormat(String url) {
        // www.jianshu.com www.baidu.com/ba/ad/
        String regex = "([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$".trim();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    /**
     * 获取本地时区，格式为 GMT+10:00
     */
    public static String getLocalTZ() {
        // Pattern "Z" gives an offset like "+0800", which formatTZFromLocale turns into
        // "GMT+08:00".
        String tz = new SimpleDateFormat("Z").format(Calendar.getInstance().getTime());
        return formatTZFromLocale(tz);
    }

    /**
     * 将服务器时区的 10:25:00 格式化为 GMT+10:25
     *
     * @param ts
     * @return
     */
    public static String formatTZFromServer(String ts) {
        if (ts == null) return ts;
        Pattern pattern = Pattern.compile("([+-]?)(\\d{2}:\\d{2}):\\d{2}");
        Matcher matcher = pattern.matcher(ts);

        // Seconds are dropped and a missing sign becomes "+": "-05:30:00" becomes "GMT-05:30".
        if (matcher.find()) {
            String gap = matcher.group(1);
            if (TextUtils.isEmpty(gap)) gap = "+";
            ts = "GMT" + gap + matcher.group(2);
        }
        return ts;
    }

    /**
     * 将本地时区的 +1000 格式化为 GMT+10:00
     *
     * @param ts
     * @return
     */
    private static String formatTZFromLocale(String ts) {
        if (ts == null) return ts;
        Pattern pattern = Pattern.compile("([+-])(\\d{2})(\\d{2})");
        Matcher matcher = pattern.matcher(ts);

        if (matcher.find()) {
            String gap = matcher.group(1);
            ts = "GMT" + gap + matcher.group(2) + ":" + matcher.group(3);
        }
        return ts;
    }

    /**
     * 格式化手机号码
     *
     * @param phone phone 手机号码
     * @return 处理后手机号码 string
     */
    public static String parsePhone(String phone) {
        if (Utility.isChinese()) return phone;

        Pattern p = Pattern.compile("(\\d{3})(\\d{3})(\\d{4})");
        Matcher match = p.matcher(phone);
        // Only the first run of ten digits is used and anything around it is dropped: "5551234567"
        // becomes "(555) 123- 4567".
        if (match.find()) {
            return "(" + match.group(1) + ") " + match.group(2) + "- " + match.group(3);
        }
        return phone;
    }

}
