/*
 * Holds one required band-selection enum as an immutable Wire protobuf message that can be
 * encoded, decoded and passed through an Android Parcel. Callers build it through the constructors
 * or through Builder, whose build() rejects a missing band_select, and newBuilder() copies the
 * value and any unknown fields back into a fresh Builder. The nested adapter writes the value
 * under tag 1 and then appends the preserved unknown fields. Its decode loop reads tags until the
 * message ends and sends unrecognised tags and unrecognised enum numbers into unknown fields, so
 * they survive a later re-encode.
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

public final class WSDK_RequestSetBandSelect extends AndroidMessage<WSDK_RequestSetBandSelect, WSDK_RequestSetBandSelect.Builder> {
  /**
   * One shared codec: CREATOR below and the Message base both go through it, so a parcelled
   * instance carries the same protobuf bytes that encode() produces.
   */
  public static final ProtoAdapter<WSDK_RequestSetBandSelect> ADAPTER = new ProtoAdapter_WSDK_RequestSetBandSelect();

  public static final Parcelable.Creator<WSDK_RequestSetBandSelect> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Declared default only: build() does not fall back to it, so a Builder with no band_select
   * still fails.
   */
  public static final WSDK_EnumBandSelect DEFAULT_BAND_SELECT = WSDK_EnumBandSelect.WSDK_BAND_SELECT_2_4GHZ;

  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumBandSelect#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final WSDK_EnumBandSelect band_select;

  public WSDK_RequestSetBandSelect(WSDK_EnumBandSelect band_select) {
    this(band_select, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the tags decode did not recognise; the one-argument constructor passes
   * ByteString.EMPTY, meaning none.
   */
  public WSDK_RequestSetBandSelect(WSDK_EnumBandSelect band_select, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.band_select = band_select;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.band_select = band_select;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestSetBandSelect)) return false;
    WSDK_RequestSetBandSelect o = (WSDK_RequestSetBandSelect) other;
    // Unknown fields take part in equality, so two messages with the same band_select but
    // different preserved extra tags compare unequal.
    return unknownFields().equals(o.unknownFields())
        && band_select.equals(o.band_select);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache in the Message base where 0 means not yet computed; a result that
    // happens to be 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + band_select.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", band_select=").append(band_select);
    // The first appended entry starts with ", ", and replace(0, 2, ...) swaps it for the class
    // prefix, giving WSDK_RequestSetBandSelect{band_select=<value>}.
    return builder.replace(0, 2, "WSDK_RequestSetBandSelect{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestSetBandSelect extends ProtoAdapter<WSDK_RequestSetBandSelect> {
    ProtoAdapter_WSDK_RequestSetBandSelect() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetBandSelect.class);
    }

    @Override
    public int encodedSize(WSDK_RequestSetBandSelect value) {
      return WSDK_EnumBandSelect.ADAPTER.encodedSizeWithTag(1, value.band_select)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestSetBandSelect value) throws IOException {
      WSDK_EnumBandSelect.ADAPTER.encodeWithTag(writer, 1, value.band_select);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestSetBandSelect decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage after the loop; nextTag returns
      // -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.band_select(WSDK_EnumBandSelect.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no matching constant is kept as a raw varint under tag 1, so it is
              // written back unchanged; band_select stays unset unless some tag-1 entry does
              // decode, and then build() throws.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is read with its own wire encoding and stored, so encode() later
            // writes it after the known field.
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
    public WSDK_RequestSetBandSelect redact(WSDK_RequestSetBandSelect value) {
      // Redaction keeps band_select and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestSetBandSelect, Builder> {
    public WSDK_EnumBandSelect band_select;

    public Builder band_select(WSDK_EnumBandSelect band_select) {
      this.band_select = band_select;
      return this;
    }

    @Override
    public WSDK_RequestSetBandSelect build() {
      // Enforces the REQUIRED label for decode and direct callers alike, so a message with no tag
      // 1 fails here instead of producing a null field.
      if (band_select == null) {
        throw Internal.missingRequiredFields(band_select, "band_select");
      }
      return new WSDK_RequestSetBandSelect(band_select, super.buildUnknownFields());
    }
  }
}
