package com.torterex.passenger.beans;

/**
 * The pilot error held by PilotErrorState: its type and whether it is still to be shown.
 */
public class ErrorBean {

    private int errorType;
    private boolean canBeConsumed;

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public boolean canBeConsumed() {
        return canBeConsumed;
    }

    public void setCanBeConsumed(boolean canBeConsumed) {
        this.canBeConsumed = canBeConsumed;
    }
}
