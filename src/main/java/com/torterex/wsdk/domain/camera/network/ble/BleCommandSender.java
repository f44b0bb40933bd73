/*
 * Sends camera commands over BLE through a single Wireless20Device, turning each call into a GATT
 * write-and-get-result request and wrapping the outcome in a BleCommandResult. Each public send
 * method picks a service, a command characteristic and its response characteristic. Most then go
 * through sendProtobufCommand, which frames the payload with a feature id and a command id.
 * sendControlCommand goes through sendCommand, which sends the bare payload and relies on a legacy
 * packet counter for the reply. Where checkConnected is called it runs before any request, and
 * GATT failures and empty replies come back as error results. Static helpers build setting
 * payloads and parse status ids from strings.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torterex.common.GPByteUtils;
import com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumFeatureId;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.ICameraCommand;
import com.torterex.wsdk.domain.camera.sender.CommandConfig;
import com.torterex.wsdk.domain.camera.sender.ICameraCommandSender;

import java.util.Locale;
import java.util.UUID;

public class BleCommandSender implements ICameraCommandSender
{
    private static final boolean DEBUG_LOG_COMMAND_SENDER = false;

    /**
     * Returned by toStatusId for a key that does not parse as an integer.
     */
    private static final int INVALID_STATUS_ID = -1;
    /**
     * Compared against the lowercased setting string, so "/Setting/5" matches too.
     */
    private static final String SETTING_ID_PREFIX = "/setting/";
    private static final String TAG = BleCommandSender.class.getSimpleName();

    /**
     * Not null after construction, because a null argument is swapped for Wireless20Device.EMPTY,
     * so the send methods can call it directly.
     */
    private final Wireless20Device mWireless20Device;

    @SuppressWarnings("WeakerAccess")
    public Wireless20Device getDevice()
    {
        return mWireless20Device;
    }

    public BleCommandSender(@NonNull Wireless20Device device)
    {
        // The annotation is not enforced at run time, so a null can still arrive here.
        if(device == null)
        {
            mWireless20Device = Wireless20Device.EMPTY;
        }
        else
        {
            mWireless20Device = device;
        }
    }

    @Override
    public CameraCommandResult process(ICameraCommand command)
    {
        // Double dispatch: the command chooses which send method on this sender to call and builds
        // its own result.
        return command.execute(this);
    }

    @Override
    public boolean isCommandSupported(String command)
    {
        // Support is decided only by membership in CommandConfig's BLE command list, and no
        // connection state is consulted.
        return CommandConfig.getBleSupportedCommands().contains(command);
    }

    @Override
    public boolean isCommandAvailable(String command)
    {
        // Availability equals support, so a supported command reports available even while
        // disconnected.
        return isCommandSupported(command);
    }

    /**
     * The sender holds nothing but the device reference, so there is nothing to restart or
     * release.
     */
    @Override
    public void restartCommandSender() {}

    @Override
    public void finish()
    {
    }

    public BleCommandResult sendWirelessManagementCommand(String commandName, int commandId, @Nullable byte[] value,
        int responseCommandId)
    {
        // Wireless and network management differ only in feature id, and both go to the management
        // service's command and response pair via sendCameraManagementCommand.
        return sendCameraManagementCommand(commandName, BleConstants.BleFeatureId.WIRELESS_MANAGEMENT, commandId, value, responseCommandId);
    }

    public BleCommandResult sendNetworkManagementCommand(String commandName, int commandId, @Nullable byte[] value,
        int responseCommandId)
    {
        return sendCameraManagementCommand(commandName, BleConstants.BleFeatureId.NETWORK_MANAGEMENT, commandId, value, responseCommandId);
    }

    public BleCommandResult sendWsdkCommand(String commandName, int commandId, @Nullable byte[] value, int
        responseCommandId)
    {
        // Commands, settings and queries all use the control service, each with its own request
        // and response characteristic pair and its own high feature id.
        return sendProtobufCommand(commandName,
            BleConstants.BleServices.GoProCP.getUuid(),
            BleConstants.GoProCpChars.Command.getUuid(),
            BleConstants.GoProCpChars.CommandResponse.getUuid(),
            WSDK_EnumFeatureId.WSDK_FID_COMMAND_HIGH.getValue(),
            commandId,
            value,
            responseCommandId);
    }

    public BleCommandResult sendWsdkSettingCommand(String commandName, int commandId, @Nullable byte[] value, int
        responseCommandId)
    {
        return sendProtobufCommand(commandName,
            BleConstants.BleServices.GoProCP.getUuid(),
            BleConstants.GoProCpChars.SetSetting.getUuid(),
            BleConstants.GoProCpChars.SetSettingResponse.getUuid(),
            WSDK_EnumFeatureId.WSDK_FID_SETTING_HIGH.getValue(),
            commandId,
            value,
            responseCommandId);
    }

    public BleCommandResult sendWsdkQueryCommand(String commandName, int commandId, @Nullable byte[] value, int
        responseCommandId)
    {
        int featureId = WSDK_EnumFeatureId.WSDK_FID_QUERY_HIGH.getValue();

        return sendProtobufCommand(commandName,
            BleConstants.BleServices.GoProCP.getUuid(),
            BleConstants.GoProCpChars.QueryRequest.getUuid(),
            BleConstants.GoProCpChars.QueryResponse.getUuid(),
            featureId,
            commandId,
            value,
            responseCommandId);
    }

    public BleCommandResult sendWsdkQueryCommand(String commandName, @Nullable byte[] value)
    {
        // Encoder(false) writes no feature or command id header, so the payload goes out as given
        // under the default maximum packet length.
        BlePacket requestPacket = new BlePacket.Encoder(false)
            .setMaxPacketLength(BlePacket.Encoder.DEFAULT_MAX_PACKET_LENGTH_BYTES)
            .setData(value)
            .encode();

        // Response matching by feature and command id is switched off for this raw query.
        BleGattWriteAndGetResultRequest request = new BleGattWriteAndGetResultRequest.Builder()
            .setRequestType(commandName)
            .setUUIDs(BleConstants.BleServices.GoProCP.getUuid(), BleConstants.GoProCpChars.QueryRequest.getUuid(),
                BleConstants.GoProCpChars.QueryResponse.getUuid())
            .setPacket(requestPacket)
            .setResponseUsesFeatureAndCommandId(false, -1, -1)
            .build();

        // The GATT result is returned directly to the calling thread.
        BleGattResult<BlePacket> gattResult = mWireless20Device.executeRequestAndWait(request);

        BleCommandResult result;
        // There are three outcomes. A GATT failure keeps the GATT error code, a success without a
        // packet becomes ERROR_NO_RESPONSE, and otherwise the response packet is the success
        // value.
        if(!gattResult.isSuccess())
        {
            result = new BleCommandResult.Builder()
                .setError(gattResult.getErrorCode(), "BLE command " + commandName + " failed: " + gattResult.getErrorMessage())
                .build();

            Log.e(TAG, "sendWsdkLegacyQueryCommand: " + result.ErrorMessage);
        }
        else
        {
            BlePacket responsePacket = gattResult.getResultData();
            if(responsePacket == null)
            {
                result = new BleCommandResult.Builder()
                    .setError(BleCommandResult.ERROR_NO_RESPONSE, "BLE command " + commandName + " returned no results.")
                    .build();

                Log.e(TAG, "sendWsdkLegacyQueryCommand: " + result.ErrorMessage);
            }
            else
            {
                result = new BleCommandResult.Builder()
                    .setSuccess(responsePacket)
                    .build();
            }
        }

        return result;
    }

    public BleCommandResult sendControlCommand(String commandName, @Nullable byte[] value)
    {
        return sendCommand(commandName,
            BleConstants.BleServices.GoProCP.getUuid(),
            BleConstants.GoProCpChars.Command.getUuid(),
            BleConstants.GoProCpChars.CommandResponse.getUuid(),
            value);
    }

    /*
     * The expected response command Id may not be the same as the command Id.
     */
    @SuppressWarnings("SameParameterValue")
    BleCommandResult sendCameraManagementCommand(String commandName, int featureId, int commandId, @Nullable byte[] value, int
        expectedResponseCommandId)
    {
        // Same framing as the control-service protobuf commands, but on the management service,
        // with the featureId supplied by the caller.
        return sendProtobufCommand(commandName,
            BleConstants.BleServices.GoProCM.getUuid(),
            BleConstants.GoProCmChars.Command.getUuid(),
            BleConstants.GoProCmChars.CommandResponse.getUuid(),
            featureId,
            commandId,
            value,
            expectedResponseCommandId);
    }

    /*
     * The expected response command Id may not be the same as the command Id.
     */
    private BleCommandResult sendProtobufCommand(String commandName, UUID serviceUUID, UUID commandUUID, UUID commandResponseUUID,
        int featureId, int commandId, @Nullable byte[] value, int expectedResponseCommandId)
    {
        // A non-null result here is the not-connected error, which is returned unchanged and skips
        // the request.
        BleCommandResult result = checkConnected(commandName);
        if(result == null)
        {
            // Encoder(true) prefixes the payload with featureId and commandId, and a null value is
            // passed straight to setData.
            BlePacket requestPacket = new BlePacket.Encoder(true)
                .setMaxPacketLength(BlePacket.Encoder.DEFAULT_MAX_PACKET_LENGTH_BYTES)
                .setFeatureId(featureId)
                .setCommandId(commandId)
                .setData(value)
                .encode();

            // The reply is correlated by featureId plus expectedResponseCommandId rather than by
            // the commandId that was sent.
            BleGattWriteAndGetResultRequest request = new BleGattWriteAndGetResultRequest.Builder()
                .setRequestType(commandName)
                .setUUIDs(serviceUUID, commandUUID, commandResponseUUID)
                .setPacket(requestPacket)
                .setResponseUsesFeatureAndCommandId(true, featureId, expectedResponseCommandId)
                .build();

            BleGattResult<BlePacket> gattResult = mWireless20Device.executeRequestAndWait(request);

            // A GATT failure keeps the GATT error code, while a success without a packet becomes
            // ERROR_NO_RESPONSE.
            if(!gattResult.isSuccess())
            {
                result = new BleCommandResult.Builder()
                    .setError(gattResult.getErrorCode(), "BLE command " + commandName + " failed: " + gattResult.getErrorMessage())
                    .build();

                Log.e(TAG, "sendProtobufCommand: " + result.ErrorMessage);
            }
            else
            {
                BlePacket responsePacket = gattResult.getResultData();
                if(responsePacket == null)
                {
                    result = new BleCommandResult.Builder()
                        .setError(BleCommandResult.ERROR_NO_RESPONSE, "BLE command " + commandName + " returned no results.")
                        .build();

                    Log.e(TAG, "sendProtobufCommand: " + result.ErrorMessage);
                }
                else
                {
                    result = new BleCommandResult.Builder()
                        .setSuccess(responsePacket)
                        .build();
                }
            }
        }

        return result;
    }

    BleCommandResult sendCommand(String commandName, UUID serviceUUID, UUID commandUUID, UUID commandResponseUUID, @Nullable byte[] value)
    {
        BleCommandResult result = checkConnected(commandName);
        if(result == null)
        {
            // The payload is unframed, with no feature or command id, so the request below enables
            // the legacy packet counter for the response instead.
            BlePacket requestPacket = new BlePacket.Encoder(false)
                .setMaxPacketLength(BlePacket.Encoder.DEFAULT_MAX_PACKET_LENGTH_BYTES)
                .setData(value)
                .encode();

            // The request type gets a "Command." prefix, so commandName "X" becomes "Command.X".
            BleGattWriteAndGetResultRequest request = new BleGattWriteAndGetResultRequest.Builder()
                .setRequestType("Command." + commandName)
                .setUUIDs(serviceUUID, commandUUID, commandResponseUUID)
                .setPacket(requestPacket)
                .setResponseUsesFeatureAndCommandId(false, 0, 0)
                .setResponseUsesLegacyPacketCounter(true)
                .build();

            BleGattResult<BlePacket> gattResult = mWireless20Device.executeRequestAndWait(request);

            // Unlike sendProtobufCommand, a GATT failure is reported as ERROR_NO_RESPONSE rather
            // than with the GATT error code, and the GATT error text is appended to the message.
            if(!gattResult.isSuccess())
            {
                result = new BleCommandResult.Builder()
                    .setError(BleCommandResult.ERROR_NO_RESPONSE, "BLE response empty for command: " + commandName + ": " +
                        gattResult.getErrorMessage())
                    .build();

                Log.e(TAG, "sendCommand: " + result.ErrorMessage);
            }
            else
            {
                BlePacket responsePacket = gattResult.getResultData();
                // Both the BlePacket.NULL sentinel and a Java null count as
                // ERROR_INVALID_RESPONSE, and this path is not logged.
                if(responsePacket == BlePacket.NULL || responsePacket == null)
                {
                    result = new BleCommandResult.Builder()
                        .setError(BleCommandResult.ERROR_INVALID_RESPONSE, "invalid response from command " + commandName)
                        .build();
                }
                else
                {
                    result = new BleCommandResult.Builder()
                        .setSuccess(responsePacket)
                        .build();
                }
            }
        }

        return result;
    }

    /*
     * Builds a get-status query: the query key followed by the status id.
     */
    @SuppressWarnings("SameParameterValue")
    public byte[] createGetStatusQuery(byte statusId)
    {
        // Always returns a two-byte array, and no range check is applied to statusId.
        byte queryKey = 19;

        return new byte[]{ queryKey, statusId };
    }

    private BleCommandResult checkConnected(String commandName)
    {
        // Returns null when connected, which callers treat as the go-ahead. Otherwise it returns
        // an ERROR_NOT_CONNECTED result that callers pass back as is.
        BleCommandResult result = null;
        if(mWireless20Device == null || !mWireless20Device.isConnected())
        {
            result = new BleCommandResult.Builder()
                .setError(BleCommandResult.ERROR_NOT_CONNECTED, "BLE not connected to send command: " + commandName)
                .build();

            Log.e(TAG, "checkConnected: " + result.ErrorMessage);
        }
        return result;
    }

    public boolean sendSetSetting(byte[] value)
    {
        boolean success = false;

        String commandName = "SetSetting";
        BleCommandResult result = checkConnected(commandName);
        if(result == null)
        {
            // A plain characteristic write with the BleConfig timeout, using no BlePacket framing
            // and no response characteristic, so only the write outcome is known.
            BleGattWriteCharacteristicRequest request = new BleGattWriteCharacteristicRequest.Builder()
                .setRequestType(commandName)
                .setTimeout(BleConfig.getRequestTimeoutMs())
                .setUUIDs(BleConstants.BleServices.GoProCP.getUuid(), BleConstants.GoProCpChars.SetSetting.getUuid())
                .setData(value)
                .build();

            BleGattResult<BlePacket> gattResult = mWireless20Device.executeRequestAndWait(request);
            // Callers get only a boolean, and the GATT error code and message are dropped.
            success = gattResult.isSuccess();
        }

        return success;
    }

    public static byte[] getSettingCommandValue(String settingIdString, int value)
    {
        // Integer.MIN_VALUE marks "not parsed" and is handed on to the int overload, whose
        // settingId check then decides the result.
        int settingId = Integer.MIN_VALUE;

        // "/Setting/12" lowercases to "/setting/12", the prefix is stripped and 12 is parsed. A
        // bare "12" lacks the prefix and is never parsed.
        String lowerCaseSettingId = settingIdString.toLowerCase(Locale.US);
        if(lowerCaseSettingId.startsWith(SETTING_ID_PREFIX))
        {
            try
            {
                settingId = Integer.parseInt(lowerCaseSettingId.substring(SETTING_ID_PREFIX.length()));
            }
            catch(NumberFormatException e)
            {
                Log.e(TAG, "getSettingCommandValue: invalid settingId: " + lowerCaseSettingId, e);
            }
        }

        return getSettingCommandValue(settingId, value);
    }

    public static byte[] getSettingCommandValue(int settingId, int value)
    {
        byte[] commandValue = null;

        // A settingId that fails the one-unsigned-byte check yields null with an error log.
        if(!GPByteUtils.canFitInOneUnsignedByte(settingId))
        {
            Log.e(TAG, "getSettingsCommandValue: invalid settingId: " + settingId);
        }
        else if(GPByteUtils.canFitInOneUnsignedByte(value))
        {
            // For example, settingId 2 and value 1 give {3, 2, 1, 1}: the count of following
            // bytes, the id, a one-byte length, then the value.
            commandValue = new byte[]{
                (byte)3,               // length of the bytes that follow
                (byte)settingId,
                (byte)1,                   // raw value is one byte
                (byte)value
            };
        }
        else
        {
            // Wider values take their byte form from GPByteUtils, and if intToBytes returns null
            // this method returns null.
            byte[] byteValue = GPByteUtils.intToBytes(value, null);
            if(byteValue != null)
            {
                // The layout is [count of following bytes, id, value length, value bytes], so a
                // 4-byte value makes a 7-byte array starting 6, id, 4.
                commandValue = new byte[byteValue.length + 3];

                commandValue[0] = (byte)(commandValue.length - 1);
                commandValue[1] = (byte)settingId;
                commandValue[2] = (byte)byteValue.length;
                System.arraycopy(byteValue, 0, commandValue, 3, byteValue.length);
            }
        }

        return commandValue;
    }

    public static boolean isStatusId(String statusKey, int statusId)
    {
        // A non-numeric key maps to -1, so it matches when statusId is also -1.
        return statusId == toStatusId(statusKey);
    }

    static int toStatusId(String settingKey)
    {
        int statusId;
        try
        {
            // Plain decimal parse, so "70" gives 70, while null or non-numeric input lands in the
            // catch.
            statusId = Integer.parseInt(settingKey);
        }
        catch(NumberFormatException e)
        {
            Log.w(TAG, "toSettingId(): invalid settingKey: " + settingKey, e);
            statusId = INVALID_STATUS_ID;
        }

        return statusId;
    }
}
