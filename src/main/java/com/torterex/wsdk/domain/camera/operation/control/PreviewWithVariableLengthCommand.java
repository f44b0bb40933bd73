/*
 * Starts or stops the preview stream on cameras that report variable-length support, which
 * PreviewEnabledCommand checks before any other style. Enabling restarts gpStream with an extra
 * proto_v2 argument. Disabling uses the same stop path as the plain control style. The older link
 * is not served: its overload returns the shared FAIL result without sending anything.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

class PreviewWithVariableLengthCommand extends CameraCommandBase {
    private final static String TAG = PreviewWithVariableLengthCommand.class.getSimpleName();
    private final boolean mEnabled;
    /**
     * This start path differs from the plain control style's only in the added a1=proto_v2
     * argument.
     */
    private static final String GPCONTROL_START = "/gp/gpControl/execute?p1=gpStream&a1=proto_v2&c1=restart";
    private static final String GPCONTROL_STOP = "/gp/gpControl/execute?p1=gpStream&c1=stop";

    @Override
    public String getCommandKey() {
        return "GPCAMERA_PREVIEW_V2";
    }

    public PreviewWithVariableLengthCommand(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender sender) {
        String command = mEnabled ? GPCONTROL_START : GPCONTROL_STOP;
        boolean commandResult = sender.sendToBoss(command);
        Log.d(TAG, "set preview hawaii: " + command + ", result: " + commandResult);
        return new CameraCommandResult(commandResult);
    }

    @Override
    public CameraCommandResult execute(LegacyCameraCommandSender sender) {
        // Returned without sending, so running this command through the older link always fails.
        return CameraCommandResult.FAIL;
    }
}
