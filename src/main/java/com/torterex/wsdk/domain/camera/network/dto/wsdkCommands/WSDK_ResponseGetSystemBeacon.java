/*
 * Immutable protobuf message, built on the Wire library, that carries a beacon UUID string (tag 1)
 * and a 32-bit integer (tag 2), both marked required. The nested adapter turns wire bytes into a
 * Builder and then into an instance, and turns an instance back into bytes. Tags it does not know
 * are kept as unknown fields, so they survive re-encoding. The Builder's build() is where the two
 * required fields are checked.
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

public final class WSDK_ResponseGetSystemBeacon extends AndroidMessage<WSDK_ResponseGetSystemBeacon, WSDK_ResponseGetSystemBeacon.Builder> {
  /**
   * Single codec for this type; the CREATOR below and AndroidMessage's Parcelable support are both
   * built from it.
   */
  public static final ProtoAdapter<WSDK_ResponseGetSystemBeacon> ADAPTER = new ProtoAdapter_WSDK_ResponseGetSystemBeacon();

  /**
   * Parcels are written and read through ADAPTER, so a Parcel holds the same encoded bytes as the
   * wire format.
   */
  public static final Parcelable.Creator<WSDK_ResponseGetSystemBeacon> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ST_BEACON_UUID = "";

  public static final Integer DEFAULT_ST_BEACON_UUID_MAJOR = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String st_beacon_uuid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer st_beacon_uuid_major;

  public WSDK_ResponseGetSystemBeacon(String st_beacon_uuid, Integer st_beacon_uuid_major) {
    this(st_beacon_uuid, st_beacon_uuid_major, ByteString.EMPTY);
  }

  /**
   * Stores the values as given without null checks; only Builder.build() rejects missing required
   * fields.
   */
  public WSDK_ResponseGetSystemBeacon(String st_beacon_uuid, Integer st_beacon_uuid_major,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.st_beacon_uuid = st_beacon_uuid;
    this.st_beacon_uuid_major = st_beacon_uuid_major;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.st_beacon_uuid = st_beacon_uuid;
    builder.st_beacon_uuid_major = st_beacon_uuid_major;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_ResponseGetSystemBeacon)) return false;
    WSDK_ResponseGetSystemBeacon o = (WSDK_ResponseGetSystemBeacon) other;
    return unknownFields().equals(o.unknownFields())
        && st_beacon_uuid.equals(o.st_beacon_uuid)
        && st_beacon_uuid_major.equals(o.st_beacon_uuid_major);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that really is 0 is recomputed on each call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + st_beacon_uuid.hashCode();
      result = result * 37 + st_beacon_uuid_major.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each field is written with a leading ", ", then the first two characters are replaced by the
    // class name and brace, giving e.g. WSDK_ResponseGetSystemBeacon{st_beacon_uuid=abc,
    // st_beacon_uuid_major=5}.
    StringBuilder builder = new StringBuilder();
    builder.append(", st_beacon_uuid=").append(st_beacon_uuid);
    builder.append(", st_beacon_uuid_major=").append(st_beacon_uuid_major);
    return builder.replace(0, 2, "WSDK_ResponseGetSystemBeacon{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_ResponseGetSystemBeacon extends ProtoAdapter<WSDK_ResponseGetSystemBeacon> {
    ProtoAdapter_WSDK_ResponseGetSystemBeacon() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_ResponseGetSystemBeacon.class);
    }

    @Override
    public int encodedSize(WSDK_ResponseGetSystemBeacon value) {
      // Must agree with encode(): the same two tagged fields plus the raw unknown bytes, so
      // callers can size buffers before writing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.st_beacon_uuid)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.st_beacon_uuid_major)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_ResponseGetSystemBeacon value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.st_beacon_uuid);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.st_beacon_uuid_major);
      // Unknown fields are written back after the known tags, exactly as captured during decode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_ResponseGetSystemBeacon decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned by beginMessage must be handed to endMessage, which ends reading at
      // this message's boundary.
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message; a repeated tag simply overwrites the
      // earlier Builder value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.st_beacon_uuid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.st_beacon_uuid_major(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognized tags are read with their raw wire encoding and stored, so newer fields
            // pass through unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws if either tag was absent from the input.
      return builder.build();
    }

    @Override
    public WSDK_ResponseGetSystemBeacon redact(WSDK_ResponseGetSystemBeacon value) {
      // Only the unknown fields are dropped; the two known fields are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_ResponseGetSystemBeacon, Builder> {
    public String st_beacon_uuid;

    public Integer st_beacon_uuid_major;

    public Builder() {
    }

    public Builder st_beacon_uuid(String st_beacon_uuid) {
      this.st_beacon_uuid = st_beacon_uuid;
      return this;
    }

    public Builder st_beacon_uuid_major(Integer st_beacon_uuid_major) {
      this.st_beacon_uuid_major = st_beacon_uuid_major;
      return this;
    }

    @Override
    public WSDK_ResponseGetSystemBeacon build() {
      // Both required fields must be set; Internal.missingRequiredFields builds the exception
      // listing whichever are null.
      if (st_beacon_uuid == null
          || st_beacon_uuid_major == null) {
        throw Internal.missingRequiredFields(st_beacon_uuid, "st_beacon_uuid",
            st_beacon_uuid_major, "st_beacon_uuid_major");
      }
      return new WSDK_ResponseGetSystemBeacon(st_beacon_uuid, st_beacon_uuid_major, super.buildUnknownFields());
    }
  }
}
