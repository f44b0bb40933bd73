/*
 * Fetches the camera's media list with the f=ses filter and turns each parsed entry into T through
 * the factory it was given. MediaListParser reads the body, and the handler passes it the factory
 * on each call. newInstance uses SessionFileFactory, which copies path, size and modified date
 * from each GpCameraMedia into a GpCameraSessionFile and derives the file name from the path.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.text.TextUtils;

import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.media.model.GpCameraMedia;
import com.torterex.wsdk.domain.camera.operation.media.model.GpCameraSessionFile;
import com.torterex.wsdk.domain.camera.operation.media.model.ICameraMediaFactory;

import java.io.IOException;
import java.io.InputStream;

public class GetSessionFilesCommand<T> extends CameraCommandBase<MediaResponse<T>>{

    private static final String GP_SESSION_LIST = "http://%1$s:8080/gp/gpMediaList?f=ses";

    private final MediaListParser<T> mSessionFileListParser;
    private final ICameraMediaFactory<T> mSessionFileFactory;
    private final IHttpResponseHandler<MediaResponse<T>> mResponseHandler = new IHttpResponseHandler<MediaResponse<T>>() {
        @Override
        public MediaResponse<T> handleResponse(InputStream in) {
            return mSessionFileListParser.parse(in, mSessionFileFactory);
        }
    };


    @Override
    public String getCommandKey() {
        return "GPCAMERA_SESSION_LIST";
    }

    public GetSessionFilesCommand(ICameraMediaFactory<T> mediaFactory) {
        mSessionFileFactory = mediaFactory;
        mSessionFileListParser = new MediaListParser<T> ();
    }

    public static GetSessionFilesCommand<GpCameraSessionFile> newInstance() {
        return new GetSessionFilesCommand<GpCameraSessionFile> (new SessionFileFactory());
    }
    @Override
    public CameraCommandResult<MediaResponse<T>> execute(GpControlHttpCommandSender sender) {

        HttpResponse<MediaResponse<T>> result;

        try {
            result = sender.send(GP_SESSION_LIST, 15000, 45000, mResponseHandler);

        } catch (IOException e) {
            // An I/O failure becomes HttpResponse.FAIL, so the caller always gets a result rather
            // than an exception.
            result = HttpResponse.FAIL;
        }

        // Counts only codes 200–299 as success, because integer division of such a code by 100
        // gives 2.
        return new CameraCommandResult<MediaResponse<T>> (result.getResponseCode()/100 == 2,
                result.getBody());

    }

    /**
     * Maps a generic GpCameraMedia to a GpCameraSessionFile, taking the high-res file size as the
     * file size.
     */
    static class SessionFileFactory implements ICameraMediaFactory<GpCameraSessionFile> {

        @Override
        public GpCameraSessionFile createCameraMedia(GpCameraMedia media) {
            GpCameraSessionFile result;
            // A null entry yields null rather than an empty session file.
            if (media == null) {
                result = null;

            } else {

                result = new GpCameraSessionFile();
                result.setFilePathOnCamera(media.getFilePathOnCamera());
                result.setFileName(parseForFileName(media.getFilePathOnCamera()));
                result.setFileSize(media.getHighResFileSize());
                result.setModifiedDate(media.getModifiedDate());
            }

            return result;
        }

        /**
         * Returns the text after the last '/', or the whole path when that slash is absent, at
         * index 0 or the last character. Null or empty input gives null. For example, "DCIM/a.MP4"
         * gives "a.MP4", "a.MP4" (index -1) stays "a.MP4", "/a.MP4" (index 0) stays "/a.MP4" and
         * "DCIM/" stays "DCIM/".
         */
        private String parseForFileName(String fullPathView) {
            String fileName;

            if (TextUtils.isEmpty(fullPathView))
                fileName = null;
            else {
                int indexOfSlash = fullPathView.lastIndexOf('/');
                if (indexOfSlash > 0 && indexOfSlash + 1 < fullPathView.length()) {
                    fileName = fullPathView.substring(indexOfSlash + 1);
                } else {
                    fileName = fullPathView;
                }
            }
            return fileName;
        }
    }

}
