/*
 * Wraps a single exception so it can be passed around as an error object.
 */
package com.torterex.passenger.error;

public class PassengerError {
	private final Exception exception;

	public PassengerError(Exception exception) {
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}


}
