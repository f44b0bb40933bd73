package com.torterex.wsdk.domain.camera.operation.media;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.torterex.common.GpStringUtils;
import com.torterex.wsdk.domain.camera.network.wifi.HttpSenderBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.ICameraCommand;

import java.util.Locale;

/**
 * Get the photo download path on the camera given the file name on the camera
 */
public class PhotoDownloadUrlCommand extends MediaDownloadUrlCommand {

    /**
     * Non-null only for low-resolution photos, whose download url is then the screennail url
     * instead of the file's own path.
     */
    private final ICameraCommand<Uri> mScreennailUriCommand;

    /**
     * Create download url with the file path on the camera and flag.
     *
     * @param filePathOnCamera      the file path on the camera.
     * @param isHighResolutionPhoto the flag indicating whether the media is saved in high resolution.
     *                              Pass in {@code true} for any high resolution media.
     *                              Pass in {@code false} for any low resolution media.
     */
    public PhotoDownloadUrlCommand(@NonNull String filePathOnCamera, boolean isHighResolutionPhoto) {
        super(filePathOnCamera, isHighResolutionPhoto);
        // High-resolution photos are downloaded from their own path, so no screennail command is
        // built for them.
        mScreennailUriCommand =
                isHighResolutionPhoto ?
                        null :
                        new ScreennailUrlCommand(filePathOnCamera, false);
    }

    @Override
    public String getCommandKey() {
        return "LOCAL_WIFI";
    }

    @Override
    protected CameraCommandResult<Uri> create(HttpSenderBase httpSender, String formatUrl) {
        if (mScreennailUriCommand != null) {
            // Delegated through the same sender, so the screennail command's result, success or
            // failure, is returned as it is.
            return httpSender.process(mScreennailUriCommand);

        } else {
            String filePathOnCamera = mPrimaryFilePathOnCamera;
            if (filePathOnCamera.startsWith("/")) {
                filePathOnCamera = filePathOnCamera.substring(1);
            }

            // The leading slash is stripped first so "/100GOPRO/G001.JPG" splits into exactly two
            // tokens with no empty first one.
            String[] folderAndFilename = filePathOnCamera.split("/");
            if (folderAndFilename.length != 2
                    || GpStringUtils.isEmpty(folderAndFilename[0])
                    || GpStringUtils.isEmpty(folderAndFilename[1])) {
                return new CameraCommandResult<>(false, null, "Invalid file path format.  Expect <dirName>/<filename>: " + mPrimaryFilePathOnCamera);
            }

            String dcimRootPath = getDCIMRootPath(folderAndFilename[0], folderAndFilename[1]);

            // Make sure the filePathOnCamera begin with "/"
            if (!filePathOnCamera.startsWith("/")) {
                filePathOnCamera = "/" + filePathOnCamera;
            }

            // The sender's IP address and dcimRootPath fill formatUrl's placeholders, and the path
            // is appended before formatting.
            return new CameraCommandResult<>(true,
                    Uri.parse(String.format(Locale.US, formatUrl + filePathOnCamera, httpSender.getIpAddress(), dcimRootPath)));
        }
    }
}
