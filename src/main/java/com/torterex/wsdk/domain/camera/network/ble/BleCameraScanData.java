/*
 * Holds the decoded contents of one camera BLE advertisement as an immutable value whose fields
 * are all public and final, assigned once by the private full constructor. Instances come from two
 * routes: the package-private no-argument constructor, which builds an empty placeholder, and the
 * nested Builder, which the parser in this package fills from the advertisement bytes and then
 * turns into an instance with build(). A field that a schema version does not carry keeps the
 * Builder's default, so false or zero can mean either "off" or "not reported". debugDump renders
 * the fields as text lines for logging.
 */
package com.torterex.wsdk.domain.camera.network.ble;

/**
 * Represents scan data reported by cameras who are currently advertising over Bluetooth LE.
 *
 * Schema versions include:
 * 1.11 aka 1.1
 * 1.12 aka 1.2
 * Contains the scan fields for all schema versions.
 */
public class BleCameraScanData {
    /**
     * Status flags that the parser decodes from the manufacturer data byte at index 1: bit 0 gives
     * IsHostPowerOn, bit 2 IsPairing and bit 3 IsCentralRole.
     */
    public final boolean IsCentralRole;
    public final boolean IsHostPowerOn;
    public final boolean IsPairing;
    /**
     * Taken from the manufacturer data byte at index 2 and widened with its sign, so a parsed id
     * lies in -128..127; the empty placeholder uses -1.
     */
    public final int CameraModelId;
    /**
     * Uppercase hex of manufacturer data bytes 5 through 10, so 12 characters when parsed; for
     * example, a first byte of 0x0A starts the text with "0A". The placeholder holds "".
     */
    public final String CameraHash;
    /**
     * Uppercase hex of scan response bytes 6 and 7, giving 4 characters, or "" when the scan
     * response is null or shorter than 8 bytes.
     */
    public final String CameraPartialSerialNumber;
    /**
     * Capability flags from the manufacturer data byte at index 3, bits 0 through 5 in this order:
     * SupportsCameraControl, SupportsBleSensorData, SupportsWidebandAudio,
     * SupportsBleMasterAndSlave, IsWireless20Camera, SupportsSoftTubes.
     */
    public final boolean SupportsCameraControl;
    public final boolean SupportsBleSensorData;
    public final boolean SupportsWidebandAudio;
    public final boolean SupportsBleMasterAndSlave;
    public final boolean SupportsSoftTubes;

    /**
     * 1 for every advertisement the parser decodes and 0 for the empty placeholder, so a zero here
     * marks a failed parse.
     */
    public final int ScanDataVersion;
    /**
     * Equals the manufacturer data length rather than a byte from the packet: 11 means the 1.1
     * layout, 12 or more the 1.2 layout, and 0 the placeholder.
     */
    public final int ScanDataMinorVersion;

    /**
     * Uppercase hex of scan response bytes 2 through 5, giving 8 characters, or "" when the
     * response is null or shorter than 6 bytes. IsWifiOn comes from status bit 1 and
     * IsWireless20Camera from capability bit 4.
     */
    public final String CameraPartialWifiMacAddress;
    public final boolean IsWireless20Camera;
    public final boolean IsWifiOn;

    /**
     * Extended status flags. In the 1.2 layout they are read from manufacturer data byte 11, bits
     * 0 to 5 in the order SoftTubesReady, NewMediaAvailable, BatteryLevelOk, SdCardOk, CameraBusy,
     * SoftTubesPaused. In the 1.1 layout only SoftTubesReady is set, from status bit 4, and the
     * rest stay false.
     */
    public final boolean SoftTubesReady;
    public final boolean SoftTubesPaused;
    public final boolean NewMediaAvailable;
    public final boolean BatteryLevelOk;
    public final boolean SdCardOk;
    public final boolean CameraBusy;

    /**
     * Private, so instances come only from the two routes in this class. The parameter order
     * differs from the field declaration order, so a new field must go in matching positions here,
     * in the empty constructor and in Builder.build().
     */
    private BleCameraScanData(
            final int scanDataVersion,
            final int scanDataMinorVersion,
            final boolean isHostPowerOn,
            final boolean isWifiOn,
            final boolean isPairing,
            final boolean isCentralRole,
            final boolean isWireless20Camera,
            final int cameraModelId,
            final String cameraPartialWifiMacAddress,
            final String cameraHash,
            final String cameraPartialSerialNumber,
            final boolean supportsCameraControl,
            final boolean supportsBleSensorData,
            final boolean supportsWidebandAudio,
            final boolean supportsBleMasterAndSlave,
            final boolean supportsSoftTubes,
            final boolean isSoftTubesReady,
            final boolean isSoftTubesPaused,
            final boolean isNewMediaAvailable,
            final boolean isBatteryLevelOk,
            final boolean isSdCardOk,
            final boolean isCameraBusy
    ) {
        this.ScanDataVersion = scanDataVersion;
        this.ScanDataMinorVersion = scanDataMinorVersion;
        this.IsHostPowerOn = isHostPowerOn;
        this.IsWifiOn = isWifiOn;
        this.IsPairing = isPairing;
        this.IsCentralRole = isCentralRole;
        this.IsWireless20Camera = isWireless20Camera;
        this.CameraModelId = cameraModelId;
        this.CameraPartialWifiMacAddress = cameraPartialWifiMacAddress;
        this.CameraHash = cameraHash;
        this.CameraPartialSerialNumber = cameraPartialSerialNumber;
        this.SupportsCameraControl = supportsCameraControl;
        this.SupportsBleSensorData = supportsBleSensorData;
        this.SupportsWidebandAudio = supportsWidebandAudio;
        this.SupportsBleMasterAndSlave = supportsBleMasterAndSlave;
        this.SupportsSoftTubes = supportsSoftTubes;
        this.SoftTubesReady = isSoftTubesReady;
        this.SoftTubesPaused = isSoftTubesPaused;
        this.NewMediaAvailable = isNewMediaAvailable;
        this.BatteryLevelOk = isBatteryLevelOk;
        this.SdCardOk = isSdCardOk;
        this.CameraBusy = isCameraBusy;
    }

    // Create an empty scan data, which is useful for when a packet cannot be parsed
    BleCameraScanData() {
        // Placeholder values are versions 0, model id -1, empty strings and every flag false. The
        // parser keeps one shared instance of this and returns it for each input it cannot decode.
        this(
                0, // ScanDataVersion
                0, // ScanDataMinorVersion
                false,
                false,
                false,
                false,
                false, // isWireless20Camera
                -1, // CameraModelId
                "", // CameraPartialWifiMacAddress
                "", // Hash
                "", // CameraPartialSerialNumber
                false, // SupportsCameraControl
                false, // SupportsBleSensorData
                false, // SupportsWidebandAudio
                false, // SupportsBleMasterAndSlave
                false, // SupportsSoftTubes
                false, // SoftTubesReady
                false, // SoftTubesPaused
                false, // NewMediaAvailable
                false, // BatteryLevelOk
                false, // SdCardOk
                false // CameraBusy
        );
    }

    /**
     * Mutable collector whose setters each store one value and return the same builder for
     * chaining. A field never set keeps Java's default: booleans are false, the versions and the
     * model id are 0, and the three strings are null rather than "".
     */
    public static class Builder {
        /**
         * Stored as bytes and widened with sign to int by build(), so the representable range is
         * -128..127.
         */
        private byte mScanDataVersion;
        private byte mScanDataMinorVersion;
        private boolean mIsPairing;
        private boolean mIsHostPowerOn;
        private boolean mIsWifiOn;
        private boolean mIsCentralRole;
        private boolean mIsWireless20Camera;
        private int mCameraModelId;
        private String mCameraPartialWifiMacAddress;
        private String mCameraHash;
        private String mCameraPartialSerialNumber;
        private boolean mSupportsCameraControl;
        private boolean mSupportsBleSensorData;
        private boolean mSupportsWidebandAudio;
        private boolean mSupportsBleMasterAndSlave;
        private boolean mSupportsSoftTubes;
        private boolean mSoftTubesReady;
        private boolean mSoftTubesPaused;
        private boolean mNewMediaAvailable;
        private boolean mBatteryLevelOk;
        private boolean mSdCardOk;
        private boolean mCameraBusy;

        /**
         * Package-private, so only classes in this package can start a builder; outside code can
         * read scan data but cannot create it this way.
         */
        Builder() {
        }

        /**
         * Setters do no validation and may be called in any order or repeatedly; the last call for
         * a field wins.
         */
        public Builder setScanDataVersion(byte version) {
            mScanDataVersion = version;
            return this;
        }

        public Builder setScanDataMinorVersion(byte minorVersion) {
            mScanDataMinorVersion = minorVersion;
            return this;
        }

        public Builder setPairing(boolean pairing) {
            mIsPairing = pairing;
            return this;
        }

        public Builder setWifiOn(boolean wifiOn) {
            mIsWifiOn = wifiOn;
            return this;
        }

        public Builder setHostPowerOn(boolean hostPowerOn) {
            mIsHostPowerOn = hostPowerOn;
            return this;
        }

        public Builder setCentralRole(boolean centralRole) {
            mIsCentralRole = centralRole;
            return this;
        }

        public Builder setWireless20Camera(boolean wireless20Camera) {
            mIsWireless20Camera = wireless20Camera;
            return this;
        }

        public Builder setCameraModelId(int cameraModelId) {
            mCameraModelId = cameraModelId;
            return this;
        }

        public Builder setCameraPartialWifiMacAddress(String cameraPartialWifiMacAddress) {
            mCameraPartialWifiMacAddress = cameraPartialWifiMacAddress;
            return this;
        }

        public Builder setCameraHash(String cameraHash) {
            mCameraHash = cameraHash;
            return this;
        }

        public Builder setCameraPartialSerialNumber(String cameraPartialSerialNumber) {
            mCameraPartialSerialNumber = cameraPartialSerialNumber;
            return this;
        }

        public Builder setSupportsCameraControl(boolean supportsCameraControl) {
            mSupportsCameraControl = supportsCameraControl;
            return this;
        }

        public Builder setSupportsBleSensorData(boolean supportsBleSensorData) {
            mSupportsBleSensorData = supportsBleSensorData;
            return this;
        }

        public Builder setSupportsWidebandAudio(boolean supportsWidebandAudio) {
            mSupportsWidebandAudio = supportsWidebandAudio;
            return this;
        }

        public Builder setSupportsBleMasterAndSlave(boolean supportsBleMasterAndSlave) {
            mSupportsBleMasterAndSlave = supportsBleMasterAndSlave;
            return this;
        }

        public Builder setSupportsSoftTubes(boolean supportsSoftTubes) {
            mSupportsSoftTubes = supportsSoftTubes;
            return this;
        }

        public Builder setSoftTubesReady(boolean softTubesReady) {
            mSoftTubesReady = softTubesReady;
            return this;
        }

        public Builder setSoftTubesPaused(boolean softTubesPaused) {
            mSoftTubesPaused = softTubesPaused;
            return this;
        }

        public Builder setNewMediaAvailable(boolean newMediaAvailable) {
            mNewMediaAvailable = newMediaAvailable;
            return this;
        }

        public Builder setBatteryLevelOk(boolean batteryLevelOk) {
            mBatteryLevelOk = batteryLevelOk;
            return this;
        }

        public Builder setSdCardOk(boolean sdCardOk) {
            mSdCardOk = sdCardOk;
            return this;
        }

        public Builder setCameraBusy(boolean cameraBusy) {
            mCameraBusy = cameraBusy;
            return this;
        }

        /**
         * Each call returns a new instance from the current values, so one builder can produce
         * several results. The strings are passed by reference, which is harmless because String
         * is immutable.
         */
        public BleCameraScanData build() {
            return new BleCameraScanData(
                    mScanDataVersion,
                    mScanDataMinorVersion,
                    mIsHostPowerOn,
                    mIsWifiOn,
                    mIsPairing,
                    mIsCentralRole,
                    mIsWireless20Camera,
                    mCameraModelId,
                    mCameraPartialWifiMacAddress,
                    mCameraHash,
                    mCameraPartialSerialNumber,
                    mSupportsCameraControl,
                    mSupportsBleSensorData,
                    mSupportsWidebandAudio,
                    mSupportsBleMasterAndSlave,
                    mSupportsSoftTubes,
                    mSoftTubesReady,
                    mSoftTubesPaused,
                    mNewMediaAvailable,
                    mBatteryLevelOk,
                    mSdCardOk,
                    mCameraBusy);
        }
    }

    /**
     * Writes one "Name=value" line per field, each ending in "\n"; a null string prints as "null".
     */
    String debugDump() {
        StringBuilder builder = new StringBuilder();
        builder.append("ScanDataVersion=").append(ScanDataVersion).append("\n");
        builder.append("ScanDataMinorVersion=").append(ScanDataMinorVersion).append("\n");
        builder.append("IsHostPowerOn=").append(IsHostPowerOn).append("\n");
        builder.append("IsWifiOn=").append(IsWifiOn).append("\n");
        builder.append("IsHostPowerOn=").append(IsHostPowerOn).append("\n");
        builder.append("IsPairing=").append(IsPairing).append("\n");
        builder.append("IsCentralRole=").append(IsCentralRole).append("\n");
        builder.append("IsWireless20Camera=").append(IsWireless20Camera).append("\n");
        builder.append("CameraModelId=").append(CameraModelId).append("\n");
        builder.append("CameraPartialWifiMacAddress=").append(CameraPartialWifiMacAddress).append("\n");
        builder.append("CameraHash=").append(CameraHash).append("\n");
        builder.append("CameraPartialSerialNumber=").append(CameraPartialSerialNumber).append("\n");
        builder.append("SupportsCameraControl=").append(SupportsCameraControl).append("\n");
        builder.append("SupportsBleSensorData=").append(SupportsBleSensorData).append("\n");
        builder.append("SupportsWidebandAudio=").append(SupportsWidebandAudio).append("\n");
        builder.append("SupportsBleMasterAndSlave=").append(SupportsBleMasterAndSlave).append("\n");
        builder.append("SupportsSoftTubes=").append(SupportsSoftTubes).append("\n");
        builder.append("SoftTubesReady=").append(SoftTubesReady).append("\n");
        builder.append("SoftTubesPaused=").append(SoftTubesPaused).append("\n");
        builder.append("NewMediaAvailable=").append(NewMediaAvailable).append("\n");
        builder.append("BatteryLevelOk=").append(BatteryLevelOk).append("\n");
        builder.append("SdCardOk=").append(SdCardOk).append("\n");
        builder.append("CameraBusy=").append(CameraBusy).append("\n");
        return builder.toString();
    }
}
