package com.torterex.passenger.network;

import com.torterex.passenger.error.PassengerError;
import com.torterex.passenger.listener.NetworkStateListener;
import com.torterex.passenger.listener.RequestListener;
import com.torterex.passenger.listener.SessionStateListener;
import com.torterex.passenger.parser.BaseParser;
import com.torterex.passenger.request.BaseRequest;
import com.torterex.passenger.response.BaseResponse;
import com.torterex.passenger.response.NetworkResponse;

/**
 * Routes outgoing commands to the connection, and routes replies to the parser and listener from
 * the latest updateData call that gave a parser.
 */
public class NetworkManager implements NetworkStateListener {


    private final AbstractConnection mAbstractConnection;
    private BaseParser mBaseParser;
    private RequestListener mRequestListner;

    /**
     * Constructor to initialize the network manager
     *
     * @param connectionObject
     * @param sessionStateListener
     */
    public NetworkManager(BaseRequest connectionObject, SessionStateListener sessionStateListener) {
        // Only TCP_REQUEST yields a connection. For any other type, nothing is connected.
        mAbstractConnection = makeConnection(connectionObject);
        if (null != mAbstractConnection) {
            mAbstractConnection.connect(connectionObject, this, sessionStateListener);
        }
    }

    /**
     * Pass the command and the appropriate parser for processing the response to be received on the
     * acknowledgement of the command.
     *
     * @param command
     * @param desiredParser
     * @param mRequestListner
     */
    public void updateData(byte[] command, BaseParser desiredParser, RequestListener mRequestListner) {
        // Only the latest parser and listener are kept, and a reply is handled by whoever sent
        // last. A sender passing no parser (the keep-alive, which gets no reply) leaves them.
        if (null != desiredParser) {
            mBaseParser = desiredParser;
            this.mRequestListner = mRequestListner;
        }
        mAbstractConnection.update(command);
    }

    /**
     * Close the connection.
     */
    public void stopConnection() {
        mAbstractConnection.close();
    }

    /**
     * Creates a connection based on request type.
     *
     * @param networkConnection
     * @return the connection, or null when the request type has none
     */
    private AbstractConnection makeConnection(BaseRequest networkConnection) {
        AbstractConnection abstractConnection = null;
        // A null request type throws NullPointerException in this switch.
        switch (networkConnection.getmRequestType()) {
            case TCP_REQUEST:
                abstractConnection = new CacConnection();
                break;
            default:
                break;
        }
        return abstractConnection;
    }

    /**
     * Parses the received data and passes the result to the request listener.
     *
     * @param networkResponse
     */
    @Override
    public void onSuccess(NetworkResponse networkResponse) {
        // With no parser set, replies are dropped and the listener is not called.
        if (null != mBaseParser) {
            BaseResponse baseResponse = mBaseParser.parseData(networkResponse.getmResponseByte());
            if (mRequestListner != null) {
                // The response can be null, since the base parser returns null.
                mRequestListner.onSuccess(baseResponse);
            }
        }
    }

    /**
     * Passes the error on to the request listener.
     *
     * @param cacError
     */
    @Override
    public void onError(PassengerError cacError) {
        // Errors reach the listener whether or not a parser is set.
        if (mRequestListner != null) {
            mRequestListner.onError(cacError);
        }
    }
}
