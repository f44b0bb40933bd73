/*
 * Base request type holding a request-type enum, which subclasses inherit and which is stored and
 * returned unchanged.
 */
package com.torterex.passenger.requestdispatcher;

import com.torterex.passenger.constant.JCSRequestTypeEnum;

public class BaseRequest {

     private JCSRequestTypeEnum mRequestType;


    public void setmRequestType(JCSRequestTypeEnum mRequestType) {
        this.mRequestType = mRequestType;
    }

    public JCSRequestTypeEnum getmRequestType() {
        return mRequestType;
    }
}
