/*
 * Requests "v4info" metadata for one photo on the camera and parses the body with
 * GpPhotoMetaData.newInstance. Sending is handed to MetadataHelper along with the file path, the
 * URI from getUriPath and JPG/JPEG as the accepted extensions.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.media.model.GpPhotoMetaData;

import java.io.InputStream;

public class GetPhotoInfoCommand extends CameraCommandBase<GpPhotoMetaData> implements IMediaMetadataCommand {

    private final String[] ALLOWED_EXTENSIONS = {"JPG", "JPEG"};

    private final IHttpResponseHandler<GpPhotoMetaData> mResponseHandler = new IHttpResponseHandler<GpPhotoMetaData>() {

        @Override
        public GpPhotoMetaData handleResponse(InputStream in) {
            return GpPhotoMetaData.newInstance(in);
        }
    };

    private final MetadataHelper mMetadataHelper = new MetadataHelper();

    private final String mFilePathOnCamera;

    public GetPhotoInfoCommand(String filePath) {
        mFilePathOnCamera = filePath;
    }

    @Override
    public String getCommandKey() {
        // Shares both this key and the "v4info" query type with GetVideoInfoCommandV4; the two
        // differ only in their extensions and parser.
        return "GPCAMERA_MEDIA_METADATA_V4";
    }


    @Override
    public CameraCommandResult<GpPhotoMetaData> execute(GpControlHttpCommandSender sender) {
        return mMetadataHelper.execute(sender, mFilePathOnCamera, getUriPath(mFilePathOnCamera), ALLOWED_EXTENSIONS, mResponseHandler);
    }


    @Override
    public String getUriPath(String macros) {
        return "http://%1$s:8080/gp/gpMediaMetadata?p=" + macros + "&t=v4info";
    }
}
