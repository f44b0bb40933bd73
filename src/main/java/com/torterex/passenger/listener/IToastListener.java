/*
 * Single callback reporting a finished toast, identified by an integer code.
 */
package com.torterex.passenger.listener;

public interface IToastListener {
    public void onToastCompletion(int toastCode);
}
