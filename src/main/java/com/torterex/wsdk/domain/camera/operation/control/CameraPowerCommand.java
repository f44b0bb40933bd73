/*
 * Turns a camera on or off. There is one execute overload per transport sender, so the same
 * request can travel over the HTTP control link, the older command link or BLE. Over HTTP, off is
 * a sleep request and on is a sendWolPacket call. The older link sends one numeric flag. Over BLE,
 * on means bringing the device connection back up, and off is a one-byte control command. The only
 * state is the requested direction, and each path wraps its outcome in a CameraCommandResult.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import android.util.Log;

import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.ble.BleConnectionStatus;
import com.torterex.wsdk.domain.camera.network.ble.Wireless20Device;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;
import com.torterex.wsdk.domain.camera.operation.setup.AppPowerOnStartEventCommand;

public class CameraPowerCommand extends CameraCommandBase<Void> {
    private static final String TAG = CameraPowerCommand.class.getSimpleName();
    /**
     * Shared success result reused for every successful HTTP power-on, so no new object is built
     * on that path.
     */
    private static final CameraCommandResult POWER_ON_SUCCESS = new CameraCommandResult(true);
    private static final String GPCONTROL_OFF = "/command/system/sleep";
    /**
     * Requested direction, fixed at construction; true selects the power-on branch in every
     * overload.
     */
    private final boolean mPowerOn;

    @Override
    public String getCommandKey() {
        return "GPCAMERA_POWER_ID";
    }

    public boolean isPowerOn() {
        return mPowerOn;
    }

    public CameraPowerCommand(boolean powerOn) {
        mPowerOn = powerOn;
    }

    @Override
    public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender) {
        Log.d(TAG, "Sending power command on WIFI...");

        CameraCommandResult commandResult;

        // Power-off sends the sleep path and uses its boolean outcome as the result. Power-on
        // calls sendWolPacket instead and succeeds unless that call throws.
        if (!mPowerOn) {
            commandResult = new CameraCommandResult(sender.sendCommand(GPCONTROL_OFF));
        } else {
            try {
                sender.sendWolPacket();
                commandResult = POWER_ON_SUCCESS;
            } catch (Exception e) {
                Log.d(TAG, "exception sending WOL packet", e);
                commandResult = new CameraCommandResult(false);
            }
        }

        return commandResult;
    }

    @Override
    public CameraCommandResult<Void> execute(LegacyCameraCommandSender sender) {
        Log.d(TAG, "Sending power command on WIFI...");
        // The flag is 1 for on and 0 for off, so CameraPowerCommand(false) sends "bacpac/PW" with
        // value 0.
        return new CameraCommandResult(sender.sendCommand("bacpac/PW", mPowerOn ? 1 : 0));
    }

    @Override
    public CameraCommandResult<Void> execute(BleCommandSender sender) {
        Log.d(TAG, "Sending power command on BLE...");
        CameraCommandResult commandResult;

        if (mPowerOn) {
            try {
                Wireless20Device device = sender.getDevice();
                // An already connected device counts as powered on, so no reconnect is tried and
                // success is returned at once.
                if (device.isConnected()) {
                    commandResult = new CameraCommandResult(true);
                } else {
                    // The catch below turns an InterruptedException raised anywhere in this block
                    // into a result carrying the "interrupted" message.
                    BleConnectionStatus status = device.reconnect(true);
                    Log.d(TAG, "BLE PowerOn Result success=" + status.isSuccess() + ", message=" + status.getDebugMessage());
                    if (status.isSuccess()) {
                        AppPowerOnStartEventCommand appPowerOnStartEventCommand = new AppPowerOnStartEventCommand();
                        // The start event is sent only when the sender reports support for its
                        // key, and its outcome is only logged. Power-on counts as successful once
                        // the reconnect succeeded, whatever this follow-up returns.
                        if (sender.isCommandSupported(appPowerOnStartEventCommand.getCommandKey())) {
                            Log.d(TAG, "sending AppPowerOnStartEventCommand...");
                            CameraCommandResult commandResponse = sender.process(appPowerOnStartEventCommand);
                            Log.d(TAG, "AppPowerOnStartEvent result: success=" + commandResponse.isSuccess() + ", error=" + commandResponse.getErrorMessage());
                        }
                        commandResult = new CameraCommandResult(true);
                    } else {
                        commandResult = new CameraCommandResult("Power on reconnect failed");
                    }
                }
            } catch (InterruptedException e) {
                commandResult = new CameraCommandResult("Power on reconnect interrupted");
            }
        } else {
            // Off is a single-byte control command; the expected reply passed alongside it is that
            // same byte followed by 0.
            byte[] commandValue = {0x05};
            byte[] expectedResultValue = {0x05, 0};
            // This branch runs only when mPowerOn is false, so the key is always
            // "GPCAMERA_POWER_ID: powerOn=false ".
            String errorMessageKey = getCommandKey() + ": powerOn=" + mPowerOn + " ";
            commandResult = CommandUtils.sendCameraControlCommand(sender, getCommandKey(), commandValue, expectedResultValue, errorMessageKey);
        }
        return commandResult;
    }
}
