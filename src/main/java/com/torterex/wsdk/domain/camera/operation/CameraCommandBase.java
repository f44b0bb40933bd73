package com.torterex.wsdk.domain.camera.operation;

import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;

/**
 * Base of the camera commands. A transport the subclass does not override gives a failed result
 * naming the command and the transport; it never returns null.
 *
 * @param <T> The result data type.
 */
public abstract class CameraCommandBase<T> implements ICameraCommand<T> {

    protected static final String TAG = "CameraCommand";

    @Override
    public CameraCommandResult<T> execute(GpControlHttpCommandSender sender) {
        return notSupported("gpControl");
    }

    @Override
    public CameraCommandResult<T> execute(LegacyCameraCommandSender sender) {
        return notSupported("legacy");
    }

    @Override
    public CameraCommandResult<T> execute(BleCommandSender sender) {
        return notSupported("BLE");
    }

    private CameraCommandResult<T> notSupported(String transport) {
        return new CameraCommandResult<>(getCommandKey() + " not supported over " + transport);
    }
}
