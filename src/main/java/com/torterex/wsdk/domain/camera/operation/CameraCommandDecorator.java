/*
 * Wraps another camera command and forwards each of the three transport-specific execute calls to
 * it unchanged. A subclass then overrides only the calls whose behaviour it changes.
 */
package com.torterex.wsdk.domain.camera.operation;

import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;

public abstract class CameraCommandDecorator<T>
        extends CameraCommandBase<T>
{
    /**
     * The wrapped command; each execute call here goes straight to it with the same sender.
     */
    protected final ICameraCommand<T> mCommand;

    protected CameraCommandDecorator(ICameraCommand<T> command)
    {
        mCommand = command;
    }

    @Override
    public CameraCommandResult<T> execute(LegacyCameraCommandSender commandSender)
    {
        return mCommand.execute(commandSender);
    }

    @Override
    public CameraCommandResult<T> execute(GpControlHttpCommandSender commandSender)
    {
        return mCommand.execute(commandSender);
    }

    @Override
    public CameraCommandResult execute(BleCommandSender commandSender)
    {
        return mCommand.execute(commandSender);
    }
}
