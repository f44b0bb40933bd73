/*
 * Sends an arbitrary named command over the HTTP or legacy Wi-Fi sender and wraps the sender's
 * return value in a raw result under the generic command key. The constructors all chain to the
 * three-argument form. With no parameter, execute uses the timeout-only send; otherwise it uses
 * the parameterised send.
 */
package com.torterex.wsdk.domain.camera.operation;

import com.torterex.wsdk.domain.camera.ParameterFlag;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;

public class GenericCameraCommand
        extends CameraCommandBase
{
    private final String mCommand;
    private final String mCommandParameter;
    private final int mTimeout;

    @Override
    public String getCommandKey()
    {
        return "GPCAMERA_GENERIC";
    }

    /**
     * Delegates with a null parameter, which selects the two-string constructor and its default
     * timeout of 5000.
     */
    public GenericCameraCommand(String command)
    {
        this(command, null);
    }

    /**
     * Leaves the parameter null, so execute takes the timeout-only send path with this timeout.
     */
    public GenericCameraCommand(String command, int timeout)
    {
        this(command, null, timeout);
    }

    public GenericCameraCommand(String command, String commandParameter)
    {
        this(command, commandParameter, 5000);
    }

    public GenericCameraCommand(String command, String commandParameter, int timeout)
    {
        mCommand = command;
        mCommandParameter = commandParameter;
        mTimeout = timeout;
    }

    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender commandSender)
    {
        return mCommandParameter != null ?
                new CameraCommandResult(commandSender.sendCommand(mCommand, mCommandParameter, mTimeout)) :
                new CameraCommandResult(commandSender.sendCommandWithTimeout(mCommand, mTimeout));
    }

    @Override
    public CameraCommandResult execute(LegacyCameraCommandSender commandSender)
    {
        // The legacy sender also takes a parameter flag; none is set here.
        return mCommandParameter != null ?
                new CameraCommandResult(commandSender.sendCommand(mCommand, mCommandParameter, ParameterFlag.FLAG_NONE, mTimeout)) :
                new CameraCommandResult(commandSender.sendCommandWithTimeout(mCommand, mTimeout));
    }
}
