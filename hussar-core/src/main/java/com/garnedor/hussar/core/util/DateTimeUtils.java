package com.garnedor.hussar.core.util;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * 时间工具
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * 毫秒时间戳转为本地时区的时间
     */
    public static ZonedDateTime zonedDateTimeOf(long epochMilli) {
        // Uses the JVM default zone, so one timestamp can show different wall-clock times on
        // different hosts.
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochMilli), ZoneId.systemDefault());
    }
}
