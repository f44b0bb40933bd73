/*
 * Holds fixed BLE tuning values behind static getters: timeouts and intervals in milliseconds,
 * plus a notification-acknowledgement switch and package-visible debug-log flags. The
 * getDebugLogMessage overloads reduce a Wireless20Device, a BluetoothDevice or a raw name and
 * address to strings, and pass a null tag when none is given. All of them end in the five-argument
 * form that formats the line. Device name, address and thread name appear there only when
 * logCameraAddressAndName returns true.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

public class BleConfig
{
    /**
     * These are compile-time constants, so changing one requires a rebuild.
     */
    static final boolean DEBUG_LOG = false;
    static final boolean DEBUG_LOG_CONNECTION = true;
    static final boolean DEBUG_LOG_COMMAND_SENDER = false;
    static final boolean DEBUG_LOG_GATT_IO = false;
    static final boolean DEBUG_LOG_PAIRING = true;
    static final boolean DEBUG_LOG_REQUEST = false;
    static final boolean DEBUG_LOG_REQUEST_V = false;
    static final boolean DEBUG_LOG_SCAN = false;
    static final boolean DEBUG_LOG_STATUS_UPDATER = true;

    /**
     * Durations below are fixed milliseconds, and the getters return them unchanged.
     */
    private static final int DEFAULT_REQUEST_TIMEOUT_MS = 5000;
    private static final int DEFAULT_FINISH_DELAY_MS = 2000;
    private static final int SCAN_RESTART_INTERVAL_MS = 6000;
    private static final int SCAN_NOTIFICATION_INTERVAL_MS = 5000;
    private static final int ENABLE_NOTIFICATION_WAIT_MS = 3000;
    private static final boolean ACK_NOTIFICATIONS = true;

    /**
     * Off, which keeps device name and address out of the messages built below.
     */
    private static final boolean LOG_CAMERA_ADDR_NAME = false;

    public static int getScanRestartIntervalMs()
    {
        return SCAN_RESTART_INTERVAL_MS;
    }

    public static int getScanNotificationIntervalMs()
    {
        return SCAN_NOTIFICATION_INTERVAL_MS;
    }

    public static int getRequestTimeoutMs()
    {
        return DEFAULT_REQUEST_TIMEOUT_MS;
    }

    public static int getFinishDelayMs()
    {
        return DEFAULT_FINISH_DELAY_MS;
    }

    public static boolean acknowledgeNotifications()
    {
        return ACK_NOTIFICATIONS;
    }

    public static int getEnableNotificationWaitMs()
    {
        return ENABLE_NOTIFICATION_WAIT_MS;
    }

    public static final boolean logCameraAddressAndName()
    {
        return LOG_CAMERA_ADDR_NAME;
    }

    public static String getDebugLogMessage(Wireless20Device device, String where, String what)
    {
        return getDebugLogMessage(device, null, where, what);
    }

    public static String getDebugLogMessage(BluetoothDevice device, String where, String what)
    {
        return getDebugLogMessage(device, null, where, what);
    }

    public static String getDebugLogMessage(String name, String addr, String where, String what)
    {
        return getDebugLogMessage(name, addr, null, where, what);
    }

    public static String getDebugLogMessage(Wireless20Device device, String tag, String where, String what)
    {
        // A null device or null field becomes an empty string before formatting.
        String addr = device == null || device.getBluetoothAddress() == null ? "" : device.getBluetoothAddress();
        String name = device == null || device.getBluetoothName() == null ? "" : device.getBluetoothName();
        return getDebugLogMessage(name, addr, tag, where, what);
    }

    public static String getDebugLogMessage(BluetoothDevice device, String tag, String where, String what)
    {
        String addr = device == null || device.getAddress() == null ? "" : device.getAddress();
        String name = device == null || device.getName() == null ? "" : device.getName();
        return getDebugLogMessage(name, addr, tag, where, what);
    }

    public static String getDebugLogMessage(String name, String addr, String tag, String where, String what)
    {
        String msg;

        // For example, where "connect", tag null and what "done" give "connect: done", since an
        // empty tag or what adds no separator.
        if(!logCameraAddressAndName())
        {
            msg = where + (TextUtils.isEmpty(tag) ? "" : ": " + tag) +
                (TextUtils.isEmpty(what) ? "" : ": " + what);
        }
        else
        {
            // Nulls are replaced only in this branch because it concatenates name and address
            // directly. The result reads like "connect: [main] device <name> <addr>: done".
            name = name == null ? "" : name;
            addr = addr == null ? "" : addr;

            msg = where + ": [" + Thread.currentThread().getName() + "] device " + name +
                " " + addr + (TextUtils.isEmpty(tag) ? "" : ": " + tag) +
                (TextUtils.isEmpty(what) ? "" : ": " + what);
        }

        return msg;
    }
}
