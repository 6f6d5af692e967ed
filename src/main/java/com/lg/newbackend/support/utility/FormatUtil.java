/*
 * Formats text from a string resource id, looked up through GlobalApplication, or from a literal
 * pattern, using either MessageFormat, with {0} placeholders, or String.format, with % specifiers.
 * The msgChoiceFormat variants catch any exception, log it and return an empty string, while the
 * format variants let exceptions reach the caller.
 */
package com.lg.newbackend.support.utility;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.log.LogUtil;

import java.text.MessageFormat;

public class FormatUtil {


    public static String msgChoiceFormat(int id, Object... parameter) {
        String ret = "";
        try {
            String message=getString(id);
            // For example, pattern "{0} items" with 3 gives "3 items"; a bad pattern or id gives
            // "".
            ret = new MessageFormat(message).format(parameter);
        } catch (Exception e) {
            LogUtil.d(e);
        }
        return ret;
    }

    public static String msgChoiceFormat(String message, Object... parameter) {
        String ret = "";
        try {
            ret = new MessageFormat(message).format(parameter);
        } catch (Exception e) {
            LogUtil.d(e);
        }
        return ret;
    }

    public static String format(int id, Object... parameter) {
        String message=getString(id);
        // A missing resource or a mismatched specifier throws to the caller here, unlike
        // msgChoiceFormat.
        return String.format(message,parameter);
    }

    public static String format(String message, Object... parameter) {
        return String.format(message,parameter);
    }

    public static String getString(int id) {
        return GlobalApplication.getInstance().getString(id);
    }
}
