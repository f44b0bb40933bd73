/*
 * Gives names to connect and disconnect status codes, sorts disconnect codes into remote, local
 * and link-loss causes, and turns a code into a readable label for logs. Two constants share
 * BluetoothGatt.GATT_SUCCESS, so one value reads as CONNECT_SUCCESS or as DISCONNECTED_BY_USER
 * depending on which string method is called.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.bluetooth.BluetoothGatt;

public class BleGattStatusCodeEnum {

    public static final int DISCONNECTED_BY_USER = BluetoothGatt.GATT_SUCCESS;
    public static final int DISCONNECTED_INTERNAL_L2CAP_FAILURE = 0x01;
    public static final int DISCONNECTED_REMOTE_TIMEOUT = 0x08;

    public static final int DISCONNECTED_BY_REMOTE = 0x13;
    public static final int DISCONNECTED_BY_HOST = 0x16;

    public static final int CONNECT_SUCCESS = BluetoothGatt.GATT_SUCCESS;
    public static final int CONNECT_LMP_ERROR = 0x20;
    public static final int CONNECT_FAILED = 0x3E;
    public static final int CONNECT_CANCELLED = 0x0100;

    public static boolean isDisconnectedByRemote(int statusCode) {
        return statusCode == DISCONNECTED_BY_REMOTE;
    }

    /**
     * Example: GATT_SUCCESS (0) and 0x16 both count as local, while 0x13 counts only as remote.
     */
    public static boolean isDisconnectedLocally(int statusCode) {
        return statusCode == DISCONNECTED_BY_USER
                || statusCode == DISCONNECTED_BY_HOST;
    }

    /**
     * 0x08 and 0x01 count as link loss, not as remote or local.
     */
    public static boolean isDisconnectedLinkLoss(int statusCode) {
        return statusCode == DISCONNECTED_REMOTE_TIMEOUT
                || statusCode == DISCONNECTED_INTERNAL_L2CAP_FAILURE;
    }

    /**
     * Codes outside the four connect constants, including disconnect-only ones, fall to the
     * default; for example, 0x13 gives UNKNOWN_STATUS_CODE(19).
     */
    public static String getConnectedStatusString(int errorCode) {

        String error;
        switch (errorCode) {
            case CONNECT_SUCCESS:
                error = "CONNECT_SUCCESS";
                break;

            case CONNECT_LMP_ERROR:
                error = "CONNECT_LMP_ERROR";
                break;

            case CONNECT_FAILED:
                error = "CONNECT_FAILED";
                break;

            case CONNECT_CANCELLED:
                error = "CONNECT_CANCELLED";
                break;

            default:
                error = "UNKNOWN_STATUS_CODE(" + errorCode + ")";
                break;

        }


        return error;
    }

    /**
     * Kept as a separate switch because DISCONNECTED_BY_USER and CONNECT_SUCCESS share a value and
     * could not both be case labels in one switch.
     */
    public static String getDisconnectedStatusString(int errorCode) {
        String error;
        switch (errorCode) {

            case DISCONNECTED_BY_USER:
                error = "DISCONNECTED_BY_USER";
                break;

            case DISCONNECTED_INTERNAL_L2CAP_FAILURE:
                error = "DISCONNECTED_INTERNAL_L2CAP_FAILURE";
                break;

            case DISCONNECTED_REMOTE_TIMEOUT:
                error = "DISCONNECTED_REMOTE_TIMEOUT";
                break;

            case DISCONNECTED_BY_REMOTE:
                error = "DISCONNECTED_BY_REMOTE";
                break;

            case DISCONNECTED_BY_HOST:
                error = "DISCONNECTED_BY_HOST";
                break;

            default:
                error = "UNKNOWN_STATUS_CODE(" + errorCode + ")";
                break;
        }

        return error;
    }


}
