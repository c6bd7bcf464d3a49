/*
 * Converts epoch milliseconds or date text into text of another date pattern, each time with a new
 * SimpleDateFormat using the Chinese locale and the default time zone. formatDateOther delegates
 * to formatData, which parses with one pattern and formats with another, and turns null or
 * unparsable text into "".
 */
package com.alleto.plateformwoker.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting ("Data" means date here; DataParseUtil is the dictionary helper).
 */
public class DataUtil {

    /**
     * 毫秒时间转换为pattern格式的文字
     */
    public static String longToString(long millis, String pattern) throws ParseException {
        // Uses the device's default time zone; for example, 0 with "yyyy-MM-dd HH:mm" in a UTC+8
        // zone gives "1970-01-01 08:00".
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"(或以日期开头的文字)转换为"yyyy-MM-dd";null或不能解析时为""
     */
    public static String formatDateOther(String date) {
        // Parsing with "yyyy-MM-dd" reads only the leading date and ignores any text after it, so
        // a date followed by a time keeps just the date part.
        return formatData(date, "yyyy-MM-dd", "yyyy-MM-dd");
    }

    /**
     * 把fromPattern格式的日期文字转换为toPattern格式;null或不能解析时为""
     */
    public static String formatData(String value, String fromPattern, String toPattern) {
        if (value == null) {
            return "";
        }
        try {
            // The formatter is lenient by default, so an out-of-range field rolls over instead of
            // failing (month 13 becomes January of the next year). Only text that cannot be read
            // at all from its start reaches the catch.
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(value);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return "";
        }
    }
}
