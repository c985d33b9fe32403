package com.dalribex.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 按格式解析，失败时返回 null
     */
    public static Date getDateByFormat(String strDate, String format) {
        try {
            return new SimpleDateFormat(format).parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getStringByFormat(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 日期的某个 Calendar 字段加上 offset 后按格式输出
     *
     * @param calendarField 如 Calendar.MONTH、Calendar.HOUR_OF_DAY
     */
    public static String getStringByOffset(Date date, String format, int calendarField, int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(calendarField, offset);
        return getStringByFormat(c.getTime(), format);
    }

    /**
     * 同上，日期是按 format 写的字符串；无法解析时返回 null
     */
    public static String getStringByOffset(String strDate, String format, int calendarField, int offset) {
        Date date = getDateByFormat(strDate, format);
        return date == null ? null : getStringByOffset(date, format, calendarField, offset);
    }

    /**
     * 两个毫秒时间相差的分钟数（date1 - date2）
     */
    public static int getOffectMinutes(long date1, long date2) {
        return (int) ((date1 - date2) / (60 * 1000));
    }
}
