/*
 * Outcome callback for a request: a BaseResponse on success, a PassengerError on failure.
 */
package com.torterex.passenger.listener;

import com.torterex.passenger.error.PassengerError;
import com.torterex.passenger.response.BaseResponse;

public interface RequestListener {
    void onSuccess(BaseResponse baseResponse);
    void onError(PassengerError passengerError);
}
