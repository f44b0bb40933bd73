package com.torterex.wsdk.domain.camera.connect.model;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.media.player.StreamingConstants;
import com.torterex.wsdk.domain.camera.CameraCapability;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.GpVersion;
import com.torterex.wsdk.domain.camera.ICameraModeMapper;
import com.torterex.wsdk.domain.camera.constants.CameraModel;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.operation.setup.model.CameraHardwareInfo;
import com.torterex.wsdk.domain.camera.sender.CommandConfig;
import com.torterex.wsdk.domain.camera.setting.parser.SettingParser;
import com.torterex.wsdk.internal.GpConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Immutable description of one connected camera: hardware info, command endpoints, per-network
 * supported commands and capabilities. A new random GUID is generated for every instance, so two
 * definitions built from the same data still have different GUIDs.
 */
public class CameraDefinition {

    /**
     * Read once when the class loads, so configuration changes made later have no effect on
     * supportsWifiAsyncStatusUpdates().
     */
    private static final boolean FORCE_ASYNC_HTTP_STATUS_UPDATER = GpConfiguration.getInstance()
            .alwaysUseHttpAsyncStatusUpdater();

    private final String mCameraGuid = UUID.randomUUID().toString();
    @NonNull
    private final Map<GpNetworkType, Set<String>> mSupportedCommandMap;
    private final EnumSet<CameraCapability> mCapabilities;
    @NonNull
    private final Map<String, String> mCommandMap;
    private final Map<String, String> mLegacySettingMap;
    @NonNull
    private final CameraHardwareInfo mCameraInfo;
    private final long mBufferingThreshold;
    private final ICameraModeMapper mCameraModeMapper;

    public SettingParser.SettingParseResults Settings;
    private final boolean mSupportsWifiAsyncStatusUpdates;
    /**
     * Placeholder definition with empty maps, no capabilities and empty parsed settings. Its
     * Settings field is filled in by the static block below, not by the constructor.
     */
    public static CameraDefinition EMPTY;

    static {
        SettingParser.SettingParseResults results = new SettingParser.SettingParseResults();
        results.SettingsFlatList = Collections.emptyList();
        results.SettingSections = Collections.emptyList();
        results.Filters = new ArrayList<>();
        results.Commands = new ArrayMap<>();
        results.Modes = EnumSet.noneOf(CameraModes.class);

        // Uses a buffering threshold of 100000 and no legacy setting map, so getLegacySettingMap()
        // returns null for EMPTY.
        EMPTY = new CameraDefinition(new CameraHardwareInfo.Builder().build(), new ArrayMap<String, String>(),
                new ArrayMap<GpNetworkType, Set<String>>(), EnumSet.noneOf(CameraCapability.class),
                ICameraModeMapper.EMPTY, StreamingConstants.PERIOD_HAWAII_BUFFER_THRESHOLD_US);
        EMPTY.Settings = results;
    }

    public CameraDefinition(@NonNull CameraHardwareInfo cameraInfo, @NonNull Map<String, String> commandMap,
            @NonNull Map<GpNetworkType, Set<String>> supportedCommandMap, EnumSet<CameraCapability> capabilities,
            ICameraModeMapper cameraModeMapper, long bufferingThreshold) {
        this(cameraInfo, commandMap, supportedCommandMap, capabilities, cameraModeMapper, bufferingThreshold, null);
    }

    /**
     * The maps and sets are stored as given, not copied, so later changes by the caller show
     * through the getters. legacySettingIdMap may be null.
     */
    public CameraDefinition(@NonNull CameraHardwareInfo cameraInfo, @NonNull Map<String, String> commandMap,
            @NonNull Map<GpNetworkType, Set<String>> supportedCommandMap, EnumSet<CameraCapability> capabilities,
            ICameraModeMapper cameraModeMapper, long bufferingThreshold, Map<String, String> legacySettingIdMap) {
        // Only cameraInfo is checked; a null supportedCommandMap fails just below with a
        // NullPointerException.
        if (cameraInfo == null) {
            throw new IllegalArgumentException("CameraInfo is a required field, can't be null");
        }
        mLegacySettingMap = legacySettingIdMap;
        mCommandMap = commandMap;
        mSupportedCommandMap = supportedCommandMap;
        mCapabilities = capabilities;
        mCameraInfo = cameraInfo;
        mBufferingThreshold = bufferingThreshold;
        mCameraModeMapper = cameraModeMapper;

        Set<String> supportedWifiCommands = supportedCommandMap.get(GpNetworkType.WIFI);
        Log.d("CameraDefinition", "WIFI SUPPORTED COMMANDS: " + supportedWifiCommands);

        // The async flag is true only when the library's own Wifi command list and this camera's
        // Wifi command set both contain the push-notification command. If either lacks it, or
        // there is no WIFI entry, the flag is false.
        boolean supportedCameraSettings = supportedWifiCommands != null &&
                CommandConfig.getWifiSupportedCommands().contains("GPCAMERA_WIFI_PUSH_NOTIFICATION_ENABLED");

        mSupportsWifiAsyncStatusUpdates = supportedCameraSettings &&
                supportedWifiCommands.contains("GPCAMERA_WIFI_PUSH_NOTIFICATION_ENABLED");
    }

    public String getCameraGuid() {
        return mCameraGuid;
    }

    public String getCameraFirmwareVersion() {
        // Never returns null; a missing firmware version yields an empty string.
        return (mCameraInfo == null || mCameraInfo.getFirmwareVersion() == null) ? "" : mCameraInfo
                .getFirmwareVersion();
    }

    public long getBufferingThreshold() {
        return mBufferingThreshold;
    }

    /**
     * Gets camera info.
     *
     * @return the camera info
     */
    public CameraHardwareInfo getCameraInfo() {
        return mCameraInfo;
    }

    /**
     * Gets the capabilities of the camera
     *
     * @return The capabilities
     */
    public EnumSet<CameraCapability> getCapabilities() {
        return mCapabilities;
    }

    /**
     * Returns a map of camera commands and endpoints.
     */
    public Map<String, String> getCommandMap() {
        return mCommandMap;
    }

    /**
     * Returns the camera mode mapper for this camera model.
     *
     * @return ICameraModeMapper
     */
    public ICameraModeMapper getCameraModeMapper() {
        return mCameraModeMapper;
    }

    /**
     * Returns the supported connections for this camera
     *
     * @return enumSet of all supported connections
     */
    public EnumSet<GpNetworkType> getSupportedRadios() {
        EnumSet<GpNetworkType> supportedRadios = EnumSet.noneOf(GpNetworkType.class);
        for (GpNetworkType networkType : GpNetworkType.values()) {
            // A network counts as supported only if it has at least one command, so a present but
            // empty set leaves it out.
            if (getSupportedCommands(networkType).size() > 0) {
                supportedRadios.add(networkType);
            }
        }
        return supportedRadios;
    }

    /**
     * Returns the supported commands for this network/connection. If none are found returns an empty set.
     */
    public Set<String> getSupportedCommands(GpNetworkType networkType) {
        if (mSupportedCommandMap != null) {
            Set<String> commands = mSupportedCommandMap.get(networkType);
            if (commands != null) {
                return commands;
            }
        }
        return Collections.emptySet();
    }

    /**
     * Returns the legacy setting map.
     *
     * @return map of legacy settings names/values to setting ids.
     */
    public Map<String, String> getLegacySettingMap(){
        return mLegacySettingMap;
    }

    /**
     * Defines whether or not this camera can return async status updates via HTTP.
     */
    public boolean supportsWifiAsyncStatusUpdates() {
        // With the forced-updater configuration on, model number 19 reports async support no
        // matter what its command map says.
        if (FORCE_ASYNC_HTTP_STATUS_UPDATER && getCameraInfo().getModelNumber() == CameraModel.HERO_5_STREAKY) {
            return true;
        }

        return mSupportsWifiAsyncStatusUpdates;
    }

    /**
     * Pojo for holding a set of parsed model string & version.
     */
    public static class VersionParseResult {
        public String modelString;
        public GpVersion gpVersion;
    }

    /**
     * Used for parsing firmware for a camera model and version string.
     * The string is split on '.': the first two parts form the model string, the next two (and an optional
     * fifth) form the version.
     *
     * @return - camera model & version parse result.  Returns null if there are fewer than four parts.
     */
    public static VersionParseResult parseCameraVersion(String firmwareBuildString) {
        VersionParseResult result = null;
        if (!TextUtils.isEmpty(firmwareBuildString)) {
            String[] parts = TextUtils.split(firmwareBuildString, "[.]");
            // Fewer than four parts, or a null or empty input, returns null instead of a result.
            if (parts != null && parts.length != 0 && parts.length > 3) {
                result = new VersionParseResult();
                result.modelString = parts[0] + "." + parts[1];
                result.gpVersion = new GpVersion(Integer.parseInt(parts[2]), Integer.parseInt(parts[3]),
                        parts.length >= 5 ? Integer.parseInt(parts[4]) : 0);
            }
        }
        return result;
    }

}
