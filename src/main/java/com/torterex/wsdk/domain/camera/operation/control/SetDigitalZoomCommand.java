/*
 * Sets the camera's digital zoom as a percentage over HTTP. The value is clamped once in the
 * constructor, so every send uses the same in-range number.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

/**
 * Set the Digital zoom level of the camera. The zoom level is clamped to the range 0 to 100.
 */
public class SetDigitalZoomCommand extends CameraCommandBase<Void> {
    private final int mZoomLevel;

    /**
     * For example, -5 becomes 0, 150 becomes 100 and 42 stays 42; the bounds 0 and 100 pass
     * through unchanged.
     */
    public SetDigitalZoomCommand(int zoom) {
        if (zoom <= 0) {
            mZoomLevel = 0;
        } else if (zoom >= 100) {
            mZoomLevel = 100;
        } else {
            mZoomLevel = zoom;
        }
    }

    @Override
    public String getCommandKey() {
        return "GPCAMERA_DIGITAL_ZOOM_SET";
    }

    @Override
    public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender) {
        // A clamped zoom of 42 sends "/command/digital_zoom?range_pcnt=42".
        return new CameraCommandResult(sender.sendCommand("/command/digital_zoom?range_pcnt=" + mZoomLevel));
    }
}
