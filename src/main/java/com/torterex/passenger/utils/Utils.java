/*
 * Builds the byte packets for requests, hands out a wrapping 16-bit sequence number, checks
 * connectivity by resolving a host name, gzips a file, converts units, and reads navigation-bar
 * and density values from Resources. Both makeServiceRequest overloads write each 16-bit field
 * through charToByteArray, low byte first, in a fixed order. A receiver must read the fields in
 * that same order. The counter is one static value shared by every caller of
 * uint16tIncrementCounter.
 */
package com.torterex.passenger.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.torterex.common.GPStreamUtil;
import com.torterex.passenger.constant.AppConstant;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

public class Utils {

    public static int counter = 0;

    /**
     * Inverse of charToByteArray: b[0] is the low byte and b[1] the high byte, so b needs at least
     * two elements. For example, {0x34, 0x12} gives 0x1234.
     */
    public static char byteArrayToInt(byte[] b) {
        return (char) ((b[0] & 0xFF) | (b[1] & 0xFF) << 8);
    }

    /**
     * Keeps only the low 16 bits of x, low byte first. 0x1234 becomes {0x34, 0x12}, and 0x11234
     * gives the same two bytes.
     */
    public static byte[] charToByteArray(int x) {
        return new byte[]{
                (byte) (x & 0x00FF),
                (byte) ((x & 0xFF00) >> 8)
        };
    }

    /**
     * Increments first and returns the new value, so 65535 is never returned. With counter at
     * 65534, the call returns 0 and leaves counter at 1, so the next call returns 2.
     */
    public static int uint16tIncrementCounter() {
        int tempCounter;

        counter++;
        if (counter == 65535) {
            counter = 0;
            tempCounter = counter;
            counter++;
        } else
            tempCounter = counter;

        return tempCounter;
    }

    /**
     * Writes an 8-byte header of commandId, count, length and serviceId, then the padded UTF-8
     * name. The length is written as passed and is not computed from the name. On an IOException
     * the bytes written so far are returned.
     */
    public static byte[] makeServiceRequest(int commandId, int count, int length, int serviceId, String passengerName) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        Log.d("Utils", "pilot - TCP PACKET Before: command ID =" + commandId + "count = " + count + "Length = " + length + "Service ID = " + serviceId + "passengerName" + passengerName);

        try {
            bout.write(Utils.charToByteArray(commandId));
            bout.write(Utils.charToByteArray(count));
            bout.write(Utils.charToByteArray(length));
            bout.write(Utils.charToByteArray(serviceId));

            // Pads the name's UTF-8 with trailing spaces to at least 50 bytes. Longer names are not
            // cut, so the field then exceeds 50 bytes.
            int extraBytes = passengerName.getBytes("UTF-8").length - passengerName.length();
            // The width counts chars, so subtracting the extra UTF-8 bytes makes the byte total
            // 50. "José" has 4 chars and 5 bytes, giving width 49 and 45 trailing spaces. Math.max
            // keeps the width at least 1.
            String padded = String.format("%1$-" + Math.max(1, 50 - extraBytes) + "s", passengerName);
            byte[] bytearray = padded.getBytes("UTF-8");

            for (int i = 0; i < bytearray.length; i++) {
                Log.d("UTILS", "pilot - utf8string " + Arrays.toString(charToByteArray(bytearray[i] & 0xFF)));
                bout.write(bytearray[i]);
            }

            Log.d("Utils", "pilot - TCP PACKET After: command ID =" + Arrays.toString(charToByteArray(commandId)) + "count = " + Arrays.toString(charToByteArray(count)) + "Length = " + Arrays.toString(charToByteArray(length)) + "Service ID = " + Arrays.toString(charToByteArray(serviceId)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bout.toByteArray();
    }

    /**
     * Builds a 6-byte header-only packet: commandId, count and the zero data length constant.
     * Unlike the five-argument overload, an IOException yields null rather than a partial packet.
     */
    public static byte[] makeServiceRequest(int commandId, int count) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        Log.d("Utils", "pilot - TCP PACKET Before: command ID =" + commandId + "count = " + count);

        try {
            bout.write(Utils.charToByteArray(commandId));
            bout.write(Utils.charToByteArray(count));
            bout.write(Utils.charToByteArray(AppConstant.ZERO_DATA_LENGTH));

            Log.d("Utils", "pilot - TCP PACKET After: command ID =" + Arrays.toString(charToByteArray(commandId)) + "count = " + Arrays.toString(charToByteArray(count)) + "Length = " + Arrays.toString(Utils.charToByteArray(AppConstant.ZERO_DATA_LENGTH)));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return bout.toByteArray();
    }

    /**
     * Returns true once the name resolves and false on any exception, including a failed lookup.
     * The lookup does network I/O and blocks the calling thread.
     */
    public static boolean isInternetAvailable() {
        try {
            InetAddress ipAddress = InetAddress.getByName("google.com");
            String ip = ipAddress + "";
            if (ip.equals("")) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies the source file through a 1024-byte buffer into a gzip file at the destination path,
     * replacing any existing file there.
     */
    public static void convertIntogzipFile(String source_filepath, String destinaton_zip_filepath) throws IOException {

        byte[] buffer = new byte[1024];

        FileOutputStream fos = null;
        GZIPOutputStream gZipOS = null;
        FileInputStream in = null;

        try {

            fos = new FileOutputStream(destinaton_zip_filepath);

            gZipOS = new GZIPOutputStream(fos);

            in = new FileInputStream(source_filepath);

            int len;
            while ((len = in.read(buffer)) > 0) {
                gZipOS.write(buffer, 0, len);
            }

            in.close();

            // finish writes the gzip trailer. Failures reach the caller once the streams are closed.
            gZipOS.finish();
            gZipOS.close();

            System.out.println("The file was compressed successfully!");

        } finally {
            // Runs on success and on failure, so streams opened before an exception still get
            // closed.
            GPStreamUtil.closeQuietly(in);
            GPStreamUtil.closeQuietly(gZipOS);
            GPStreamUtil.closeQuietly(fos);
        }
    }

    public static double convertMeterToFeet(double value) {
        //1 meter = 3.28084 feet
        return value * 3.28084;
    }

    public static float meterPerSecondToMilesPerHour(float mtps) {
        //1 m/s = 2.23694 mph
        return mtps * 2.23694f;
    }

    private static boolean hasNavBar(Resources resources) {
        // getIdentifier returns 0 when the framework has no such resource, so the id check guards
        // getBoolean.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Gives the height in pixels, or 0 when resources is null, no navigation bar is configured, or
     * the height dimension is missing.
     */
    public static int navBarHeight(Resources resources) {
        int result = 0;
        if (resources != null) {
            if (hasNavBar(resources)) {
                int navBarHeightId = resources.getIdentifier("navigation_bar_height",
                        "dimen", "android");
                if (navBarHeightId > 0) {
                    result = resources.getDimensionPixelSize(navBarHeightId);
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Divides by density and rounds up. 100 px at density 2.625 is 38.1, returned as 39.
     */
    public static int pxToDp(Resources resources, int px) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        return (int) Math.ceil((double) px / density);
    }
}
