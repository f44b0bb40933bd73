/*
 * Holds connection settings: request type, port, server address and an Android Context.
 * NetworkManager reads only the request type, building a connection for TCP_REQUEST and none for
 * any other type.
 */
package com.torterex.passenger.request;

import android.content.Context;

import com.torterex.passenger.constant.RequestType;

public class BaseRequest {

    /**
     * Left null until set; NetworkManager switches on it, and a switch on a null enum throws.
     */
    private RequestType mRequestType;

    private int mPortNumber;

    private String mServerIP;

    private Context mContext;

    public RequestType getmRequestType() {
        return mRequestType;
    }

    public void setmRequestType(RequestType mConnectionType) {
        this.mRequestType = mConnectionType;
    }

    public int getmPortNumber() {
        return mPortNumber;
    }

    public void setmPortNumber(int mPortNumber) {
        this.mPortNumber = mPortNumber;
    }

    public String getmServerIP() {
        return mServerIP;
    }

    public void setmServerIP(String mServerIP) {
        this.mServerIP = mServerIP;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

}
