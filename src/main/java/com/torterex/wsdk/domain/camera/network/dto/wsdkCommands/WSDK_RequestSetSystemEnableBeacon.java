/*
 * Immutable Wire protobuf message with one required Boolean, enable, under tag 1, plus unknown
 * fields carried through untouched. Code builds it with Builder, and build() rejects a null enable
 * rather than using DEFAULT_ENABLE. The nested adapter encodes field 1 as a protobuf bool followed
 * by the stored unknown bytes, and it decodes by looping over tags into a Builder. CREATOR reuses
 * ADAPTER, so Android parcelling and network encoding share one byte format, and newBuilder gives
 * a mutable copy for changes.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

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

/**
 * Request set system enable beacon command.
 */
public final class WSDK_RequestSetSystemEnableBeacon extends AndroidMessage<WSDK_RequestSetSystemEnableBeacon, WSDK_RequestSetSystemEnableBeacon.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<WSDK_RequestSetSystemEnableBeacon> ADAPTER = new ProtoAdapter_WSDK_RequestSetSystemEnableBeacon();

  public static final Parcelable.Creator<WSDK_RequestSetSystemEnableBeacon> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * A documented default only; build() does not apply it, so enable must be set explicitly.
   */
  public static final Boolean DEFAULT_ENABLE = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean enable;

  public WSDK_RequestSetSystemEnableBeacon(Boolean enable) {
    this(enable, ByteString.EMPTY);
  }

  /**
   * Precondition: enable must be non-null, since equals, hashCode and encoding all use it and only
   * Builder.build() enforces that.
   */
  public WSDK_RequestSetSystemEnableBeacon(Boolean enable, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.enable = enable;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.enable = enable;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestSetSystemEnableBeacon)) return false;
    WSDK_RequestSetSystemEnableBeacon o = (WSDK_RequestSetSystemEnableBeacon) other;
    return unknownFields().equals(o.unknownFields())
        && enable.equals(o.enable);
  }

  @Override
  public int hashCode() {
    // Lazily caches the hash in the inherited field; 0 stands for not yet computed, so a genuine 0
    // hash is just recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + enable.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", enable=").append(enable);
    // Replacing the first two characters turns ", enable=true" into
    // "WSDK_RequestSetSystemEnableBeacon{enable=true}".
    return builder.replace(0, 2, "WSDK_RequestSetSystemEnableBeacon{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WSDK_RequestSetSystemEnableBeacon, Builder> {
    public Boolean enable;

    public Builder() {
    }

    public Builder enable(Boolean enable) {
      this.enable = enable;
      return this;
    }

    @Override
    public WSDK_RequestSetSystemEnableBeacon build() {
      if (enable == null) {
        // Returns an exception naming the missing field for the caller to throw, so a
        // required-field gap is caught at build time.
        throw Internal.missingRequiredFields(enable, "enable");
      }
      return new WSDK_RequestSetSystemEnableBeacon(enable, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WSDK_RequestSetSystemEnableBeacon extends ProtoAdapter<WSDK_RequestSetSystemEnableBeacon> {
    ProtoAdapter_WSDK_RequestSetSystemEnableBeacon() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetSystemEnableBeacon.class);
    }

    @Override
    public int encodedSize(WSDK_RequestSetSystemEnableBeacon value) {
      // For the field alone this is two bytes, one key byte for tag 1 and one bool byte, plus the
      // length of the unknown bytes, which matches what encode emits.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enable)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestSetSystemEnableBeacon value) throws IOException {
      // enable=true writes key 0x08, which is (1 << 3) | varint type 0, followed by 0x01.
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enable);
      // Unknown fields are written back exactly as received, preserving fields this class doesn't
      // declare.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestSetSystemEnableBeacon decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // If tag 1 appears more than once, the last decoded value replaces earlier ones.
            builder.enable(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Each unrecognized tag is decoded with the raw adapter for its wire type, so its
            // bytes are consumed and stored rather than lost.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the nested read using the token from beginMessage, restoring the outer message's
      // limits.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WSDK_RequestSetSystemEnableBeacon redact(WSDK_RequestSetSystemEnableBeacon value) {
      // Only unknown fields are stripped; enable is kept because the message is invalid without
      // it.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
