/*
 * Tells the camera that the app has powered up, over BLE or HTTP. The BLE path encodes a
 * system-notify-event request, sends it with the matching request and response command IDs,
 * decodes the reply as a ResponseGeneric and counts it as success only when its result field is
 * RESULT_SUCCESS. The HTTP path sends a fixed notify_event URL and reports the sender's result.
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import com.torterex.wsdk.domain.camera.network.ble.BleCommandResult;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric;
import com.torterex.wsdk.domain.camera.network.dto.generic.ResponseGeneric;
import com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumCmdId;
import com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumSystemNotifyEvent;
import com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_RequestSetSystemNotifyEvent;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;

/**
 * This command notifies the camera of the app power-up event
 */
public class AppPowerOnStartEventCommand extends CameraCommandBase<Void> {
    private static final String HTTP_SENDER_COMMAND_URL = "/command/system/notify_event?p=4";

    @Override
    public String getCommandKey() {
        return "GPCAMERA_APP_POWER_ON_START";
    }

    @Override
    public CameraCommandResult<Void> execute(BleCommandSender sender) {

        WSDK_RequestSetSystemNotifyEvent request = new WSDK_RequestSetSystemNotifyEvent.Builder()
                .notify_event(WSDK_EnumSystemNotifyEvent.WSDK_ACTIVITY_APP_POWER_UP)
                .build();

        // The request and response command IDs are passed together with the encoded payload; the
        // string argument is a name for this exchange.
        BleCommandResult bleResult = sender.sendWsdkCommand(
                "AppPowerOnStartEvent"
                , WSDK_EnumCmdId.WSDK_CMD_ID_REQUEST_SET_SYSTEM_NOTIFY_EVENT.getValue()
                , request.encode()
                , WSDK_EnumCmdId.WSDK_CMD_ID_RESPONSE_SET_SYSTEM_NOTIFY_EVENT.getValue());

        CameraCommandResult<ResponseGeneric> result =
                CommandUtils.parseResult(bleResult, ResponseGeneric.ADAPTER, new CommandUtils.ExtraConditional<ResponseGeneric>() {
                    @Override
                    public boolean isSuccess(ResponseGeneric data) {
                        return data.result == EnumResultGeneric.RESULT_SUCCESS;
                    }
                });
        // Re-wrapped as a Void result: the decoded response is dropped, while its success flag and
        // error message are kept.
        return new CameraCommandResult<>(result.isSuccess(), null, result.getErrorMessage());
    }

    @Override
    public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender) {

        return new CameraCommandResult<>(sender.sendCommand(HTTP_SENDER_COMMAND_URL));
    }
}
