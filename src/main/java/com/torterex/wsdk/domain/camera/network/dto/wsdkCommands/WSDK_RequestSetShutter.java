/*
 * Immutable Wire protobuf message holding one required shutter enum under tag 1, plus any unknown
 * fields read from the wire. Callers create it through Builder, whose build() refuses to finish
 * without a shutter. The nested adapter writes tag 1 and then the kept unknown bytes, and it
 * decodes by filling a fresh Builder one tag at a time. The Parcelable CREATOR is built from the
 * same ADAPTER, so parcels use the wire encoding, and newBuilder copies both the field and the
 * unknown bytes for edits.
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
 * Request shutter command.
 */
public final class WSDK_RequestSetShutter extends AndroidMessage<WSDK_RequestSetShutter, WSDK_RequestSetShutter.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<WSDK_RequestSetShutter> ADAPTER = new ProtoAdapter_WSDK_RequestSetShutter();

  public static final Parcelable.Creator<WSDK_RequestSetShutter> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Holds the proto default only; build() never falls back to it and throws instead when shutter
   * is unset.
   */
  public static final WSDK_EnumShutter DEFAULT_SHUTTER = WSDK_EnumShutter.WSDK_SHUTTER_OFF;

  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumShutter#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final WSDK_EnumShutter shutter;

  public WSDK_RequestSetShutter(WSDK_EnumShutter shutter) {
    this(shutter, ByteString.EMPTY);
  }

  /**
   * Precondition: shutter must be non-null, because equals and hashCode dereference it and only
   * Builder.build() checks it.
   */
  public WSDK_RequestSetShutter(WSDK_EnumShutter shutter, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.shutter = shutter;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.shutter = shutter;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestSetShutter)) return false;
    WSDK_RequestSetShutter o = (WSDK_RequestSetShutter) other;
    return unknownFields().equals(o.unknownFields())
        && shutter.equals(o.shutter);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not computed yet; a hash that
    // is truly 0 is simply recomputed each call, and immutability keeps the cached value valid.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + shutter.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", shutter=").append(shutter);
    // The leading ", " is overwritten by the class name, e.g.
    // "WSDK_RequestSetShutter{shutter=WSDK_SHUTTER_OFF}".
    return builder.replace(0, 2, "WSDK_RequestSetShutter{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WSDK_RequestSetShutter, Builder> {
    public WSDK_EnumShutter shutter;

    public Builder() {
    }

    public Builder shutter(WSDK_EnumShutter shutter) {
      this.shutter = shutter;
      return this;
    }

    @Override
    public WSDK_RequestSetShutter build() {
      if (shutter == null) {
        // Creates an exception that names the absent field, and the caller throws it, so no
        // half-built message escapes.
        throw Internal.missingRequiredFields(shutter, "shutter");
      }
      return new WSDK_RequestSetShutter(shutter, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WSDK_RequestSetShutter extends ProtoAdapter<WSDK_RequestSetShutter> {
    ProtoAdapter_WSDK_RequestSetShutter() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetShutter.class);
    }

    @Override
    public int encodedSize(WSDK_RequestSetShutter value) {
      // Must match encode byte for byte: the tagged enum varint plus the raw unknown-field bytes.
      return WSDK_EnumShutter.ADAPTER.encodedSizeWithTag(1, value.shutter)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestSetShutter value) throws IOException {
      WSDK_EnumShutter.ADAPTER.encodeWithTag(writer, 1, value.shutter);
      // Unknown fields go out verbatim after field 1, so fields this code doesn't model survive a
      // decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestSetShutter decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A repeated tag 1 overwrites the earlier value, so the last occurrence wins.
              builder.shutter(WSDK_EnumShutter.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number missing from WSDK_EnumShutter is kept as a raw varint unknown
              // field; shutter stays null, so build() throws unless another tag 1 decoded
              // successfully.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // The wire type picks a raw adapter that consumes the value, keeping unrecognized
            // fields intact instead of dropping them.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token from beginMessage restores the reader to the enclosing message's limits, so it
      // must be the same token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WSDK_RequestSetShutter redact(WSDK_RequestSetShutter value) {
      // Redaction drops only the unknown fields; the shutter value is kept because it is required.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
