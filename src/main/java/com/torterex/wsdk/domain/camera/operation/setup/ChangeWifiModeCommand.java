/*
 * Switches the camera's Wi-Fi mode to an integer value, over gpcontrol HTTP as a
 * /setting/63/<value> URL or over the legacy sender as the bacpac/WI key with a two-digit
 * parameter flag.
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import com.torterex.wsdk.domain.camera.ParameterFlag;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.response.CameraHttpResponse;

import java.util.Locale;

class ChangeWifiModeCommand extends CameraCommandBase<Void> {

    private static final String FORMAT_GPCONTORL = "/setting/63/%d";
    private final String mGpControlUrl;
    private final int mValue;

    @Override
    public String getCommandKey() {
        return "LOCAL_WIFI";
    }

    public ChangeWifiModeCommand(int value) {
        mValue = value;
        // Locale.US keeps the digits ASCII whatever the device locale; a value of 1 gives
        // /setting/63/1.
        mGpControlUrl = String.format(Locale.US, FORMAT_GPCONTORL, mValue);
    }

    @Override
    public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender) {

        CameraHttpResponse result = sender.sendCommandWithResponse(mGpControlUrl);

        // A TIMEOUT response is counted as success, in addition to a normal successful response.
        return new CameraCommandResult<Void>(result.isSuccess() || result == CameraHttpResponse.TIMEOUT);
    }

    @Override
    public CameraCommandResult<Void> execute(LegacyCameraCommandSender sender) {
        return new CameraCommandResult<Void>(sender.sendCommand("bacpac/WI", String.valueOf(mValue), ParameterFlag.FLAG_TWO_DIGIT));
    }
}
