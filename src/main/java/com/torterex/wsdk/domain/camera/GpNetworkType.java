/*
 * Kind of link to the camera, each with a fixed integer code from getValue.
 */
package com.torterex.wsdk.domain.camera;

public enum GpNetworkType {
	UNKNOWN(0),
	BLE(1),
	WIFI(2);

	private final int mNetworkType;

	GpNetworkType(int networkType) {
		mNetworkType = networkType;
	}

	public int getValue() {
		return mNetworkType;
	}

}
