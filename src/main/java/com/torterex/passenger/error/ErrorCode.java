/*
 * Pairs each error kind with a fixed numeric code, which getErrorCode returns.
 */
package com.torterex.passenger.error;

public enum ErrorCode {
	NULL_VALUE_ERROR(1001),
	WRONG_UDP_RESPONSE (1002);


	private final int mErrorCode;

	ErrorCode(final int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
