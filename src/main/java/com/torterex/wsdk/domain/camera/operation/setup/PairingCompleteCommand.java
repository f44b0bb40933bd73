/*
 * Reports the outcome of pairing, a success flag plus the client's device name, to the camera. The
 * BLE path encodes a RequestPairingFinish message with the name cut to at most 13 characters,
 * sends it as a wireless management command with its matching response ID, and parses the reply as
 * a generic response. The HTTP path appends the flag as 1 or 0 and the URL-encoded name as query
 * parameters to the pair/complete command.
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import android.support.annotation.NonNull;
import android.util.Log;

import com.torterex.common.GPByteUtils;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandResult;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.EnumPairingFinishState;
import com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.EnumWirelessManagementCommand;
import com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.RequestPairingFinish;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Notify the camera that the pairing process has completed for a client.
 */
public class PairingCompleteCommand extends CameraCommandBase<Void> {

    private static final String TAG = PairingCompleteCommand.class.getSimpleName();
    private static final String GPCONTROL = "/command/wireless/pair/complete";
    private static final int BLE_COMMAND_ID = EnumWirelessManagementCommand.PAIRING_FINISH.getValue();
    private static final int BLE_COMMAND_RSP_ID =EnumWirelessManagementCommand.PAIRING_FINISH_RSP.getValue();
    /**
     * Applies only to the BLE path; the HTTP path sends the full name.
     */
    private static final int BLE_MAXIMUM_DEVICE_NAME_LENGTH = 13;
    private final boolean mSuccess;
    private final String mDeviceName;

    @Override
    public String getCommandKey() {
        return "GPCAMERA_WIRELESS_PAIRING_COMPLETE";
    }

    public PairingCompleteCommand(boolean success, @NonNull String deviceName) {
        mSuccess = success;
        mDeviceName = deviceName;
    }

    @Override
    public CameraCommandResult<Void> execute(BleCommandSender sender) {
        CameraCommandResult result;

        String deviceName = mDeviceName;
        // A null name is sent as an empty phone name despite the @NonNull annotation; a name over
        // 13 characters is truncated, so "My Phone Name 2" (15 characters) becomes "My Phone
        // Name".
        if(deviceName == null){
            deviceName = "";
        } else if(deviceName.length() > BLE_MAXIMUM_DEVICE_NAME_LENGTH) {
            deviceName = deviceName.substring(0, BLE_MAXIMUM_DEVICE_NAME_LENGTH);
            Log.w(TAG, "PairingCompleteCommand: truncating name to '" + deviceName + "'");
        }
        byte[] value = new RequestPairingFinish.Builder()
                .result(mSuccess ? EnumPairingFinishState.SUCCESS : EnumPairingFinishState.FAILED)
                .phoneName(deviceName)
                .build()
                .encode();

        BleCommandResult bleResult = sender.sendWirelessManagementCommand(getCommandKey(), BLE_COMMAND_ID,
                value, BLE_COMMAND_RSP_ID);

        // A failed send returns at once with an error message derived from the BLE result; only a
        // completed exchange is parsed and has its raw response bytes logged.
        if(!bleResult.IsSuccess) {
            result =new CameraCommandResult(false, null, CommandUtils.toCameraCommandResultErrorMessage(bleResult));
        } else {
            result = CommandUtils.parseBleResultForResponseGeneric(bleResult, getCommandKey());
            Log.d(TAG, "success = " + result.isSuccess() + ", errorMessage=" + result.getErrorMessage());
            Log.d(TAG, "Response: " + GPByteUtils.dumpBytes(bleResult.Data.getData()));
        }
        return result;
    }
    @Override
    public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender) {

        String urlEncodedDeviceName;
        // UTF-8 form encoding turns spaces into '+', so success true and name "My Phone" give
        // /command/wireless/pair/complete?success=1&deviceName=My+Phone.
        try {
            urlEncodedDeviceName = URLEncoder.encode(mDeviceName, "UTF-8");
        } catch(UnsupportedEncodingException ue) {
            // this should never happen (unsupported encoding)
            Log.e(TAG, "ERROR: unable to url encode deviceName with UTF-8", ue);
            // Falls back to the unencoded name so the command is still sent.
            urlEncodedDeviceName = mDeviceName;
        }

        StringBuilder sb= new StringBuilder();
        sb.append(GPCONTROL).append("?success=").append(mSuccess ? 1 : 0)
                .append("&deviceName=").append(urlEncodedDeviceName);

        return new CameraCommandResult<>(sender.sendCommand(sb.toString()));
    }
}
