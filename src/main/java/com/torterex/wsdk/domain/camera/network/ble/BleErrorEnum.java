/*
 * Integer codes for BLE failures, with a name lookup and helpers that offset raw GATT status
 * values into one range per operation.
 */
package com.torterex.wsdk.domain.camera.network.ble;

public class BleErrorEnum {
	public static final int UNAVAILABLE = -410;
	
	public static final int INVALID_PARAMETERS = -400;
	public static final int UNKNOWN_ERROR = -500;
	public static final int BUSY = -503;
	public static final int TIMEOUT = -504;
	public static final int INTERRUPTED = -800;

	public static final int CAMERA_NOT_FOUND = -900;
	public static final int CAMERA_NOT_READY = -901;
	public static final int BLE_NOT_AVAILABLE = -902;
	public static final int RESOURCES_FINISHED = -903;
	
	public static final int CONNECT_ERROR_SERVICE_DISCOVERY = -1100;
	public static final int CONNECT_ERROR_SYSTEM_DISCONNECTED = -1101;
	public static final int CONNECT_ERROR_PAIRING = -1102;
	public static final int CONNECT_ERROR_FATAL_STACK_ERROR = 133;

	public static final int GATT_READ_UNKNOWN_ERROR = 2000;
	public static final int GATT_WRITE_UNKNOWN_ERROR = 3000;
	public static final int GATT_WRITE_AND_READ_UNKNOWN_ERROR = 4000;
	public static final int GATT_WRITE_DESCRIPTOR_UNKNOWN_ERROR = 5000;
	
	/**
	 * Only the single code CONNECT_ERROR_FATAL_STACK_ERROR counts as fatal.
	 */
	public static final boolean isFatalStackError(int errorCode) {
		return errorCode == CONNECT_ERROR_FATAL_STACK_ERROR;
	}
	
	/**
	 * Codes with no case fall to the default, including CONNECT_ERROR_FATAL_STACK_ERROR and offset
	 * GATT statuses: 133 gives "STACK_ERROR_133" and 2005 gives "STACK_ERROR_2005".
	 */
	public static final String getErrorString(int errorCode) {
		String errorString;
		switch (errorCode) {
			case UNAVAILABLE:
				errorString = "UNAVAILABLE";
				break;
				
			case INVALID_PARAMETERS:
				errorString = "INVALID_PARAMETERS";
				break;
				
			case UNKNOWN_ERROR:
				errorString = "UNKNOWN_ERROR";
				break;
				
			case BUSY:
				errorString = "BUSY";
				break;
				
			case TIMEOUT:
				errorString = "TIMEOUT";
				break;
				
			case INTERRUPTED:
				errorString = "INTERRUPTED";
				break;
				
			case CAMERA_NOT_FOUND:
				errorString = "CAMERA_NOT_FOUND";
				break;
				
			case CAMERA_NOT_READY:
				errorString = "CAMERA_NOT_READY";
				break;
				
			case BLE_NOT_AVAILABLE:
				errorString = "BLE_NOT_AVAILABLE";
				break;
				
			case RESOURCES_FINISHED:
				errorString = "RESOURCES_FINISHED";
				break;
				
			case CONNECT_ERROR_SERVICE_DISCOVERY:
				errorString = "CONNECT_ERROR_SERVICE_DISCOVERY";
				break;
				
			case CONNECT_ERROR_SYSTEM_DISCONNECTED:
				errorString = "CONNECT_ERROR_SYSTEM_DISCONNECTED";
				break;
				
			case CONNECT_ERROR_PAIRING:
				errorString = "CONNECT_ERROR_PAIRING";
				break;

			case GATT_WRITE_UNKNOWN_ERROR:
				errorString = "GATT_WRITE_UNKNOWN_ERROR";
				break;

			case GATT_READ_UNKNOWN_ERROR:
				errorString = "GATT_READ_UNKNOWN_ERROR";
				break;

			case GATT_WRITE_AND_READ_UNKNOWN_ERROR:
				errorString = "GATT_WRITE_AND_READ_UNKNOWN_ERROR";
				break;

			case GATT_WRITE_DESCRIPTOR_UNKNOWN_ERROR:
				errorString = "GATT_WRITE_DESCRIPTOR_UNKNOWN_ERROR";
				break;

			default:
				errorString = "STACK_ERROR_" + errorCode;
				break;
		}
		
		return errorString;
	}
	
	/**
	 * Adds the base of the read range: status 5 gives 2005. Ranges stay distinct only for statuses
	 * below 1000, since 1000 + 2000 equals the write base of 3000.
	 */
	public static int gattReadStatusToErrorEnum(int gattStatus) {
		return gattStatus + GATT_READ_UNKNOWN_ERROR;
	}

	public static int gattWriteStatusToErrorEnum(int gattStatus) {
		return gattStatus + GATT_WRITE_UNKNOWN_ERROR;
	}

	public static int gattWriteAndReadStatusToErrorEnum(int gattStatus) {
		return gattStatus + GATT_WRITE_AND_READ_UNKNOWN_ERROR;
	}

	public static int gattWriteDescriptorStatusToErrorEnum(int gattStatus) {
		return gattStatus + GATT_WRITE_DESCRIPTOR_UNKNOWN_ERROR;
	}
}
