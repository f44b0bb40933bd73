/*
 * Immutable protobuf reply holding a required result enum and a required int32 ownership handle,
 * built on Wire's AndroidMessage for encoding, decoding and Parcel transfer. decode fills a
 * Builder tag by tag, and build() enforces that both fields are present. An unrecognised result
 * number or any extra tag is kept in the unknown fields. encode re-emits those bytes, and equals,
 * hashCode and newBuilder take them into account.
 */
package com.torterex.wsdk.domain.camera.network.dto.networkManagement;

import android.os.Parcelable;

import com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric;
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

public final class ResponseTakeOwnership extends AndroidMessage<ResponseTakeOwnership, ResponseTakeOwnership.Builder> {
  public static final ProtoAdapter<ResponseTakeOwnership> ADAPTER = new ProtoAdapter_ResponseTakeOwnership();

  /**
   * Parcel transfer delegates to ADAPTER, so the parcel holds this message's protobuf bytes.
   */
  public static final Parcelable.Creator<ResponseTakeOwnership> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

  public static final Integer DEFAULT_OWNERSHIP_HANDLE = 0;

  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumResultGeneric result;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer ownership_handle;

  public ResponseTakeOwnership(EnumResultGeneric result, Integer ownership_handle) {
    // Creates an instance without unknown fields, for callers building a reply directly.
    this(result, ownership_handle, ByteString.EMPTY);
  }

  public ResponseTakeOwnership(EnumResultGeneric result, Integer ownership_handle,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.ownership_handle = ownership_handle;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.ownership_handle = ownership_handle;
    // Carrying the unknown fields into the builder keeps a rebuilt copy equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ResponseTakeOwnership)) return false;
    ResponseTakeOwnership o = (ResponseTakeOwnership) other;
    // The equality check treats result and ownership_handle as non-null, which build() guarantees.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && ownership_handle.equals(o.ownership_handle);
  }

  @Override
  public int hashCode() {
    // Computed once and then stored; because 0 is the not-yet-computed marker, an actual hash of 0
    // is never cached.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + this.result.hashCode();
      result = result * 37 + ownership_handle.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", result=").append(result);
    builder.append(", ownership_handle=").append(ownership_handle);
    // For example, ", result=A, ownership_handle=5" has its leading ", " replaced, giving
    // "ResponseTakeOwnership{result=A, ownership_handle=5}".
    return builder.replace(0, 2, "ResponseTakeOwnership{").append('}').toString();
  }

  private static final class ProtoAdapter_ResponseTakeOwnership extends ProtoAdapter<ResponseTakeOwnership> {
    ProtoAdapter_ResponseTakeOwnership() {
      super(FieldEncoding.LENGTH_DELIMITED, ResponseTakeOwnership.class);
    }

    @Override
    public int encodedSize(ResponseTakeOwnership value) {
      // The sum must match exactly what encode writes, including the unknown-field bytes appended
      // at the end.
      return EnumResultGeneric.ADAPTER.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.ownership_handle)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ResponseTakeOwnership value) throws IOException {
      EnumResultGeneric.ADAPTER.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.ownership_handle);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ResponseTakeOwnership decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of the message; a repeated tag overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.result(EnumResultGeneric.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown result number goes to the unknown fields as a varint, which leaves
              // result null, so build() fails unless a valid tag 1 value is also read.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            // Unlike tag 1, the handle has no enum lookup, so any int32 value is accepted as is.
            builder.ownership_handle(ProtoAdapter.INT32.decode(reader));
            break;
          }
          default: {
            // Other tags are decoded with the raw adapter for their wire encoding and kept, so
            // they survive a decode and re-encode round trip.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must be given the token from beginMessage before build() runs.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ResponseTakeOwnership redact(ResponseTakeOwnership value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are cleared; the handle and result remain, so the required-field check
      // still passes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ResponseTakeOwnership, Builder> {
    public EnumResultGeneric result;

    public Integer ownership_handle;

    public Builder() {
    }

    public Builder result(EnumResultGeneric result) {
      this.result = result;
      return this;
    }

    public Builder ownership_handle(Integer ownership_handle) {
      this.ownership_handle = ownership_handle;
      return this;
    }

    @Override
    public ResponseTakeOwnership build() {
      // DEFAULT_OWNERSHIP_HANDLE is not substituted here: a missing handle or result makes build()
      // throw an exception naming each absent field.
      if (result == null
          || ownership_handle == null) {
        throw Internal.missingRequiredFields(result, "result",
            ownership_handle, "ownership_handle");
      }
      return new ResponseTakeOwnership(result, ownership_handle, super.buildUnknownFields());
    }
  }
}
