/*
 * Converts a camera settings document between its JSON form and the builder-made Settings message.
 * Each nested Gson class mirrors one message type: a static fromProto copies a message into public
 * fields, and a toProto rebuilds the message through its Builder. GsonSettingResponse drives both
 * directions by walking its lists in order and handing each element to that element type's
 * converter. JSON comes in through newInstance, which registers three TypeAdapters so mode-map
 * strings become enum constants. Widget types travel as strings in JSON and pass through two
 * enum-to-enum switches; equals and hashCode let whole trees be compared field by field.
 */
package com.torterex.wsdk.domain.camera.setting.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.torterex.common.GPNumberUtil;
import com.torterex.common.GpNumberUtils;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.Command;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.DisplayHint;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.DisplayHint.CommandHint;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.DisplayHint.SettingHint;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.Filter;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.Filter.ActivatedBy;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.Mode;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.ModeMap;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.ModeMap.Mapping;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.ModeMap.WsdkMode;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.ModeMap.WsdkModeGroup;
import com.torterex.wsdk.domain.camera.setting.model.WidgetType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serialized DTO for JSON deserialization
 *
 */
public class GsonSettingModels {

    /**
     * Maps the message enum onto the model enum one constant at a time. Two spellings differ
     * between the enums (WebView becomes Webview and ReadOnly becomes Readonly), which is why each
     * case is written out. Any constant not listed, including the message's own Unknown, falls
     * into the default branch and becomes WidgetType.Unknown.
     */
    static WidgetType toWidgetType(Settings.WidgetType widgetType) {
        WidgetType type;
        switch (widgetType) {
            case Empty:
                type = WidgetType.Empty;
                break;
            case WebView:
                type = WidgetType.Webview;
                break;
            case EditText:
                type = WidgetType.EditText;
                break;
            case Button:
                type = WidgetType.Button;
                break;
            case ReadOnly:
                type = WidgetType.Readonly;
                break;
            case Child:
                type = WidgetType.Child;
                break;
            case Select:
                type = WidgetType.Select;
                break;
            case Slider:
                type = WidgetType.Slider;
                break;
            case Toggle:
                type = WidgetType.Toggle;
                break;
            default:
                type = WidgetType.Unknown;
                break;
        }

        return type;
    }

    /**
     * The JSON widget_type string is first turned into a model constant by WidgetType.valueOfName,
     * then handed to the enum overload, so both paths share one switch.
     */
    static Settings.WidgetType toProtoWidgetType(String widgetType) {
        return toProtoWidgetType(WidgetType.valueOfName(widgetType));
    }

    /**
     * Inverse of toWidgetType: Webview becomes WebView and Readonly becomes ReadOnly, and every
     * model constant not named here, Unknown included, becomes Settings.WidgetType.Unknown.
     */
    static Settings.WidgetType toProtoWidgetType(WidgetType widgetType) {
        Settings.WidgetType type;
        switch (widgetType) {
            case Empty:
                type = Settings.WidgetType.Empty;
                break;
            case Webview:
                type = Settings.WidgetType.WebView;
                break;
            case EditText:
                type = Settings.WidgetType.EditText;
                break;
            case Button:
                type = Settings.WidgetType.Button;
                break;
            case Readonly:
                type = Settings.WidgetType.ReadOnly;
                break;
            case Child:
                type = Settings.WidgetType.Child;
                break;
            case Select:
                type = Settings.WidgetType.Select;
                break;
            case Slider:
                type = Settings.WidgetType.Slider;
                break;
            case Toggle:
                type = Settings.WidgetType.Toggle;
                break;
            default:
                type = Settings.WidgetType.Unknown;
                break;
        }
        return type;
    }

    /**
     * Delegates to GpNumberUtils; used where a JSON int array becomes the message's Integer list,
     * as in the filter criteria and blacklist conversions.
     */
    static List<Integer> toIntegerList(int[] ints) {
        return GpNumberUtils.toIntegerList(ints);
    }

    /**
     * Delegates to GpNumberUtils; the reverse of toIntegerList, used when message Integer lists
     * are copied into JSON int arrays.
     */
    static int[] toIntArray(List<Integer> list) {
        return GpNumberUtils.toIntArray(list);
    }

    /**
     * Root of the JSON document; the SerializedName keys are the JSON property names Gson matches.
     * Conversion to and from the message covers the modes, filters, display hints, commands, mode
     * maps and version fields.
     */
    public static class GsonSettingResponse {

        /**
         * Entries hold Mapping, WsdkModeGroup and WsdkMode values, which arrive as lowercase
         * strings and are decoded by the adapters that newInstance registers.
         */
        @Expose
        @SerializedName("camera_mode_map")
        public List<CameraModeMap> cameraModeMap;

        @SerializedName("commands")
        public List<GsonCommand> commands;

        /**
         * Display hints group setting and command hints under a key; converted element by element
         * in both directions.
         */
        @SerializedName("display_hints")
        public List<GsonDisplayHint> display_hints;

        /**
         * Each filter pairs activation criteria with a blacklist; converted element by element.
         */
        @SerializedName("filters")
        public List<GsonSettingFilter> filters;

        /**
         * Read from JSON only: fromProto leaves it null, and toProto does not read it.
         */
        @SerializedName("info")
        public CameraInfo info;

        /**
         * Modes in document order; toProto keeps that order in the message list.
         */
        @SerializedName("modes")
        public List<GsonSettingMode> modes;

        @SerializedName("schema_version")
        public int schema_version;

        @SerializedName("services")
        public GsonCameraServices services;

        /**
         * Major and minor version held as one float, e.g. major 2 and minor 5 are stored as 2.5f;
         * toProto splits the float's text form back into the two parts.
         */
        @SerializedName("version")
        public float version;

        /**
         * Builds a Gson instance with the three enum adapters and reads the whole stream into one
         * response. Malformed JSON surfaces as JsonParseException. Gson's fromJson does not close
         * the reader, so jsonStream stays owned by the caller.
         */
        public static GsonSettingResponse newInstance(InputStream jsonStream) throws JsonParseException {
            // Each adapter supplies its own string table for one enum, taking the place of Gson's
            // default enum handling for that type.
            Gson gson = new GsonBuilder()
                     .registerTypeAdapter(Mapping.class, new MappingAdapter())
                     .registerTypeAdapter(WsdkMode.class, new ModeAdapter())
                     .registerTypeAdapter(WsdkModeGroup.class, new ModeGroupAdapter())
                     .create();
            return gson.fromJson(new InputStreamReader(jsonStream), GsonSettingResponse.class);
        }

        /**
         * Builds the JSON model from a message by converting every list element with the matching
         * fromProto, keeping list order. info and services are left null because the message
         * carries nothing for them here.
         */
        public static GsonSettingResponse fromProto(Settings settings) {
            List<GsonSettingMode> modes = new ArrayList<>();
            for (Mode mode : settings.modes) {
                modes.add(GsonSettingMode.fromProto(mode));
            }

            List<GsonSettingFilter> filters = new ArrayList<>();
            for (Filter filter : settings.filters) {
                filters.add(GsonSettingFilter.fromProto(filter));
            }

            List<GsonDisplayHint> hints = new ArrayList<>();
            for (DisplayHint hint : settings.displayHints) {
                hints.add(GsonDisplayHint.fromProto(hint));
            }

            List<GsonCommand> commands = new ArrayList<>();
            for (Command command : settings.commands) {
                commands.add(GsonCommand.fromProto(command));
            }
            List<CameraModeMap> modeMaps = new ArrayList<>();
            for (ModeMap modeMap : settings.modeMaps) {
                modeMaps.add(CameraModeMap.fromProto(modeMap));
            }

            // Version parts are joined as text and parsed back to a float: major 2 and minor 5
            // give "2.5" and then 2.5f. The call passes 0.0f as the fallback value.
            String version = settings.version_major + "." + settings.version_minor;
            GsonSettingResponse result = new GsonSettingResponse();
            result.version = GPNumberUtil.tryParseFloat(version, 0.0f);
            result.schema_version = settings.schema_version;
            result.modes = modes;
            result.filters = filters;
            result.display_hints = hints;
            result.commands = commands;
            result.cameraModeMap = modeMaps;
            return result;
        }

        /**
         * Rebuilds the message by converting each list element with its own toProto, in order.
         * modes, filters, display_hints and commands are iterated directly, so they are expected
         * to be present. cameraModeMap is checked for null first.
         */
        public Settings toProto() {

            List<Mode> modes = new ArrayList<>();
            for (GsonSettingMode mode : this.modes) {
                modes.add(mode.toProto());
            }

            List<Filter> filters = new ArrayList<>();
            for (GsonSettingFilter filter : this.filters) {
                filters.add(filter.toProto());
            }

            List<DisplayHint> displayHints = new ArrayList<>();
            for (GsonDisplayHint displayHint : this.display_hints) {
                displayHints.add(displayHint.toProto());
            }

            List<Command> commands = new ArrayList<>();
            for (GsonCommand command : this.commands) {
                commands.add(command.toProto());
            }

            List<ModeMap> modeMaps = new ArrayList<>();
            // camera_mode_map may be missing from the JSON, which leaves the field null; in that
            // case the message gets an empty mode-map list.
            if (this.cameraModeMap != null) {
                for (CameraModeMap modeMap : this.cameraModeMap) {
                    modeMaps.add(modeMap.toProto());
                }
            }

            // Split "major.minor" back into its version parts
            String[] parts = Float.toString(this.version).split("\\.");

            // Float.toString(2.5f) is "2.5", which splits into "2" and "5" and gives major 2 and
            // minor 5. Likewise, 1.0f gives "1.0", so major 1 and minor 0. Each tryParseInt call
            // passes 0 as its fallback.
            return new Settings.Builder()
                    .version_major(GPNumberUtil.tryParseInt(parts[0], 0) )
                    .version_minor(GPNumberUtil.tryParseInt(parts[1], 0))
                    .schema_version(this.schema_version)
                    .displayHints(displayHints)
                    .modes(modes)
                    .filters(filters)
                    .commands(commands)
                    .modeMaps(modeMaps)
                    .build();
        }



        /**
         * Equality covers version (via Float.compare), schema_version, the four element lists and
         * the mode maps. info and services play no part.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GsonSettingResponse that = (GsonSettingResponse) o;

            if (Float.compare(that.version, version) != 0) return false;
            if (schema_version != that.schema_version) return false;
            if (modes != null ? !modes.equals(that.modes) : that.modes != null) return false;
            if (filters != null ? !filters.equals(that.filters) : that.filters != null) return false;
            if (display_hints != null ? !display_hints.equals(that.display_hints) : that.display_hints != null)
                return false;
            if (cameraModeMap != null ? !cameraModeMap.equals(that.cameraModeMap) : that.cameraModeMap != null)
                return false;
            return commands != null ? commands.equals(that.commands) : that.commands == null;

        }

        @Override
        public int hashCode() {
            // Hashes the same fields as equals except cameraModeMap, so objects that compare equal
            // still get the same hash. The version term is 0 when version equals 0.0f, which also
            // holds for -0.0f; otherwise it is the float's bit pattern.
            int result = (version != +0.0f ? Float.floatToIntBits(version) : 0);
            result = 31 * result + schema_version;
            result = 31 * result + (modes != null ? modes.hashCode() : 0);
            result = 31 * result + (filters != null ? filters.hashCode() : 0);
            result = 31 * result + (display_hints != null ? display_hints.hashCode() : 0);
            result = 31 * result + (commands != null ? commands.hashCode() : 0);
            return result;
        }
    }

    /**
     * One entry in the JSON commands list, with its validation limits, URL and the networks it
     * applies to.
     */
    public static class GsonCommand {

        @SerializedName("display_name")
        public String display_name;

        @SerializedName("key")
        public String key;

        /**
         * Zero stands for an absent value: fromProto turns a null length into 0, and toProto turns
         * anything not above 0 back into null.
         */
        @SerializedName("max_length")
        public int max_length;

        /**
         * Same zero-means-absent rule as max_length.
         */
        @SerializedName("min_length")
        public int min_length;

        /**
         * Network names as a JSON array. It is null when the key is absent, and toProto then fills
         * in "wifi".
         */
        @SerializedName("network_types")
        public String[] network_types;

        @SerializedName("regex")
        public String regex;

        @SerializedName("url")
        public String url;

        /**
         * Model widget type as text. It is produced by toWidgetType(...).toString() on the way in
         * and parsed with WidgetType.valueOfName on the way out.
         */
        @SerializedName("widget_type")
        public String widget_type;

        /**
         * Copies a message command into the JSON model. The network list is copied into a new
         * array sized to the list, and null lengths become 0; for example, a missing max_length is
         * stored as 0 and turns back into null in toProto.
         */
        public static GsonCommand fromProto(Command command) {
            GsonCommand result = new GsonCommand();
            result.key = command.key;
            result.display_name = command.display_name;
            result.url = command.url;
            result.network_types = command.network_types.toArray(new String[command.network_types.size()]);
            result.widget_type = toWidgetType(command.widget_type).toString();
            result.regex = command.regex;
            result.max_length = command.max_length == null ? 0 : command.max_length;
            result.min_length = command.min_length == null ? 0 : command.min_length;
            return result;
        }

        /**
         * Builds the message command. A missing network list is written back into this object's
         * field as {"wifi"} before building, so a later equals or a second toProto sees the
         * default as well.
         */
        public Command toProto() {
            // Commands without network types default to wifi
            if (this.network_types == null) {
                this.network_types = new String[] { "wifi" };
            }

            // Lengths that are 0 are passed to the builder as null, which keeps them unset.
            // Example: a JSON command without max_length yields max_length 0 here and then an
            // unset field in the message.
            return new Command.Builder()
                    .key(key)
                    .display_name(display_name)
                    .url(url)
                    .widget_type(toProtoWidgetType(widget_type))
                    .network_types(Arrays.asList(network_types))
                    .regex(regex)
                    .max_length(max_length > 0 ? max_length : null)
                    .min_length(min_length > 0 ? min_length : null)
                    .build();
        }

        /**
         * Compares all eight fields, including arrays via Arrays.equals. key is dereferenced
         * directly, so equals and hashCode expect it to be set.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GsonCommand command = (GsonCommand) o;

            if (min_length != command.min_length) return false;
            if (max_length != command.max_length) return false;
            if (!key.equals(command.key)) return false;
            if (display_name != null ? !display_name.equals(command.display_name) : command.display_name != null)
                return false;
            if (url != null ? !url.equals(command.url) : command.url != null) return false;
            if (!Arrays.equals(network_types, command.network_types)) return false;
            if (widget_type != null ? !widget_type.equals(command.widget_type) : command.widget_type != null)
                return false;
            return regex != null ? regex.equals(command.regex) : command.regex == null;

        }

        /**
         * Uses key alone, which is enough for consistency because equals returns false whenever
         * the keys differ.
         */
        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }

    /**
     * Groups setting hints and command hints under one key and display name.
     */
    public static class GsonDisplayHint {

        @SerializedName("commands")
        public List<GsonCommandHint> commands;

        @SerializedName("display_name")
        public String display_name;

        @SerializedName("key")
        public String key;

        @SerializedName("settings")
        public List<GsonSettingHint> settings;

        /**
         * Converts both hint lists in order through their own fromProto and copies key and display
         * name.
         */
        public static GsonDisplayHint fromProto(DisplayHint displayHint) {
            List<GsonSettingHint> settingHints = new ArrayList<>();
            for (DisplayHint.SettingHint settingHint : displayHint.settingHints) {
                settingHints.add(GsonSettingHint.fromProto(settingHint));
            }

            List<GsonCommandHint> commandHints = new ArrayList<>();
            for (DisplayHint.CommandHint commandHint : displayHint.commandHints) {
                commandHints.add(GsonCommandHint.fromProto(commandHint));
            }

            GsonDisplayHint result = new GsonDisplayHint();
            result.key = displayHint.key;
            result.display_name = displayHint.display_name;
            result.settings = settingHints;
            result.commands = commandHints;
            return result;
        }

        /**
         * Builds the message with the converted setting and command hint lists. Both JSON lists
         * are iterated directly, so they are expected to be present.
         */
        public DisplayHint toProto() {
            List<SettingHint> settingHints = new ArrayList<>();
            for (GsonSettingHint settingHint : this.settings) {
                settingHints.add(settingHint.toProto());
            }

            List<CommandHint> commandHints = new ArrayList<>();
            for (GsonCommandHint commandHint : this.commands) {
                commandHints.add(commandHint.toProto());
            }
            return new DisplayHint.Builder()
                    .display_name(display_name)
                    .key(key)
                    .commandHints(commandHints)
                    .settingHints(settingHints)
                    .build();
        }

        /**
         * key is dereferenced directly, so it must be set. Besides the key, equality compares
         * display name and both hint lists.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GsonDisplayHint that = (GsonDisplayHint) o;

            if (!key.equals(that.key)) return false;
            if (display_name != null ? !display_name.equals(that.display_name) : that.display_name != null)
                return false;
            if (settings != null ? !settings.equals(that.settings) : that.settings != null) return false;
            return commands != null ? commands.equals(that.commands) : that.commands == null;

        }

        /**
         * Uses only key, consistent with equals because unequal keys already make equals false.
         */
        @Override
        public int hashCode() {
            return key.hashCode();
        }

    }

    /**
     * One camera mode: its numeric value, its path segment and the settings available in it.
     */
    public static class GsonSettingMode {

        @SerializedName("display_name")
        public String display_name;

        @SerializedName("path_segment")
        public String path_segment;

        @SerializedName("settings")
        public List<GsonSetting> settings;

        @SerializedName("value")
        public int value;

        /**
         * Copies the mode fields and converts each setting through GsonSetting.fromProto, keeping
         * order.
         */
        public static GsonSettingMode fromProto(Mode mode) {
            List<GsonSetting> settings = new ArrayList<GsonSetting>();
            for (Mode.Setting setting : mode.settings) {
                settings.add(GsonSetting.fromProto(setting));
            }

            GsonSettingMode result = new GsonSettingMode();
            result.path_segment = mode.path_segment;
            result.value = mode.value;
            result.display_name = mode.display_name;
            result.settings = settings;
            return result;
        }

        /**
         * Rebuilds the mode; the settings list is iterated directly and converted element by
         * element.
         */
        public Mode toProto() {
            List<Mode.Setting> settings = new ArrayList<>();
            for (GsonSetting setting : this.settings) {
                settings.add(setting.toProto());
            }

            return new Mode.Builder()
                    .display_name(display_name)
                    .path_segment(path_segment)
                    .value(value)
                    .settings(settings)
                    .build();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GsonSettingMode that = (GsonSettingMode) o;

            if (value != that.value) return false;
            if (display_name != null ? !display_name.equals(that.display_name) : that.display_name != null)
                return false;
            if (path_segment != null ? !path_segment.equals(that.path_segment) : that.path_segment != null)
                return false;
            return settings != null ? settings.equals(that.settings) : that.settings == null;

        }

        /**
         * Combines the same four fields that equals compares, using the 31-multiplier pattern and
         * 0 for null fields.
         */
        @Override
        public int hashCode() {
            int result = display_name != null ? display_name.hashCode() : 0;
            result = 31 * result + (path_segment != null ? path_segment.hashCode() : 0);
            result = 31 * result + value;
            result = 31 * result + (settings != null ? settings.hashCode() : 0);
            return result;
        }
    }

    /**
     * One setting within a mode: numeric id, path segment, display name and the options it may
     * take.
     */
    public static class GsonSetting {

        @SerializedName("display_name")
        public String display_name;

        @SerializedName("id")
        public int id;

        @SerializedName("options")
        public List<GsonSettingOption> options;

        @SerializedName("path_segment")
        public String path_segment;

        /**
         * Copies the scalar fields and converts each option through GsonSettingOption.fromProto,
         * keeping order.
         */
        public static GsonSetting fromProto(Mode.Setting setting) {
            List<GsonSettingOption> options = new ArrayList<GsonSettingOption>();
            for (Mode.Setting.SettingOption option : setting.options) {
                options.add(GsonSettingOption.fromProto(option));
            }

            GsonSetting result = new GsonSetting();
            result.path_segment = setting.path_segment;
            result.display_name = setting.display_name;
            result.id = setting.id;
            result.options = options;
            return result;
        }

        /**
         * Rebuilds the setting message; options is iterated directly, so it is expected to be
         * present.
         */
        public Mode.Setting toProto() {
            List<Mode.Setting.SettingOption> options = new ArrayList<>();
            for (GsonSettingOption option : this.options) {
                options.add(option.toProto());
            }

            return new Mode.Setting.Builder()
                    .display_name(display_name)
                    .path_segment(path_segment)
                    .id(id)
                    .options(options)
                    .build();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GsonSetting that = (GsonSetting) o;

            if (id != that.id) return false;
            if (path_segment != null ? !path_segment.equals(that.path_segment) : that.path_segment != null)
                return false;
            if (display_name != null ? !display_name.equals(that.display_name) : that.display_name != null)
                return false;
            return options != null ? options.equals(that.options) : that.options == null;

        }

        /**
         * Hashes the same fields equals compares, so equal settings share a hash.
         */
        @Override
        public int hashCode() {
            int result = path_segment != null ? path_segment.hashCode() : 0;
            result = 31 * result + (display_name != null ? display_name.hashCode() : 0);
            result = 31 * result + id;
            result = 31 * result + (options != null ? options.hashCode() : 0);
            return result;
        }
    }

    /**
     * One filter: a list of activation criteria plus a blacklist of setting values.
     */
    public static class GsonSettingFilter {

        @SerializedName("activated_by")
        public List<GsonFilterCriteria> activated_by;

        @SerializedName("blacklist")
        public GsonBlacklist blacklist;

        /**
         * GsonBlacklist.fromProto reads the blacklist's fields directly, so the message filter is
         * expected to carry a blacklist.
         */
        public static GsonSettingFilter fromProto(Filter filter) {
            List<GsonFilterCriteria> criterias = new ArrayList<GsonFilterCriteria>();
            for (Filter.ActivatedBy criteria : filter.activated_by) {
                criterias.add(GsonFilterCriteria.fromProto(criteria));
            }

            GsonSettingFilter result = new GsonSettingFilter();
            result.blacklist = GsonBlacklist.fromProto(filter.blacklist);
            result.activated_by = criterias;
            return result;
        }

        /**
         * Converts each criterion in order and the blacklist; both activated_by and blacklist are
         * dereferenced, so the JSON filter needs both keys.
         */
        public Filter toProto() {
            List<Filter.ActivatedBy> activatedByList = new ArrayList<>();
            for (GsonFilterCriteria criteria : this.activated_by) {
                activatedByList.add(criteria.toProto());
            }

            return new Filter.Builder()
                    .blacklist(this.blacklist.toProto())
                    .activated_by(activatedByList)
                    .build();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GsonSettingFilter that = (GsonSettingFilter) o;

            if (activated_by != null ? !activated_by.equals(that.activated_by) : that.activated_by != null)
                return false;
            return blacklist != null ? blacklist.equals(that.blacklist) : that.blacklist == null;

        }

        /**
         * Combines the criteria list hash and the blacklist hash, with 0 for a null part.
         */
        @Override
        public int hashCode() {
            int result = (activated_by != null ? activated_by.hashCode() : 0);
            result = 31 * result + (blacklist != null ? blacklist.hashCode() : 0);
            return result;
        }
    }

    /**
     * One activation criterion. It is keyed either by a status id or by a setting id, and the
     * match is given as a list of values or, for settings, a single setting_value; an int left at
     * 0 counts as unset.
     */
    public static class GsonFilterCriteria {

        @SerializedName("setting_id")
        public int setting_id;

        @SerializedName("setting_value")
        public int setting_value;

        @SerializedName("status_id")
        public int status_id;

        @SerializedName("values")
        public int[] values;

        /**
         * A status id wins over a setting id. For a setting id, a non-empty values list wins over
         * setting_value. Example: id null, setting_id 7, no values, setting_value 2 gives
         * setting_id 7 and setting_value 2 with values left null. Another: id 5 with values [1, 2]
         * gives status_id 5 and values {1, 2}.
         */
        public static GsonFilterCriteria fromProto(Filter.ActivatedBy criteria) {
            GsonFilterCriteria result = new GsonFilterCriteria();
            if (criteria.id != null) {
                result.status_id = criteria.id;
                result.values = toIntArray(criteria.values);
            } else if (criteria.setting_id != null) {
                result.setting_id = criteria.setting_id;

                int[] values = toIntArray(criteria.values);
                if (values.length > 0) {
                    result.values = values;
                } else if (criteria.setting_value != null) {
                    result.setting_value = criteria.setting_value;
                }
            }
            return result;
        }

        /**
         * Ids above 0 count as set, and status_id is checked first, so a criterion with both ids
         * set builds only the status form. Example: status_id 5, values {1, 2} builds id 5 with
         * values [1, 2]. When both ids are 0, the builder is built with nothing set.
         */
        public Filter.ActivatedBy toProto() {
            ActivatedBy.Builder builder = new ActivatedBy.Builder();
            if (status_id > 0) {
                builder.id(status_id);
                List<Integer> vList = toIntegerList(this.values);
                builder.values(vList);
            }
            else if (setting_id > 0) {
                builder.setting_id(setting_id);
                List<Integer> vList = toIntegerList(this.values);
                if (vList.size() > 0) {
                    builder.values(vList);
                } else  {
                    builder.setting_value(setting_value);
                }
            }

            return builder.build();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GsonFilterCriteria criteria = (GsonFilterCriteria) o;

            if (setting_id != criteria.setting_id) return false;
            if (setting_value != criteria.setting_value) return false;
            if (status_id != criteria.status_id) return false;

            // The reference check passes when both fields point to the same array or are both
            // null. Otherwise the arrays must both exist, have the same length and match element
            // by element.
            if (values != criteria.values) {
                if (values == null || criteria.values == null)
                    return false;

                if (values.length != criteria.values.length)
                    return false;

                for (int i = 0; i < values.length; i++) {
                    if (values[i] != criteria.values[i]) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Hashes only setting_id and setting_value. equals requires both to match, so equal
         * criteria still share a hash.
         */
        @Override
        public int hashCode() {
            int result = setting_id;
            result = 31 * result + setting_value;
            return result;
        }
    }

    /**
     * Setting values to block for one setting id, stored as an int array in JSON and as an Integer
     * list in the message.
     */
    public static class GsonBlacklist {

        @SerializedName("setting_id")
        public int setting_id;

        @SerializedName("values")
        public int[] values;

        /**
         * Copies the setting id and turns the message's Integer list into an int array via
         * GpNumberUtils.
         */
        public static GsonBlacklist fromProto(Filter.Blacklist blacklist) {
            GsonBlacklist result = new GsonBlacklist();
            result.setting_id = blacklist.setting_id;
            result.values = toIntArray(blacklist.values);
            return result;
        }

        public Filter.Blacklist toProto() {
            return new Filter.Blacklist.Builder()
                    .setting_id(this.setting_id)
                    .values(toIntegerList(this.values))
                    .build();
        }

        /**
         * Arrays are compared by content through Arrays.equals, which treats two null arrays as
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GsonBlacklist that = (GsonBlacklist) o;

            if (setting_id != that.setting_id) return false;

            return Arrays.equals(values, that.values);
        }

        /**
         * Uses Arrays.hashCode for the values, matching the content-based comparison in equals.
         */
        @Override
        public int hashCode() {
            int result = setting_id;
            result = 31 * result + Arrays.hashCode(values);
            return result;
        }
    }

    /**
     * Points at a command by its key and gives it a precedence number.
     */
    public static class GsonCommandHint {

        @SerializedName("command_key")
        public String command_key;

        @SerializedName("precedence")
        public int precedence;

        public static GsonCommandHint fromProto(DisplayHint.CommandHint commandHint) {
            GsonCommandHint result = new GsonCommandHint();
            result.command_key = commandHint.command_key;
            result.precedence = commandHint.precedence;
            return result;
        }

        public DisplayHint.CommandHint toProto() {
            return new DisplayHint.CommandHint.Builder()
                    .command_key(command_key)
                    .precedence(precedence)
                    .build();
        }

        /**
         * command_key is dereferenced directly, so equals and hashCode expect it to be set.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GsonCommandHint that = (GsonCommandHint) o;

            if (precedence != that.precedence) return false;
            return command_key.equals(that.command_key);
        }

        @Override
        public int hashCode() {
            int result = command_key.hashCode();
            result = 31 * result + precedence;
            return result;
        }
    }

    /**
     * Ties a setting id to a widget type name and a precedence number.
     */
    public static class GsonSettingHint {

        @SerializedName("precedence")
        public int precedence;

        @SerializedName("setting_id")
        public int setting_id;

        @SerializedName("widget_type")
        public String widget_type;

        /**
         * The widget type goes from the message enum through toWidgetType and is stored as the
         * model constant's text.
         */
        public static GsonSettingHint fromProto(DisplayHint.SettingHint settingHint) {
            GsonSettingHint result = new GsonSettingHint();
            result.setting_id = settingHint.setting_id;
            result.widget_type = toWidgetType(settingHint.widget_type).toString();
            result.precedence = settingHint.precedence;
            return result;
        }

        /**
         * The widget type text is parsed back through toProtoWidgetType, which goes through
         * WidgetType.valueOfName first.
         */
        public DisplayHint.SettingHint toProto() {
            return new DisplayHint.SettingHint.Builder()
                    .setting_id(setting_id)
                    .widget_type(toProtoWidgetType(widget_type))
                    .precedence(precedence)
                    .build();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GsonSettingHint that = (GsonSettingHint) o;

            if (setting_id != that.setting_id) return false;
            if (precedence != that.precedence) return false;
            return widget_type != null ? widget_type.equals(that.widget_type) : that.widget_type == null;

        }

        /**
         * Hashes on setting_id alone, which is consistent because equals requires equal setting
         * ids.
         */
        @Override
        public int hashCode() {
            return setting_id;
        }
    }

    /**
     * One selectable value of a setting and its display name.
     */
    public static class GsonSettingOption {

        @SerializedName("display_name")
        public String display_name;

        @SerializedName("value")
        public int value;

        public static GsonSettingOption fromProto(Mode.Setting.SettingOption settingOption) {
            GsonSettingOption result = new GsonSettingOption();
            result.display_name = settingOption.display_name;
            result.value = settingOption.value;
            return result;
        }

        public Mode.Setting.SettingOption toProto() {
            return new Mode.Setting.SettingOption.Builder()
                    .display_name(display_name)
                    .value(value)
                    .build();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GsonSettingOption that = (GsonSettingOption) o;

            if (value != that.value) return false;
            return display_name != null ? display_name.equals(that.display_name) : that.display_name == null;

        }

        /**
         * Combines display name and value, the two fields equals compares.
         */
        @Override
        public int hashCode() {
            int result = display_name != null ? display_name.hashCode() : 0;
            result = 31 * result + value;
            return result;
        }
    }

    /**
     * Translates Mapping constants to and from the strings "read", "write" and "read_write".
     */
    static class MappingAdapter extends TypeAdapter<Mapping> {

        /**
         * A null value is written as JSON null. Any constant outside the three listed, such as
         * MappingUnknown, sets json to null, and JsonWriter.value with a null String also writes
         * JSON null.
         */
        @Override public void write(JsonWriter out, Mapping value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }

            String json;
            switch (value) {
                case Read:
                    json = "read";
                    break;
                case Write:
                    json = "write";
                    break;
                case ReadWrite:
                    json = "read_write";
                    break;
                default:
                    json = null;
            }
            out.value(json);
        }

        /**
         * JSON null is consumed and returned as null. Any string outside the three known ones,
         * e.g. "readwrite", becomes Mapping.MappingUnknown rather than an error.
         */
        @Override
        public Mapping read(JsonReader in) throws IOException {
            // The null token has to be consumed with nextNull so the reader moves past it before
            // the next field is read.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            String jsonValue = in.nextString();
            Mapping value;
            switch (jsonValue) {
                case "read":
                    value = Mapping.Read;
                    break;
                case "write":
                    value = Mapping.Write;
                    break;
                case "read_write":
                    value = Mapping.ReadWrite;
                    break;
                default:
                    value = Mapping.MappingUnknown;
            }
            return value;
        }
    }

    /**
     * Reads the mode group keys "video", "photo" and "multishot" into WsdkModeGroup constants.
     */
    static class ModeGroupAdapter extends TypeAdapter<WsdkModeGroup> {


        @Override public void write(JsonWriter out, WsdkModeGroup value) throws IOException {
            if (value == null) {
                out.nullValue();
            }
        }

        /**
         * JSON null is consumed and returned as null. A non-string token makes nextString throw,
         * which ends parsing.
         */
        @Override
        public WsdkModeGroup read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            String jsonValue = in.nextString();
            WsdkModeGroup value;
            switch (jsonValue) {
                case "video":
                    value = WsdkModeGroup.GroupVideo;
                    break;
                case "photo":
                    value = WsdkModeGroup.GroupPhoto;
                    break;
                case "multishot":
                    value = WsdkModeGroup.GroupMultishot;
                    break;
                default:
                    // Any other group string yields GroupUnknown, so newer groups still parse.
                    value = WsdkModeGroup.GroupUnknown;
            }
            return value;
        }
    }

    /**
     * Reads mode key strings into WsdkMode constants; several names differ from the JSON text,
     * e.g. "photo_time_lapse" becomes TimeLapse and "photo_night_lapse" becomes NightLapse.
     */
    static class ModeAdapter extends TypeAdapter<WsdkMode> {
        @Override public void write(JsonWriter out, WsdkMode value) throws IOException {
            if (value == null) {
                out.nullValue();
            }
        }

        /**
         * JSON null is consumed and returned as null. Any string not in the table, such as a mode
         * added in newer JSON, becomes WsdkMode.ModeUnknown, so parsing continues.
         */
        @Override
        public WsdkMode read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            String jsonValue = in.nextString();
            WsdkMode value;
            switch (jsonValue) {
                case "video":
                    value = WsdkMode.Video;
                    break;
                case "video_time_lapse":
                    value = WsdkMode.VideoTimeLapse;
                    break;
                case "video_plus_photo":
                    value = WsdkMode.VideoPlusPhoto;
                    break;
                case "looping":
                    value = WsdkMode.Looping;
                    break;
                case "photo":
                    value = WsdkMode.Photo;
                    break;
                case "night":
                    value = WsdkMode.Night;
                    break;
                case "burst":
                    value = WsdkMode.Burst;
                    break;
                case "photo_time_lapse":
                    value = WsdkMode.TimeLapse;
                    break;
                case "photo_night_lapse":
                    value = WsdkMode.NightLapse;
                    break;
                default:
                    value = WsdkMode.ModeUnknown;
            }
            return value;
        }
    }

    /**
     * Each key names one camera service entry. Keys absent from the JSON leave their field null.
     * Only the JSON side uses this class; it has no message conversion.
     */
    public static class GsonCameraServices {

        @SerializedName("analytics_file_clear")
        public CameraService analytics_file_clear;

        @SerializedName("analytics_file_get")
        public CameraService analytics_file_get;

        @SerializedName("fw_update")
        public CameraService fw_update;

        @SerializedName("live_stream_start")
        public CameraService live_stream_start;

        @SerializedName("live_stream_start_v2")
        public CameraService live_stream_start_v2;

        @SerializedName("live_stream_stop")
        public CameraService live_stream_stop;

        @SerializedName("live_stream_stop_v2")
        public CameraService live_stream_stop_v2;

        @SerializedName("media_list")
        public CameraService media_list;

        @SerializedName("media_metadata")
        public CameraService media_metadata;

        @SerializedName("platform_auth")
        public CameraService platform_auth;

        @SerializedName("supports_app_clipping")
        public CameraService supports_app_clipping;
    }

    /**
     * One service entry: whether it is supported, its URL, a version number and a description.
     */
    public static class CameraService {

        @SerializedName("description")
        public String description;

        @SerializedName("supported")
        public boolean supported;

        @SerializedName("url")
        public String url;

        @SerializedName("version")
        public int version;
    }

    /**
     * Camera identity and access-point details read from the info object.
     */
    public static class CameraInfo {

        /**
         * Without SerializedName, Gson matches this field by its own name, bluetooth_address.
         */
        public String bluetooth_address;

        @SerializedName("ap_has_default_credentials")
        public String ap_has_default_credentials;

        @SerializedName("ap_mac")
        public String ap_mac;

        @SerializedName("ap_ssid")
        public String ap_ssid;

        @SerializedName("board_type")
        public String board_type;

        @SerializedName("firmware_version")
        public String firmware_version;

        @SerializedName("git_sha1")
        public String git_sha1;

        @SerializedName("model_name")
        public String model_name;

        @SerializedName("model_number")
        public int model_number;

        @SerializedName("serial_number")
        public String serial_number;
    }


    /**
     * One mode-map entry linking a numeric mode and sub-mode to a WSDK mode and mode group, with a
     * read/write mapping kind.
     */
    public static class CameraModeMap {

        @Expose
        @SerializedName("mapping_type")
        public Mapping mappingType;

        @Expose
        @SerializedName("mode_value")
        public int modeValue;

        @Expose
        @SerializedName("sub_mode_value")
        public int subModeValue;

        @Expose
        @SerializedName("wsdk_mode_group_key")
        public WsdkModeGroup wsdkModeGroupKey;

        @Expose
        @SerializedName("wsdk_mode_key")
        public WsdkMode wsdkModeKey;

        /**
         * Copies the five fields one to one, with the enums passed through as-is.
         */
        public static CameraModeMap fromProto(ModeMap modeMap) {
            CameraModeMap result = new CameraModeMap();
            result.mappingType = modeMap.mapping_type;
            result.modeValue = modeMap.mode_value;
            result.subModeValue = modeMap.sub_mode_value;
            result.wsdkModeGroupKey = modeMap.wsdk_mode_group;
            result.wsdkModeKey = modeMap.wsdk_mode;
            return result;
        }

        /**
         * Builds the message from the same five fields. Any enum field left null by a JSON null is
         * passed to the builder as null.
         */
        public ModeMap toProto() {
            return new ModeMap.Builder()
                    .mapping_type(this.mappingType)
                    .mode_value(this.modeValue)
                    .sub_mode_value(this.subModeValue)
                    .wsdk_mode(this.wsdkModeKey)
                    .wsdk_mode_group(this.wsdkModeGroupKey)
                    .build();
        }

        /**
         * The enum fields are compared by reference with ==, which works for enum constants and
         * treats two nulls as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CameraModeMap that = (CameraModeMap) o;

            if (modeValue != that.modeValue) return false;
            if (subModeValue != that.subModeValue) return false;
            if (mappingType != that.mappingType) return false;
            if (wsdkModeGroupKey != that.wsdkModeGroupKey) return false;
            return wsdkModeKey == that.wsdkModeKey;

        }

        /**
         * Combines all five fields that equals compares, with 0 for a null enum.
         */
        @Override
        public int hashCode() {
            int result = mappingType != null ? mappingType.hashCode() : 0;
            result = 31 * result + modeValue;
            result = 31 * result + subModeValue;
            result = 31 * result + (wsdkModeGroupKey != null ? wsdkModeGroupKey.hashCode() : 0);
            result = 31 * result + (wsdkModeKey != null ? wsdkModeKey.hashCode() : 0);
            return result;
        }
    }
}
