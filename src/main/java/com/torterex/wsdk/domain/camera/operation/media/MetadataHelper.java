/*
 * Sends one metadata request for a media file, but only if the file's extension is allowed.
 * execute checks the extension of the path on the camera first, and a failure returns an error
 * result at once. Otherwise it sends the given URI path through the command sender with the given
 * response handler. It turns the HTTP response, or an IOException, into a CameraCommandResult.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.torterex.common.GPHttpUtil;
import com.torterex.common.GPTextUtil;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

class MetadataHelper {
    private static final String TAG = MetadataHelper.class.getSimpleName();

    public <T> CameraCommandResult<T> execute(GpControlHttpCommandSender sender,
                                    String filePathOnCamera, String mediaUriPath, String[] allowedFileExtensions,
                                    IHttpResponseHandler<T> handler) {
        // Rejected before any network call, and the message lists the allowed extensions.
        if (!checkFileExtension(filePathOnCamera, allowedFileExtensions)) {
            return new CameraCommandResult<>("Cannot process this file. Expected one of the following file extensions: " + Arrays.toString(allowedFileExtensions));
        }

        HttpResponse<T> response;
        try {
            response = sender.send(mediaUriPath, 5000, 5000, handler);
        } catch (IOException e) {
            Log.e(TAG, "execute:error", e);
            return new CameraCommandResult<>(false, null, e.getMessage());
        }

        // Success comes from the response code only; the body is passed on even when the code is
        // not a success.
        return new CameraCommandResult<>(
            GPHttpUtil.isSuccess(response.getResponseCode()), response.getBody());
    }

    @VisibleForTesting
    boolean checkFileExtension(String filePathOnCamera, String... extensions) {
        String ext = getFileExtension(filePathOnCamera);
        if (ext != null) {
            for (String e : extensions) {
                if (TextUtils.equals(ext, e.toLowerCase(Locale.US))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    private String getFileExtension(String filePathOnCamera) {
        String[] splitted = GPTextUtil.splitFilePathExtension(filePathOnCamera);
        // Fewer than two parts means the path has no extension.
        if (splitted.length < 2) {
            return null;
        }
        return splitted[splitted.length - 1].toLowerCase(Locale.US);

    }
}
