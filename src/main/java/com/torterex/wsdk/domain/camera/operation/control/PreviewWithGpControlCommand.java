/*
 * Starts or stops the preview stream in the plain control style. PreviewEnabledCommand picks this
 * style when neither the variable-length nor the exec style applies. The flag picks a restart or
 * stop request for gpStream, which is sent with sendToBoss and logged; its boolean outcome becomes
 * the command result.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.view.PreviewWindow;

class PreviewWithGpControlCommand extends CameraCommandBase {
    private final boolean mEnabled;
    private final String GPCONTROL_STOP = "/gp/gpControl/execute?p1=gpStream&c1=stop";
    private static final String GPCONTROL_START = "/gp/gpControl/execute?p1=gpStream&c1=restart";

    public PreviewWithGpControlCommand(boolean enabled) {
        this.mEnabled = enabled;
    }

    @Override
    public String getCommandKey() {
        return "GPCAMERA_PREVIEW";
    }

    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender sender) {
        // True sends the restart path and false the stop path; nothing else affects which request
        // goes out.
        String command = mEnabled ? GPCONTROL_START : GPCONTROL_STOP;
        boolean commandResult = sender.sendToBoss(command);
        Log.d(PreviewWindow.TAG, "set preview hawaii GPCONTROL: " + command + ", result: " + commandResult);
        return new CameraCommandResult(commandResult);
    }
}
