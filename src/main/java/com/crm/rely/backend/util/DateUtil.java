/*
 * Date helpers that use the JVM's default time zone and locale.
 */
package com.crm.rely.backend.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime() {
        // Uses a new SimpleDateFormat on each call, because that class is not thread-safe to
        // share.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 日期加减天数
     */
    public static Date operationDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Negative days move back, and the month rolls over: adding 1 to a month's last day gives
        // the next month's first day.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
