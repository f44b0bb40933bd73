/*
 * Immutable protobuf message carrying a result code and a scanning state, both required enums,
 * built on Wire's AndroidMessage so it can be encoded, decoded and passed in a Parcel. Decoding
 * reads tags into a Builder, and build() then rejects any instance missing either field. Enum
 * numbers this code does not recognise, and tags other than 1 and 2, are kept as unknown fields.
 * Those unknown fields are written back out by encode, carried by newBuilder, and counted in
 * equals and hashCode.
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

public final class ResponseStartScanning extends AndroidMessage<ResponseStartScanning, ResponseStartScanning.Builder> {
  public static final ProtoAdapter<ResponseStartScanning> ADAPTER = new ProtoAdapter_ResponseStartScanning();

  /**
   * The Parcelable creator is built from ADAPTER, so parceling goes through the same protobuf
   * encoding as encode and decode.
   */
  public static final Parcelable.Creator<ResponseStartScanning> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

  public static final EnumScanning DEFAULT_SCANNING_STATE = EnumScanning.SCANNING_UNKNOWN;

  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumResultGeneric result;

  @WireField(
      tag = 2,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.networkManagement.EnumScanning#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumScanning scanning_state;

  public ResponseStartScanning(EnumResultGeneric result, EnumScanning scanning_state) {
    // Convenience constructor for instances that carry no unknown fields; it passes an empty
    // ByteString.
    this(result, scanning_state, ByteString.EMPTY);
  }

  public ResponseStartScanning(EnumResultGeneric result, EnumScanning scanning_state,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.scanning_state = scanning_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.scanning_state = scanning_state;
    // Copying the unknown fields lets newBuilder().build() produce an equal message, since equals
    // also compares them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ResponseStartScanning)) return false;
    ResponseStartScanning o = (ResponseStartScanning) other;
    // Calls equals on result and scanning_state directly, relying on them being non-null as
    // build() requires.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && scanning_state.equals(o.scanning_state);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + this.result.hashCode();
      result = result * 37 + scanning_state.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", result=").append(result);
    builder.append(", scanning_state=").append(scanning_state);
    // Each field is appended with a leading ", ", and the first two characters are swapped for the
    // prefix, so ", result=A, scanning_state=B" becomes "ResponseStartScanning{result=A,
    // scanning_state=B}".
    return builder.replace(0, 2, "ResponseStartScanning{").append('}').toString();
  }

  private static final class ProtoAdapter_ResponseStartScanning extends ProtoAdapter<ResponseStartScanning> {
    ProtoAdapter_ResponseStartScanning() {
      super(FieldEncoding.LENGTH_DELIMITED, ResponseStartScanning.class);
    }

    @Override
    public int encodedSize(ResponseStartScanning value) {
      // Must agree byte for byte with encode: tag 1, then tag 2, then the raw unknown-field bytes.
      return EnumResultGeneric.ADAPTER.encodedSizeWithTag(1, value.result)
          + EnumScanning.ADAPTER.encodedSizeWithTag(2, value.scanning_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ResponseStartScanning value) throws IOException {
      EnumResultGeneric.ADAPTER.encodeWithTag(writer, 1, value.result);
      EnumScanning.ADAPTER.encodeWithTag(writer, 2, value.scanning_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ResponseStartScanning decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, so a field may arrive in any order or
      // repeat, and the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.result(EnumResultGeneric.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised enum number is kept as a varint unknown field under the same tag;
              // result stays unset, so build() throws unless a valid tag 1 also appears.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.scanning_state(EnumScanning.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is read with the raw adapter for its wire type and stored unchanged,
            // so re-encoding preserves it.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage using its token; this must happen before build()
      // is called.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ResponseStartScanning redact(ResponseStartScanning value) {
      Builder builder = value.newBuilder();
      // Redaction only drops unknown fields; result and scanning_state are kept, so the output
      // still passes build().
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ResponseStartScanning, Builder> {
    public EnumResultGeneric result;

    public EnumScanning scanning_state;

    public Builder() {
    }

    public Builder result(EnumResultGeneric result) {
      this.result = result;
      return this;
    }

    public Builder scanning_state(EnumScanning scanning_state) {
      this.scanning_state = scanning_state;
      return this;
    }

    @Override
    public ResponseStartScanning build() {
      // A missing required field is never filled from DEFAULT_RESULT or DEFAULT_SCANNING_STATE;
      // instead, build() throws an exception that names each field left null.
      if (result == null
          || scanning_state == null) {
        throw Internal.missingRequiredFields(result, "result",
            scanning_state, "scanning_state");
      }
      return new ResponseStartScanning(result, scanning_state, super.buildUnknownFields());
    }
  }
}
