/*
 * Helpers that turn BLE command replies into CameraCommandResult values. parseResult decodes a
 * protobuf reply with a supplied adapter, and sendCameraControlCommand sends raw bytes and
 * compares the reply with an expected success value. parseBleResultForResponseGeneric decodes the
 * generic response message and checks its result code. In each of these, a transport failure
 * becomes a failed result carrying the BLE error message.
 */
package com.torterex.wsdk.domain.camera.operation;

import android.support.annotation.Nullable;
import android.util.Log;

import com.torterex.common.GPByteUtils;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandResult;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.ble.BlePacket;
import com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric;
import com.torterex.wsdk.domain.camera.network.dto.generic.ResponseGeneric;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

public class CommandUtils
{
    private static final String TAG = CommandUtils.class.getSimpleName();

    /**
     * Optional extra check on a decoded reply; its verdict becomes the result's success flag.
     */
    public interface ExtraConditional<T>
    {
        boolean isSuccess(T obj);
    }

    /**
     * Without a conditional, any reply that decodes counts as a success. With one, the decoded
     * data is kept even when the check fails, so callers can still inspect it.
     */
    public static <U> CameraCommandResult<U> parseResult(BleCommandResult bleResult, ProtoAdapter<U> adapter, @Nullable ExtraConditional<U> extraConditional)
    {
        CameraCommandResult<U> result;
        if (!bleResult.IsSuccess)
        {
            // error sending command to camera
            Log.e(TAG, "parseResult: BLE command failed: ErrorCode=" + bleResult.ErrorCode + ", ErrorMessage=" + bleResult.ErrorMessage);
            result = new CameraCommandResult<>(bleResult.ErrorMessage);
        }
        else
        {
            // parse response
            try
            {
                final U dto = adapter.decode(bleResult.Data.getData());
                final boolean success = extraConditional != null ? extraConditional.isSuccess(dto) : true;
                result = new CameraCommandResult<>(success, dto);
            }
            catch (IOException ex)
            {
                Log.e(TAG, "parseResult: Unable to parse command result: " + ex.getLocalizedMessage() + ", result=" + GPByteUtils.dumpBytes(bleResult.Data.getData()));
                // A decode failure yields a failed result with no data, and the raw reply bytes
                // are logged for diagnosis.
                result = new CameraCommandResult<>("error parsing camera response: " + ex.getLocalizedMessage());
            }
        }
        return result;
    }

    public static CameraCommandResult<Void> sendCameraControlCommand(BleCommandSender commandSender, String key, byte[] commandValue, byte[] expectedSuccessResponseValue, String errorMessageKey)
    {
        final CameraCommandResult<Void> result;
        // Empty command bytes are rejected before anything is sent, so the sender is never called
        // for them.
        if (GPByteUtils.isEmpty(commandValue))
        {
            // invalid value provided
            String errorMessage = "Invalid command: " + errorMessageKey;
            Log.w(TAG, "sendCameraControlCommand:" + errorMessage);
            result = new CameraCommandResult<>(errorMessage);
        }
        else
        {
            // send the command
            BleCommandResult bleResult = commandSender.sendControlCommand(key, commandValue);

            if (!bleResult.IsSuccess)
            {
                // error sending command to camera
                Log.w(TAG, "sendCameraControlCommand:" + bleResult.ErrorMessage);
                result = new CameraCommandResult<>(bleResult.ErrorMessage);
            }
            else
            {
                // parse response
                byte[] response = bleResult.Data.getData();

                // Success only when the reply equals the expected bytes exactly. Otherwise the
                // second reply byte is reported as the error code, so a reply of {0x02, 0x01}
                // gives "error code 1". A null reply or one shorter than two bytes is reported as
                // no response.
                if (GPByteUtils.bytesEqual(expectedSuccessResponseValue, response))
                {

                    Log.d(TAG, "Command successful: " + errorMessageKey);
                    result = new CameraCommandResult<>(true);
                }
                else
                {
                    // error
                    String errorMessage = response == null || response.length < 2 ?
                            "Error executing command" + errorMessageKey + ": no response received." :
                            "Error executing command " + errorMessageKey + ": error code " + response[1];

                    Log.w(TAG, "sendControlCommand: " + errorMessage);
                    Log.w(TAG, GPByteUtils.dumpBytes(response));
                    result = new CameraCommandResult<>(errorMessage);
                }
            }
        }
        return result;
    }



    /**
     * Formats a failed BLE result as "BLEError: code: message"; a successful one gives an empty
     * string.
     */
    public static String toCameraCommandResultErrorMessage(BleCommandResult bleResult)
    {
        return !bleResult.IsSuccess ? ("BLEError: " + bleResult.ErrorCode + ": " + bleResult.ErrorMessage) : "";
    }

    public static CameraCommandResult<Void> parseBleResultForResponseGeneric(BleCommandResult bleResult, String errorMessageKey)
    {
        Log.d(TAG, "parseBleResultForResponseGeneric:" + bleResult.IsSuccess + ", " + bleResult.ErrorCode);

        final CameraCommandResult<Void> operationResult;
        if (!bleResult.IsSuccess)
        {
            Log.w(TAG, "parseBleResultForResponseGeneric: error " + bleResult.ErrorMessage);
            operationResult = new CameraCommandResult<>(bleResult.ErrorMessage);
        }
        else
        {
            BlePacket blePacket = bleResult.Data;
            // A missing packet leaves data null, and it is handed to the decoder as is.
            final byte[] data = blePacket == null ? null : blePacket.getData();
            ResponseGeneric response = null;
            try
            {
                response = ResponseGeneric.ADAPTER.decode(data);
            } catch (IOException io)
            {
                Log.e(TAG, "error processing protobuf response", io);
            }

            // The response stays null when decoding threw, so both that case and a null decode end
            // in the same parse-failure result naming errorMessageKey.
            if (response == null)
            {
                Log.e(TAG, "Failed to receive protobuf response");
                operationResult = new CameraCommandResult<>("Unable to parse response for " + errorMessageKey);
            }
            else
            {
                Log.d(TAG, "parseBleResultForResponseGeneric: response generic result=" + response.toString() + ", " + response.result);
                // Any result code other than RESULT_SUCCESS fails, with the numeric value and the
                // enum name in the message.
                operationResult = response.result != EnumResultGeneric.RESULT_SUCCESS ?
                        new CameraCommandResult<>("Command failed: error code " + response.result.getValue() + ": " + response.result.toString()) :
                        new CameraCommandResult<>(true);
            }
        }

        return operationResult;
    }
}
