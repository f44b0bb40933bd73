/*
 * Reads one GATT characteristic and completes the request with its bytes. process looks up the
 * characteristic from the UUIDs given to setUUID and starts an asynchronous read. The result
 * arrives through onCharacteristicRead, which finishes the request with the value or with a GATT
 * read error code. setUUID has to be called before either method runs, because both use the
 * characteristic UUID.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

/**
 * Generic BLE read request.
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleGattReadAndWaitRequest extends BleGattRequest<byte[]> {
	private static final boolean DEBUG_LOG_REQUEST_V = false;
	protected UUID mReadServiceUUID;
	protected UUID mReadCharacteristicUUID;
	
	public BleGattReadAndWaitRequest(String requestType) {
		this(requestType, BleConfig.getRequestTimeoutMs());
	}
	
	/**
	 * timeout uses the same units as BleConfig.getRequestTimeoutMs.
	 */
	public BleGattReadAndWaitRequest(String requestType, int timeout) {
		super(requestType, timeout);
	}
	
	public void setUUID(UUID readServiceUUID, UUID readCharacteristicUUID) {
		mReadServiceUUID = readServiceUUID;
		mReadCharacteristicUUID = readCharacteristicUUID;
	}

	@Override
	protected void process() {
		BluetoothGattCharacteristic request = BleGattUtils.getServiceCharacteristic(
				mGatt,
				mReadServiceUUID, 
				mReadCharacteristicUUID);
		
		// A characteristic that is missing from the connected GATT finishes the request at once
		// with INVALID_PARAMETERS.
		if (BleGattUtils.isNull(request)) {
			String errorMessage = "characteristic " + mReadCharacteristicUUID + " not found";
			Log.w(mRequestType, mDebugTag + errorMessage);
			finishWithError(BleErrorEnum.INVALID_PARAMETERS, errorMessage);
	    } else {
	    	boolean success = mGatt.readCharacteristic(request);
	    	
	    	// A false return means the read was not started, so no callback will follow and the
	    	// request must finish here. On true, nothing finishes yet and the request waits for
	    	// onCharacteristicRead.
	    	if (!success) {
				String errorMessage = "read on characteristic " + mReadCharacteristicUUID + " failed";
				Log.w(mRequestType, mDebugTag + errorMessage);
				finishWithError(BleErrorEnum.GATT_READ_UNKNOWN_ERROR, errorMessage);
			}
	    }
	}
	
	@Override
    public void onCharacteristicRead(UUID serviceUUID, UUID characteristicUUID, int status, byte[] value) {
		// Reads of other characteristics are ignored. The service UUID is not compared, so the
		// same characteristic UUID under another service also matches.
		if (mReadCharacteristicUUID.equals(characteristicUUID)) {
			if (status != BluetoothGatt.GATT_SUCCESS) {
				String errorMessage = "Read error: " + status;
				Log.w(mRequestType, mDebugTag + errorMessage);
				// The status is offset into the read range, so status 8 becomes 2008.
				finishWithError(BleErrorEnum.gattReadStatusToErrorEnum(status), errorMessage);
			} else {
				finishWithSuccess(value);
			}
		}
	}
}
