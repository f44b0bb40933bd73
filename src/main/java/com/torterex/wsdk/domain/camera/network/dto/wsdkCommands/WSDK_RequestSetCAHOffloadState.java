/*
 * Carries one required offload-state enum as an immutable Wire protobuf message that is also
 * Parcelable through its adapter. Values enter through the constructors or through Builder, and
 * build() throws if offload_state is null. Decode routes through that check too, so a message
 * without a usable tag 1 is rejected. The nested adapter writes the enum under tag 1 followed by
 * any preserved unknown fields. While reading, it keeps unrecognised tags, and enum numbers with
 * no matching constant, as raw unknown fields so they can be written back.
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

public final class WSDK_RequestSetCAHOffloadState extends AndroidMessage<WSDK_RequestSetCAHOffloadState, WSDK_RequestSetCAHOffloadState.Builder> {
  public static final ProtoAdapter<WSDK_RequestSetCAHOffloadState> ADAPTER = new ProtoAdapter_WSDK_RequestSetCAHOffloadState();

  public static final Parcelable.Creator<WSDK_RequestSetCAHOffloadState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Declared default only: build() does not fall back to it, so leaving offload_state unset still
   * throws even though this constant exists.
   */
  public static final WSDK_EnumOffloadState DEFAULT_OFFLOAD_STATE = WSDK_EnumOffloadState.WSDK_OFFLOAD_STATE_UNKNOWN;

  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumOffloadState#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final WSDK_EnumOffloadState offload_state;

  public WSDK_RequestSetCAHOffloadState(WSDK_EnumOffloadState offload_state) {
    this(offload_state, ByteString.EMPTY);
  }

  /**
   * The unknown-field bytes are appended after tag 1 by encode() and take part in equals and
   * hashCode.
   */
  public WSDK_RequestSetCAHOffloadState(WSDK_EnumOffloadState offload_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.offload_state = offload_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.offload_state = offload_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestSetCAHOffloadState)) return false;
    WSDK_RequestSetCAHOffloadState o = (WSDK_RequestSetCAHOffloadState) other;
    // offload_state is compared with equals after the unknown fields, so identical states with
    // different extra tags compare unequal.
    return unknownFields().equals(o.unknownFields())
        && offload_state.equals(o.offload_state);
  }

  @Override
  public int hashCode() {
    // A 0 in the base-class cache means not computed yet; the unknown-field hash times 37 plus the
    // enum's hash is stored for later calls.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + offload_state.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", offload_state=").append(offload_state);
    // Replacing the leading ", " gives WSDK_RequestSetCAHOffloadState{offload_state=<value>}.
    return builder.replace(0, 2, "WSDK_RequestSetCAHOffloadState{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestSetCAHOffloadState extends ProtoAdapter<WSDK_RequestSetCAHOffloadState> {
    ProtoAdapter_WSDK_RequestSetCAHOffloadState() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetCAHOffloadState.class);
    }

    @Override
    public int encodedSize(WSDK_RequestSetCAHOffloadState value) {
      // The enum adapter sizes the key plus the constant's varint number, and the raw
      // unknown-field bytes are added as they are.
      return WSDK_EnumOffloadState.ADAPTER.encodedSizeWithTag(1, value.offload_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestSetCAHOffloadState value) throws IOException {
      WSDK_EnumOffloadState.ADAPTER.encodeWithTag(writer, 1, value.offload_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestSetCAHOffloadState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs this read with endMessage below, which closes the nested length-delimited
      // region.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.offload_state(WSDK_EnumOffloadState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unmatched number is stored as a varint under tag 1 so it can be re-encoded,
              // but offload_state stays null; unless another tag-1 entry decodes, build() then
              // throws.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags keep their wire encoding and value, so fields this class does not know
            // about are not lost on a decode-then-encode round trip.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WSDK_RequestSetCAHOffloadState redact(WSDK_RequestSetCAHOffloadState value) {
      // Redaction keeps the offload state and clears only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestSetCAHOffloadState, Builder> {
    public WSDK_EnumOffloadState offload_state;

    public Builder offload_state(WSDK_EnumOffloadState offload_state) {
      this.offload_state = offload_state;
      return this;
    }

    @Override
    public WSDK_RequestSetCAHOffloadState build() {
      // The check applies both to callers and to decode(), so a missing or entirely unrecognised
      // tag 1 surfaces here as an exception naming offload_state.
      if (offload_state == null) {
        throw Internal.missingRequiredFields(offload_state, "offload_state");
      }
      return new WSDK_RequestSetCAHOffloadState(offload_state, super.buildUnknownFields());
    }
  }
}
