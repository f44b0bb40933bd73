/*
 * Shared base for commands that build a download Uri for a media file on the camera. Both execute
 * overloads hand a root format string to the subclass's create. The gp-control sender gets this
 * class's fixed template, while the legacy sender supplies its own. Subclasses can call
 * getDCIMRootPath to choose the top folder from the parsed file name.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.net.Uri;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.HttpSenderBase;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.media.filename.GpFilename;
import com.torterex.wsdk.domain.camera.operation.media.filename.GpFilenameParser;
import com.torterex.wsdk.domain.camera.operation.media.filename.PointOfView;

/**
 * Base class for generating media download url commands
 */
public abstract class MediaDownloadUrlCommand extends CameraCommandBase<Uri> {
    /**
     * Positional format in which %1$s takes the host and %2$s the path segment before /DCIM. Both
     * are filled in by the subclass's create.
     */
    private final static String MEDIA_DCIM_ROOT_URL = "http://%1$s:8080/%2$s/DCIM";

    final String mPrimaryFilePathOnCamera;
    final boolean mIsHighRes;

    /**
     * Each command owns its own parser, which only getDCIMRootPath uses.
     */
    final GpFilenameParser mGpFilenameParser;

    /**
     * Create MediaDownloadUrlCommand.
     * 
     * @param filePathOnCamera The full file path of the photo item.
     * @param highRes whether should fetch high res
     */
    public MediaDownloadUrlCommand(String filePathOnCamera, boolean highRes) {
        mPrimaryFilePathOnCamera = filePathOnCamera;
        mIsHighRes = highRes;
        mGpFilenameParser = new GpFilenameParser();
    }

    @Override
    public CameraCommandResult<Uri> execute(GpControlHttpCommandSender sender) {
        return create(sender, MEDIA_DCIM_ROOT_URL);
    }

    @Override
    public CameraCommandResult<Uri> execute(LegacyCameraCommandSender sender) {
        return create(sender, sender.getDCIMRootFormatString());
    }

    /**
     * Parses the file name against the default top folder. A FRONT point of view maps to "videos2"
     * and every other value to "videos".
     */
    protected String getDCIMRootPath(String defaultTopFolderPath, String primaryFileName) {
        GpFilename gpFilename = mGpFilenameParser.parse(defaultTopFolderPath, primaryFileName);
        return (gpFilename.getPointOfView() == PointOfView.FRONT) ? MEDIA_SECONDARY_VIDEOS_DCIM_PATH
                : MEDIA_PRIMARY_VIDEOS_DCIM_PATH;
    }

    /**
     * The subclass builds the Uri from the sender and the root format string, and httpRoot differs
     * with the sender type.
     */
    protected abstract CameraCommandResult<Uri> create(HttpSenderBase httpCommandSender, String httpRoot);

    private static final String MEDIA_PRIMARY_VIDEOS_DCIM_PATH = "videos";

    private static final String MEDIA_SECONDARY_VIDEOS_DCIM_PATH = "videos2";
}
