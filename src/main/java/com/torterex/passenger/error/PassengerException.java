/*
 * A checked exception that carries an ErrorCode alongside its message, so callers can branch on
 * the code.
 */
package com.torterex.passenger.error;

/**
 * An app error with its ErrorCode.
 */
public class PassengerException extends Exception {

    private final ErrorCode errorCode;

    public PassengerException(String message, ErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
