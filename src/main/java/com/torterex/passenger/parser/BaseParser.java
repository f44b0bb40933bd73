/*
 * Default parser that returns null for any payload, which NetworkManager passes on to the
 * listener.
 */
package com.torterex.passenger.parser;

import com.torterex.passenger.response.BaseResponse;

public class BaseParser {

    public BaseResponse parseData(byte[] payloadData) {
        return null;
    }

}
