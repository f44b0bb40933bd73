/*
 * Maps a remaining-battery byte to a drawable. 0 gives transparent, values up to the low bound
 * give red, values below the max bound give yellow, and all others give green.
 */
package com.torterex.passenger.utils;

import com.torterex.passenger.R;
import com.torterex.passenger.constant.AppConstant;

/**
 * Utility class for telemetry
 */

public class TelemetryDataUtil {
    public static int getRemainingBatteryDrawableId(byte remainingBat) {
        int batRemainingDrawableId;
        // Zero is tested before the low bound, so it always gets the transparent drawable,
        // whatever the bounds are.
        if (remainingBat == 0)
            batRemainingDrawableId = R.drawable.custom_battery_progress_bar_transparent;
        else if (remainingBat <= AppConstant.BATTERY_LOW_RANGE)
            batRemainingDrawableId = R.drawable.custom_battery_bar_red;
        else if (remainingBat > AppConstant.BATTERY_LOW_RANGE && remainingBat < AppConstant.BATTERY_MAX_RANGE)
            batRemainingDrawableId = R.drawable.custom_battery_progress_yellow;
        else
            batRemainingDrawableId = R.drawable.custom_battery_progress_bar_green;
        return batRemainingDrawableId;
    }
}
