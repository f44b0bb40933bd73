/*
 * Turns a camera's setting description into a SettingParseResults bundle of settings, commands,
 * display sections, blacklist filters, services and camera-mode lookup tables. A JSON stream or
 * protobuf message is first converted to a GsonSettingResponse, then one method runs a fixed
 * series of private passes over it. Settings and commands are built before the display-hint pass,
 * which looks them up by key and sets widget type and precedence on those same objects. The
 * mode-to-group map is built before the reverse value map and the supported-mode set, which both
 * read it. Labels come from an optional ILabelLookup, falling back to the display names in the
 * data.
 */
package com.torterex.wsdk.domain.camera.setting.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.gson.JsonParseException;
import com.torterex.common.GPNumberUtil;
import com.torterex.common.GpNumberUtils;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.constants.CameraModes.ModeGroup;
import com.torterex.wsdk.domain.camera.constants.CameraSettingOptionEnum;
import com.torterex.wsdk.domain.camera.constants.CameraSettingSectionEnum;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings;
import com.torterex.wsdk.domain.camera.setting.ILabelLookup;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.GpCommand;
import com.torterex.wsdk.domain.camera.setting.model.SettingBlackList;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.domain.camera.setting.model.SettingSection;
import com.torterex.wsdk.domain.camera.setting.model.WidgetType;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.CameraInfo;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.CameraModeMap;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.CameraService;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.GsonCameraServices;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.GsonCommand;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.GsonCommandHint;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.GsonDisplayHint;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.GsonFilterCriteria;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.GsonSetting;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.GsonSettingFilter;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.GsonSettingHint;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.GsonSettingMode;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.GsonSettingOption;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels.GsonSettingResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds no per-parse state: each parse builds fresh maps, so one instance can be reused. The
 * factory and label lookup are the only fields and are shared by every pass.
 */
public class SettingParser {
    private static final String TAG = SettingParser.class.getSimpleName();

    /**
     * Builds the section, setting, option and command objects; created once per parser in the
     * constructor.
     */
    private final GsonSettingFactory mFactory;
    /**
     * Optional; when null, every label falls back to the display name carried in the data.
     */
    private final ILabelLookup mLabelLookup;


    /**
     * Schemas at or above this version list network types per command; older schemas are treated
     * as Wi-Fi only. The int schema version is widened to float for the comparison.
     */
    public static final float MINIMUM_SCHEMA_VERSION_COMMAND_BY_NETWORK_TYPE = 2;


    /**
     * A null lookup is accepted and means JSON display names are used unchanged.
     */
    public SettingParser(ILabelLookup labelLookup) {
        mFactory = new GsonSettingFactory();
        mLabelLookup = labelLookup;
    }
    public SettingParser() {
        this(null);
    }



    /**
     * Converts the protobuf Settings into the same GsonSettingResponse shape the JSON path
     * produces, so both inputs share one parsing path.
     */
    public SettingParseResults parseSettingSections(@NonNull Settings protobufSettings, @NonNull Map<String, String> commandUrlsById, @NonNull Map<GpNetworkType, Set<String>> supportedCommandMap) {
        GsonSettingResponse settings = GsonSettingResponse.fromProto(protobufSettings);
        return parseSettingSections(settings, commandUrlsById, supportedCommandMap);
    }

    /**
     * Parses camera setting data into a {@link SettingParseResults}
     *
     * @param jsonGpControlData A {@link InputStream} of JSON setting data
     * @param commandUrlsById Receives the command urls by command key
     * @param supportedCommandMap Receives the supported command keys by network type
     * @return The parsed {@link SettingParseResults}
     * @throws JsonParseException
     */
    public SettingParseResults parseSettingSections(@NonNull InputStream jsonGpControlData, @NonNull Map<String, String> commandUrlsById, @NonNull Map<GpNetworkType, Set<String>> supportedCommandMap) throws JsonParseException {
        // A null result from the stream conversion is turned into a JsonParseException by the
        // overload it delegates to.
        GsonSettingResponse settings = GsonSettingResponse.newInstance(jsonGpControlData);
        return parseSettingSections(settings, commandUrlsById, supportedCommandMap);
    }

    /**
     * Converts a {@link GsonSettingResponse} json object into a {@link SettingParseResults}
     *
     * @param data A {@link GsonSettingResponse}, can be null in cases when data is missing
     * @param commandUrlsById Receives the command urls by command key
     * @param supportedCommandMap Receives the supported command keys by network type
     * @return The parsed {@link SettingParseResults}
     */
    public SettingParseResults parseSettingSections(@Nullable GsonSettingResponse data, @NonNull Map<String, String> commandUrlsById, @NonNull Map<GpNetworkType, Set<String>> supportedCommandMap) {
        // Fails fast rather than returning an empty result, so callers must handle
        // JsonParseException for missing data.
        if(data == null) {
            throw new JsonParseException("GsonSettingResponse is null");
        }

        // Read once and passed to the command pass, which changes how network types are taken from
        // each command.
        final int schemaVersion = data.schema_version;

        Map<String, GoProSetting> settings = new ArrayMap<>();
        // Settings must exist before the display-hint pass, which finds them by their string id.
        parseSettingSectionSettings(data.modes, settings);

        Map<String, GpCommand> commands = new ArrayMap<>();
        // The two caller-supplied maps are filled here, not replaced. Entries already in them
        // stay, and a command key seen again overwrites its URL.
        parseSettingsSectionCommands(schemaVersion, data.commands, commands, commandUrlsById, supportedCommandMap);

        Collection<SettingSection> result = new ArrayList<>();
        // Mutates the setting and command objects built above, setting widget type and precedence,
        // then groups their keys into sections.
        parseSettingsSectionDisplayHints(data.display_hints, settings, commands, result);

        ArrayList<SettingBlackList> filters = new ArrayList<>();
        parseSettingsSectionBlackLists(data.filters, filters);

        // Built before the reverse map below; both start from the same default mode table and are
        // then overridden by the camera's own mode map.
        HashMap<CameraModes, Pair<Integer, Integer>> enumToValueMap = createEnumToValueMap(data.cameraModeMap);
        HashMap<CameraModes, ModeGroup> modeToGroupMap = createModeToGroupMap(data.cameraModeMap);
        // Depends on modeToGroupMap, so createModeToGroupMap must run first.
        HashMap<Pair<Integer, Integer>, CameraModes> valuesToMode = createValuesToEnumMap(data, modeToGroupMap);
        ArrayMap<String, CameraService> serviceMap = new ArrayMap<>();
        parseSettingSectionServices(data.services, serviceMap);
        HashMap<ModeGroup, Integer> modeGroupMap = createDefaultGroupMap();

        SettingParseResults parseResult = new SettingParseResults();
        parseResult.Filters = filters;
        parseResult.SettingSections = result;
        // A values() view of the settings map, so it reflects the same GoProSetting objects the
        // sections reference by key.
        parseResult.SettingsFlatList = settings.values();
        parseResult.CameraInfo = data.info;
        parseResult.CameraServices = serviceMap;
        parseResult.Version = data.version;
        parseResult.SchemaVersion = data.schema_version;
        parseResult.Commands = commands;
        parseResult.ModeToValueMap = enumToValueMap;
        parseResult.ModeGroupToValueMap = modeGroupMap;
        parseResult.ValuesToModeMap = valuesToMode;
        parseResult.ModeToGroupMap = modeToGroupMap;
        // Needs the group and value maps already computed, so it runs last.
        parseResult.Modes = getSupportedCameraModes(data.modes, modeToGroupMap, modeGroupMap, enumToValueMap);

        return parseResult;
    }


    /**
     *
     * @param modes The mode groups whose settings are parsed
     * @param result Results are added to this map
     */
    private void parseSettingSectionSettings(List<GsonSettingMode> modes, Map<String, GoProSetting> result){
        // Walks every mode group and every setting in it. If two groups list the same setting id,
        // the later one replaces the earlier one in the result map.
        for(GsonSettingMode group : modes) {
            for (GsonSetting setting : group.settings) {
                String key = String.valueOf(setting.id);
                // The setting URL is derived from its id, e.g. id 2 gives key "2" and URL
                // "/setting/2".
                GoProSetting currentItem = mFactory.createSetting(key, "/setting/" + key, getLabel(key, setting.display_name));

                result.put(key, currentItem);
                for (GsonSettingOption option : setting.options) {
                    // createOption attaches the option to currentItem itself, so the returned
                    // option is not needed here.
                    mFactory.createOption(currentItem, option.value, getLabel(key, option.value, option.display_name));
                }
            }
        }
    }

    private void parseSettingsSectionDisplayHints(List<GsonDisplayHint> displayHints, Map<String, GoProSetting> settings, Map<String, GpCommand> commands, Collection<SettingSection> result)  {
        // Each hint becomes one section, added even if none of its settings or commands are found.
        for(GsonDisplayHint hint : displayHints) {
            SettingSection currentSection = mFactory.createSettingCategory(hint.key, getLabel(hint.key, hint.display_name));

            for(GsonSettingHint setting_hint : hint.settings){
                // Hints refer to settings by numeric id, so it is turned into the same string key
                // used when building the settings map.
                GoProSetting setting = settings.get(String.valueOf(setting_hint.setting_id));
                // A hint for a setting the camera did not list is logged and skipped, leaving the
                // section without that key.
                if(setting == null){
                    Log.d(TAG, "\n\n\n ERROR: cannot find setting with hint " + setting_hint.setting_id);
                    continue;
                }
                // The widget type is only known from display hints, so settings never named in a
                // hint keep whatever type they were built with.
                setting.setType(WidgetType.valueOfName(setting_hint.widget_type));
                setting.setPrecedence(setting_hint.precedence);
                currentSection.addSettingKey(setting.getKey());
            }

            for(GsonCommandHint command_hint : hint.commands){
                // Commands are looked up by their string key, unlike settings, which use a numeric
                // id.
                GpCommand command = commands.get(command_hint.command_key);
                if(command == null){
                    Log.d(TAG, "\n\n\n ERROR: cannot find command with hint " + command_hint.command_key);
                    continue;
                }
                command.setPrecedence(command_hint.precedence);
                currentSection.addCommandKey(command.getKey());
            }

            result.add(currentSection);
        }
    }

    private void parseSettingsSectionCommands(int schemaVersion, List<GsonCommand> gsonCommands, Map<String, GpCommand> resultCommandsMap, Map<String,String> resultCommandUrlsById, Map<GpNetworkType, Set<String>> resultSupportedCommandMap){
        // Created once before the loop and cleared for each command.
        EnumSet<GpNetworkType> supportedNetworkTypes = EnumSet.noneOf(GpNetworkType.class);
        for(GsonCommand command : gsonCommands) {
            supportedNetworkTypes.clear();
            // For example, with schema 2 and network_types ["wifi", "foo"], "wifi" upper-cases to
            // WIFI and is kept, while "foo" makes valueOf throw and stays UNKNOWN, so it is
            // skipped.
            if(schemaVersion >= MINIMUM_SCHEMA_VERSION_COMMAND_BY_NETWORK_TYPE) {
                for (String nType : command.network_types) {
                    GpNetworkType networkType = GpNetworkType.UNKNOWN;
                    try {
                        networkType = GpNetworkType.valueOf(nType.toUpperCase(Locale.US));
                    } catch (Throwable e) {}

                    if (networkType != GpNetworkType.UNKNOWN) {
                        supportedNetworkTypes.add(networkType);

                        // Creates the per-network set on first use so each network type collects
                        // the keys of every command that supports it.
                        Set<String> supportedCommands = resultSupportedCommandMap.get(networkType);
                        if (supportedCommands == null) {
                            supportedCommands = new HashSet<>();
                            resultSupportedCommandMap.put(networkType, supportedCommands);
                        }
                        supportedCommands.add(command.key);
                    }
                }
            } else {
                // Older schemas carry no network types, so every command is recorded as Wi-Fi
                // only, both in the caller's map and on the command.
                Set<String> supportedCommands = resultSupportedCommandMap.get(GpNetworkType.WIFI);
                if (supportedCommands == null) {
                    supportedCommands = new HashSet<>();
                    resultSupportedCommandMap.put(GpNetworkType.WIFI, supportedCommands);
                }
                supportedCommands.add(command.key);

                supportedNetworkTypes.add(GpNetworkType.WIFI);
            }

            GpCommand currentItem = mFactory.createCommand(command.key, getLabel(command.key,  command.display_name), WidgetType.valueOfName(command.widget_type));
            currentItem.setMinLength(command.min_length);
            currentItem.setMaxLength(command.max_length);
            currentItem.setValidationRegex(command.regex);
            currentItem.setNetworkTypes(supportedNetworkTypes.toArray(new GpNetworkType[supportedNetworkTypes.size()]));

            // These two command keys have their URL replaced before it is recorded, so the URL
            // given in the data for them is not what callers receive.
            if(TextUtils.equals(command.key, "GPCAMERA_USE_NEW_WIRELESS_REMOTE_ID")){
                command.url = "/command/wireless/rc/pair";
            }
            if(TextUtils.equals(command.key, "GPCAMERA_USE_CURRENT_WIRELESS_REMOTE_ID")){
                command.url = "/setting/63/2";
            }

            // URLs are kept in the caller's map rather than on the GpCommand, keyed by the same
            // command key.
            resultCommandUrlsById.put(command.key, command.url);
            resultCommandsMap.put(currentItem.getKey(), currentItem);
        }
    }

    private void parseSettingsSectionBlackLists(List<GsonSettingFilter> filters, List<SettingBlackList> resultFilters) {
        // Each filter becomes one SettingBlackList whose conditions come from activated_by and
        // whose affected values come from the blacklist entry.
        for(GsonSettingFilter filter : filters) {
            final SettingBlackList blacklist = new SettingBlackList();
            boolean hasConditions = false;
            for(GsonFilterCriteria criteria : filter.activated_by)  {
                // A setting criterion with values [1, 2] adds two conditions for that setting id;
                // with no values it falls back to the single setting_value.
                if(criteria.setting_id > 0) {
                    hasConditions = true;
                    if(criteria.values != null && criteria.values.length > 0) {
                        Log.d(TAG, "Adding values  " + criteria.values.length + "values  for " + criteria.setting_id);
                        for(int v : criteria.values) {
                            blacklist.addSettingCondition(String.valueOf(criteria.setting_id), v);
                        }
                    } else {
                        blacklist.addSettingCondition(String.valueOf(criteria.setting_id), criteria.setting_value);
                    }
                }
                // A status criterion needs an explicit values list; without one it still counts as
                // a condition but adds nothing.
                if(criteria.status_id > 0) {
                    hasConditions = true;
                    if(criteria.values == null || criteria.values.length == 0) {
                        Log.w(TAG, "parseBlackLists: Blacklist by status " + criteria.status_id + " has no criteria");
                    } else {
                        for(int v : criteria.values){
                            blacklist.addStatusCondition(String.valueOf(criteria.status_id), v);
                        }
                    }
                }

            }
            // A filter whose criteria have neither a positive setting id nor a positive status id
            // has nothing to trigger on and is dropped.
            if(!hasConditions) {
                Log.w(TAG, "parseBlackLists: ignoring invalid filter: " + filter);
                continue;
            }
            String affectedSettingId = String.valueOf(filter.blacklist.setting_id);
            ArrayList<Integer> blacklistValues = toArrayIntegerList(filter.blacklist.values);
            // A filter that blocks no values would have no effect, so it is dropped even when it
            // has conditions.
            if(blacklistValues.size() == 0) {
                Log.w(TAG, "parseBlackLists: No blacklist values for setting id " + affectedSettingId);
                continue;
            }
            blacklist.addAffected(affectedSettingId, blacklistValues);
            resultFilters.add(blacklist);
        }
    }

    private void parseSettingSectionServices(GsonCameraServices services, Map<String, CameraService> resultServiceMap) {
        // A null services block leaves the map empty; each named service is added only when
        // present.
        if(services != null) {
            addToMap(resultServiceMap, "live_stream_start", services.live_stream_start);
            addToMap(resultServiceMap, "live_stream_stop", services.live_stream_stop);
            addToMap(resultServiceMap, "live_stream_stop_v2", services.live_stream_stop_v2);
            addToMap(resultServiceMap, "media_list", services.media_list);
            addToMap(resultServiceMap, "media_metadata", services.media_metadata);
            addToMap(resultServiceMap, "platform_auth", services.platform_auth);
            addToMap(resultServiceMap, "fw_update", services.fw_update);
            addToMap(resultServiceMap, "supports_app_clipping", services.supports_app_clipping);

            // The two analytics services are added only as a pair; if either is missing, neither
            // appears.
            if(services.analytics_file_clear != null && services.analytics_file_get != null) {
                resultServiceMap.put("analytics_file_clear", services.analytics_file_clear);
                resultServiceMap.put("analytics_file_get", services.analytics_file_get);
            }
        }
    }



    /**
     * Converts the primitive array into a boxed list for SettingBlackList.addAffected.
     */
    private static ArrayList<Integer> toArrayIntegerList(int[] i) { return (ArrayList<Integer>)GpNumberUtils.toIntegerList(i); }

    /**
     * Builds the lookup from camera (mode, sub-mode) values back to modes. For example, a Read or
     * ReadWrite mapping of values (1, 0) to Photo becomes key (1, 0) giving Photo.
     */
    @NonNull private HashMap<Pair<Integer, Integer>, CameraModes> createValuesToEnumMap(GsonSettingResponse data, Map<CameraModes, ModeGroup> modeToGroupMap) {
        HashMap<Pair<Integer, Integer>, CameraModes> defaultMap = createDefaultValuesMap(modeToGroupMap);
        HashMap<Pair<Integer, Integer>, CameraModes> valuesToMode;
        // With no camera mode map, the default table is returned as is.
        if (data.cameraModeMap != null && !data.cameraModeMap.isEmpty()) {
            valuesToMode = new HashMap<>();
            for (CameraModeMap mapping : data.cameraModeMap) {
                switch (mapping.mappingType) {
                // Only mappings the camera reports with read access take part, since this map
                // decodes values read from the camera; Write-only mappings are skipped.
                case ReadWrite:
                case Read:
                    valuesToMode.put(new Pair<>(mapping.modeValue, mapping.subModeValue), toMode(mapping.wsdkModeKey));
                    break;
                }
            }
            // Default pairs fill any (mode, sub-mode) combination the camera did not map, so
            // camera mappings take precedence over defaults.
            for (Pair<Integer, Integer> defaultEntry : defaultMap.keySet()) {
                if (!valuesToMode.containsKey(defaultEntry)) {
                    valuesToMode.put(defaultEntry, defaultMap.get(defaultEntry));
                }
            }
        } else {
            valuesToMode = defaultMap;
        }
        return valuesToMode;
    }

    /**
     * Builds the lookup from modes to the (group, sub-mode) values sent to the camera. The group
     * comes from the default table and the sub-mode from the camera. For example, a Write mapping
     * of Photo with sub-mode 2 yields (1, 2).
     */
    private HashMap<CameraModes, Pair<Integer, Integer>> createEnumToValueMap(List<CameraModeMap> cameraModeMap) {
        HashMap<CameraModes, Pair<Integer, Integer>> defaultMap = createDefaultModeMap();
        HashMap<CameraModes, Pair<Integer, Integer>> modeToValue;
        if (cameraModeMap != null && !cameraModeMap.isEmpty()) {
            // Insertion order follows the camera's mapping list.
            modeToValue = new LinkedHashMap<>();
            for (CameraModeMap mapping : cameraModeMap) {
                CameraModes mode = toMode(mapping.wsdkModeKey);
                Pair<Integer, Integer> defaultValues = defaultMap.get(mode);
                switch (mapping.mappingType) {
                case ReadWrite:
                // Only writable mappings matter here because these values are used to set the
                // mode; Read-only mappings are ignored.
                case Write:
                    modeToValue.put(mode, new Pair<>(defaultValues.first, mapping.subModeValue));
                    break;
                }
            }
            // Settings, Playback, SelfTimer, DualHero and Unknown are added when the camera did
            // not map them, so they always have values.
            HashMap<CameraModes, Pair<Integer, Integer>> alwaysSupportedModes = getAlwaysSupportedModes();
            for (CameraModes mode : alwaysSupportedModes.keySet()) {
                if (!modeToValue.containsKey(mode)) {
                    modeToValue.put(mode, alwaysSupportedModes.get(mode));
                }
            }
        } else {
            modeToValue = defaultMap;
        }
        return modeToValue;
    }

    /**
     * Starts from the default groups, then lets every camera mapping, of any access type, set or
     * override a mode's group.
     */
    private static HashMap<CameraModes, ModeGroup> createModeToGroupMap(List<CameraModeMap> cameraModeMap) {
        HashMap<CameraModes, ModeGroup> map = createDefaultModeToGroupMap();
        if (cameraModeMap != null) {
            for (CameraModeMap modeMap : cameraModeMap) {
                map.put(toMode(modeMap.wsdkModeKey), toModeGroup(modeMap.wsdkModeGroupKey));
            }
        }
        return map;
    }

    /**
     * Any protobuf mode not listed falls back to CameraModes.Unknown.
     */
    private static CameraModes toMode(Settings.ModeMap.WsdkMode mode) {
        switch (mode) {
        case Burst:
            return CameraModes.Burst;
        case TimeLapse:
            return CameraModes.TimeLapse;
        case NightLapse:
            return CameraModes.NightLapse;
        case Photo:
            return CameraModes.Photo;
        case ContinuousShot:
            return CameraModes.ContinuousShot;
        case Night:
            return CameraModes.Night;
        case Video:
            return CameraModes.Video;
        case VideoTimeLapse:
            return CameraModes.VideoTimeLapse;
        case VideoPlusPhoto:
            return CameraModes.VideoPlusPhoto;
        case Looping:
            return CameraModes.Looping;
        default:
            return CameraModes.Unknown;
        }
    }

    /**
     * Any protobuf group not listed falls back to ModeGroup.None.
     */
    private static ModeGroup toModeGroup(Settings.ModeMap.WsdkModeGroup modeGroup) {
        switch (modeGroup) {
        case GroupMultishot:
            return ModeGroup.Multishot;
        case GroupPhoto:
            return ModeGroup.Photo;
        case GroupVideo:
            return ModeGroup.Video;
        default:
            return ModeGroup.None;
        }
    }

    /**
     * Skips null values so absent services leave no key in the map.
     */
    private <T> void addToMap(Map<String, T> map, String key, T value) {
        if(value != null){
            map.put(key, value);
        }
    }

    /**
     * Prefers the lookup's label for the key, otherwise returns defaultValue; with a null key or
     * lookup, the default is always used.
     */
    private String getLabel(String key, String defaultValue){
        return (key != null && mLabelLookup != null && mLabelLookup.getLabel(key) != null) ? mLabelLookup.getLabel(key) : defaultValue;
    }
    /**
     * Option labels are looked up under a key that combines the setting key and option value,
     * built by CameraSettingOptionEnum.createKey; without a match, the data's display name is
     * kept.
     */
    private String getLabel(String key, int optionValue, String defaultValue){
        if(key != null){
            String optionKey = CameraSettingOptionEnum.createKey(key, optionValue);
            if(optionKey != null && mLabelLookup != null && mLabelLookup.getOptionLabel(optionKey) != null){
                defaultValue = mLabelLookup.getOptionLabel(optionKey);
            }
        }
        return defaultValue;
    }
    /**
     * Builds model objects for this parser; setDisplayName and setType do nothing, since names and
     * types are set through constructors and setters elsewhere.
     */
    private class GsonSettingFactory implements ISettingFactory<SettingSection, GoProSetting, SettingOption> {
        @Override
        public SettingSection createSettingCategory(String categoryId, String categoryLabel)  {
            // The section id string is converted to a CameraSettingSectionEnum, and the resolved
            // label is kept alongside it.
            SettingSection section = new SettingSection(CameraSettingSectionEnum.toEnum(categoryId), categoryLabel);
            return section;
        }
        @Override
        public GoProSetting createSetting(String key, String url, String defaultName) {
            GoProSetting setting = new GoProSetting(key, defaultName, url, 0);
            return setting;
        }
        @Override
        public SettingOption createOption(GoProSetting parent, int i2cValue, String defaultName) {
            // The option takes its operation from the parent setting and is attached to that
            // parent before being returned.
            SettingOption option = new SettingOption(defaultName, i2cValue);
            option.setOperation(parent.getOperation());
            parent.addOption(option);
            return option;
        }
        @Override
        public void setDisplayName(GoProSetting setting, String displayName) { }
        @Override
        public GpCommand createCommand(String key, String displayName, WidgetType type) {
            GpCommand result = new GpCommand(key, displayName);
            result.setType(type);
            return result;
        }
        @Override
        public void setType(GoProSetting setting, String type) { }
    }

    /**
     * Default (group, sub-mode) values for each mode, used when the camera supplies no mode map.
     * Group numbers match createDefaultGroupMap: 0 video, 1 photo, 2 multishot.
     */
    private static HashMap<CameraModes, Pair<Integer, Integer>> createDefaultModeMap() {
        HashMap<CameraModes, Pair<Integer, Integer>> modeMap = new HashMap<>();
        // Multi-shot
        modeMap.put(CameraModes.Burst, new Pair<>(2, 0));
        modeMap.put(CameraModes.TimeLapse, new Pair<>(2, 1));
        modeMap.put(CameraModes.NightLapse, new Pair<>(2, 2));
        // Photo
        modeMap.put(CameraModes.Photo, new Pair<>(1, 0));
        modeMap.put(CameraModes.ContinuousShot, new Pair<>(1, 1));
        modeMap.put(CameraModes.Night, new Pair<>(1, 2));
        // Video
        modeMap.put(CameraModes.Video, new Pair<>(0,0));
        modeMap.put(CameraModes.VideoTimeLapse, new Pair<>(0,1));
        modeMap.put(CameraModes.VideoPlusPhoto, new Pair<>(0,2));
        modeMap.put(CameraModes.Looping, new Pair<>(0,3));
        // Other
        modeMap.putAll(getAlwaysSupportedModes());
        return modeMap;
    }

    /**
     * Numeric value of each mode group; None uses -1.
     */
    private static HashMap<ModeGroup, Integer> createDefaultGroupMap() {
        HashMap<ModeGroup, Integer> groupMap = new HashMap<>();
        groupMap.put(ModeGroup.Video, 0);
        groupMap.put(ModeGroup.Photo, 1);
        groupMap.put(ModeGroup.Multishot, 2);
        groupMap.put(ModeGroup.Broadcast, 3);
        groupMap.put(ModeGroup.Playback, 4);
        groupMap.put(ModeGroup.Setup, 5);
        groupMap.put(ModeGroup.None, -1);
        return groupMap;
    }

    /**
     * Returns a fresh map on each call, so callers may change it without affecting later calls.
     */
    private static HashMap<CameraModes, Pair<Integer, Integer>> getAlwaysSupportedModes() {
        // Other
        HashMap<CameraModes, Pair<Integer, Integer>> modeMap = new HashMap<>();
        modeMap.put(CameraModes.Settings, new Pair<>(5,0));
        modeMap.put(CameraModes.Playback, new Pair<>(4,0));
        modeMap.put(CameraModes.SelfTimer, new Pair<>(1,-1));
        modeMap.put(CameraModes.DualHero, new Pair<>(-1,-1));
        modeMap.put(CameraModes.Unknown, new Pair<>(-1,-1));
        return modeMap;
    }

    /**
     * Inverts the default mode table. Unknown and DualHero share (-1, -1), so that key ends up
     * with whichever of the two comes later in CameraModes declaration order.
     */
    private HashMap<Pair<Integer, Integer>, CameraModes> createDefaultValuesMap(Map<CameraModes, ModeGroup> modeToGroupMap) {
        HashMap<CameraModes, Pair<Integer, Integer>> defaultModeMap = createDefaultModeMap();
        HashMap<Pair<Integer, Integer>, CameraModes> map = new HashMap<>();
        for (CameraModes mode : CameraModes.values()) {
            map.put(defaultModeMap.get(mode), mode);
        }
        return map;
    }

    /**
     * Default group of each mode; SelfTimer, DualHero and Unknown belong to no group.
     */
    private static HashMap<CameraModes, ModeGroup> createDefaultModeToGroupMap() {
        HashMap<CameraModes, ModeGroup> result = new HashMap<>();
        result.put(CameraModes.DualHero, ModeGroup.None);
        result.put(CameraModes.Unknown, ModeGroup.None);
        result.put(CameraModes.SelfTimer, ModeGroup.None);
        result.put(CameraModes.Playback, ModeGroup.Playback);
        result.put(CameraModes.Settings, ModeGroup.Setup);
        result.put(CameraModes.Video, ModeGroup.Video);
        result.put(CameraModes.VideoTimeLapse, ModeGroup.Video);
        result.put(CameraModes.VideoPlusPhoto, ModeGroup.Video);
        result.put(CameraModes.Looping, ModeGroup.Video);
        result.put(CameraModes.Photo, ModeGroup.Photo);
        result.put(CameraModes.ContinuousShot, ModeGroup.Photo);
        result.put(CameraModes.Night, ModeGroup.Photo);
        result.put(CameraModes.Burst, ModeGroup.Multishot);
        result.put(CameraModes.NightLapse, ModeGroup.Multishot);
        result.put(CameraModes.TimeLapse, ModeGroup.Multishot);
        return result;
    }

    /**
     * A mode counts as supported when the camera's current-mode setting for that mode's group
     * lists its sub-mode as an option.
     */
    private static EnumSet<CameraModes> getSupportedCameraModes(
            List<GsonSettingMode> modeGroupSettings,
            Map<CameraModes, ModeGroup> modeToGroupMap,
            Map<ModeGroup, Integer> modeGroupToValueMap,
            HashMap<CameraModes, Pair<Integer, Integer>> modeToValueMap
    ) {
        // Only capture modes are candidates; the always-supported modes are left out.
        final EnumSet<CameraModes> superSet = EnumSet.complementOf(EnumSet.of(CameraModes.Settings, CameraModes.Playback, CameraModes.Unknown, CameraModes.SelfTimer, CameraModes.DualHero));
        EnumSet<CameraModes> result = EnumSet.noneOf(CameraModes.class);

        /* {
            ModeGroupValue: {
                    modeValueX: modeValueX,
                    modeValueY: modeValueY,
                    ...
            }
        }*/
        SparseArray<SparseIntArray> groupToModeMap = new SparseArray<>();;

        // Parses the literal ids 68, 69 and 70, whose options are the sub-modes collected per
        // group; -1 would be the result only if parsing failed.
        int videoCurrentModeSettingId = GPNumberUtil.tryParseInt("68", -1);
        int photoCurrentModeSettingId = GPNumberUtil.tryParseInt("69", -1);
        int multiCurrentModeSettingId = GPNumberUtil.tryParseInt("70", -1);

        // Each mode group is keyed by its value. A group is registered even if it has none of the
        // three settings, so its map exists but stays empty.
        for (GsonSettingMode modeGroupSetting : modeGroupSettings) {
            if (groupToModeMap.get(modeGroupSetting.value) == null) {
                groupToModeMap.put(modeGroupSetting.value, new SparseIntArray());
            }
            for (GsonSetting modeSetting : modeGroupSetting.settings) {
                int id = modeSetting.id;
                if (id == videoCurrentModeSettingId || id == photoCurrentModeSettingId || id == multiCurrentModeSettingId) {
                    for(GsonSettingOption modeOption : modeSetting.options) {
                        // The option value is used as both key and value, so the sparse array acts
                        // as a set of offered sub-modes.
                        groupToModeMap.get(modeGroupSetting.value).put(modeOption.value, modeOption.value);
                    }
                }
            }
        }
        // For example, Photo has group Photo (value 1) and values (1, 0); it is added when group 1
        // lists option 0.
        for (CameraModes modeInResult : superSet) {
            if (modeGroupToValueMap.containsKey(modeToGroupMap.get(modeInResult)) && modeToValueMap.containsKey(modeInResult)) {
                int groupValue = modeGroupToValueMap.get(modeToGroupMap.get(modeInResult));
                int modeValue = modeToValueMap.get(modeInResult).second;
                SparseIntArray group = groupToModeMap.get(groupValue);
                // The -1 default means a missing sub-mode; valid sub-modes are zero or above.
                if (group != null && group.get(modeValue, -1) >= 0) {
                    result.add(modeInResult);
                }
            }
        }
        return result;
    }

    /**
     * Convenience Structure to help organize all of the arguments packaged up into a final parse result
     */
    public static class SettingParseResults {
        public Collection<SettingSection> SettingSections;
        /**
         * Every parsed setting, including those not referenced by any section.
         */
        public Collection<GoProSetting> SettingsFlatList;
        public ArrayList<SettingBlackList> Filters;
        /**
         * Keyed by the fixed service names used in parseSettingSectionServices.
         */
        public Map<String, CameraService> CameraServices;
        public float Version;
        public float SchemaVersion;
        public CameraInfo CameraInfo;
        public Map<String, GpCommand> Commands;
        /**
         * Mode to (group, sub-mode) values used when setting a mode.
         */
        public Map<CameraModes, Pair<Integer, Integer>> ModeToValueMap;
        public Map<ModeGroup, Integer> ModeGroupToValueMap;
        /**
         * (mode, sub-mode) values read from the camera back to a mode.
         */
        public HashMap<Pair<Integer, Integer>, CameraModes> ValuesToModeMap;
        /**
         * Capture modes the camera's current-mode settings offer, as computed by
         * getSupportedCameraModes.
         */
        public EnumSet<CameraModes> Modes;
        public Map<CameraModes, ModeGroup> ModeToGroupMap;
    }
}
