package com.torterex.passenger.constant;

/**
 * Possible error types for the Camera during KCP process.
 * Each enum constant represent a different unique kind of error.
 */
public enum ErrorDialogEnum {

    /**
     * This type indicates that an error occurred and we should try to restart the KCP connection process.
     */
    ATTEMPT_RECONNECT(1),
    /**
     * This type indicates a disconnection or another error.
     */
    DISCONNECTED_OR_OTHER(2),
    /**
     * Session Ended by Pilot Error type
     */
    SESSION_END_BY_PILOT(3);

    /**
     * Ids run 1 to 3; none is 0, so an int left at Java's default of 0 matches no constant.
     */
    private final int errorTypeId;

    /**
     * This is the default error type constructor used to create an {@code ErrorType} enum.
     *
     * @param id the int value of the error id.
     */
    ErrorDialogEnum(int id) {
        this.errorTypeId = id;
    }

    /**
     * Gets the error id for the error type.
     *
     * @return the int value of the id.
     */
    public int getErrorTypeId() {
        return errorTypeId;
    }
}
