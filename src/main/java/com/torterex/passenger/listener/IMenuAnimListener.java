/*
 * Callbacks fired when a menu's entry and exit animations finish.
 */
package com.torterex.passenger.listener;

public interface IMenuAnimListener {
    public void onMenuInAnimEnd();
    public void onMenuOutAnimEnd();
}
