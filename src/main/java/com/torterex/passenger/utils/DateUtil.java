package com.torterex.passenger.utils;

import com.torterex.cloud.utils.CloudUtil;

import java.util.Date;

public final class DateUtil {

    private DateUtil() {
    }

    /** The log header's time stamp: UTC, in the format the cloud service uses for its dates. */
    public static String getDateInLogDateFormat(long timeInMillis) {
        return CloudUtil.toUTCDate(new Date(timeInMillis));
    }
}
