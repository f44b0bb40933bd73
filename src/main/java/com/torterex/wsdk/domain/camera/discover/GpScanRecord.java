package com.torterex.wsdk.domain.camera.discover;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringDef;

import com.torterex.wsdk.domain.camera.GpNetworkType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

/**
 * Parcelable record of one discovered camera. Identity is mKey alone: equals and hashCode ignore
 * the display name, network types and extras, so records with the same key match even when their
 * contents differ.
 */
public class GpScanRecord implements Parcelable {
    private static final String TAG = GpScanRecord.class.getSimpleName();
    private String mKey;
    private String mDisplayName;
    private EnumSet<GpNetworkType> mNetworkTypes;
    private Bundle mExtras;
    public static final String EXTRA_WIFI_IS_ON = "extra_wifi_is_on";

    // Passed as Int
    public static final String EXTRA_WIFI_RSSI = "extra_wifi_rssi";

    // Value is a String human readable name of the Access Point
    public static final String EXTRA_WIFI_SSID = "extra_wifi_ssid";

    // Value is an int in the range [0, GpPreconditions.WIFI_LEVELS - 1]
    public static final String EXTRA_WIFI_SIGNAL_LEVEL = "extra_wifi_signal_level";

    // Passed as Int
    public static final String EXTRA_BLE_RSSI = "extra_ble_signal_strength";

    // Passed as String in form (xx:xx:xx:xx:xx:xx) all lowercase
    public static final String EXTRA_BLE_MAC_ADDRESS = "extra_ble_mac_address";
    // passed as String in form (xxxxxxxx) last 4 octects of mac address
    public static final String EXTRA_BLE_PARTIAL_WIFI_MAC_ADDRESS = "extra_ble_partial_wifi_mac_address";

    // Value is a hash of camera information used to validate the firmware version.
    public static final String EXTRA_CAMERA_HASH = "extra_camera_hash";

    // Value is the camera's model id in the form: 0x0000
    public static final String EXTRA_BLE_CAMERA_MODEL_ID = "extra_ble_camera_model_id";

    // Value is the partial serial number of the camera.  This is 4 digits of the serial number
    public static final String EXTRA_PARTIAL_SERIAL_NUMBER = "extra_partial_serial_number";

    // Value is either 1 (true) or 0 (false) Indicates whether the camera's power is currently on
    public static final String EXTRA_BLE_POWER_IS_ON = "extra_ble_power_is_on";

    // Value is either 1 (true) or 0 (false) Indicates whether the camera supports SoftTubes but does not indicate
    // whether SoftTubes are configured with the camera.
    public static final String EXTRA_BLE_SUPPORTS_SOFTTUBES = "extra_ble_supports_softtubes";

    // Value is either 1 (true) or 0 (false) Indicates whether the camera believes that SoftTubes are properly
    // configured for use and are ready
    public static final String EXTRA_BLE_SOFTTUBES_READY = "extra_ble_softtubes_ready";

    // Value is either 1 (true) or 0 (false) Indicates whether the camera can accept commands from BLE
    public static final String EXTRA_BLE_SUPPORTS_CONTROL = "extra_ble_supports_control";

    // Value is either 1 (true) or 0 (false) Indicates whether the camera is pairing
    public static final String EXTRA_BLE_IS_PAIRING = "extra_ble_is_pairing";

    // Value is either 1 (true) or 0 (false) Indicates whether the camera suites BLE Sensor Data Notification
    public static final String EXTRA_BLE_SUPPORTS_SENSOR_DATA = "extra_ble_supports_sensor_data";

    // Value is either 1 (true) or 0 (false) Indicates whether the camera supports wideband audio
    public static final String EXTRA_BLE_SUPPORTS_WIDEBAND_AUDIO = "extra_ble_supports_wideband_audio";

    // Indicates whether device is connected as central (true) or peripheral
    public static final String EXTRA_BLE_IS_CENTRAL_ROLE = "extra_ble_is_central_role";

    public static final String EXTRA_BLE_IS_WIRELESS_20_CAMERA = "extra_ble_is_wireless_20_camera";

    /**
     Unparsed BLE scan data.
     */
    private static final String EXTRA_BLE_SCAN_DATA = "extra_ble_scan_data";

    /**
     * Rebuilds a record through the private Parcel constructor, so the read order there must stay
     * in step with writeToParcel.
     */
    public static final Parcelable.Creator<GpScanRecord> CREATOR = new Parcelable.Creator<GpScanRecord>() {
        public GpScanRecord createFromParcel(Parcel in) {
            return new GpScanRecord(in);
        }

        public GpScanRecord[] newArray(int size) {
            return new GpScanRecord[size];
        }
    };

    /**
     * SOURCE retention means only lint checks these values and nothing is enforced at runtime.
     * EXTRA_BLE_SCAN_DATA is not listed, so it is reached only through putBleScanData and
     * getBleScanData.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(
            {

                    EXTRA_WIFI_IS_ON,
                    EXTRA_WIFI_RSSI,
                    EXTRA_WIFI_SIGNAL_LEVEL,
                    EXTRA_WIFI_SSID,

                    EXTRA_BLE_RSSI,
                    EXTRA_BLE_MAC_ADDRESS,
                    EXTRA_BLE_PARTIAL_WIFI_MAC_ADDRESS,
                    EXTRA_BLE_SUPPORTS_SOFTTUBES,
                    EXTRA_BLE_SOFTTUBES_READY,
                    EXTRA_BLE_POWER_IS_ON,
                    EXTRA_BLE_SUPPORTS_CONTROL,
                    EXTRA_BLE_CAMERA_MODEL_ID,
                    EXTRA_PARTIAL_SERIAL_NUMBER,
                    EXTRA_BLE_IS_PAIRING,
                    EXTRA_BLE_SUPPORTS_SENSOR_DATA,
                    EXTRA_BLE_SUPPORTS_WIDEBAND_AUDIO,
                    EXTRA_BLE_IS_CENTRAL_ROLE,
                    EXTRA_BLE_IS_WIRELESS_20_CAMERA,

                    EXTRA_CAMERA_HASH
            }
    )
    public @interface ExtraKey {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: key, display name, type count,
     * each type, then the extras bundle. Changing one side without the other shifts every later
     * field.
     */
    private GpScanRecord(Parcel in) {
        mKey = in.readString();
        mDisplayName = in.readString();
        int size = in.readInt();
        ArrayList<GpNetworkType> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(((GpNetworkType) in.readSerializable()));
        }

        // Duplicate types in the parcel collapse into one EnumSet entry.
        mNetworkTypes = EnumSet.copyOf(list);
        mExtras = in.readBundle();
    }

    /**
     * Creates a scan record with the specified network type.
     *
     * @param key         identifier to use for the scan record.
     * @param displayName information to display for the scan record.
     * @param type        type of network for the scan record.
     */
    public GpScanRecord(String key, String displayName, GpNetworkType type) {
        // The key is required because equals and hashCode dereference mKey directly.
        if (key == null) {
            throw new IllegalArgumentException("key can't be null");
        }

        // EnumSet.of throws NullPointerException for a null type, so a record built here always
        // starts with exactly one type.
        mNetworkTypes = EnumSet.of(type);
        mKey = key;
        mDisplayName = displayName;
        // Each record owns its own Bundle, and mergeWith copies other records' extras into it.
        mExtras = new Bundle();
    }

    /**
     * Adds a String name value to the scan record.
     *
     * @param name  {@link ExtraKey} of information to add.
     * @param value associated with the name param.
     */
    public void putExtra(@ExtraKey String name, String value) {
        // Bundle keys are shared across value types, so a later put with the same name replaces
        // the earlier value even if it was a boolean or int.
        mExtras.putString(name, value);
    }

    /**
     * Adds a boolean name value to the scan record.
     *
     * @param name  {@link ExtraKey} of information to add.
     * @param value associated with the name param.
     */
    public void putExtra(@ExtraKey String name, boolean value) {
        mExtras.putBoolean(name, value);
    }

    /**
     * Adds an int name value to the scan record.
     *
     * @param name  {@link ExtraKey} of information to add.
     * @param value associated with the name param.
     */
    public void putExtra(@ExtraKey String name, int value) {
        mExtras.putInt(name, value);
    }

    /**
     * Raw BLE scan bytes are stored under a private key that putExtra callers cannot name.
     */
    void putBleScanData(byte[] scanData) {
        mExtras.putByteArray(EXTRA_BLE_SCAN_DATA, scanData);
    }

    byte[] getBleScanData() {
        return mExtras.getByteArray(EXTRA_BLE_SCAN_DATA);
    }

    /**
     * Retrieves a String, null if not present.
     *
     * @param name {@link ExtraKey} of information to retrieve.
     * @return the String associated with the name.
     */
    public String getExtra(@ExtraKey String name) {
        // Bundle returns null both when the name is absent and when it holds a non-String value.
        return mExtras.getString(name);
    }

    /**
     * Retrieves an int, defaultValue if not present.
     *
     * @param name {@link ExtraKey} of information to retrieve.
     * @return the int associated with the name.
     */
    public int getIntExtra(@ExtraKey String name, int defaultValue) {
        return mExtras.getInt(name, defaultValue);
    }

    /**
     * Retrieves a boolean, defaultValue if not present.
     *
     * @param name {@link ExtraKey} of information to retrieve.
     * @return the boolean associated with the name, default if not found.
     */
    public boolean getBooleanExtra(@ExtraKey String name, boolean defaultValue) {
        boolean b = defaultValue;

        // Any Throwable from the lookup is swallowed, and the caller's default is returned
        // instead.
        try {
            b = mExtras.getBoolean(name, defaultValue);
        } catch (Throwable t) {
        }

        return b;
    }

    public String getKey() {
        return mKey;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Gets the "best" network type for the scan record.
     *
     * @return the "best" network type for the scan record.
     */
    public GpNetworkType getType() {
        // UNKNOWN is returned only when the set is empty. WIFI wins whenever it is present;
        // otherwise the first type in enum declaration order is used, which is EnumSet's iteration
        // order.
        GpNetworkType type = GpNetworkType.UNKNOWN;

        if (mNetworkTypes.size() > 0) {
            if (mNetworkTypes.contains(GpNetworkType.WIFI)) {
                type = GpNetworkType.WIFI;
            } else {
                type = mNetworkTypes.iterator().next();
            }
        }

        return type;
    }

    /**
     * Gets all the network types.
     *
     * @return all network types the scan record supports.
     */
    public EnumSet<GpNetworkType> getTypes() {
        // Returns the internal set itself, so changes made by the caller alter this record and
        // what it writes to a parcel.
        return mNetworkTypes;
    }

    /**
     * Copies only the display name; key, types and extras stay as they are.
     */
    void replaceNameWith(GpScanRecord other) {
        mDisplayName = other.mDisplayName;
    }

    /**
     * Takes the union of both type sets. Extras from other overwrite extras of the same name here,
     * so the most recently merged record wins.
     */
    void mergeWith(GpScanRecord other) {
        for (GpNetworkType type : other.mNetworkTypes) {
            if (!mNetworkTypes.contains(type)) {
                mNetworkTypes.add(type);
            }
        }

        mExtras.putAll(other.mExtras);
    }

    public String toString() {
        return getDisplayName();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field for field.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mKey);
        parcel.writeString(mDisplayName);
        int numTypes = mNetworkTypes.size();
        parcel.writeInt(numTypes);

        // With no types, only the count 0 is written and the loop is skipped.
        if (numTypes > 0) {
            for (Iterator<GpNetworkType> iterator = mNetworkTypes.iterator(); iterator.hasNext(); ) {
                parcel.writeSerializable(iterator.next());
            }
        }

        parcel.writeBundle(mExtras);
    }

    /**
     * Equality by key only, which keeps it consistent with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;

        if (this != o) {
            if ((o == null) || (getClass() != o.getClass())) {
                result = false;
            }


            if (result) {
                GpScanRecord record = (GpScanRecord) o;
                result = mKey.equals(record.mKey);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return mKey.hashCode();
    }
}
