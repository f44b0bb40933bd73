/*
 * Sends a date and time to the camera over gpControl, legacy HTTP or BLE. The constructor formats
 * the date once into a hex-escaped string that both HTTP paths share. The BLE path builds a binary
 * payload from the same date on each call and, after a successful write, queries one camera status
 * value. Every field is read through Calendar.getInstance(), so values are in the device's default
 * time zone.
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import android.util.Log;

import com.torterex.common.GPByteUtils;
import com.torterex.common.GPNumberUtil;
import com.torterex.wsdk.domain.camera.ParameterFlag;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class SetDateTimeCommand extends CameraCommandBase<Void>
{
    private static final String TAG = SetDateTimeCommand.class.getSimpleName();
    private static final boolean DEBUG_LOG = true;
    
    /**
     * Each "%%%02x" yields a literal percent sign and two lowercase hex digits. That gives six
     * escaped values in this order: two-digit year, month, day, hour, minute, second.
     */
    private static final String FORMAT_SET_DATE = "%%%02x%%%02x%%%02x%%%02x%%%02x%%%02x";
    
    private final String mDateString;
    private final Date mDate;

    public SetDateTimeCommand(Date date)
    {
        mDateString = formatDate(date);
        mDate = date;
    }
    
    private static final String GPCONTROL = "/command/setup/date_time";
    /**
     * Parsing the literal "40" always succeeds, so the -1 fallback is never used and the id is 40.
     */
    private static final int DATE_TIME_STATUS_ID = GPNumberUtil.tryParseInt("40",  -1);
    
    public String getCommandKey()
    {
        return "GPCAMERA_SET_DATE_AND_TIME_ID";
    }

    @Override
    public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender)
    {
        return new CameraCommandResult<Void>(sender.sendCommand(GPCONTROL, mDateString));
    }
    
    @Override
    public CameraCommandResult<Void> execute(LegacyCameraCommandSender sender)
    {
        return new CameraCommandResult<Void>(sender.sendCommand("camera/TM" , mDateString, ParameterFlag.FLAG_NONE));//no 2 digit for date            
    }
    
    private String formatDate(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        
        //last 2 digits of year
        SimpleDateFormat df = new SimpleDateFormat("yy", Locale.US);
        // Formatting with "yy" and parsing back gives the year's last two digits as an int, so a
        // year ending in 05 yields 5, written below as "%05".
        final int year2digits = Integer.parseInt(df.format(cal.getTime()));
        
        // Calendar.MONTH is zero-based, hence the +1. For example, year digits 23 and hour 14
        // appear as "%17" and "%0e" in the result.
        return String.format(FORMAT_SET_DATE, year2digits, cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));  
    }
    
    @Override
    public CameraCommandResult<Void> execute(BleCommandSender sender)
    {
        byte[] commandValue = getBleCommandValue();
        byte[] responseValue = new byte[]
                { (byte) 0x0d, (byte) 0x00 };
        String errorMessageKey = getCommandKey() + " date= " + mDateString;
        CameraCommandResult<Void> result = CommandUtils.sendCameraControlCommand(sender, getCommandKey(), commandValue, responseValue, errorMessageKey);
        // The status query is sent only after the set succeeded. Its outcome is not checked, and
        // the set command's own result is returned either way.
        if(result.isSuccess())
        {
        	byte[] getDateTimeStatus = sender.createGetStatusQuery((byte)DATE_TIME_STATUS_ID);
        	sender.sendWsdkQueryCommand("GetStatusCommand_" + DATE_TIME_STATUS_ID , getDateTimeStatus);
        }
        return result;
    }

    private byte[] getBleCommandValue()
    {
        Calendar c = Calendar.getInstance();
        c.setTime(mDate);

        c = Calendar.getInstance();
        c.setTime(mDate);
        int year = c.get(Calendar.YEAR);
    
        // intToBytes does the year conversion. The branches below accept only a one- or two-byte
        // result and otherwise fall back to GPByteUtils.EMPTY_BYTES as the payload.
        byte[] yearByteArray = GPByteUtils.intToBytes(year, new byte[] {});
        
        byte[] result;
        if(yearByteArray == null)
        {
            if(DEBUG_LOG)
            {
                Log.d(TAG, "Invalid year specified...");
            }
            result = GPByteUtils.EMPTY_BYTES;
        }
        else if(yearByteArray.length == 0 || yearByteArray.length > 2)// only allow 2 byte year
        {
            if(DEBUG_LOG)
            {
                Log.d(TAG, "Invalid year specified...");
            }
            result = GPByteUtils.EMPTY_BYTES;
        }
        else
        {
            byte yearHigh;
            // With two bytes, the first element becomes yearHigh and the second yearLow; a single
            // byte becomes yearLow with yearHigh set to zero. For example, if the conversion
            // returns {0x07, 0xE7} for 2023, yearHigh is 0x07 and yearLow 0xE7.
            if(yearByteArray.length == 2)
            {
                yearHigh = yearByteArray[0];
            }
            else
            {
                yearHigh = 0;
            }
            byte yearLow;
            if(yearByteArray.length == 2)
            {
                yearLow = yearByteArray[1];
            }
            else
            {
                yearLow = yearByteArray[0];
            }
            
            byte month = (byte) (c.get(Calendar.MONTH) + 1);
            byte day = (byte) c.get(Calendar.DATE);
            byte hr = (byte) c.get(Calendar.HOUR_OF_DAY);
            byte min = (byte) c.get(Calendar.MINUTE);
            byte sec = (byte) c.get(Calendar.SECOND);
    
            if(DEBUG_LOG)
            {
                // unsignedByteToInt is needed because a year byte such as 0xE7 is negative as a
                // Java byte and would otherwise log as -25.
                Log.d(TAG, "getSetDateTimeCommandValue(): yearHigh=" + GPByteUtils.unsignedByteToInt(yearHigh) + ", yearLow=" + GPByteUtils.unsignedByteToInt(yearLow)
                        + ", month=" + month + ", day=" + day + ", hr=" + hr
                        + ", min=" + min + ",sec=" + sec);
            }
    
            // The payload is nine bytes: two leading bytes, then the seven date fields from year
            // high byte down to second.
            result = new byte[] { (byte) 0x0d, (byte) 0x07, yearHigh, yearLow, month, day, hr, min, sec };
        }
        return result;
    }
}
