package com.torterex.passenger.response;

/**
 * To hold response from CC for network request (format to bytes)
 */
public class NetworkResponse {

    /**
     * Raw response bytes, stored by reference and never copied. Null until set.
     */
    private byte[] mResponseByte;

    public byte[] getmResponseByte() {
        return mResponseByte;
    }

    public void setmResponseByte(byte[] mResponseByte) {
        this.mResponseByte = mResponseByte;
    }

}
