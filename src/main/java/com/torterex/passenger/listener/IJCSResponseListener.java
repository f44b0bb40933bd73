/*
 * Callback pair reporting success, or failure with an error code and type.
 */
package com.torterex.passenger.listener;

public interface IJCSResponseListener {
    public void onSuccess();
    public void onFailure(int msgErrorCode, String type);
}
