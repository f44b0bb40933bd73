package com.torterex.wsdk.domain.camera.operation.media;

import android.net.Uri;

import com.torterex.common.GpStringUtils;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.HttpSenderBase;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.media.filename.GpFilename;
import com.torterex.wsdk.domain.camera.operation.media.filename.GpFilenameParser;
import com.torterex.wsdk.domain.camera.operation.media.filename.PointOfView;

import java.util.Locale;

/**
 * Command will get the url for the screennail.  Currently the command used to retrieve the thumbnail
 * if passed a video file.   The reason for this is due to the fact that when recording is finished
 * the thumbnail file is stored on the SD card but the screennail does not yet exist.   The
 * result of this is that an extra command could be used by the client to check if a screennail
 * exists and select the appropriate command (screennail or thumbnail) to fetch the corresponding
 * image.   As it is the thumbnail command is the best fit to make this flow easier.
 */
public class ScreennailUrlCommand extends CameraCommandBase<Uri> {

    private final String mFilePathOnCamera;
    /**
     * When true, create returns the thumbnail url instead. The flag is fixed at construction.
     */
    private final boolean mIsVideo;

    @Override
    public String getCommandKey() {
        return "LOCAL_WIFI";
    }

    public ScreennailUrlCommand(String filePathOnCamera, boolean isVideo) {
        mFilePathOnCamera = filePathOnCamera;
        mIsVideo = isVideo;
    }

    @Override
    public CameraCommandResult<Uri> execute(GpControlHttpCommandSender httpSender) {
        return create(httpSender);
    }

    @Override
    public CameraCommandResult<Uri> execute(LegacyCameraCommandSender httpSender) {
        return create(httpSender);
    }

    private CameraCommandResult<Uri> create(HttpSenderBase httpSender) {
        // Going through the same sender keeps the thumbnail command's checks and url format
        // unchanged.
        if (mIsVideo) {
            //Since we are working with a video, simply use the thumbnail command to get the first video frame.
            return httpSender.process(new ThumbnailUrlCommand(mFilePathOnCamera));
        }

        String folderAndFilename = mFilePathOnCamera;
        if (GpStringUtils.isEmpty(folderAndFilename)) {
            return new CameraCommandResult<>("create: invalid folderAndFilename: " + folderAndFilename);
        }

        // Only one leading slash is dropped, and only when something follows it. "/" alone stays
        // and fails the two-token check below.
        if (folderAndFilename.startsWith("/")
                && folderAndFilename.length() > 1) {
            folderAndFilename = folderAndFilename.substring(1);
        }

        String[] tokens = folderAndFilename.split("/");
        if (tokens.length != 2) {
            return new CameraCommandResult<>("create: invalid folderAndFilename: " + folderAndFilename);
        }

        // Empty tokens still get past the split: "//G001.JPG" is stripped to "/G001.JPG" and
        // splits into "" and "G001.JPG".
        if (GpStringUtils.isEmpty(tokens[0]) || GpStringUtils.isEmpty(tokens[1])) {
            return new CameraCommandResult<>("create: invalid folderAndFilename: " +
                    folderAndFilename + ". Empty folder or filename");
        }

        GpFilename gpFilename = new GpFilenameParser().parse(tokens[0], tokens[1]);

        String filepathEnc = Uri.encode(Uri.decode(
                "/" + gpFilename.getDirectoryName() +
                        "/" + gpFilename.getFileName()), "/");

        String relativeUrlFormat = "?t=scr&p=" + filepathEnc.replace("%", "%%");
        // Files with a FRONT point of view use gpMediaMetadata2, all others gpMediaMetadata. t=scr
        // is what separates this url from the thumbnail one.
        String commandUrlFormat = (gpFilename.getPointOfView() == PointOfView.FRONT)
                ? "http://%1$s:8080/gp/gpMediaMetadata2" + relativeUrlFormat
                : "http://%1$s:8080/gp/gpMediaMetadata" + relativeUrlFormat;

        // %1$s is the only placeholder, filled with the sender's IP address. Port 8080 is fixed.
        String primaryFileUri = String.format(Locale.US, commandUrlFormat, httpSender.getIpAddress());
        return new CameraCommandResult<>(true, Uri.parse(primaryFileUri));
    }
}
