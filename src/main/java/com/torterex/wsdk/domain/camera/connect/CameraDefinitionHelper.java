/*
 * Turns a camera's settings, given as a JSON stream or as protobuf Settings, into a
 * CameraDefinition, and reads or writes settings bytes in SettingsJsonCache keyed by firmware
 * version. Both public createCameraDefinition paths parse into fresh command-URL and per-network
 * command maps, then pass them to one private builder. That builder may swap in a newer bundled
 * raw settings file chosen by firmware model and settings version, derives capabilities and local
 * commands, and wraps the camera info in a CameraHardwareInfo. Parse failures and missing camera
 * info surface as NeedsRetryException.
 */
package com.torterex.wsdk.domain.camera.connect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonParseException;
import com.torterex.common.GPNumberUtil;
import com.torterex.common.GPStreamUtil;
import com.torterex.media.player.StreamingConstants;
import com.torterex.wsdk.R;
import com.torterex.wsdk.domain.camera.CameraCapability;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.GpVersion;
import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;
import com.torterex.wsdk.domain.camera.network.ble.BluetoothEnabler;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings;
import com.torterex.wsdk.domain.camera.operation.setup.model.CameraHardwareInfo;
import com.torterex.wsdk.domain.camera.setting.ILabelLookup;
import com.torterex.wsdk.domain.camera.setting.cache.SettingsJsonCache;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels;
import com.torterex.wsdk.domain.camera.setting.parser.SettingParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * Helper for creating camera definitions and caching camera settings.
 */
class CameraDefinitionHelper
{
    public static final String TAG = CameraDefinitionHelper.class.getSimpleName();

    /**
     * Checked signal thrown by the createCameraDefinition methods when the settings cannot be
     * parsed or neither the settings nor the caller supply camera info, so the caller can try
     * again instead of receiving a partial definition.
     */
    public static class NeedsRetryException extends Exception {}

    /**
     * Uncompress function to extract binary data
     */
    public byte[] getUncompressedBytes(byte[] bytes, int offset)
    {
        // Returns null when the gzip stream cannot be opened or a read fails partway through.
        GZIPInputStream stream = getUncompressedStream(bytes, offset);
        // The output grows as chunks arrive, so the uncompressed size need not be known in
        // advance.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] uncompressedBytes;
        if (stream != null) {
            // Reads at most 2000 bytes per call until read returns -1; for example 4500
            // uncompressed bytes could arrive as 2000, 2000 and 500 before the end marker, each
            // appended in order.
            final byte[] buffer = new byte[2000];
            try {
                while (true) {
                    int count = stream.read(buffer);
                    if (count < 0) {
                        break;
                    }
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                Log.w(TAG, "getUncompressedBytes: unable to read uncompressed settings.json", e);
                GPStreamUtil.closeQuietly(stream);
                return null;
            }

            GPStreamUtil.closeQuietly(stream);
            // Closing a ByteArrayOutputStream does not discard its contents, so toByteArray on the
            // next line still returns everything written.
            GPStreamUtil.closeQuietly(out);
            uncompressedBytes = out.toByteArray();
        }
        else {
            uncompressedBytes = null;
        }
        return uncompressedBytes;
    }

    /**
     * Uncompress function to extract stream from data
     */
    public GZIPInputStream getUncompressedStream(byte[] bytes, int offset)
    {
        GZIPInputStream stream = null;
        try {
            // GZIPInputStream reads and checks the gzip header in its constructor, so data that is
            // not gzip fails here rather than on the first read. The slice runs from offset to the
            // end of the array, and a null array fails on bytes.length; catching Throwable turns
            // each such failure into a logged warning and a null return.
            stream = new GZIPInputStream(new ByteArrayInputStream(bytes, offset, bytes.length - offset));
        } catch (Throwable t) {
            Log.w(TAG, "getUncompressedStream: error", t);
        }
        return stream;
    }

    /**
     * return byte array of the cached settings for the given firmware version
     */
    public byte[] getCachedSettingsProto(@NonNull Context context,
                                  @NonNull String firmwareVersion)
    {
        // The cache instance is created, used and finished within this call, so nothing stays open
        // between calls; the read path initializes it with true, the save path with false, and the
        // firmware version string is the lookup key.
        SettingsJsonCache cached = new SettingsJsonCache(context);
        cached.init(true);
        byte[] cameraProto = cached.getJson(firmwareVersion);
        cached.finish();
        return cameraProto;
    }

    /**
     * Save the settings bytes to the cache, uncompressing them first if needed
     */
    public boolean saveCachedSettingsProto(Context context,
                                    String firmwareVersion,
                                    byte[] bytes,
                                    int numSkipBytes,
                                    boolean isCompressed)
    {
        Log.d(TAG, "saveCachedSettingsProto: firmwareVersion=" + firmwareVersion);
        // numSkipBytes only applies to compressed input. Uncompressed bytes are stored whole. If
        // decompression fails, nothing is stored and the method returns false; otherwise it
        // returns true.
        byte[] settingsJsonBytes = (isCompressed) ?
                getUncompressedBytes(bytes, numSkipBytes) : bytes;
        if (settingsJsonBytes == null) {
            return false;
        }
        // Open, update and close the cache
        SettingsJsonCache cached = new SettingsJsonCache(context);
        cached.init(false);
        cached.createOrUpdateJson(firmwareVersion, settingsJsonBytes);
        cached.finish();
        return true;
    }

    /**
     * Parses settings.json, converts it to protobuf and saves it to the cache
     * @param context context
     * @param firmwareVersion fw version
     * @param settingsJsonResponseStream stream
     */
    public void saveCachedSettingsProto(
            @NonNull Context context,
            @NonNull String firmwareVersion,
            @NonNull InputStream settingsJsonResponseStream)
    {
        try {
            // Parsing and conversion finish before anything is written, so a JSON error leaves the
            // cache untouched; the error is only logged and the caller gets no result.
            final GsonSettingModels.GsonSettingResponse response = GsonSettingModels.GsonSettingResponse.newInstance(settingsJsonResponseStream);
            final Settings protoSettings = response.toProto();
            // The encoded protobuf is passed with offset 0 and marked uncompressed, so the
            // byte-array overload stores it whole under the firmware version.
            saveCachedSettingsProto(context, firmwareVersion, protoSettings.encode(), 0, false);
        } catch (JsonParseException e) {
            Log.w(TAG, "saveCachedSettingsProto: error saving settings.json to cache", e);
        }
    }

    /**
     * A private method to resolve from a float version, e.g. 2.0 into its major and minor component.
     *
     * "2.0" -> Pair(2,0)
     * "2" -> Pair(2,0)
     *
     * @param fVersion float
     * @return major minor of setting json
     */
    private Pair<Integer, Integer> getMajorMinorVersions(float fVersion)
    {
        // Float.toString gives forms such as "2.0" or "4.5", so for ordinary values the dotted
        // branch runs and splits on the literal point: 4.5f gives ["4", "5"] and Pair(4, 5).
        String s = Float.toString(fVersion);
        if (s.indexOf(".") == -1) {
            return new Pair<>((int) fVersion, 0);
        } else {
            String versionStrings[] = TextUtils.split(s, "\\.");
            // (int) fVersion and 0 are passed as the fallbacks for parts that do not parse.
            int major = GPNumberUtil.tryParseInt(versionStrings[0], (int) fVersion);
            int minor = GPNumberUtil.tryParseInt(versionStrings[1], 0);
            return new Pair<>(major, minor);
        }
    }

    //
    // A private method to return an R.raw.xxxx resource id of a locally saved settings.json file, or 0 if there is none.
    //

    private int getJsonResourceId(String fwVersion,
                                  GpVersion fwMajorMinorVersion,
                                  int major,
                                  int minor) {
        // Returns 0 when no bundled file matches, and the caller only opens a resource for a
        // positive id. A match needs the exact model string, the settings major version and, for
        // some models, a settings minor version below a bound: model "HD3.22" with settings
        // version 2.1 gives major 2, minor 1 < 2, so hd3_22_2_2_settings.
        int id = 0;
        if (fwVersion.equals("HD4.01")) {
            switch (major) {
                case 1:
                    id = R.raw.hd4_01_1_settings;
                    break;
            }
        } else if (fwVersion.equals("HD4.02")) {
            switch (major) {
                case 1:
                    id = R.raw.hd4_02_1_settings;
                    break;
                case 4:
                    // For model "HD4.02" with settings major 4, the firmware's own major version
                    // picks the file: 5 selects hd4_02_5_settings, any other value
                    // hd4_02_4_settings.
                    if (5 == fwMajorMinorVersion.getMajorVersion()) {
                        Log.d(TAG, "getJsonResourceId: hd4_02_5_settings");
                        id = R.raw.hd4_02_5_settings;
                    } else {
                        Log.d(TAG, "getJsonResourceId: hd4_02_4_settings");
                        id = R.raw.hd4_02_4_settings;
                    }
                    break;
            }
        } else if (fwVersion.equals("HD3.22")) {
            switch (major) {
                case 2:
                    if (minor < 2) {
                        id = R.raw.hd3_22_2_2_settings;
                    }
                    break;
            }
        } else if (fwVersion.equals("HX1.01")) {
            switch (major) {
                case 2:
                    if (minor < 1) {
                        id = R.raw.hx1_01_2_1_settings;
                    }
                    break;
            }
        } else if (fwVersion.equals("HD3.21")) {
            switch (major) {
                case 2:
                    if (minor < 1) {
                        id = R.raw.hd3_21_2_1_settings;
                    }
                    break;
            }
        }
        return id;
    }

    public CameraDefinition createCameraDefinition(@NonNull Context ctx,
                                                              @NonNull InputStream json,
                                                              @Nullable ILabelLookup labelLookup)
            throws NeedsRetryException
    {
        // The three-argument form passes no fallback camera info, so the JSON must contain it or
        // NeedsRetryException is thrown.
        return createCameraDefinition(ctx, json, labelLookup, null);
    }

    /**
     * Deserializes a camera settings json file and creates and returns a CameraDefinition object
     */
    @Nullable
    public CameraDefinition createCameraDefinition(@NonNull Context ctx,
                                                              @NonNull InputStream json,
                                                              @Nullable ILabelLookup labelLookup,
                                                              @NonNull GsonSettingModels.CameraInfo cameraInfo)
            throws NeedsRetryException
    {
        // BLE and WIFI get empty sets up front because the private builder calls size() on both
        // without a null check.
        Map<String, String> commandUrlsById = new ArrayMap<>();
        Map<GpNetworkType, Set<String>> supportedCommandMap = new ArrayMap<>();
        supportedCommandMap.put(GpNetworkType.BLE, new HashSet<String>());
        supportedCommandMap.put(GpNetworkType.WIFI, new HashSet<String>());

        SettingParser.SettingParseResults settings = null;
        try {
            // The two maps go to the parser here and are later handed to the builder and into the
            // CameraDefinition.
            settings = new SettingParser(labelLookup).parseSettingSections(json, commandUrlsById, supportedCommandMap);
        } catch (JsonParseException e) {
            Log.w(TAG, "createCameraDefinition: json parse exception", e);
        }
        // A JsonParseException leaves settings null, so it reaches the caller as
        // NeedsRetryException rather than as the parse error.
        if (settings == null) {
            Log.w(TAG, "createCameraDefinition: error parsing settings.json setting sections");
            throw new NeedsRetryException();
        }
        // Camera info from the JSON wins; the caller's cameraInfo is only used when the JSON has
        // none.
        if (settings.CameraInfo == null) {
            if (cameraInfo == null) {
                Log.w(TAG, "createCameraDefinition: camera info not set");
                throw new NeedsRetryException();
            }
            settings.CameraInfo = cameraInfo;
        }
        // Camera info is already merged into settings at this point, so null is passed as the
        // fallback.
        return createCameraDefinition(ctx, settings, commandUrlsById, supportedCommandMap, labelLookup, null);
    }

    /**
     * Given protobuf camera settings, return a CameraDefinition object.
     * @param labelLookup to support localization
     * @return CameraDefinition
     * @throws NeedsRetryException if the settings or camera info are unavailable
     */
    @Nullable
    public CameraDefinition createCameraDefinition(@NonNull Context ctx,
                                                      @Nullable Settings protoSettings,
                                                      @Nullable ILabelLookup labelLookup,
                                                      @Nullable GsonSettingModels.CameraInfo cameraInfo)
            throws NeedsRetryException
    {
        // Same map seeding as the stream overload, for the same reason.
        Map<String, String> commandUrlsById = new ArrayMap<>();
        Map<GpNetworkType, Set<String>> supportedCommandMap = new ArrayMap<>();
        supportedCommandMap.put(GpNetworkType.BLE, new HashSet<String>());
        supportedCommandMap.put(GpNetworkType.WIFI, new HashSet<String>());
        // No exception is caught here; a null parse result is turned into NeedsRetryException by
        // the builder, which also applies cameraInfo when the settings carry none.
        SettingParser.SettingParseResults settings = new SettingParser(labelLookup)
                .parseSettingSections(protoSettings, commandUrlsById, supportedCommandMap);
        return createCameraDefinition(ctx, settings, commandUrlsById, supportedCommandMap, labelLookup, cameraInfo);
    }

    private @Nullable CameraDefinition createCameraDefinition(
            @NonNull Context ctx,
            @Nullable SettingParser.SettingParseResults settings,
            @NonNull Map<String, String> commandUrlsById,
            @NonNull Map<GpNetworkType, Set<String>> supportedCommandMap,
            @Nullable ILabelLookup labelLookup,
            @Nullable GsonSettingModels.CameraInfo cameraInfo)
            throws NeedsRetryException
    {
        if (settings == null) {
            Log.e(TAG, "createCameraDefinition: settings is null");
            throw new NeedsRetryException();
        }
        // On the JSON path this never triggers, because CameraInfo was already filled in or the
        // overload threw.
        if (settings.CameraInfo == null) {
            if (cameraInfo == null) {
                throw new NeedsRetryException();
            }
            settings.CameraInfo = cameraInfo;
        }
        // The firmware version string is split into a model string and a GpVersion, and the
        // settings document's float version into major and minor; together they choose a bundled
        // raw settings file.
        final CameraDefinition.VersionParseResult parsedVersion = CameraDefinition.parseCameraVersion(settings.CameraInfo.firmware_version);
        final Pair<Integer, Integer> majorMinor = getMajorMinorVersions(settings.Version);
        final int res = getJsonResourceId(
                parsedVersion.modelString,
                parsedVersion.gpVersion,
                majorMinor.first,
                majorMinor.second);
        if (res > 0) {
            Log.d(TAG, "createCameraDefinition: loading camera definition locally for " + settings.CameraInfo.firmware_version);
            final InputStream in = ctx.getResources().openRawResource(res);
            if (in != null) {
                try {
                    // The bundled file is parsed with the same maps, so whatever this parse adds
                    // to them stays there even when its version turns out not to be newer.
                    final SettingParser.SettingParseResults localizedSettings = new SettingParser(labelLookup).parseSettingSections(in, commandUrlsById, supportedCommandMap);
                    // The bundled copy replaces the first parse only when its settings version is
                    // strictly higher, and it takes over the CameraInfo from the first parse.
                    if (localizedSettings.Version > settings.Version) {
                        Log.d(TAG, "createCameraDefinition: using local JSON file.");
                        localizedSettings.CameraInfo = settings.CameraInfo;
                        settings = localizedSettings;
                    }
                } finally {
                    GPStreamUtil.closeQuietly(in);
                }
            }
        }

        // Every definition starts with these four capabilities; the rest depend on the available
        // commands and the settings version.
        EnumSet<CameraCapability> capabilities = EnumSet.of(
                CameraCapability.CAMERA_ROLL,
                CameraCapability.HAS_LTP,
                CameraCapability.OTA_UPDATABLE,
                CameraCapability.PAIRABLE);
        if (commandUrlsById.containsKey("GPCAMERA_TAG_MOMENT")) {
            capabilities.add(CameraCapability.HI_LIGHT);
        }

        // Local commands are added only when the settings declared at least one Wi-Fi command, so
        // an empty Wi-Fi set stays empty at this step.
        if (supportedCommandMap.get(GpNetworkType.WIFI).size() > 0) {
            supportedCommandMap.get(GpNetworkType.WIFI).add("LOCAL_WIFI");
            supportedCommandMap.get(GpNetworkType.WIFI).add("LOCAL_INIT_CAMERA");
        }
        if (supportedCommandMap.get(GpNetworkType.BLE).size() > 0) {
            // When BluetoothEnabler reports no BLE support the BLE set is emptied rather than left
            // with commands; otherwise status and init commands are added.
            if (!BluetoothEnabler.isBleSupported()) {
                supportedCommandMap.get(GpNetworkType.BLE).clear();
            } else {
                supportedCommandMap.get(GpNetworkType.BLE).add("GPCAMERA_GET_STATUS");
                supportedCommandMap.get(GpNetworkType.BLE).add("LOCAL_INIT_CAMERA");
            }
        }

        if (settings.Version < 4.0f) {
            // Below settings version 4.0, the supported APIs and supported capabilities have to be manually
            // filled out for known services.
            addCompatibilitySupportedCommandMap(settings.CameraServices, supportedCommandMap);
            // This runs after the local Wi-Fi additions and adds fixed commands unconditionally,
            // so below 4.0 the Wi-Fi set always ends up non-empty.
            addCompatibilityCapabilities(settings.CameraServices, capabilities);

        } else { // 4.0 and above
            // From 4.0, clipping is always granted, and variable-length preview follows from the
            // GPCAMERA_PREVIEW_V2 URL rather than from service keys.
            capabilities.add(CameraCapability.CLIPPING);
            if (commandUrlsById.containsKey("GPCAMERA_PREVIEW_V2")) {
                capabilities.add(CameraCapability.VARIABLE_LENGTH_LTP);
            }
        }


        // Default credentials are true only when ap_has_default_credentials is exactly "1";
        // TextUtils.equals yields false for null. The mode mapper is built from whichever settings
        // were chosen above.
        CameraDefinition cameraDefinition = new CameraDefinition(
                new CameraHardwareInfo.Builder()
                        .setFirmwareVersion(settings.CameraInfo.firmware_version)
                        .setModelNumber(settings.CameraInfo.model_number)
                        .setSsid(settings.CameraInfo.ap_ssid)
                        .setWifiMacAddress(settings.CameraInfo.ap_mac)
                        .setDefaultCredentials(TextUtils.equals(settings.CameraInfo.ap_has_default_credentials, "1"))
                        .setSerialNumber(settings.CameraInfo.serial_number)
                        .setBluetoothAddress(settings.CameraInfo.bluetooth_address)
                        .build(),
                commandUrlsById,
                supportedCommandMap,
                capabilities,
                new CameraDefinitionModeMapper(settings),
                StreamingConstants.PERIOD_HAWAII_BUFFER_THRESHOLD_US);

        // The chosen settings, bundled or camera-supplied, are attached after construction.
        cameraDefinition.Settings = settings;
        return cameraDefinition;
    }

    /**
     * Maps service keys from pre-4.0 settings to capabilities: live_stream_stop_v2 gives
     * VARIABLE_LENGTH_LTP, and supports_app_clipping gives CLIPPING when its entry is non-null and
     * has a URL or is marked supported.
     */
    private void addCompatibilityCapabilities(Map<String, GsonSettingModels.CameraService> cameraServices, EnumSet<CameraCapability> capabilities)
    {
        if (cameraServices.containsKey("live_stream_stop_v2")) {
            capabilities.add(CameraCapability.VARIABLE_LENGTH_LTP);
        }
        if (cameraServices.containsKey("supports_app_clipping")) {
            GsonSettingModels.CameraService data = cameraServices.get("supports_app_clipping");
            if (data != null) {
                if ((data.url != null) || (data.supported == true)) {
                    capabilities.add(CameraCapability.CLIPPING);
                }
            }
        }
    }

    /**
     * Fills the Wi-Fi set for pre-4.0 settings, creating it if absent: eight base commands always,
     * then one command per recognized service key, so a service map holding only "media_list" adds
     * just GPCAMERA_MEDIA_LIST beyond the base. LOCAL_INIT_CAMERA may already be present from the
     * builder; the set keeps a single copy.
     */
    private void addCompatibilitySupportedCommandMap(Map<String, GsonSettingModels.CameraService> hashMap, Map<GpNetworkType, Set<String>> commandMap)
    {
        Set<String> wifiCommands = commandMap.get(GpNetworkType.WIFI);
        if (wifiCommands == null) {
            wifiCommands = new HashSet<>();
            commandMap.put(GpNetworkType.WIFI, wifiCommands);
        }
        wifiCommands.add("GPCAMERA_GENERIC");
        wifiCommands.add("LOCAL_INIT_CAMERA");
        wifiCommands.add("GPCAMERA_CHANGE_SETTING");
        wifiCommands.add("GPCAMERA_INFO");
        wifiCommands.add("GPCAMERA_INFO_NAME_ID");
        wifiCommands.add("GPCAMERA_SET_WIFI_CONFIG");
        wifiCommands.add("GPCAMERA_WIFI_RESET_MODULE");
        wifiCommands.add("GPCAMERA_PREVIEW_ENABLED");

        if (hashMap.containsKey("live_stream_stop_v2")) {
            wifiCommands.add("GPCAMERA_PREVIEW_V2");
        }
        if (hashMap.containsKey("live_stream_start")) {
            wifiCommands.add("GPCAMERA_PREVIEW");
        }
        if (hashMap.containsKey("analytics_file_clear")) {
            wifiCommands.add("GPCAMERA_ANALYTICS_FILE_CLEAR");
        }
        if (hashMap.containsKey("analytics_file_get")) {
            wifiCommands.add("GPCAMERA_ANALYTICS_FILE_GET");
        }
        if (hashMap.containsKey("media_list")) {
            wifiCommands.add("GPCAMERA_MEDIA_LIST");
        }
        if (hashMap.containsKey("media_metadata")) {
            wifiCommands.add("GPCAMERA_MEDIA_METADATA");
        }
    }
}
