/*
 * Requests a video's duration from the camera's media metadata endpoint and turns the response
 * body into an Integer through DurationParserBase. Both execute overloads build the same URL and
 * send it with the same fixed arguments. An IOException gives CameraCommandResult.FAIL. Otherwise
 * the result carries the response's success flag and its parsed body, and the raw
 * CameraCommandBase type leaves that result untyped.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

import java.io.IOException;
import java.io.InputStream;

public class VideoDurationCommand extends CameraCommandBase {

    /**
     * One parser instance serves every response this command receives, through the handler below.
     */
    private final DurationParserBase mDurationParser = DurationParserBase.newInstance();
    private final IHttpResponseHandler<Integer> mResponseHandler = new IHttpResponseHandler<Integer>() {
        @Override
        public Integer handleResponse(InputStream responseStream) {
            return mDurationParser.parse(responseStream);
        }
    };
    private final String mFilePathOnCamera;

    @Override
    public String getCommandKey() {
        return "GPCAMERA_MEDIA_METADATA";
    }

    public VideoDurationCommand(String filePathOnCamera) {
        mFilePathOnCamera = filePathOnCamera;
    }

    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender httpSender) {
        String metadataUri = getDurationUri(mFilePathOnCamera);
        HttpResponse<Integer> httpResponse;
        try {
            httpResponse = httpSender.send(metadataUri, 5000, 5000, mResponseHandler);
        } catch (IOException e) {
            return CameraCommandResult.FAIL;
        }
        // A response that is not a success still produces a result object, with the success flag
        // taken from the response, rather than FAIL.
        return new CameraCommandResult<>(httpResponse.isSuccess(), httpResponse.getBody());
    }

    @Override
    public CameraCommandResult execute(LegacyCameraCommandSender httpSender) {
        String metadataUri = getDurationUri(mFilePathOnCamera);
        HttpResponse<Integer> httpResponse;
        try {
            httpResponse = httpSender.send(metadataUri, 5000, 5000, mResponseHandler);
        } catch (IOException e) {
            return CameraCommandResult.FAIL;
        }
        return new CameraCommandResult<>(httpResponse.isSuccess(), httpResponse.getBody());
    }

    /**
     * The returned string still holds the %1$s placeholder for the IP and is handed to send as is.
     * The path goes in unencoded, so /100GOPRO/GOPR0001.MP4 gives
     * ...gpMediaMetadata?p=/100GOPRO/GOPR0001.MP4&t=dur.
     */
    private String getDurationUri(String filePathOnCamera) {
        // Request the duration from the media metadata endpoint.
        String format = "http://%1$s:8080/gp/gpMediaMetadata?p=" + filePathOnCamera + "&t=dur";
        return format;
    }
}
