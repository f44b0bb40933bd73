/*
 * Reads a service-access reply as two fields, the requested service type from bytes 0–1 and the
 * access status from bytes 2–3, logs both, and returns them in a CommandAndControlResponse.
 */
package com.torterex.passenger.parser;

import android.util.Log;

import com.torterex.passenger.constant.ServiceAccessType;
import com.torterex.passenger.constant.ServiceType;
import com.torterex.passenger.response.BaseResponse;
import com.torterex.passenger.response.CommandAndControlResponse;
import com.torterex.passenger.utils.Utils;

import java.util.Arrays;

public class ServiceAccessResponseParser extends BaseParser {
    @Override
    public BaseResponse parseData(byte[] byteArray) {
        // copyOfRange pads with zeros when the array is shorter than 4 bytes, e.g. a 3-byte reply
        // gives a status slice of byte 2 then 0, and it throws when the array holds fewer than 2
        // bytes.
        byte[] servicetyperequested = Arrays.copyOfRange(byteArray, 0, 2);
        byte[] isserviceaccessible = Arrays.copyOfRange(byteArray, 2, 4);
        int serviceType = Utils.byteArrayToInt(servicetyperequested);
        Log.d("AckParser", "After parsing service type is " + ServiceType.forValue(serviceType));
        int status = Utils.byteArrayToInt(isserviceaccessible);
        Log.d("AckParser", "After parsing status of the response is " + ServiceAccessType.forValue(status));
        CommandAndControlResponse commandAndControlResponse = new CommandAndControlResponse();
        commandAndControlResponse.setCommandAndControlRequestStatus(status);
        commandAndControlResponse.setCommandAndControlServiceType(serviceType);
        return commandAndControlResponse;
    }
}
