/*
 * Models a request that deletes one saved access point by name. It converts the request to and
 * from protobuf bytes and an Android Parcel. The message holds a single required string at tag 1.
 * Builder collects it, the nested adapter writes and reads it, and decoding passes through
 * Builder.build(), which rejects input without tag 1. Tags it does not recognise are kept as
 * unknown fields and written back on encode.
 */
package com.torterex.wsdk.domain.camera.network.dto.networkManagement;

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
 * An immutable message with one final field and a hash cached in the inherited hashCode field.
 */
public final class RequestDeleteSingleAp extends AndroidMessage<RequestDeleteSingleAp, RequestDeleteSingleAp.Builder> {
  public static final ProtoAdapter<RequestDeleteSingleAp> ADAPTER = new ProtoAdapter_RequestDeleteSingleAp();

  @SuppressWarnings("unchecked")
  public static final Parcelable.Creator<RequestDeleteSingleAp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SSID = "";

  /**
   * The access point to delete.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String ssid;

  /**
   * Starts with no unknown fields.
   */
  public RequestDeleteSingleAp(String ssid) {
    this(ssid, ByteString.EMPTY);
  }

  public RequestDeleteSingleAp(String ssid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ssid = ssid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ssid = ssid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RequestDeleteSingleAp)) return false;
    RequestDeleteSingleAp o = (RequestDeleteSingleAp) other;
    // Two messages are equal only if both the name and the preserved unknown bytes match.
    return unknownFields().equals(o.unknownFields())
        && ssid.equals(o.ssid);
  }

  @Override
  public int hashCode() {
    // Zero marks a hash that has not been computed yet, so a true hash of 0 is recomputed on every
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + ssid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // For ssid "home" this builds ", ssid=home", and the replace() turns it into
    // "RequestDeleteSingleAp{ssid=home}".
    builder.append(", ssid=").append(ssid);
    return builder.replace(0, 2, "RequestDeleteSingleAp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RequestDeleteSingleAp, Builder> {
    public String ssid;

    public Builder() {
    }

    /**
     * The access point to delete.
     */
    public Builder ssid(String ssid) {
      this.ssid = ssid;
      return this;
    }

    @Override
    public RequestDeleteSingleAp build() {
      // A missing name fails here, whether it was never set or never appeared while decoding.
      if (ssid == null) {
        throw Internal.missingRequiredFields(ssid, "ssid");
      }
      return new RequestDeleteSingleAp(ssid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RequestDeleteSingleAp extends ProtoAdapter<RequestDeleteSingleAp> {
    ProtoAdapter_RequestDeleteSingleAp() {
      super(FieldEncoding.LENGTH_DELIMITED, RequestDeleteSingleAp.class);
    }

    @Override
    public int encodedSize(RequestDeleteSingleAp value) {
      // A 4-character name takes 1 tag byte, 1 length byte and 4 data bytes, so 6 bytes before any
      // unknown fields.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ssid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RequestDeleteSingleAp value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ssid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RequestDeleteSingleAp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until -1 marks the end of this message. A repeated tag 1 leaves the last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ssid(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and kept for
            // re-encoding.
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
    public RequestDeleteSingleAp redact(RequestDeleteSingleAp value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
