/*
 * Reads the SD card identifier from the camera. execute sends a fixed media-list URL, and the
 * handler parses the body with SdCardIdParser and keeps only the card GUID from the parsed
 * MediaResponse.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.text.TextUtils;

import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

import java.io.IOException;
import java.io.InputStream;

public class GetSdcardIdCommand extends CameraCommandBase<String> {

    private final SdCardIdParser mSdCardIdParser;

    /**
     * The same URL that GetSessionFilesCommand uses for its session list.
     */
    private final static String GET_SDCARD_ID_URL = "http://%1$s:8080/gp/gpMediaList?f=ses";

    private final IHttpResponseHandler<String> mResponseHandler = new IHttpResponseHandler<String>() {

        @Override
        public String handleResponse(InputStream in) {
            String sdCardId = "";
            // No item factory is passed, and only the GUID is read from the result.
            MediaResponse mediaResponse = mSdCardIdParser.parse(in, null);

            if (mediaResponse != null)
                sdCardId = mediaResponse.getSdCardGuid();

            // A null parse result, or a null or empty GUID, all become "", so the handler never
            // returns null.
            if (TextUtils.isEmpty(sdCardId))
                sdCardId = "";

            return sdCardId;
        }
    };

    public GetSdcardIdCommand() {
        mSdCardIdParser = new SdCardIdParser();
    }

    @Override
    public String getCommandKey() {
        return "GPCAMERA_SDCARD_GET_ID";
    }

    @Override
    public CameraCommandResult<String> execute(GpControlHttpCommandSender sender) {

        HttpResponse<String> result;
            try {
                result = sender.send(GET_SDCARD_ID_URL, 15000, 45000, mResponseHandler);
            } catch (IOException e) {
                result = HttpResponse.FAIL;
            }
            // The body is "" or the GUID, and success means a 2xx code; an I/O failure goes
            // through HttpResponse.FAIL.
            return new CameraCommandResult<String> (result.getResponseCode()/100 == 2, result.getBody());
    }
}
