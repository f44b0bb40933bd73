/*
 * Requests "v4info" metadata for one video on the camera and parses it with
 * GpVideoMetaDataV4.newInstance. Sending goes through MetadataHelper with the file path, the URI
 * from getUriPath, MP4 as the only accepted extension and the response handler.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.media.model.GpVideoMetaDataV4;

import java.io.InputStream;

public class GetVideoInfoCommandV4 extends CameraCommandBase<GpVideoMetaDataV4> implements IMediaMetadataCommand {

    private final IHttpResponseHandler<GpVideoMetaDataV4> mResponseHandler = new IHttpResponseHandler<GpVideoMetaDataV4>() {

        @Override
        public GpVideoMetaDataV4 handleResponse(InputStream in) {
            return GpVideoMetaDataV4.newInstance(in);
        }
    };

    private final MetadataHelper mMetadataHelper = new MetadataHelper();

    private final String mFilePathOnCamera;

    private final String[] ALLOWED_EXTENSIONS = {
            "MP4"
    };

    public GetVideoInfoCommandV4(String filePathOnCamera) {
        mFilePathOnCamera = filePathOnCamera;
    }

    @Override
    public String getCommandKey() {
        // The same key and query type as GetPhotoInfoCommand, which uses JPG/JPEG and the photo
        // parser instead.
        return "GPCAMERA_MEDIA_METADATA_V4";
    }

    @Override
    public CameraCommandResult<GpVideoMetaDataV4> execute(GpControlHttpCommandSender sender) {

        return mMetadataHelper.execute(sender, mFilePathOnCamera, getUriPath(mFilePathOnCamera), ALLOWED_EXTENSIONS, mResponseHandler);
    }

    @Override
    public String getUriPath(String macros) {
        return "http://%1$s:8080/gp/gpMediaMetadata?p=" + macros + "&t=v4info";
    }
}
