/*
 * Package-private callback receiving an integer event type code.
 */
package com.torterex.passenger.metadata;

interface EventListener {
    void onEvent(int eventType);
}
