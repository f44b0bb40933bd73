/*
 * Loader callbacks: seconds left per tick, expiry with stop flag, animation stop.
 */
package com.torterex.passenger.listener;

public interface ILoaderDialogListener {
    public void onTimerTick(int secondsLeft);
    public void onTimerExpired(boolean stopAnimation);
    public void onLoaderAnimStop();
}
