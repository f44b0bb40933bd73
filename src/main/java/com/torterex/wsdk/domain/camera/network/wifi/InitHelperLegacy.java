/*
 * Builds a CameraDefinition for legacy cameras through a LegacyCameraCommandSender. First it reads
 * the network module ("backpack") info and the access token into a hardware-info builder. Then it
 * reads camera info, adds model and firmware version to that same builder, and assembles the
 * definition. The definition combines fixed command and setting path tables, a supported-command
 * set gated by camera capabilities, and setting sections from LegacySettingParser. Each fetch
 * stage retries by recursing with a growing attempt count and returns null once its limit is
 * passed. That null flows back to the caller, so fetchCameraDefinition yields either a complete
 * definition or null.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.media.player.StreamingConstants;
import com.torterex.wsdk.domain.camera.CameraCapability;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.connect.InitCameraCommand;
import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;
import com.torterex.wsdk.domain.camera.constants.CameraModel;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.operation.setup.model.CameraHardwareInfo;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.GpCommand;
import com.torterex.wsdk.domain.camera.setting.model.SettingSection;
import com.torterex.wsdk.domain.camera.setting.model.WidgetType;
import com.torterex.wsdk.domain.camera.setting.parser.SettingParser;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;

public class InitHelperLegacy {
    /**
     * Milliseconds, multiplied by the attempt number in getCameraInfoRetryHelper. Failures on
     * attempts 1 to 5 wait 1000, 2000, 3000, 4000 and 5000 ms, 15 s in all, before the sixth call
     * gives up.
     */
    private static final int RETRY_BACKOFF = 1000;
    /**
     * These three keys serve both as operation ids in isCommand and as the GpCommand keys built in
     * toCommands.
     */
    private static final String RESET_PROTUNE = "GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT";
    private static final String DELETE_LAST_FILE = "GPCAMERA_DELETE_LAST_FILE_ID";
    private static final String DELETE_FILES = "GPCAMERA_DELETE_ALL_FILES_ID";
    /**
     * The token is compared against this value to set the default-credentials flag in the hardware
     * info.
     */
    private static final String DEFAULT_PASSWORD = "goprohero";

    private final Context mContext;

    public InitHelperLegacy(Context context) {
        mContext = context;
    }

    @Nullable
    public CameraDefinition fetchCameraDefinition(LegacyCameraCommandSender sender) {
        // Attempt counts start at 1; each helper compares the count against its own limit.
        CameraHardwareInfo.Builder cameraHardwareInfo = getBackPackInfoRetryHelper(sender, 1);
        if (cameraHardwareInfo != null) {
            return getCameraInfoRetryHelper(sender, cameraHardwareInfo, 1);
        }
        return null;
    }

    private CameraHardwareInfo.Builder getBackPackInfoRetryHelper(LegacyCameraCommandSender sender,
                                                                  int attemptCount) {
        CameraHardwareInfo.Builder cameraHardwareInfoBuilder = null;
        // Attempts 1, 2 and 3 call the sender; the fourth call logs and returns null. There is no
        // wait between backpack attempts, unlike the camera-info stage.
        if (attemptCount > 3) {
            Log.w(InitCameraCommand.TAG, "DIDN'T RECEIVE BACKPACK INFO - LEGACY");
            cameraHardwareInfoBuilder = null;
        } else {
            try {
                cameraHardwareInfoBuilder = getBackPackInfo(sender);
            } catch (ConnectTimeoutException | SocketTimeoutException | NeedsRetryException toe) {
                cameraHardwareInfoBuilder = getBackPackInfoRetryHelper(sender, ++attemptCount);
            }
        }
        return cameraHardwareInfoBuilder;
    }

    private CameraHardwareInfo.Builder getBackPackInfo(LegacyCameraCommandSender sender)
            throws ConnectTimeoutException, SocketTimeoutException, NeedsRetryException {
        BackPack backpack = sender.getBackPackInfo();
        // A null backpack becomes a retry rather than a failure.
        if (backpack == null) {
            throw new NeedsRetryException("BackPackInfo failed");
        }
        final String wifiFwVersion = String.format("%s.%s.%s.%s", backpack.getMajorversion(),
                backpack.getMinorversion(), backpack.getBuildversion(), backpack.getRevision());

        return new CameraHardwareInfo.Builder().setSerialNumber("").setWifiFirmwareVersion(wifiFwVersion)
                .setSsid(backpack.getSSID())
                .setDefaultCredentials(TextUtils.equals(getTokenRetryHelper(sender, 1), DEFAULT_PASSWORD))
                .setWifiMacAddress(backpack.getWifimac());
    }

    private String getTokenRetryHelper(LegacyCameraCommandSender sender, int attemptCount) {
        String token = null;
        // Same three-attempt limit as the backpack stage, with no wait between attempts.
        if (attemptCount > 3) {
            Log.w(InitCameraCommand.TAG, "DIDN'T RECEIVE BACKPACK TOKEN - LEGACY");
            token = null;
        } else {
            try {
                token = getToken(sender);
            } catch (NeedsRetryException toe) {
                token = getTokenRetryHelper(sender, ++attemptCount);
            }
        }
        return token;
    }

    private String getToken(LegacyCameraCommandSender sender) throws NeedsRetryException {
        String token = sender.getToken();
        // A null token is the only case that triggers a retry.
        if (token == null) {
            throw new NeedsRetryException("failed to get token");
        }
        return token;
    }

    private CameraDefinition getCameraInfoRetryHelper(LegacyCameraCommandSender sender,
                                                      CameraHardwareInfo.Builder cameraHardwareInfoBuilder,
                                                      int attemptCount) {
        CameraDefinition cameraDefinition = null;
        // Five attempts here, more than the three used for backpack and token.
        if (attemptCount > 5) {
            Log.w(InitCameraCommand.TAG, "DIDN'T RECEIVE CAMERA INFO - LEGACY");
            cameraDefinition = null;
        } else {
            try {
                cameraDefinition = getCameraInfo(sender, cameraHardwareInfoBuilder);
            } catch (NeedsRetryException toe) {
                Log.d(InitCameraCommand.TAG, "failed to get camera definition: " + toe.getMessage() +
                        ", attempt: " + attemptCount);
                try {
                    // The wait grows linearly with the attempt number; see RETRY_BACKOFF.
                    Thread.sleep(RETRY_BACKOFF * attemptCount);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller and gives up with null instead of
                    // continuing to retry.
                    Thread.currentThread().interrupt();
                    return null;
                }
                cameraDefinition = getCameraInfoRetryHelper(sender, cameraHardwareInfoBuilder, ++attemptCount);
            }
        }
        return cameraDefinition;
    }

    private CameraDefinition getCameraInfo(LegacyCameraCommandSender sender,
                                           CameraHardwareInfo.Builder cameraHardwareInfoBuilder)
            throws NeedsRetryException {
        CamFields infoResponse = sender.getCameraInfo();
        if (infoResponse == null) {
            throw new NeedsRetryException("info response was null");
        }

        boolean isHero2 = false;
        // Stays empty unless the capability query below runs and returns a non-null set.
        EnumSet<CameraCapability> caps = EnumSet.noneOf(CameraCapability.class);
        // Model 1 is Hero2. It changes the capability query, the path for setting "2"
        // and the mode list.
        if (infoResponse.getModel() == CameraModel.HERO_2) {
            isHero2 = true;
        }
        // Capabilities are queried only for Hero2 or protocol above 1; otherwise they stay empty.
        // Empty capabilities drop the media-list and firmware-update commands from the supported
        // set.
        if (isHero2 || infoResponse.getProtocol() > 1) {
            caps = sender.getCapabilities();
            if (caps == null) {
                // A null reply is treated as no capabilities, so the definition can still be
                // built.
                caps = EnumSet.noneOf(CameraCapability.class);
            }
        }

        // Model and firmware version are only known now, so the builder from the backpack stage is
        // completed here, before build() below.
        cameraHardwareInfoBuilder
                .setFirmwareVersion(infoResponse.getVersion())
                .setModelNumber(infoResponse.getModel());

        CameraDefinition.VersionParseResult versionResult =
                CameraDefinition.parseCameraVersion(infoResponse.getVersion());

        CameraDefinition cameraDefinition = new CameraDefinition(
                cameraHardwareInfoBuilder.build(),
                buildCommandMap(),
                buildSupportedCommandMap(caps),
                caps,
                new LegacyModeMapper(),
                StreamingConstants.PERIOD_30_FPS_DEFAULT_GOP_US,
                buildSettingsMap(isHero2));

        LegacySettingParser legacySettingParser =
                new LegacySettingParser(mContext, infoResponse.getModel(), versionResult.gpVersion);
        // Sections, flat list, commands and filters are all derived from this one map, so they
        // agree on the keys.
        Map<SettingSection, ArrayList<GoProSetting>> legacySettings = legacySettingParser.getSettingSections();

        SettingParser.SettingParseResults parseResults = new SettingParser.SettingParseResults();
        // toCollection also fills each section's command and setting key lists, in place, on the
        // SettingSection objects held in the map.
        parseResults.SettingSections = toCollection(legacySettings);
        parseResults.SettingsFlatList = legacySettingParser.getSettingFlatList(legacySettings);
        parseResults.Filters = legacySettingParser.getBlackLists();
        parseResults.Commands = toCommands(legacySettings);
        // The mode set depends only on the model number reported by the camera.
        parseResults.Modes = getModes(infoResponse.getModel());

        cameraDefinition.Settings = parseResults;

        return cameraDefinition;
    }

    /**
     * Turns each entry that isCommand accepts into a GpCommand keyed by its setting key and typed
     * by its widget type. Entries with the same key in different sections leave only the last one
     * visited.
     */
    private Map<String, GpCommand> toCommands(Map<SettingSection, ArrayList<GoProSetting>> legacySettings) {
        Map<String, GpCommand> commands = new ArrayMap<>();
        // ArrayMap is used for small maps like these to save memory compared with a HashMap.
        for (SettingSection setting : legacySettings.keySet()) {
            for (GoProSetting legacy : legacySettings.get(setting)) {
                if (!isCommand(legacy)) {
                    continue;
                }
                GpCommand command;
                switch (legacy.getKey()) {
                    case DELETE_FILES:
                        command = new GpCommand(DELETE_FILES, legacy.getDisplayName());
                        break;
                    case DELETE_LAST_FILE:
                        command = new GpCommand(DELETE_LAST_FILE, legacy.getDisplayName());
                        break;
                    case RESET_PROTUNE:
                        command = new GpCommand(RESET_PROTUNE, legacy.getDisplayName());
                        break;
                    default:
                        command = new GpCommand(legacy.getKey(), legacy.getDisplayName());
                        break;
                }
                command.setType(legacy.getType());
                commands.put(command.getKey(), command);
            }
        }
        return commands;
    }

    /**
     * Gives each section's entries to the section as command keys or setting keys, using the same
     * isCommand test as toCommands, so a key sits in exactly one of the two lists.
     */
    private Collection<SettingSection> toCollection(Map<SettingSection, ArrayList<GoProSetting>> legacySettings) {
        Collection<SettingSection> sections = new ArrayList<>();
        for (SettingSection section : legacySettings.keySet()) {
            for (GoProSetting legacy : legacySettings.get(section)) {
                if (isCommand(legacy)) {
                    section.addCommandKey(legacy.getKey());
                } else {
                    section.addSettingKey(legacy.getKey());
                }
            }
            sections.add(section);
        }
        return sections;
    }

    /**
     * An entry is a command if its operation is one of four fixed ids, whatever its widget type.
     * Otherwise it must have no options and no blacklisted options and be a Button, EditText,
     * Readonly or Child widget. A Button with any option is a setting.
     */
    private boolean isCommand(GoProSetting legacy) {
        if (TextUtils.equals(legacy.getOperation(), DELETE_LAST_FILE)
                || TextUtils.equals(legacy.getOperation(), DELETE_FILES)
                || TextUtils.equals(legacy.getOperation(), RESET_PROTUNE)
                || TextUtils.equals(legacy.getOperation(), "GPCAMERA_LOCATE_ID")) {
            return true;
        }
        WidgetType type = legacy.getType();
        return isOptionless(legacy) && (type == WidgetType.Button || type == WidgetType.EditText
                || type == WidgetType.Readonly || type == WidgetType.Child);
    }

    private boolean isOptionless(GoProSetting legacy) {
        // Both lists must be empty; one blacklisted option alone is enough to make the entry a
        // setting.
        return legacy.getOptions().size() == 0 && legacy.getOptionBlackList().size() == 0;
    }

    /**
     * Maps command ids to request paths on the camera ("camera/") or on the network module
     * ("bacpac/"). The two wireless-remote ids share one path.
     */
    private Map<String, String> buildCommandMap() {
        Map<String, String> commands = new ArrayMap<>();
        commands.put("GPCAMERA_SET_DATE_AND_TIME_ID", "camera/TM");
        commands.put("GPCAMERA_SHUTTER", "bacpac/SH");
        commands.put("GPCAMERA_MODE", "camera/CM");
        commands.put("GPCAMERA_BATTERY_LEVEL_ID", "camera/blx");
        commands.put("GPCAMERA_WIFI_BACPAC_BATTERY_LEVEL_ID", "bacpac/blx");
        commands.put("GPCAMERA_DELETE_ALL_FILES_ID", "camera/DA");
        commands.put("GPCAMERA_DELETE_LAST_FILE_ID", "camera/DL");
        commands.put("GPCAMERA_DELETE_FILE_ID", "camera/DF");
        commands.put("GPCAMERA_INFO_NAME_ID", "camera/CN");
        commands.put("GPCAMERA_INFO_VERSION_ID", "camera_version");
        commands.put("GPCAMERA_LOCATE_ID", "camera/LL");
        commands.put("GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT", "camera/PT");
        commands.put("GPCAMERA_NETWORK_NAME_ID", "bacpac_ssid");
        commands.put("GPCAMERA_NETWORK_VERSION_ID", "bacpac_version");
        commands.put("GPCAMERA_POWER_ID", "bacpac/PW");
        commands.put("GPCAMERA_WIFI_RESET_MODULE", "bacpac/RS");
        commands.put("GPCAMERA_USE_CURRENT_WIRELESS_REMOTE_ID", "bacpac/WI");
        commands.put("GPCAMERA_USE_NEW_WIRELESS_REMOTE_ID", "bacpac/WI");
        commands.put("GPCAMERA_FWUPDATE_DOWNLOAD_DONE", "camera/OF");
        commands.put("GPCAMERA_FWUPDATE_DOWNLOAD_CANCEL", "camera/OM");
        return commands;
    }

    /**
     * Only the WIFI network type gets an entry. The base set is fixed; CAMERA_ROLL adds the media
     * list, and OTA_UPDATABLE adds the three firmware-update commands. With empty capabilities
     * none of these four are supported.
     */
    private Map<GpNetworkType, Set<String>> buildSupportedCommandMap(EnumSet<CameraCapability> caps) {
        Map<GpNetworkType, Set<String>> supportedCommands = new ArrayMap<>();

        Set<String> supportedEnums = new HashSet<>();
        supportedEnums.add("GPCAMERA_GENERIC");
        supportedEnums.add("LOCAL_INIT_CAMERA");
        supportedEnums.add("LOCAL_WIFI");

        supportedEnums.add("GPCAMERA_CHANGE_SETTING");
        supportedEnums.add("GPCAMERA_INFO_NAME_ID");
        supportedEnums.add("GPCAMERA_GET_WIFI_CONFIG");
        supportedEnums.add("GPCAMERA_WIFI_RESET_MODULE");
        supportedEnums.add("GPCAMERA_PREVIEW_ENABLED");
        supportedEnums.add("GPCAMERA_SET_DATE_AND_TIME_ID");
        supportedEnums.add("GPCAMERA_SHUTTER");
        supportedEnums.add("GPCAMERA_SUBMODE");
        supportedEnums.add("GPCAMERA_BATTERY_LEVEL_ID");
        supportedEnums.add("GPCAMERA_WIFI_BACPAC_BATTERY_LEVEL_ID");
        supportedEnums.add("GPCAMERA_DELETE_ALL_FILES_ID");
        supportedEnums.add("GPCAMERA_DELETE_LAST_FILE_ID");
        supportedEnums.add("GPCAMERA_DELETE_FILE_ID");
        supportedEnums.add("GPCAMERA_INFO_VERSION_ID");
        supportedEnums.add("GPCAMERA_LOCATE_ID");
        supportedEnums.add("GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT");
        supportedEnums.add("GPCAMERA_NETWORK_NAME_ID");
        supportedEnums.add("GPCAMERA_NETWORK_VERSION_ID");
        supportedEnums.add("GPCAMERA_POWER_ID");
        supportedEnums.add("GPCAMERA_PREVIEW_LEGACY");
        supportedEnums.add("GPCAMERA_USE_CURRENT_WIRELESS_REMOTE_ID");
        supportedEnums.add("GPCAMERA_USE_NEW_WIRELESS_REMOTE_ID");
        supportedEnums.add("GPCAMERA_SET_WIFI_CONFIG");
        supportedEnums.add("GPCAMERA_MEDIA_METADATA");
        if (caps.contains(CameraCapability.CAMERA_ROLL)) {
            supportedEnums.add("GPCAMERA_MEDIA_LIST");
        }
        if (caps.contains(CameraCapability.OTA_UPDATABLE)) {
            supportedEnums.add("GPCAMERA_FWUPDATE_DOWNLOAD_DONE");
            supportedEnums.add("GPCAMERA_FWUPDATE_DOWNLOAD_CANCEL");
            supportedEnums.add("GPCAMERA_FWUPDATE_DOWNLOAD_START");
        }
        supportedCommands.put(GpNetworkType.WIFI, supportedEnums);
        return supportedCommands;
    }

    /**
     * Maps setting ids, written as strings, to request paths; ids "20", "9" and "33" all share the
     * same path.
     */
    private Map<String, String> buildSettingsMap(boolean isHero2) {
        Map<String, String> settings = new ArrayMap<>();
        settings.put("29", "camera/BU");
        // The only entry that varies by model: Hero2 uses a different path for this key.
        settings.put("2", isHero2 ? "camera/VR" : "camera/VV");
        settings.put("30", "camera/TI");
        settings.put("18", "camera/CS");
        settings.put("17", "camera/PR");
        settings.put("20", "camera/EX");
        settings.put("9", "camera/EX");
        settings.put("33", "camera/EX");
        settings.put("4", "camera/FV");
        settings.put("3", "camera/FS");
        settings.put("6", "camera/LO");
        settings.put("8", "camera/LW");
        settings.put("7", "camera/PN");
        settings.put("10", "camera/PT");
        settings.put("12", "camera/CO");
        settings.put("15", "camera/EV");
        settings.put("13", "camera/GA");
        settings.put("14", "camera/SP");
        settings.put("11", "camera/WB");
        settings.put("57", "camera/VM");
        settings.put("52", "camera/UP");
        return settings;
    }

    /**
     * HERO_2 gets SelfTimer in addition to the four modes every other model gets.
     */
    private EnumSet<CameraModes> getModes(int model) {
        EnumSet<CameraModes> modes = EnumSet.noneOf(CameraModes.class);
        switch (model) {
            case CameraModel.HERO_2:
                modes.add(CameraModes.Video);
                modes.add(CameraModes.Photo);
                modes.add(CameraModes.Burst);
                modes.add(CameraModes.TimeLapse);
                modes.add(CameraModes.SelfTimer);
                break;
            default:
                modes.add(CameraModes.Video);
                modes.add(CameraModes.Photo);
                modes.add(CameraModes.Burst);
                modes.add(CameraModes.TimeLapse);
                break;
        }
        return modes;
    }

    /**
     * Thrown when the sender returns null; each retry helper catches it and tries again.
     */
    static class NeedsRetryException extends Exception {
        public NeedsRetryException(String detailMessage) {
            super(detailMessage);
        }
    }
}
