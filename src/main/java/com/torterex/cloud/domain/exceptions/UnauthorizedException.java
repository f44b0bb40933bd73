package com.torterex.cloud.domain.exceptions;

import retrofit.RetrofitError;

/**
 * Returned by RestAdapterFactory's error handler in place of a 401 or 422 RetrofitError. It is
 * unchecked because Retrofit throws it from proxy methods that do not declare it; the original
 * error, with its response, stays available through getCause().
 */
public class UnauthorizedException extends RuntimeException {

    public UnauthorizedException(RetrofitError cause) {
        super(cause);
    }

    @Override
    public RetrofitError getCause() {
        return (RetrofitError) super.getCause();
    }
}
