/*
 * Holds one required result status as a Wire protobuf message and converts it to and from bytes.
 * The nested adapter encodes the result under tag 1 and then any unknown fields kept from
 * decoding. It decodes by filling a Builder, and build() rejects a missing result. newBuilder
 * copies a message back into a Builder, and redact uses that copy. Unknown fields take part in
 * equals and hashCode, so two messages with the same result but different leftover bytes are not
 * equal.
 */
package com.torterex.wsdk.domain.camera.network.dto.generic;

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

public final class ResponseGeneric extends AndroidMessage<ResponseGeneric, ResponseGeneric.Builder> {
  /**
   * Shared codec used by the superclass constructor, by the parcel creator below and for all
   * encoding and decoding of this message.
   */
  public static final ProtoAdapter<ResponseGeneric> ADAPTER = new ProtoAdapter_ResponseGeneric();

  /**
   * Parcelable support built on ADAPTER, so a parcel carries the same protobuf encoding.
   */
  public static final Parcelable.Creator<ResponseGeneric> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

  /**
   * Sent as tag 1 and marked required, so Builder.build throws when it is unset.
   */
  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumResultGeneric result;

  public ResponseGeneric(EnumResultGeneric result) {
    this(result, ByteString.EMPTY);
  }

  /**
   * Keeps unknownFields so that bytes from tags this class does not handle survive a decode and
   * re-encode round trip.
   */
  public ResponseGeneric(EnumResultGeneric result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
  }

  /**
   * Copies both the result and the unknown fields, so building the returned Builder unchanged
   * gives a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ResponseGeneric)) return false;
    ResponseGeneric o = (ResponseGeneric) other;
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result);
  }

  /**
   * Caches the hash in the inherited hashCode field, where 0 means not yet computed. It combines
   * the unknown-field hash times 37 with the result's hash. A hash that happens to be 0 is
   * recomputed on every call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + this.result.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * Appends ", result=..." and then replaces its first two characters, giving for example
   * ResponseGeneric{result=RESULT_SUCCESS}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", result=").append(result);
    return builder.replace(0, 2, "ResponseGeneric{").append('}').toString();
  }

  private static final class ProtoAdapter_ResponseGeneric extends ProtoAdapter<ResponseGeneric> {
    ProtoAdapter_ResponseGeneric() {
      super(FieldEncoding.LENGTH_DELIMITED, ResponseGeneric.class);
    }

    /**
     * Must agree with encode: the tagged result bytes plus the raw unknown-field bytes that encode
     * writes after it.
     */
    @Override
    public int encodedSize(ResponseGeneric value) {
      return EnumResultGeneric.ADAPTER.encodedSizeWithTag(1, value.result)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ResponseGeneric value) throws IOException {
      EnumResultGeneric.ADAPTER.encodeWithTag(writer, 1, value.result);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ResponseGeneric decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of the message; a repeated tag 1 overwrites
      // the earlier result.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number the enum does not list, such as 9, throws. The raw value is then kept as
              // a varint unknown field, so it is re-encoded later. Unless another tag 1 sets the
              // result, it stays null and build() throws for the missing field.
              builder.result(EnumResultGeneric.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Any other tag is read with the raw adapter for its wire encoding and kept as an
          // unknown field rather than dropped.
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
     * Keeps the result and drops only the unknown fields.
     */
    @Override
    public ResponseGeneric redact(ResponseGeneric value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ResponseGeneric, Builder> {
    public EnumResultGeneric result;

    public Builder() {
    }

    public Builder result(EnumResultGeneric result) {
      this.result = result;
      return this;
    }

    /**
     * The null check enforces the required field; missingRequiredFields builds the exception that
     * names result.
     */
    @Override
    public ResponseGeneric build() {
      if (result == null) {
        throw Internal.missingRequiredFields(result, "result");
      }
      return new ResponseGeneric(result, super.buildUnknownFields());
    }
  }
}
