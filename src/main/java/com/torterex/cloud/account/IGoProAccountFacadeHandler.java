/*
 * Receives one asynchronous result, or the Retrofit error that ended it.
 */
package com.torterex.cloud.account;

import retrofit.RetrofitError;

public interface IGoProAccountFacadeHandler<T> {
    void onSuccess(T value);
    void onFailure(RetrofitError error);
}
