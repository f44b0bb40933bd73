/*
 * Callback pair for a countdown: one per tick, one carrying a second count.
 */
package com.torterex.passenger.listener;

public interface ICountDownTimerListener {
    public void onTimerTick();
    public void onCountDownChange(int second);
}
