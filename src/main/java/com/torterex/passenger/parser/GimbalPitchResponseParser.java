/*
 * Defers to BaseParser, so a pitch reply parses to null and the gimbal listener's onSuccess just
 * logs it.
 */
package com.torterex.passenger.parser;

import com.torterex.passenger.response.BaseResponse;

public class GimbalPitchResponseParser extends BaseParser {
    @Override
    public BaseResponse parseData(byte[] payloadData) {
        return super.parseData(payloadData);
    }
}
