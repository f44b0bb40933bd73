/*
 * Keeps one process-wide pilot error record, which the holder class creates lazily on the first
 * getInstance call. The record starts as IRRELEVANT and not consumable. setErrorState keeps only
 * the first error since the last clearState and marks it consumable, and clearState resets the
 * record. getErrorState hands out the shared ErrorBean itself, so any change a caller makes to it
 * is seen by every other caller.
 */
package com.torterex.passenger.error;

import com.torterex.passenger.beans.ErrorBean;

import java.util.Vector;

public class PilotErrorState {

    public static final int PILOT_ENDED_THE_SESSION = 1;
    public static final int CONNECTION_LOST = 0;
    public static final int IRRELEVANT = -1;

    // Single slot holding the current pilot error
    private Vector<ErrorBean> error;

    private PilotErrorState() {
        this.error = new Vector<>(1, 0);
        error.add(0, new ErrorBean());
        error.elementAt(0).setErrorType(IRRELEVANT);
        error.elementAt(0).setCanBeConsumed(false);
    }

    private static class Holder {
        static final PilotErrorState INSTANCE = new PilotErrorState();
    }

    public static PilotErrorState getInstance() {
        return Holder.INSTANCE;
    }

    public void setErrorState(int errorType) {
        if (this.error.size() > 0 && this.error.elementAt(0) != null) {
            // Later errors are ignored until clearState runs; for example, CONNECTION_LOST
            // followed by PILOT_ENDED_THE_SESSION leaves the type at 0.
            if (this.error.elementAt(0).getErrorType() == IRRELEVANT) {
                this.error.elementAt(0).setErrorType(errorType);
                this.error.elementAt(0).setCanBeConsumed(true);
            }
        }
    }

    public ErrorBean getErrorState() {
        if (this.error.size() > 0 && this.error.elementAt(0) != null) {
                return this.error.elementAt(0);
        }
        return null;
    }

    public void clearState() {
        if (this.error.size() > 0 && this.error.elementAt(0) != null) {
            if (this.error.elementAt(0).getErrorType() != IRRELEVANT) {
                this.error.elementAt(0).setErrorType(IRRELEVANT);
                this.error.elementAt(0).setCanBeConsumed(false);
            }
        }
    }
}
