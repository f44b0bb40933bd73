/*
 * BaseRequest settings plus one extra integer, mUdpValue, with its getter and setter.
 */
package com.torterex.passenger.request;

public class UDPRequest extends BaseRequest {

    private int mUdpValue;

    public int getmUdpValue() {
        return mUdpValue;
    }

    public void setmUdpValue(int mUdpValue) {
        this.mUdpValue = mUdpValue;
    }
}
