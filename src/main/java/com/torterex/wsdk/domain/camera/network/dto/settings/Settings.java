/*
 * Defines an immutable tree of camera-settings messages with protocol buffer encoding through the
 * Wire library and Android Parcelable support. The root Settings holds three required version
 * numbers and ordered lists of display hints, modes (each with settings and their options),
 * filters, commands and mode maps. Each message type pairs final public fields with a mutable
 * Builder, whose build() rejects missing required fields, and a private ProtoAdapter: decode()
 * fills a Builder tag by tag, while encode() and encodedSize() walk the same fields in tag order.
 * Unrecognized tags, and enum numbers with no matching constant, are kept as unknown fields and
 * written back after the known ones. To change a value, call newBuilder(), edit the copy and
 * build() again.
 */
package com.torterex.wsdk.domain.camera.network.dto.settings;

import static com.squareup.wire.internal.Internal.missingRequiredFields;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Root message. Create it through Builder or ADAPTER.decode so the three version fields are
 * checked; the public constructors store whatever they are given without checking for null.
 */
public final class Settings extends AndroidMessage<Settings, Settings.Builder> {
  /**
   * Single shared codec for Settings. It is declared before CREATOR because static fields
   * initialize top to bottom and CREATOR is built from it; if it moved below, newCreator would
   * receive a null adapter. Every nested type repeats this ordering for the same reason.
   */
  public static final ProtoAdapter<Settings> ADAPTER = new ProtoAdapter_Settings();

  /**
   * Lets Android rebuild a Settings from a Parcel by running the stored protobuf bytes back
   * through ADAPTER, so the parceled form and the network form use one encoding.
   */
  public static final Parcelable.Creator<Settings> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Default for version_major. build() never substitutes this or the other DEFAULT_ constants:
   * when a required field is still null it throws instead.
   */
  public static final Integer DEFAULT_VERSION_MAJOR = 0;

  public static final Integer DEFAULT_VERSION_MINOR = 0;

  public static final Integer DEFAULT_SCHEMA_VERSION = 0;

  /**
   * Tag 1, written as an INT32 varint. It is required, so decoding input that lacks tag 1 ends in
   * an exception from Builder.build().
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer version_major;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer version_minor;

  /**
   * Tag 3, required like the two version fields. The three are checked together in build(), and
   * the exception names every one that is missing.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer schema_version;

  /**
   * Repeated tag 4. Each DisplayHint record in the input becomes one element, in arrival order,
   * and an empty list writes no bytes at all.
   */
  @WireField(
      tag = 4,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$DisplayHint#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<DisplayHint> displayHints;

  @WireField(
      tag = 5,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$Mode#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Mode> modes;

  @WireField(
      tag = 6,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$Filter#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Filter> filters;

  @WireField(
      tag = 7,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$Command#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Command> commands;

  /**
   * Repeated tag 8, the last declared field. The adapter writes it after commands and before any
   * unknown-field bytes.
   */
  @WireField(
      tag = 8,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$ModeMap#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ModeMap> modeMaps;

  /**
   * Starts with no unknown fields. Use it when assembling a message from scratch rather than from
   * decoded bytes.
   */
  public Settings(Integer version_major, Integer version_minor, Integer schema_version,
      List<DisplayHint> displayHints, List<Mode> modes, List<Filter> filters,
      List<Command> commands, List<ModeMap> modeMaps) {
    this(version_major, version_minor, schema_version, displayHints, modes, filters, commands, modeMaps, ByteString.EMPTY);
  }

  /**
   * Lists are copied into immutable lists, so the caller keeps no handle that can change this
   * message later. Scalar fields are stored as given with no null check, which is why
   * Builder.build() is where required fields are enforced.
   */
  public Settings(Integer version_major, Integer version_minor, Integer schema_version,
      List<DisplayHint> displayHints, List<Mode> modes, List<Filter> filters,
      List<Command> commands, List<ModeMap> modeMaps, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version_major = version_major;
    this.version_minor = version_minor;
    this.schema_version = schema_version;
    this.displayHints = Internal.immutableCopyOf("displayHints", displayHints);
    this.modes = Internal.immutableCopyOf("modes", modes);
    this.filters = Internal.immutableCopyOf("filters", filters);
    this.commands = Internal.immutableCopyOf("commands", commands);
    this.modeMaps = Internal.immutableCopyOf("modeMaps", modeMaps);
  }

  /**
   * Returns an editable copy. Integers are shared because they can't change, each list is copied
   * into a fresh mutable list so builder edits never reach this message, and unknown fields are
   * carried over so they survive a pass through the builder.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version_major = version_major;
    builder.version_minor = version_minor;
    builder.schema_version = schema_version;
    builder.displayHints = Internal.copyOf("displayHints", displayHints);
    builder.modes = Internal.copyOf("modes", modes);
    builder.filters = Internal.copyOf("filters", filters);
    builder.commands = Internal.copyOf("commands", commands);
    builder.modeMaps = Internal.copyOf("modeMaps", modeMaps);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Compares unknown fields first, then every declared field. The plain .equals calls assume the
   * required fields are non-null, which holds for instances from build() or decode(). Lists
   * compare element by element in order, so the same hints in a different order make two Settings
   * unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Settings)) return false;
    Settings o = (Settings) other;
    return unknownFields().equals(o.unknownFields())
        && version_major.equals(o.version_major)
        && version_minor.equals(o.version_minor)
        && schema_version.equals(o.schema_version)
        && displayHints.equals(o.displayHints)
        && modes.equals(o.modes)
        && filters.equals(o.filters)
        && commands.equals(o.commands)
        && modeMaps.equals(o.modeMaps);
  }

  /**
   * Caches the result in the inherited hashCode field, with 0 meaning not yet computed. A message
   * whose real hash happens to be 0 is just recomputed on every call. The caching works only
   * because every field is final.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 + its hash. An Integer hashes to its own value, so with
      // unknown-field hash u and version_major 2 this step gives u * 37 + 2. The int arithmetic
      // wraps silently on overflow.
      result = result * 37 + version_major.hashCode();
      result = result * 37 + version_minor.hashCode();
      result = result * 37 + schema_version.hashCode();
      result = result * 37 + displayHints.hashCode();
      result = result * 37 + modes.hashCode();
      result = result * 37 + filters.hashCode();
      result = result * 37 + commands.hashCode();
      result = result * 37 + modeMaps.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * Each part is appended with a leading ", ". The final replace swaps those first two characters
   * for the type name and brace. For example, versions 1, 2 and 3 with empty lists print as
   * Settings{version_major=1, version_minor=2, schema_version=3}. Empty lists are left out
   * entirely.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", version_major=").append(version_major);
    builder.append(", version_minor=").append(version_minor);
    builder.append(", schema_version=").append(schema_version);
    if (!displayHints.isEmpty()) builder.append(", displayHints=").append(displayHints);
    if (!modes.isEmpty()) builder.append(", modes=").append(modes);
    if (!filters.isEmpty()) builder.append(", filters=").append(filters);
    if (!commands.isEmpty()) builder.append(", commands=").append(commands);
    if (!modeMaps.isEmpty()) builder.append(", modeMaps=").append(modeMaps);
    return builder.replace(0, 2, "Settings{").append('}').toString();
  }

  /**
   * Codec for Settings. It is LENGTH_DELIMITED because a Settings written as a field of another
   * message becomes a length-prefixed block of bytes.
   */
  private static final class ProtoAdapter_Settings extends ProtoAdapter<Settings> {
    ProtoAdapter_Settings() {
      super(FieldEncoding.LENGTH_DELIMITED, Settings.class);
    }

    /**
     * Must count exactly the fields encode() writes, under the same tags. When a message is
     * nested, this size becomes its length prefix, so adding a field to encode() but not here, or
     * the reverse, produces output that readers can't parse.
     */
    @Override
    public int encodedSize(Settings value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version_major)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.version_minor)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.schema_version)
          + DisplayHint.ADAPTER.asRepeated().encodedSizeWithTag(4, value.displayHints)
          + Mode.ADAPTER.asRepeated().encodedSizeWithTag(5, value.modes)
          + Filter.ADAPTER.asRepeated().encodedSizeWithTag(6, value.filters)
          + Command.ADAPTER.asRepeated().encodedSizeWithTag(7, value.commands)
          + ModeMap.ADAPTER.asRepeated().encodedSizeWithTag(8, value.modeMaps)
          + value.unknownFields().size();
    }

    /**
     * Writes known fields in ascending tag order, then appends the raw unknown-field bytes.
     * Unknown fields that arrived between known ones therefore come out after all of them.
     */
    @Override
    public void encode(ProtoWriter writer, Settings value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version_major);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version_minor);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.schema_version);
      // Each list element is written as its own tag-4 record, prefixed with the length that
      // DisplayHint's encodedSize reports for it.
      DisplayHint.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.displayHints);
      Mode.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.modes);
      Filter.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.filters);
      Command.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.commands);
      ModeMap.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.modeMaps);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads fields until nextTag() returns -1, which marks the end of the bounds set by
     * beginMessage(). endMessage(token) must be paired with that call to restore the enclosing
     * message's limit. Fields may arrive in any tag order.
     */
    @Override
    public Settings decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a scalar tag appears twice, the second setter call overwrites the first, so the
          // last value read wins.
          case 1: builder.version_major(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.version_minor(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.schema_version(ProtoAdapter.INT32.decode(reader)); break;
          // Repeated tags append, so two tag-4 records give a two-element list in input order.
          case 4: builder.displayHints.add(DisplayHint.ADAPTER.decode(reader)); break;
          case 5: builder.modes.add(Mode.ADAPTER.decode(reader)); break;
          case 6: builder.filters.add(Filter.ADAPTER.decode(reader)); break;
          case 7: builder.commands.add(Command.ADAPTER.decode(reader)); break;
          case 8: builder.modeMaps.add(ModeMap.ADAPTER.decode(reader)); break;
          // An unrecognized tag is read with the raw codec for its wire type and stored with that
          // type, so encode() can write it back unchanged. Reading the value is needed even though
          // no field holds it: otherwise the reader would stop in the middle of a field and
          // misread what follows.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1, 2 or 3 never appeared. A Settings that lacks any version number can't be
      // decoded.
      return builder.build();
    }

    /**
     * Returns a copy without unknown fields, with every nested message in the five lists passed
     * through its own adapter's redact. No Settings field is marked for redaction, so the version
     * numbers pass through unchanged.
     */
    @Override
    public Settings redact(Settings value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.displayHints, DisplayHint.ADAPTER);
      Internal.redactElements(builder.modes, Mode.ADAPTER);
      Internal.redactElements(builder.filters, Filter.ADAPTER);
      Internal.redactElements(builder.commands, Command.ADAPTER);
      Internal.redactElements(builder.modeMaps, ModeMap.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Pairs a required key and display name with ordered lists of per-setting hints and per-command
   * hints. Either list may be empty.
   */
  public static final class DisplayHint extends AndroidMessage<DisplayHint, DisplayHint.Builder> {
    public static final ProtoAdapter<DisplayHint> ADAPTER = new ProtoAdapter_DisplayHint();

    public static final Parcelable.Creator<DisplayHint> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_DISPLAY_NAME = "";

    /**
     * Required tag-1 string. build() rejects a null key but does not look at its contents.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String key;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String display_name;

    /**
     * Repeated tag 3. Each element is a whole nested SettingHint message with its own length
     * prefix.
     */
    @WireField(
        tag = 3,
        adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$DisplayHint$SettingHint#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<SettingHint> settingHints;

    /**
     * Repeated tag 4, holding CommandHint messages in arrival order.
     */
    @WireField(
        tag = 4,
        adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$DisplayHint$CommandHint#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<CommandHint> commandHints;

    /**
     * Starts with no unknown fields. Both lists must be non-null, because the full constructor
     * copies them.
     */
    public DisplayHint(String key, String display_name, List<SettingHint> settingHints,
        List<CommandHint> commandHints) {
      this(key, display_name, settingHints, commandHints, ByteString.EMPTY);
    }

    /**
     * Lists become immutable copies here. The two strings are stored as given without checks, so
     * build() is the path that guarantees they are non-null.
     */
    public DisplayHint(String key, String display_name, List<SettingHint> settingHints,
        List<CommandHint> commandHints, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.key = key;
      this.display_name = display_name;
      this.settingHints = Internal.immutableCopyOf("settingHints", settingHints);
      this.commandHints = Internal.immutableCopyOf("commandHints", commandHints);
    }

    /**
     * Both hint lists are copied into new mutable lists, so the builder can add or remove hints
     * without touching this message.
     */
    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.key = key;
      builder.display_name = display_name;
      builder.settingHints = Internal.copyOf("settingHints", settingHints);
      builder.commandHints = Internal.copyOf("commandHints", commandHints);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Unknown fields count too: a hint decoded with an extra unrecognized tag is not equal to one
     * built with the same declared values.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof DisplayHint)) return false;
      DisplayHint o = (DisplayHint) other;
      return unknownFields().equals(o.unknownFields())
          && key.equals(o.key)
          && display_name.equals(o.display_name)
          && settingHints.equals(o.settingHints)
          && commandHints.equals(o.commandHints);
    }

    /**
     * Combines the field hashes in declared order. With u for the unknown-field hash and k, d, s,
     * c for the field hashes, the result is ((((u*37+k)*37+d)*37+s)*37+c), cached after the first
     * call.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + key.hashCode();
        result = result * 37 + display_name.hashCode();
        result = result * 37 + settingHints.hashCode();
        result = result * 37 + commandHints.hashCode();
        hashCode = result;
      }
      return result;
    }

    /**
     * key and display_name always print, and the two hint lists print only when non-empty. A hint
     * with no sublists therefore renders as DisplayHint{key=..., display_name=...}.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", key=").append(key);
      builder.append(", display_name=").append(display_name);
      if (!settingHints.isEmpty()) builder.append(", settingHints=").append(settingHints);
      if (!commandHints.isEmpty()) builder.append(", commandHints=").append(commandHints);
      return builder.replace(0, 2, "DisplayHint{").append('}').toString();
    }

    /**
     * Mutable holder used by callers and by the decoder. The list fields start as empty mutable
     * lists so decode() can append to them directly without null checks.
     */
    public static final class Builder extends Message.Builder<DisplayHint, Builder> {
      public String key;

      public String display_name;

      public List<SettingHint> settingHints = Internal.newMutableList();

      public List<CommandHint> commandHints = Internal.newMutableList();

      public Builder key(String key) {
        this.key = key;
        return this;
      }

      public Builder display_name(String display_name) {
        this.display_name = display_name;
        return this;
      }

      /**
       * Rejects a list holding null elements, then keeps the caller's list itself rather than a
       * copy. Changes the caller makes to it before build() still show up; build() takes the copy.
       */
      public Builder settingHints(List<SettingHint> settingHints) {
        Internal.checkElementsNotNull(settingHints);
        this.settingHints = settingHints;
        return this;
      }

      /**
       * Same rule as settingHints: elements are checked for null and the list is kept by reference
       * until build().
       */
      public Builder commandHints(List<CommandHint> commandHints) {
        Internal.checkElementsNotNull(commandHints);
        this.commandHints = commandHints;
        return this;
      }

      /**
       * Both strings are required, and missingRequiredFields names whichever ones are null.
       * Unknown fields collected through addUnknownField are packed into bytes here and handed to
       * the new message.
       */
      @Override
      public DisplayHint build() {
        if (key == null || display_name == null) {
          throw missingRequiredFields(key, "key", display_name, "display_name");
        }
        return new DisplayHint(key, display_name, settingHints, commandHints, super.buildUnknownFields());
      }
    }

    /**
     * Codec for one DisplayHint. The outer Settings adapter calls it once per tag-4 record.
     */
    private static final class ProtoAdapter_DisplayHint extends ProtoAdapter<DisplayHint> {
      ProtoAdapter_DisplayHint() {
        super(FieldEncoding.LENGTH_DELIMITED, DisplayHint.class);
      }

      /**
       * Keep this in step with encode(): two strings, two repeated message lists and the unknown
       * bytes. Each nested hint adds its tag, a length prefix and its own encodedSize.
       */
      @Override
      public int encodedSize(DisplayHint value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.display_name)
            + SettingHint.ADAPTER.asRepeated().encodedSizeWithTag(3, value.settingHints)
            + CommandHint.ADAPTER.asRepeated().encodedSizeWithTag(4, value.commandHints)
            + value.unknownFields().size();
      }

      /**
       * Tag order 1 to 4, then unknown fields. Nested hints are written one record per element.
       */
      @Override
      public void encode(ProtoWriter writer, DisplayHint value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.display_name);
        SettingHint.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.settingHints);
        CommandHint.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.commandHints);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Reads one DisplayHint inside the bounds opened by beginMessage(). It stops at -1 and
       * restores the outer limit with endMessage(token).
       */
      @Override
      public DisplayHint decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // A second tag-1 record replaces the key that was read first.
            case 1: builder.key(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.display_name(ProtoAdapter.STRING.decode(reader)); break;
            // Each tag-3 record decodes a complete SettingHint, including its required-field
            // check, before it is appended.
            case 3: builder.settingHints.add(SettingHint.ADAPTER.decode(reader)); break;
            case 4: builder.commandHints.add(CommandHint.ADAPTER.decode(reader)); break;
            // Fields this type doesn't know about are kept with their wire type and re-emitted by
            // encode() after the known fields.
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        return builder.build();
      }

      /**
       * Redacts each nested SettingHint and CommandHint through its adapter, which only clears
       * that hint's unknown fields, and then clears this hint's own unknown fields.
       */
      @Override
      public DisplayHint redact(DisplayHint value) {
        Builder builder = value.newBuilder();
        Internal.redactElements(builder.settingHints, SettingHint.ADAPTER);
        Internal.redactElements(builder.commandHints, CommandHint.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Links a setting id to a widget type and a precedence number. All three are required.
     */
    public static final class SettingHint extends AndroidMessage<SettingHint, SettingHint.Builder> {
      public static final ProtoAdapter<SettingHint> ADAPTER = new ProtoAdapter_SettingHint();

      public static final Parcelable.Creator<SettingHint> CREATOR = AndroidMessage.newCreator(ADAPTER);

      private static final long serialVersionUID = 0L;

      /**
       * Not applied by build(), which throws when setting_id is null.
       */
      public static final Integer DEFAULT_SETTING_ID = 0;

      /**
       * Unknown is the zero constant of WidgetType. build() does not fall back to it when
       * widget_type is missing.
       */
      public static final WidgetType DEFAULT_WIDGET_TYPE = WidgetType.Unknown;

      public static final Integer DEFAULT_PRECEDENCE = 0;

      @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#INT32",
          label = WireField.Label.REQUIRED
      )
      public final Integer setting_id;

      /**
       * Written as the enum's number from getValue(). See the tag-2 branch in decode for numbers
       * that match no constant.
       */
      @WireField(
          tag = 2,
          adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$WidgetType#ADAPTER",
          label = WireField.Label.REQUIRED
      )
      public final WidgetType widget_type;

      /**
       * Required tag-3 integer. Nothing here limits its range, so negative values are accepted and
       * encoded.
       */
      @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#INT32",
          label = WireField.Label.REQUIRED
      )
      public final Integer precedence;

      /**
       * Starts with no unknown fields. Any null argument is stored as is, so prefer the Builder.
       */
      public SettingHint(Integer setting_id, WidgetType widget_type, Integer precedence) {
        this(setting_id, widget_type, precedence, ByteString.EMPTY);
      }

      /**
       * Stores the three values directly. There are no lists, so nothing needs copying.
       */
      public SettingHint(Integer setting_id, WidgetType widget_type, Integer precedence,
          ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.setting_id = setting_id;
        this.widget_type = widget_type;
        this.precedence = precedence;
      }

      /**
       * Every value can simply be shared because none of them can change. Only the unknown fields
       * are copied across.
       */
      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.setting_id = setting_id;
        builder.widget_type = widget_type;
        builder.precedence = precedence;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      /**
       * The enum compares by identity through equals, and the two Integers compare by value.
       */
      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SettingHint)) return false;
        SettingHint o = (SettingHint) other;
        return unknownFields().equals(o.unknownFields())
            && setting_id.equals(o.setting_id)
            && widget_type.equals(o.widget_type)
            && precedence.equals(o.precedence);
      }

      /**
       * widget_type is an enum, and an enum's hashCode is identity-based, so this hash can differ
       * between process runs and should not be stored. Within one run, with u as the unknown-field
       * hash, setting_id 4, enum hash w and precedence 1, the result is ((u*37+4)*37+w)*37+1.
       */
      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + setting_id.hashCode();
          result = result * 37 + widget_type.hashCode();
          result = result * 37 + precedence.hashCode();
          hashCode = result;
        }
        return result;
      }

      /**
       * All three fields are required, so all of them always print, for example
       * SettingHint{setting_id=4, widget_type=Slider, precedence=1}.
       */
      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", setting_id=").append(setting_id);
        builder.append(", widget_type=").append(widget_type);
        builder.append(", precedence=").append(precedence);
        return builder.replace(0, 2, "SettingHint{").append('}').toString();
      }

      /**
       * Plain holder with no lists. The decoder calls its setters as tags arrive.
       */
      public static final class Builder extends Message.Builder<SettingHint, Builder> {
        public Integer setting_id;

        public WidgetType widget_type;

        public Integer precedence;

        public Builder setting_id(Integer setting_id) {
          this.setting_id = setting_id;
          return this;
        }

        public Builder widget_type(WidgetType widget_type) {
          this.widget_type = widget_type;
          return this;
        }

        public Builder precedence(Integer precedence) {
          this.precedence = precedence;
          return this;
        }

        /**
         * Each of the three fields must be non-null. A precedence of 0 passes, because only null
         * counts as missing.
         */
        @Override
        public SettingHint build() {
          if (setting_id == null || widget_type == null || precedence == null) {
            throw missingRequiredFields(setting_id, "setting_id", widget_type, "widget_type", precedence, "precedence");
          }
          return new SettingHint(setting_id, widget_type, precedence, super.buildUnknownFields());
        }
      }

      /**
       * Codec for one SettingHint, called once per tag-3 record inside a DisplayHint.
       */
      private static final class ProtoAdapter_SettingHint extends ProtoAdapter<SettingHint> {
        ProtoAdapter_SettingHint() {
          super(FieldEncoding.LENGTH_DELIMITED, SettingHint.class);
        }

        /**
         * The enum's size is its tag plus the varint size of its number. For example,
         * WidgetType.Slider is 8, which fits in one byte.
         */
        @Override
        public int encodedSize(SettingHint value) {
          return ProtoAdapter.INT32.encodedSizeWithTag(1, value.setting_id)
              + WidgetType.ADAPTER.encodedSizeWithTag(2, value.widget_type)
              + ProtoAdapter.INT32.encodedSizeWithTag(3, value.precedence)
              + value.unknownFields().size();
        }

        /**
         * Tags 1, 2, 3, then unknown bytes. encodedSize above must add up the same pieces.
         */
        @Override
        public void encode(ProtoWriter writer, SettingHint value) throws IOException {
          ProtoAdapter.INT32.encodeWithTag(writer, 1, value.setting_id);
          WidgetType.ADAPTER.encodeWithTag(writer, 2, value.widget_type);
          ProtoAdapter.INT32.encodeWithTag(writer, 3, value.precedence);
          writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads one SettingHint. Tag 2 needs its own branch because an enum can arrive with a
         * number that matches no constant.
         */
        @Override
        public SettingHint decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: builder.setting_id(ProtoAdapter.INT32.decode(reader)); break;
              // An unmatched enum number raises EnumConstantNotFoundException after the varint is
              // read. The number is kept as an unknown VARINT field under tag 2 so it is written
              // back on re-encode. widget_type stays null, though, so unless a later tag-2 record
              // holds a known number, build() below throws.
              case 2: {
                try {
                  builder.widget_type(WidgetType.ADAPTER.decode(reader));
                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                    // The int is widened to long because VARINT unknown fields are written back by
                    // a 64-bit codec that takes a Long.
                    builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                }
                break;
              }
              case 3: builder.precedence(ProtoAdapter.INT32.decode(reader)); break;
              default: {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
              }
            }
          }
          reader.endMessage(token);
          // Fails if tag 1, 2 or 3 never arrived, or if tag 2 held only unmatched numbers.
          return builder.build();
        }

        /**
         * SettingHint has no nested messages, so redaction only clears its unknown fields.
         */
        @Override
        public SettingHint redact(SettingHint value) {
          Builder builder = value.newBuilder();
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * Pairs a required command key with a required precedence number.
     */
    public static final class CommandHint extends AndroidMessage<CommandHint, CommandHint.Builder> {
      public static final ProtoAdapter<CommandHint> ADAPTER = new ProtoAdapter_CommandHint();

      public static final Parcelable.Creator<CommandHint> CREATOR = AndroidMessage.newCreator(ADAPTER);

      private static final long serialVersionUID = 0L;

      public static final String DEFAULT_COMMAND_KEY = "";

      /**
       * Not applied by build(); a missing precedence makes build() throw.
       */
      public static final Integer DEFAULT_PRECEDENCE = 0;

      @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING",
          label = WireField.Label.REQUIRED
      )
      public final String command_key;

      @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#INT32",
          label = WireField.Label.REQUIRED
      )
      public final Integer precedence;

      /**
       * Starts with no unknown fields. The arguments are not checked.
       */
      public CommandHint(String command_key, Integer precedence) {
        this(command_key, precedence, ByteString.EMPTY);
      }

      /**
       * Stores both values directly, since there is nothing to copy.
       */
      public CommandHint(String command_key, Integer precedence, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.command_key = command_key;
        this.precedence = precedence;
      }

      /**
       * Both values are shared and the unknown fields are copied.
       */
      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.command_key = command_key;
        builder.precedence = precedence;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      /**
       * Compares the key string and the precedence by value, after the unknown fields.
       */
      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CommandHint)) return false;
        CommandHint o = (CommandHint) other;
        return unknownFields().equals(o.unknownFields())
            && command_key.equals(o.command_key)
            && precedence.equals(o.precedence);
      }

      /**
       * With u as the unknown-field hash, k as the key's hash and precedence 3, the result is
       * (u*37+k)*37+3.
       */
      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + command_key.hashCode();
          result = result * 37 + precedence.hashCode();
          hashCode = result;
        }
        return result;
      }

      /**
       * Both fields are required and always print, for example CommandHint{command_key=...,
       * precedence=3}.
       */
      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", command_key=").append(command_key);
        builder.append(", precedence=").append(precedence);
        return builder.replace(0, 2, "CommandHint{").append('}').toString();
      }

      /**
       * Holder for the two required values while building or decoding.
       */
      public static final class Builder extends Message.Builder<CommandHint, Builder> {
        public String command_key;

        public Integer precedence;

        public Builder command_key(String command_key) {
          this.command_key = command_key;
          return this;
        }

        public Builder precedence(Integer precedence) {
          this.precedence = precedence;
          return this;
        }

        /**
         * Throws naming command_key and/or precedence when either is null.
         */
        @Override
        public CommandHint build() {
          if (command_key == null || precedence == null) {
            throw missingRequiredFields(command_key, "command_key", precedence, "precedence");
          }
          return new CommandHint(command_key, precedence, super.buildUnknownFields());
        }
      }

      /**
       * Codec for one CommandHint, called per tag-4 record inside a DisplayHint.
       */
      private static final class ProtoAdapter_CommandHint extends ProtoAdapter<CommandHint> {
        ProtoAdapter_CommandHint() {
          super(FieldEncoding.LENGTH_DELIMITED, CommandHint.class);
        }

        /**
         * String size is tag plus length prefix plus the UTF-8 byte count. The precedence adds its
         * tag plus varint bytes.
         */
        @Override
        public int encodedSize(CommandHint value) {
          return ProtoAdapter.STRING.encodedSizeWithTag(1, value.command_key)
              + ProtoAdapter.INT32.encodedSizeWithTag(2, value.precedence)
              + value.unknownFields().size();
        }

        /**
         * Key first, then precedence, then unknown bytes, matching encodedSize.
         */
        @Override
        public void encode(ProtoWriter writer, CommandHint value) throws IOException {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.command_key);
          ProtoAdapter.INT32.encodeWithTag(writer, 2, value.precedence);
          writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads one CommandHint. A repeated tag overwrites the earlier value.
         */
        @Override
        public CommandHint decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: builder.command_key(ProtoAdapter.STRING.decode(reader)); break;
              case 2: builder.precedence(ProtoAdapter.INT32.decode(reader)); break;
              default: {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
              }
            }
          }
          reader.endMessage(token);
          return builder.build();
        }

        /**
         * No nested messages, so only unknown fields are cleared.
         */
        @Override
        public CommandHint redact(CommandHint value) {
          Builder builder = value.newBuilder();
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }
  }

  /**
   * One mode: a required path segment, display name and integer value, plus the ordered settings
   * that belong to it.
   */
  public static final class Mode extends AndroidMessage<Mode, Mode.Builder> {
    public static final ProtoAdapter<Mode> ADAPTER = new ProtoAdapter_Mode();

    public static final Parcelable.Creator<Mode> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Default for value. Only informational, because build() throws rather than fill it in.
     */
    public static final Integer DEFAULT_VALUE = 0;

    public static final String DEFAULT_PATH_SEGMENT = "";

    public static final String DEFAULT_DISPLAY_NAME = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String path_segment;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String display_name;

    /**
     * Required integer at tag 3. It is named value, so inside the adapter it is read as
     * value.value.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer value;

    /**
     * Repeated tag 4. Each element is a full Setting carrying its own option list.
     */
    @WireField(
        tag = 4,
        adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$Mode$Setting#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<Setting> settings;

    /**
     * Starts with no unknown fields. settings must be a non-null list for the copy in the full
     * constructor.
     */
    public Mode(String path_segment, String display_name, Integer value, List<Setting> settings) {
      this(path_segment, display_name, value, settings, ByteString.EMPTY);
    }

    /**
     * settings becomes an immutable copy. The three required values are stored unchecked.
     */
    public Mode(String path_segment, String display_name, Integer value, List<Setting> settings,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.path_segment = path_segment;
      this.display_name = display_name;
      this.value = value;
      this.settings = Internal.immutableCopyOf("settings", settings);
    }

    /**
     * The settings list is copied into a new mutable list, while the Setting elements themselves
     * are shared because they are immutable.
     */
    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.path_segment = path_segment;
      builder.display_name = display_name;
      builder.value = value;
      builder.settings = Internal.copyOf("settings", settings);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Settings compare in order, and each Setting's equals in turn compares its options.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Mode)) return false;
      Mode o = (Mode) other;
      return unknownFields().equals(o.unknownFields())
          && path_segment.equals(o.path_segment)
          && display_name.equals(o.display_name)
          && value.equals(o.value)
          && settings.equals(o.settings);
    }

    /**
     * Folds in path_segment, display_name, value and the settings list hash in that order. A
     * change in any nested option changes this hash.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + path_segment.hashCode();
        result = result * 37 + display_name.hashCode();
        result = result * 37 + value.hashCode();
        result = result * 37 + settings.hashCode();
        hashCode = result;
      }
      return result;
    }

    /**
     * The settings list prints through each Setting's toString and is omitted when empty.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", path_segment=").append(path_segment);
      builder.append(", display_name=").append(display_name);
      builder.append(", value=").append(value);
      if (!settings.isEmpty()) builder.append(", settings=").append(settings);
      return builder.replace(0, 2, "Mode{").append('}').toString();
    }

    /**
     * Builder for Mode. Its settings list starts empty and mutable so decode() can append to it.
     */
    public static final class Builder extends Message.Builder<Mode, Builder> {
      public String path_segment;

      public String display_name;

      public Integer value;

      public List<Setting> settings = Internal.newMutableList();

      public Builder path_segment(String path_segment) {
        this.path_segment = path_segment;
        return this;
      }

      public Builder display_name(String display_name) {
        this.display_name = display_name;
        return this;
      }

      public Builder value(Integer value) {
        this.value = value;
        return this;
      }

      /**
       * Rejects null elements and then holds the caller's list until build() copies it.
       */
      public Builder settings(List<Setting> settings) {
        Internal.checkElementsNotNull(settings);
        this.settings = settings;
        return this;
      }

      /**
       * Requires path_segment, display_name and value. A Mode with no settings builds and keeps an
       * empty list.
       */
      @Override
      public Mode build() {
        if (path_segment == null || display_name == null || value == null) {
          throw missingRequiredFields(path_segment, "path_segment", display_name, "display_name", value, "value");
        }
        return new Mode(path_segment, display_name, value, settings, super.buildUnknownFields());
      }
    }

    /**
     * Codec for one Mode, called once per tag-5 record in Settings.
     */
    private static final class ProtoAdapter_Mode extends ProtoAdapter<Mode> {
      ProtoAdapter_Mode() {
        super(FieldEncoding.LENGTH_DELIMITED, Mode.class);
      }

      /**
       * Sums two strings, one INT32 and each nested Setting's full encoded size, which in turn
       * includes its options.
       */
      @Override
      public int encodedSize(Mode value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.path_segment)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.display_name)
            + ProtoAdapter.INT32.encodedSizeWithTag(3, value.value)
            + Setting.ADAPTER.asRepeated().encodedSizeWithTag(4, value.settings)
            + value.unknownFields().size();
      }

      /**
       * Tags 1 to 4, then unknown bytes. Each Setting is written as its own length-prefixed
       * record.
       */
      @Override
      public void encode(ProtoWriter writer, Mode value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.path_segment);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.display_name);
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.value);
        Setting.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.settings);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Reads one Mode, delegating each tag-4 record to Setting's decoder.
       */
      @Override
      public Mode decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.path_segment(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.display_name(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.value(ProtoAdapter.INT32.decode(reader)); break;
            // Each tag-4 record decodes a whole Setting, options included, and appends it in input
            // order.
            case 4: builder.settings.add(Setting.ADAPTER.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        return builder.build();
      }

      /**
       * Redaction reaches down two levels: each Setting is redacted, which in turn redacts each of
       * its options.
       */
      @Override
      public Mode redact(Mode value) {
        Builder builder = value.newBuilder();
        Internal.redactElements(builder.settings, Setting.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * A setting inside a mode: a required path segment, display name and numeric id, plus the
     * ordered options it can take.
     */
    public static final class Setting extends AndroidMessage<Setting, Setting.Builder> {
      public static final ProtoAdapter<Setting> ADAPTER = new ProtoAdapter_Setting();

      public static final Parcelable.Creator<Setting> CREATOR = AndroidMessage.newCreator(ADAPTER);

      private static final long serialVersionUID = 0L;

      public static final Integer DEFAULT_ID = 0;

      public static final String DEFAULT_PATH_SEGMENT = "";

      public static final String DEFAULT_DISPLAY_NAME = "";

      @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING",
          label = WireField.Label.REQUIRED
      )
      public final String path_segment;

      @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#STRING",
          label = WireField.Label.REQUIRED
      )
      public final String display_name;

      /**
       * Required tag-3 integer id. Nothing here checks that ids are unique across settings.
       */
      @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#INT32",
          label = WireField.Label.REQUIRED
      )
      public final Integer id;

      /**
       * Repeated tag 4. The options keep the order in which they arrived.
       */
      @WireField(
          tag = 4,
          adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$Mode$Setting$SettingOption#ADAPTER",
          label = WireField.Label.REPEATED
      )
      public final List<SettingOption> options;

      /**
       * Starts with no unknown fields. The options list must be non-null.
       */
      public Setting(String path_segment, String display_name, Integer id,
          List<SettingOption> options) {
        this(path_segment, display_name, id, options, ByteString.EMPTY);
      }

      /**
       * options becomes an immutable copy, and the other values are stored as given.
       */
      public Setting(String path_segment, String display_name, Integer id,
          List<SettingOption> options, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.path_segment = path_segment;
        this.display_name = display_name;
        this.id = id;
        this.options = Internal.immutableCopyOf("options", options);
      }

      /**
       * Copies options into a new mutable list for editing. The SettingOption elements are shared.
       */
      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.path_segment = path_segment;
        builder.display_name = display_name;
        builder.id = id;
        builder.options = Internal.copyOf("options", options);
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      /**
       * Two settings are equal only when their option lists match element for element and in
       * order.
       */
      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Setting)) return false;
        Setting o = (Setting) other;
        return unknownFields().equals(o.unknownFields())
            && path_segment.equals(o.path_segment)
            && display_name.equals(o.display_name)
            && id.equals(o.id)
            && options.equals(o.options);
      }

      /**
       * Folds in path_segment, display_name, id and the options hash. With u as the unknown-field
       * hash and p, d, o for the string and list hashes, and id 7, the result is
       * (((u*37+p)*37+d)*37+7)*37+o.
       */
      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + path_segment.hashCode();
          result = result * 37 + display_name.hashCode();
          result = result * 37 + id.hashCode();
          result = result * 37 + options.hashCode();
          hashCode = result;
        }
        return result;
      }

      /**
       * Prints the three required fields, and the options only when the list is non-empty.
       */
      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", path_segment=").append(path_segment);
        builder.append(", display_name=").append(display_name);
        builder.append(", id=").append(id);
        if (!options.isEmpty()) builder.append(", options=").append(options);
        return builder.replace(0, 2, "Setting{").append('}').toString();
      }

      /**
       * Builder for Setting. decode() appends options directly to its list.
       */
      public static final class Builder extends Message.Builder<Setting, Builder> {
        public String path_segment;

        public String display_name;

        public Integer id;

        public List<SettingOption> options = Internal.newMutableList();

        public Builder path_segment(String path_segment) {
          this.path_segment = path_segment;
          return this;
        }

        public Builder display_name(String display_name) {
          this.display_name = display_name;
          return this;
        }

        public Builder id(Integer id) {
          this.id = id;
          return this;
        }

        /**
         * Checks for null elements and keeps the caller's list by reference until build().
         */
        public Builder options(List<SettingOption> options) {
          Internal.checkElementsNotNull(options);
          this.options = options;
          return this;
        }

        /**
         * Requires path_segment, display_name and id. An empty options list is accepted.
         */
        @Override
        public Setting build() {
          if (path_segment == null || display_name == null || id == null) {
            throw missingRequiredFields(path_segment, "path_segment", display_name, "display_name", id, "id");
          }
          return new Setting(path_segment, display_name, id, options, super.buildUnknownFields());
        }
      }

      /**
       * Codec for one Setting, called once per tag-4 record within a Mode.
       */
      private static final class ProtoAdapter_Setting extends ProtoAdapter<Setting> {
        ProtoAdapter_Setting() {
          super(FieldEncoding.LENGTH_DELIMITED, Setting.class);
        }

        /**
         * Includes each option's own length-prefixed size, and must stay in step with encode().
         */
        @Override
        public int encodedSize(Setting value) {
          return ProtoAdapter.STRING.encodedSizeWithTag(1, value.path_segment)
              + ProtoAdapter.STRING.encodedSizeWithTag(2, value.display_name)
              + ProtoAdapter.INT32.encodedSizeWithTag(3, value.id)
              + SettingOption.ADAPTER.asRepeated().encodedSizeWithTag(4, value.options)
              + value.unknownFields().size();
        }

        /**
         * Tags 1 to 4, then unknown bytes.
         */
        @Override
        public void encode(ProtoWriter writer, Setting value) throws IOException {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.path_segment);
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.display_name);
          ProtoAdapter.INT32.encodeWithTag(writer, 3, value.id);
          SettingOption.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.options);
          writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads one Setting, appending an option for every tag-4 record.
         */
        @Override
        public Setting decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: builder.path_segment(ProtoAdapter.STRING.decode(reader)); break;
              case 2: builder.display_name(ProtoAdapter.STRING.decode(reader)); break;
              case 3: builder.id(ProtoAdapter.INT32.decode(reader)); break;
              case 4: builder.options.add(SettingOption.ADAPTER.decode(reader)); break;
              default: {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
              }
            }
          }
          reader.endMessage(token);
          return builder.build();
        }

        /**
         * Redacts each option, which only clears its unknown fields, then clears this setting's
         * unknown fields.
         */
        @Override
        public Setting redact(Setting value) {
          Builder builder = value.newBuilder();
          Internal.redactElements(builder.options, SettingOption.ADAPTER);
          builder.clearUnknownFields();
          return builder.build();
        }
      }

      /**
       * One selectable choice: a display name and the integer value it stands for, both required.
       */
      public static final class SettingOption extends AndroidMessage<SettingOption, SettingOption.Builder> {
        public static final ProtoAdapter<SettingOption> ADAPTER = new ProtoAdapter_SettingOption();

        public static final Parcelable.Creator<SettingOption> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Not substituted by build(); a null value makes build() throw.
         */
        public static final Integer DEFAULT_VALUE = 0;

        public static final String DEFAULT_DISPLAY_NAME = "";

        @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
        )
        public final String display_name;

        @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
        )
        public final Integer value;

        /**
         * Starts with no unknown fields. The arguments are not checked.
         */
        public SettingOption(String display_name, Integer value) {
          this(display_name, value, ByteString.EMPTY);
        }

        /**
         * Stores both values directly.
         */
        public SettingOption(String display_name, Integer value, ByteString unknownFields) {
          super(ADAPTER, unknownFields);
          this.display_name = display_name;
          this.value = value;
        }

        /**
         * Both values are shared and the unknown fields are copied.
         */
        @Override
        public Builder newBuilder() {
          Builder builder = new Builder();
          builder.display_name = display_name;
          builder.value = value;
          builder.addUnknownFields(unknownFields());
          return builder;
        }

        /**
         * Name and value compare by content, after the unknown fields.
         */
        @Override
        public boolean equals(Object other) {
          if (other == this) return true;
          if (!(other instanceof SettingOption)) return false;
          SettingOption o = (SettingOption) other;
          return unknownFields().equals(o.unknownFields())
              && display_name.equals(o.display_name)
              && value.equals(o.value);
        }

        /**
         * With u as the unknown-field hash, n as the name's hash and value 5, the result is
         * (u*37+n)*37+5. For example, u=1 and n=2 give (37+2)*37+5 = 1448.
         */
        @Override
        public int hashCode() {
          int result = hashCode;
          if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + display_name.hashCode();
            result = result * 37 + value.hashCode();
            hashCode = result;
          }
          return result;
        }

        /**
         * For example, a name of Wide with value 2 prints as SettingOption{display_name=Wide,
         * value=2}.
         */
        @Override
        public String toString() {
          StringBuilder builder = new StringBuilder();
          builder.append(", display_name=").append(display_name);
          builder.append(", value=").append(value);
          return builder.replace(0, 2, "SettingOption{").append('}').toString();
        }

        /**
         * Holder for the two required values.
         */
        public static final class Builder extends Message.Builder<SettingOption, Builder> {
          public String display_name;

          public Integer value;

          public Builder display_name(String display_name) {
            this.display_name = display_name;
            return this;
          }

          public Builder value(Integer value) {
            this.value = value;
            return this;
          }

          /**
           * A value of 0 passes the check, because only null counts as missing.
           */
          @Override
          public SettingOption build() {
            if (display_name == null || value == null) {
              throw missingRequiredFields(display_name, "display_name", value, "value");
            }
            return new SettingOption(display_name, value, super.buildUnknownFields());
          }
        }

        /**
         * Codec for one option, called per tag-4 record within a Setting.
         */
        private static final class ProtoAdapter_SettingOption extends ProtoAdapter<SettingOption> {
          ProtoAdapter_SettingOption() {
            super(FieldEncoding.LENGTH_DELIMITED, SettingOption.class);
          }

          /**
           * The string costs its tag, a length prefix and its UTF-8 bytes, and the value costs its
           * tag plus varint bytes.
           */
          @Override
          public int encodedSize(SettingOption value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.display_name)
                + ProtoAdapter.INT32.encodedSizeWithTag(2, value.value)
                + value.unknownFields().size();
          }

          /**
           * Name first, then value, then unknown bytes.
           */
          @Override
          public void encode(ProtoWriter writer, SettingOption value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.display_name);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.value);
            writer.writeBytes(value.unknownFields());
          }

          /**
           * Reads one option. A duplicated tag overwrites the earlier value.
           */
          @Override
          public SettingOption decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
              switch (tag) {
                case 1: builder.display_name(ProtoAdapter.STRING.decode(reader)); break;
                case 2: builder.value(ProtoAdapter.INT32.decode(reader)); break;
                default: {
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                  builder.addUnknownField(tag, fieldEncoding, value);
                }
              }
            }
            reader.endMessage(token);
            return builder.build();
          }

          /**
           * No nested messages, so only unknown fields are cleared.
           */
          @Override
          public SettingOption redact(SettingOption value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
          }
        }
      }
    }
  }

  /**
   * Ties one required Blacklist to a list of ActivatedBy entries, which may be empty.
   */
  public static final class Filter extends AndroidMessage<Filter, Filter.Builder> {
    public static final ProtoAdapter<Filter> ADAPTER = new ProtoAdapter_Filter();

    public static final Parcelable.Creator<Filter> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * A required nested message at tag 1. Unlike the list fields, it is a single message whose
     * equals and hashCode fold directly into Filter's.
     */
    @WireField(
        tag = 1,
        adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$Filter$Blacklist#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final Blacklist blacklist;

    /**
     * Repeated tag 2, holding ActivatedBy records in arrival order.
     */
    @WireField(
        tag = 2,
        adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$Filter$ActivatedBy#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<ActivatedBy> activated_by;

    /**
     * Starts with no unknown fields. activated_by must be a non-null list.
     */
    public Filter(Blacklist blacklist, List<ActivatedBy> activated_by) {
      this(blacklist, activated_by, ByteString.EMPTY);
    }

    /**
     * activated_by becomes an immutable copy. blacklist is stored unchecked.
     */
    public Filter(Blacklist blacklist, List<ActivatedBy> activated_by, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.blacklist = blacklist;
      this.activated_by = Internal.immutableCopyOf("activated_by", activated_by);
    }

    /**
     * The Blacklist is shared rather than copied, because it cannot change after construction. The
     * list is copied into a mutable one.
     */
    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.blacklist = blacklist;
      builder.activated_by = Internal.copyOf("activated_by", activated_by);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Delegates to Blacklist.equals and to the ordered list comparison of the ActivatedBy entries.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Filter)) return false;
      Filter o = (Filter) other;
      return unknownFields().equals(o.unknownFields())
          && blacklist.equals(o.blacklist)
          && activated_by.equals(o.activated_by);
    }

    /**
     * The nested Blacklist contributes its own cached hash.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + blacklist.hashCode();
        result = result * 37 + activated_by.hashCode();
        hashCode = result;
      }
      return result;
    }

    /**
     * The nested Blacklist prints through its own toString, for example
     * Filter{blacklist=Blacklist{setting_id=2, values=[1, 3]}}.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", blacklist=").append(blacklist);
      if (!activated_by.isEmpty()) builder.append(", activated_by=").append(activated_by);
      return builder.replace(0, 2, "Filter{").append('}').toString();
    }

    /**
     * Builder for Filter. activated_by starts as an empty mutable list that decode() appends to.
     */
    public static final class Builder extends Message.Builder<Filter, Builder> {
      public Blacklist blacklist;

      public List<ActivatedBy> activated_by = Internal.newMutableList();

      public Builder blacklist(Blacklist blacklist) {
        this.blacklist = blacklist;
        return this;
      }

      /**
       * Rejects null elements and holds the caller's list until build().
       */
      public Builder activated_by(List<ActivatedBy> activated_by) {
        Internal.checkElementsNotNull(activated_by);
        this.activated_by = activated_by;
        return this;
      }

      /**
       * Only blacklist is required, so a Filter with no activated_by entries still builds.
       */
      @Override
      public Filter build() {
        if (blacklist == null) {
          throw missingRequiredFields(blacklist, "blacklist");
        }
        return new Filter(blacklist, activated_by, super.buildUnknownFields());
      }
    }

    /**
     * Codec for one Filter, called once per tag-6 record in Settings.
     */
    private static final class ProtoAdapter_Filter extends ProtoAdapter<Filter> {
      ProtoAdapter_Filter() {
        super(FieldEncoding.LENGTH_DELIMITED, Filter.class);
      }

      /**
       * The nested Blacklist counts as its tag, a length prefix and the size Blacklist.ADAPTER
       * reports. Each ActivatedBy is counted the same way.
       */
      @Override
      public int encodedSize(Filter value) {
        return Blacklist.ADAPTER.encodedSizeWithTag(1, value.blacklist)
            + ActivatedBy.ADAPTER.asRepeated().encodedSizeWithTag(2, value.activated_by)
            + value.unknownFields().size();
      }

      /**
       * Blacklist first, then each ActivatedBy as a separate tag-2 record, then unknown bytes.
       */
      @Override
      public void encode(ProtoWriter writer, Filter value) throws IOException {
        Blacklist.ADAPTER.encodeWithTag(writer, 1, value.blacklist);
        ActivatedBy.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.activated_by);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Reads one Filter, delegating nested messages to their own adapters.
       */
      @Override
      public Filter decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // A second tag-1 record replaces the Blacklist decoded earlier; the two are not
            // merged.
            case 1: builder.blacklist(Blacklist.ADAPTER.decode(reader)); break;
            case 2: builder.activated_by.add(ActivatedBy.ADAPTER.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        return builder.build();
      }

      /**
       * Besides the list, this type has a single nested message, so blacklist is redacted on its
       * own before the list elements are.
       */
      @Override
      public Filter redact(Filter value) {
        Builder builder = value.newBuilder();
        builder.blacklist = Blacklist.ADAPTER.redact(builder.blacklist);
        Internal.redactElements(builder.activated_by, ActivatedBy.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * A setting id with an ordered list of integer values. The list may be empty and may repeat
     * numbers.
     */
    public static final class Blacklist extends AndroidMessage<Blacklist, Blacklist.Builder> {
      public static final ProtoAdapter<Blacklist> ADAPTER = new ProtoAdapter_Blacklist();

      public static final Parcelable.Creator<Blacklist> CREATOR = AndroidMessage.newCreator(ADAPTER);

      private static final long serialVersionUID = 0L;

      /**
       * Not applied by build(); a missing setting_id makes build() throw.
       */
      public static final Integer DEFAULT_SETTING_ID = 0;

      @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#INT32",
          label = WireField.Label.REQUIRED
      )
      public final Integer setting_id;

      /**
       * Repeated INT32 at tag 2. encode() writes each element under its own tag, and decode()
       * appends one element per tag-2 value it reads.
       */
      @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#INT32",
          label = WireField.Label.REPEATED
      )
      public final List<Integer> values;

      /**
       * Starts with no unknown fields. values must be a non-null list.
       */
      public Blacklist(Integer setting_id, List<Integer> values) {
        this(setting_id, values, ByteString.EMPTY);
      }

      /**
       * values becomes an immutable copy, so callers can't change it later.
       */
      public Blacklist(Integer setting_id, List<Integer> values, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.setting_id = setting_id;
        this.values = Internal.immutableCopyOf("values", values);
      }

      /**
       * values is copied into a new mutable list, and the Integers are shared.
       */
      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.setting_id = setting_id;
        builder.values = Internal.copyOf("values", values);
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      /**
       * values compare as ordered lists, so [1, 3] and [3, 1] are different blacklists.
       */
      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Blacklist)) return false;
        Blacklist o = (Blacklist) other;
        return unknownFields().equals(o.unknownFields())
            && setting_id.equals(o.setting_id)
            && values.equals(o.values);
      }

      /**
       * With u as the unknown-field hash, setting_id 2 and list hash L, the result is
       * (u*37+2)*37+L.
       */
      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + setting_id.hashCode();
          result = result * 37 + values.hashCode();
          hashCode = result;
        }
        return result;
      }

      /**
       * The values list prints only when non-empty, for example Blacklist{setting_id=2} for an
       * empty list.
       */
      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", setting_id=").append(setting_id);
        if (!values.isEmpty()) builder.append(", values=").append(values);
        return builder.replace(0, 2, "Blacklist{").append('}').toString();
      }

      /**
       * Builder for Blacklist. decode() appends decoded integers straight into values.
       */
      public static final class Builder extends Message.Builder<Blacklist, Builder> {
        public Integer setting_id;

        public List<Integer> values = Internal.newMutableList();

        public Builder setting_id(Integer setting_id) {
          this.setting_id = setting_id;
          return this;
        }

        /**
         * Rejects a list that holds a null Integer, then keeps the caller's list until build()
         * copies it.
         */
        public Builder values(List<Integer> values) {
          Internal.checkElementsNotNull(values);
          this.values = values;
          return this;
        }

        /**
         * Only setting_id is required. An empty values list builds.
         */
        @Override
        public Blacklist build() {
          if (setting_id == null) {
            throw missingRequiredFields(setting_id, "setting_id");
          }
          return new Blacklist(setting_id, values, super.buildUnknownFields());
        }
      }

      /**
       * Codec for one Blacklist, used by Filter for its tag-1 field.
       */
      private static final class ProtoAdapter_Blacklist extends ProtoAdapter<Blacklist> {
        ProtoAdapter_Blacklist() {
          super(FieldEncoding.LENGTH_DELIMITED, Blacklist.class);
        }

        /**
         * Each element costs its own tag byte plus its varint. For example, values [1, 300] at tag
         * 2 take (1+1) + (1+2) = 5 bytes. A negative int32 is sign-extended to a ten-byte varint.
         */
        @Override
        public int encodedSize(Blacklist value) {
          return ProtoAdapter.INT32.encodedSizeWithTag(1, value.setting_id)
              + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(2, value.values)
              + value.unknownFields().size();
        }

        /**
         * setting_id first, then one tag-2 record per value, then unknown bytes.
         */
        @Override
        public void encode(ProtoWriter writer, Blacklist value) throws IOException {
          ProtoAdapter.INT32.encodeWithTag(writer, 1, value.setting_id);
          ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 2, value.values);
          writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads one Blacklist. Values accumulate in the order they arrive.
         */
        @Override
        public Blacklist decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: builder.setting_id(ProtoAdapter.INT32.decode(reader)); break;
              // Each tag-2 value adds one element, so duplicates are kept.
              case 2: builder.values.add(ProtoAdapter.INT32.decode(reader)); break;
              default: {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
              }
            }
          }
          reader.endMessage(token);
          return builder.build();
        }

        /**
         * No nested messages, so only unknown fields are cleared.
         */
        @Override
        public Blacklist redact(Blacklist value) {
          Builder builder = value.newBuilder();
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * A record whose fields are all optional: setting id, setting value, id and a list of values.
     * None are checked, so an entirely empty ActivatedBy is valid.
     */
    public static final class ActivatedBy extends AndroidMessage<ActivatedBy, ActivatedBy.Builder> {
      public static final ProtoAdapter<ActivatedBy> ADAPTER = new ProtoAdapter_ActivatedBy();

      public static final Parcelable.Creator<ActivatedBy> CREATOR = AndroidMessage.newCreator(ADAPTER);

      private static final long serialVersionUID = 0L;

      public static final Integer DEFAULT_SETTING_ID = 0;

      public static final Integer DEFAULT_SETTING_VALUE = 0;

      public static final Integer DEFAULT_ID = 0;

      /**
       * Optional, so null means the tag was absent and encode() then writes nothing for it. A
       * value of 0 counts as present and is written.
       */
      @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
      )
      @Nullable
      public final Integer setting_id;

      /**
       * Optional like setting_id: null is absent and skipped on encode.
       */
      @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
      )
      @Nullable
      public final Integer setting_value;

      /**
       * Optional tag-3 integer. Null means absent.
       */
      @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
      )
      @Nullable
      public final Integer id;

      /**
       * Repeated tag 4. It is never null, though it may be empty.
       */
      @WireField(
          tag = 4,
          adapter = "com.squareup.wire.ProtoAdapter#INT32",
          label = WireField.Label.REPEATED
      )
      public final List<Integer> values;

      /**
       * Starts with no unknown fields. Any of the three integers may be null.
       */
      public ActivatedBy(@Nullable Integer setting_id, @Nullable Integer setting_value, @Nullable Integer id,
          List<Integer> values) {
        this(setting_id, setting_value, id, values, ByteString.EMPTY);
      }

      /**
       * values becomes an immutable copy, and the nullable integers are stored as given.
       */
      public ActivatedBy(@Nullable Integer setting_id, @Nullable Integer setting_value, @Nullable Integer id,
          List<Integer> values, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.setting_id = setting_id;
        this.setting_value = setting_value;
        this.id = id;
        this.values = Internal.immutableCopyOf("values", values);
      }

      /**
       * Nullable values are copied across as they are, including null, and values becomes a
       * mutable copy.
       */
      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.setting_id = setting_id;
        builder.setting_value = setting_value;
        builder.id = id;
        builder.values = Internal.copyOf("values", values);
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      /**
       * Internal.equals is used for the nullable fields, so two absent values compare equal and a
       * null on one side alone gives false instead of throwing.
       */
      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActivatedBy)) return false;
        ActivatedBy o = (ActivatedBy) other;
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(setting_id, o.setting_id)
            && Internal.equals(setting_value, o.setting_value)
            && Internal.equals(id, o.id)
            && values.equals(o.values);
      }

      /**
       * A null field contributes 0, so an absent setting_id and one set to 0 hash alike. equals
       * still tells them apart.
       */
      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + (setting_id != null ? setting_id.hashCode() : 0);
          result = result * 37 + (setting_value != null ? setting_value.hashCode() : 0);
          result = result * 37 + (id != null ? id.hashCode() : 0);
          result = result * 37 + values.hashCode();
          hashCode = result;
        }
        return result;
      }

      /**
       * Every part is conditional. When all are absent the StringBuilder is empty, and replace(0,
       * 2, ...) still works because StringBuilder accepts an end past the length, giving
       * ActivatedBy{}.
       */
      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (setting_id != null) builder.append(", setting_id=").append(setting_id);
        if (setting_value != null) builder.append(", setting_value=").append(setting_value);
        if (id != null) builder.append(", id=").append(id);
        if (!values.isEmpty()) builder.append(", values=").append(values);
        return builder.replace(0, 2, "ActivatedBy{").append('}').toString();
      }

      /**
       * Builder for ActivatedBy. The three integers start as null, meaning absent.
       */
      public static final class Builder extends Message.Builder<ActivatedBy, Builder> {
        public Integer setting_id;

        public Integer setting_value;

        public Integer id;

        public List<Integer> values = Internal.newMutableList();

        public Builder setting_id(Integer setting_id) {
          this.setting_id = setting_id;
          return this;
        }

        public Builder setting_value(Integer setting_value) {
          this.setting_value = setting_value;
          return this;
        }

        public Builder id(Integer id) {
          this.id = id;
          return this;
        }

        /**
         * Rejects null elements and keeps the caller's list until build().
         */
        public Builder values(List<Integer> values) {
          Internal.checkElementsNotNull(values);
          this.values = values;
          return this;
        }

        /**
         * There are no required fields, so build() never throws for missing values.
         */
        @Override
        public ActivatedBy build() {
          return new ActivatedBy(setting_id, setting_value, id, values, super.buildUnknownFields());
        }
      }

      /**
       * Codec for one ActivatedBy, called per tag-2 record within a Filter.
       */
      private static final class ProtoAdapter_ActivatedBy extends ProtoAdapter<ActivatedBy> {
        ProtoAdapter_ActivatedBy() {
          super(FieldEncoding.LENGTH_DELIMITED, ActivatedBy.class);
        }

        /**
         * Absent optional fields add 0, matching the skips in encode(). For example, with only
         * setting_id=5 and no values, the size is 1 tag byte plus 1 value byte = 2, plus any
         * unknown-field bytes.
         */
        @Override
        public int encodedSize(ActivatedBy value) {
          return (value.setting_id != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.setting_id) : 0)
              + (value.setting_value != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.setting_value) : 0)
              + (value.id != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.id) : 0)
              + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(4, value.values)
              + value.unknownFields().size();
        }

        /**
         * Writes only the optional fields that are present, then each value under tag 4, then
         * unknown bytes.
         */
        @Override
        public void encode(ProtoWriter writer, ActivatedBy value) throws IOException {
          if (value.setting_id != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.setting_id);
          if (value.setting_value != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.setting_value);
          if (value.id != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.id);
          ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 4, value.values);
          writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads one ActivatedBy. Tags that never arrive leave their fields null.
         */
        @Override
        public ActivatedBy decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: builder.setting_id(ProtoAdapter.INT32.decode(reader)); break;
              case 2: builder.setting_value(ProtoAdapter.INT32.decode(reader)); break;
              case 3: builder.id(ProtoAdapter.INT32.decode(reader)); break;
              case 4: builder.values.add(ProtoAdapter.INT32.decode(reader)); break;
              default: {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
              }
            }
          }
          reader.endMessage(token);
          return builder.build();
        }

        /**
         * No nested messages, so only unknown fields are cleared.
         */
        @Override
        public ActivatedBy redact(ActivatedBy value) {
          Builder builder = value.newBuilder();
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }
  }

  /**
   * Describes a command: a required key and widget type, an optional display name, url,
   * min_length, max_length and regex, and a list of network type strings.
   */
  public static final class Command extends AndroidMessage<Command, Command.Builder> {
    public static final ProtoAdapter<Command> ADAPTER = new ProtoAdapter_Command();

    public static final Parcelable.Creator<Command> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_DISPLAY_NAME = "";

    public static final String DEFAULT_URL = "";

    /**
     * Not substituted by build(); a missing widget_type makes build() throw.
     */
    public static final WidgetType DEFAULT_WIDGET_TYPE = WidgetType.Unknown;

    public static final Integer DEFAULT_MIN_LENGTH = 0;

    public static final Integer DEFAULT_MAX_LENGTH = 0;

    public static final String DEFAULT_REGEX = "";

    /**
     * Required tag-1 string. It is the only required string in Command.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String key;

    /**
     * Optional: null means absent, and encode() then writes nothing for tag 2.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String display_name;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String url;

    /**
     * Required enum at tag 4. It shares WidgetType with SettingHint, including the handling of
     * unmatched numbers in decode.
     */
    @WireField(
        tag = 4,
        adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$WidgetType#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final WidgetType widget_type;

    /**
     * Repeated string at tag 5. Each element is written as its own tag-5 record.
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED
    )
    public final List<String> network_types;

    /**
     * Optional. Nothing in this class compares min_length with max_length, so any pair of values,
     * or either one alone, is accepted.
     */
    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @Nullable
    public final Integer min_length;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @Nullable
    public final Integer max_length;

    /**
     * Optional string. This class stores and transmits it but never compiles or applies it.
     */
    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String regex;

    /**
     * Starts with no unknown fields. network_types must be a non-null list.
     */
    public Command(String key, @Nullable String display_name, @Nullable String url,
        WidgetType widget_type, List<String> network_types, @Nullable Integer min_length,
        @Nullable Integer max_length, @Nullable String regex) {
      this(key, display_name, url, widget_type, network_types, min_length, max_length, regex, ByteString.EMPTY);
    }

    /**
     * network_types becomes an immutable copy, and all other values are stored as given.
     */
    public Command(String key, @Nullable String display_name, @Nullable String url,
        WidgetType widget_type, List<String> network_types, @Nullable Integer min_length,
        @Nullable Integer max_length, @Nullable String regex, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.key = key;
      this.display_name = display_name;
      this.url = url;
      this.widget_type = widget_type;
      this.network_types = Internal.immutableCopyOf("network_types", network_types);
      this.min_length = min_length;
      this.max_length = max_length;
      this.regex = regex;
    }

    /**
     * network_types is copied into a mutable list, and every other value is shared, including
     * nulls.
     */
    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.key = key;
      builder.display_name = display_name;
      builder.url = url;
      builder.widget_type = widget_type;
      builder.network_types = Internal.copyOf("network_types", network_types);
      builder.min_length = min_length;
      builder.max_length = max_length;
      builder.regex = regex;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Required fields use .equals directly, while the five nullable ones go through
     * Internal.equals so that null equals null.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Command)) return false;
      Command o = (Command) other;
      return unknownFields().equals(o.unknownFields())
          && key.equals(o.key)
          && Internal.equals(display_name, o.display_name)
          && Internal.equals(url, o.url)
          && widget_type.equals(o.widget_type)
          && network_types.equals(o.network_types)
          && Internal.equals(min_length, o.min_length)
          && Internal.equals(max_length, o.max_length)
          && Internal.equals(regex, o.regex);
    }

    /**
     * widget_type's enum hash is identity-based, so this hash can differ between runs. Each absent
     * optional field contributes 0.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + key.hashCode();
        result = result * 37 + (display_name != null ? display_name.hashCode() : 0);
        result = result * 37 + (url != null ? url.hashCode() : 0);
        result = result * 37 + widget_type.hashCode();
        result = result * 37 + network_types.hashCode();
        result = result * 37 + (min_length != null ? min_length.hashCode() : 0);
        result = result * 37 + (max_length != null ? max_length.hashCode() : 0);
        result = result * 37 + (regex != null ? regex.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    /**
     * With only the required fields set, the output is Command{key=..., widget_type=Button}.
     * Optional parts appear only when non-null.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", key=").append(key);
      if (display_name != null) builder.append(", display_name=").append(display_name);
      if (url != null) builder.append(", url=").append(url);
      builder.append(", widget_type=").append(widget_type);
      if (!network_types.isEmpty()) builder.append(", network_types=").append(network_types);
      if (min_length != null) builder.append(", min_length=").append(min_length);
      if (max_length != null) builder.append(", max_length=").append(max_length);
      if (regex != null) builder.append(", regex=").append(regex);
      return builder.replace(0, 2, "Command{").append('}').toString();
    }

    /**
     * Builder for Command. Optional fields start null (absent) and network_types starts as an
     * empty list.
     */
    public static final class Builder extends Message.Builder<Command, Builder> {
      public String key;

      public String display_name;

      public String url;

      public WidgetType widget_type;

      public List<String> network_types = Internal.newMutableList();

      public Integer min_length;

      public Integer max_length;

      public String regex;

      public Builder key(String key) {
        this.key = key;
        return this;
      }

      public Builder display_name(String display_name) {
        this.display_name = display_name;
        return this;
      }

      public Builder url(String url) {
        this.url = url;
        return this;
      }

      public Builder widget_type(WidgetType widget_type) {
        this.widget_type = widget_type;
        return this;
      }

      /**
       * Rejects a null element and keeps the caller's list until build() copies it.
       */
      public Builder network_types(List<String> network_types) {
        Internal.checkElementsNotNull(network_types);
        this.network_types = network_types;
        return this;
      }

      public Builder min_length(Integer min_length) {
        this.min_length = min_length;
        return this;
      }

      public Builder max_length(Integer max_length) {
        this.max_length = max_length;
        return this;
      }

      public Builder regex(String regex) {
        this.regex = regex;
        return this;
      }

      /**
       * Requires key and widget_type. All other fields may stay null or empty.
       */
      @Override
      public Command build() {
        if (key == null || widget_type == null) {
          throw missingRequiredFields(key, "key", widget_type, "widget_type");
        }
        return new Command(key, display_name, url, widget_type, network_types, min_length, max_length, regex, super.buildUnknownFields());
      }
    }

    /**
     * Codec for one Command, called once per tag-7 record in Settings.
     */
    private static final class ProtoAdapter_Command extends ProtoAdapter<Command> {
      ProtoAdapter_Command() {
        super(FieldEncoding.LENGTH_DELIMITED, Command.class);
      }

      /**
       * Each conditional term mirrors an if in encode(). For example, a key of 3 ASCII bytes with
       * widget_type Button and nothing else costs (1+1+3) + (1+1) = 7 bytes.
       */
      @Override
      public int encodedSize(Command value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
            + (value.display_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.display_name) : 0)
            + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.url) : 0)
            + WidgetType.ADAPTER.encodedSizeWithTag(4, value.widget_type)
            + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.network_types)
            + (value.min_length != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.min_length) : 0)
            + (value.max_length != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.max_length) : 0)
            + (value.regex != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.regex) : 0)
            + value.unknownFields().size();
      }

      /**
       * Required fields are written every time, while each optional one is written only when
       * non-null.
       */
      @Override
      public void encode(ProtoWriter writer, Command value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
        if (value.display_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.display_name);
        if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url);
        WidgetType.ADAPTER.encodeWithTag(writer, 4, value.widget_type);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.network_types);
        if (value.min_length != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.min_length);
        if (value.max_length != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.max_length);
        if (value.regex != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.regex);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Reads one Command. Absent optional tags leave their fields null.
       */
      @Override
      public Command decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.key(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.display_name(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.url(ProtoAdapter.STRING.decode(reader)); break;
            // An unmatched WidgetType number is kept as an unknown tag-4 VARINT field. widget_type
            // stays null, so build() throws unless a later tag-4 record holds a known number.
            case 4: {
              try {
                builder.widget_type(WidgetType.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
              }
              break;
            }
            // Each tag-5 record adds one string, in input order.
            case 5: builder.network_types.add(ProtoAdapter.STRING.decode(reader)); break;
            case 6: builder.min_length(ProtoAdapter.INT32.decode(reader)); break;
            case 7: builder.max_length(ProtoAdapter.INT32.decode(reader)); break;
            case 8: builder.regex(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        return builder.build();
      }

      /**
       * No nested messages, so only unknown fields are cleared.
       */
      @Override
      public Command redact(Command value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Maps an integer mode and sub-mode pair to a mode group and a mode constant, with a mapping
   * type. All five fields are required.
   */
  public static final class ModeMap extends AndroidMessage<ModeMap, ModeMap.Builder> {
    public static final ProtoAdapter<ModeMap> ADAPTER = new ProtoAdapter_ModeMap();

    public static final Parcelable.Creator<ModeMap> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Not substituted by build(). The enum defaults are each type's zero constant.
     */
    public static final Mapping DEFAULT_MAPPING_TYPE = Mapping.MappingUnknown;

    public static final Integer DEFAULT_MODE_VALUE = 0;

    public static final Integer DEFAULT_SUB_MODE_VALUE = 0;

    public static final WsdkModeGroup DEFAULT_WSDK_MODE_GROUP = WsdkModeGroup.GroupUnknown;

    public static final WsdkMode DEFAULT_WSDK_MODE = WsdkMode.ModeUnknown;

    /**
     * Required enum at tag 1. decode keeps unmatched numbers as unknown fields.
     */
    @WireField(
        tag = 1,
        adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$ModeMap$Mapping#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final Mapping mapping_type;

    /**
     * Required integer at tag 2. It is not checked against any enum.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer mode_value;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer sub_mode_value;

    @WireField(
        tag = 4,
        adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$ModeMap$WsdkModeGroup#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final WsdkModeGroup wsdk_mode_group;

    /**
     * Required enum at tag 5. This class does not check that it agrees with wsdk_mode_group.
     */
    @WireField(
        tag = 5,
        adapter = "com.torterex.wsdk.domain.camera.network.dto.settings.Settings$ModeMap$WsdkMode#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final WsdkMode wsdk_mode;

    /**
     * Starts with no unknown fields. The arguments are not checked.
     */
    public ModeMap(Mapping mapping_type, Integer mode_value, Integer sub_mode_value,
        WsdkModeGroup wsdk_mode_group, WsdkMode wsdk_mode) {
      this(mapping_type, mode_value, sub_mode_value, wsdk_mode_group, wsdk_mode, ByteString.EMPTY);
    }

    /**
     * Stores all five values directly, since there are no lists.
     */
    public ModeMap(Mapping mapping_type, Integer mode_value, Integer sub_mode_value,
        WsdkModeGroup wsdk_mode_group, WsdkMode wsdk_mode, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.mapping_type = mapping_type;
      this.mode_value = mode_value;
      this.sub_mode_value = sub_mode_value;
      this.wsdk_mode_group = wsdk_mode_group;
      this.wsdk_mode = wsdk_mode;
    }

    /**
     * All values are shared and the unknown fields are copied.
     */
    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.mapping_type = mapping_type;
      builder.mode_value = mode_value;
      builder.sub_mode_value = sub_mode_value;
      builder.wsdk_mode_group = wsdk_mode_group;
      builder.wsdk_mode = wsdk_mode;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * The enum fields compare by identity through equals, and the integers by value.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof ModeMap)) return false;
      ModeMap o = (ModeMap) other;
      return unknownFields().equals(o.unknownFields())
          && mapping_type.equals(o.mapping_type)
          && mode_value.equals(o.mode_value)
          && sub_mode_value.equals(o.sub_mode_value)
          && wsdk_mode_group.equals(o.wsdk_mode_group)
          && wsdk_mode.equals(o.wsdk_mode);
    }

    /**
     * Three of the five folded hashes are enum identity hashes, so the result can change between
     * process runs.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + mapping_type.hashCode();
        result = result * 37 + mode_value.hashCode();
        result = result * 37 + sub_mode_value.hashCode();
        result = result * 37 + wsdk_mode_group.hashCode();
        result = result * 37 + wsdk_mode.hashCode();
        hashCode = result;
      }
      return result;
    }

    /**
     * All five fields always print, for example ModeMap{mapping_type=Read, mode_value=0,
     * sub_mode_value=1, wsdk_mode_group=GroupVideo, wsdk_mode=Video}.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", mapping_type=").append(mapping_type);
      builder.append(", mode_value=").append(mode_value);
      builder.append(", sub_mode_value=").append(sub_mode_value);
      builder.append(", wsdk_mode_group=").append(wsdk_mode_group);
      builder.append(", wsdk_mode=").append(wsdk_mode);
      return builder.replace(0, 2, "ModeMap{").append('}').toString();
    }

    /**
     * Wire numbers 0 to 3. fromValue maps numbers back to constants, so a new constant needs a
     * matching case there.
     */
    public enum Mapping implements WireEnum {
      MappingUnknown(0),

      Read(1),

      Write(2),

      ReadWrite(3);

      /**
       * Codec shared by every ModeMap for tag 1. An enum is written as the varint of getValue().
       */
      public static final ProtoAdapter<Mapping> ADAPTER = ProtoAdapter.newEnumAdapter(Mapping.class);

      private final int value;

      Mapping(int value) {
        this.value = value;
      }

      @Override
      public int getValue() {
        return value;
      }

      /**
       * Returns null for any number outside 0 to 3; for example, fromValue(4) is null, so callers
       * must handle it.
       */
      public static Mapping fromValue(int value) {
        switch (value) {
          case 0: return MappingUnknown;
          case 1: return Read;
          case 2: return Write;
          case 3: return ReadWrite;
          default: return null;
        }
      }
    }

    /**
     * Wire numbers 0 to 3, with the zero constant used as DEFAULT_WSDK_MODE_GROUP.
     */
    public enum WsdkModeGroup implements WireEnum {
      GroupUnknown(0),

      GroupVideo(1),

      GroupPhoto(2),

      GroupMultishot(3);

      /**
       * Codec for tag 4 of ModeMap.
       */
      public static final ProtoAdapter<WsdkModeGroup> ADAPTER = ProtoAdapter.newEnumAdapter(WsdkModeGroup.class);

      private final int value;

      WsdkModeGroup(int value) {
        this.value = value;
      }

      @Override
      public int getValue() {
        return value;
      }

      /**
       * Returns null for numbers outside 0 to 3.
       */
      public static WsdkModeGroup fromValue(int value) {
        switch (value) {
          case 0: return GroupUnknown;
          case 1: return GroupVideo;
          case 2: return GroupPhoto;
          case 3: return GroupMultishot;
          default: return null;
        }
      }
    }

    /**
     * Wire numbers 0 to 10. Renumbering a constant changes how existing encoded data decodes.
     */
    public enum WsdkMode implements WireEnum {
      ModeUnknown(0),

      Video(1),

      VideoTimeLapse(2),

      Looping(3),

      VideoPlusPhoto(4),

      Photo(5),

      Night(6),

      ContinuousShot(7),

      TimeLapse(8),

      NightLapse(9),

      Burst(10);

      /**
       * Codec for tag 5 of ModeMap.
       */
      public static final ProtoAdapter<WsdkMode> ADAPTER = ProtoAdapter.newEnumAdapter(WsdkMode.class);

      private final int value;

      WsdkMode(int value) {
        this.value = value;
      }

      @Override
      public int getValue() {
        return value;
      }

      /**
       * Returns null for numbers outside 0 to 10; for example, fromValue(11) is null.
       */
      public static WsdkMode fromValue(int value) {
        switch (value) {
          case 0: return ModeUnknown;
          case 1: return Video;
          case 2: return VideoTimeLapse;
          case 3: return Looping;
          case 4: return VideoPlusPhoto;
          case 5: return Photo;
          case 6: return Night;
          case 7: return ContinuousShot;
          case 8: return TimeLapse;
          case 9: return NightLapse;
          case 10: return Burst;
          default: return null;
        }
      }
    }

    /**
     * Holder for the five required values while building or decoding.
     */
    public static final class Builder extends Message.Builder<ModeMap, Builder> {
      public Mapping mapping_type;

      public Integer mode_value;

      public Integer sub_mode_value;

      public WsdkModeGroup wsdk_mode_group;

      public WsdkMode wsdk_mode;

      public Builder mapping_type(Mapping mapping_type) {
        this.mapping_type = mapping_type;
        return this;
      }

      public Builder mode_value(Integer mode_value) {
        this.mode_value = mode_value;
        return this;
      }

      public Builder sub_mode_value(Integer sub_mode_value) {
        this.sub_mode_value = sub_mode_value;
        return this;
      }

      public Builder wsdk_mode_group(WsdkModeGroup wsdk_mode_group) {
        this.wsdk_mode_group = wsdk_mode_group;
        return this;
      }

      public Builder wsdk_mode(WsdkMode wsdk_mode) {
        this.wsdk_mode = wsdk_mode;
        return this;
      }

      /**
       * Any of the five left null, including an enum whose number was unmatched during decode,
       * makes this throw, and the exception lists each missing name.
       */
      @Override
      public ModeMap build() {
        if (mapping_type == null || mode_value == null || sub_mode_value == null || wsdk_mode_group == null || wsdk_mode == null) {
          throw missingRequiredFields(mapping_type, "mapping_type", mode_value, "mode_value", sub_mode_value, "sub_mode_value", wsdk_mode_group, "wsdk_mode_group", wsdk_mode, "wsdk_mode");
        }
        return new ModeMap(mapping_type, mode_value, sub_mode_value, wsdk_mode_group, wsdk_mode, super.buildUnknownFields());
      }
    }

    /**
     * Codec for one ModeMap, called once per tag-8 record in Settings.
     */
    private static final class ProtoAdapter_ModeMap extends ProtoAdapter<ModeMap> {
      ProtoAdapter_ModeMap() {
        super(FieldEncoding.LENGTH_DELIMITED, ModeMap.class);
      }

      /**
       * Every field is required and counted every time. With all numbers below 128, each field
       * costs 2 bytes, so a ModeMap is 10 bytes plus any unknown fields.
       */
      @Override
      public int encodedSize(ModeMap value) {
        return Mapping.ADAPTER.encodedSizeWithTag(1, value.mapping_type)
            + ProtoAdapter.INT32.encodedSizeWithTag(2, value.mode_value)
            + ProtoAdapter.INT32.encodedSizeWithTag(3, value.sub_mode_value)
            + WsdkModeGroup.ADAPTER.encodedSizeWithTag(4, value.wsdk_mode_group)
            + WsdkMode.ADAPTER.encodedSizeWithTag(5, value.wsdk_mode)
            + value.unknownFields().size();
      }

      /**
       * Tags 1 to 5 in order, then unknown bytes.
       */
      @Override
      public void encode(ProtoWriter writer, ModeMap value) throws IOException {
        Mapping.ADAPTER.encodeWithTag(writer, 1, value.mapping_type);
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.mode_value);
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.sub_mode_value);
        WsdkModeGroup.ADAPTER.encodeWithTag(writer, 4, value.wsdk_mode_group);
        WsdkMode.ADAPTER.encodeWithTag(writer, 5, value.wsdk_mode);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Reads one ModeMap. The three enum tags each have their own branch, so an unmatched number
       * is kept rather than rejected during reading.
       */
      @Override
      public ModeMap decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // An unmatched Mapping number is stored as an unknown tag-1 VARINT. mapping_type stays
            // null, and build() throws unless a later record supplies a known number.
            case 1: {
              try {
                builder.mapping_type(Mapping.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
              }
              break;
            }
            case 2: builder.mode_value(ProtoAdapter.INT32.decode(reader)); break;
            case 3: builder.sub_mode_value(ProtoAdapter.INT32.decode(reader)); break;
            // Same handling for WsdkModeGroup at tag 4.
            case 4: {
              try {
                builder.wsdk_mode_group(WsdkModeGroup.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
              }
              break;
            }
            // Same handling for WsdkMode at tag 5.
            case 5: {
              try {
                builder.wsdk_mode(WsdkMode.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
              }
              break;
            }
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        return builder.build();
      }

      /**
       * No nested messages, so only unknown fields are cleared.
       */
      @Override
      public ModeMap redact(ModeMap value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Used by SettingHint and Command. Numbers 0 to 9 are what travel on the wire, so renumbering a
   * constant changes how existing data decodes.
   */
  public enum WidgetType implements WireEnum {
    Unknown(0),

    Empty(1),

    WebView(2),

    EditText(3),

    Button(4),

    ReadOnly(5),

    Child(6),

    Select(7),

    Slider(8),

    Toggle(9);

    /**
     * Codec shared by SettingHint tag 2 and Command tag 4.
     */
    public static final ProtoAdapter<WidgetType> ADAPTER = ProtoAdapter.newEnumAdapter(WidgetType.class);

    private final int value;

    WidgetType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for numbers outside 0 to 9; for example, fromValue(10) is null.
     */
    public static WidgetType fromValue(int value) {
      switch (value) {
        case 0: return Unknown;
        case 1: return Empty;
        case 2: return WebView;
        case 3: return EditText;
        case 4: return Button;
        case 5: return ReadOnly;
        case 6: return Child;
        case 7: return Select;
        case 8: return Slider;
        case 9: return Toggle;
        default: return null;
      }
    }
  }

  /**
   * Builder for Settings. decode() appends straight into its public lists, and each list setter
   * replaces a whole list.
   */
  public static final class Builder extends Message.Builder<Settings, Builder> {
    public Integer version_major;

    public Integer version_minor;

    public Integer schema_version;

    public List<DisplayHint> displayHints = Internal.newMutableList();

    public List<Mode> modes = Internal.newMutableList();

    public List<Filter> filters = Internal.newMutableList();

    public List<Command> commands = Internal.newMutableList();

    public List<ModeMap> modeMaps = Internal.newMutableList();

    /**
     * Required. Setting it back to null makes build() throw.
     */
    public Builder version_major(Integer version_major) {
      this.version_major = version_major;
      return this;
    }

    public Builder version_minor(Integer version_minor) {
      this.version_minor = version_minor;
      return this;
    }

    public Builder schema_version(Integer schema_version) {
      this.schema_version = schema_version;
      return this;
    }

    /**
     * Rejects a list containing null, then keeps the caller's list by reference until build()
     * copies it.
     */
    public Builder displayHints(List<DisplayHint> displayHints) {
      Internal.checkElementsNotNull(displayHints);
      this.displayHints = displayHints;
      return this;
    }

    public Builder modes(List<Mode> modes) {
      Internal.checkElementsNotNull(modes);
      this.modes = modes;
      return this;
    }

    public Builder filters(List<Filter> filters) {
      Internal.checkElementsNotNull(filters);
      this.filters = filters;
      return this;
    }

    public Builder commands(List<Command> commands) {
      Internal.checkElementsNotNull(commands);
      this.commands = commands;
      return this;
    }

    public Builder modeMaps(List<ModeMap> modeMaps) {
      Internal.checkElementsNotNull(modeMaps);
      this.modeMaps = modeMaps;
      return this;
    }

    /**
     * Requires all three version numbers. Empty lists are accepted for every repeated field.
     */
    @Override
    public Settings build() {
      if (version_major == null || version_minor == null || schema_version == null) {
        throw missingRequiredFields(version_major, "version_major", version_minor, "version_minor", schema_version, "schema_version");
      }
      // Passes the builder's lists to the constructor, which copies them, so reusing or editing
      // this builder afterwards leaves the built Settings unchanged.
      return new Settings(version_major, version_minor, schema_version, displayHints, modes, filters, commands, modeMaps, super.buildUnknownFields());
    }
  }
}
