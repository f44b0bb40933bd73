/*
 * Starts or stops the camera's live preview stream, choosing at construction which request style
 * the camera needs. Over HTTP it delegates to one of three helper commands, picked from the
 * camera's capabilities, model string and major version. Over the older link it acts only when
 * enabling, sending a fixed start URL. Both paths first refuse to send anything while the global
 * GpConfiguration disables camera video streaming.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import android.text.TextUtils;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.ICameraCommand;
import com.torterex.wsdk.internal.GpConfiguration;
import com.torterex.wsdk.view.PreviewWindow;

class PreviewEnabledCommand extends CameraCommandBase {
    private final boolean mEnabled;
    /**
     * Helper command picked once in the constructor and reused by every HTTP execute call.
     */
    private final ICameraCommand mGpControlSenderCommand;
    private static final String INDO_LTP_START_URL = "/gp/gpExec?p1=gpTsFeeder&a1=%22%22&c1=restart&p2=gpStream&a2=%22%22&c2=restart";


    @Override
    public String getCommandKey() {
        return "GPCAMERA_PREVIEW_ENABLED";
    }

    public PreviewEnabledCommand(GoProCamera camera, boolean previewEnabled) {
        mEnabled = previewEnabled;

        // The checks run in order: variable-length support wins first. Failing that, models
        // "HD4.01" or "HD4.02" at major version 1 or lower get the exec style, and every other
        // camera gets the plain control style. For example, an "HD4.02" at version 2 without
        // variable-length support gets PreviewWithGpControlCommand.
        if (camera.isVariableLengthLTPSupported()) {
            mGpControlSenderCommand = new PreviewWithVariableLengthCommand(previewEnabled);
        } else if ((TextUtils.equals(camera.getModelString(), "HD4.01") ||
                   TextUtils.equals(camera.getModelString(), "HD4.02")) &&
                   (camera.getCameraVersionObj().getMajorVersion() <= 1)) {
            mGpControlSenderCommand = new PreviewWithGpExecCommand(previewEnabled); // Show preview using GP-EXEC for older version cameras
        } else {
            mGpControlSenderCommand = new PreviewWithGpControlCommand(previewEnabled);
        }
    }
    
    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender sender) {
        // The check runs at send time rather than in the constructor, so a configuration change
        // made after construction still applies.
        if (GpConfiguration.getInstance().isCameraVideoStreamingDisabled()) {
            return new CameraCommandResult("GpConfiguration#isCameraVideoStreamingDisabled was true, so command wasn't sent");
        }

        return mGpControlSenderCommand.execute(sender);
    }

    @Override
    public CameraCommandResult execute(LegacyCameraCommandSender sender) {
        boolean commandResult = true;

        // When disabling, nothing is sent on this link and the result reports success.
        if (mEnabled) {
            if (GpConfiguration.getInstance().isCameraVideoStreamingDisabled()) {
                return new CameraCommandResult("GpConfiguration#isCameraVideoStreamingDisabled was true, so command wasn't sent");
            }
            sender.sendToBoss(INDO_LTP_START_URL);
            commandResult = true;
            Log.d(PreviewWindow.TAG, "Hero3+ send " + INDO_LTP_START_URL + ", result: " + commandResult);
        }
        return new CameraCommandResult(commandResult);
    }
}
