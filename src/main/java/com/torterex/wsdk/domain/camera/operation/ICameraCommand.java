package com.torterex.wsdk.domain.camera.operation;

import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;

/**
 * A camera command. A sender's process(command) calls back the execute overload for its own
 * transport, and the command builds the transport-specific request there.
 *
 * @param <T> The result data type.
 */
public interface ICameraCommand<T> {

    /**
     * The command id, e.g. "GPCAMERA_SHUTTER", checked against the commands the camera supports.
     */
    String getCommandKey();

    CameraCommandResult<T> execute(GpControlHttpCommandSender sender);

    CameraCommandResult<T> execute(LegacyCameraCommandSender sender);

    CameraCommandResult<T> execute(BleCommandSender sender);
}
