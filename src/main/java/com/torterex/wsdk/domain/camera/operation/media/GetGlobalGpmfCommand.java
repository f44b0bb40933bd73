/*
 * Fetches a media file's "gpmf" metadata from the camera as raw bytes. execute builds the URI from
 * the file path and hands sending to MetadataHelper, together with the accepted extensions and the
 * response handler. The handler copies the whole body into a byte array.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.util.Log;

import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetGlobalGpmfCommand extends CameraCommandBase<byte[]> implements IMediaMetadataCommand {

    private final String[] ALLOWED_EXTENSIONS = {"MP4", "JPG", "JPEG"};

    private final String mFilePathOnCamera;
    private final MetadataHelper mMetadataHelper = new MetadataHelper();

    private final IHttpResponseHandler<byte[]> mResponseHandler = new IHttpResponseHandler<byte[]>() {

        @Override
        public byte[] handleResponse(InputStream in) {
            // Reads in 2048-byte chunks until read returns -1, so a 5000-byte body takes reads of
            // 2048, 2048 and 904. On an IOException the error is logged and an empty array is
            // returned, so a failed read looks like an empty body.
            byte gpmfFileBytes[];
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte rawBytes[] = new byte[2048];
                int count = 0;

                while ((count = in.read(rawBytes)) != -1)
                    out.write(rawBytes,0, count);

                gpmfFileBytes = out.toByteArray();
            } catch (IOException ex) {
                Log.e(TAG,"Exception in parsing response: ", ex);
                return new byte[0];
            }

            return gpmfFileBytes;
        }
    };


    public GetGlobalGpmfCommand(String filePathOnCamera) {
        this.mFilePathOnCamera = filePathOnCamera;
    }

    @Override
    public String getCommandKey() {
        // Uses the same key as GetVideoInfoCommandV5.
        return "GPCAMERA_MEDIA_METADATA_V5";
    }


    @Override
    public CameraCommandResult<byte[]> execute(GpControlHttpCommandSender sender) {
        return mMetadataHelper.execute(sender, mFilePathOnCamera, getUriPath(mFilePathOnCamera), ALLOWED_EXTENSIONS, mResponseHandler);
    }


    @Override
    public String getUriPath(String macros) {
        return "http://%1$s:8080/gp/gpMediaMetadata?p=" + macros + "&t=gpmf";
    }

}
