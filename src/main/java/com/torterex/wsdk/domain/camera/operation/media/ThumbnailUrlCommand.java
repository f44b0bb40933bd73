/*
 * Builds the http URL of a media file's thumbnail from a folder/filename path and the sender's IP
 * address, sending no request itself. Both execute overloads hand off to create. It checks the
 * path's shape, parses it with GpFilenameParser and picks the metadata endpoint by the file's
 * point of view. It returns either a success result holding the Uri or a failure result with a
 * message.
 */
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
 * Command will get the url for the thumbnail
 */
public class ThumbnailUrlCommand extends CameraCommandBase<Uri> {
    private final static String TAG = ThumbnailUrlCommand.class.getSimpleName();

    private final String mFilePathOnCamera;

    @Override
    public String getCommandKey() {
        return "LOCAL_WIFI";
    }

    public ThumbnailUrlCommand(String filePathOnCamera) {
        mFilePathOnCamera = filePathOnCamera;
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
        String folderAndFilename = mFilePathOnCamera;
        // An empty path is rejected before it is split.
        if (GpStringUtils.isEmpty(folderAndFilename)) {
            return new CameraCommandResult<>("create: invalid folderAndFilename: " + folderAndFilename);
        }

        // Only one leading slash is removed. A bare "/" is kept and then splits into zero tokens,
        // so it fails the count check.
        if (folderAndFilename.startsWith("/")
                && folderAndFilename.length() > 1) {
            folderAndFilename = folderAndFilename.substring(1);
        }

        // "100GOPRO/GOPR0001.JPG" gives two tokens. "a/b/c" gives three and is rejected.
        // "100GOPRO/" gives one, because split drops trailing empty strings.
        String[] tokens = folderAndFilename.split("/");
        if (tokens.length != 2) {
            return new CameraCommandResult<>("create: invalid folderAndFilename: " + folderAndFilename);
        }

        // This catches a path such as "//x", which becomes "/x" and splits into "" and "x".
        if (GpStringUtils.isEmpty(tokens[0]) || GpStringUtils.isEmpty(tokens[1])) {
            return new CameraCommandResult<>("create: invalid folderAndFilename: " +
                    folderAndFilename + ". Emply folder or filename");
        }

        GpFilename gpFilename = new GpFilenameParser().parse(tokens[0], tokens[1]);

        // Decoding before encoding keeps an already encoded name from being encoded twice, so
        // "a%20b" stays "a%20b". The slashes are left unescaped.
        String filepathEnc = Uri.encode(Uri.decode(
                "/" + gpFilename.getDirectoryName() +
                        "/" + gpFilename.getFileName()), "/");

        // Each '%' is doubled because the URL is later used as a String.format pattern, where
        // "%20" would otherwise be read as a format specifier.
        String relativeUrlFormat = "?p=" + filepathEnc.replace("%", "%%");
        String commandUrlFormat = (gpFilename.getPointOfView() == PointOfView.FRONT)
                ? "http://%1$s:8080/gp/gpMediaMetadata2" + relativeUrlFormat
                : "http://%1$s:8080/gp/gpMediaMetadata" + relativeUrlFormat;

        String primaryFileUri = String.format(Locale.US, commandUrlFormat, httpSender.getIpAddress());
        return new CameraCommandResult<>(true, Uri.parse(primaryFileUri));
    }
}
