/*
 * Outcome callback for a network operation: a NetworkResponse on success, a PassengerError on
 * failure.
 */
package com.torterex.passenger.listener;

import com.torterex.passenger.error.PassengerError;
import com.torterex.passenger.response.NetworkResponse;

public interface NetworkStateListener {
    void onSuccess(NetworkResponse networkResponse);
    void onError(PassengerError passengerError);
}
