package com.torterex.cloud.domain;

import retrofit.RetrofitError;

/**
 * Outcome of a cloud call, as kept in BaseCloudResponse.
 */
public enum ResultKind {
    Success,
    /** The server answered with an error status, or the call failed in an unexpected way. */
    Fail,
    /** No answer came back: the network failed or timed out. */
    IOException,
    /** The answer could not be converted. */
    ParseException;

    public static ResultKind getInstance(RetrofitError e) {
        switch (e.getKind()) {
            case NETWORK:
                return IOException;
            case CONVERSION:
                return ParseException;
            default:
                return Fail;
        }
    }
}
