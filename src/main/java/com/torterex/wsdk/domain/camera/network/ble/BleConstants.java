/*
 * Collects the BLE identifiers the package matches against: manufacturer IDs checked in
 * advertisements, integer codes for feature and query types, and the UUIDs of known GATT services
 * with their characteristics. Each characteristic enum parses its UUID string once when the enum
 * loads. BleServices ties each service UUID to the full set of constants from one of those enums,
 * so a caller can look up which characteristics belong to a service.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

public class BleConstants {
    static final byte[] EMPTY_BYTES = new byte[0];
    static final int BLE_ADVERTISEMENT_MANUFACTURER_ID = 0x2F2;
    /**
     * Accepted IDs for hasBleAdvertisementManufacturerId; the first entry is the primary ID above.
     */
    static final int[] BLE_ADVERTISEMENT_MANUFACTURER_IDS = {BLE_ADVERTISEMENT_MANUFACTURER_ID, 0x701};
    /**
     * 0x16 is the Bluetooth assigned AD type for Service Data with a 16-bit UUID.
     */
    static final int BLE_ADTYPE_SERVICE_DATA = 0x16;

    /**
     * Linear scan over the accepted IDs; any other value, including 0 or a negative number,
     * returns false.
     */
    static boolean hasBleAdvertisementManufacturerId(int id) {
        for (int mId : BLE_ADVERTISEMENT_MANUFACTURER_IDS) {
            if (mId == id) {
                return true;
            }
        }

        return false;
    }

    public static class BleFeatureId {
        public static final int SNIPER = 0x01;
        public static final int NETWORK_MANAGEMENT = 0x02;
        public static final int WIRELESS_MANAGEMENT = 0x03;

        /**
         * Source-only retention with no members: the marker is dropped at compile time and has no
         * effect at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Value {
        }
    }

    public static class BleQueryType {
        public static final int GET_VALUE = 0x01;
        public static final int GET_VALUE_NAME = 0x02;
        public static final int GET_CAPABILITIES_VALUE = 0x3;
        public static final int GET_CAPABILITIES_NAME = 0x4;

        @Retention(RetentionPolicy.SOURCE)
        public @interface Value {
        }
    }

    public interface IBleCharacteristic {
        UUID getUuid();
    }

    public enum DeviceInformationChars implements IBleCharacteristic {
        /**
         * Standard 16-bit Device Information characteristic UUIDs expanded with the Bluetooth base
         * UUID.
         */
        Manufacturer("00002a29-0000-1000-8000-00805f9b34fb"),
        ModelNumber("00002a24-0000-1000-8000-00805f9b34fb"),
        SerialNumber("00002a25-0000-1000-8000-00805f9b34fb"),
        SoftwareRevision("00002a28-0000-1000-8000-00805f9b34fb"),
        FirmwareRevision("00002a26-0000-1000-8000-00805f9b34fb"),
        HardwareRevision("00002a27-0000-1000-8000-00805f9b34fb"),
        SystemId("00002a23-0000-1000-8000-00805f9b34fb");

        private final UUID mUuid;
        DeviceInformationChars(String uuid) {
            this.mUuid = UUID.fromString(uuid);
        }
        public UUID getUuid() { return mUuid; }
    }

    public enum GoProAPChars implements IBleCharacteristic {
        SSID("b5f90002-aa8d-11e3-9046-0002a5d5c51b"),
        Password("b5f90003-aa8d-11e3-9046-0002a5d5c51b"),
        Switch("b5f90004-aa8d-11e3-9046-0002a5d5c51b"),
        State("b5f90005-aa8d-11e3-9046-0002a5d5c51b"),
        HttpPass("b5f90006-aa8d-11e3-9046-0002a5d5c51b");

        private final UUID mUuid;
        GoProAPChars(String uuid) {
            this.mUuid = UUID.fromString(uuid);
        }
        public UUID getUuid() { return mUuid; }
    }

    public enum GoProCpChars implements IBleCharacteristic{
        Command("b5f90072-aa8d-11e3-9046-0002a5d5c51b"),
        CommandResponse("b5f90073-aa8d-11e3-9046-0002a5d5c51b"),
        SetSetting("b5f90074-aa8d-11e3-9046-0002a5d5c51b"),
        SetSettingResponse("b5f90075-aa8d-11e3-9046-0002a5d5c51b"),
        QueryRequest("b5f90076-aa8d-11e3-9046-0002a5d5c51b"),
        QueryResponse("b5f90077-aa8d-11e3-9046-0002a5d5c51b"),
        SensorData("b5f90078-aa8d-11e3-9046-0002a5d5c51b"),
        SensorDataResponse("b5f90079-aa8d-11e3-9046-0002a5d5c51b");

        private final UUID mUuid;
        GoProCpChars(String uuid) {
            this.mUuid = UUID.fromString(uuid);
        }
        public UUID getUuid() { return mUuid; }
    }

    public enum GoProCmChars implements IBleCharacteristic{
        /**
         * Mixing upper- and lower-case hex here and in BleServices does not matter, since
         * UUID.fromString parses either case and UUID equality compares numeric values.
         */
        Command("B5F90091-aa8d-11e3-9046-0002a5d5c51b"),
        CommandResponse("B5F90092-aa8d-11e3-9046-0002a5d5c51b");

        private final UUID mUuid;
        GoProCmChars(String uuid) {
            this.mUuid = UUID.fromString(uuid);
        }
        public UUID getUuid() { return mUuid; }
    }


    public enum BleServices {
        /**
         * Placeholder with an empty characteristic array, so iterating over its characteristics
         * does nothing.
         */
        Unknown("00000000-0000-0000-0000-000000000000", new IBleCharacteristic[]{}),
        GoProAP("B5F90001-AA8D-11E3-9046-0002A5D5C51B", GoProAPChars.values()),
        GoProCP("0000fea6-0000-1000-8000-00805f9b34fb", GoProCpChars.values()),
        GoProCM("B5F90090-aa8d-11e3-9046-0002a5d5c51b", GoProCmChars.values()),
        DeviceInformation("0000180a-0000-1000-8000-00805f9b34fb", DeviceInformationChars.values());

        private final UUID mUuid;
        private final IBleCharacteristic[] mCharacteristics;

        <T extends IBleCharacteristic> BleServices(String uuid, T[] characteristics) {
            this.mUuid = UUID.fromString(uuid);
            this.mCharacteristics = characteristics;
        }

        public UUID getUuid() {
            return mUuid;
        }
        /**
         * Returns the stored array itself, not a copy, so changes made by one caller are seen by
         * every later caller.
         */
        public IBleCharacteristic[] getCharacteristics() { return mCharacteristics;}
    }
}
