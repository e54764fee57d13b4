package com.elvetro.sdk.util;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Timestamps as the server reads and writes them: ISO 8601 in UTC with milliseconds, e.g.
 * 2024-05-01T13:00:00.000Z.
 */
public final class TimeFormatter {

    private static final DateTimeFormatter FORMAT = ISODateTimeFormat.dateTime().withZone(DateTimeZone.UTC);

    private TimeFormatter() {
    }

    public static String getCurrentTime() {
        return format(DateTime.now());
    }

    /**
     * Returns null for a null time.
     */
    public static String format(DateTime time) {
        return time == null ? null : FORMAT.print(time);
    }

    public static DateTime parseDateTime(String timestamp) {
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(timestamp);
    }

    /**
     * Milliseconds between two timestamps, whichever comes first; Integer.MAX_VALUE when the gap
     * is too long for an int.
     */
    public static int getDifference(String first, String second) {
        long difference = Math.abs(parseDateTime(first).getMillis() - parseDateTime(second).getMillis());
        return (int) Math.min(difference, Integer.MAX_VALUE);
    }

    /**
     * A token made from the current time to the millisecond, e.g. 20240501130000123.
     */
    public static String generateToken() {
        return DateTime.now(DateTimeZone.UTC).toString("yyyyMMddHHmmssSSS");
    }
}
