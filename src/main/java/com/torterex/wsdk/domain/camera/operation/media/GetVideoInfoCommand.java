/*
 * Fetches video metadata for one file as JSON and maps it onto VideoMetaData with Gson. There are
 * two execute overloads, one per sender type: the GpControl sender asks for type "videoinfo" and
 * the legacy sender for "dur", both passing 5000 for the two numeric arguments. An IOException is
 * logged and returned as a failed result carrying the exception message; unlike the list commands,
 * it is not mapped through HttpResponse.FAIL.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.google.gson.Gson;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.media.model.VideoMetaData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GetVideoInfoCommand extends CameraCommandBase<VideoMetaData> {

    private static final String TAG = GetVideoInfoCommand.class.getSimpleName();

    private final String mFilePathOnCamera;

    private final IHttpResponseHandler<VideoMetaData> mResponseHandler = new IHttpResponseHandler<VideoMetaData>() {
        @Override
        public VideoMetaData handleResponse(InputStream in) {

            // Gson maps the JSON members onto VideoMetaData fields by name; a new instance is
            // created for each response.
            Gson gson = new Gson();

            InputStreamReader isr = new InputStreamReader(in);

            return gson.fromJson(isr, VideoMetaData.class);
        }
    };

    @Override
    public String getCommandKey() {
        return "GPCAMERA_MEDIA_METADATA";
    }

    public GetVideoInfoCommand(String filePath) {
        mFilePathOnCamera = filePath;
    }

    @Override
    public CameraCommandResult<VideoMetaData> execute(GpControlHttpCommandSender sender) {

        HttpResponse<VideoMetaData> result;
        try {
            String uri = getVideoInfoUri(mFilePathOnCamera, "videoinfo");
            result = sender.send(uri, 5000, 5000, mResponseHandler);
        } catch (IOException e) {
            Log.e(TAG, "execute:error", e);
            // The failure result has a null body and the exception's message.
            return new CameraCommandResult<>(false, null, e.getMessage());
        }


        // Counts only codes 200–299 as success, through integer division by 100.
        return new CameraCommandResult<>(result.getResponseCode() / 100 == 2, result.getBody());
    }

    @Override
    public CameraCommandResult<VideoMetaData> execute(LegacyCameraCommandSender sender) {
        HttpResponse<VideoMetaData> result;
        try {
            // Uses the same URI format as the other overload, but asks for "dur" instead of
            // "videoinfo".
            result = sender.send(getVideoInfoUri(mFilePathOnCamera, "dur"), 5000, 5000, mResponseHandler);
        } catch (IOException e) {
            Log.e(TAG, "execute:error", e);
            return new CameraCommandResult<>(false, null, e.getMessage());
        }

        return new CameraCommandResult<>(result.getResponseCode() / 100 == 2, result.getBody());
    }

    private String getVideoInfoUri(String camera_macro, String queryparam){
        String uri = "http://%1$s:8080/gp/gpMediaMetadata?p=" + camera_macro + "&t=" + queryparam;
        return uri;
    }
}
