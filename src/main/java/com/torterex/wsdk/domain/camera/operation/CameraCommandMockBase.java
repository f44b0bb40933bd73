/*
 * Stands in for a real camera interaction: whichever sender is passed (BLE, HTTP or legacy), the
 * sender is ignored and the subclass's canned result from getResult is returned. The command key
 * is fixed to the generic key.
 */
package com.torterex.wsdk.domain.camera.operation;

import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;

/**
 * This is for camera operations that mock the interaction with a camera.
 *
 * @param <T> The expected result data type.
 */
public abstract class CameraCommandMockBase<T>
    extends CameraCommandBase<T>
{
    @Override
    public String getCommandKey()
    {
        return "GPCAMERA_GENERIC";
    }

    @Override
    public CameraCommandResult<T> execute(BleCommandSender commandSender)
    {
        return getResult();
    }

    @Override
    public CameraCommandResult<T> execute(GpControlHttpCommandSender commandSender)
    {
        return getResult();
    }

    @Override
    public CameraCommandResult<T> execute(LegacyCameraCommandSender commandSender)
    {
        return getResult();
    }

    /**
     * Supplies the result for all three execute overloads and is called afresh on each execute.
     */
    protected abstract CameraCommandResult<T> getResult();
}
