/*
 * Queries the camera for hardware details and builds a CameraHardwareInfo from the reply. Over BLE
 * it sends a one-byte control command, and on success hands the response bytes and the device's
 * Bluetooth address to createCameraInfoBle, which reads a fixed sequence of fields with
 * BlePacketParser; any field that fails to parse makes it return null, which execute turns into an
 * error result. Over HTTP it sends the info request and builds the object from the raw response
 * body.
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import android.util.Log;

import com.torterex.common.GPByteUtils;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandResult;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.ble.BlePacketParser;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.setup.model.CameraHardwareInfo;
import com.torterex.wsdk.domain.camera.response.CameraHttpResponse;

import java.io.ByteArrayInputStream;

/**
 *  Obtain basic info about the camera
 */

public class CameraInfoCommand extends CameraCommandBase<CameraHardwareInfo> {
    private static final String TAG = CameraInfoCommand.class.getSimpleName();
    private static final String GPCONTROL = "info";


    @Override
    public String getCommandKey() {
        return "GPCAMERA_INFO";
    }

    @Override
    public CameraCommandResult<CameraHardwareInfo> execute(BleCommandSender sender) {

        byte[] commandValue = {(byte) 60};
        String commandKey = getCommandKey();
        CameraCommandResult result;

        if(GPByteUtils.isEmpty(commandValue))
        {
            String errorMessage = "Invalid command: " + commandKey;
            Log.w(TAG, "execute:" + errorMessage);
            result = new CameraCommandResult<>(errorMessage);
        } else {
            BleCommandResult bleResult = sender.sendControlCommand(commandKey, commandValue);
            // A failed BLE exchange is reported with the sender's own error message and no parsing
            // is attempted.
            if(!bleResult.IsSuccess) {
                Log.w(TAG,"sendCameraControlCommand:" + bleResult.ErrorMessage);
                result = new CameraCommandResult<>(bleResult.ErrorMessage);
            } else {
                // The Bluetooth address comes from the connected device, not from the response,
                // and is stored in the info next to the parsed fields.
                String bluetoothAddress = sender.getDevice().getBluetoothAddress();
                byte[] commandResponse = bleResult.Data.getData();
                CameraHardwareInfo info = createCameraInfoBle(commandResponse, bluetoothAddress);
                if (info == null) {
                    result = new CameraCommandResult<>("Error creating camera hardware info");
                } else {
                    result = new CameraCommandResult<>(true, info);
                }
                com.torterex.common.Log.d(TAG, "execute:"  + " success= " + result.isSuccess());
            }
        }
        return result;
    }

    @Override
    public CameraCommandResult<CameraHardwareInfo> execute(GpControlHttpCommandSender sender) {

        CameraHttpResponse result = sender.sendCommandWithResponse(GPCONTROL);
        // Success reflects only the HTTP result; CameraHardwareInfo.newInstance builds the info
        // from the response body bytes.
        return new CameraCommandResult<>(result.isSuccess(), CameraHardwareInfo.newInstance(new ByteArrayInputStream(result.getResponse())));

    }
    /**
     * Gets Hardware Info.
     *
     * @param bluetoothAddress bluetooth address for the camera
     */
    private CameraHardwareInfo createCameraInfoBle(byte[] result, String bluetoothAddress) {

        CameraHardwareInfo info = null;

        // The reply must be longer than two bytes and its second byte must be zero; for example a
        // three-byte reply whose second byte is 0 passes, while a two-byte reply or one with a
        // nonzero second byte is logged as invalid and yields null.
        if (result != null && result.length > 2 && result[1] == 0)
        {
            // Successive parse() calls are used to step through the fields in order, with
            // getValueOffset and getValueLength giving each field's position inside result.
            BlePacketParser parser = new BlePacketParser(result, 0, false);
            CameraHardwareInfo.Builder builder = new CameraHardwareInfo.Builder();
            builder.setBluetoothAddress(bluetoothAddress);
            if(!parser.parse()) {
                Log.w(TAG, "Unable to parse model number");
            } else {
                // The model number is read as an unsigned integer over the field's bytes, with -1
                // as the fallback value passed to GPByteUtils.
                builder.setModelNumber(GPByteUtils.getIntFromUnsignedBytes(result, parser.getValueOffset(), parser.getValueLength(), -1, true));

                // Each following field is required: a failed parse logs which one was missing and
                // returns null, discarding the fields already read.
                if (parser.parse()) {
                    builder.setModelName(GPByteUtils.getStringFromBytes(result, parser.getValueOffset(), parser.getValueLength(), ""));
                } else {
                    Log.w(TAG, "Unable to parse model name");
                    return info;
                }

                if (parser.parse()) {
                    builder.setBoardType(GPByteUtils.getStringFromBytes(result, parser.getValueOffset(), parser.getValueLength(), ""));
                } else {
                    Log.w(TAG, "Unable to parse board type");
                    return info;
                }

                if (parser.parse()) {
                    builder.setFirmwareVersion(GPByteUtils.getStringFromBytes(result, parser.getValueOffset(), parser.getValueLength(), ""));
                } else {
                    Log.w(TAG, "Unable to parse firmware version");
                    return info;
                }

                if (parser.parse()) {
                    builder.setSerialNumber(GPByteUtils.getStringFromBytes(result, parser.getValueOffset(), parser.getValueLength(), ""));
                } else {
                    Log.w(TAG, "Unable to parse serial number");
                    return info;
                }

                if (parser.parse()) {
                    builder.setSerialNumber(GPByteUtils.getStringFromBytes(result, parser.getValueOffset(), parser.getValueLength(), ""));
                } else {
                    Log.w(TAG, "Unable to parse ssid");
                    return info;
                }

                if (parser.parse()) {
                    builder.setWifiMacAddress(GPByteUtils.getStringFromBytes(result, parser.getValueOffset(), parser.getValueLength(), ""));
                } else {
                    Log.w(TAG, "Unable to parse ap mac");
                    return info;
                }
                // The info is built only after every field, through the Wi-Fi MAC address, has
                // parsed.
                info = builder.build();
            }
        } else {
            Log.e(TAG, "getCameraInfo: invalid camera info result");
        }
        return info;
    }
}
