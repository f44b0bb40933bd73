/*
 * Holds a record of one int and nine strings, all required, as an immutable Wire protobuf message
 * that can also travel through Android Parcels. Values come either from the Builder, whose build()
 * refuses any unset field, or from the nested adapter, which reads tags 1 to 10 into a Builder and
 * then calls build(). The adapter writes the same tags back in order, followed by any unknown
 * fields kept from decoding, and CREATOR sends Parcel reads and writes through that adapter.
 * equals, hashCode and toString each cover all ten fields, and equals and hashCode also cover the
 * unknown-field bytes.
 */
package com.torterex.wsdk.domain.camera.network.dto.settings;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Info extends AndroidMessage<Info, Info.Builder> {
  /**
   * build() never falls back to these DEFAULT_ constants, so an unset field still makes it throw
   * rather than taking the default.
   */
  public static final String DEFAULT_FIRMWARE_VERSION = "";

  public static final String DEFAULT_SERIAL_NUMBER = "";

  public static final String DEFAULT_BOARD_TYPE = "";

  public static final String DEFAULT_MODEL_NAME = "";

  public static final String DEFAULT_AP_MAC = "";

  public static final String DEFAULT_AP_SSID = "";

  public static final String DEFAULT_AP_HAS_DEFAULT_CREDENTIALS = "";

  public static final String DEFAULT_GIT_SHA1 = "";

  public static final String DEFAULT_CAPABILITIES = "";

  /**
   * ADAPTER must stay declared above CREATOR: static initializers run in textual order, and
   * newCreator would otherwise be handed a null adapter.
   */
  public static final ProtoAdapter<Info> ADAPTER = new ProtoAdapter_Info();

  public static final Parcelable.Creator<Info> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_MODEL_NUMBER = 0;

  /**
   * Tag numbers are the wire identity of each field; changing one breaks reading of bytes written
   * earlier. REQUIRED is enforced only in Builder.build(), not by the constructors.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer model_number;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final String model_name;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final String firmware_version;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 4
  )
  public final String serial_number;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 5
  )
  public final String board_type;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 6
  )
  public final String ap_mac;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 7
  )
  public final String ap_ssid;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 8
  )
  public final String ap_has_default_credentials;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 9
  )
  public final String git_sha1;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 10
  )
  public final String capabilities;

  /**
   * Starts with ByteString.EMPTY as the unknown fields. Neither constructor checks for null, so a
   * null field passed here later makes equals, hashCode or encode throw a NullPointerException.
   */
  public Info(Integer model_number, String model_name, String firmware_version, String serial_number, String board_type, String ap_mac, String ap_ssid, String ap_has_default_credentials, String git_sha1, String capabilities) {
    this(model_number, model_name, firmware_version, serial_number, board_type, ap_mac, ap_ssid, ap_has_default_credentials, git_sha1, capabilities, ByteString.EMPTY);
  }

  public Info(Integer model_number, String model_name, String firmware_version, String serial_number, String board_type, String ap_mac, String ap_ssid, String ap_has_default_credentials, String git_sha1, String capabilities, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.model_number = model_number;
    this.model_name = model_name;
    this.firmware_version = firmware_version;
    this.serial_number = serial_number;
    this.board_type = board_type;
    this.ap_mac = ap_mac;
    this.ap_ssid = ap_ssid;
    this.ap_has_default_credentials = ap_has_default_credentials;
    this.git_sha1 = git_sha1;
    this.capabilities = capabilities;
  }

  /**
   * Copies every field plus the unknown-field bytes, so a changed copy can be built without losing
   * data that this class does not model; redact relies on this.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.model_number = model_number;
    builder.model_name = model_name;
    builder.firmware_version = firmware_version;
    builder.serial_number = serial_number;
    builder.board_type = board_type;
    builder.ap_mac = ap_mac;
    builder.ap_ssid = ap_ssid;
    builder.ap_has_default_credentials = ap_has_default_credentials;
    builder.git_sha1 = git_sha1;
    builder.capabilities = capabilities;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Info)) return false;
    Info o = (Info) other;
    // Unknown fields are compared too, so two messages with identical named fields but different
    // extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && model_number.equals(o.model_number)
        && model_name.equals(o.model_name)
        && firmware_version.equals(o.firmware_version)
        && serial_number.equals(o.serial_number)
        && board_type.equals(o.board_type)
        && ap_mac.equals(o.ap_mac)
        && ap_ssid.equals(o.ap_ssid)
        && ap_has_default_credentials.equals(o.ap_has_default_credentials)
        && git_sha1.equals(o.git_sha1)
        && capabilities.equals(o.capabilities);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose real hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with int overflow wrapping
      // silently; for example, an unknown-field hash of 1 and model_number 5 gives 1*37+5 = 42
      // before model_name is folded in.
      result = result * 37 + model_number.hashCode();
      result = result * 37 + model_name.hashCode();
      result = result * 37 + firmware_version.hashCode();
      result = result * 37 + serial_number.hashCode();
      result = result * 37 + board_type.hashCode();
      result = result * 37 + ap_mac.hashCode();
      result = result * 37 + ap_ssid.hashCode();
      result = result * 37 + ap_has_default_credentials.hashCode();
      result = result * 37 + git_sha1.hashCode();
      result = result * 37 + capabilities.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", model_number=").append(model_number);
    builder.append(", model_name=").append(model_name);
    builder.append(", firmware_version=").append(firmware_version);
    builder.append(", serial_number=").append(serial_number);
    builder.append(", board_type=").append(board_type);
    builder.append(", ap_mac=").append(ap_mac);
    builder.append(", ap_ssid=").append(ap_ssid);
    builder.append(", ap_has_default_credentials=").append(ap_has_default_credentials);
    builder.append(", git_sha1=").append(git_sha1);
    builder.append(", capabilities=").append(capabilities);
    // Each field was written with a leading ", ", so replacing the first two characters gives
    // output such as Info{model_number=5, model_name=...}.
    return builder.replace(0, 2, "Info{").append('}').toString();
  }

  /**
   * Mutable staging area whose public fields start as null; each setter returns this so calls can
   * be chained, and decode fills it tag by tag.
   */
  public static final class Builder extends Message.Builder<Info, Builder> {
    public Integer model_number;

    public String model_name;

    public String firmware_version;

    public String serial_number;

    public String board_type;

    public String ap_mac;

    public String ap_ssid;

    public String ap_has_default_credentials;

    public String git_sha1;

    public String capabilities;

    public Builder() {
    }

    public Builder model_number(Integer model_number) {
      this.model_number = model_number;
      return this;
    }

    public Builder model_name(String model_name) {
      this.model_name = model_name;
      return this;
    }

    public Builder firmware_version(String firmware_version) {
      this.firmware_version = firmware_version;
      return this;
    }

    public Builder serial_number(String serial_number) {
      this.serial_number = serial_number;
      return this;
    }

    public Builder board_type(String board_type) {
      this.board_type = board_type;
      return this;
    }

    public Builder ap_mac(String ap_mac) {
      this.ap_mac = ap_mac;
      return this;
    }

    public Builder ap_ssid(String ap_ssid) {
      this.ap_ssid = ap_ssid;
      return this;
    }

    public Builder ap_has_default_credentials(String ap_has_default_credentials) {
      this.ap_has_default_credentials = ap_has_default_credentials;
      return this;
    }

    public Builder git_sha1(String git_sha1) {
      this.git_sha1 = git_sha1;
      return this;
    }

    public Builder capabilities(String capabilities) {
      this.capabilities = capabilities;
      return this;
    }

    @Override
    public Info build() {
      // A null in any of the ten fields counts as missing.
      if (model_number == null
          || model_name == null
          || firmware_version == null
          || serial_number == null
          || board_type == null
          || ap_mac == null
          || ap_ssid == null
          || ap_has_default_credentials == null
          || git_sha1 == null
          || capabilities == null) {
        // The value/name pairs let the exception list exactly which fields are null.
        throw Internal.missingRequiredFields(model_number, "model_number", model_name, "model_name", firmware_version, "firmware_version", serial_number, "serial_number", board_type, "board_type", ap_mac, "ap_mac", ap_ssid, "ap_ssid", ap_has_default_credentials, "ap_has_default_credentials", git_sha1, "git_sha1", capabilities, "capabilities");
      }
      // buildUnknownFields() carries over extra fields added by decode or copied in by newBuilder.
      return new Info(model_number, model_name, firmware_version, serial_number, board_type, ap_mac, ap_ssid, ap_has_default_credentials, git_sha1, capabilities, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED because an embedded Info is written as a length-prefixed byte block.
   */
  private static final class ProtoAdapter_Info extends ProtoAdapter<Info> {
    ProtoAdapter_Info() {
      super(FieldEncoding.LENGTH_DELIMITED, Info.class);
    }

    @Override
    public int encodedSize(Info value) {
      // Must add up to exactly the byte count that encode writes, since writers use it for length
      // prefixes; any field added to encode must be added here too.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.model_number)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.model_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.firmware_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.serial_number)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.board_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.ap_mac)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.ap_ssid)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.ap_has_default_credentials)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.git_sha1)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.capabilities)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Info value) throws IOException {
      // Writes tags 1 to 10 in ascending order, then appends the kept unknown bytes unchanged so
      // they survive a decode and re-encode round trip.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.model_number);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.model_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.firmware_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.serial_number);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.board_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.ap_mac);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.ap_ssid);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.ap_has_default_credentials);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.git_sha1);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.capabilities);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Info decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bound this message's bytes; nextTag returns -1 at that
      // boundary, which ends the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the setter simply overwrites, so the last value read wins.
          case 1: builder.model_number(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.model_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.firmware_version(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.serial_number(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.board_type(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.ap_mac(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.ap_ssid(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.ap_has_default_credentials(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.git_sha1(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.capabilities(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read in their raw form and kept on the builder rather than
            // dropped, so newer senders' fields are not lost.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if the input lacked any of the ten tags, so a partial record is never returned.
      return builder.build();
    }

    @Override
    public Info redact(Info value) {
      // Keeps all ten fields and removes only the unknown fields before rebuilding.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
