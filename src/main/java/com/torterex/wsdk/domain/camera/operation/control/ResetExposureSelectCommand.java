/*
 * Resets the live-view exposure selection by sending the exposure mode request with mode=0 over
 * HTTP. It reports the request's boolean outcome, and only the HTTP sender overload is defined
 * here.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

public class ResetExposureSelectCommand extends CameraCommandBase {

    private static final String GPCONTROL = "/command/liveview/exposure_mode?mode=0";

    @Override
    public String getCommandKey() {
        return "GPCAMERA_EXPOSURE_SELECT_RESET";
    }

    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender sender) {
        return new CameraCommandResult(sender.sendCommand(GPCONTROL));
    }
}
