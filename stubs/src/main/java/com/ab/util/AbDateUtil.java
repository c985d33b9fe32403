// Stand-in for AndBase's com.ab.util.AbDateUtil (library not served): date parsing, formatting and offsets with SimpleDateFormat and Calendar.
package com.ab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AbDateUtil {

    /** 按格式解析日期，无法解析时返回 null. */
    public static Date getDateByFormat(String strDate, String format) {
        if (strDate == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 按格式输出日期，date 为 null 时返回 null. */
    public static String getStringByFormat(Date date, String format) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format).format(date);
    }

    /** 当前时间按格式输出. */
    public static String getCurrentDate(String format) {
        return getStringByFormat(new Date(), format);
    }

    /** 当前时间在 calendarField（如 Calendar.DATE）上加 offset 后按格式输出. */
    public static String getCurrentDateByOffset(String format, int calendarField, int offset) {
        return getStringByOffset(new Date(), format, calendarField, offset);
    }

    /** date 在 calendarField 上加 offset 后按格式输出. */
    public static String getStringByOffset(Date date, String format, int calendarField, int offset) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(calendarField, offset);
        return getStringByFormat(c.getTime(), format);
    }

    /** 按 format 解析 strDate，在 calendarField 上加 offset 后仍按 format 输出；无法解析时返回 null. */
    public static String getStringByOffset(String strDate, String format, int calendarField, int offset) {
        return getStringByOffset(getDateByFormat(strDate, format), format, calendarField, offset);
    }

    /** date1 比 date2 晚多少分钟（毫秒时间戳，不足一分钟的部分舍去）. */
    public static int getOffectMinutes(long date1, long date2) {
        return (int) ((date1 - date2) / (60 * 1000));
    }
}
