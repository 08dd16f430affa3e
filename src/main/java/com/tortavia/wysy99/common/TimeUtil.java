package com.tortavia.wysy99.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Turns a time into a label: relative while recent, a date when older. */
public class TimeUtil {

    /**
     * @param millis     the time, in milliseconds since 1970
     * @param maxSeconds how long ago a time may be and still get a relative label
     * @param pattern    the date pattern for older times; "yyyy-MM-dd" when null
     */
    public static String getMixTimeFromTimestamp(long millis, long maxSeconds, String pattern) {
        long seconds = (System.currentTimeMillis() - millis) / 1000;
        if (seconds < maxSeconds) {
            if (seconds < 60) {
                return "刚刚";
            } else if (seconds < 3600) {
                return seconds / 60 + "分钟前";
            } else if (seconds < 86400) {
                return seconds / 3600 + "小时前";
            }
            return seconds / 86400 + "天前";
        }
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd" : pattern).format(new Date(millis));
    }
}
