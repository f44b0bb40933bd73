/*
 * Builds an immutable description of a camera's hardware, either by hand through the Builder or
 * from a JSON stream through newInstance, which parses it with Gson, copies the parsed info fields
 * into a Builder and calls build. Values are held in public final fields that the getters return
 * unchanged. The constructor derives one value: an empty Wi-Fi firmware version falls back to the
 * main firmware version. newInstance never sets the Wi-Fi firmware version or the Bluetooth
 * address, so its results report the main firmware version for the first and null for the second.
 */
package com.torterex.wsdk.domain.camera.operation.setup.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torterex.common.GPStreamUtil;
import com.torterex.wsdk.domain.camera.setting.parser.GsonCameraInfoResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class CameraHardwareInfo {

    public static class Builder {

        /**
         * Unset builder fields keep Java defaults: false, 0 for the model number and null for each
         * string.
         */
        private boolean mIsDefaultCredentials;

        private String mWifiFirmwareVersion;
        private String mSerialNumber;
        private String mBoardType;
        private String mBluetoothAddress;
        private String mSsid;
        private String mModelName;
        private String mFirmwareVersion;
        private int mModelNumber;
        private String mWifiMacAddress;

        public Builder setDefaultCredentials(boolean isDefault) {
            this.mIsDefaultCredentials = isDefault;
            return this;
        }

        public Builder setSerialNumber(String serial) {
            this.mSerialNumber = serial;
            return this;
        }

        public Builder setModelNumber(int modelNumber) {
            this.mModelNumber = modelNumber;
            return this;
        }

        public Builder setFirmwareVersion(String firmwareVersion) {
            mFirmwareVersion = firmwareVersion;
            return this;
        }

        public Builder setWifiFirmwareVersion(String firmwareVersion) {
            mWifiFirmwareVersion = firmwareVersion;
            return this;
        }

        public Builder setWifiMacAddress(String macAddress) {
            mWifiMacAddress = macAddress;
            return this;
        }

        public Builder setSsid(String ssid) {
            mSsid = ssid;
            return this;
        }

        public Builder setModelName(String modelName) {
            mModelName = modelName;
            return this;
        }

        public Builder setBoardType(String boardType) {
            mBoardType = boardType;
            return this;
        }

        /**
         * TextUtils.isEmpty is true for both null and an empty string, so either is stored as an
         * empty string; an address is kept only when it has at least one character.
         */
        public Builder setBluetoothAddress(@NonNull String bluetoothAddress) {
            if (TextUtils.isEmpty(bluetoothAddress)) {
                mBluetoothAddress = "";
            } else {
                mBluetoothAddress = bluetoothAddress;
            }
            return this;
        }

        public CameraHardwareInfo build() {
            return new CameraHardwareInfo(this);
        }
    }

    public String getModelName() {
        return ModelName;
    }

    public int getModelNumber() {
        return ModelNumber;
    }

    public String getFirmwareVersion() {
        return FirmwareVersion;
    }

    public String getWifiMacAddress() {
        return ApMacAddress;
    }

    public String getWifiFirmwareVersion() {
        return WifiFirmwareVersion;
    }

    public String getSsid() {
        return ApSsid;
    }

    public boolean isDefaultCredentials() {
        return IsDefaultCredentials;
    }

    public String getSerial() {
        return SerialNumber;
    }

    public String getBoardType() {
        return BoardType;
    }

    public String getBluetoothAddress() {
        return BluetoothAddress;
    }

    /**
     * Reads the whole stream as one JSON object; the parsed response and its info object are
     * dereferenced without checks, so both must be present.
     */
    public static CameraHardwareInfo newInstance(InputStream jsonData) {
        Reader json = new InputStreamReader(jsonData);
        Gson gson = new Gson();
        GsonCameraInfoResponse response;
        try {
            response = gson.fromJson(json, GsonCameraInfoResponse.class);
        } finally {
            // Closing the reader in finally also closes the given stream, even when Gson throws.
            GPStreamUtil.closeQuietly(json);
        }

        CameraHardwareInfo.Builder builder = new CameraHardwareInfo.Builder();
        builder.setModelNumber(response.info.model_number);
        builder.setModelName(response.info.model_name);
        builder.setFirmwareVersion(response.info.firmware_version);
        builder.setSerialNumber(response.info.serial_number);
        builder.setBoardType(response.info.board_type);
        builder.setWifiMacAddress(response.info.ap_mac);
        builder.setSsid(response.info.ap_ssid);
        // Only the exact string "1" marks default credentials; null, "0" or "true" all yield
        // false.
        builder.setDefaultCredentials("1".equals(response.info.ap_has_default_credentials));

        return builder.build();
    }
    
    public final String BoardType;
    public final String SerialNumber;
    public final String BluetoothAddress;
    public final String ApSsid;
    public final boolean IsDefaultCredentials;
    public final int ModelNumber;
    public final String ModelName;
    public final String FirmwareVersion;
    public final String ApMacAddress;
    public final String WifiFirmwareVersion;
    
    /**
     * Private, so Builder.build is the only way to construct an instance; each field is copied
     * once from the builder.
     */
    private CameraHardwareInfo(CameraHardwareInfo.Builder builder) {
    	ModelNumber = builder.mModelNumber;
    	ModelName = builder.mModelName;
    	FirmwareVersion = builder.mFirmwareVersion;
    	// Example: with firmware "X" and a Wi-Fi version of null or empty, WifiFirmwareVersion
    	// becomes "X"; a non-empty Wi-Fi version is kept as given.
    	WifiFirmwareVersion = TextUtils.isEmpty(builder.mWifiFirmwareVersion) ? FirmwareVersion : builder.mWifiFirmwareVersion;
    	SerialNumber = builder.mSerialNumber;
    	BoardType = builder.mBoardType;
    	ApMacAddress = builder.mWifiMacAddress;
    	ApSsid = builder.mSsid;
    	IsDefaultCredentials = builder.mIsDefaultCredentials;
    	BluetoothAddress = builder.mBluetoothAddress;
    }
}
