/*
 * Requests "v5info" metadata for one video on the camera and parses it with
 * GpVideoMetaDataV5.newInstance. Sending goes through MetadataHelper with the file path, the URI
 * from getUriPath, MP4 as the only accepted extension and the response handler.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.media.model.GpVideoMetaDataV5;

import java.io.InputStream;

public class GetVideoInfoCommandV5 extends CameraCommandBase<GpVideoMetaDataV5> implements IMediaMetadataCommand {

    private final IHttpResponseHandler<GpVideoMetaDataV5> mResponseHandler = new IHttpResponseHandler<GpVideoMetaDataV5>() {

        @Override
        public GpVideoMetaDataV5 handleResponse(InputStream in) {
            return GpVideoMetaDataV5.newInstance(in);
        }
    };

    private final MetadataHelper mMetadataHelper = new MetadataHelper();

    private final String mFilePathOnCamera;

    private final String[] ALLOWED_EXTENSIONS = {
            "MP4"
    };

    public GetVideoInfoCommandV5(String filePathOnCamera) {
        mFilePathOnCamera = filePathOnCamera;
    }

    @Override
    public String getCommandKey() {
        // The same key as GetGlobalGpmfCommand, which asks for type "gpmf" and keeps the raw bytes
        // instead.
        return "GPCAMERA_MEDIA_METADATA_V5";
    }


    @Override
    public CameraCommandResult<GpVideoMetaDataV5> execute(GpControlHttpCommandSender sender) {
        return mMetadataHelper.execute(sender, mFilePathOnCamera, getUriPath(mFilePathOnCamera), ALLOWED_EXTENSIONS, mResponseHandler);
    }


    @Override
    public String getUriPath(String macros) {
        return "http://%1$s:8080/gp/gpMediaMetadata?p=" + macros + "&t=v5info";
    }
}
