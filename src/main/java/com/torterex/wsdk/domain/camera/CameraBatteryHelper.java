/*
 * Turns a camera's battery readings into a coarse level constant, a percentage, a low flag and a
 * charging flag. A non-negative fine-grained value is taken as a percent and bucketed. Otherwise
 * the raw value is used, decoded specially for HERO_2 and passed through for other models. The
 * percentage path runs the other way, mapping a level constant back to a fixed percent.
 */
package com.torterex.wsdk.domain.camera;

import com.torterex.wsdk.domain.camera.constants.BatteryStatusEnum;
import com.torterex.wsdk.domain.camera.constants.CameraModel;

class CameraBatteryHelper
{
    private static final int BATTERY_RANGE = 178;

    private static final int MAX_BATTERY = 1024;

    /**
     * Equals 846, the bottom of the 178-wide scale that HERO_2 raw percents are mapped onto.
     */
    private static final int MIN_BATTERY = ( MAX_BATTERY - BATTERY_RANGE );

    public CameraBatteryHelper(GoProCamera camera)
    {
        mCamera = camera;
    }

    public boolean isCameraBatteryLow()
    {
        return isCameraBatteryLow(getCameraBatteryLevel());
    }

    public boolean isSecondaryCameraBatteryLow()
    {
        return isCameraBatteryLow(mCamera.getSecondaryCameraBatteryLevel());
    }

    private boolean isCameraBatteryLow(int batteryLevel)
    {
        return batteryLevel <= BatteryStatusEnum.LOW;
    }

    public int getCameraBatteryLevel()
    {
        int cameraBatteryLevel = mCamera.getCameraBatteryLevelFineGrained();
        // A negative fine-grained reading means no percent is available, so the raw constant is
        // used instead.
        return cameraBatteryLevel >= 0 ? batteryPercentToLevel(cameraBatteryLevel) :
                                         getCameraBatteryLevelConstant();
    }

    public int getCameraBatteryLevelPercentage()
    {
        int batteryLevelPercent = mCamera.getCameraBatteryLevelFineGrained();
        if (batteryLevelPercent < 0)
        {
            int batteryLevelConstant = getCameraBatteryLevelConstant();
            // For example, a LOW constant gives 10, and an unknown constant gives -1.
            batteryLevelPercent = batteryLevelConstantToPercent(batteryLevelConstant);
        }
        return batteryLevelPercent;
    }

    public boolean isCharging()
    {
        // Uses only the constant path, even when a fine-grained percent exists.
        return BatteryStatusEnum.CHARGING == getCameraBatteryLevelConstant();
    }

    private int getCameraBatteryLevelConstant()
    {
        int batteryLevel;
        switch(mCamera.getModel())
        {
            case CameraModel.HERO_2:
                batteryLevel = getCameraBatteryLevelHero2();
                break;
            default:
                batteryLevel = getCameraBatteryLevelMavericks();
                break;
        }
        return batteryLevel;
    }

    private int getCameraBatteryLevelMavericks()
    {
        // For other models the raw value is returned unchanged as the level constant.
        return mCamera.getCameraBatteryLevelRaw();
    }

    private int getCameraBatteryLevelHero2()
    {
        int level = mCamera.getCameraBatteryLevelRaw();

        // A raw value with the high bit set is reported as charging
        if  ((level & 0x80) != 0)
        {
            return BatteryStatusEnum.CHARGING;
        }

        final int ONE_PERCENT = 100;
        // Scales a 0 to 100 raw percent onto 846 to 1024. Raw 50 gives 50*178/100 + 846 = 935,
        // which is MEDIUM; raw 0 gives 846, which is LOW; raw 100 gives 1024, which is HIGH.
        level = (level * BATTERY_RANGE / ONE_PERCENT + MIN_BATTERY);
        // Raw values from 101 to 127 scale above 1024, for example 101 gives 1025, and so also
        // fall through to CHARGING.
        if      (level <= 888) { return BatteryStatusEnum.LOW; }
        else if (level <= 911) { return BatteryStatusEnum.LOW_MEDIUM; }
        else if (level <= 949) { return BatteryStatusEnum.MEDIUM; }
        else if (level <= MAX_BATTERY) { return BatteryStatusEnum.HIGH; }
        else { return BatteryStatusEnum.CHARGING; }
    }

    private static int batteryPercentToLevel(int batteryLevelPercent)
    {
        // The thresholds are inclusive: 10 is LOW, 11 is LOW_MEDIUM, and 71 and above is HIGH.
        if (batteryLevelPercent <= 10) { return BatteryStatusEnum.LOW; }
        if (batteryLevelPercent <= 40) { return BatteryStatusEnum.LOW_MEDIUM; }
        if (batteryLevelPercent <= 70) { return BatteryStatusEnum.MEDIUM; }
        return BatteryStatusEnum.HIGH;
    }

    /**
     * Converts a battery level constant into a percentage value
     *
     * @param batteryLevelConstant battery level constant, 4 meaning charging
     * @return an integer percentage, or -1 for an unknown constant
     */
    private static int batteryLevelConstantToPercent(int batteryLevelConstant)
    {
        switch(batteryLevelConstant)
        {
            case BatteryStatusEnum.LOW: return 10;
            case BatteryStatusEnum.LOW_MEDIUM: return 40;
            case BatteryStatusEnum.MEDIUM: return 70;
            case BatteryStatusEnum.HIGH: return 100;
            case BatteryStatusEnum.CHARGING: return 100;
            default: break;
        }

        return -1;
    }

    private final GoProCamera mCamera;
}
