/*
 * Starts or stops the preview stream with exec-style requests for gpStreamA9.
 * PreviewEnabledCommand picks this style for "HD4.01" and "HD4.02" cameras at major version 1 or
 * lower that lack variable-length support. The flag chooses between the restart and stop paths,
 * and sendToBoss's boolean outcome becomes the result after being logged.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.view.PreviewWindow;

class PreviewWithGpExecCommand extends CameraCommandBase {
    private static final String GPEXEC_START = "/gp/gpExec?p1=gpStreamA9&c1=restart";
    private static final String GPEXEC_STOP = "/gp/gpExec?p1=gpStreamA9&c1=stop";
    private final boolean mEnabled;

    @Override
    public String getCommandKey() {
        return "GPCAMERA_PREVIEW_LEGACY";
    }

    public PreviewWithGpExecCommand(boolean enabled) {
        this.mEnabled = enabled;
    }

    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender sender) {
        // True sends the restart path and false the stop path, both aimed at gpStreamA9 rather
        // than gpStream.
        String command = mEnabled ? GPEXEC_START : GPEXEC_STOP;
        boolean commandResult = sender.sendToBoss(command);
        Log.d(PreviewWindow.TAG, "set preview hawaii EXEC: " + command + ", result: " + commandResult);
        return new CameraCommandResult(commandResult);
    }
}
