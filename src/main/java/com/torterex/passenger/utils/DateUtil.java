package com.torterex.passenger.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {

    /**
     * The log header's time stamp: UTC, in the format the cloud service uses for its dates.
     */
    private static final String LOG_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private DateUtil() {
    }

    public static String getDateInLogDateFormat(long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat(LOG_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeInMillis));
    }
}
