/*
 * Single callback notifying listeners that a menu has been closed.
 */
package com.torterex.passenger.listener;

public interface IMenuListener {
    void onMenuClose();
}
