/*
 * Base for connection types: subclasses implement connect, taking a request and both state
 * listeners, and close; update ignores data unless overridden.
 */
package com.torterex.passenger.network;

import com.torterex.passenger.listener.NetworkStateListener;
import com.torterex.passenger.listener.SessionStateListener;
import com.torterex.passenger.request.BaseRequest;

abstract class AbstractConnection {

    public abstract void connect(BaseRequest baseRequest, NetworkStateListener networkStateListener, SessionStateListener sessionStateListener);

    public void update(byte[] data) {

    }

    public abstract void close();
}
