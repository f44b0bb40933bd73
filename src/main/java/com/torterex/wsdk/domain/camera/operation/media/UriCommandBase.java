package com.torterex.wsdk.domain.camera.operation.media;

import android.net.Uri;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.HttpSenderBase;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

import java.util.Locale;

/**
 * Base Uri command that will build the url format
 */
/* package */ abstract class UriCommandBase extends CameraCommandBase<Uri> {

    /**
     * This is the host format followed by the file path. For example "100GOPRO/G001.JPG" is stored
     * as "/100GOPRO/G001.JPG".
     */
    protected final String mFormatUrl;

    protected UriCommandBase(String cameraUriFormat, String primaryFileUri) {
        // A slash is added only when missing, so a path that already starts with "//" keeps both.
        // A null primaryFileUri throws NullPointerException here.
        primaryFileUri = primaryFileUri.startsWith("/") ? primaryFileUri : "/" + primaryFileUri;
        mFormatUrl = cameraUriFormat + primaryFileUri;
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
        // Any non-null result from the subclass is returned, failures included. Only null falls
        // through to the default uri.
        CameraCommandResult<Uri> result = doCreate(httpSender);
        if (result != null) {
            return result;
        }

        // Only the IP address is passed, so any second argument placeholder in mFormatUrl would
        // make String.format throw.
        return new CameraCommandResult<>(true,
                Uri.parse(String.format(Locale.US, mFormatUrl, httpSender.getIpAddress())));
    }

    /**
     * Lets a subclass supply its own result before the default one is built from {@link #mFormatUrl}.
     * @param httpSender the sender the command is executed with
     * @return The result to use, or {@code null} to build the uri from {@link #mFormatUrl}
     */
    protected abstract CameraCommandResult<Uri> doCreate(HttpSenderBase httpSender);
}
