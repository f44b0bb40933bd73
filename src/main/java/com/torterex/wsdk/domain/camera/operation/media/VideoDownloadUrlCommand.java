package com.torterex.wsdk.domain.camera.operation.media;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.torterex.common.GpStringUtils;
import com.torterex.wsdk.domain.camera.network.wifi.HttpSenderBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.media.filename.FileType;
import com.torterex.wsdk.domain.camera.operation.media.filename.GpFilename;
import com.torterex.wsdk.domain.camera.operation.media.filename.MediaQuality;

import java.util.Locale;

/**
 * Get the video download URL path.
 */
public class VideoDownloadUrlCommand extends MediaDownloadUrlCommand {

    /**
     * Create download url with the primary video file info on the camera and resolution flag.
     * The command, when executed, will pick up the primary or low resolution video file path depending on high res flag.
     *
     * @param primaryVideoFilePathOnCamera the primary video file path on the camera.
     * @param isHighResolutionVideo        the flag indicating whether the video is in high resolution.
     *                                     Pass in {@code true} for any high resolution video.
     *                                     Pass in {@code false} for any low resolution video.
     */
    public VideoDownloadUrlCommand(@NonNull String primaryVideoFilePathOnCamera, boolean isHighResolutionVideo) {
        super(primaryVideoFilePathOnCamera, isHighResolutionVideo);
    }

    @Override
    public String getCommandKey() {
        return "LOCAL_WIFI";
    }

    @Override
    protected CameraCommandResult<Uri> create(HttpSenderBase httpSender, String formatUrl) {
        String filePathOnCamera = mPrimaryFilePathOnCamera;
        // The slash is dropped only for the split and is put back before the url is built.
        if (filePathOnCamera.startsWith("/")) {
            filePathOnCamera = filePathOnCamera.substring(1);
        }

        // The path must be exactly "<dirName>/<filename>", as in "100GOPRO/GOPR0001.MP4". Anything
        // deeper or shallower fails with the message below.
        String[] folderAndFilename = filePathOnCamera.split("/");
        if (folderAndFilename.length != 2
                || GpStringUtils.isEmpty(folderAndFilename[0])
                || GpStringUtils.isEmpty(folderAndFilename[1])) {
            return new CameraCommandResult<>(false, null, "Invalid file path format.  Expect <dirName>/<filename>: " + mPrimaryFilePathOnCamera);
        }

        // Low resolution swaps in the LRV file name from the same directory. The DCIM root below
        // is still taken from the primary name.
        if (!mIsHighRes) {
            // Get the low resolution video path
            filePathOnCamera = getLowResVideoFilePath(folderAndFilename[0], folderAndFilename[1]);
        }

        // The primary tokens are used here in both cases, so the high and low resolution urls
        // share one root.
        String dcimRootPath = getDCIMRootPath(folderAndFilename[0], folderAndFilename[1]);


        // Make sure the filePathOnCamera begin with "/"
        if (!filePathOnCamera.startsWith("/")) {
            filePathOnCamera = "/" + filePathOnCamera;
        }

        // formatUrl gets the sender's IP address as its first argument and the DCIM root as its
        // second. The file path is appended before formatting.
        return new CameraCommandResult<>(true,
                Uri.parse(String.format(Locale.US, formatUrl + filePathOnCamera, httpSender.getIpAddress(), dcimRootPath)));
    }

    /**
     * The primary name is parsed as a low-quality LRV file to get its companion name. The result
     * has no leading slash, which the caller adds.
     */
    private String getLowResVideoFilePath(String dirName, String primaryFileName) {
        GpFilename gpFilename = mGpFilenameParser.parse(dirName, primaryFileName, MediaQuality.LOW, FileType.LRV);
        return dirName+ "/" + gpFilename.getFileName();
    }
}
