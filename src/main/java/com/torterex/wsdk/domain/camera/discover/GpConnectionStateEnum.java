/*
 * Integer codes for connection states and failure causes, with toValue normalizing any int to a
 * known code and toString naming a code for logs. The codes are not contiguous: 0 to 8, 20 to 23,
 * 30 and 100. The nested Value annotation is kept only in source, so it has no runtime effect.
 */
package com.torterex.wsdk.domain.camera.discover;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GpConnectionStateEnum {

    /**
     * Also the fallback toValue returns for any code it does not list.
     */
    public static final int UNKNOWN = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    public static final int DISCONNECTED = 3;
    public static final int AUTH_ERROR = 4;
    public static final int TIMEOUT = 5;
    public static final int WIFI_PAIRING_ERROR = 6;
    public static final int WIFI_PAIRING_WRONG_PIN = 7;
    public static final int WIFI_CONFIG_NOT_AVAILABLE = 8;
    public static final int CONNECT_FAILED = 20;
    public static final int BLE_UNAVAILABLE = 21;
    public static final int BLE_PAIRING_ERROR = 22;
    public static final int BLE_CAMERA_NOT_FOUND = 23;

    /**
     * Declared out of numeric order. Both switches list every code other than UNKNOWN explicitly,
     * so a new constant must be added to each switch or it falls to the default.
     */
    public static final int INVALID_PARAMETERS = 100;
    public static final int BUSY = 30;

    /**
     * Maps a connection state value to a GpConnectionStateEnum value; unmapped values become UNKNOWN.
     */
    public static int toValue(int value) {
        // Known codes are returned unchanged and anything else collapses to UNKNOWN; for example,
        // toValue(23) is 23, while toValue(9) is 0.
        switch (value) {
            case CONNECTED:
                return CONNECTED;
            case CONNECTING:
                return CONNECTING;
            case DISCONNECTED:
                return DISCONNECTED;
            case AUTH_ERROR:
                return AUTH_ERROR;
            case TIMEOUT:
                return TIMEOUT;
            case WIFI_PAIRING_ERROR:
                return WIFI_PAIRING_ERROR;
            case WIFI_PAIRING_WRONG_PIN:
                return WIFI_PAIRING_WRONG_PIN;
            case WIFI_CONFIG_NOT_AVAILABLE:
                return WIFI_CONFIG_NOT_AVAILABLE;
            case UNKNOWN:
                return UNKNOWN;
            case CONNECT_FAILED:
                return CONNECT_FAILED;
            case BLE_UNAVAILABLE:
                return BLE_UNAVAILABLE;
            case BLE_PAIRING_ERROR:
                return BLE_PAIRING_ERROR;
            case BLE_CAMERA_NOT_FOUND:
                return BLE_CAMERA_NOT_FOUND;
            case INVALID_PARAMETERS:
                return INVALID_PARAMETERS;
            case BUSY:
                return BUSY;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Unlike toValue, unmatched codes keep their number in the text, such as toString(9) giving
     * "UNKNOWN_ERROR_9". UNKNOWN has no case here, so toString(0) gives "UNKNOWN_ERROR_0".
     */
    public static String toString (int value) {
        switch (value) {
            case CONNECTED:
                return "CONNECTED";
            case CONNECTING:
                return "CONNECTING";
            case DISCONNECTED:
                return "DISCONNECTED";
            case AUTH_ERROR:
                return "AUTH_ERROR";
            case TIMEOUT:
                return "TIMEOUT";
            case WIFI_PAIRING_ERROR:
                return "WIFI_PAIRING_ERROR";
            case WIFI_PAIRING_WRONG_PIN:
                return "WIFI_PAIRING_WRONG_PIN";
            case WIFI_CONFIG_NOT_AVAILABLE:
                return "WIFI_CONFIG_NOT_AVAILABLE";
            case CONNECT_FAILED:
                return "CONNECT_FAILED";
            case BLE_UNAVAILABLE:
                return "BLE_UNAVAILABLE";
            case BLE_PAIRING_ERROR:
                return "BLE_PAIRING_ERROR";
            case BLE_CAMERA_NOT_FOUND:
                return "BLE_CAMERA_NOT_FOUND";
            case INVALID_PARAMETERS:
                return "INVALID_PARAMETERS";
            case BUSY:
                return "BUSY";
            default:
                return "UNKNOWN_ERROR_" + value;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Value { }

}
